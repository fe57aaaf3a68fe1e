package com.calrolix.astrology.tellmyluck.view.buyRemedy;

import android.animation.Animator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.Toast;

import at.grabner.circleprogress.CircleProgressView;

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
import com.calrolix.astrology.tellmyluck.presenter.ChartContract;
import com.calrolix.astrology.tellmyluck.presenter.SavedRulesPresenter;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.view.CartActivity;
import com.calrolix.astrology.tellmyluck.view.UserRegistrationActivity;
import com.calrolix.astrology.tellmyluck.view.widgets.dialog.ErrorDialogHelper;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Buys a number of remedies for one Question: the remedies on offer come from SavedRulesPresenter,
 * the user picks how many (261 each), pays through Paytm, the payment is recorded with
 * POST /payment and the remedies are saved through SavedRulesPresenter.saveChart. The host must
 * implement AttachmentListener.
 */
public class BuyRemedyFragment extends Fragment implements ChartContract.View2 {

    public static final String TAG = BuyRemedyFragment.class.getSimpleName();
    @BindView(R.id.phone_tv)
    TextView phoneTv;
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
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    Unbinder unbinder;
    private AttachmentListener listener;
    ChartContract.Presenter presenter;
    ProgressDialog progressDialog;
    Question questionAnswer;
    String categoryName = "";
    /**
     * ruleRemedies belong to answers of the question; extraRemedies have no rule (ruleId -1) and
     * fill the count when there are fewer rule remedies.
     */
    ArrayList<Remedy> ruleRemedies = new ArrayList<>();
    ArrayList<Remedy> extraRemedies = new ArrayList<>();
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionAnswer = (Question) getArguments().getSerializable("QuestionAnswer");
            categoryName = getArguments().getString("category_name", "");
        }
        presenter = new SavedRulesPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy_remedy, container, false);
        try {
            unbinder = ButterKnife.bind(this, view);
            predictionTextView.setText(questionAnswer.questionHindi);
            // An average rating of 5 or more is a good prediction, as on the prediction screens.
            int sum = 0;
            for (RuleAnswer ruleAnswer : questionAnswer.answers) {
                sum += ruleAnswer.rating;
            }
            boolean good = !questionAnswer.answers.isEmpty() && sum / questionAnswer.answers.size() >= 5;
            faceImageView.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    good ? R.drawable.good_sign : R.drawable.bad_sign));
            buyRemedyLl.setVisibility(View.GONE);
            noRemedyTv.setVisibility(View.GONE);
            animationView.setVisibility(View.GONE);
            presenter.attachView(this);
            presenter.computeAspects(questionAnswer.answers, loadSavedRemedies());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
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

    /**
     * Registers with the host, which passes its activity results on through handleActivityResult.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
     * A successful sign-up (phone and e-mail) continues the purchase.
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

    /**
     * The count goes from 1 up to the number of remedies on offer.
     */
    @OnClick(R.id.add_remedy_iv)
    public void onAddRemedyIvClick() {
        if (remedyCount < ruleRemedies.size() + extraRemedies.size()) {
            remedyCount++;
            showRemedyCount();
        }
    }

    @OnClick(R.id.remove_remedy_iv)
    public void onRemoveRemedyIvClick() {
        if (remedyCount > 1) {
            remedyCount--;
            showRemedyCount();
        }
    }

    @OnClick(R.id.purchase_remedy_btn)
    public void onPurchaseBtnClick() {
        AnalyticsLogger.logEvent(R.string.buy_remedy_click, getActivity().getApplicationContext());
        String missingRequirements = "";
        if (PreferenceStore.getPhoneNumber().isEmpty() && PreferenceStore.getEmail().isEmpty()) {
            missingRequirements = "both";
        } else if (PreferenceStore.getPhoneNumber().isEmpty()) {
            missingRequirements = "phone";
        } else if (PreferenceStore.getEmail().isEmpty()) {
            missingRequirements = "email";
        }
        // The sign-up screen is started through the host, whose result comes back in
        // handleActivityResult.
        if (!missingRequirements.isEmpty()) {
            getActivity().startActivityForResult(
                    UserRegistrationActivity.newIntent(getContext(), missingRequirements),
                    CartActivity.userRegistrationRequestCode);
        } else {
            requestPaytmOrder();
        }
    }

    public void showRemedyCount() {
        mRemedyCountTextView.setText(String.valueOf(remedyCount));
        mPurchaseRemedyBtn.setText(getString(R.string.predict_purchase_amount, getTotalAmount()));
    }

    public double getTotalAmount() {
        return remedyCount * 261.0;
    }

    public void requestPaytmOrder() {
        presenter.loadSavedChart(new PaytmHashRequest(
                "0nf7" + System.currentTimeMillis(),
                PreferenceStore.getUserId(),
                PreferenceStore.getPhoneNumber().replace("+91", ""),
                String.valueOf(getTotalAmount()),
                PreferenceStore.getEmail()));
    }

    /**
     * The first remedyCount remedies, rule remedies first, as saveChart picks them.
     */
    public ArrayList<Remedy> getPaidRemedies() {
        ArrayList<Remedy> remedies = new ArrayList<>(ruleRemedies);
        remedies.addAll(extraRemedies);
        return new ArrayList<>(remedies.subList(0, Math.min(remedyCount, remedies.size())));
    }

    public void saveChart(long time) {
        presenter.saveChart(remedyCount, questionAnswer.answers, ruleRemedies, extraRemedies,
                questionAnswer, questionAnswer.yogType, categoryName, time);
    }

    @Override
    public void showPlanets(ArrayList<Remedy> goodRemedy, ArrayList<Remedy> badRemedy) {
        ruleRemedies = goodRemedy;
        extraRemedies = badRemedy;
        progressView.setVisibility(View.GONE);
        int available = ruleRemedies.size() + extraRemedies.size();
        if (available == 0) {
            noRemedyTv.setVisibility(View.VISIBLE);
            return;
        }
        remedyCount = 1;
        mRemedyTv.setText(getString(R.string.predict_remedies_available, available));
        showRemedyCount();
        buyRemedyLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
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
        try {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(name);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showEmptyState() {
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The checksum could not be had.
     */
    @Override
    public void showSaved() {
        ErrorDialogHelper.showError(getContext(), "Error");
    }

    @Override
    public void showBirthDate(String date) {
        ErrorDialogHelper.showError(getContext(), date);
    }

    @Override
    public void showPlace(String coordinate) {
        AnalyticsLogger.logEventWithParam(R.string.payment_error, R.string.paytm_order, coordinate, getContext());
    }

    @Override
    public void showPlanetData(PaytmHashRequest paymentStatus, ChecksumResponse chkSum) {
        PaytmPGService service = AppConstants.sdkReady
                ? PaytmPGService.getProductionService()
                : PaytmPGService.getStagingService();
        HashMap<String, String> map = new HashMap<>();
        map.put(CartActivity.midKey, AppConstants.merchantId);
        map.put(CartActivity.orderIdKey, paymentStatus.orderId);
        map.put(CartActivity.custIdKey, paymentStatus.custId);
        map.put(CartActivity.industryTypeKey, AppConstants.industryType);
        map.put(CartActivity.channelIdKey, AppConstants.channelId);
        map.put(CartActivity.txnAmountKey, paymentStatus.txnAmount);
        map.put(CartActivity.websiteKey, AppConstants.website);
        map.put(CartActivity.callbackUrlKey, AppConstants.callbackUrl);
        map.put(CartActivity.emailKey, paymentStatus.email);
        map.put(CartActivity.mobileNoKey, paymentStatus.mobileNo);
        map.put(CartActivity.checksumHashKey, chkSum.checksumHash);
        service.initialize(new PaytmOrder(map), null);
        service.startPaymentTransaction(getContext(), true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle inResponse) {
                try {
                    PaymentStatus paymentStatus = new PaymentStatus(inResponse);
                    if ("01".equals(paymentStatus.responseCode)) {
                        presenter.generateChart(new OrderRequest(paymentStatus.orderId), paymentStatus);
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
    public void showResult(PaymentStatus paymentStatus) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(paymentStatus.txnDate);
            String calrolixKey = PreferenceStore.getLatestUserShown();
            Calrolix calrolix = new Gson().fromJson(PreferenceStore.getValue(calrolixKey), Calrolix.class);
            ArrayList<String> questions = new ArrayList<>();
            questions.add(questionAnswer.questionHindi);
            PaymentDetail paymentDetail = new PaymentDetail(String.valueOf(getTotalAmount()),
                    "", "",
                    getPaidRemedies(), calrolixKey, calrolix.userName,
                    "paytm", "", PreferenceStore.getUserId(),
                    new Gson().toJson(new QnaList(questions), QnaList.class),
                    new Gson().toJson(paymentStatus, PaymentStatus.class), String.valueOf(date.getTime()));
            presenter.loadAtTime(paymentDetail, date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showTransit(PaymentDetail paymentDetail, long time) {
        AnalyticsLogger.logPurchase(paymentDetail, getContext());
        saveChart(time);
    }

    /**
     * Recording the payment failed; the bought remedies are saved all the same.
     */
    @Override
    public void showChartTime(long time) {
        saveChart(time);
    }

    /**
     * The remedies are saved: the My Remedy list is told to reload, and the screen closes with
     * RESULT_OK after the animation.
     */
    @Override
    public void showChartData(Question chartData) {
        try {
            progressView.setVisibility(View.GONE);
            buyRemedyLl.setVisibility(View.GONE);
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
     * SavedRulesPresenter.calculateChart is not called from this screen; the e-mail is taken by
     * UserRegistrationActivity.
     */
    @Override
    public void showNoConnection() {
    }

    @Override
    public void showBirthTime(String time) {
    }

    public interface AttachmentListener {
        void registerFragment(Fragment fragment);
    }
}
