/*
 * onCreate loads a category and an optional rated entry. onCreateView then splits the rated
 * answers into a good section and a bad section, places both ahead of the category's own
 * questions, and shows the list through CategoryAdapter. The host must implement
 * OnCategoryInteractionListener: question taps are logged and forwarded to it, and the no-data and
 * retry paths call its onNoData. Each branch switches the error text, retry button, default layout
 * and list together as one set.
 */
package com.calrolix.astrology.tellmyluck.view.category;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.CategoryItem;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.model.RuleAnswer;
import com.calrolix.astrology.tellmyluck.prefs.BundleBuilder;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.view.adapter.recycler.CategoryAdapter;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Shows one category's questions, with rated answers grouped into good and bad sections ahead of
 * them. The arguments decide whether data comes from preferences or from AppConstants.selectedCategory.
 */
public class CategoryFragment extends Fragment
    implements CategoryAdapter.OnItemClickListener {

  /**
   * onCreateView replaces its questions list with the merged list, so the object read in onCreate
   * is changed in place. When that object is AppConstants.selectedCategory, the shared object is
   * the one changed.
   */
  private CategoryItem categoryData;
  private OnCategoryInteractionListener listener;
  @BindView(R.id.category_recycler_view) RecyclerView categoryRecyclerView;
  View rootView;
  private Unbinder unbinder;
  @BindView(R.id.default_layout) RelativeLayout relativeLayout;
  @BindView(R.id.error_tv) TextView errorTv;
  @BindView(R.id.retry_btn) Button retryBtn;

  ArrayList<RuleAnswer> goodList = new ArrayList<>();
  ArrayList<RuleAnswer> badList = new ArrayList<>();
  private CategoryItem ratedData;
  /**
   * Only the preferences path in onCreate sets this, so it stays empty when the data comes from
   * AppConstants.selectedCategory. Its lowercased value is the key for the good and bad section
   * descriptions.
   */
  String categoryName = "";

  /**
   * This factory leaves out isCategoryDataAvailable, which onCreate reads as false, so an instance
   * made here always loads from preferences.
   */
  public static CategoryFragment newInstanceForCategory(String simpleCategory) {
    CategoryFragment categoryFragment = new CategoryFragment();
    categoryFragment.setArguments(BundleBuilder.create()
        .putString("simpleCategory", simpleCategory)
        .build());
    return categoryFragment;
  }

  public static CategoryFragment newInstance(String simpleCategory, boolean isCategoryDataAvailable) {
    CategoryFragment categoryFragment = new CategoryFragment();
    categoryFragment.setArguments(BundleBuilder.create()
        .putString("simpleCategory", simpleCategory)
        .putBoolean("isCategoryDataAvailable", isCategoryDataAvailable)
        .build());
    return categoryFragment;
  }

  /**
   * onCreateView depends on onCreate having set categoryData and ratedData. Everything runs in one
   * try, so a failure part-way keeps whatever visibility had been reached and the root is still
   * returned.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    try {
      rootView = inflater.inflate(R.layout.category_fragment, container, false);
      unbinder = ButterKnife.bind(this, rootView);
      LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
      layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      // A stored service error for the shown calrolix wins over any cached data.
      if (PreferenceStore.isQnaServiceError(PreferenceStore.getLatestUserShown())) {
        errorTv.setVisibility(View.VISIBLE);
        retryBtn.setVisibility(View.VISIBLE);
        relativeLayout.setVisibility(View.GONE);
        categoryRecyclerView.setVisibility(View.GONE);
      } else if (ratedData == null && CategoryItem.isEmpty(categoryData)) {
        errorTv.setVisibility(View.GONE);
        retryBtn.setVisibility(View.GONE);
        relativeLayout.setVisibility(View.VISIBLE);
        categoryRecyclerView.setVisibility(View.GONE);
      } else if (ratedData == null && categoryData.questions.get(0).questionId == null) {
        errorTv.setVisibility(View.GONE);
        retryBtn.setVisibility(View.GONE);
        relativeLayout.setVisibility(View.VISIBLE);
        categoryRecyclerView.setVisibility(View.GONE);
        listener.onNoData();
      } else {
        errorTv.setVisibility(View.GONE);
        retryBtn.setVisibility(View.GONE);
        categoryRecyclerView.setVisibility(View.VISIBLE);
        relativeLayout.setVisibility(View.GONE);
        categoryRecyclerView.setNestedScrollingEnabled(true);
        categoryRecyclerView.setHasFixedSize(true);
        categoryRecyclerView.setLayoutManager(layoutManager);
        ArrayList<Question> questions = new ArrayList<>();
        // ratedData is set only when a rated entry was stored for this calrolix.
        if (ratedData != null && ratedData.questions != null && !ratedData.questions.isEmpty()) {
          // Answers rated 5 or above count as good, the rest as bad
          for (Question question : ratedData.questions) {
            for (RuleAnswer ruleAnswer : question.answers) {
              if (ruleAnswer.rating >= 5) {
                goodList.add(ruleAnswer);
              } else {
                badList.add(ruleAnswer);
              }
            }
          }
          // Bad is inserted at index 0 first and good at index 0 after it, so the order ends as
          // good, bad, then the category's questions. For example, answers rated 7, 3 and 5 put 7
          // and 5 in "Good" and 3 in "bad".
          if (badList != null && !badList.isEmpty()) {
            questions.add(0, new Question(AppConstants.badYogaDescriptions.get(categoryName.toLowerCase()), 0,
                badList, "bad"));
          }
          if (goodList != null && !goodList.isEmpty()) {
            questions.add(0,
                new Question(AppConstants.goodYogaDescriptions.get(categoryName.toLowerCase()), 0, goodList,
                    "Good"));
          }
        }
        if(categoryData != null) {
          // Questions with an empty questionHindi are removed from categoryData itself, and the
          // rest are appended after the rated sections.
          ListIterator<Question> itr = categoryData.questions.listIterator();
          while (itr.hasNext()) {
            Question question = itr.next();
            if (question.questionHindi.isEmpty()) {
              itr.remove();
            }
          }
          questions.addAll(categoryData.questions);
          categoryData.questions = questions;
        }else{
          // Only rated data exists here, so a new CategoryItem takes its name, title and subtitle
          // and holds just the good and bad sections.
          categoryData = new CategoryItem(ratedData.name);
          categoryData.subtitle = ratedData.subtitle;
          categoryData.title = ratedData.title;
          categoryData.questions = questions;
        }
        categoryRecyclerView.setAdapter(new CategoryAdapter(categoryData, this, getContext()));
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    return rootView;
  }

  /**
   * If the host does not implement the listener, attaching fails with a RuntimeException.
   */
  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnCategoryInteractionListener) {
      listener = (OnCategoryInteractionListener) context;
    } else {
      throw new RuntimeException(
          context.toString() + " must implement OnListFragmentInteractionListener");
    }
  }

  @Override
  public void onItemClick(String category, Question questionAnswer) {
    // The tap is logged before it is forwarded. The null check covers taps that arrive after
    // onDetach has cleared listener.
    AnalyticsLogger.logEvent(R.string.category_question_click, getActivity().getApplicationContext());
    if (null != listener) {
      listener.onItemClick(category, questionAnswer);
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    try {
      super.onCreate(savedInstanceState);
      if (getArguments() != null) {
        // A missing flag reads as false, which selects the preferences path.
        if (!getArguments().getBoolean("isCategoryDataAvailable", false)) {
          categoryName = getArguments().getString("simpleCategory");
          // Spaces become underscores in the preference key: "Career Growth" becomes
          // "Career_Growth".
          String categoryKey = categoryName.replace(" ", "_");
          // The id of the calrolix shown last selects both the plain entry and the rated entry.
          String calrolixId = PreferenceStore.getLatestUserShown();
          String category = PreferenceStore.getSimpleCategory(categoryKey, calrolixId);
          if (category.isEmpty()) {
            // Fall back to the owner's stored data and copy it for this calrolix
            Calrolix calrolix = new Gson().fromJson(PreferenceStore.getValue(calrolixId), Calrolix.class);
            category = PreferenceStore.getSimpleCategory(categoryKey, calrolix.ownerId);
            // The owner's entry and notification setting are now stored under this calrolix id, so
            // the next load finds them directly.
            PreferenceStore.setSimpleCategory(categoryKey, calrolixId, category);
            PreferenceStore.setNotification(categoryKey, calrolixId,
                PreferenceStore.getNotification(categoryKey, calrolix.ownerId));
          }
          categoryData = new Gson().fromJson(category, CategoryItem.class);
          // The rated entry is optional. Without one, ratedData stays null and only the category's
          // own questions are listed.
          String ratedTagCategory = PreferenceStore.getSpecialCategory(categoryKey, calrolixId);
          if (!ratedTagCategory.isEmpty()) {
            ratedData = new Gson().fromJson(ratedTagCategory, CategoryItem.class);
          }
        } else {
          // The shared selected category is used as it is, so categoryName and ratedData stay
          // unset.
          categoryData = AppConstants.selectedCategory;
        }
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @Override public void onDestroyView() {
    try {
      super.onDestroyView();
      // If onCreateView failed before binding, unbinder is null, and the resulting exception is
      // caught and printed.
      unbinder.unbind();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Both the retry button and the default layout come here. The view switches to the default
   * layout and the host is asked to handle the no-data case.
   */
  @OnClick({ R.id.retry_btn, R.id.default_layout }) public void onRetryViewClick() {
    try {
      AnalyticsLogger.logEvent(R.string.retry_qna_btn_click, getActivity().getApplicationContext());
      errorTv.setVisibility(View.GONE);
      retryBtn.setVisibility(View.GONE);
      relativeLayout.setVisibility(View.VISIBLE);
      categoryRecyclerView.setVisibility(View.GONE);
      listener.onNoData();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @Override public void onDetach() {
    super.onDetach();
    // Cleared so the fragment holds no reference to an activity it has left.
    listener = null;
  }

  /**
   * The host activity implements this. onNoData is called when there is nothing to list or when
   * retry is tapped.
   */
  public interface OnCategoryInteractionListener {
    void onItemClick(String categoryName, Question questionAnswer);
    void onNoData();
  }
}
