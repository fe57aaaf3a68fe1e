/*
 * Shows predictions either for one question or as pages for a list of questions, and the
 * "fromClass" extra decides which layout is used. When the caller is MyLifeFragment, the Question
 * list goes into a ViewPager through ChartPagerAdapter, and the page-change listener tells each
 * selected PredictionPagerFragment whether it is the last page. In every other case a single
 * PredictionPagerFragment is added into the content frame. A receiver registered between onStart
 * and onStop handles success and error broadcasts; on success it rebuilds the pager from two JSON
 * responses stored in PreferenceStore. Activity results go to the visible fragment, and the
 * toolbar badge follows the cart count.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.CategoryItem;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.model.RuleAnswer;
import com.calrolix.astrology.tellmyluck.prefs.BundleBuilder;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.service.AntarDashaIntentService;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.view.adapter.ChartPagerAdapter;
import com.calrolix.astrology.tellmyluck.view.base.BaseActivity;
import com.calrolix.astrology.tellmyluck.view.myLifeBottomTab.MyLifeFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Each of the four listener interfaces lets a hosted fragment call back into this activity:
 * attachment, page arrows and remedy count changes.
 */
public class PredictionDetailActivity extends BaseActivity implements CallerFragment.OnFragmentInteractionListener,
        PredictionDetailFragment.OnFragmentInteractionListener,
        PredictionTextFragment.OnFragmentInteractionListener,
        PredictionPagerFragment.PredictionPagerListener{

    static final String TAG = PredictionDetailActivity.class.getSimpleName();

    @BindView(R.id.question_text_view)
    TextView questionTv;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.back_arrow_iv)
    ImageView backArrowIv;

    @BindView(R.id.cart_fl)
    FrameLayout cartFl;

    @BindView(R.id.remedy_count_tv)
    TextView remedyCountTv;

    @BindView(R.id.antar_dasha_view_pager)
    ViewPager antarDashaViewPager;

    @BindView(R.id.content_frame)
    FrameLayout mFrameLayout;

    @BindView(R.id.error_view)
    RelativeLayout mErrorLayout;

    @BindView(R.id.error_tv)
    TextView mErrorTv;

    @BindView(R.id.retry_btn)
    Button retryBtn;

    @BindView(R.id.progress_view_ll)
    LinearLayout progressViewLl;

    String categoryName;
    /**
     * Stays empty unless the intent carried fromClass. onCreate and onActivityResult compare it
     * with MyLifeFragment.TAG to choose pager mode.
     */
    String fromClass = "";

    ChartPagerAdapter pagerAdapter;
    /**
     * Pages shown by the pager. The receiver replaces this list on every success broadcast.
     */
    ArrayList<Question> qnaList;
    Context context;

    /**
     * Created on the first onStart and reused on later starts, so the object that is registered is
     * the same one onStop unregisters.
     */
    BroadcastReceiver antarDashaReceiver;

    /**
     * Carries one Question under "QuestionAnswer". onCreate reads it only when fromClass differs
     * from MyLifeFragment.TAG.
     */
    public static Intent createIntent(Context context, Question qna, String mCategoryName, String fromClass) {
        Intent intent = new Intent(context, PredictionDetailActivity.class);
        intent.putExtras(BundleBuilder.create()
                .putSerializable("QuestionAnswer", qna)
                .putString("mCategoryName", mCategoryName)
                .putString("fromClass", fromClass)
                .build());

        return intent;
    }

    /**
     * Carries the whole list under "QuestionAnswerList". onCreate reads it only when fromClass
     * equals MyLifeFragment.TAG.
     */
    public static Intent createListIntent(Context context, ArrayList<Question> qnaList, String mCategoryName, String fromClass) {
        Intent intent = new Intent(context, PredictionDetailActivity.class);
        intent.putExtras(BundleBuilder.create()
                .putSerializable("QuestionAnswerList", qnaList)
                .putString("mCategoryName", mCategoryName)
                .putString("fromClass", fromClass)
                .build());

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and sent to Crashlytics, so the activity stays
        // open with whatever had been set up before the failure.
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_prediction_detail);

            ButterKnife.bind(this);
            context = this;

            setSupportActionBar(mToolbar);

            Bundle bundle = getIntent().getExtras();
            // Missing extras fall back to empty strings, so a missing fromClass selects the
            // single-fragment branch.
            categoryName = bundle.getString("mCategoryName", "");
            fromClass = bundle.getString("fromClass", "");

            if (fromClass.equals(MyLifeFragment.TAG)) {
                questionTv.setText(getString(R.string.present));
                qnaList = (ArrayList<Question>) bundle.getSerializable("QuestionAnswerList");

                // In pager mode the content frame is hidden, because pages come from the adapter
                // rather than from a fragment added here.
                mFrameLayout.setVisibility(View.GONE);

                // An empty list shows the error layout, whose retry click starts
                // AntarDashaIntentService. This activity's receiver then handles the result.
                if (qnaList.isEmpty()) {
                    mErrorLayout.setVisibility(View.VISIBLE);
                    progressViewLl.setVisibility(View.GONE);
                    antarDashaViewPager.setVisibility(View.GONE);
                } else {
                    mErrorLayout.setVisibility(View.GONE);
                    progressViewLl.setVisibility(View.GONE);
                    antarDashaViewPager.setVisibility(View.VISIBLE);

                    // The adapter gets the activity's fragment manager plus categoryName and
                    // fromClass. pageChangeListener later looks up page fragments through this
                    // adapter.
                    pagerAdapter = new ChartPagerAdapter(getSupportFragmentManager(), qnaList, categoryName, fromClass);
                    antarDashaViewPager.setAdapter(pagerAdapter);
                    antarDashaViewPager.addOnPageChangeListener(pageChangeListener);
                }
            } else {
                mErrorLayout.setVisibility(View.GONE);
                progressViewLl.setVisibility(View.GONE);
                antarDashaViewPager.setVisibility(View.GONE);

                mFrameLayout.setVisibility(View.VISIBLE);

                // The title uses questionHindi only when a Question was passed; otherwise the
                // title text stays unchanged.
                Question questionAnswer = (Question) bundle.getSerializable("QuestionAnswer");
                if (questionAnswer != null) questionTv.setText(questionAnswer.questionHindi);

                // Only on the first creation. After recreation the fragment manager restores the
                // fragment tagged predictionDetailFragment, and adding it again would stack a
                // second copy.
                if (savedInstanceState == null) {
                    getSupportFragmentManager()
                            .beginTransaction().add(R.id.content_frame,
                            PredictionPagerFragment.newInstance(bundle, null, "", "", 0, 0), AppConstants.predictionDetailFragment)
                            .commit();
                }
            }

            // Sets the starting badge for the latest user shown. A nonzero count may also trigger
            // the one-time cart hint.
            onRemedyCountChanged(PreferenceStore.getCartCount(PreferenceStore.getLatestUserShown()));
        }catch (Exception e){
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    /************************************************************************
     * ANTAR DASHA PART
     *******************************************************************/
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // Scroll progress is not used; only page selection matters here.
        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(final int state) {

        }

        // The selected page is told whether it is the last one. The position equal to
        // pagerAdapter.getCount() minus one gets onLastPageShown, and every other position gets
        // onPageShown.
        @Override
        public void onPageSelected(final int position) {
            try {
                // With the two pages the receiver can build, position 1 is last and gets
                // onLastPageShown, and position 0 gets onPageShown.
                final int lastPage = pagerAdapter.getCount() - 1;
                // Any exception from the lookup or the cast is only printed, and the page is then
                // not told it was shown.
                final PredictionPagerFragment pagerFragment = (PredictionPagerFragment) pagerAdapter.getFragment(position);
                if (position == lastPage)
                    pagerFragment.onLastPageShown();
                else
                    pagerFragment.onPageShown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Set by onFragmentAttached. onActivityResult uses it outside pager mode.
     */
    PredictionPagerFragment currentFragment;
    /**
     * Parses a JSON array of CategoryItem and merges it into one Question. That Question is the
     * first question of the first category, tagged with type and carrying the answers of every
     * question in every category. Example: categories holding 2 and 1 questions with 3, 1 and 2
     * answers give one Question with 6 answers. Returns null when currentDasha is null or empty or
     * holds no question.
     */
    public Question parseQuestionAnswer(String currentDasha, String type) {
        ArrayList<Question> questionList;
        ArrayList<RuleAnswer> ruleAnswers = new ArrayList<>();
        ArrayList<CategoryItem> categoryItems = new ArrayList<>();
        Question model = null;


        // The anonymous TypeToken subclass keeps the generic List<CategoryItem> type, so Gson
        // builds CategoryItem objects rather than maps.
        final Type questionAnswerListType = new TypeToken<List<CategoryItem>>() {
        }.getType();

        if (currentDasha != null && !currentDasha.isEmpty()) {

            categoryItems = new Gson().fromJson(currentDasha, questionAnswerListType);

            questionList = new ArrayList<>();
            for (CategoryItem categoryItem : categoryItems) {
                questionList.addAll(categoryItem.questions);
            }

            // Answers are gathered in category order and then question order, so the merged list
            // keeps the order found in the JSON.
            for(Question question: questionList){
                ruleAnswers.addAll(question.answers);
            }

            // Categories without any question give no page.
            if (!questionList.isEmpty()) {
                // The first parsed Question object is changed in place. Its own answers are
                // replaced by the merged list, which also contains them first.
                model = questionList.get(0);
                model.yogType = type;
                model.answers = ruleAnswers;
            }
        }

        return model;
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {
        try{
            // A fragment of another type fails the cast. The exception is printed and
            // currentFragment keeps its previous value.
            currentFragment = (PredictionPagerFragment) fragment;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRemedyCountChanged(int count) {
        // A count of 0 hides the badge. Any other count shows it, and the text is updated in both
        // cases.
        remedyCountTv.setVisibility(count == 0 ? View.GONE : View.VISIBLE);

        // The hint shows only for a nonzero count and only while the tutorial flag is unset.
        // showCartHint sets that flag, so the hint shows at most once per stored flag.
        if(count != 0 && !PreferenceStore.isCartTutorial()){
            showCartHint();
        }
        remedyCountTv.setText(String.valueOf(count));
    }

    public void showCartHint() {

        // The flag is saved before the overlay is built, so the hint does not come back even if
        // showing it fails.
        PreferenceStore.setCartTutorial(true);

        SpannableString spannableString = new SpannableString("You can buy selected predictions from here ");
        // cancelable(false) means a tap outside does not close the overlay. The outer-circle
        // handler therefore dismisses it explicitly.
        TapTargetView.showFor(this,
                TapTarget.forView(cartFl, spannableString)
                        .transparentTarget(true)
                        .targetRadius(64)
                        .outerCircleColor(R.color.colorPrimaryDark)
                        .drawShadow(true)
                        .textColor(R.color.white)
                        .cancelable(false),
                new TapTargetView.Listener() {
                    @Override
                    public void onOuterCircleClick(TapTargetView showcaseView) {
                        try {
                            super.onOuterCircleClick(showcaseView);
                            showcaseView.dismiss(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTargetClick(TapTargetView showcaseView) {
                        super.onTargetClick(showcaseView);
                    }

                    @Override
                    public void onTargetDismissed(TapTargetView showcaseView, boolean actionWasClicked) {
                        super.onTargetDismissed(showcaseView, actionWasClicked);
                    }
                });


    }

    /**
     * Required by one of the fragment listener interfaces; nothing is done here.
     */
    @Override
    public void onFragmentInteraction() {

    }

    @Override
    public void onRightArrowClicked() {
        try {
            AnalyticsLogger.logEvent(R.string.antar_qna_right_arrow_click, getApplicationContext());
            // ViewPager clamps the requested index to its page range, so a right arrow on the last
            // page stays there.
            antarDashaViewPager.setCurrentItem(antarDashaViewPager.getCurrentItem() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLeftArrowClicked() {
        try {
            AnalyticsLogger.logEvent(R.string.antar_qna_left_arrow_click, getApplicationContext());
            // On the first page the index becomes -1, which ViewPager clamps to 0.
            antarDashaViewPager.setCurrentItem(antarDashaViewPager.getCurrentItem() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The responsibility of forwarding activity results to child fragments is of parent
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        try {
            // In pager mode the result goes to the fragment of the current page. Otherwise it goes
            // to the fragment recorded on attach. A failed lookup or cast is only printed.
            if (fromClass.equals(MyLifeFragment.TAG)) {
                ((PredictionPagerFragment) pagerAdapter.getFragment(antarDashaViewPager.getCurrentItem())).
                        onActivityResult(requestCode, resultCode, data);
            } else {
                 currentFragment.onActivityResult(requestCode, resultCode, data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The toolbar arrow follows exactly the same path as the system back key.
     */
    @OnClick(R.id.back_arrow_iv)
    public void onBackArrowIvClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        try {
            // When getBackStackEntryCount() is at least one, popBackStack() runs and the screen stays open. Only leaving
            // the screen increments the back-press counter, but every back press is logged.
            if (getSupportFragmentManager().getBackStackEntryCount() >= 1)
                getSupportFragmentManager().popBackStack();
            else {
                super.onBackPressed();
                PreferenceStore.setOnBackPressPredDetailCount(PreferenceStore.getOnBackPressPredDetailCount() + 1);
            }

            AnalyticsLogger.logEvent(R.string.prediciton_detail_back_press, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.cart_fl)
    public void onCartClick() {

        AnalyticsLogger.logEvent(R.string.prediction_detail_toolbar_to_cart_view, getApplicationContext());

        // The cart result returns through onActivityResult with cartRequestCode, which forwards it
        // to the visible fragment.
        startActivityForResult(CartActivity.createIntent(this), PredictionPagerFragment.cartRequestCode);
        // The cart screen slides in while this screen stays in place under it.
        overridePendingTransition(R.anim.slide_in, R.anim.stay);
    }

    @Override
    protected void onDestroy() {
        try{
            super.onDestroy();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick({R.id.error_tv, R.id.retry_btn})
    public void onErrorLayoutClick() {

        // Swaps the error layout for the progress view; the pager stays hidden until the receiver
        // gets a result.
        AnalyticsLogger.logEvent(R.string.retry_antar_qna_btn_click, getApplicationContext());
        mErrorLayout.setVisibility(View.GONE);
        progressViewLl.setVisibility(View.VISIBLE);

        // The outcome arrives later as one of the two broadcast actions registered in onStart.
        AntarDashaIntentService.start(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The filter matches only these two action strings, and onReceive checks the same strings.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calrolix.astrology.tellmyluck.view.PredictionDetailActivity.ACTION_ANTARDASHA_QNA_API_SUCCESS");
        filter.addAction("com.calrolix.astrology.tellmyluck.view.PredictionDetailActivity.ACTION_ANTARDASHA_QNA_API_ERROR");

        if (antarDashaReceiver == null)
            antarDashaReceiver = new AntarDashaReceiver();

        // Registration lasts only while the activity is started, so broadcasts sent while it is
        // stopped are not handled.
        registerReceiver(antarDashaReceiver, filter);
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
            // Pairs with the registration in onStart. Any exception here, such as unregistering a
            // receiver that is not registered, is printed.
            unregisterReceiver(antarDashaReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-static inner class, so onReceive can change this activity's views and fields directly.
     */
    public class AntarDashaReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("com.calrolix.astrology.tellmyluck.view.PredictionDetailActivity.ACTION_ANTARDASHA_QNA_API_SUCCESS")) {
                // The list is rebuilt from scratch: the current dasha goes first, then the next.
                // If only the next response parses to a question, there is one page, and it is
                // also the last page.
                qnaList = new ArrayList<>();

                Question currentModel = parseQuestionAnswer(PreferenceStore.getAntarQnaResponse(PreferenceStore.getLatestUserShown()),
                        "antar");
                if (currentModel != null) qnaList.add(currentModel);

                Question nextModel = parseQuestionAnswer(PreferenceStore.getNextAntarQnaResponse(PreferenceStore.getLatestUserShown()),
                        "next_antar");
                if (nextModel != null) qnaList.add(nextModel);

                if (qnaList.isEmpty()) {
                    mErrorLayout.setVisibility(View.VISIBLE);
                    progressViewLl.setVisibility(View.GONE);
                    antarDashaViewPager.setVisibility(View.GONE);
                } else {
                    mErrorLayout.setVisibility(View.GONE);
                    progressViewLl.setVisibility(View.GONE);
                    antarDashaViewPager.setVisibility(View.VISIBLE);

                    // Each success builds a new adapter that replaces the previous one, so the
                    // pager shows only the latest parsed list.
                    pagerAdapter = new ChartPagerAdapter(getSupportFragmentManager(), qnaList, categoryName, fromClass);
                    antarDashaViewPager.setAdapter(pagerAdapter);
                    antarDashaViewPager.addOnPageChangeListener(pageChangeListener);
                }


            } else if (intent.getAction().equalsIgnoreCase("com.calrolix.astrology.tellmyluck.view.PredictionDetailActivity.ACTION_ANTARDASHA_QNA_API_ERROR")) {
                // Error broadcast: the pager is hidden and the error layout offers retry again.
                mErrorLayout.setVisibility(View.VISIBLE);
                progressViewLl.setVisibility(View.GONE);
                antarDashaViewPager.setVisibility(View.GONE);
            }
        }
    }

}
