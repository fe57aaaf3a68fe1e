/*
 * Checks the stored remedy purchases of the latest shown user and posts a notification for each
 * remedy category whose 100-day period is nearly over. onHandleIntent reads CategoryAnswer records
 * from five preference sources: simple remedies, the good and bad remedies of each
 * special-category label, and the antar and next-antar records. It sorts each record into one of
 * three due buckets. It calls showNotification for the bucket entries only after all sources are
 * read. The bucket lists are instance fields that are cleared at the start of every run.
 */
package com.calrolix.astrology.tellmyluck.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.CategoryAnswer;
import com.calrolix.astrology.tellmyluck.model.Label;
import com.calrolix.astrology.tellmyluck.model.RuleAnswer;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.view.MainPredictionCategoryActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RemedyPurchaseDateService extends IntentService {
    /**
     * The three buckets are shared by the whole run. A category that appears in more than one
     * source is added once per source in which it qualifies.
     */
    ArrayList<CategoryAnswer> dueIn10Days=new ArrayList<>();
    ArrayList<CategoryAnswer> dueIn5Days=new ArrayList<>();
    ArrayList<CategoryAnswer> dueInLessThan5Days=new ArrayList<>();
    public static final String logTag = RemedyPurchaseDateService.class.getSimpleName();
    /** Each notification takes the next id, so one run's notifications stack. */
    int notificationId = (int) System.currentTimeMillis();

    public RemedyPurchaseDateService() {
        super("RemedyPurchaseDateService");
    }

    /**
     * Starts the service with a bare intent; the run needs no extras, only what is stored in
     * preferences.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, RemedyPurchaseDateService.class);
        context.startService(i);
    }


    /**
     * Every notification opens the same bottom-tab screen tagged RemedyPurchase. Request code 0
     * with FLAG_UPDATE_CURRENT makes all of them share one PendingIntent, while the incrementing
     * id keeps the notifications separate. Priority 1 is NotificationCompat's high priority.
     */
    private void showNotification(String title, String body) {
        Intent intent = MainPredictionCategoryActivity.createBottomTabIntent(this,0,"RemedyPurchase");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);

        final PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent , PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setPriority(1)
                .setContentIntent(pIntent);
       ((NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(notificationId++, builder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An exception anywhere in the run jumps to the catch at the end, for example a
        // purchaseTimestamp that Long.parseLong cannot read or a missing answers list. No
        // notifications are then posted for that run, even for buckets already filled.
        if (intent != null) {
            try{
                // IntentService reuses this instance for queued intents. Without clearing, a
                // second intent would notify again about the previous run's entries.
                dueIn10Days.clear();
                dueIn5Days.clear();
                dueInLessThan5Days.clear();
                String userName=PreferenceStore.getLatestUserShown();
                Type answer = new TypeToken<List<CategoryAnswer>>() {}.getType();
                ArrayList<CategoryAnswer> categoryAnswers=new ArrayList<>();
                String simpleRemediesCategory=PreferenceStore.getSimpleRemediesCategory(userName);
                if(!simpleRemediesCategory.isEmpty()) {
                     categoryAnswers= new Gson().fromJson(simpleRemediesCategory, answer);
                    // Only the first answer that falls into a bucket counts. The break ends the
                    // scan, so this source adds a category at most once even when several of its
                    // answers qualify.
                    for(CategoryAnswer categoryAnswer:categoryAnswers)
                    {
                        for(RuleAnswer ruleAnswer:categoryAnswer.questionAnswer.answers) {
                            long purchaseTime=Long.parseLong(ruleAnswer.purchaseTimestamp);
                            // days left of the 100-day remedy period
                            long diff = (100 - ((System.currentTimeMillis() - purchaseTime) / (1000 * 60 * 60 * 24)));
                            long weekin=10;
                            long fivedays=5;
                            if(diff==weekin)
                            {
                                dueIn10Days.add(categoryAnswer);
                                break;
                            }
                            else if(diff==fivedays)
                            {
                                dueIn5Days.add(categoryAnswer);
                                break;
                            }
                            else if(diff<fivedays)
                            {
                                dueInLessThan5Days.add(categoryAnswer);
                                break;
                            }
                        }
                    }
                }
                ArrayList<Label> labels=new ArrayList<>();
                String specialCategoryName=PreferenceStore.getSpecialCategoryName(userName);
                if(!specialCategoryName.isEmpty()) {
                    Type labelListType = new TypeToken<List<Label>>() {}.getType();
                    labels = new Gson().fromJson(specialCategoryName, labelListType);
                    for(Label label:labels) {
                        // The label text with spaces turned into underscores forms the key part
                        // for both the good and the bad remedy record of that label.
                        String categoryGoodName = label.text.replace(" ", "_");
                        String goodRemediesCategory = PreferenceStore.getGoodRemedyCategory(categoryGoodName,userName);
                        if (!goodRemediesCategory.isEmpty()) {
                            // Each good or bad record is a single CategoryAnswer rather than a
                            // list, but it is bucketed with the same day rules.
                            CategoryAnswer categoryAnswer= new Gson().fromJson(goodRemediesCategory,CategoryAnswer. class);
                            for (RuleAnswer ruleAnswer : categoryAnswer.questionAnswer.answers) {
                                long purchaseTime = Long.parseLong(ruleAnswer.purchaseTimestamp);
                                long diff = (100 - ((System.currentTimeMillis() - purchaseTime) / (1000 * 60 * 60 * 24)));
                                long weekin = 10;
                                long fivedays = 5;
                                if (diff == weekin) {
                                    dueIn10Days.add(categoryAnswer);
                                    break;
                                } else if (diff == fivedays) {
                                    dueIn5Days.add(categoryAnswer);
                                    break;
                                } else if (diff < fivedays) {
                                    dueInLessThan5Days.add(categoryAnswer);
                                    break;
                                }
                            }
                        }
                        String categoryBadName=label.text.replace(" ","_");
                        String badRemediesCategory   = PreferenceStore.getBadRemedyCategory(categoryBadName,userName);
                        if (!badRemediesCategory.isEmpty()) {
                            CategoryAnswer categoryAnswer= new Gson().fromJson(badRemediesCategory,CategoryAnswer. class);
                                for (RuleAnswer ruleAnswer : categoryAnswer.questionAnswer.answers) {
                                    long purchaseTime = Long.parseLong(ruleAnswer.purchaseTimestamp);
                                    long diff = (100 - ((System.currentTimeMillis() - purchaseTime) / (1000 * 60 * 60 * 24)));
                                    long weekin = 10;
                                    long fivedays = 5;
                                    if (diff == weekin) {
                                        dueIn10Days.add(categoryAnswer);
                                        break;
                                    } else if (diff == fivedays) {
                                        dueIn5Days.add(categoryAnswer);
                                        break;
                                    } else if (diff < fivedays) {
                                        dueInLessThan5Days.add(categoryAnswer);
                                        break;
                                    }
                                }
                        }
                    }
                }

                // The antar and next-antar records are checked for null as well as empty before
                // parsing, then bucketed with the same rules.
                String antarRemediesQA=PreferenceStore.getAntarRemedyCategoryQA(userName);
                if(antarRemediesQA!=null && !antarRemediesQA.isEmpty()) {
                    CategoryAnswer categoryAnswer = new Gson().fromJson(antarRemediesQA,CategoryAnswer.class);
                    for (RuleAnswer ruleAnswer : categoryAnswer.questionAnswer.answers) {
                        long purchaseTime = Long.parseLong(ruleAnswer.purchaseTimestamp);
                        long diff = (100 - ((System.currentTimeMillis() - purchaseTime) / (1000 * 60 * 60 * 24)));
                        long weekin = 10;
                        long fivedays = 5;
                        if (diff == weekin) {
                            dueIn10Days.add(categoryAnswer);
                            break;
                        } else if (diff == fivedays) {
                            dueIn5Days.add(categoryAnswer);
                            break;
                        } else if (diff < fivedays) {
                            dueInLessThan5Days.add(categoryAnswer);
                            break;
                        }
                    }
                }

                String nextRemediesQA=PreferenceStore.getNextAntarRemedyCategoryQA(userName);
                if(nextRemediesQA!=null && !nextRemediesQA.isEmpty()) {
                    CategoryAnswer categoryAnswer = new Gson().fromJson(nextRemediesQA,CategoryAnswer.class);
                    for (RuleAnswer ruleAnswer : categoryAnswer.questionAnswer.answers) {
                        long purchaseTime = Long.parseLong(ruleAnswer.purchaseTimestamp);
                        long diff = (100 - ((System.currentTimeMillis() - purchaseTime) / (1000 * 60 * 60 * 24)));
                        long weekin = 10;
                        long fivedays = 5;
                        if (diff == weekin) {
                            dueIn10Days.add(categoryAnswer);
                            break;
                        } else if (diff == fivedays) {
                            dueIn5Days.add(categoryAnswer);
                            break;
                        } else if (diff < fivedays) {
                            dueInLessThan5Days.add(categoryAnswer);
                            break;
                        }
                    }
                }

               // Notifications go out in bucket order, ten-day entries first, with the question's
               // Hindi text as title. Each call takes the next notification id.
               if(!dueIn10Days.isEmpty()){
                   for(CategoryAnswer categoryAnswer:dueIn10Days)
                   showNotification(categoryAnswer.questionAnswer.questionHindi,"Remedy of this question is going to expire in 10 days");
               }
                if(!dueIn5Days.isEmpty()){
                    for(CategoryAnswer categoryAnswer:dueIn5Days)
                        showNotification(categoryAnswer.questionAnswer.questionHindi,"Remedy of this question is going to expire in 5 days");
                }
                if(!dueInLessThan5Days.isEmpty()){
                    for(CategoryAnswer categoryAnswer:dueInLessThan5Days)
                        showNotification(categoryAnswer.questionAnswer.questionHindi,"Remedy of this question is going to expire in less than 5 days");
                }
            }catch (Exception e){e.printStackTrace();}
        }
    }
}
