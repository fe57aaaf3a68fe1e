/*
 * Hosts CategoryGridFragment under a toolbar and shows, in the toolbar's title view, the user name
 * the fragment reports through OnTitleListener. The fragment is added to R.id.container only on
 * first creation; after recreation the fragment manager restores the one already added.
 */
package com.calrolix.astrology.tellmyluck.view.categoryGrid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.view.base.BaseActivity;

public class CategoryGridActivity extends BaseActivity implements CategoryGridFragment.OnTitleListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    CategoryGridFragment categoryGridFragment;
    FragmentManager fragmentManager;

    /**
     * The intent carries no extras.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, CategoryGridActivity.class);

        return intent;
    }

    /**
     * Overloads Activity.setTitle(CharSequence); a call with a String argument resolves here and
     * writes the toolbar text view, which is bound in onCreate.
     */
    @Override
    public void setTitle(String title) {
        this.mToolbarTitle.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_grid);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        if (savedInstanceState == null) {
            categoryGridFragment = CategoryGridFragment.newInstance();
            // The manager is fetched lazily and then reused.
            fragmentManager = fragmentManager == null ? getSupportFragmentManager() : fragmentManager;
            fragmentManager.beginTransaction()
                    .add(R.id.container, categoryGridFragment, AppConstants.categoryGridFragment)
                    .commit();
        }
    }
}
