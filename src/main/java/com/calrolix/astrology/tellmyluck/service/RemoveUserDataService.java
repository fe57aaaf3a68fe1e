/*
 * Deletes every stored preference whose key contains the user id passed as the calrolixId extra.
 * start puts that id on the intent, and onHandleIntent does the deletion on the IntentService
 * worker thread; a null or empty id deletes nothing.
 */
package com.calrolix.astrology.tellmyluck.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.calrolix.astrology.tellmyluck.prefs.PreferenceHelper;

import java.util.ArrayList;
import java.util.Map;

public class RemoveUserDataService extends IntentService {
    String calrolixId="";

    public RemoveUserDataService() {
        super("RemoveUserCategoryDataService");
    }

    public static void start(Context context,String calrolixId) {
        Intent i = new Intent(context, RemoveUserDataService.class);
        i.putExtra("calrolixId",calrolixId);
        context.startService(i);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            try {
              calrolixId=intent.getStringExtra("calrolixId");
              // Matching is by substring, so id 12 also removes keys containing 123. Keys are
              // collected first and removed after the scan, so the map is not changed while it is
              // being iterated.
              if(calrolixId!=null&&!calrolixId.isEmpty()) {
                  Map<String, ?> categoryData = PreferenceHelper.getAll();
                  ArrayList<String> keys=new ArrayList<>();
                  for (Map.Entry<String, ?> entry : categoryData.entrySet()) {
                      String key = entry.getKey();
                      if(key.contains(calrolixId))
                      {
                          keys.add(key);
                      }
                  }
                  for(String key: keys)
                  PreferenceHelper.remove(key);
              }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
