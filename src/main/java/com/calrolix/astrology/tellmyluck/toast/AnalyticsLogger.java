/*
 * Sends custom events, purchases and error lines to Crashlytics and its Answers module, and screen
 * events to Firebase Analytics, through static methods that share no state. Every Answers event
 * and Crashlytics.log call is gated by FeatureSwitch.isEnabled(). Each is wrapped in a try block
 * whose Exception goes to Crashlytics.logException instead of the caller. Event names and
 * attribute keys are string resource ids resolved through the given Context.
 */
package com.calrolix.astrology.tellmyluck.toast;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.calrolix.astrology.tellmyluck.BaseApplication;
import com.calrolix.astrology.tellmyluck.model.PaymentDetail;
import com.calrolix.astrology.tellmyluck.config.FeatureSwitch;

import java.math.BigDecimal;
import java.util.Currency;

public class AnalyticsLogger {

    /**
     * An unknown resource id or a null context throws inside the try, so the event is dropped and
     * the exception is reported.
     */
    public static void logEventWithParam(int eventId, int keyId, String value, Context context) {
        try {
            if (FeatureSwitch.isEnabled()) {
                Answers.getInstance().logCustom(new CustomEvent(context.getString(eventId)).putCustomAttribute(context.getString(keyId), value));
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void logEvent(int eventId, Context context) {
        try {
            if (FeatureSwitch.isEnabled()) {
                Answers.getInstance().logCustom(new CustomEvent(context.getString(eventId)));
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
    /**
     * The currency is always INR and success is always true; only the amount comes from detail. A
     * null detail, or an amount Long.valueOf cannot convert, throws, and nothing is sent.
     */
    public static void logPurchase(PaymentDetail detail, Context context) {
        try {
            if (FeatureSwitch.isEnabled()) {

                Answers.getInstance().logPurchase(new PurchaseEvent()
                        .putItemPrice(BigDecimal.valueOf(Long.valueOf(detail.amount)))
                        .putCurrency(Currency.getInstance("INR"))
                        .putSuccess(true));

            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Runs without the FeatureSwitch check and only prints a failure's stack trace. screenName
     * becomes the event name, with no parameters.
     */
    public static void logScreen(String screenName) {
        try {
            BaseApplication.getFirebaseAnalytics().logEvent(screenName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a Crashlytics log line at Log.ERROR priority rather than an Answers event.
     */
    public static void logError(String tag, String message) {
        try {
            if (FeatureSwitch.isEnabled()) {
                Crashlytics.log(Log.ERROR, tag, message);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Sends the same custom event as logEvent, as do logWarning, logDebug and logVerbose, so the
     * level in the name changes nothing that is sent.
     */
    public static void logInfo(int stringId, Context context) {
        try {
            if (FeatureSwitch.isEnabled()) {
                Answers.getInstance().logCustom(new CustomEvent(context.getString(stringId)));
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void logWarning(int stringId, Context context) {
        try {
            if (FeatureSwitch.isEnabled()) {
                Answers.getInstance().logCustom(new CustomEvent(context.getString(stringId)));
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void logDebug(int stringId, Context context) {
        try {
            if (FeatureSwitch.isEnabled()) {
                Answers.getInstance().logCustom(new CustomEvent(context.getString(stringId)));
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void logVerbose(int stringId, Context context) {
        try {
            if (FeatureSwitch.isEnabled()) {
                Answers.getInstance().logCustom(new CustomEvent(context.getString(stringId)));
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

}
