/*
 * Shows the prediction face for one question and lets the user choose how many remedies to buy,
 * then runs the purchase through the presenter. onCreateView binds the views, picks the face from
 * the answers' ratings and sends the answers to the presenter; showPlanets receives the remedies
 * on offer and opens the counter. Each purchase step overridden here is forwarded to a presenter
 * method, and the View2 callbacks hand the replies back to startPaytmTransaction,
 * onPaymentConfirmed and onPaymentRecorded. remedyCount, ruleRemedies and extraRemedies are the
 * shared state that the counter, the price, getPaidRemedies and saveChart all read.
 */
package com.calrolix.astrology.tellmyluck.view.buyRemedy;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.ChecksumResponse;
import com.calrolix.astrology.tellmyluck.model.OrderRequest;
import com.calrolix.astrology.tellmyluck.model.PaymentDetail;
import com.calrolix.astrology.tellmyluck.model.PaymentStatus;
import com.calrolix.astrology.tellmyluck.model.PaytmHashRequest;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.model.Remedy;
import com.calrolix.astrology.tellmyluck.model.RuleAnswer;
import com.calrolix.astrology.tellmyluck.presenter.ChartContract;
import com.calrolix.astrology.tellmyluck.presenter.SavedRulesPresenter;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.view.RemedyPurchaseFragment;
import com.calrolix.astrology.tellmyluck.view.widgets.dialog.ErrorDialogHelper;

import java.util.ArrayList;

/**
 * Buys a number of remedies for one Question: the remedies on offer come from SavedRulesPresenter,
 * the user picks how many (261 each), pays through Paytm (RemedyPurchaseFragment), and the
 * remedies are saved through SavedRulesPresenter.saveChart. The host must implement
 * AttachmentListener.
 */
