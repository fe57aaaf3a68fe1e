/*
 * Runs the app's main screen: a bottom bar whose tab choice swaps fragments in one container,
 * under a toolbar that shows the current user's name and birth date. The three static factories
 * build intents whose extras onNewIntent reads to pick the default tab and starting category, and
 * to decide whether question-and-answer data still has to be fetched. When it does, a background
 * service is started, and a receiver registered in onResume hides the spinner and reloads the
 * Prediction fragment once the service broadcasts success or error. The Present tab opens a detail
 * activity built from cached responses instead of showing a fragment, and OK results from child
 * activities switch to the My Remedy tab. First-run tooltips are chained tab by tab through
 * tabNames and PreferenceStore flags.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.CategoryItem;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.model.ReportRequest;
import com.calrolix.astrology.tellmyluck.model.RuleAnswer;
import com.calrolix.astrology.tellmyluck.prefs.BundleBuilder;
import com.calrolix.astrology.tellmyluck.prefs.NetworkUtil;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.service.QNAIntentService;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.view.accountBottomTab.AccountFragment;
import com.calrolix.astrology.tellmyluck.view.category.CategoryFragment;
import com.calrolix.astrology.tellmyluck.view.myLifeBottomTab.MyLifeFragment;
import com.calrolix.astrology.tellmyluck.view.myRemedyBottomTab.MyRemedyFragment;
import com.calrolix.astrology.tellmyluck.view.predictionBottomTab.PredictionFragment;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the child fragments' listener interfaces so they can report title changes, item
 * clicks, list scrolling, period paging and missing data, and receives bottom bar selections
 * itself.
 */
