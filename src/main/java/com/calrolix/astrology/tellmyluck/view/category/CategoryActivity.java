/*
 * Shows one category's questions. newIntent puts a category and a title into the extras, onCreate
 * sets the toolbar title when the title is non-empty, and a CategoryFragment is added once. The
 * fragment reports back through OnCategoryInteractionListener: a tapped question opens
 * PredictionDetailActivity with the question, the category name and the label "Category". The back
 * arrow only finishes the screen.
 */
package com.calrolix.astrology.tellmyluck.view.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.prefs.BundleBuilder;
import com.calrolix.astrology.tellmyluck.view.PredictionDetailActivity;
import com.calrolix.astrology.tellmyluck.view.base.BaseActivity;

public class CategoryActivity extends BaseActivity implements CategoryFragment.OnCategoryInteractionListener {

  CategoryFragment categoryFragment;
  FragmentManager fragmentManager;
  public final static String TAG = CategoryActivity.class.getSimpleName();

  Context appContext;
  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.back_arrow_iv) ImageView backArrowIv;
  @BindView(R.id.toolbar_title) TextView toolbarTitle;

  public static Intent newIntent(Context context, String category, String title) {
    Intent intent = new Intent(context, CategoryActivity.class);
    intent.putExtras(BundleBuilder.create()
        .putString("category", category)
        .putString("title", title)
        .build());
    return intent;
  }

  /**
   * CategoryFragment calls this when it has nothing to list or when its retry area is tapped. This
   * host does nothing in response.
   */
  @Override public void onNoData() {

  }

  @Override public void onItemClick(String categoryName, Question questionAnswer) {
    startActivity(
        PredictionDetailActivity.createIntent(this, questionAnswer, categoryName, "Category"));
  }

  @OnClick(R.id.back_arrow_iv) public void onBackArrowClck() {
    try{
      // The screen only finishes here. Unlike the cancel path in BuyRemedyActivity, no result or
      // exit animation is set.
      finish();
    }catch (Exception exception){
      exception.printStackTrace();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    try{
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_category);
      ButterKnife.bind(this);
      appContext = getApplicationContext();
      setSupportActionBar(mToolbar);
      // If the activity starts without extras, getExtras() is null, so this line throws into the
      // catch and the screen stays without its fragment. newIntent always supplies both keys.
      String title = getIntent().getExtras().getString("title", "");
      String category = getIntent().getExtras().getString("category", "");
      if (!title.isEmpty()) {
        toolbarTitle.setText(title);
      }
      // The fragment is added only on a fresh start. A recreated activity gets its fragment back
      // from the fragment manager, and adding another here would show two.
      if (savedInstanceState == null) {
        // Passing true makes the fragment take AppConstants.selectedCategory as its data, so the category
        // string is stored in its arguments but not used to load anything.
        categoryFragment = CategoryFragment.newInstance(category, true);
        fragmentManager = (fragmentManager == null) ? getSupportFragmentManager() : fragmentManager;
        fragmentManager.beginTransaction().add(R.id.container, categoryFragment, AppConstants.categoryFragmentScreen).commit();
      }
    } catch (Exception exception){
      exception.printStackTrace();
    }
  }
}