public class BuyRemedyFragment extends RemedyPurchaseFragment<ChartContract.Presenter>
        implements ChartContract.View2 {

    public static final String TAG = BuyRemedyFragment.class.getSimpleName();
    @BindView(R.id.face_iv)
    ImageView faceImageView;
    @BindView(R.id.prediction_tv)
    TextView predictionTextView;
    @BindView(R.id.circle_view)
    CircleProgressView mCircleProgressView;
    @BindView(R.id.remove_remedy_iv)
    ImageView mRemoveRemedyImageView;
    @BindView(R.id.remedy_count_tv)
    TextView mRemedyCountTextView;
    @BindView(R.id.add_remedy_iv)
    ImageView mAddRemedyImageView;
    @BindView(R.id.remedies_tv)
    TextView mRemedyTv;
    @BindView(R.id.purchase_remedy_btn)
    Button mPurchaseRemedyBtn;
    @BindView(R.id.progress_view_ll)
    LinearLayout progressView;
    @BindView(R.id.buy_remedy_ll)
    LinearLayout buyRemedyLl;
    @BindView(R.id.no_remedy_tv)
    TextView noRemedyTv;
    private AttachmentListener listener;
    /**
     * ruleRemedies belong to answers of the question; extraRemedies have no rule (ruleId -1) and
     * fill the count when there are fewer rule remedies.
     */
    ArrayList<Remedy> ruleRemedies = new ArrayList<>();
    ArrayList<Remedy> extraRemedies = new ArrayList<>();
    /**
     * Stays 0 until showPlanets finds at least one remedy, so getTotalAmount gives 0.0 and
     * getPaidRemedies an empty list before then; after that the two buttons keep it between 1 and
     * the number on offer.
     */
    int remedyCount = 0;

    /**
     * The bundle carries the Question under "QuestionAnswer" and may carry "category_name", as
     * BuyRemedyActivity.newIntent puts them.
     */
    public static BuyRemedyFragment newInstance(Bundle bundle) {
        BuyRemedyFragment fragment = new BuyRemedyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ChartContract.Presenter createPresenter() {
        return new SavedRulesPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy_remedy, container, false);
        try {
            // Binding must come first, because every @BindView field used below is null until it
            // runs.
            unbinder = ButterKnife.bind(this, view);
            predictionTextView.setText(questionAnswer.questionHindi);
            // An average rating of 5 or more is a good prediction, as on the prediction screens.
            int sum = 0;
            for (RuleAnswer ruleAnswer : questionAnswer.answers) {
                sum += ruleAnswer.rating;
            }
            // Integer division: ratings 7, 3 and 6 sum to 16, and 16 / 3 gives 5, so the good
            // sign; ratings 4, 2 and 8 give 14 / 3 = 4, so the bad sign. The isEmpty check comes
            // first, so a question with no answers gets the bad sign instead of dividing by zero.
            boolean good = !questionAnswer.answers.isEmpty() && sum / questionAnswer.answers.size() >= 5;
            faceImageView.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    good ? R.drawable.good_sign : R.drawable.bad_sign));
            // All three result areas start hidden; showPlanets or hideProgress later makes one of
            // them visible.
            buyRemedyLl.setVisibility(View.GONE);
            noRemedyTv.setVisibility(View.GONE);
            animationView.setVisibility(View.GONE);
            // The view is attached before computeAspects, so any callback the presenter makes from
            // that call has a view to reach.
            presenter.attachView(this);
            // The presenter's offer arrives through showPlanets, which replaces both remedy lists.
            presenter.computeAspects(questionAnswer.answers, loadSavedRemedies());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Registers with the host, which passes its activity results on through handleActivityResult.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without AttachmentListener makes onAttach throw, so this fragment can only be
        // shown in an activity that implements it.
        if (context instanceof AttachmentListener) {
            listener = (AttachmentListener) context;
            listener.registerFragment(this);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement AttachmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // listener is set only between onAttach and onDetach.
        listener = null;
    }

    /**
     * The count goes from 1 up to the number of remedies on offer.
     */
    @OnClick(R.id.add_remedy_iv)
    public void onAddRemedyIvClick() {
        // With 2 rule remedies and 1 extra, the count stops at 3. Before showPlanets both lists
        // are empty, so the count cannot rise from 0.
        if (remedyCount < ruleRemedies.size() + extraRemedies.size()) {
            remedyCount++;
            showRemedyCount();
        }
    }

    @OnClick(R.id.remove_remedy_iv)
    public void onRemoveRemedyIvClick() {
        // The floor is 1, so once the counter is open a purchase always covers at least one
        // remedy.
        if (remedyCount > 1) {
            remedyCount--;
            showRemedyCount();
        }
    }

    @OnClick(R.id.purchase_remedy_btn)
    public void onPurchaseBtnClick() {
        startPaytmPurchase();
    }

    /**
     * The counter text and the button's price are rewritten together so that they agree. For a
     * count of 3 the button is given 783.0 through predict_purchase_amount.
     */
    public void showRemedyCount() {
        mRemedyCountTextView.setText(String.valueOf(remedyCount));
        mPurchaseRemedyBtn.setText(getString(R.string.predict_purchase_amount, getTotalAmount()));
    }

    @Override
    public double getTotalAmount() {
        // The total grows by 261.0 per remedy, and the count's upper bound caps it: with 4
        // remedies on offer the most it can be is 1044.0.
        return remedyCount * 261.0;
    }

    /**
     * The first remedyCount remedies, rule remedies first, as saveChart picks them.
     */
    @Override
    public ArrayList<Remedy> getPaidRemedies() {
        ArrayList<Remedy> remedies = new ArrayList<>(ruleRemedies);
        remedies.addAll(extraRemedies);
        // Rule remedies come first, then extras, and the list is cut to remedyCount. With 1 rule
        // remedy, 2 extras and a count of 2, the result is the rule remedy and the first extra.
        // The min keeps subList in range if the lists hold fewer than the count, and the copy is
        // needed because subList is only a view of the joined list.
        return new ArrayList<>(remedies.subList(0, Math.min(remedyCount, remedies.size())));
    }

    public void saveChart(long time) {
        // The count and both lists go to the presenter separately, with the question, its yogType,
        // categoryName and the payment time.
        presenter.saveChart(remedyCount, questionAnswer.answers, ruleRemedies, extraRemedies,
                questionAnswer, questionAnswer.yogType, categoryName, time);
    }

    @Override
    protected void requestOrder(PaytmHashRequest paytmHashRequest) {
        // The order request goes to loadSavedChart; showPlanetData, which takes a PaytmHashRequest
        // back with a ChecksumResponse, then starts the transaction.
        presenter.loadSavedChart(paytmHashRequest);
    }

    @Override
    protected void confirmPayment(OrderRequest orderRequest, PaymentStatus paymentStatus) {
        // Confirmation goes to generateChart; showResult passes a PaymentStatus on to
        // onPaymentConfirmed.
        presenter.generateChart(orderRequest, paymentStatus);
    }

    @Override
    protected void recordPayment(PaymentDetail paymentDetail, long time) {
        // Recording goes to loadAtTime; showTransit passes the detail and time on to
        // onPaymentRecorded.
        presenter.loadAtTime(paymentDetail, time);
    }

    @Override
    protected void savePurchase(long time) {
        // showChartTime makes the same call, so a recorded payment and a failed recording both end
        // in one saveChart.
        saveChart(time);
    }

    @Override
    public void showPlanets(ArrayList<Remedy> goodRemedy, ArrayList<Remedy> badRemedy) {
        // The first list is taken as the rule remedies and the second as the extras. They replace
        // the old lists rather than joining them, so getPaidRemedies and saveChart see only this
        // offer.
        ruleRemedies = goodRemedy;
        extraRemedies = badRemedy;
        progressView.setVisibility(View.GONE);
        int available = ruleRemedies.size() + extraRemedies.size();
        // With nothing on offer, the count keeps its old value and only the no-remedy text is
        // shown.
        if (available == 0) {
            noRemedyTv.setVisibility(View.VISIBLE);
            return;
        }
        // The count restarts at 1 each time an offer arrives. For 2 rule remedies and 3 extras,
        // the text reports 5 and the button shows the price of one.
        remedyCount = 1;
        mRemedyTv.setText(getString(R.string.predict_remedies_available, available));
        showRemedyCount();
        buyRemedyLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        // showPlanets and hideProgress both hide this area again.
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Every remedy of the question is bought already, or none was found.
     */
    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
        noRemedyTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showName(String name) {
        // The text comes from the presenter; showEmptyState is the call that dismisses this
        // dialog.
        showProgressDialog(name);
    }

    @Override
    public void showEmptyState() {
        dismissProgressDialog();
    }

    /**
     * The checksum or the remedies could not be had.
     */
    @Override
    public void showSaved() {
        ErrorDialogHelper.showError(getContext(), "Error");
    }

    @Override
    public void showBirthDate(String date) {
        // The string given is itself the dialog's message.
        ErrorDialogHelper.showError(getContext(), date);
    }

    @Override
    public void showPlace(String coordinate) {
        // Only logs an analytics event, with payment_error, paytm_order and the given text;
        // nothing is shown to the user.
        AnalyticsLogger.logEventWithParam(R.string.payment_error, R.string.paytm_order, coordinate, getContext());
    }

    @Override
    public void showPlanetData(PaytmHashRequest paymentStatus, ChecksumResponse chkSum) {
        startPaytmTransaction(paymentStatus, chkSum);
    }

    @Override
    public void showResult(PaymentStatus paymentStatus) {
        onPaymentConfirmed(paymentStatus);
    }

    @Override
    public void showTransit(PaymentDetail paymentDetail, long time) {
        onPaymentRecorded(paymentDetail, time);
    }

    /**
     * Recording the payment failed; the bought remedies are saved all the same.
     */
    @Override
    public void showChartTime(long time) {
        saveChart(time);
    }

    @Override
    public void showChartData(Question chartData) {
        // The Question passed in is not used; only progressView and buyRemedyLl are handed on to
        // showPurchased.
        showPurchased(progressView, buyRemedyLl);
    }

    /**
     * SavedRulesPresenter.calculateChart is not called from this screen; the e-mail is taken by
     * UserRegistrationActivity.
     */
    @Override
    public void showNoConnection() {
    }

    @Override
    public void showBirthTime(String time) {
    }

    /**
     * onAttach calls registerFragment on the host with this fragment each time the fragment is
     * attached.
     */
    public interface AttachmentListener {
        void registerFragment(Fragment fragment);
    }
}
