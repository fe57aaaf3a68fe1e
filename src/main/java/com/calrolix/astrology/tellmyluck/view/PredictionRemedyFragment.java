/*
 * Drives the remedy list for one question from loading to purchase. onCreateView hides the list,
 * attaches the presenter and calls loadPredictions. The presenter answers with showRuleAnswers,
 * which stores the remedy lists and shows either the selectable predictions or the no-remedy
 * state. Ticks flow through PredictionAdapter to onSelectionChanged, which keeps the "all" box and
 * the buy button in step. The buy click takes a snapshot of the ticked answers and starts the
 * purchase in RemedyPurchaseFragment, whose steps call requestOrder, confirmPayment, recordPayment
 * and savePurchase here.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.e.sync.SyncContract;
import com.calrolix.astrology.tellmyluck.e.sync.SyncPresenterImpl;
import com.calrolix.astrology.tellmyluck.model.ChecksumResponse;
import com.calrolix.astrology.tellmyluck.model.OrderRequest;
import com.calrolix.astrology.tellmyluck.model.PaymentDetail;
import com.calrolix.astrology.tellmyluck.model.PaymentStatus;
import com.calrolix.astrology.tellmyluck.model.PaytmHashRequest;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.model.Remedy;
import com.calrolix.astrology.tellmyluck.model.RuleAnswer;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.view.adapter.PredictionAdapter;
import com.calrolix.astrology.tellmyluck.view.widgets.dialog.ErrorDialogHelper;

import java.util.ArrayList;

/**
 * Lists the predictions of one Question that have a remedy to buy, lets the user tick some or all
 * of them, and buys their remedies through Paytm at 261 each (RemedyPurchaseFragment). The
 * remedies are saved through SyncPresenterImpl.saveAnswers. The host must implement
 * OnFragmentInteractionListener.
 */
