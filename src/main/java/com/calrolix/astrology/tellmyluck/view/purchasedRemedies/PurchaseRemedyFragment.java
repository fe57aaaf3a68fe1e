/*
 * Lists the remedies stored in preferences for one question. onCreate takes the Question and
 * category name from the arguments, and the question's yogType decides in loadRemedies which
 * stored source to read: per-rule entries plus a complex list for "simple", or a single JSON list
 * for "antar", "next_antar", "bad" and "Good". onCreateView binds the views, attaches a presenter
 * and calls refreshView, which shows the progress layout, loads into remedies, then shows the list
 * or the empty-state text. The host must implement OnFragmentInteractionListener; it receives the
 * fragment in onAttach and sends activity results back to it.
 */
package com.calrolix.astrology.tellmyluck.view.purchasedRemedies;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.model.Remedy;
import com.calrolix.astrology.tellmyluck.model.RuleAnswer;
import com.calrolix.astrology.tellmyluck.mvp.basic.BasicContract;
import com.calrolix.astrology.tellmyluck.mvp.basic.BasicPresenterImpl;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.view.adapter.remedy.RemedyAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PurchaseRemedyFragment extends Fragment implements BasicContract.View {

    public static final String TAG = PurchaseRemedyFragment.class.getSimpleName();
    Unbinder unbinder;
    @BindView(R.id.transitions_container)
    ViewGroup transitionsContainer;
    @BindView(R.id.remedy_recycler_view)
    RecyclerView remedyRecyclerView;
    @BindView(R.id.progress_view_ll)
    LinearLayout progressViewLl;
    @BindView(R.id.no_remedy_tv)
    TextView noRemedyTv;
    String categoryName = "", answerType = "";
    BasicContract.Presenter presenter;
    private OnFragmentInteractionListener listener;
    Question questionAnswer;
    /**
     * remedies is replaced with a new list on every loadRemedies call; the adapter is built over
     * whatever list it holds at that moment.
     */
    ArrayList<Remedy> cachedRemedies = new ArrayList<>(), remedies = new ArrayList<>();

    public static PurchaseRemedyFragment newInstance(Bundle bundle) {
        PurchaseRemedyFragment fragment = new PurchaseRemedyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_purchase_remedy, container, false);
        try {
            unbinder = ButterKnife.bind(this, view);
            // A new presenter is attached on each view creation and detached in onDestroyView.
            presenter = new BasicPresenterImpl();
            presenter.attachView(this);
            refreshView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Needs questionAnswer from onCreate. Each answer gets its own lookup keyed by its ruleId and
     * the question id, and empty entries are skipped; the complex list for the question is
     * appended after them. Example: answers r1 and r2 with only r1 stored, plus a complex list of
     * 2, gives 3 remedies.
     */
    public ArrayList<Remedy> loadSimpleRemedies(String userKey, Type listType) {
        ArrayList<Remedy> remedies = new ArrayList<>();
        String savedRemedy;
        ArrayList<RuleAnswer> ruleAnswers = questionAnswer.answers;
        for (RuleAnswer ele : ruleAnswers) {
            savedRemedy = PreferenceStore.getSpecialCategoryFallback(ele.ruleId, String.valueOf(questionAnswer.questionId), userKey);
            if (!savedRemedy.isEmpty())
                remedies.add(new Gson().fromJson(savedRemedy, Remedy.class));
        }
        savedRemedy = PreferenceStore.getComplexRemedy(String.valueOf(questionAnswer.questionId), userKey);
        // An empty string yields an empty list; otherwise Gson builds the list from listType and
        // its items are copied into a new ArrayList.
        ArrayList<Remedy> simpleComplex = new ArrayList<>(savedRemedy.isEmpty() ? new ArrayList<Remedy>() : new Gson().fromJson(savedRemedy, listType));
        remedies.addAll(simpleComplex);
        return remedies;
    }

    public void refreshView() {
        // The list is hidden and the progress layout shown while remedies are read.
        setVisibilities(View.GONE, View.VISIBLE);
        String userKey = PreferenceStore.getLatestUserShown();
        loadRemedies(userKey);
        if (!remedies.isEmpty()) {
            setupRecyclerView();
        } else {
            remedyRecyclerView.setVisibility(View.GONE);
            noRemedyTv.setVisibility(View.VISIBLE);
        }
        setVisibilities(View.VISIBLE, View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for request 1222 closes the screen with RESULT_OK
        if (requestCode == 1222 && resultCode == -1) {
            try {
                Intent startMain = new Intent();
                getActivity().setResult(Activity.RESULT_OK, startMain);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.stay, R.anim.slide_down);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener gets this fragment right away, so the host can send results to it from then
        // on.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
            listener.onFragmentAttached(this);
        } else {
            // Attaching to a host without the interface fails at once with a RuntimeException.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public ArrayList<Remedy> loadAntarRemedies(String userKey, Type listType) {
        ArrayList<Remedy> remedies = new ArrayList<>();
        String savedRemedy = PreferenceStore.getAntarRemedy(userKey);
        // A null or empty string gives an empty list, never null.
        if (savedRemedy != null && !savedRemedy.isEmpty()) {
            remedies = new Gson().fromJson(savedRemedy, listType);
        }
        return remedies;
    }

    /**
     * Called only when remedies is non-empty. It builds a vertical list with a fresh adapter over
     * the current remedies and hides the empty-state text.
     */
    public void setupRecyclerView() {
        remedyRecyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(getContext());
        horizontalLayoutManagaer.setOrientation(LinearLayoutManager.VERTICAL);
        remedyRecyclerView.setNestedScrollingEnabled(true);
        // Item changes are not expected to change the RecyclerView's own size.
        remedyRecyclerView.setHasFixedSize(true);
        remedyRecyclerView.setLayoutManager(horizontalLayoutManagaer);
        RemedyAdapter remedyAdapter = new RemedyAdapter(getContext(), remedies);
        remedyRecyclerView.setAdapter(remedyAdapter);
        noRemedyTv.setVisibility(View.GONE);
    }

    /**
     * The first value goes to the remedy list and the second to the progress layout.
     */
    public void setVisibilities(int visibility1, int visibility2) {
        remedyRecyclerView.setVisibility(visibility1);
        progressViewLl.setVisibility(visibility2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The arguments must carry a Question under "QuestionAnswer": onCreate has no catch,
            // so a null question makes the next line throw.
            questionAnswer = (Question) getArguments().getSerializable("QuestionAnswer");
            answerType = questionAnswer.yogType;
            categoryName = getArguments().getString("categoryName", "");
        }
    }

    public void loadRemedies(String userKey) {
        Type listType = new TypeToken<ArrayList<Remedy>>() {
        }.getType();
        remedies = new ArrayList<>();
        // Matching is exact and case-sensitive ("Good" but "bad"). Any other value adds nothing,
        // so refreshView shows the empty-state text. A null answerType throws here, and the catch
        // in onCreateView logs it.
        switch (answerType) {
            case "simple":
                remedies.addAll(loadSimpleRemedies(userKey, listType));
                break;
            case "antar":
                remedies.addAll(loadAntarRemedies(userKey, listType));
                break;
            case "next_antar":
                remedies.addAll(loadNextAntarRemedies(userKey, listType));
                break;
            case "bad":
                remedies.addAll(loadBadRemedies(userKey, listType));
                break;
            case "Good":
                remedies.addAll(loadGoodRemedies(userKey, listType));
                break;
        }
    }

    public ArrayList<Remedy> loadNextAntarRemedies(String userKey, Type listType) {
        ArrayList<Remedy> remedies = new ArrayList<>();
        String savedCartRemedy = PreferenceStore.getNextAntarRemedy(userKey);
        if (savedCartRemedy != null && !savedCartRemedy.isEmpty()) {
            remedies = new Gson().fromJson(savedCartRemedy, listType);
        }
        return remedies;
    }

    public ArrayList<Remedy> loadBadRemedies(String userKey, Type listType) {
        ArrayList<Remedy> remedies = new ArrayList<>();
        // Spaces in the category name become underscores in the lookup key, so "Love Life" is read
        // as "Love_Life"; loadGoodRemedies does the same.
        String savedCartRemedy = PreferenceStore.getBadPredictionRemedy(categoryName.replace(" ", "_"), userKey);
        if (savedCartRemedy != null && !savedCartRemedy.isEmpty()) {
            remedies = new Gson().fromJson(savedCartRemedy, listType);
        }
        return remedies;
    }

    public ArrayList<Remedy> loadGoodRemedies(String userKey, Type listType) {
        ArrayList<Remedy> remedies = new ArrayList<>();
        String savedCartRemedy = PreferenceStore.getGoodPredictionRemedy(categoryName.replace(" ", "_"), userKey);
        if (savedCartRemedy != null && !savedCartRemedy.isEmpty()) {
            remedies = new Gson().fromJson(savedCartRemedy, listType);
        }
        return remedies;
    }

    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
            // presenter stays null if onCreateView failed before creating it.
            if (presenter != null)
                presenter.detachView();
            // Clears the bound views; if binding never succeeded, the exception is only printed.
            unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so it is not held after detaching.
        listener = null;
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            AnalyticsLogger.logEvent(R.string.view_remedy_screen, getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The hosting activity implements this to get a reference to the fragment when it attaches.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentAttached(Fragment fragmentContext);
    }
}
