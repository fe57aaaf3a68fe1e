/*
 * Shows the categories stored for the most recently shown user as a two-column grid and opens the
 * prediction screen for a tapped category. onCreate reads the user key and two JSON label lists
 * from PreferenceStore and merges them into categories. onCreateView, which the fragment lifecycle
 * runs after onAttach and onCreate, sets the host's title, builds the grid and hands categories to
 * CategoryAdapter, whose taps come back through onItemClick. The host must implement
 * OnTitleListener. Failures in these steps are logged and swallowed, so the screen can show a
 * partial or empty grid.
 */
package com.calrolix.astrology.tellmyluck.view.categoryGrid;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.model.Label;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.view.MainPredictionCategoryActivity;
import com.calrolix.astrology.tellmyluck.view.adapter.category.CategoryAdapter;
import com.calrolix.astrology.tellmyluck.view.widgets.decoration.GridSpacingItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CategoryGridFragment extends Fragment implements CategoryAdapter.ItemClickListener {
    public static final String TAG = CategoryGridFragment.class.getSimpleName();

    @BindView(R.id.category_grid_recycler_view)
    RecyclerView categoryRecyclerView;
    /**
     * Application context, assigned in onCreateView.
     */
    Context context;

    ArrayList<Label> savedCategories = new ArrayList<>();

    /**
     * After onCreate: labels from the special list that are not saved, followed by the saved
     * labels.
     */
    ArrayList<Label> categories = new ArrayList<>();
    String userKey;

    private Unbinder unbinder;
    OnTitleListener titleListener;

    public static CategoryGridFragment newInstance() {
        return new CategoryGridFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_grid, container, false);
        try {
            unbinder = ButterKnife.bind(this, view);
            context = getActivity().getApplicationContext();
            // The title comes from the Calrolix stored under userKey. Any exception from here on
            // skips the rest of the grid setup.
            Calrolix calrolix = new Gson().fromJson(PreferenceStore.getValue(userKey), Calrolix.class);

            titleListener.setTitle(calrolix.userName);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            categoryRecyclerView.setLayoutManager(gridLayoutManager);

            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.grid_layout_margin);
            // The span count of 2 matches the GridLayoutManager's column count above.
            categoryRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacingInPixels, false, 0));
            categoryRecyclerView.setHasFixedSize(true);

            // The adapter receives the categories list that onCreate has already filled.
            CategoryAdapter categoryAdapter = new CategoryAdapter(getContext(), categories, this);
            categoryRecyclerView.setAdapter(categoryAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
        }

        return view;
    }

    @Override
    public void onItemClick(int position, String title) {
        try {
            // Positions are zero-based while the category number passed on is one-based, so the
            // first tile sends 1 and the third sends 3.
            getContext().startActivity(MainPredictionCategoryActivity.createCategoryIntent(getContext(), position + 1, PreferenceStore.isQnaService(PreferenceStore.getLatestUserShown()), "CategoryGrid"));
            AnalyticsLogger.logEventWithParam(R.string.category_grid_item_click, R.string.category, title, getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checked on attach so a host without the listener fails immediately rather than when
        // onCreateView sets the title.
        if (!(context instanceof OnTitleListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnCategoryGridFragmentAttachListener");
        }
        titleListener = (OnTitleListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // This key selects the user whose calrolix, saved labels and special labels are read
            // here and in onCreateView.
            userKey = PreferenceStore.getLatestUserShown();
            Type labelEnumType = new TypeToken<List<Label>>() {
            }.getType();
            String labelSimple = PreferenceStore.getSimpleCategoryName(userKey);

            // An empty stored string keeps the empty default list.
            if (!labelSimple.isEmpty())
                savedCategories = new Gson().fromJson(labelSimple, labelEnumType);
            String labelReport = PreferenceStore.getSpecialCategoryName(userKey);

            if (!labelReport.isEmpty())
                categories = new Gson().fromJson(labelReport, labelEnumType);
            // move the saved categories to the end of the list
            categories.removeAll(savedCategories);
            // Matching uses Label.equals. With categories [A, B, C] and saved [B] the result is
            // [A, C, B]; a saved label missing from categories is appended too.
            categories.addAll(savedCategories);
        } catch (Exception ex) {
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
            // Releases the views bound in onCreateView; the binding cannot be reused afterwards.
            unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            AnalyticsLogger.logWarning(R.string.category_grid_screen, getActivity().getApplicationContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The host receives the selected user's name through this callback.
     */
    public interface OnTitleListener {
        void setTitle(String title);
    }
}