public class PredictionRemedyFragment extends RemedyPurchaseFragment<SyncContract.SyncPresenter>
        implements SyncContract.SyncView, PredictionAdapter.SelectionListener {

    public static final String TAG = PredictionRemedyFragment.class.getSimpleName();
    @BindView(R.id.all_remedy_ll)
    LinearLayout allRemedyLl;
    @BindView(R.id.refreshBtn)
    Button refreshBtn;
    @BindView(R.id.all_remedy_checked_tv)
    CheckedTextView allRemedyCheckedTv;
    @BindView(R.id.tap_tv)
    TextView tapTv;
    @BindView(R.id.buy_remedy_btn)
    Button buyRemedyBtn;
    @BindView(R.id.prediction_recycler_view)
    RecyclerView predictionRecyclerView;
    @BindView(R.id.progress_view_ll)
    LinearLayout progressView;
    @BindView(R.id.no_remedy_found_btn)
    Button noRemedyBtn;
    /**
     * Set in onAttach and cleared in onDetach. It is the host activity, which onAttach tells about
     * this fragment.
     */
    private OnFragmentInteractionListener listener;
    /**
     * Null until showRuleAnswers receives at least one answer. The select-all and buy clicks use
     * it, and their views stay hidden until then.
     */
    PredictionAdapter predictionAdapter;
    /**
     * remedies and ruleAnswers are index-aligned, as showRuleAnswers delivers them; extraRemedies
     * are the question's remedies without a rule (ruleId -1).
     */
    ArrayList<Remedy> remedies = new ArrayList<>();
    ArrayList<Remedy> extraRemedies = new ArrayList<>();
    ArrayList<RuleAnswer> ruleAnswers = new ArrayList<>();
    /**
     * Snapshot of the ticked answers, taken at the buy click. The price and the saved remedies use
     * this snapshot, not later ticks.
     */
    ArrayList<RuleAnswer> selectedAnswers = new ArrayList<>();

    /**
     * The bundle carries the Question under "QuestionAnswer" and may carry "category_name".
     */
    public static PredictionRemedyFragment newInstance(Bundle bundle) {
        PredictionRemedyFragment fragment = new PredictionRemedyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected SyncContract.SyncPresenter createPresenter() {
        return new SyncPresenterImpl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prediction_remedy, container, false);
        try {
            // unbinder and animationView are not declared in this class; they come from
            // RemedyPurchaseFragment.
            unbinder = ButterKnife.bind(this, view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            predictionRecyclerView.setLayoutManager(layoutManager);
            // The list and its controls show once the predictions have come.
            predictionRecyclerView.setVisibility(View.GONE);
            allRemedyLl.setVisibility(View.GONE);
            tapTv.setVisibility(View.GONE);
            buyRemedyBtn.setVisibility(View.GONE);
            animationView.setVisibility(View.GONE);
            // Attached before loadPredictions, so the fetch's results have a view to arrive at.
            presenter.attachView(this);
            loadPredictions();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Asks for the remedies of every answer of the question, leaving out those already bought.
     */
    public void loadPredictions() {
        refreshBtn.setVisibility(View.GONE);
        noRemedyBtn.setVisibility(View.GONE);
        // questionAnswer, like categoryName in savePurchase, comes from RemedyPurchaseFragment.
        presenter.fetchRuleAnswers(questionAnswer.answers, loadSavedRemedies());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
            // Handing itself to the host lets the host forward activity results to
            // handleActivityResult.
            listener.onFragmentAttached(this);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @OnClick(R.id.refreshBtn)
    public void onRefreshBtnClick() {
        loadPredictions();
    }

    @OnClick(R.id.all_remedy_checked_tv)
    public void allRemedyCheckedTvOnClick() {
        // CheckedTextView does not toggle itself.
        allRemedyCheckedTv.setChecked(!allRemedyCheckedTv.isChecked());
        // selectAll applies the new state to every row. onSelectionChanged then sets the box and
        // the button from the rows themselves.
        predictionAdapter.selectAll(allRemedyCheckedTv.isChecked());
        onSelectionChanged();
    }

    /**
     * The button is enabled only while at least one prediction is ticked.
     */
    @OnClick(R.id.buy_remedy_btn)
    public void onBuyRemedyBtnClick() {
        selectedAnswers = predictionAdapter.getSelectedPredictions();
        startPaytmPurchase();
    }

    /**
     * The tick of "all" follows the rows: it is set only while every row is ticked.
     */
    @Override
    public void onSelectionChanged() {
        int selected = predictionAdapter.getSelectedPredictions().size();
        // With 3 rows, ticking all 3 sets the box and ticking 2 clears it. The list never has 0
        // rows here, since showRuleAnswers shows the empty state instead.
        allRemedyCheckedTv.setChecked(selected > 0 && selected == predictionAdapter.getItemCount());
        buyRemedyBtn.setEnabled(selected > 0);
    }

    @Override
    public double getTotalAmount() {
        // Three ticked answers give 783.0. The price depends only on how many answers are ticked,
        // not on how many remedies they carry.
        return selectedAnswers.size() * 261.0;
    }

    /**
     * The remedies of the ticked predictions, matched by rule id.
     */
    public ArrayList<Remedy> getSelectedRemedies() {
        ArrayList<Remedy> selectedRemedies = new ArrayList<>();
        for (Remedy remedy : remedies) {
            for (RuleAnswer ruleAnswer : selectedAnswers) {
                // The answer's ruleId is compared with String.valueOf of the remedy's ruleId, so a
                // remedy with rule 12 matches "12". The break adds a remedy once even if several
                // ticked answers share its rule, and the result keeps the order of remedies.
                if (ruleAnswer.ruleId.equals(String.valueOf(remedy.ruleId))) {
                    selectedRemedies.add(remedy);
                    break;
                }
            }
        }
        return selectedRemedies;
    }

    /**
     * The remedies of the ticked predictions and the question's remedies without a rule.
     */
    @Override
    public ArrayList<Remedy> getPaidRemedies() {
        // getSelectedRemedies builds a new list, so adding to it leaves remedies and extraRemedies
        // unchanged.
        ArrayList<Remedy> paidRemedies = getSelectedRemedies();
        paidRemedies.addAll(extraRemedies);
        return paidRemedies;
    }

    @Override
    protected void requestOrder(PaytmHashRequest paytmHashRequest) {
        // Each purchase step here only hands its request to the presenter.
        presenter.fetchOrder(paytmHashRequest);
    }

    @Override
    protected void confirmPayment(OrderRequest orderRequest, PaymentStatus paymentStatus) {
        presenter.validatePurchase(orderRequest, paymentStatus);
    }

    @Override
    protected void recordPayment(PaymentDetail paymentDetail, long time) {
        presenter.createOrder(paymentDetail, time);
    }

    @Override
    protected void savePurchase(long time) {
        // The count passed is the same count that getTotalAmount priced.
        presenter.saveAnswers(selectedAnswers.size(), selectedAnswers, getSelectedRemedies(), extraRemedies,
                questionAnswer, questionAnswer.yogType, categoryName, time);
    }

    @Override
    public void showRuleAnswers(ArrayList<Remedy> remedies, ArrayList<Remedy> remedyExtraList, ArrayList<RuleAnswer> ruleAnswers) {
        // Each load replaces the lists and, below, the adapter, so ticks from an earlier load do
        // not carry over.
        this.remedies = remedies;
        this.extraRemedies = remedyExtraList;
        this.ruleAnswers = ruleAnswers;
        progressView.setVisibility(View.GONE);
        if (ruleAnswers.isEmpty()) {
            showEmpty();
            return;
        }
        predictionAdapter = new PredictionAdapter(getContext(), ruleAnswers, this);
        predictionRecyclerView.setAdapter(predictionAdapter);
        predictionRecyclerView.setVisibility(View.VISIBLE);
        allRemedyLl.setVisibility(View.VISIBLE);
        tapTv.setVisibility(View.VISIBLE);
        buyRemedyBtn.setVisibility(View.VISIBLE);
        // The box and the button start cleared and disabled, and stay so until onSelectionChanged
        // reports ticks.
        allRemedyCheckedTv.setChecked(false);
        buyRemedyBtn.setEnabled(false);
    }

    @Override
    public void showEmpty() {
        progressView.setVisibility(View.GONE);
        predictionRecyclerView.setVisibility(View.GONE);
        allRemedyLl.setVisibility(View.GONE);
        tapTv.setVisibility(View.GONE);
        buyRemedyBtn.setVisibility(View.GONE);
        noRemedyBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        showProgressDialog(message);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog(progressView);
    }

    /**
     * The checksum could not be had: the purchase can be tried again.
     */
    @Override
    public void showError() {
        ErrorDialogHelper.showError(getContext(), "Error");
        // refreshBtn runs loadPredictions again, which hides it.
        refreshBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPaymentError(String message) {
        ErrorDialogHelper.showError(getContext(), message);
    }

    @Override
    public void showErrorMessage(String message) {
        // Only logs the message as an analytics event; no dialog is shown.
        AnalyticsLogger.logEventWithParam(R.string.payment_error, R.string.paytm_order, message, getContext());
    }

    @Override
    public void showOrderDetails(PaytmHashRequest paytmHashRequest, ChecksumResponse item) {
        // This method and the next two pass the presenter's answers on to the next step in
        // RemedyPurchaseFragment.
        startPaytmTransaction(paytmHashRequest, item);
    }

    @Override
    public void showValidation(PaymentStatus paymentStatus) {
        onPaymentConfirmed(paymentStatus);
    }

    @Override
    public void showPayment(PaymentDetail paymentDetail, long l) {
        onPaymentRecorded(paymentDetail, l);
    }

    /**
     * Recording the payment failed; the bought remedies are saved all the same.
     */
    @Override
    public void onOrderCreated(long miliseconds) {
        savePurchase(miliseconds);
    }

    @Override
    public void showAnswers(Question question) {
        showPurchased(progressView, predictionRecyclerView, allRemedyLl, tapTv, buyRemedyBtn);
    }

    /**
     * SyncPresenterImpl.submitProfile is not called from this screen; the e-mail is taken by
     * UserRegistrationActivity.
     */
    @Override
    public void showSuccess(String email) {
    }

    @Override
    public void showProfileError() {
    }

    public interface OnFragmentInteractionListener {
        void onFragmentAttached(Fragment fragment);
    }
}