public class MainPredictionCategoryActivity extends AppCompatActivity implements DashaFragment.OnDashaInteractionListener,
        CategoryFragment.OnCategoryInteractionListener, MyLifeFragment.MyLifeListener, MyRemedyFragment.MyRemedyListener, OnTabSelectListener {

    static final String TAG = MainPredictionCategoryActivity.class.getSimpleName();
    @BindView(R.id.bottomNavigation)
    public BottomBar bottomNavigation;
    @BindView(R.id.remedy_count_tv)
    TextView remedyCountTv;
    @BindView(R.id.cart_fl)
    FrameLayout cartFl;
    @BindView(R.id.edit_tv)
    TextView mEditTv;
    @BindView(R.id.fab)
    FloatingActionButton mFab;
    @BindView(R.id.toolbar_progress_bar)
    AVLoadingIndicatorView progressBar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    /**
     * Set only through onFragmentReady; onNextPeriod, onPreviousPeriod and onFabclick read it, and
     * their try/catch absorbs the NullPointerException thrown while it is still unset.
     */
    MyLifeFragment myLifeFragment;
    /**
     * Parsed in onNewIntent from the stored JSON of the latest shown user and read by
     * updateToolbarDate.
     */
    Calrolix birthDetails;
    /**
     * Created and registered once in onResume while null, and unregistered in onDestroy.
     */
    BroadcastReceiver resultReceiver;
    /**
     * Refreshed by tag lookup on every showTab call and read by QnaResultReceiver to reload the
     * Prediction tabs.
     */
    PredictionFragment predictionFragment;
    /**
     * Passed to PredictionFragment.newInstance only when that fragment is first created, so values
     * from later intents do not reach an existing Prediction fragment.
     */
    int categoryPosition = 0;
    String categoryName = "";
    /**
     * Filled with the four tab labels only on the first run that shows the bottom tutorial;
     * showBottomTabTutorial indexes it by step number.
     */
    ArrayList<String> tabNames = new ArrayList<>();
    /**
     * Read from the intent and formatted into the screen name logged in onResume.
     */
    String fromClass = "";

    /**
     * Sets isLoaded to true so onNewIntent starts no fetch; a bottomTabPosition of 2 opens on My
     * Remedy and any other value opens on Prediction.
     */
    public static Intent createBottomTabIntent(Context context, int bottomTabPosition, String fromClass) {
        Intent intent = new Intent(context, MainPredictionCategoryActivity.class);
        Bundle b = BundleBuilder.create()
                .putInt("bottomTabPosition", bottomTabPosition)
                .putBoolean("isLoaded", true)
                .putString("fromClass", fromClass)
                .build();
        intent.putExtras(b);
        return intent;
    }

    /**
     * Passing isQnaLoaded false makes onNewIntent show the spinner and start the fetch service if
     * it is not already running.
     */
    public static Intent createCategoryIntent(Context context, int categorySelectionPosition, boolean isQnaLoaded, String fromClass) {
        Intent intent = new Intent(context, MainPredictionCategoryActivity.class);
        Bundle b = BundleBuilder.create()
                .putInt("categorySelectionPosition", categorySelectionPosition)
                .putBoolean("isLoaded", isQnaLoaded)
                .putString("fromClass", fromClass)
                .build();
        intent.putExtras(b);
        return intent;
    }

    /**
     * Puts no isLoaded or position extras, so onNewIntent falls back to isLoaded true, category
     * position 0 and the Prediction tab.
     */
    public static Intent createCategoryNameIntent(Context context, String categoryName, String fromClass) {
        Intent intent = new Intent(context, MainPredictionCategoryActivity.class);
        Bundle b = BundleBuilder.create()
                .putString("mCategoryName", categoryName)
                .putString("fromClass", fromClass)
                .build();
        intent.putExtras(b);
        return intent;
    }

    /**
     * Returns the first non-null fragment for which isVisible() holds. A null or empty list, or no match,
     * returns null, and the add and switch helpers then act on the new fragment alone.
     */
    public static Fragment findVisibleFragment(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return null;
        }
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    /**
     * addFragment tags each fragment with its class's simple name, so a lookup here finds it only
     * when the tag passed matches that name; otherwise it returns null and showTab creates a new
     * instance.
     */
    public static Fragment findFragmentByTag(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        return fragment;
    }

    /**
     * The badge hides at zero but its text is still set; for example a count of 3 shows "3" and a
     * count of 0 sets "0" on a hidden view.
     */
    private void updateRemedyCount() {
        int count = PreferenceStore.getCartCount(PreferenceStore.getLatestUserShown());
        remedyCountTv.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        remedyCountTv.setText(String.valueOf(count));
    }

    /**
     * Turns a cached JSON array of categories into one Question that carries every answer. Null or
     * empty data returns null, which showTab skips; an array with no questions makes list.get(0)
     * throw, and showTab's catch handles it.
     */
    public Question parsePredictionSections(String data, String yogType) {
        ArrayList<Question> list = new ArrayList<>();
        ArrayList<Question> tempList = new ArrayList<>();
        ArrayList<RuleAnswer> rulesList = new ArrayList<>();
        ArrayList<Question> questionList = new ArrayList<>();
        // The anonymous TypeToken subclass keeps the full List<CategoryItem> type at runtime,
        // which Gson needs to build CategoryItem elements rather than untyped maps.
        Type listType = new TypeToken<List<CategoryItem>>() {
        }.getType();
        if (data != null && !data.isEmpty()) {
            List<CategoryItem> categories = new Gson().fromJson(data, listType);
            // Untagged sections go after the tagged ones; all answers are merged into the first question
            for (CategoryItem item : categories) {
                if (item.tags.isEmpty()) {
                    tempList.addAll(item.questions);
                } else {
                    list.addAll(item.questions);
                }
            }
            // Example: category A tagged with q1 and q2, category B untagged with q3, gives the
            // order q1, q2, q3, and the answers of all three are collected in that order.
            list.addAll(tempList);
            for (Question q : list) {
                rulesList.addAll(q.answers);
            }
            // The returned object is the first question itself, changed in place: its own answers
            // list is replaced by the combined one, which begins with its original answers.
            Question question = list.get(0);
            question.yogType = yogType;
            question.answers = rulesList;
            return question;

        } else {
            return null;
        }
    }

    /**
     * Each tab except Present either adds a new fragment on its first visit or hides the visible
     * one and shows the existing instance, so every tab's fragment keeps its state while hidden.
     * Any exception is printed and also logged to Crashlytics.
     */
    public void showTab(FragmentManager fragmentManager, int tabId) {
        try {
            Fragment currentFragment = findVisibleFragment(fragmentManager);
            // Stays null until the Prediction fragment has been added under its tag.
            predictionFragment = (PredictionFragment) findFragmentByTag(fragmentManager, PredictionFragment.TAG);
            AccountFragment accountFragment = (AccountFragment) findFragmentByTag(fragmentManager, AccountFragment.TAG);
            MyRemedyFragment myRemedyFragment = (MyRemedyFragment) findFragmentByTag(fragmentManager, MyRemedyFragment.TAG);
            ArrayList<Question> presentDataList;
            switch (tabId) {

                case R.id.prediction:
                    updateToolbarDate();
                    setFabVisible(View.GONE);
                    if (predictionFragment == null) {
                        // Uses the category position and name from the last intent parsed by
                        // onNewIntent.
                        addFragment(fragmentManager, PredictionFragment.newInstance(categoryPosition, categoryName), currentFragment);
                    } else {
                        hideAndShowFragment(fragmentManager, predictionFragment, currentFragment);
                    }
                    AnalyticsLogger.logEvent(R.string.prediction_tab_click, getApplicationContext());

                    break;
                case R.id.present:
                    // Present builds a list from the cached current and next period responses,
                    // skipping any that are empty, and launches the detail activity even when the
                    // list ends up empty.
                    presentDataList = new ArrayList<>();
                    Question antarPayload = parsePredictionSections(PreferenceStore.getAntarQnaResponse(PreferenceStore.getLatestUserShown()), "antar");
                    if (antarPayload != null)
                        presentDataList.add(antarPayload);
                    Question nextAntarPayload = parsePredictionSections(PreferenceStore.getNextAntarQnaResponse(PreferenceStore.getLatestUserShown()), "next_antar");
                    if (nextAntarPayload != null)
                        presentDataList.add(nextAntarPayload);
                    // Request code 1940 is matched in onActivityResult, where an OK result moves
                    // the bar to My Remedy.
                    startActivityForResult(PredictionDetailActivity.createListIntent(MainPredictionCategoryActivity.this,
                            presentDataList, "", MyLifeFragment.TAG), 1940);
                    AnalyticsLogger.logEvent(R.string.present_tab_click, getApplicationContext());
                    break;
                case R.id.my_remedy:
                    updateToolbarDate();
                    setFabVisible(View.GONE);
                    if (myRemedyFragment == null) {
                        addFragment(fragmentManager, MyRemedyFragment.newInstance(), currentFragment);
                    } else {
                        hideAndShowFragment(fragmentManager, myRemedyFragment, currentFragment);
                    }
                    AnalyticsLogger.logEvent(R.string.my_remedy_tab_click, getApplicationContext());
                    break;
                case R.id.account:
                    updateToolbarDate();
                    setFabVisible(View.GONE);
                    if (accountFragment == null) {
                        addFragment(fragmentManager, AccountFragment.newInstance(), currentFragment);
                    } else {
                        hideAndShowFragment(fragmentManager, accountFragment, currentFragment);
                    }
                    AnalyticsLogger.logEvent(R.string.account_tab_click, getApplicationContext());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    /**
     * onHiddenChanged is called directly around the transaction because commit only schedules it,
     * so the fragments are told before the hide and show actually run. With no visible fragment
     * there is nothing to hide and only the target is shown.
     */
    public void hideAndShowFragment(FragmentManager fragmentManager, Fragment showFragment, Fragment currentFragment) {
        if (currentFragment == null) {
            fragmentManager.beginTransaction().show(showFragment).commit();
            showFragment.onHiddenChanged(false);
        } else {
            currentFragment.onHiddenChanged(true);
            fragmentManager.beginTransaction().hide(currentFragment).show(showFragment).commit();
            showFragment.onHiddenChanged(false);
        }
    }

    /**
     * Shows one non-cancelable tooltip that starts no follow-up step; a tap on the outer circle
     * dismisses it.
     */
    public void showTutorialTooltip(View anchorView, String descriptionText) {
        TapTargetView.showFor(this,
                TapTarget.forView(anchorView, new SpannableString(descriptionText))
                        .transparentTarget(true)
                        .targetRadius(64)
                        .outerCircleColor(R.color.colorPrimaryDark)
                        .drawShadow(true)
                        .textColor(R.color.white)
                        .cancelable(false),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView prompt) {
                        super.onTargetClick(prompt);
                    }

                    @Override
                    public void onTargetDismissed(TapTargetView prompt, boolean isDismissedByUser) {
                        super.onTargetDismissed(prompt, isDismissedByUser);
                    }

                    @Override
                    public void onOuterCircleClick(TapTargetView prompt) {
                        super.onOuterCircleClick(prompt);
                        if (prompt != null)
                            prompt.dismiss(true);
                    }
                });
    }

    /**
     * Links the tutorial steps: when this step is dismissed for any reason, the step at id is
     * shown, and callers pass the next index as id.
     */
    public void showTutorialStep(TapTarget prompt, final int id) {
        TapTargetView.showFor(this, prompt, new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView view) {
                super.onTargetClick(view);
            }

            @Override
            public void onTargetDismissed(TapTargetView view, boolean isDismissedByUser) {
                showBottomTabTutorial(id);
            }

            @Override
            public void onOuterCircleClick(TapTargetView prompt) {
                super.onOuterCircleClick(prompt);
                prompt.dismiss(true);
            }
        });

    }

    /**
     * Called by the Dasha fragment; a fixed Devanagari suffix is appended to the title it passes.
     */
    @Override
    public void onTitleChanged(String title) {
        try {
            mToolbarTitle.setText(title + " महादशा");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the detail screen for one question with request code 1910, which onActivityResult
     * handles like the other remedy-producing screens.
     */
    @Override
    public void onItemClick(String categoryName, Question questionAnswer) {
        try {
            startActivityForResult(PredictionDetailActivity.createIntent(MainPredictionCategoryActivity.this,
                    questionAnswer, categoryName, "MainPrediction"), 1910);
            AnalyticsLogger.logEventWithParam(R.string.category_tab_item_click, R.string.category, categoryName, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentReady(Fragment fragment) {
        myLifeFragment = (MyLifeFragment) fragment;
    }

    /**
     * The tag is the fragment class's simple name, which is what findFragmentByTag later relies on
     * to reuse the instance. onHiddenChanged is called before the transaction runs, as in
     * hideAndShowFragment.
     */
    public void addFragment(FragmentManager fragmentManager, Fragment addFragment, Fragment currentFragment) {
        if (currentFragment == null) {
            fragmentManager.beginTransaction().add(R.id.container, addFragment, addFragment.getClass().getSimpleName()).commit();
            addFragment.onHiddenChanged(false);
        } else {
            currentFragment.onHiddenChanged(true);
            fragmentManager.beginTransaction().hide(currentFragment).add(R.id.container, addFragment, addFragment.getClass().getSimpleName()).commit();
            addFragment.onHiddenChanged(false);
        }
    }

    /**
     * Maps the label at index to its bottom bar view and text, then queues the next index. With
     * the four labels, the chain runs 0 Prediction, 1 Present, 2 My Remedy, 3 Account; at index 4,
     * get throws and the catch ends it. An unknown label leaves anchorView null, which also ends
     * the chain.
     */
    public void showBottomTabTutorial(int index) {
        try {
            View anchorView = null;
            SpannableString descriptionText = null;
            switch (tabNames.get(index)) {
                case "Prediction":
                    anchorView = bottomNavigation.findViewById(R.id.prediction);
                    descriptionText = new SpannableString("Read your complete life prediction");
                    break;
                case "Present":
                    anchorView = bottomNavigation.findViewById(R.id.present);
                    descriptionText = new SpannableString("Checkout what astrology has to say about your present time");
                    break;
                case "My Remedy":
                    anchorView = bottomNavigation.findViewById(R.id.my_remedy);
                    descriptionText = new SpannableString("Your purchased remedies will be shown here");
                    break;
                case "Account":
                    anchorView = bottomNavigation.findViewById(R.id.account);
                    descriptionText = new SpannableString("My Account");
                    break;

            }
            if (anchorView != null) {
                TapTarget prompt = TapTarget.forView(anchorView, descriptionText)
                        .drawShadow(true);
                showTutorialStep(prompt, index + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabSelected(int tabId) {
        // Every bottom bar selection, including ones made through selectTabWithId, is routed to
        // showTab with the support fragment manager.
        showTab(getSupportFragmentManager(), tabId);
    }

    /**
     * Only View.GONE hides the button; any other value, including View.INVISIBLE, shows it.
     */
    public void setFabVisible(int visibility) {
        try {
            if (visibility == View.GONE)
                mFab.hide();
            else
                mFab.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showEditTutorial() {
        // The flag is saved before the tooltip appears, so it will not be offered again however
        // this one is dismissed.
        PreferenceStore.setEditTutorial(true);
        SpannableString descriptionText = new SpannableString("You can change your birth details here");
        TapTarget prompt = TapTarget.forView(mEditTv, descriptionText)
                .drawShadow(true);
        TapTargetView.showFor(this,
                prompt,
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView prompt) {
                        super.onTargetClick(prompt);
                    }

                    @Override
                    public void onTargetDismissed(TapTargetView prompt, boolean isDismissedByUser) {
                        super.onTargetDismissed(prompt, isDismissedByUser);
                    }

                    @Override
                    public void onOuterCircleClick(TapTargetView prompt) {
                        try {
                            super.onOuterCircleClick(prompt);
                            prompt.dismiss(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onListScrolledUp() {
        try {
            mFab.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onListScrolledDown() {
        try {
            mFab.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNextPeriod() {
        try {
            myLifeFragment.nextPage();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPreviousPeriod() {
        try {
            myLifeFragment.previousPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero-pads single-character day and month values; a day of "7" becomes "07" while "12" stays
     * as is. If birthDetails is null, the exception is caught and the title keeps its previous
     * text.
     */
    public void updateToolbarDate() {
        try {
            String date = "";
            String month = "";
            date = birthDetails.day.length() > 1 ? birthDetails.day : "0" + birthDetails.day;
            month = birthDetails.month.length() > 1 ? birthDetails.month : "0" + birthDetails.month;
            String year = birthDetails.year;

            mToolbarTitle.setText(birthDetails.userName + " " + date + "/" + month + "/" + year);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three request codes share one handling: the cart's code, 1910 from onItemClick and 1940 from
     * the Present tab. On RESULT_OK each switches to My Remedy and shows the remedy tooltip once,
     * then sets its flag. Any other code or result changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PredictionPagerFragment.cartRequestCode && resultCode == Activity.RESULT_OK) {
            bottomNavigation.selectTabWithId(R.id.my_remedy);
            if (!PreferenceStore.isMyRemedyTutorialShown()) {
                showTutorialTooltip(bottomNavigation.findViewById(R.id.my_remedy), "Your purchased remedies will be shown here");
                PreferenceStore.setMyRemedyTutorial(true);
            }
        } else if (requestCode == 1910 && resultCode == Activity.RESULT_OK) {
            bottomNavigation.selectTabWithId(R.id.my_remedy);
            if (!PreferenceStore.isMyRemedyTutorialShown()) {
                showTutorialTooltip(bottomNavigation.findViewById(R.id.my_remedy), "Your purchased remedies will be shown here");
                PreferenceStore.setMyRemedyTutorial(true);
            }
        } else if (requestCode == 1940 && resultCode == Activity.RESULT_OK) {
            bottomNavigation.selectTabWithId(R.id.my_remedy);
            if (!PreferenceStore.isMyRemedyTutorialShown()) {
                showTutorialTooltip(bottomNavigation.findViewById(R.id.my_remedy), "Your purchased remedies will be shown here");
                PreferenceStore.setMyRemedyTutorial(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
            AnalyticsLogger.logInfo(R.string.main_prediciton_activity_back_press, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.cart_fl)
    public void onCartClick() {
        try {
            AnalyticsLogger.logEvent(R.string.main_screen_to_cart_view, getApplicationContext());
            startActivityForResult(CartActivity.createIntent(this), PredictionPagerFragment.cartRequestCode);
            overridePendingTransition(R.anim.slide_in, R.anim.stay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_prediction_category);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        onNewIntent(getIntent());

    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            Log.e(TAG, "onDestroy: ");
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.edit_tv)
    public void onEditTxtclick() {

        try {
            AnalyticsLogger.logEvent(R.string.edit_calrolix_btn_click, getApplicationContext());
            Intent intent = MainActivity.createFragmentIntentWithUser(this, BirthDetailsFormFragment.TAG,
                    new Gson().fromJson(PreferenceStore.getValue(PreferenceStore.getLatestUserShown()), Calrolix.class));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.fab)
    public void onFabclick() {
        try {
            startActivity(AntarPryantarDashaActivity.createAntarIntent(this, myLifeFragment.getCurrentDashaText()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
            Bundle bIntent = getIntent().getExtras();
            categoryPosition = bIntent.getInt("categorySelectionPosition", 0);
            boolean isLoaded = bIntent.getBoolean("isLoaded", true);
            categoryName = bIntent.getString("mCategoryName", "");
            fromClass = bIntent.getString("fromClass", "");

            int defaultTab = bIntent.getInt("bottomTabPosition", 0);
            // Only a position of 2 maps to My Remedy; every other value, including the default 0,
            // maps to Prediction.
            bottomNavigation.setDefaultTab(defaultTab == 2 ? R.id.my_remedy : R.id.prediction);
            String userId = PreferenceStore.getLatestUserShown();
            birthDetails = new Gson().fromJson(PreferenceStore.getValue(userId), Calrolix.class);
            bottomNavigation.setOnTabSelectListener(this);

            // When data is not loaded, the spinner shows and the edit action hides until the
            // receiver reports back; the service starts only if it is not already running, so
            // repeated intents do not start it twice.
            if (!isLoaded) {
                progressBar.setVisibility(View.VISIBLE);
                mEditTv.setVisibility(View.GONE);
                Toast.makeText(this, getString(R.string.fetching_your_prediction), Toast.LENGTH_SHORT).show();
                if (!NetworkUtil.isServiceRunning(getApplicationContext(), QNAIntentService.class)) {
                    QNAIntentService.start(this,
                            new Gson().fromJson(PreferenceStore.getQnaResponseBody(userId), ReportRequest.class));
                }

            } else {
                progressBar.setVisibility(View.GONE);
                mEditTv.setVisibility(View.VISIBLE);
            }
            // The labels are added and the flag set before the first step, so later runs skip the
            // tutorial and leave tabNames empty.
            if (!PreferenceStore.isBottomTutorialShown()) {
                tabNames.add("Prediction");
                tabNames.add("Present");
                tabNames.add("My Remedy");
                tabNames.add("Account");
                PreferenceStore.setBottomTutorial(true);
                showBottomTabTutorial(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: ");
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            Log.e(TAG, "onResume: ");
            updateRemedyCount();
            // Present opens an activity and adds no fragment, so returning from it with the bar
            // still on Present moves it back to Prediction.
            if (bottomNavigation.getCurrentTabId() == R.id.present) {
                bottomNavigation.selectTabWithId(R.id.prediction);
            }
            // One receiver is registered on the first resume; onDestroy unregisters it.
            if (resultReceiver == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.calrolix.astrology.tellmyluck.view.QNA_API_SUCCESS");
                filter.addAction("com.calrolix.astrology.tellmyluck.view.QNA_API_ERROR");
                resultReceiver = new QnaResultReceiver();
                registerReceiver(resultReceiver, filter);
            }
            // Logs the screen visit on every resume, with the screen name built from the stored
            // fromClass value.
            AnalyticsLogger.logWarning(R.string.main_prediction_screen, getApplicationContext());
            AnalyticsLogger.logScreen(String.format(getString(R.string.to_main_prediction_screen), fromClass));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: ");
    }

    @Override
    public void onNoData() {
        try {
            if (!NetworkUtil.isServiceRunning(getApplicationContext(), QNAIntentService.class)) {
                QNAIntentService.start(this,
                        new Gson().fromJson(PreferenceStore.getQnaResponseBody(PreferenceStore.getLatestUserShown()), ReportRequest.class));
                progressBar.setVisibility(View.VISIBLE);
                mEditTv.setVisibility(View.GONE);
                Toast.makeText(this, getString(R.string.fetching_your_prediction), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so it can read the activity's fields and views. Success and error broadcasts
     * are handled the same way: hide the spinner, show the edit action, reload the Prediction
     * tabs, and offer the edit tutorial once.
     */
    public class QnaResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Compared ignoring case; a broadcast with a null action throws here and is
                // caught.
                if (intent.getAction().equalsIgnoreCase("com.calrolix.astrology.tellmyluck.view.QNA_API_SUCCESS")
                        || intent.getAction().equalsIgnoreCase("com.calrolix.astrology.tellmyluck.view.QNA_API_ERROR")) {
                    // The field is unset when the Prediction tab has not been built in this run.
                    // If the lookup also finds nothing, reloadTabs throws and is caught, after the
                    // spinner is already hidden.
                    if (predictionFragment == null)
                        predictionFragment = (PredictionFragment) findFragmentByTag(getSupportFragmentManager(), PredictionFragment.TAG);
                    progressBar.setVisibility(View.GONE);
                    mEditTv.setVisibility(View.VISIBLE);
                    predictionFragment.reloadTabs();
                    if (!PreferenceStore.isEditTutorialShown()) {
                        showEditTutorial();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
