/*
 * Runs one Paytm purchase as a chain of steps: startPaytmPurchase checks for phone and e-mail,
 * requestPaytmOrder builds the order for requestOrder, startPaytmTransaction opens Paytm with the
 * server checksum, and a response code of "01" goes to confirmPayment. After that,
 * onPaymentConfirmed builds the record for recordPayment, onPaymentRecorded calls savePurchase,
 * and showPurchased plays the animation and closes the activity. Each public method takes the
 * result of the step before it, and each abstract hook hands the work to the subclass.
 * loadSavedRemedies reads earlier purchases from PreferenceStore, keyed by the latest user shown
 * and the question's yogType. Most steps catch and only print their own exceptions, so a failure
 * stops the chain quietly.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.animation.Animator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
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
import com.calrolix.astrology.tellmyluck.mvp.MvpPresenter;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.view.widgets.dialog.ErrorDialogHelper;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * What PredictionRemedyFragment and BuyRemedyFragment share: buying the remedies of one Question
 * through Paytm (sign-up for a missing phone or e-mail, order, checksum, transaction, the payment
 * record at POST /payment, saving the purchase), the progress dialog, and the closing animation.
 * The subclasses pass the calls on to their own presenter. phoneTv and animationView are bound by
 * the subclasses' ViewBindings, so they are public.
 */
public abstract class RemedyPurchaseFragment<P extends MvpPresenter<?>> extends Fragment {

    @BindView(R.id.phone_tv)
    public TextView phoneTv;
    @BindView(R.id.animation_view)
    public LottieAnimationView animationView;
    /**
     * Not assigned in this class; onDestroyView unbinds it inside its try, so a null value ends in
     * the catch.
     */
    protected Unbinder unbinder;
    protected P presenter;
    /**
     * Holds only the dialog from the latest showProgressDialog call, and that is the one
     * dismissProgressDialog dismisses.
     */
    private ProgressDialog progressDialog;
    /**
     * Read from the "QuestionAnswer" argument in onCreate; loadSavedRemedies and
     * onPaymentConfirmed read its fields, so both need the arguments to have been set.
     */
    protected Question questionAnswer;
    /**
     * Defaults to "" so that the replace in loadSavedRemedies still works when no arguments were
     * given.
     */
    protected String categoryName = "";

    /**
     * Called once in onCreate, after questionAnswer and categoryName have been read from the
     * arguments.
     */
    protected abstract P createPresenter();

    /**
     * Sent as text through String.valueOf, both in the order request and in the payment record, so
     * 51.0 goes out as "51.0".
     */
    public abstract double getTotalAmount();

    /**
     * The remedies the payment is for, as the payment record lists them.
     */
    public abstract ArrayList<Remedy> getPaidRemedies();

    /**
     * Receives the request built by requestPaytmOrder; startPaytmTransaction later puts the same
     * kind of request's orderId, custId, txnAmount, email and mobileNo into the Paytm parameter
     * map.
     */
    protected abstract void requestOrder(PaytmHashRequest paytmHashRequest);

    /**
     * Reached only from the Paytm callback, and only for responseCode "01"; the OrderRequest
     * carries Paytm's orderId.
     */
    protected abstract void confirmPayment(OrderRequest orderRequest, PaymentStatus paymentStatus);

    /**
     * Called by onPaymentConfirmed with the transaction time in milliseconds; onPaymentRecorded
     * takes the same detail and time.
     */
    protected abstract void recordPayment(PaymentDetail paymentDetail, long time);

