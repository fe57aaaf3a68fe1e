/*
 * Turns one start intent into a newly stored calrolix. onHandleIntent copies the extras into
 * fields and calls generateCalrolix, which asks the calrolix API for planet lists and keeps only
 * two kinds of ruling planet. On success it writes the user record, the planet data and default
 * category data into PreferenceStore under a fresh id, and broadcasts two form actions. Only then
 * does it hand the Q&A request to QNAIntentService, so a user's Q&A fetch starts only after its
 * generate call has succeeded. All subscriptions share one CompositeSubscription, which onDestroy
 * clears.
 */
package com.calrolix.astrology.tellmyluck.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calrolix.astrology.tellmyluck.HttpConstants;
import com.calrolix.astrology.tellmyluck.retry.RetryWithDelay;
import com.calrolix.astrology.tellmyluck.model.BirthRequest;
import com.calrolix.astrology.tellmyluck.model.CategoryItem;
import com.calrolix.astrology.tellmyluck.model.KeyValue;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.model.Label;
import com.calrolix.astrology.tellmyluck.model.PlanetLists;
import com.calrolix.astrology.tellmyluck.model.ReportRequest;
import com.calrolix.astrology.tellmyluck.model.TextHolder;
import com.calrolix.astrology.tellmyluck.util.api.ApiClient;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;

import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Builds and stores one calrolix per start intent. The network work finishes in callbacks after
 * onHandleIntent returns, so the per-intent fields may already hold a later intent's values when
 * those callbacks run.
 */
public class CalrolixGenerateIntentService extends IntentService {

    /**
     * Extras of the most recently handled intent. The callbacks get the request and model as final
     * parameters, but they read isUserPresent and context through these fields.
     */
    BirthRequest calrolixRequest;
    ReportRequest qnaRequest;
    Calrolix userModel;
    Context context;

    public static final String logTag = CalrolixGenerateIntentService.class.getSimpleName();

    /**
     * Collects every network subscription started here; clear() in onDestroy unsubscribes any
     * request that is still pending at that time.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();
    boolean isUserPresent;

    public CalrolixGenerateIntentService() {
        super("GenerateIntentService");
    }

    /**
     * onHandleIntent reads these extras back with getSerializableExtra under the same keys, so the
     * request and model types must stay Serializable and the key strings must match on both sides.
     */
    public static void start(Context context, BirthRequest request, Calrolix calrolix, ReportRequest qnaRequest, boolean isUserPresent) {
        Intent startIntent = new Intent(context, CalrolixGenerateIntentService.class);
        startIntent.putExtra("CalrolixRequestBody", request);
        startIntent.putExtra("UserModel", calrolix);
        startIntent.putExtra("QnaRequestBody", qnaRequest);
        startIntent.putExtra("isUserPresent", isUserPresent);
        context.startService(startIntent);
    }


