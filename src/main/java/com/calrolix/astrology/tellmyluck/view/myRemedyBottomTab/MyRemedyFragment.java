/*
 * Shows the remedies stored for the most recently shown user, as a list, or an empty-state layout
 * when there are none. onCreate collects them from JSON in PreferenceStore: a simple-remedy list,
 * a good and a bad entry for each special category, then two period entries. onCreateView binds
 * the views and fills the list. While the view is resumed, a broadcast receiver listens for an
 * update action, reloads the data and redraws. Tapping a question logs an analytics event and
 * opens PredictionDetailActivity.
 */
package com.calrolix.astrology.tellmyluck.view.myRemedyBottomTab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.model.CategoryAnswer;
import com.calrolix.astrology.tellmyluck.model.Label;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.view.PredictionDetailActivity;
import com.calrolix.astrology.tellmyluck.view.adapter.remedy.PurchasedQuestionAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyRemedyFragment extends Fragment implements PurchasedQuestionAdapter.RemedyAdapterListener {


    public static final String TAG = MyRemedyFragment.class.getSimpleName();
    @BindView(R.id.no_remedy_layout)
    LinearLayout noRemedyLl;
    @BindView(R.id.question_recycler_view)
    RecyclerView questionRecyclerView;
    /**
     * Starts empty. It is replaced in onCreate and on each update broadcast.
     */
    ArrayList<CategoryAnswer> remedies = new ArrayList<>();
    /**
     * Non-null from registration in onResume until onDestroyView unregisters it, so it doubles as
     * the "registered" flag.
     */
    MyRemedyFragment.QuestionUpdateReceiver receiver;
    private Unbinder unbinder;
    private MyRemedyListener listener;


    /**
     * Takes no arguments, because all data comes from PreferenceStore.
     */
    public static MyRemedyFragment newInstance() {
        MyRemedyFragment fragment = new MyRemedyFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If inflating fails, null is returned and no UI is shown. If showRemedies fails after
        // binding, the view is still returned.
        View view = null;
        try {
            view = inflater.inflate(R.layout.fragment_my_remedy, container, false);
            unbinder = ButterKnife.bind(this, view);
            showRemedies();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MyRemedyListener, otherwise attaching throws.
        if (context instanceof MyRemedyFragment.MyRemedyListener) {
            listener = (MyRemedyFragment.MyRemedyListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement MyRemedyListener");
        }
    }

    @Override
    public void onQuestionClick(String category, Question question) {
        try {
            AnalyticsLogger.logEvent(R.string.my_remedy_question_click, getActivity().getApplicationContext());
            // TAG is passed so the detail screen receives this fragment as the caller. If there is
            // no activity or context, the exception is only printed.
            Intent intent = PredictionDetailActivity.createIntent(getContext(), question, category, TAG);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Result order: the simple remedies, then a good and a bad entry for each special category in
     * list order, then the period entry, then the next-period entry. Any empty JSON string is
     * skipped.
     */
    public ArrayList<CategoryAnswer> loadRemedies() {
        String uuid = PreferenceStore.getLatestUserShown();
        ArrayList<CategoryAnswer> simpleRemedyList = new ArrayList<>();
        String simpleRemediesJson = PreferenceStore.getSimpleRemediesCategory(uuid);
        if (!simpleRemediesJson.isEmpty()) {
            simpleRemedyList = new Gson().fromJson(simpleRemediesJson, new TypeToken<List<CategoryAnswer>>() {
            }.getType());
        }
        ArrayList<Label> specialCategoryList = new ArrayList<>();
        String specialCategoriesJson = PreferenceStore.getSpecialCategoryName(uuid);
        if (!specialCategoriesJson.isEmpty()) {
            specialCategoryList = new Gson().fromJson(specialCategoriesJson, new TypeToken<List<Label>>() {
            }.getType());
        }
        for (Label category : specialCategoryList) {
            // Category names become keys by replacing spaces, so "Career Growth" is looked up as
            // "Career_Growth" for the given user.
            String goodRemedyJson = PreferenceStore.getGoodRemedyCategory(category.text.replace(" ", "_"), uuid);
            if (!goodRemedyJson.isEmpty()) {
                CategoryAnswer item = new Gson().fromJson(goodRemedyJson, CategoryAnswer.class);
                simpleRemedyList.add(item);
            }
            String badRemedyJson = PreferenceStore.getBadRemedyCategory(category.text.replace(" ", "_"), uuid);
            if (!badRemedyJson.isEmpty()) {
                CategoryAnswer item = new Gson().fromJson(badRemedyJson, CategoryAnswer.class);
                simpleRemedyList.add(item);
            }
        }

        String antarRemedyJson = PreferenceStore.getAntarRemedyCategoryQA(uuid);
        if (antarRemedyJson != null && !antarRemedyJson.isEmpty()) {
            CategoryAnswer item = new Gson().fromJson(antarRemedyJson, CategoryAnswer.class);
            simpleRemedyList.add(item);
        }

        String nextAntarRemedyJson = PreferenceStore.getNextAntarRemedyCategoryQA(uuid);
        if (nextAntarRemedyJson != null && !nextAntarRemedyJson.isEmpty()) {
            CategoryAnswer item = new Gson().fromJson(nextAntarRemedyJson, CategoryAnswer.class);
            simpleRemedyList.add(item);
        }

        return simpleRemedyList;
    }


    /**
     * Takes View visibility constants, one for the list and one for the empty-state layout.
     */
    public void setListVisibility(int questionVisibility, int noQuestionVisibility) {
        questionRecyclerView.setVisibility(questionVisibility);
        noRemedyLl.setVisibility(noQuestionVisibility);
    }

    /**
     * Remedies are loaded here before any view exists. The list is filled when onCreateView inflates the
     * layout and calls showRemedies.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remedies = loadRemedies();

    }


    public void showRemedies() {
        // A null or empty list shows the empty-state layout. Otherwise a new adapter replaces any
        // earlier one, so a reload redraws the whole list.
        if (remedies != null && !remedies.isEmpty()) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            // vertical orientation
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            questionRecyclerView.setNestedScrollingEnabled(true);
            questionRecyclerView.setHasFixedSize(true);
            questionRecyclerView.setLayoutManager(linearLayoutManager);
            questionRecyclerView.setAdapter(new PurchasedQuestionAdapter(getContext(), remedies, this));
            setListVisibility(View.VISIBLE, View.GONE);
        } else {
            setListVisibility(View.GONE, View.VISIBLE);
        }
    }

    /**
     * The receiver is unregistered only if onResume has run and set it.
     */
    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
            if (receiver != null) {
                getContext().unregisterReceiver(receiver);
                // Cleared so the next onResume after the view is recreated registers a new
                // receiver.
                receiver = null;
            }
            unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the host reference set in onAttach(Context).
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Registers the receiver on the first call for the view and logs the screen view. Failures are
     * printed, not thrown.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            // Resuming repeatedly with the same view does not register a second receiver.
            if (receiver == null) {
                IntentFilter intentFilter = new IntentFilter();
                receiver = new MyRemedyFragment.QuestionUpdateReceiver();
                // This action string must match the one checked in onReceive.
                intentFilter.addAction("com.calrolix.astrology.tellmyluck.view.myRemedy.MyRemedyFragment.ACTION_UPDATE_QUESTION_LIST");
                getActivity().registerReceiver(receiver, intentFilter);
            }
            AnalyticsLogger.logEvent(R.string.my_remedy_screen, getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface MyRemedyListener {
    }

    /**
     * An inner class, so a broadcast can reload and redraw this fragment's list. Its action string
     * must match the one registered in onResume.
     */
    public class QuestionUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context c, Intent intent) {
            try {
                String action = intent.getAction();
                // An intent without an action throws here, and the exception is only printed.
                if (action.equals("com.calrolix.astrology.tellmyluck.view.myRemedy.MyRemedyFragment.ACTION_UPDATE_QUESTION_LIST")) {
                    // Reads PreferenceStore again before redrawing. showRemedies uses bound views,
                    // which exist while the receiver is registered.
                    remedies = loadRemedies();
                    showRemedies();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
