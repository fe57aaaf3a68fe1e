/*
 * Moves stored users from the old "name_" plus index keys to keys built from each user's name. For
 * each index from 0 to the stored added-count, it reads the old birth-details JSON, builds a
 * Calrolix from it and copies each per-user preference to the new key: category names, Q&A
 * response, flag and request, rating-later count, and the calrolix and image responses. It then
 * saves the list of new keys and marks the update as done. A count of -1 skips the loop but still
 * sets the flag, while any exception stops the migration before the flag is set.
 */
package com.calrolix.astrology.tellmyluck.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.calrolix.astrology.tellmyluck.model.BirthDetails;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.model.ReportRequest;
import com.calrolix.astrology.tellmyluck.model.ValueHolder;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceHelper;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;

import java.util.ArrayList;

public class PrefUpdateIntentService extends IntentService {

    public PrefUpdateIntentService() {
        super("PrefUpdateIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            int latestUserCount = PreferenceStore.getLatestUserAddedCount();
            if (latestUserCount != -1) {
                ArrayList<ValueHolder> userNamesArr = new ArrayList<>();
                // The bound is inclusive, so a count of 2 checks name_0, name_1 and name_2.
                for (int i = 0; i <= latestUserCount; i++) {
                    String oldUserKey = "name_" + i;
                    String birthDetailsJson = PreferenceStore.getValue(oldUserKey);

                    // Indexes with no stored JSON are skipped.
                    if (birthDetailsJson != null) {

                        BirthDetails details = new Gson().fromJson(birthDetailsJson, BirthDetails.class);
                        Calrolix calrolix = new Calrolix(details);

                        // The record keeps its old key as ownerId.
                        calrolix.ownerId = oldUserKey;
                        calrolix.deviceId = PreferenceStore.getDeviceId();

                        // Spaces become underscores, so "A B" maps to "A_B". Two users with the
                        // same name map to one key, and the later one overwrites the earlier.
                        String userKey = calrolix.userName.replace(" ", "_");
                        userNamesArr.add(new ValueHolder(userKey));

                        String oldSimpleCategoryName = PreferenceStore.getSimpleCategoryName(oldUserKey);
                        PreferenceStore.setSimpleCategoryName(userKey, oldSimpleCategoryName);
                        // Only this old category-name entry and the old record itself are removed;
                        // the other copied values are left under the old key.
                        PreferenceHelper.remove(PreferenceStore.simpleCategoryNameKey(oldUserKey));

                        String oldSimpleQnaResponse = PreferenceStore.getSimpleQnaResponse(oldUserKey);
                        PreferenceStore.setSimpleQnaResponse(userKey, oldSimpleQnaResponse);

                        boolean isQnaService = PreferenceStore.isQnaService(oldUserKey);
                        PreferenceStore.setQnaService(isQnaService, userKey);

                        String oldQnaRequest = PreferenceStore.getQnaResponseBody(oldUserKey);
                        // Gson returns null for a null JSON string, which is the case the check
                        // below handles.
                        ReportRequest request = new Gson().fromJson(oldQnaRequest, ReportRequest.class);

                        // A user who never got a Q&A request is moved without coordinates.
                        if (request != null) {
                            calrolix.latitude = request.latitude;
                            calrolix.longitude = request.longitude;
                        }

                        PreferenceStore.setQnaResponseBody(userKey, oldQnaRequest);

                        int ratingLaterCount = PreferenceStore.getRatingLaterCount(oldUserKey);
                        PreferenceStore.setRatingLaterCount(userKey, ratingLaterCount);

                        String calrolixResponse = PreferenceStore.getCalrolixResponse(oldUserKey);
                        PreferenceStore.setCalrolixResponse(userKey, calrolixResponse);

                        String calrolixImageResponse = PreferenceStore.getCalrolixImageResponse(oldUserKey);
                        // This setter takes the value first and the key second, unlike the others
                        // here.
                        PreferenceStore.setCalrolixImageResponse(calrolixImageResponse, userKey);

                        PreferenceStore.setString(userKey, new Gson().toJson(calrolix));

                        PreferenceHelper.remove(oldUserKey);

                        String latestUserName = PreferenceStore.getLatestUserShown();
                        // The shown-user pointer follows the user to its new key.
                        if (latestUserName.equals(oldUserKey)) {
                            PreferenceStore.setLatestUserShown(userKey);
                        }

                    }
                }
                // Saved only after the loop finishes, so the list holds exactly the users that
                // were migrated.
                PreferenceStore.setUserNameList(userNamesArr);
                PreferenceStore.setAppUpdateVersionOne(true);

                Intent i = new Intent();
            } else {
                PreferenceStore.setAppUpdateVersionOne(true);
                Intent i = new Intent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