    /**
     * The API result flows through a map step that filters ruling planets, then through
     * RetryWithDelay, then into the subscriber; only onNext writes anything to preferences.
     */
    private void generateCalrolix(final BirthRequest request, final Calrolix calrolix, final ReportRequest qnaRequest) {
        try {
            subscriptions.add(
                    ApiClient.calrolixService().generateNew(HttpConstants.apiSecret, request, PreferenceStore.getUserId()).map(
                            new Func1<PlanetLists, PlanetLists>() {
                                @Override
                                public PlanetLists call(PlanetLists planetLists) {
                                    // Keeps only the entries whose description equals one of the
                                    // two exact strings below; every other ruling planet is
                                    // dropped before onNext stores the lists. A null description
                                    // would throw here.
                                    List<KeyValue> rulingPlanets = new ArrayList<>();
                                    for (KeyValue data : planetLists.rulingPlanets) {
                                        if (data.description.equals("Janam Din Grah") || data.description.equals("Janam Samay Grah"))
                                            rulingPlanets.add(data);
                                    }
                                    planetLists.rulingPlanets = rulingPlanets;
                                    return planetLists;
                                }
                            }).retryWhen(new RetryWithDelay(3, 2000)).subscribe(new Subscriber<PlanetLists>() {
                        @Override
                        public void onCompleted() {
                            Log.e(logTag, "onComplete Calrolix" + Thread.currentThread());
                        }

                        @Override
                        public void onNext(PlanetLists planetLists) {
                            Log.e(logTag, "onNext: Start");

                            // The id is the current time in milliseconds, a dash and a random
                            // UUID, for example "12345-" followed by a UUID. Each success makes a
                            // new id, even when an existing user is being edited.
                            String userId = System.currentTimeMillis() + "-" + UUID.randomUUID().toString();
                            calrolix.label = userId;

                            // A new user is counted and added to the id list; an edited user,
                            // the one shown, gets fresh data under the new id in its place.
                            ArrayList<TextHolder> holders = PreferenceStore.getCalrolixIdList();
                            if (isUserPresent) {
                                String editedUser = PreferenceStore.getLatestUserShown();
                                for (TextHolder holder : holders) {
                                    // Every list entry equal to the edited id is replaced, so
                                    // duplicate entries are all renamed.
                                    if (holder.text.equals(editedUser)) holder.text = userId;
                                }
                            } else {
                                // Increase user count
                                int latestUserAdded = PreferenceStore.getLatestUserAddedCount();
                                // Pre-increment stores the new count, so a stored 4 becomes 5.
                                PreferenceStore.setLatestUserAddedCount(++latestUserAdded);

                                holders.add(new TextHolder(userId));

                            }
                            // Written back in both branches, because the edit branch changes the
                            // holders in place and the new-user branch appends one.
                            PreferenceStore.setCalrolixIdList(holders);

                            PreferenceStore.setQnaService(false, userId);
                            // QNAIntentService reads the latest shown user to decide where to
                            // store its report, so this must be set before QNAIntentService.start
                            // runs below. The Q&A flag stays false until that service saves a
                            // response.
                            PreferenceStore.setLatestUserShown(userId);
                            PreferenceStore.setString(userId, new Gson().toJson(calrolix));
                            PreferenceStore.setCalrolixResponse(userId, new Gson().toJson(planetLists));
                            // A new id starts with an empty image response.
                            PreferenceStore.setCalrolixImageResponse("", userId);

                            // Seeds default categories and stores both request bodies under the
                            // new id before the broadcasts go out.
                            saveRemedyData(userId, qnaRequest, request);

                            // Plain action-only broadcasts, one per listening screen; they carry
                            // no extras, so receivers must read the new data from PreferenceStore.
                            Intent formIntent = new Intent();
                            formIntent.setAction("com.calrolix.astrology.tellmyluck.view.BirthDetailsFormFragment.ACTION_GENERATE_API");
                            sendBroadcast(formIntent);

                            Intent phoneIntent = new Intent();
                            phoneIntent.setAction("com.calrolix.astrology.tellmyluck.view.phoneNumber.PhoneNumberRegistrationActivity.ACTION_GENERATE_API");
                            sendBroadcast(phoneIntent);

                            Log.e(logTag, "onNext: End");

                            //Start QNA Intent
                            QNAIntentService.start(context, qnaRequest);
                        }


                        @Override
                        public void onError(Throwable t) {
                            // Reached only after retries give up. Nothing is stored and
                            // QNAIntentService is not started.
                            Log.e(logTag, "onError Calrolix" + t.getLocalizedMessage());
                            com.crashlytics.android.Crashlytics.logException(t);
                            Toast.makeText(context, "Some error ocurred, try again later", Toast.LENGTH_LONG).show();
                        }
                    }));
        } catch (Exception e) {
            // Catches only failures raised while building or subscribing the request, not errors
            // delivered later to onError.
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    /**
     * Seeds default data from CategoryItem.getAll(): one JSON entry per category under its name
     * with spaces replaced by underscores, a JSON array of category names as Labels, and the whole
     * list as the simple Q&A response. QNAIntentService.saveSimpleQna later overwrites these same
     * keys when a report arrives.
     */
    private void saveRemedyData(String userId, ReportRequest qnaRequest, BirthRequest request) {
        ArrayList<Label> categories = new ArrayList<>();
        for (CategoryItem data : CategoryItem.getAll()) {
            Label label = new Label();
            label.text = data.name;
            categories.add(label);
            // Setting Remedies Details in Shared Preference
            PreferenceStore.setSimpleCategory(data.name.replace(" ", "_"), userId, new Gson().toJson(data));
        }

        // simpleCategoryName
        PreferenceStore.setSimpleCategoryName(userId, new Gson().toJsonTree(categories).getAsJsonArray().toString());
        // simpleResponse
        PreferenceStore.setSimpleQnaResponse(userId, new Gson().toJsonTree(CategoryItem.getAll()).getAsJsonArray().toString());
        PreferenceStore.setQnaResponseBody(userId, new Gson().toJson(qnaRequest));

        // The birth request is kept under the user id next to the Q&A request body.
        PreferenceStore.setCalrolixRequestBody(userId, new Gson().toJson(request));
    }


    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // The base class is destroyed first; an exception from clearing is only printed.
            subscriptions.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Stored for the callbacks, which run after this method returns.
        context = this;
        if (intent != null) {
            calrolixRequest = (BirthRequest) intent.getSerializableExtra("CalrolixRequestBody");
            userModel = (Calrolix) intent.getSerializableExtra("UserModel");
            qnaRequest = (ReportRequest) intent.getSerializableExtra("QnaRequestBody");
            isUserPresent = intent.getBooleanExtra("isUserPresent", false);
            generateCalrolix(calrolixRequest, userModel, qnaRequest);
        }
    }
}
