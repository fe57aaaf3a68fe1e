/*
 * Opens a screen that holds one PredictionRemedyFragment and closes it as cancelled. newIntent
 * packs the question and category name, and onCreate hands those extras to the fragment on first
 * creation. The fragment reports itself through onFragmentAttached, so activity results can be
 * forwarded to it. Back and the close icon both finish with RESULT_CANCELED and a slide-down exit.
 * Every method catches and prints its exceptions instead of passing them on.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.prefs.BundleBuilder;
import com.calrolix.astrology.tellmyluck.view.base.BaseActivity;

/**
 * Hosts PredictionRemedyFragment in content_frame, where the predictions of one Question are
 * chosen for buying their remedies.
 */
public class PredictionRemedyActivity extends BaseActivity implements PredictionRemedyFragment.OnFragmentInteractionListener {

    public static final String TAG = PredictionRemedyActivity.class.getSimpleName();
    @BindView(R.id.content_frame)
    FrameLayout mFrameLayout;
    @BindView(R.id.close_iv)
    ImageView closeImageView;
    /**
     * Null until the fragment's onAttach calls onFragmentAttached. While it is null, the forward
     * in onActivityResult throws and the result is only printed.
     */
    PredictionRemedyFragment fragment;

    /**
     * The extras "QuestionAnswer" and "category_name" go unchanged to
     * PredictionRemedyFragment.newInstance.
     */
    public static Intent newIntent(Context context, Question questionAnswer, String categoryName) {
        Intent intent = new Intent(context, PredictionRemedyActivity.class);
        intent.putExtras(BundleBuilder.create()
                .putSerializable("QuestionAnswer", questionAnswer)
                .putString("category_name", categoryName).build());
        return intent;
    }

    @Override
    public void onFragmentAttached(Fragment predictionRemedyFragment) {
        try {
            // A fragment of another class fails the cast, which is caught, so the field keeps its
            // earlier value.
            fragment = (PredictionRemedyFragment) predictionRemedyFragment;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Results go to the fragment, which starts the sign-up screen through this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Every request code is forwarded; handleActivityResult chooses which ones it acts on.
            fragment.handleActivityResult(requestCode, resultCode, data);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The caller always gets RESULT_CANCELED here, with an Intent that carries no extras.
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
            // Called after finish, so the exit uses R.anim.stay for the screen beneath and
            // R.anim.slide_down for this one.
            overridePendingTransition(R.anim.stay, R.anim.slide_down);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @OnClick(R.id.close_iv)
    public void onCloseIvClick() {
        // The close icon takes the same path as Back, so both return the same result.
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_prediction_remedy);
            // Must come after setContentView, since binding looks up views in the content just
            // set.
            ButterKnife.bind(this);
            // After recreation the restored fragment is already in the container.
            if (savedInstanceState == null) {
                // The tag AppConstants.remedyFragment lets the fragment be found again in the
                // manager.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.content_frame, PredictionRemedyFragment.newInstance(getIntent().getExtras()),
                                AppConstants.remedyFragment)
                        .commit();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
