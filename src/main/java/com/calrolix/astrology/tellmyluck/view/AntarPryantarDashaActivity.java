/*
 * Shows the sub-periods of one dasha period as swipeable pages, in one of two modes chosen by the
 * "dashaType" extra. In antarDasha mode it lists periods for a selected mahadasha planet; in
 * prayantarDasha mode it lists them for a mahadasha and antardasha planet pair. onCreate reads the
 * extras, shows the loading state and asks the presenter to update the profile. onProfileUpdated
 * then requests the list for the current mode, and showHoroscopes or showForecast fill the
 * ViewPager. Page changes keep the toolbar title and arrows in step, and the floating button opens
 * the prayantarDasha level for the current page.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrolix.astrology.tellmyluck.HttpConstants;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.DashaFilter;
import com.calrolix.astrology.tellmyluck.model.DashaPeriod;
import com.calrolix.astrology.tellmyluck.model.MahadashaFilter;
import com.calrolix.astrology.tellmyluck.prefs.BundleBuilder;
import com.calrolix.astrology.tellmyluck.mvp.horoscope.HoroscopeContract;
import com.calrolix.astrology.tellmyluck.mvp.horoscope.HoroscopePresenterImpl;
import com.calrolix.astrology.tellmyluck.view.adapter.DashaPagerAdapter;

import java.util.ArrayList;

public class AntarPryantarDashaActivity extends AppCompatActivity
        implements HoroscopeContract.View, DashaFragment.OnDashaInteractionListener {

    static final String TAG = AntarPryantarDashaActivity.class.getSimpleName();
    /**
     * Page the pager opens on, and the index setTitleSuffix reads. It starts at 0 and only
     * setCurrentIndex changes it; page swipes leave it as it is.
     */
    int currentPosition = 0;

    DashaPagerAdapter pagerAdapter;
    HoroscopeContract.Presenter presenter;
    /**
     * Periods currently shown, null until showHoroscopes or showForecast runs.
     * updateArrowVisibility and setTitleSuffix survive that null only because they catch the
     * exception.
     */
    ArrayList<DashaPeriod> dashaList;
    String mahaPlanet = "";
    String antarPlanet = "";
    /**
     * Either "antarDasha" or "prayantarDasha" from the launching intent. Any other value,
     * including the empty default, matches no case in onProfileUpdated, so nothing is loaded.
     */
    String dashaType = "";

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.dasha_view_pager)
    ViewPager mViewPager;

    @BindView(R.id.progress_view_ll)
    LinearLayout mProgressView;

    @BindView(R.id.error_tv)
    TextView errorTv;

    @BindView(R.id.calender_fab)
    FloatingActionButton mFloatingActionButton;

    @BindView(R.id.back_arrow_iv)
    ImageView backArrowIv;

    /**
     * Builds the antarDasha intent. Its extra keys and its dashaType value must match what
     * onCreate reads and what onProfileUpdated switches on.
     */
    public static Intent createAntarIntent(Context context, String selectedMahadashaItemPlanet) {
        Intent intent = new Intent(context, AntarPryantarDashaActivity.class);
        Bundle extras = BundleBuilder.create()
                .putString("selectedMahaDashaItemPlanet", selectedMahadashaItemPlanet)
                .putString("dashaType", "antarDasha")
                .putString("title", "\u0905\u0928\u094d\u0924\u0930\u094d\u0926\u0936\u093e").build();
        intent.putExtras(extras);
        return intent;
    }

    /**
     * Builds the prayantarDasha intent. It adds the antardasha planet, which onCreate stores in
     * antarPlanet for the DashaFilter request.
     */
    public static Intent createPrayantarIntent(Context context, String selectedMahadashaItemPlanet,
                                               String antarDashaPlanet) {
        Intent intent = new Intent(context, AntarPryantarDashaActivity.class);
        Bundle extras = BundleBuilder.create()
                .putString("selectedMahaDashaItemPlanet", selectedMahadashaItemPlanet)
                .putString("selectedAntarDashaItemPlanet", antarDashaPlanet)
                .putString("dashaType", "prayantarDasha")
                .putString("title", "\u092a\u0930\u094d\u092f\u0928\u094d\u0924\u0930\u094d\u0926\u0936\u093e").build();

        intent.putExtras(extras);
        return intent;
    }


    @Override
    public void setCurrentIndex(int position) {
        currentPosition = position;
    }

    /**
     * Sets the title to the planet at currentPosition followed by the suffix; for planet "Sun" and
     * suffix S the title becomes "Sun S". If dashaList is null or has no entry at currentPosition,
     * the exception is printed and the title keeps its previous text.
     */
    public void setTitleSuffix(String suffix) {
        try {

            String planet = dashaList.get(currentPosition).planet;
            mToolbarTitle.setText(planet + " " + suffix);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showHoroscopes(ArrayList<DashaPeriod> antarDashaList) {
        // The list and the adapter are replaced together, so arrow and title lookups index the
        // same list the pager shows.
        dashaList = antarDashaList;
        pagerAdapter = new DashaPagerAdapter(getSupportFragmentManager(), antarDashaList, mahaPlanet,
                "antarDasha");
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // The title for the starting page is set directly by setTitleSuffix below.
        mViewPager.setCurrentItem(currentPosition);
        setTitleSuffix("\u0905\u0928\u094d\u0924\u0930\u094d\u0926\u0936\u093e");
        showContent();
    }

    @Override
    public void showForecast(ArrayList<DashaPeriod> pratyantarDashaList) {
        dashaList = pratyantarDashaList;
        // Unlike showHoroscopes, this adapter also receives antarPlanet and the prayantarDasha
        // type.
        pagerAdapter = new DashaPagerAdapter(getSupportFragmentManager(), pratyantarDashaList, mahaPlanet, antarPlanet,
                "prayantarDasha");
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPager.setCurrentItem(currentPosition);
        setTitleSuffix("\u092a\u0930\u094d\u092f\u0928\u094d\u0924\u0930\u094d\u0926\u0936\u093e");
        showContent();
    }

    @Override
    public void showError() {
        showErrorState();
    }

    /**
     * Chooses arrows by position within dashaList. With 9 periods, page 0 shows only the right
     * arrow, pages 1 to 7 show both, and page 8 shows only the left. With a single period, page 0
     * takes the first branch and shows only the right arrow. A null fragment or list is caught,
     * printed and ignored.
     */
    public void updateArrowVisibility(int position) {
        try {

            DashaFragment dashaFragment =
                    (DashaFragment) pagerAdapter.getFragment(position);
            if (position == 0) {
                dashaFragment.showRightArrowOnly();
            } else if (position > 0 && position < dashaList.size() - 1) {
                dashaFragment.showBothArrows();
            } else if (position == dashaList.size() - 1) {
                dashaFragment.showLeftArrowOnly();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProfileUpdated() {
        // Chooses the request for the current mode. Both requests pass HttpConstants.apiSecret,
        // and only prayantarDasha filters by both planets.
        switch (dashaType) {
            case "antarDasha":
                presenter.loadHoroscope(HttpConstants.apiSecret, new MahadashaFilter(mahaPlanet));
                break;
            case "prayantarDasha":
                presenter.loadForecast(HttpConstants.apiSecret, new DashaFilter(mahaPlanet,
                        antarPlanet));

                break;
        }
    }

    public void showLoading() {
        mProgressView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        errorTv.setVisibility(View.GONE);
    }

    /**
     * Only onPageSelected acts. It refreshes the arrows and rebuilds the title from the selected
     * fragment's planet plus the suffix for the current mode.
     */
    ViewPager.OnPageChangeListener pageChangeListener =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        updateArrowVisibility(position);

                        DashaFragment dashaFragment =
                                (DashaFragment) pagerAdapter.getFragment(position);
                        // Any type other than antarDasha gets the prayantar suffix here.
                        if (dashaType.equals("antarDasha")) {
                            mToolbarTitle.setText(dashaFragment.getDashaPlanet()
                                    + " \u0905\u0928\u094d\u0924\u0930\u094d\u0926\u0936\u093e");
                        } else {
                            mToolbarTitle.setText(dashaFragment.getDashaPlanet()
                                    + " \u092a\u0930\u094d\u092f\u0928\u094d\u0924\u0930\u094d\u0926\u0936\u093e");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };

    @Override
    public void onListScrolledUp() {
        try {
            if (dashaType.equals("antarDasha")) {
                mFloatingActionButton.show();
            } else {
                mFloatingActionButton.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onListScrolledDown() {
        try {
            mFloatingActionButton.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNextPeriod() {
        try {
            // Steps from the pager's current item rather than from currentPosition, because swipes
            // do not update currentPosition.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviousPeriod() {
        try {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showContent() {
        mProgressView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        errorTv.setVisibility(View.GONE);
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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antar_dasha);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        // The intent must come from createAntarIntent or createPrayantarIntent, which always put
        // extras. Without extras the bundle is null and the reads below throw.
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title", "");
        if (!title.isEmpty()) {
            mToolbarTitle.setText(title);
        }

        dashaType = bundle.getString("dashaType", "");
        mahaPlanet = bundle.getString("selectedMahaDashaItemPlanet", "");

        // antarPlanet is read, and the button hidden, only in prayantarDasha mode.
        if (dashaType.equals("prayantarDasha")) {
            try {
                antarPlanet = bundle.getString("selectedAntarDashaItemPlanet", "");
                mFloatingActionButton.hide();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The view is attached before any presenter call. showLoading runs first so the pager and
        // error text stay hidden until a result or an error arrives.
        presenter = new HoroscopePresenterImpl();
        presenter.attachView(this);
        showLoading();
        // The list is requested only from onProfileUpdated, so nothing loads until the presenter
        // reports this profile update.
        presenter.updateProfile(mahaPlanet, HttpConstants.apiSecret, presenter.getProfile());
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // Detaches the view that was attached to the presenter in onCreate.
            presenter.detachView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.calender_fab)
    public void onFabclick() {
        try {
            // In antarDasha mode this opens the activity again in prayantarDasha mode. It keeps
            // the same mahadasha planet and uses the planet of the page currently shown.
            if (dashaType.equals("antarDasha")) {
                DashaFragment dashaFragment =
                        (DashaFragment) pagerAdapter.getFragment(mViewPager.getCurrentItem());
                Intent antarIntent =
                        createPrayantarIntent(this, mahaPlanet,
                                dashaFragment.getDashaPlanet());
                startActivity(antarIntent);
            } else {
                Toast.makeText(this, "Not Implemented", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by showError. It hides both the loading view and the pager, so only the error text
     * remains.
     */
    public void showErrorState() {
        mProgressView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        errorTv.setVisibility(View.VISIBLE);
    }
}
