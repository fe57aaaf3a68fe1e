/*
 * Chooses, once on first creation, whether R.id.content_frame starts with the user list or the
 * birth details form, passing its own TAG to either fragment. On recreation the fragment manager
 * restores whichever fragment was added. A FinishReceiver is registered the first time the
 * activity resumes and removed in onDestroy.
 */
package com.calrolix.astrology.tellmyluck.view.myCalrolix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.view.BirthDetailsFormFragment;
import com.calrolix.astrology.tellmyluck.view.base.BaseActivity;

/**
 * Shows the calrolix list when at least one user has been added, and the birth details form
 * otherwise. Finishes when a destroyAction broadcast arrives.
 */
public class MyCalrolixActivity extends BaseActivity {
    public static final String TAG = MyCalrolixActivity.class.getSimpleName();
    /**
     * Both the intent filter and FinishReceiver read this field, so the sender's action must equal
     * it.
     */
    public static String destroyAction="com.calrolix.astrology.tellmyluck.view.destroy";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Set only on the list branch of onCreate; stays null when the form is shown or after
     * recreation.
     */
    MyCalrolixListFragment listFragment;

    FragmentManager fragmentManager;

    FinishReceiver finishReceiver;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MyCalrolixActivity.class);

        return intent;
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
            // Logged after super.onBackPressed, so the event is recorded even when the back press
            // closes the activity.
            AnalyticsLogger.logInfo(R.string.my_calrolix_back_press, getApplicationContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_calrolix);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        if (savedInstanceState == null) {
            // A count of 0 (or below) falls to the form, since there is no user to list.
            if (PreferenceStore.getLatestUserAddedCount() > 0) {
                listFragment = MyCalrolixListFragment.newInstance(TAG);
                // The manager is fetched lazily and then reused.
                fragmentManager = fragmentManager == null ? getSupportFragmentManager() : fragmentManager;
                fragmentManager.beginTransaction()
                        .add(R.id.content_frame, listFragment, AppConstants.myCalrolixFragment)
                        .commit();
            } else {
                fragmentManager = fragmentManager == null ? getSupportFragmentManager() : fragmentManager;
                fragmentManager.beginTransaction()
                        .add(R.id.content_frame,  BirthDetailsFormFragment.newInstanceForClass(TAG), AppConstants.birthDetailFormFragment)
                        .commit();
            }
        }
    }

    @Override
    protected void onResume() {
        // The receiver is registered on the first resume and released in onDestroy. Any broadcast
        // carrying destroyAction finishes this activity.
        if (finishReceiver == null) {
            finishReceiver=new FinishReceiver();
            IntentFilter intentFilter=new IntentFilter();
            intentFilter.addAction(destroyAction);
            this.registerReceiver(finishReceiver,intentFilter);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before its first onResume, when nothing was
        // registered.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        super.onDestroy();
    }

    /**
     * Non-static so onReceive can call the enclosing activity's finish().
     */
    public class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The filter admits only destroyAction, so this repeats that match, ignoring letter
            // case.
            if(intent.getAction().equalsIgnoreCase(destroyAction)){
                finish();
            }
        }
    }
}
