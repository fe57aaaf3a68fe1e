/*
 * Builds a scrollable tab strip over a ViewPager, with a fixed "About Me" tab first and then one
 * tab per category label stored as JSON in preferences for the current user. onCreate reads the
 * requested tab position, the category name and the user key. onCreateView decodes the two stored
 * label lists, merges them, builds the titles and opens the tab whose title matches the category
 * name. reloadTabs repeats the merge and swaps in a new adapter, so it can only run while the
 * views are bound, between onCreateView and onDestroyView.
 */
package com.calrolix.astrology.tellmyluck.view.predictionBottomTab;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.model.Label;
import com.calrolix.astrology.tellmyluck.prefs.BundleBuilder;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.view.adapter.CalrolixPagerAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PredictionFragment extends Fragment {

    public static final String TAG = PredictionFragment.class.getSimpleName();
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    CalrolixPagerAdapter pagerAdapter;
    /**
     * Both lists start empty, so a missing or empty preference string leaves an empty list rather
     * than null.
     */
    ArrayList<Label> savedPredictions = new ArrayList<>(), allPredictions = new ArrayList<>();
    /**
     * Filled in onCreate, which runs before onCreateView reads the stored lists with it.
     */
    String userKey = "";
    Unbinder unbinder;
    /**
     * Starts as the position passed in the arguments and may be replaced by a title match in
     * onCreateView.
     */
    int selectedPosition = 0;
    String categoryName = "";
    ArrayList<String> tabTitles = new ArrayList<>();

    public static PredictionFragment newInstance(int selectionPosition, String mCategoryName) {
        PredictionFragment fragment = new PredictionFragment();
        Bundle bundle = BundleBuilder.create().
                putInt("categorySelectionPosition", selectionPosition).putString("mCategoryName", mCategoryName).build();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_prediction, container, false);
        try {
            unbinder = ButterKnife.bind(this, view);
            // The TypeToken gives Gson the generic List<Label> type, which a plain class literal
            // cannot express.
            Type listType = new TypeToken<List<Label>>() {
            }.getType();
            String savedCategories = PreferenceStore.getSimpleCategoryName(userKey);
            if (!savedCategories.isEmpty())
                savedPredictions = new Gson().fromJson(savedCategories, listType);
            String allCategories = PreferenceStore.getSpecialCategoryName(userKey);
            if (!allCategories.isEmpty())
                allPredictions = new Gson().fromJson(allCategories, listType);
            // List every category once, with the saved ones moved to the end
            allPredictions.removeAll(savedPredictions);
            allPredictions.addAll(savedPredictions);
            tabTitles.clear();
            tabTitles.add("About Me");
            for (int i = 0; i < allPredictions.size(); i++) {
                Label label = allPredictions.get(i);
                String tabName = label.text;
                // The +1 allows for "About Me" at index 0: a match at list index 2 opens tab 3.
                // With no match the argument position is kept, and with several matches the last
                // one wins.
                selectedPosition = categoryName.equals(tabName) ? (i + 1) : selectedPosition;
                tabTitles.add(tabName);
            }
            pagerAdapter = new CalrolixPagerAdapter(getChildFragmentManager(), tabTitles);
            pager.setAdapter(pagerAdapter);
            // Keeps two pages on each side of the current one alive, so near tabs are not rebuilt
            // on every swipe.
            pager.setOffscreenPageLimit(2);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setupWithViewPager(pager);
            // Runs after setupWithViewPager so the tab strip already mirrors the adapter when the
            // page changes.
            pager.setCurrentItem(selectedPosition);
        } catch (Exception e) {
            // Any failure is logged and the inflated view is still returned, possibly with no
            // adapter set.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return view;
    }

    /**
     * Unlike onCreateView this has no try block and neither recomputes nor applies
     * selectedPosition. A null pager, before binding or after unbinding, throws to the caller.
     */
    public void reloadTabs() {
        tabTitles.clear();
        Type listType = new TypeToken<List<Label>>() {
        }.getType();
        String savedCategories = PreferenceStore.getSimpleCategoryName(userKey);
        if (!savedCategories.isEmpty())
            savedPredictions = new Gson().fromJson(savedCategories, listType);
        String allCategories = PreferenceStore.getSpecialCategoryName(userKey);
        if (!allCategories.isEmpty())
            allPredictions = new Gson().fromJson(allCategories, listType);
        allPredictions.removeAll(savedPredictions);
        allPredictions.addAll(savedPredictions);
        tabTitles.add("About Me");
        for (Label label : allPredictions) {
            tabTitles.add(label.text);
        }
        pagerAdapter = new CalrolixPagerAdapter(getChildFragmentManager(), tabTitles);
        pager.setAdapter(pagerAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                // The cast unboxes an Integer, so a bundle without this key throws; the catch
                // below logs it and the fields keep their defaults.
                selectedPosition = (int) getArguments().get("categorySelectionPosition");
                categoryName = (String) getArguments().get("mCategoryName");
            }
            userKey = PreferenceStore.getLatestUserShown();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
            // If binding failed in onCreateView, unbinder is null and the resulting exception is
            // only printed.
            unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // getActivity() can be null here; the catch below absorbs that.
            AnalyticsLogger.logWarning(R.string.prediction_screen, getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