    /**
     * Called by onPaymentRecorded with the transaction time that recordPayment received.
     */
    protected abstract void savePurchase(long time);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionAnswer = (Question) getArguments().getSerializable("QuestionAnswer");
            categoryName = getArguments().getString("category_name", "");
        }
        presenter = createPresenter();
    }

    @Override
    public void onDestroyView() {
        // All three steps share one try, so an exception in one skips the ones after it.
        try {
            super.onDestroyView();
            presenter.detachView();
            unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The remedies already bought for this question, read from the store its yogType uses; keys
     * of category stores have spaces turned into underscores.
     */
    public ArrayList<Remedy> loadSavedRemedies() {
        // Every store key below is scoped by this user key.
        String userKey = PreferenceStore.getLatestUserShown();
        // Category stores use underscores, so "Love Life" is looked up as "Love_Life".
        String categoryKey = categoryName.replace(" ", "_");
        Type listType = new TypeToken<ArrayList<Remedy>>() {
        }.getType();
        ArrayList<Remedy> savedRemedies = new ArrayList<>();
        String saved = "";
        // The yogType match is case-sensitive: "Good" is capitalised and "bad" is not. Any other
        // value leaves saved as "" and returns an empty list. The "simple" type merges two
        // sources: one entry per answer's ruleId, then the complex-remedy list.
        if ("simple".equals(questionAnswer.yogType)) {
            for (RuleAnswer ruleAnswer : questionAnswer.answers) {
                String remedy = PreferenceStore.getSpecialCategoryFallback(ruleAnswer.ruleId,
                        String.valueOf(questionAnswer.questionId), userKey);
                // An empty string means nothing is saved for that rule, and that rule is skipped.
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
        // The per-rule remedies come first in the result, followed by the stored list.
        if (saved != null && !saved.isEmpty()) {
            ArrayList<Remedy> storedList = new Gson().fromJson(saved, listType);
            savedRemedies.addAll(storedList);
        }
        return savedRemedies;
    }

    /**
     * Called by the host with its activity results: a successful sign-up (phone and e-mail)
     * continues the purchase.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled sign-up, is ignored and the purchase stops there.
        if (requestCode == CartActivity.userRegistrationRequestCode && resultCode == Activity.RESULT_OK) {
            requestPaytmOrder();
        }
    }

    @OnClick(R.id.phone_tv)
    public void onPhoneTvClick() {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneTv.getText().toString()));
            startActivity(intent);
            // Logged after startActivity, so if no dialer can be started, the exception skips the
            // log.
            AnalyticsLogger.logEvent(R.string.phone_number_click, getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The phone number and e-mail are needed for Paytm; when one is missing the sign-up screen is
     * started through the host, whose result comes back in handleActivityResult.
     */
    public void startPaytmPurchase() {
        AnalyticsLogger.logEvent(R.string.buy_remedy_click, getActivity().getApplicationContext());
        // Ends as "both", "phone" or "email"; it stays empty when nothing is missing, and then the
        // order is requested at once. For example, an empty phone with an e-mail set gives
        // "phone".
        String missingRequirements = "";
        if (PreferenceStore.getPhoneNumber().isEmpty() && PreferenceStore.getEmail().isEmpty()) {
            missingRequirements = "both";
        } else if (PreferenceStore.getPhoneNumber().isEmpty()) {
            missingRequirements = "phone";
        } else if (PreferenceStore.getEmail().isEmpty()) {
            missingRequirements = "email";
        }
        if (!missingRequirements.isEmpty()) {
            // Started on the activity rather than the fragment, so the result reaches the host
            // with CartActivity.userRegistrationRequestCode unchanged.
            getActivity().startActivityForResult(
                    UserRegistrationActivity.newIntent(getContext(), missingRequirements),
                    CartActivity.userRegistrationRequestCode);
        } else {
            requestPaytmOrder();
        }
    }

    public void requestPaytmOrder() {
        // The order id is a fixed prefix plus the current milliseconds. Every "+91" is cut from
        // the stored phone, so "+9112345" is sent as "12345".
        requestOrder(new PaytmHashRequest(
                "0nf7" + System.currentTimeMillis(),
                PreferenceStore.getUserId(),
                PreferenceStore.getPhoneNumber().replace("+91", ""),
                String.valueOf(getTotalAmount()),
                PreferenceStore.getEmail()));
    }

    public void showProgressDialog(String message) {
        try {
            // A new dialog is made on each call, and the field is pointed at it.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(message);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the given views and dismisses the progress dialog.
     */
    public void dismissProgressDialog(View... hidden) {
        try {
            // With no views passed, only the dialog is dismissed.
            for (View view : hidden)
                view.setVisibility(View.GONE);
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The checksum has come: the Paytm transaction starts, and a confirmed one goes on to
     * confirmPayment.
     */
    public void startPaytmTransaction(PaytmHashRequest paytmHashRequest, ChecksumResponse item) {
        // AppConstants.sdkReady selects the production service when true and the staging service
        // otherwise.
        PaytmPGService service = AppConstants.sdkReady
                ? PaytmPGService.getProductionService()
                : PaytmPGService.getStagingService();
        // Order values come from paytmHashRequest, merchant settings come from AppConstants, and
        // the checksum comes from the server's ChecksumResponse.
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
                    // Only "01" goes on to confirmPayment. Any other code shows its message, which
                    // is also logged, or "Transaction error" when there is no message.
                    if ("01".equals(paymentStatus.responseCode)) {
                        confirmPayment(new OrderRequest(paymentStatus.orderId), paymentStatus);
                    } else if (paymentStatus.responseMessage != null && !paymentStatus.responseMessage.isEmpty()) {
                        AnalyticsLogger.logEventWithParam(R.string.payment_error, R.string.paytm, paymentStatus.responseMessage, getContext());
                        ErrorDialogHelper.showError(getContext(), paymentStatus.responseMessage);
                    } else {
                        ErrorDialogHelper.showError(getContext(), "Transaction error");
                    }
                } catch (Exception e) {
                    // A failure while reading the response is only printed, and no dialog is
                    // shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void networkNotAvailable() {
                // This and the back-press case show a dialog without logging an analytics event;
                // the three error callbacks between them do both.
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
    public void onPaymentConfirmed(PaymentStatus paymentStatus) {
        try {
            // The pattern must match Paytm's txnDate text, and it is read in the device's default
            // time zone. A parse failure ends in the catch, so recordPayment is never called.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(paymentStatus.txnDate);
            ArrayList<Remedy> paidRemedies = getPaidRemedies();
            String calrolixKey = PreferenceStore.getLatestUserShown();
            // The profile JSON is stored under the latest user key, and the same key goes into the
            // record. If nothing is stored, fromJson yields null and calrolix.userName throws into
            // the catch.
            Calrolix calrolix = new Gson().fromJson(PreferenceStore.getValue(calrolixKey), Calrolix.class);
            ArrayList<String> questions = new ArrayList<>();
            // Only this question's Hindi text goes into the list, serialised as a QnaList.
            questions.add(questionAnswer.questionHindi);
            // The full PaymentStatus is serialised into the record as JSON, and the parsed
            // transaction time in milliseconds is stored as text.
            PaymentDetail paymentDetail = new PaymentDetail(String.valueOf(getTotalAmount()),
                    "", "",
                    paidRemedies, calrolixKey, calrolix.userName,
                    "paytm", "", PreferenceStore.getUserId(),
                    new Gson().toJson(new QnaList(questions), QnaList.class),
                    new Gson().toJson(paymentStatus, PaymentStatus.class), String.valueOf(date.getTime()));
            recordPayment(paymentDetail, date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The payment is recorded: the purchase is logged and saved.
     */
    public void onPaymentRecorded(PaymentDetail paymentDetail, long time) {
        // Logged before savePurchase, so the purchase is counted even if saving fails later.
        AnalyticsLogger.logPurchase(paymentDetail, getContext());
        savePurchase(time);
    }

    /**
     * The remedies are saved: the given views are hidden, the My Remedy list is told to reload,
     * and the screen closes with RESULT_OK after the animation.
     */
    public void showPurchased(View... hidden) {
        try {
            for (View view : hidden)
                view.setVisibility(View.GONE);
            // The animation view is shown before playAnimation, and the listener is added before
            // playing, so the end is never missed.
            animationView.setVisibility(View.VISIBLE);
            Toast.makeText(getContext(), R.string.remedy_purchased, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            // Only the action is set, so any receiver registered for this action string gets it.
            intent.setAction("com.calrolix.astrology.tellmyluck.view.myRemedy.MyRemedyFragment.ACTION_UPDATE_QUESTION_LIST");
            getContext().sendBroadcast(intent);
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Both end and cancel close the screen, so an interrupted animation still
                    // finishes the purchase.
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
            // Even when this step fails, the screen still closes with RESULT_OK, because the
            // payment was already recorded and saved.
            finishWithResult();
            e.printStackTrace();
        }
    }

    public void finishWithResult() {
        try {
            // setResult must come before finish for the caller to receive RESULT_OK.
            // overridePendingTransition comes after finish so the slide-down applies to the exit.
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.stay, R.anim.slide_down);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
