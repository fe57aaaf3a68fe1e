/*
 * Shows the category items for one dasha period, with the "dashaType" argument picking the level:
 * mahaDasha, antarDasha or prayantarDasha. The static factories put the period, the parent planets
 * and the position among sibling periods into the arguments. onCreate() reads them back and
 * creates the search presenter. onCreateView() then binds the views, shows the formatted period
 * and the arrows, switches to the progress state and asks the presenter for the items, which come
 * back through showResults() or showError(). Arrow clicks and list scrolling go to the host
 * activity through OnDashaInteractionListener, and a tapped category opens CategoryActivity.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.HttpConstants;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.CategoryItem;
import com.calrolix.astrology.tellmyluck.model.DashaPeriod;
import com.calrolix.astrology.tellmyluck.model.FilterSettings;
import com.calrolix.astrology.tellmyluck.mvp.search.SearchContract;
import com.calrolix.astrology.tellmyluck.mvp.search.SearchPresenterImpl;
import com.calrolix.astrology.tellmyluck.prefs.BundleBuilder;
import com.calrolix.astrology.tellmyluck.common.DateUtils;
import com.calrolix.astrology.tellmyluck.view.adapter.category.CategoryAdapter;
import com.calrolix.astrology.tellmyluck.view.category.CategoryActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DashaFragment extends Fragment implements
        SearchContract.SearchView, CategoryAdapter.CategoryClickListener {

    /**
     * Set in onCreate(), defaulting to "" when the argument is missing.
     */
    String dashaType;
    /**
     * Parent planet names, filled only for the levels that need them: mahadashaPlanet for antar
     * and prayantar, antardashaPlanet for prayantar only. Otherwise they stay "".
     */
    String mahadashaPlanet = "";
    String antardashaPlanet = "";
    /**
     * The period this page shows. Its planet picks the items to load, and its period string
     * becomes the header text.
     */
    DashaPeriod dashaModel;
    SearchContract.SearchPresenter presenter;
    /**
     * The host activity, cast in onAttach(), which throws when the host does not implement the
     * interface.
     */
    OnDashaInteractionListener listener;
    /**
     * Index of this period among its siblings, alongside the index of the last one.
     * updateArrowVisibility() compares the two.
     */
    int currentPosition = 0;
    int lastPosition = 0;
    private Unbinder unbinder;

    @BindView(R.id.category_recycler_view)
    RecyclerView categoryRecyclerView;

    @BindView(R.id.period_text_card_view)
    CardView mPeriodTxtCardView;

    @BindView(R.id.progress_view_ll)
    LinearLayout progressLl;

    @BindView(R.id.error_tv)
    TextView errorTv;

    @BindView(R.id.left_arrow)
    ImageView leftArrowIv;

    @BindView(R.id.right_arrow)
    ImageView rightArrowIv;

    @BindView(R.id.period_tv)
    TextView timePeriodTextView;

    /**
     * These keys are read back in onCreate(), including the "currentPositon" and "lastPositon" spellings.
     * They must match there exactly, or onCreate() falls back to 0 and "".
     */
    public static DashaFragment newMahaDashaInstance(DashaPeriod mahadashaModelItem, int currentPosition, int lastPosition) {
        DashaFragment fragment = new DashaFragment();
        Bundle args = BundleBuilder.create()
                .putSerializable("mahaDashaModelItem", mahadashaModelItem)
                .putString("dashaType", "mahaDasha")
                .putInt("currentPositon", currentPosition)
                .putInt("lastPositon", lastPosition)
                .build();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The mahadasha planet passed here is the parent of this period and goes first in the
     * FilterSettings built in onCreateView().
     */
    public static DashaFragment newAntarDashaInstance(DashaPeriod antarDashaModelItem, String selectedMahadashaItemPlanet, int currentPosition, int lastPosition) {
        DashaFragment fragment = new DashaFragment();
        Bundle args = BundleBuilder.create()
                .putSerializable("antarDashaModelItem", antarDashaModelItem)
                .putString("selectedMahadashaItemPlanet", selectedMahadashaItemPlanet)
                .putString("dashaType", "antarDasha")
                .putInt("currentPositon", currentPosition)
                .putInt("lastPositon", lastPosition)
                .build();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Prayantar stores its period under "antarDashaModelItem", and the "prayantarDasha" branch in
     * onCreate() reads that same key.
     */
    public static DashaFragment newPrayantarDashaInstance(DashaPeriod antarDashaModelItem, String selectedMahadashaItemPlanet, String selectedAntardashaItemPlanet, int currentPosition, int lastPosition) {
        DashaFragment fragment = new DashaFragment();
        Bundle args = BundleBuilder.create()
                .putSerializable("antarDashaModelItem", antarDashaModelItem)
                .putString("selectedMahadashaItemPlanet", selectedMahadashaItemPlanet)
                .putString("selectedAntardashaItemPlanet", selectedAntardashaItemPlanet)
                .putString("dashaType", "prayantarDasha")
                .putInt("currentPositon", currentPosition)
                .putInt("lastPositon", lastPosition)
                .build();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dasha_fragment_layout, container, false);
        // Must run before the view helpers below, which use the bound fields.
        unbinder = ButterKnife.bind(this, view);
        // Relies on presenter, dashaType and dashaModel having been set in onCreate().
        presenter.attachView(this);
        // Throws if dashaModel.period has no " - " separator, since getTimePeriodText() reads two
        // parts.
        timePeriodTextView.setText(getTimePeriodText());
        updateArrowVisibility();
        // The progress state stays until the presenter calls showResults() or showError().
        showProgress();
        // FilterSettings gets the parent planets first and this period's planet last. A mahadasha
        // filter holds one planet, an antardasha filter holds the mahadasha planet and this
        // planet, and a prayantardasha filter holds all three.
        if (dashaType.equals("mahaDasha")) {
            presenter.loadMahadashaQna(HttpConstants.apiSecret, new FilterSettings(dashaModel.planet));
        } else if (dashaType.equals("antarDasha")) {
            presenter.loadAntarQna(HttpConstants.apiSecret, new FilterSettings(mahadashaPlanet, dashaModel.planet));
        } else if (dashaType.equals("prayantarDasha")) {
            presenter.loadPratyantarQna(HttpConstants.apiSecret, new FilterSettings(mahadashaPlanet, antardashaPlanet, dashaModel.planet));
        }
        return view;
    }

    /**
     * Also reached from showResults() when the list is empty. The period card stays visible, so
     * the header and arrows remain usable.
     */
    @Override
    public void showError() {
        mPeriodTxtCardView.setVisibility(View.VISIBLE);
        progressLl.setVisibility(View.GONE);
        categoryRecyclerView.setVisibility(View.GONE);
        errorTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDashaInteractionListener) {
            listener = (OnDashaInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCategorySelected(CategoryItem item) {
        // Only the item name and the formatted period text go into the intent. The item itself is
        // stored in the static AppConstants.selectedCategory.
        AppConstants.selectedCategory = item;
        // The period text is the formatted "dd MMM yyyy - dd MMM yyyy" header shown on this page.
        Intent intent = CategoryActivity.newIntent(getContext(), item.name, timePeriodTextView.getText().toString());
        getContext().startActivity(intent);
    }

    @Override
    public void showResults(ArrayList<CategoryItem> items) {
        // A null list throws here, and an empty one shows the error state instead of an empty
        // list.
        if (!items.isEmpty()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            categoryRecyclerView.setHasFixedSize(true);
            categoryRecyclerView.setLayoutManager(layoutManager);
            categoryRecyclerView.setAdapter(new CategoryAdapter(getContext(), items, this));
            // Adds the scrollListener instance, which reports scroll direction to the host.
            categoryRecyclerView.addOnScrollListener(scrollListener);
            showCategoryList();
        } else {
            showError();
        }
    }


    public void showBothArrows() {
        rightArrowIv.setVisibility(View.VISIBLE);
        leftArrowIv.setVisibility(View.VISIBLE);
    }

    public void showRightArrowOnly() {
        rightArrowIv.setVisibility(View.VISIBLE);
        leftArrowIv.setVisibility(View.GONE);
    }

    public void showLeftArrowOnly() {
        rightArrowIv.setVisibility(View.GONE);
        leftArrowIv.setVisibility(View.VISIBLE);
    }

    /**
     * showProgress(), showCategoryList() and showError() each set all four content views. After
     * any of them exactly one of progress, list and error is visible, and the period card shows in
     * all three.
     */
    public void showProgress() {
        mPeriodTxtCardView.setVisibility(View.VISIBLE);
        progressLl.setVisibility(View.VISIBLE);
        categoryRecyclerView.setVisibility(View.GONE);
        errorTv.setVisibility(View.GONE);
    }

    public void showCategoryList() {
        mPeriodTxtCardView.setVisibility(View.VISIBLE);
        progressLl.setVisibility(View.GONE);
        categoryRecyclerView.setVisibility(View.VISIBLE);
        errorTv.setVisibility(View.GONE);
    }

    /**
     * Arrow clicks only tell the host. Moving to the neighbouring period is left to the listener.
     */
    @OnClick(R.id.left_arrow)
    public void onLeftArrowClick() {
        try {
            listener.onPreviousPeriod();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.right_arrow)
    public void onRightArrowClick() {
        try {
            listener.onNextPeriod();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDashaPlanet() {
        return dashaModel.planet;
    }

    /**
     * With lastPosition 4, position 0 shows only the right arrow, positions 1 to 3 show both, and
     * position 4 shows only the left. With a single period both values are 0 and the first branch
     * wins, so the right arrow still shows. A position outside 0..lastPosition changes nothing,
     * and the arrows keep their layout visibility.
     */
    public void updateArrowVisibility() {
        if (currentPosition == 0) {
            showRightArrowOnly();
        } else if (currentPosition < lastPosition) {
            showBothArrows();
        } else if (currentPosition == lastPosition) {
            showLeftArrowOnly();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here so it exists when onCreateView() attaches it.
        presenter = new SearchPresenterImpl();
        // Without arguments dashaType stays null, and onCreateView() then throws on
        // dashaType.equals.
        if (getArguments() != null) {
            dashaType = getArguments().getString("dashaType", "");
            currentPosition = getArguments().getInt("currentPositon", 0);
            lastPosition = getArguments().getInt("lastPositon", 0);

            // A type outside the three cases leaves dashaModel null, and onCreateView() then
            // throws when it reads the period.
            switch (dashaType) {
                case "mahaDasha":
                    dashaModel = (DashaPeriod) getArguments().getSerializable("mahaDashaModelItem");
                    break;
                case "antarDasha":
                    dashaModel = (DashaPeriod) getArguments().getSerializable("antarDashaModelItem");
                    mahadashaPlanet = getArguments().getString("selectedMahadashaItemPlanet", "");
                    break;
                case "prayantarDasha":
                    dashaModel = (DashaPeriod) getArguments().getSerializable("antarDashaModelItem");
                    mahadashaPlanet = getArguments().getString("selectedMahadashaItemPlanet", "");
                    antardashaPlanet = getArguments().getString("selectedAntardashaItemPlanet", "");
                    break;
            }
        }
    }

    /**
     * Splits the period at " - " and parses each half through DateUtils with the pattern "EEE MMM
     * dd HH:mm:ss z yyyy". Both dates are formatted as "dd MMM yyyy" in English and joined by " -
     * ". Only the first two parts are used, and fewer than two throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getTimePeriodText() {
        // period holds "start - end", each part in Date.toString() form
        String period = dashaModel.period;
        String[] strings = period.split(" - ");
        String start = strings[0];
        String end = strings[1];
        Date startDate = DateUtils.parseCalendar(start, "EEE MMM dd HH:mm:ss z yyyy").getTime();
        Date endDate = DateUtils.parseCalendar(end, "EEE MMM dd HH:mm:ss z yyyy").getTime();
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        return format.format(startDate) + " - " + format.format(endDate);
    }

    /**
     * Reports direction on every scroll callback: dy greater than 0 counts as scrolling down, and
     * dy of 0 or less counts as up. RecyclerView also calls onScrolled with dy 0 after a layout
     * pass, which reaches the host as onListScrolledUp().
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            try {
                if (dy > 0) {
                    listener.onListScrolledDown();
                } else {
                    listener.onListScrolledUp();
                }
                super.onScrolled(recyclerView, dx, dy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    @Override
    public void onDestroyView() {
        try {
            // unbind() comes before detachView(). If unbind() throws, for example on a second
            // call, the catch skips detachView().
            super.onDestroyView();
            unbinder.unbind();
            presenter.detachView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the host activity. onNextPeriod() and onPreviousPeriod() come from the
     * arrows, and the two scroll methods come from scrollListener.
     */
    public interface OnDashaInteractionListener {
        void onNextPeriod();
        void onPreviousPeriod();
        void onListScrolledUp();
        void onListScrolledDown();
    }

}
