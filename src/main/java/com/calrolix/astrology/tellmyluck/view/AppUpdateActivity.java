/*
 * Resets stored preferences on an update screen. onCreate wipes the preferences, sets the
 * version-one update flag and then shows the update text and OK button. Pressing OK goes to
 * MainActivity if the tutorial flag is set, and to the tutorial otherwise. Either way it starts a
 * fresh task and finishes this screen.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.view.base.BaseActivity;

public class AppUpdateActivity extends BaseActivity {

    public static final String TAG = AppUpdateActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.progress_view_ll)
    LinearLayout progressLl;

    @BindView(R.id.loading_text)
    TextView loadingText;

    @BindView(R.id.app_updated_text_view)
    TextView appUpdateTxt;

    @BindView(R.id.ok_btn)
    Button okBtn;


    /**
     * Sets the tutorial flag before launching TutorialActivity. CLEAR_TASK with NEW_TASK removes
     * the existing back stack, so back does not return to this screen.
     */
    public void navigateToTutorial(Context context) {
        PreferenceStore.setAppTutorial(true);
        Intent intent = TutorialActivity.createIntent(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        finish();
    }

    public void navigateToMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        loadingText.setText(R.string.app_update_text);

        progressLl.setVisibility(View.VISIBLE);
        appUpdateTxt.setVisibility(View.GONE);
        okBtn.setVisibility(View.GONE);
        // clearAll must run before setAppUpdateVersionOne, or the wipe would erase the flag just
        // written.
        PreferenceStore.clearAll();
        progressLl.setVisibility(View.GONE);
        PreferenceStore.setAppUpdateVersionOne(true);
        appUpdateTxt.setVisibility(View.VISIBLE);
        okBtn.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.ok_btn)
    public void onOkBtnClick() {
        // isAppTutorial is read after onCreate's clearAll, so it reflects only what has been
        // stored since that wipe.
        if (PreferenceStore.isAppTutorial()) {
            navigateToMain(this);
        } else {
            navigateToTutorial(this);
        }

    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
