/*
 * Pairs an empty View with a Presenter whose attachView accepts only that View type.
 */
package com.calrolix.astrology.tellmyluck.mvp.basic;

import com.calrolix.astrology.tellmyluck.mvp.MvpPresenter;
import com.calrolix.astrology.tellmyluck.mvp.MvpView;

public interface BasicContract {
    interface View extends MvpView {
    }

    interface Presenter extends MvpPresenter<View> {
    }
}
