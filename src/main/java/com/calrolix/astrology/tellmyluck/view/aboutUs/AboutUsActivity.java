/*
 * Shows the about-us layout with its toolbar and places a CallerFragment in caller_container,
 * under the AppConstants.callerFragment tag.
 */
package com.calrolix.astrology.tellmyluck.view.aboutUs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.view.CallerFragment;
import com.calrolix.astrology.tellmyluck.view.base.BaseActivity;

/**
 * A static page about the app, with the contact number from CallerFragment, which dials it.
 */
public class AboutUsActivity extends BaseActivity implements CallerFragment.OnFragmentInteractionListener {

    /**
     * The intent needs no extras; the page has nothing to configure.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, AboutUsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // After recreation the fragment manager brings the fragment back itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.caller_container, new CallerFragment(), AppConstants.callerFragment)
                    .commit();
        }
    }
}
