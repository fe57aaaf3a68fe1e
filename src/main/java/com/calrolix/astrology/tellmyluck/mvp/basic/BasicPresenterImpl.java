/*
 * Minimal presenter for BasicContract: it only stores the attached view and owns a
 * CompositeSubscription that detachView clears.
 */
package com.calrolix.astrology.tellmyluck.mvp.basic;

public class BasicPresenterImpl implements BasicContract.Presenter{
    public static final String TAG = BasicPresenterImpl.class.getSimpleName();
    BasicContract.View view;
    boolean isLoading = false, isRefreshing = false;
    private rx.subscriptions.CompositeSubscription subscriptions;

    public BasicPresenterImpl() {
        subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public void detachView() {
        // clear() keeps the composite reusable after a later attachView.
        subscriptions.clear();
        view = null;
    }

    @Override
    public void attachView(BasicContract.View view) {
        this.view = view;
    }
}
