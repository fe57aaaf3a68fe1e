/*
 * Contract for a presenter that binds to, then releases, a view.
 */
package com.calrolix.astrology.tellmyluck.mvp;

public interface MvpPresenter<V extends MvpView> {
    void detachView();
    void attachView(V view);
}
