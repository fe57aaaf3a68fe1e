package com.calrolix.astrology.tellmyluck.view;

import android.animation.Animator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.e.sync.SyncContract;
import com.calrolix.astrology.tellmyluck.e.sync.SyncPresenterImpl;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.model.ChecksumResponse;
import com.calrolix.astrology.tellmyluck.model.OrderRequest;
import com.calrolix.astrology.tellmyluck.model.PaymentDetail;
import com.calrolix.astrology.tellmyluck.model.PaymentStatus;
import com.calrolix.astrology.tellmyluck.model.PaytmHashRequest;
import com.calrolix.astrology.tellmyluck.model.QnaList;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.model.Remedy;
import com.calrolix.astrology.tellmyluck.model.RuleAnswer;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.view.adapter.PredictionAdapter;
import com.calrolix.astrology.tellmyluck.view.widgets.dialog.ErrorDialogHelper;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Lists the predictions of one Question that have a remedy to buy, lets the user tick some or all
 * of them, and buys their remedies through Paytm at 261 each. The payment is recorded with
 * POST /payment and the remedies are saved through SyncPresenterImpl.saveAnswers. The host must
 * implement OnFragmentInteractionListener.
 */
public class PredictionRemedyFragment extends Fragment implements SyncContract.SyncView,
        PredictionAdapter.SelectionListener {

    public static final String TAG = PredictionRemedyFragment.class.getSimpleName();
    @BindView(R.id.phone_tv)
    TextView phoneTv;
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
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    Unbinder unbinder;
    private OnFragmentInteractionListener listener;
    SyncContract.SyncPresenter presenter;
    PredictionAdapter predictionAdapter;
    ProgressDialog progressDialog;
    Question questionAnswer;
    String categoryName = "";
    /**
     * remedies and ruleAnswers are index-aligned, as showRuleAnswers delivers them; extraRemedies
     * are the question's remedies without a rule (ruleId -1).
     */
    ArrayList<Remedy> remedies = new ArrayList<>();
    ArrayList<Remedy> extraRemedies = new ArrayList<>();
    ArrayList<RuleAnswer> ruleAnswers = new ArrayList<>();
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionAnswer = (Question) getArguments().getSerializable("QuestionAnswer");
            categoryName = getArguments().getString("category_name", "");
        }
        presenter = new SyncPresenterImpl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prediction_remedy, container, false);
        try {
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
        presenter.fetchRuleAnswers(questionAnswer.answers, loadSavedRemedies());
    }

    /**
     * The remedies already bought for this question, read from the store its yogType uses; keys
     * of category stores have spaces turned into underscores.
     */
    public ArrayList<Remedy> loadSavedRemedies() {
        String userKey = PreferenceStore.getLatestUserShown();
        String categoryKey = categoryName.replace(" ", "_");
        Type listType = new TypeToken<ArrayList<Remedy>>() {
        }.getType();
        ArrayList<Remedy> savedRemedies = new ArrayList<>();
        String saved = "";
        if ("simple".equals(questionAnswer.yogType)) {
            for (RuleAnswer ruleAnswer : questionAnswer.answers) {
                String remedy = PreferenceStore.getSpecialCategoryFallback(ruleAnswer.ruleId,
                        String.valueOf(questionAnswer.questionId), userKey);
                if (!remedy.isEmpty())
                    savedRemedies.add(new Gson().fromJson(remedy, Remedy.class));
            }
            saved = PreferenceStore.getComplexRemedy(String.valueOf(questionAnswer.questionId), userKey);
        } else if ("antar".equals(questionAnswer.yogType)) {
            saved = PreferenceStore.getAntarRemedy(userKey);
        } else if ("next_antar".equals(questionAnswer.yogType)) {
            saved = PreferenceStore.getNextAntarRemedy(userKey);
        } else if ("Good".equals(questionAnswer.yogType)) {
            saved = PreferenceStore.getGoodPredictionRemedy(categoryKey, userKey);
        } else if ("bad".equals(questionAnswer.yogType)) {
            saved = PreferenceStore.getBadPredictionRemedy(categoryKey, userKey);
        }
        if (saved != null && !saved.isEmpty()) {
            ArrayList<Remedy> storedList = new Gson().fromJson(saved, listType);
            savedRemedies.addAll(storedList);
        }
        return savedRemedies;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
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

    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
            presenter.detachView();
            unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the host with its activity results: a successful sign-up (phone and e-mail)
     * continues the purchase.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CartActivity.userRegistrationRequestCode && resultCode == Activity.RESULT_OK) {
            requestPaytmOrder();
        }
    }

    @OnClick(R.id.phone_tv)
    public void onPhoneTvClick() {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneTv.getText().toString()));
            startActivity(intent);
            AnalyticsLogger.logEvent(R.string.phone_number_click, getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.refreshBtn)
    public void onRefreshBtnClick() {
        loadPredictions();
    }

    @OnClick(R.id.all_remedy_checked_tv)
    public void allRemedyCheckedTvOnClick() {
        // CheckedTextView does not toggle itself.
        allRemedyCheckedTv.setChecked(!allRemedyCheckedTv.isChecked());
        predictionAdapter.selectAll(allRemedyCheckedTv.isChecked());
        onSelectionChanged();
    }

    /**
     * The button is enabled only while at least one prediction is ticked.
     */
    @OnClick(R.id.buy_remedy_btn)
    public void onBuyRemedyBtnClick() {
        AnalyticsLogger.logEvent(R.string.buy_remedy_click, getActivity().getApplicationContext());
        selectedAnswers = predictionAdapter.getSelectedPredictions();
        startPaytmPurchase();
    }

    /**
     * The tick of "all" follows the rows: it is set only while every row is ticked.
     */
    @Override
    public void onSelectionChanged() {
        int selected = predictionAdapter.getSelectedPredictions().size();
        allRemedyCheckedTv.setChecked(selected > 0 && selected == predictionAdapter.getItemCount());
        buyRemedyBtn.setEnabled(selected > 0);
    }

    /**
     * The phone number and e-mail are needed for Paytm; when one is missing the sign-up screen is
     * started through the host, whose result comes back in handleActivityResult.
     */
    public void startPaytmPurchase() {
        String missingRequirements = "";
        if (PreferenceStore.getPhoneNumber().isEmpty() && PreferenceStore.getEmail().isEmpty()) {
            missingRequirements = "both";
        } else if (PreferenceStore.getPhoneNumber().isEmpty()) {
            missingRequirements = "phone";
        } else if (PreferenceStore.getEmail().isEmpty()) {
            missingRequirements = "email";
        }
        if (!missingRequirements.isEmpty()) {
            getActivity().startActivityForResult(
                    UserRegistrationActivity.newIntent(getContext(), missingRequirements),
                    CartActivity.userRegistrationRequestCode);
        } else {
            requestPaytmOrder();
        }
    }

    public double getTotalAmount() {
        return selectedAnswers.size() * 261.0;
    }

    public void requestPaytmOrder() {
        presenter.fetchOrder(new PaytmHashRequest(
                "0nf7" + System.currentTimeMillis(),
                PreferenceStore.getUserId(),
                PreferenceStore.getPhoneNumber().replace("+91", ""),
                String.valueOf(getTotalAmount()),
                PreferenceStore.getEmail()));
    }

    /**
     * The remedies of the ticked predictions, matched by rule id.
     */
    public ArrayList<Remedy> getSelectedRemedies() {
        ArrayList<Remedy> selectedRemedies = new ArrayList<>();
        for (Remedy remedy : remedies) {
            for (RuleAnswer ruleAnswer : selectedAnswers) {
                if (ruleAnswer.ruleId.equals(String.valueOf(remedy.ruleId))) {
                    selectedRemedies.add(remedy);
                    break;
                }
            }
        }
        return selectedRemedies;
    }

    public void saveAnswers(long time) {
        presenter.saveAnswers(selectedAnswers.size(), selectedAnswers, getSelectedRemedies(), extraRemedies,
                questionAnswer, questionAnswer.yogType, categoryName, time);
    }

    @Override
    public void showRuleAnswers(ArrayList<Remedy> remedies, ArrayList<Remedy> remedyExtraList, ArrayList<RuleAnswer> ruleAnswers) {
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
        try {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(message);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        try {
            progressView.setVisibility(View.GONE);
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The checksum could not be had: the purchase can be tried again.
     */
    @Override
    public void showError() {
        ErrorDialogHelper.showError(getContext(), "Error");
        refreshBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPaymentError(String message) {
        ErrorDialogHelper.showError(getContext(), message);
    }

    @Override
    public void showErrorMessage(String message) {
        AnalyticsLogger.logEventWithParam(R.string.payment_error, R.string.paytm_order, message, getContext());
    }

    @Override
    public void showOrderDetails(PaytmHashRequest paytmHashRequest, ChecksumResponse item) {
        PaytmPGService service = AppConstants.sdkReady
                ? PaytmPGService.getProductionService()
                : PaytmPGService.getStagingService();
        HashMap<String, String> map = new HashMap<>();
        map.put(CartActivity.midKey, AppConstants.merchantId);
        map.put(CartActivity.orderIdKey, paytmHashRequest.orderId);
        map.put(CartActivity.custIdKey, paytmHashRequest.custId);
        map.put(CartActivity.industryTypeKey, AppConstants.industryType);
        map.put(CartActivity.channelIdKey, AppConstants.channelId);
        map.put(CartActivity.txnAmountKey, paytmHashRequest.txnAmount);
        map.put(CartActivity.websiteKey, AppConstants.website);
        map.put(CartActivity.callbackUrlKey, AppConstants.callbackUrl);
        map.put(CartActivity.emailKey, paytmHashRequest.email);
        map.put(CartActivity.mobileNoKey, paytmHashRequest.mobileNo);
        map.put(CartActivity.checksumHashKey, item.checksumHash);
        service.initialize(new PaytmOrder(map), null);
        service.startPaymentTransaction(getContext(), true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle inResponse) {
                try {
                    PaymentStatus paymentStatus = new PaymentStatus(inResponse);
                    if ("01".equals(paymentStatus.responseCode)) {
                        presenter.validatePurchase(new OrderRequest(paymentStatus.orderId), paymentStatus);
                    } else if (paymentStatus.responseMessage != null && !paymentStatus.responseMessage.isEmpty()) {
                        AnalyticsLogger.logEventWithParam(R.string.payment_error, R.string.paytm, paymentStatus.responseMessage, getContext());
                        ErrorDialogHelper.showError(getContext(), paymentStatus.responseMessage);
                    } else {
                        ErrorDialogHelper.showError(getContext(), "Transaction error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void networkNotAvailable() {
                ErrorDialogHelper.showError(getContext(), "No internet connection");
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                ErrorDialogHelper.showError(getContext(), inErrorMessage);
                AnalyticsLogger.logEventWithParam(R.string.payment_error, R.string.paytm, inErrorMessage, getContext());
            }

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                ErrorDialogHelper.showError(getContext(), inErrorMessage);
                AnalyticsLogger.logEventWithParam(R.string.payment_error, R.string.paytm, inErrorMessage, getContext());
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                ErrorDialogHelper.showError(getContext(), inErrorMessage);
                AnalyticsLogger.logEventWithParam(R.string.payment_error, R.string.paytm, inErrorMessage, getContext());
            }

            @Override
            public void onBackPressedCancelTransaction() {
                ErrorDialogHelper.showError(getContext(), "Back Pressed");
            }
        });
    }

    /**
     * Paytm confirmed the order: the payment is recorded at POST /payment, dated with the
     * transaction date.
     */
    @Override
    public void showValidation(PaymentStatus paymentStatus) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(paymentStatus.txnDate);
            ArrayList<Remedy> paidRemedies = getSelectedRemedies();
            paidRemedies.addAll(extraRemedies);
            String calrolixKey = PreferenceStore.getLatestUserShown();
            Calrolix calrolix = new Gson().fromJson(PreferenceStore.getValue(calrolixKey), Calrolix.class);
            ArrayList<String> questions = new ArrayList<>();
            questions.add(questionAnswer.questionHindi);
            PaymentDetail paymentDetail = new PaymentDetail(String.valueOf(getTotalAmount()),
                    "", "",
                    paidRemedies, calrolixKey, calrolix.userName,
                    "paytm", "", PreferenceStore.getUserId(),
                    new Gson().toJson(new QnaList(questions), QnaList.class),
                    new Gson().toJson(paymentStatus, PaymentStatus.class), String.valueOf(date.getTime()));
            presenter.createOrder(paymentDetail, date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPayment(PaymentDetail paymentDetail, long l) {
        AnalyticsLogger.logPurchase(paymentDetail, getContext());
        saveAnswers(l);
    }

    /**
     * Recording the payment failed; the bought remedies are saved all the same.
     */
    @Override
    public void onOrderCreated(long miliseconds) {
        saveAnswers(miliseconds);
    }

    /**
     * The remedies are saved: the My Remedy list is told to reload, and the screen closes with
     * RESULT_OK after the animation.
     */
    @Override
    public void showAnswers(Question question) {
        try {
            progressView.setVisibility(View.GONE);
            predictionRecyclerView.setVisibility(View.GONE);
            allRemedyLl.setVisibility(View.GONE);
            tapTv.setVisibility(View.GONE);
            buyRemedyBtn.setVisibility(View.GONE);
            animationView.setVisibility(View.VISIBLE);
            Toast.makeText(getContext(), R.string.remedy_purchased, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction("com.calrolix.astrology.tellmyluck.view.myRemedy.MyRemedyFragment.ACTION_UPDATE_QUESTION_LIST");
            getContext().sendBroadcast(intent);
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    finishWithResult();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    finishWithResult();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animationView.playAnimation();
        } catch (Exception e) {
            finishWithResult();
            e.printStackTrace();
        }
    }

    public void finishWithResult() {
        try {
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.stay, R.anim.slide_down);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
