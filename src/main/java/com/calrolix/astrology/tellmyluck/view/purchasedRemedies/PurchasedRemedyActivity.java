/*
 * Hosts PurchaseRemedyFragment in the content frame and passes its own intent extras on as the
 * fragment's arguments. createIntent writes those extras under the keys the fragment reads. The
 * fragment hands itself over through onFragmentAttached, and every activity result received here
 * is sent on to it. The back arrow just finishes the activity.
 */
package com.calrolix.astrology.tellmyluck.view.purchasedRemedies;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.prefs.BundleBuilder;

public class PurchasedRemedyActivity extends AppCompatActivity implements PurchaseRemedyFragment.OnFragmentInteractionListener {

    static final String TAG = PurchasedRemedyActivity.class.getSimpleName();
    @BindView(R.id.content_frame)
    FrameLayout mFrameLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.back_arrow_iv)
    ImageView backArrowIv;
    Context activityContext;
    PurchaseRemedyFragment remedyFragment;

    /**
     * The "QuestionAnswer" and "categoryName" keys must match those read in
     * PurchaseRemedyFragment.onCreate.
     */
    public static Intent createIntent(Context source, Question question, String categoryName) {
        Intent starter = new Intent(source, PurchasedRemedyActivity.class);
        starter.putExtras(BundleBuilder.create().putSerializable("QuestionAnswer", question).
                putString("categoryName", categoryName).build());
        return starter;
    }

    @Override
    public void onFragmentAttached(Fragment fragmentContext) {
        try {
            // A fragment of another type makes the cast fail; the exception is printed and
            // remedyFragment keeps its old value.
            remedyFragment = (PurchaseRemedyFragment) fragmentContext;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // If no fragment has attached yet, remedyFragment is null and the call throws into the
            // catch, so the result is dropped.
            remedyFragment.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.back_arrow_iv)
    public void onBackArrowClck() {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_remedy_purchase);
            ButterKnife.bind(this);
            activityContext = this;
            setSupportActionBar(mToolbar);
            Bundle bundle = getIntent().getExtras();
            // Only on first creation: after recreation the fragment manager restores the fragment
            // itself, and adding again would put a second copy in the frame.
            if (savedInstanceState == null)
                getSupportFragmentManager().beginTransaction().add(R.id.content_frame, PurchaseRemedyFragment.newInstance(bundle),
                        AppConstants.purchaseRemedyFragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
