/*
 * Shows a user's dasha periods as swipeable pages and keeps the hosting activity's title in step
 * with the visible page. When the view is created, the fragment attaches itself to the presenter,
 * shows a loading state and asks the presenter to load periods for a request the presenter builds.
 * The presenter answers through showPeriods or showError, and may call highlightPeriod to pick the
 * starting page. The host, reached through MyLifeListener, receives title changes and drives
 * paging through nextPage and previousPage.
 */
package com.calrolix.astrology.tellmyluck.view.myLifeBottomTab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrolix.astrology.tellmyluck.HttpConstants;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.BirthRequest;
import com.calrolix.astrology.tellmyluck.model.DashaPeriod;
import com.calrolix.astrology.tellmyluck.mvp.period.PeriodContract;
import com.calrolix.astrology.tellmyluck.mvp.period.PeriodPresenterImpl;
import com.calrolix.astrology.tellmyluck.view.DashaFragment;
import com.calrolix.astrology.tellmyluck.view.adapter.MahaDashaPagerAdapter;

import java.util.ArrayList;

public class MyLifeFragment extends Fragment implements PeriodContract.PeriodView {

    public static final String TAG = MyLifeFragment.class.getSimpleName();
    PeriodContract.PeriodPresenter presenter;
    ArrayList<DashaPeriod> items;
    /**
     * Starting page for the pager. It is set only by highlightPeriod, and swipes do not change it.
     */
    int currentPage = 0;
    MahaDashaPagerAdapter adapter;
    /**
     * Host activity, cast in onAttach. It receives every title update.
     */
    MyLifeListener listener;
    private Unbinder unbinder;
    @BindView(R.id.dasha_view_pager)
    ViewPager mViewPager;

    @BindView(R.id.progress_view_ll)
    LinearLayout mProgressView;
    @BindView(R.id.error_tv)
    TextView errorTv;
    // Only page selection is handled: it updates the page state and the title
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // updateFragmentState and getDashaText catch their own exceptions, so this catch only
            // covers the listener call.
            try {
                updateFragmentState(position);
                listener.onTitleChanged(getDashaText(position));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * presenter must already be set by onCreate, or attachView throws. The view is attached before
     * loading so the presenter has something to call back. The loading state stays until
     * showPeriods or showError runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_life_fragment, container, false);
        // Binding must come before showLoading, because that method touches the bound views.
        unbinder = ButterKnife.bind(this, view);
        presenter.attachView(this);
        showLoading();
        String apiSecret = HttpConstants.apiSecret;
        BirthRequest data = presenter.buildRequest();
        presenter.loadPeriods(apiSecret, data);
        return view;
    }

    @Override
    public void showError() {
        showErrorView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host hears about this fragment here, before onCreate and before any view exists.
            listener = (MyLifeListener) context;
            listener.onFragmentReady(this);
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }

    }


    @Override
    public void showPeriods(ArrayList<DashaPeriod> periods) {
        // items is kept so updateFragmentState can check bounds and notifyTitle can read planet
        // names.
        this.items = periods;
        adapter = new MahaDashaPagerAdapter(getChildFragmentManager(), periods);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPager.setCurrentItem(currentPage);
        // The title is read from the data, not from a page fragment, so it can be sent before the
        // pages have been built.
        notifyTitle();
        showContent();
    }

    /**
     * showContent, showErrorView and showLoading each leave exactly one of progress, pager and
     * error visible.
     */
    public void showContent() {
        mProgressView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        errorTv.setVisibility(View.GONE);
    }

    public void showErrorView() {
        mProgressView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        errorTv.setVisibility(View.VISIBLE);
    }

    /**
     * Returns "" when there is no adapter yet or the current page has no DashaFragment, because
     * the failure is only printed.
     */
    public String getCurrentDashaText() {
        String currentDashaTitle = "";
        try {
            DashaFragment dashaFragment = (DashaFragment) adapter.getFragment(mViewPager.getCurrentItem());
            currentDashaTitle = dashaFragment.getDashaPlanet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentDashaTitle;
    }


    public void nextPage() {
        try {
            // ViewPager keeps the index within its pages, so on the last page this stays put.
            // previousPage on page 0 behaves the same way.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void previousPage() {
        try {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showLoading() {
        mProgressView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        errorTv.setVisibility(View.GONE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PeriodPresenterImpl();
    }

    @Override
    public void highlightPeriod(int position) {
        // Only the index is stored. It takes effect at the next showPeriods or notifyTitle.
        currentPage = position;
    }

    public void notifyTitle() {
        try {
            // With items null or currentPage outside its range, the exception is printed and no
            // title is sent.
            listener.onTitleChanged(items.get(currentPage).planet);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With one period, position 0 gets only showRightArrowOnly. Positions outside 0..size-1 change
     * nothing.
     */
    public void updateFragmentState(int position) {
        try {
            // For example, with 3 periods: page 0 shows only the right arrow, page 1 shows both
            // arrows and page 2 shows only the left arrow.
            DashaFragment dashaFragment = (DashaFragment) adapter.getFragment(position);
            if (position == 0) {
                dashaFragment.showRightArrowOnly();
            } else if (position > 0 && position < items.size() - 1) {
                dashaFragment.showBothArrows();
            } else if (position == items.size() - 1) {
                dashaFragment.showLeftArrowOnly();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getDashaText(int position) {
        String dashaText = "";
        try {
            DashaFragment dashaFragment = (DashaFragment) adapter.getFragment(position);
            // Works like getCurrentDashaText but for any position, and returns "" on failure.
            dashaText = dashaFragment.getDashaPlanet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dashaText;
    }

    /**
     * If super.onDestroyView() or unbind throws, the presenter stays attached.
     */
    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
            unbinder.unbind();
            // The presenter is detached only after the views have been unbound.
            presenter.detachView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The host activity must implement this interface. onFragmentReady is called from onAttach,
     * and onTitleChanged on each page selection and in notifyTitle.
     */
    public interface MyLifeListener {
        void onTitleChanged(String message);

        void onFragmentReady(Fragment fragment);
    }

}
