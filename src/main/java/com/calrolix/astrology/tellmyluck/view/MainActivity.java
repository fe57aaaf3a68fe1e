/*
 * Entry screen that picks its single content fragment from the stored profiles and the launching
 * intent, and on a fresh start starts remedy upkeep and may show a rating prompt. Intents come
 * from the two static builders, which put the tag and an optional profile into extras that
 * onCreate reads back. Fragments set the toolbar text through setTitle, the OnTitleListener
 * callback.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceHelper;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.service.RemedyDeleteIntentService;
import com.calrolix.astrology.tellmyluck.service.RemedyPurchaseDateService;
import com.calrolix.astrology.tellmyluck.view.base.BaseActivity;
import com.calrolix.astrology.tellmyluck.view.categoryGrid.CategoryGridFragment;
import com.calrolix.astrology.tellmyluck.view.myCalrolix.MyCalrolixActivity;
import com.calrolix.astrology.tellmyluck.view.myCalrolix.MyCalrolixListFragment;
import com.calrolix.astrology.tellmyluck.view.widgets.dialog.RatingDialogFragment;

/**
 * The home screen. content_frame shows the fragment named by the "fragmentTag" extra: the birth
 * details form (always, while no profile exists), or else the category grid; without a tag it
 * shows the saved dates list while there is more than one profile.
 */
public class MainActivity extends BaseActivity implements CategoryGridFragment.OnTitleListener {
    public static final String LOG_TAG = MainActivity.class.getSimpleName();

    Toolbar mToolbar;
    TextView mToolbarTitle;

    /**
     * When profiles exist, only null and the form's tag are treated specially, so any other
     * string, the grid's tag included, opens the grid.
     */
    public static Intent createFragmentIntent(Context context, String fragmentTag) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("fragmentTag", fragmentTag);
        return intent;
    }

    /**
     * Opens the birth details form filled in with userModel, to edit that profile.
     */
    public static Intent createFragmentIntentWithUser(Context context, String fragmentTag, Calrolix userModel) {
        Intent intent = createFragmentIntent(context, fragmentTag);
        // The profile is used only when at least one profile id is stored and the tag is the
        // form's.
        intent.putExtra("userModel", userModel);
        return intent;
    }

    @Override
    public void setTitle(String title) {
        // Works only after onCreate has found the toolbar title view.
        mToolbarTitle.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(mToolbar);

        String fragmentTag = getIntent().getStringExtra("fragmentTag");
        // After a profile switch this screen takes over, so MyCalrolixActivity closes itself.
        if (CategoryGridFragment.TAG.equals(fragmentTag)) {
            sendBroadcast(new Intent(MyCalrolixActivity.destroyAction));
        }

        // Only on a fresh start: after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second one in content_frame. The services and the rating
        // check also run once per fresh start.
        if (savedInstanceState == null) {
            // An empty stored id list forces the form, whatever the tag says.
            boolean hasProfiles = !PreferenceStore.getCalrolixIdList().isEmpty();
            Fragment fragment;
            String transactionTag;
            if (!hasProfiles || BirthDetailsFormFragment.TAG.equals(fragmentTag)) {
                // With no profiles stored, the blank form opens even if a userModel was sent.
                Calrolix userModel = hasProfiles ? (Calrolix) getIntent().getSerializableExtra("userModel") : null;
                fragment = userModel != null ? BirthDetailsFormFragment.newInstance(userModel, LOG_TAG)
                        : BirthDetailsFormFragment.newInstanceForClass(LOG_TAG);
                // This manager tag comes from AppConstants and differs from the fragment's TAG
                // that the intent carries.
                transactionTag = AppConstants.birthDetailFormFragment;
            } else if (fragmentTag == null && PreferenceStore.getLatestUserAddedCount() > 0) {
                // With more than one profile, a pick in the list opens CategoryGridActivity.
                fragment = MyCalrolixListFragment.newInstance(LOG_TAG);
                transactionTag = AppConstants.myCalrolixFragment;
            } else {
                // Reached with a non-form tag, or with no tag while the latest-added count is 0 or
                // less; e.g. tag null and count 0 lands here, while count 2 would give the list.
                fragment = CategoryGridFragment.newInstance();
                transactionTag = AppConstants.categoryGridFragment;
            }
            // commit is asynchronous, so the fragment attaches after onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, fragment, transactionTag)
                    .commit();

            // With no profile stored, neither remedy service starts and no rating prompt can
            // appear.
            if (hasProfiles) {
                // Expired remedies are removed, and those about to expire are announced.
                startService(new Intent(this, RemedyDeleteIntentService.class));
                RemedyPurchaseDateService.start(this);
                showRatingDialogIfDue();
            }
        }
    }

    /**
     * The rating prompt comes once more predictions were read (each back press from the prediction
     * detail counts one) than the later count of the phone number, which starts at 1 and grows by 2
     * with each "remind me later". "No thanks" stops it for good. Each prompt starts the reading
     * count again.
     */
    void showRatingDialogIfDue() {
        // A stored flag that marks a prompt already on screen also blocks a second one.
        if (PreferenceHelper.getBoolean("dont_show_again") || PreferenceHelper.getBoolean("is_showing_rating_dialog")) {
            return;
        }
        // The later count is kept per stored phone number. Example: later count 3 and read count 4
        // gives 4 > 3, so the prompt shows; with 3 reads it waits.
        if (PreferenceStore.getOnBackPressPredDetailCount() > PreferenceStore.getRatingLaterCount(PreferenceStore.getPhoneNumber())) {
            // Reset before showing, so the count restarts even if the prompt is then dismissed
            // without a choice.
            PreferenceStore.setOnBackPressPredDetailCount(0);
            new RatingDialogFragment().show(getSupportFragmentManager(), RatingDialogFragment.TAG);
        }
    }
}
