/*
 * Shows the payment list of the profile saved as the latest shown, through a presenter that loads
 * the list and calls back into this view. onCreate looks up the views, attaches the presenter and
 * starts the load. The presenter then calls showLoading and one of showError, showEmpty or
 * showPayments, and each of these sets what the progress bar and message show. onDestroy detaches
 * the presenter, pairing with the attach in onCreate.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.PaymentDetail;
import com.calrolix.astrology.tellmyluck.mvp.favorites.FavoritesContract;
import com.calrolix.astrology.tellmyluck.mvp.favorites.FavoritesPresenterImpl;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.view.adapter.PaymentHistoryAdapter;
import com.calrolix.astrology.tellmyluck.view.base.BaseActivity;

import java.util.ArrayList;

/**
 * Lists the payments made for the profile shown, as the payment endpoint returns them.
 */
public class PaymentHistoryActivity extends BaseActivity implements FavoritesContract.FavoritesView {

    ProgressBar progressBar;
    TextView messageTextView;
    RecyclerView historyRecyclerView;
    FavoritesContract.FavoritesPresenter presenter;

    public static Intent newIntent(Context context) {
        return new Intent(context, PaymentHistoryActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        progressBar = (ProgressBar) findViewById(R.id.payment_history_progress_bar);
        messageTextView = (TextView) findViewById(R.id.payment_history_message_tv);
        historyRecyclerView = (RecyclerView) findViewById(R.id.payment_history_recycler_view);
        // Without a layout manager the RecyclerView lays out no rows, so this must be set before
        // showPayments sets an adapter.
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        presenter = new FavoritesPresenterImpl();
        // Attached before loadPayments, so callbacks that come during the load have a view to
        // reach.
        presenter.attachView(this);
        // Payments are stored against the profile id.
        presenter.loadPayments(PreferenceStore.getLatestUserShown());
    }

    @Override
    public void showLoading() {
        // Hides any message from an earlier state while the load runs; the list is left as it was.
        progressBar.setVisibility(View.VISIBLE);
        messageTextView.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        showMessage(R.string.payment_history_error);
    }

    @Override
    public void showEmpty() {
        showMessage(R.string.payment_history_empty);
    }

    @Override
    public void showPayments(ArrayList<PaymentDetail> payments) {
        progressBar.setVisibility(View.GONE);
        // A new adapter on each call replaces any earlier list rather than merging into it.
        historyRecyclerView.setAdapter(new PaymentHistoryAdapter(this, payments));
    }

    /**
     * Shared by the error and empty states: it stops the progress bar and shows the given string
     * resource where the list would be.
     */
    void showMessage(int stringId) {
        progressBar.setVisibility(View.GONE);
        messageTextView.setText(stringId);
        messageTextView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
