/*
 * Shows one question's prediction as typewriter-animated text on a score-dependent background,
 * with either a view-remedy or a buy-remedy action. onCreate reads the question and its page
 * position from the arguments. onCreateView deduplicates and sorts the answers, then builds
 * fullText, which also sets averageScore. It then starts typing and picks the background from that
 * score. onResume decides which remedy panel to show by matching answers against remedies stored
 * in PreferenceStore. Play, pause and fast-forward swap between the TypeWriter and a static
 * TextView, with fullText as the shared source, and the host must implement
 * OnFragmentInteractionListener.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.model.Remedy;
import com.calrolix.astrology.tellmyluck.model.RuleAnswer;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.service.FilterQuestionListService;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.config.FeatureSwitch;
import com.calrolix.astrology.tellmyluck.view.buyRemedy.BuyRemedyActivity;
import com.calrolix.astrology.tellmyluck.view.fonts.FontCache;
import com.calrolix.astrology.tellmyluck.view.myLifeBottomTab.MyLifeFragment;
import com.calrolix.astrology.tellmyluck.view.myRemedyBottomTab.MyRemedyFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

public class PredictionDetailFragment extends Fragment {
    static final String TAG = PredictionDetailFragment.class.getSimpleName();
    View rootView;
    @BindView(R.id.frame)
    ViewGroup mFrameLayout;
    @BindView(R.id.view_remedy_tv)
    TextView viewRemedyTv;
    @BindView(R.id.view_rememdy_ll)
    LinearLayout viewRemedyLl;
    @BindView(R.id.prediction_detail_tv)
    TextView predictionDetailTv;
    @BindView(R.id.right_arrow)
    ImageView rightArrowIv;
    @BindView(R.id.play_iv)
    ImageView playIv;
    @BindView(R.id.tap_pause_tv)
    TextView tapPauseTv;
    @BindView(R.id.prediction_detail_scrolling_tv)
    TypeWriter predictionDetailScrollingTv;
    @BindView(R.id.left_arrow)
    ImageView leftArrowIv;
    @BindView(R.id.buy_tv)
    TextView buyTv;
    @BindView(R.id.buy_rememdy_ll)
    LinearLayout buyRemedyLl;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.fast_fwd_iv)
    ImageView fastFwdIv;
    @BindView(R.id.image_view)
    ImageView mImageView;
    @BindView(R.id.background_rl)
    RelativeLayout backgroundRl;
    @BindView(R.id.period_tv)
    TextView periodTv;
    @BindView(R.id.period_text_card_view)
    CardView periodTxtCv;
    /**
     * Created by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * The fragment's context, captured in onCreateView and used for drawables, the font and the
     * filter service.
     */
    Context appContext;
    private OnFragmentInteractionListener listener;
    Question questionAnswer;
    Typeface typeface;
    /**
     * Integer mean of the answer ratings, set by buildPredictionText; 5 or more takes the good
     * branch for the background, the confetti and the note merging, and the initial 0 takes the
     * bad branch.
     */
    int averageScore = 0;
    /**
     * The TAG of the opening screen, compared against MyLifeFragment.TAG and MyRemedyFragment.TAG
     * to vary the period card, the note merging and the remedy panel.
     */
    String fromClass = "";
    /**
     * Both lists are rebuilt by loadMatchingPredictions on each onResume; only matchedPredictions
     * feeds hasRemedies.
     */
    ArrayList<RuleAnswer> matchedPredictions = new ArrayList<>();
    ArrayList<RuleAnswer> unmatchedPredictions = new ArrayList<>();
    boolean hasRemedies = false;
    String category = "";
    /**
     * Copied from the question's yogType; string comparison is case-sensitive, so "Good" is
     * capitalised while the other branch keys are lowercase.
     */
    String predictionType = "";
    /**
     * Built once in onCreateView; play, pause, fast-forward and the text watcher all measure
     * against its length.
     */
    String fullText = "";
    /**
     * Zero-based page index and last index from the arguments, read only by updateArrows.
     */
    int currentPosition = 0;
    int lastPosition = 0;

    /**
     * Used when the screen was opened from MyLifeFragment, whatever the score. Empty good text
     * returns the bad text unchanged, and empty bad text returns the good text alone. When both
     * are non-empty, the result is the good text, a line separator, a fixed note, two separators,
     * then the bad text.
     */
    private String addPastNote(String goodPrediction, String badPrediction) {
        if (!goodPrediction.isEmpty()) {
            if (badPrediction.isEmpty()) {
                badPrediction = goodPrediction;
            } else {
                // The note differs from the one in addPastNoteIfBad, so each method keeps its own
                // copy.
                String preNote = "\u0905\u092d\u0940 \u0924\u0915 \u0932\u093f\u0916\u093f\u0924 \u0905\u091a\u094d\u091b\u0947 \u0939\u093e\u0932\u093e\u0924 \u0924\u094b \u0906\u092a\u0915\u0947 \u091c\u0940\u0935\u0928 \u092e\u0947\u0902 \u0907\u0938 \u0935\u0915\u093c\u094d\u0924 \u0918\u091f\u093f\u0924 \u0939\u094b\u0902\u0917\u0947 \u0939\u0940 \u092a\u0930\u0902\u0924\u0941 \u0907\u0938\u0940 \u0935\u0915\u093c\u094d\u0924 \u0906\u0917\u0947 \u0926\u093f\u090f \u0915\u0941\u091b \u092c\u0941\u0930\u0947 \u092f\u094b\u0917\u094b\u0902 \u0915\u093e \u092b\u0932 \u092d\u0940 \u0938\u093e\u0925 \u092e\u0947\u0902 \u0918\u091f\u093f\u0924 \u0939\u094b\u0917\u093e, \u091c\u093f\u0928\u0915\u093e \u0909\u092a\u093e\u092f \u0915\u0930\u0928\u093e \u091c\u093c\u0930\u0942\u0930\u0940 \u0939\u094b\u0917\u093e";
                badPrediction = goodPrediction + System.getProperty("line.separator") + preNote + System.getProperty("line.separator") + System.getProperty("line.separator") + badPrediction;
            }
        }
        return badPrediction;
    }

    /**
     * Exactly one of the two text views is visible at a time; the text watcher checks visibility
     * to decide which one to measure.
     */
    private void showScrollingText() {
        predictionDetailScrollingTv.setVisibility(View.VISIBLE);
        predictionDetailTv.setVisibility(View.GONE);
    }

    private void showStaticText() {
        predictionDetailScrollingTv.setVisibility(View.GONE);
        predictionDetailTv.setVisibility(View.VISIBLE);
    }

    /**
     * Shown while paused: play resumes the typing, and fast-forward jumps to the end.
     */
    private void showPlayControls() {
        playIv.setVisibility(View.VISIBLE);
        fastFwdIv.setVisibility(View.VISIBLE);
        tapPauseTv.setVisibility(View.GONE);
    }

    /**
     * Shown while typing, where the pause text is the tap target.
     */
    private void showPauseControls() {
        playIv.setVisibility(View.GONE);
        fastFwdIv.setVisibility(View.GONE);
        tapPauseTv.setVisibility(View.VISIBLE);
    }

    /**
     * Used once the whole text is on screen, when nothing is left to play.
     */
    private void hideAllControls() {
        playIv.setVisibility(View.GONE);
        fastFwdIv.setVisibility(View.GONE);
        tapPauseTv.setVisibility(View.GONE);
    }

    /**
     * Only one remedy panel is visible; onResume picks between this one and showBuyRemedy.
     */
    private void showViewRemedy() {
        viewRemedyLl.setVisibility(View.VISIBLE);
        buyRemedyLl.setVisibility(View.GONE);
    }

    private void showBuyRemedy() {
        viewRemedyLl.setVisibility(View.GONE);
        buyRemedyLl.setVisibility(View.VISIBLE);
    }

    /**
     * Used before Lollipop instead of applyBackground: a static good or bad drawable with matching
     * pause-text colour, and no animation.
     */
    private void applyBackgroundByScore() {
        if (averageScore >= 5) {
            tapPauseTv.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
            backgroundRl.setBackground(ContextCompat.getDrawable(appContext, R.drawable.bg_good));
        } else {
            tapPauseTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            backgroundRl.setBackground(ContextCompat.getDrawable(appContext, R.drawable.bg_bad));
        }
    }

    /**
     * Lollipop and later: a score of 5 or more gets the confetti particles, and a lower score gets
     * the lightning GIF.
     */
    private void applyBackground() {
        if (averageScore >= 5) {
            startConfetti();
        } else {
            loadLightningBackground();
        }
    }

    /**
     * Cancels any running systems first, so the call from onCreateView and the later one from
     * onResume do not stack emitters. Each system holds up to 80 particles with a 10000 ms
     * lifetime and emits 4 per second. Speed is 0 to 0.1 over angles 90 to 0, with rotation at 144
     * and a small acceleration at 90 degrees. Both systems use the same top-centre anchor, and the
     * lightning image is hidden.
     */
    private boolean startConfetti() {
        stopConfetti();
        tapPauseTv.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
        backgroundRl.setBackground(ContextCompat.getDrawable(appContext, R.drawable.bg_good));
        confettiTop = new com.plattysoft.leonids.ParticleSystem(mFrameLayout, 80,
                ContextCompat.getDrawable(getContext(), R.drawable.rose_pink),
                10000L);
        confettiTop.setSpeedModuleAndAngleRange(0.0f, 0.1f, 90, 0).setRotationSpeed(144.0f).setAcceleration(0.000017f, 90).emit(rootView.findViewById(R.id.emiter_top_center), 4);

        confettiBottom = new com.plattysoft.leonids.ParticleSystem(mFrameLayout, 80,
                ContextCompat.getDrawable(getContext(), R.drawable.rose_yellow),
                10000L);
        confettiBottom.setSpeedModuleAndAngleRange(0.0f, 0.1f, 90, 0).setRotationSpeed(144.0f).setAcceleration(0.000017f, 90).emit(rootView.findViewById(R.id.emiter_top_center), 4);
        mImageView.setVisibility(View.GONE);
        return true;
    }

    /**
     * Kept so stopConfetti can cancel them on a restart and in onDestroyView.
     */
    com.plattysoft.leonids.ParticleSystem confettiTop;
    com.plattysoft.leonids.ParticleSystem confettiBottom;

    /**
     * Called from onResume when a remedy panel is shown, independent of averageScore; below
     * Lollipop only the good drawable is set, and exceptions are printed and swallowed.
     */
    private void startConfettiIfSupported() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startConfetti();
            } else {
                backgroundRl.setBackground(ContextCompat.getDrawable(appContext, R.drawable.bg_good));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null checks cover the case where startConfetti has not run yet, such as a bad score on a
     * screen with no remedies.
     */
    private void stopConfetti() {
        try {
            if (confettiTop != null) {
                confettiTop.cancel();
            }
            if (confettiBottom != null) {
                confettiBottom.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The good and bad parts are merged only when averageScore is 5 or more, as set just before by
     * buildPredictionText. Below 5 the bad part is returned alone and the good part is dropped.
     * For example, ratings 6 and 3 give an average of 4, so only the text of the rating-3 answer
     * is returned.
     */
    private String addPastNoteIfBad(String goodPrediction, String badPrediction) {
        if (averageScore >= 5) {
            if(!goodPrediction.isEmpty()){
                if (badPrediction.isEmpty()) {
                    badPrediction = goodPrediction;
                } else {
                    String preNote = "\u0905\u092d\u0940 \u0924\u0915 \u0932\u093f\u0916\u093f\u0924 \u0905\u091a\u094d\u091b\u0947 \u0939\u093e\u0932\u093e\u0924 \u0924\u094b \u0906\u092a\u0915\u0947 \u091c\u0940\u0935\u0928 \u092e\u0947\u0902 \u0918\u091f\u093f\u0924 \u0939\u094b\u0902\u0917\u0947 \u0939\u0940 \u092a\u0930\u0902\u0924\u0941 \u0906\u0917\u0947 \u0926\u093f\u090f \u0915\u0941\u091b \u092c\u0941\u0930\u0947 \u092f\u094b\u0917\u094b\u0902 \u0915\u093e \u092b\u0932 \u092d\u0940 \u0938\u093e\u0925 \u092e\u0947\u0902 \u0918\u091f\u093f\u0924 \u0939\u094b\u0917\u093e, \u091c\u093f\u0928\u0915\u093e \u0909\u092a\u093e\u092f \u0915\u0930\u0928\u093e \u091c\u093c\u0930\u0942\u0930\u0940 \u0939\u094b\u0917\u093e";
                    badPrediction = goodPrediction + System.getProperty("line.separator") + preNote + System.getProperty("line.separator") + System.getProperty("line.separator") + badPrediction;
                }
            }
        }
        return badPrediction;
    }

    /**
     * Order matters here: binding comes before any view access, and buildPredictionText runs
     * before the background choice because it sets averageScore. Any exception is printed and sent
     * to Crashlytics, and the partly set-up view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_prediction_detail, container, false);
        try {
            unbinder = ButterKnife.bind(this, rootView);
            appContext = getContext();
            // Only the MyLife opener shows the period card with the question text and sets the
            // navigation arrows.
            if (fromClass.equals(MyLifeFragment.TAG)) {
                periodTv.setText(questionAnswer.questionHindi);
                periodTxtCv.setVisibility(View.VISIBLE);
                updateArrows();
            } else {
                periodTxtCv.setVisibility(View.GONE);
            }
            // The filter service is started only when a category came in the arguments.
            if (!category.isEmpty()) {
                FilterQuestionListService.start(appContext, questionAnswer.questionHindi, category);
            }
            // The typeface is applied only to the scrolling view; the static view keeps whatever
            // font its layout gives it.
            typeface = FontCache.getTypeface(appContext, getString(R.string.hindi_font_kruti_dev));
            predictionDetailScrollingTv.setTypeface(typeface);
            fullText = buildPredictionText(removeDuplicates(questionAnswer.answers));
            showScrollingText();
            showPauseControls();
            // This is the same call that onPlayIvClick makes, here with an empty already-typed
            // part.
            predictionDetailScrollingTv.startTyping(fullText, "");
            // Both views share one watcher so auto-scroll and control hiding work in either mode.
            predictionDetailScrollingTv.addTextChangedListener(textWatcher);
            predictionDetailTv.addTextChangedListener(textWatcher);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                applyBackground();
            } else {
                applyBackgroundByScore();
            }
            // The banner is shown only while the preference flag is unset, and showBuyRemedyBanner
            // sets it.
            if (!PreferenceStore.isBuyRemedyTutorial()) {
                showBuyRemedyBanner();
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
        return rootView;
    }

    /**
     * Keyed by answerText, so a later answer with the same text replaces the earlier value but
     * keeps the first one's position. For example, [A "x", B "y", C "x"] becomes [C, B]. A new
     * list is returned; on an exception the argument comes back unchanged.
     */
    ArrayList<RuleAnswer> removeDuplicates(ArrayList<RuleAnswer> answers) {
        try {
            LinkedHashMap<String, RuleAnswer> map = new LinkedHashMap<>();

            for (RuleAnswer answer : answers) {
                map.put(answer.answerText, answer);
            }
            answers = new ArrayList<>();
            answers.addAll(map.values());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return answers;
    }

    /**
     * The flag is set before showing, so the tutorial is not shown again even if it is
     * interrupted. The target is not cancelable, so the outer-circle handler dismisses it
     * explicitly.
     */
    public void showBuyRemedyBanner() {
        PreferenceStore.setBuyRemedyTutorial(true);
        SpannableString pSpanString = new SpannableString("Solve your life's problem by purchasing Guruji's Upay");
        TapTargetView.showFor(getActivity(), TapTarget.forView(buyRemedyLl, pSpanString).transparentTarget(true).targetRadius(64).outerCircleColor(R.color.colorPrimaryDark).drawShadow(true).textColor(R.color.white).cancelable(false), new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView tapTargetView) {
                super.onTargetClick(tapTargetView);
            }

            @Override
            public void onTargetDismissed(TapTargetView view, boolean fromUser) {
                super.onTargetDismissed(view, fromUser);
            }

            @Override
            public void onOuterCircleClick(TapTargetView tapTargetView) {
                try {
                    super.onOuterCircleClick(tapTargetView);
                    tapTargetView.dismiss(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fails fast if the host does not implement the listener, then hands this fragment to the host
     * through onFragmentAttached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
            listener.onFragmentAttached(this);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public void showNoArrows() {
        rightArrowIv.setVisibility(View.GONE);
        leftArrowIv.setVisibility(View.GONE);
    }

    public void showLeftArrowOnly() {
        rightArrowIv.setVisibility(View.GONE);
        leftArrowIv.setVisibility(View.VISIBLE);
    }

    public void showRightArrowOnly() {
        rightArrowIv.setVisibility(View.VISIBLE);
        leftArrowIv.setVisibility(View.GONE);
    }

    /**
     * The typing and the particle systems are stopped before unbind, which clears the bound view
     * fields they would otherwise keep touching.
     */
    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
            predictionDetailScrollingTv.cancel();
            stopConfetti();
            unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * All lookups are keyed by the latest shown user name from PreferenceStore. For "simple", an
     * answer matches when its per-rule stored string is non-empty, and a non-empty question-level
     * complex remedy also sets hasRemedies. The other types parse a JSON list of Remedy and
     * compare each integer ruleId as a string with the answer's ruleId. An unknown type leaves
     * both lists empty and returns the previous hasRemedies, which starts as false.
     */
    public boolean loadMatchingPredictions() {
        String sUsername = PreferenceStore.getLatestUserShown();
        matchedPredictions = new ArrayList<>();
        unmatchedPredictions = new ArrayList<>();
        if (predictionType.equals("simple")) {
            for (RuleAnswer ruleAnswer : questionAnswer.answers) {
                if (!PreferenceStore.getSpecialCategoryFallback(ruleAnswer.ruleId, String.valueOf(ruleAnswer.questionId), sUsername).isEmpty()) {
                    matchedPredictions.add(ruleAnswer);
                } else {
                    unmatchedPredictions.add(ruleAnswer);
                }
            }
            String remedy = PreferenceStore.getComplexRemedy(String.valueOf(questionAnswer.questionId), sUsername);
            hasRemedies = !matchedPredictions.isEmpty() || !remedy.isEmpty();
        } else if (predictionType.equals("antar")) {
            ArrayList<Remedy> remedyArrayList = new ArrayList<>();
            String remedy = PreferenceStore.getAntarRemedy(sUsername);
            if (remedy != null && !remedy.isEmpty()) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<Remedy>>() {
                }.getType();
                remedyArrayList = gson.fromJson(remedy, listType);
            }
            // Every answer is checked for each remedy whose ruleId is not -1, so the lists can
            // repeat entries. For example, remedies 3 and 5 with answers "3" and "4" give matched
            // [3] and unmatched [4, 3, 4].
            for (Remedy remedy1 : remedyArrayList) {
                if (remedy1.ruleId != -1) {
                    for (RuleAnswer ruleAnswer : questionAnswer.answers) {
                        if (String.valueOf(remedy1.ruleId).equals(ruleAnswer.ruleId)) {
                            matchedPredictions.add(ruleAnswer);
                        } else {
                            unmatchedPredictions.add(ruleAnswer);
                        }
                    }
                }
            }
            hasRemedies = !matchedPredictions.isEmpty();
        } else if (predictionType.equals("next_antar")) {
            ArrayList<Remedy> remedyArrayList = new ArrayList<>();
            String remedy = PreferenceStore.getNextAntarRemedy(sUsername);
            if (remedy != null && !remedy.isEmpty()) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<Remedy>>() {
                }.getType();
                remedyArrayList = gson.fromJson(remedy, listType);
            }
            for (Remedy remedy1 : remedyArrayList) {
                if (remedy1.ruleId != -1) {
                    for (RuleAnswer ruleAnswer : questionAnswer.answers) {
                        if (String.valueOf(remedy1.ruleId).equals(ruleAnswer.ruleId)) {
                            matchedPredictions.add(ruleAnswer);
                        } else {
                            unmatchedPredictions.add(ruleAnswer);
                        }
                    }
                }
            }
            hasRemedies = !matchedPredictions.isEmpty();
        } else if (predictionType.equals("bad")) {
            ArrayList<Remedy> remedyArrayList = new ArrayList<>();
            Type listType = new TypeToken<ArrayList<Remedy>>() {
            }.getType();
            // Spaces in the category become underscores to form the key; "Love Life" is looked up
            // as "Love_Life".
            String remedy = PreferenceStore.getBadPredictionRemedy(category.replace(" ", "_"), sUsername);
            if (remedy != null && !remedy.isEmpty()) {
                Gson gson = new Gson();
                remedyArrayList = gson.fromJson(remedy, listType);
            }
            for (Remedy remedy1 : remedyArrayList) {
                if (remedy1.ruleId != -1) {
                    for (RuleAnswer ruleAnswer : questionAnswer.answers) {
                        if (String.valueOf(remedy1.ruleId).equals(ruleAnswer.ruleId)) {
                            matchedPredictions.add(ruleAnswer);
                        } else {
                            unmatchedPredictions.add(ruleAnswer);
                        }
                    }
                }
            }
            hasRemedies = !matchedPredictions.isEmpty();
        } else if (predictionType.equals("Good")) {
            ArrayList<Remedy> remedyArrayList = new ArrayList<>();
            Type listType = new TypeToken<ArrayList<Remedy>>() {
            }.getType();
            String remedy = PreferenceStore.getGoodPredictionRemedy(category.replace(" ", "_"), sUsername);
            if (remedy != null && !remedy.isEmpty()) {
                Gson gson = new Gson();
                remedyArrayList = gson.fromJson(remedy, listType);
            }
            for (Remedy remedy1 : remedyArrayList) {
                if (remedy1.ruleId != -1) {
                    for (RuleAnswer ruleAnswer : questionAnswer.answers) {
                        if (String.valueOf(remedy1.ruleId).equals(ruleAnswer.ruleId)) {
                            matchedPredictions.add(ruleAnswer);
                        } else {
                            unmatchedPredictions.add(ruleAnswer);
                        }
                    }
                }
            }
            hasRemedies = !matchedPredictions.isEmpty();
        }
        return hasRemedies;
    }

    /**
     * Loads the raw lightning resource as an animated GIF through Glide and sets the pause text
     * white; backgroundRl keeps its layout background.
     */
    public boolean loadLightningBackground() {
        tapPauseTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        mImageView.setVisibility(View.VISIBLE);
        Glide.with(this).load(Integer.valueOf(R.raw.lightning)).asGif().into(mImageView);
        return true;
    }

    /**
     * The argument keys "currentPositon" and "lastPositon" must be spelled exactly as the sender
     * writes them. predictionType comes from the question itself, not from a separate argument.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionAnswer = (Question) getArguments().getSerializable("QuestionAnswer");
            predictionType = questionAnswer.yogType;
            category = getArguments().getString("mCategoryName", "");
            fromClass = getArguments().getString("fromClass", "");
            currentPosition = getArguments().getInt("currentPositon", 0);
            lastPosition = getArguments().getInt("lastPositon", 0);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, an arrow click hits a null listener, and its try block catches the
        // exception.
        listener = null;
    }

    /**
     * The MyRemedy opener short-circuits straight to the view panel without running the matcher.
     * Otherwise loadMatchingPredictions decides, and its lists are rebuilt on each resume. The
     * screen-name log string is formatted with fromClass.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            AnalyticsLogger.logWarning(R.string.prediction_detail_screen, getContext().getApplicationContext());
            if (fromClass.equals(MyRemedyFragment.TAG) || loadMatchingPredictions()) {
                showViewRemedy();
                startConfettiIfSupported();
            } else {
                showBuyRemedy();
            }
            AnalyticsLogger.logScreen(String.format(getContext().getString(R.string.to_prediction_detail_screen), fromClass));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            Log.e(TAG, "onPause: ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the hosting context, which receives the arrow clicks and the attached
     * fragment so it can page between predictions.
     */
    public interface OnFragmentInteractionListener {
        void onRightArrowClicked();

        void onLeftArrowClicked();

        void onFragmentAttached(Fragment fragment);
    }

    /**
     * With a single page (current and last both 0) no arrows show; page 0 gets only the right
     * arrow and the last page only the left. A middle page, such as 2 of last index 4, leaves the
     * arrows as the layout defines them.
     */
    public void updateArrows() {
        if (currentPosition == 0 && currentPosition == lastPosition) {
            showNoArrows();
        } else if (currentPosition == 0) {
            showRightArrowOnly();
        } else if (currentPosition == lastPosition) {
            showLeftArrowOnly();
        }
    }

    /**
     * Forwards to the host; an exception, including a null listener after detach, is printed.
     */
    @OnClick(R.id.right_arrow)
    public void onRightArrowClick() {
        try {
            listener.onRightArrowClicked();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts the caller's list in place by ascending rating and splits it at 5 into good and bad
     * parts. averageScore is an integer mean that truncates: ratings 4, 5 and 7 sum to 16, and 16
     * / 3 = 5 counts as good. An empty list leaves averageScore unchanged. The short good text is
     * returned only through the merge into the long text.
     */
    String buildPredictionText(ArrayList<RuleAnswer> answers) {
        Collections.sort(answers, new Comparator<RuleAnswer>() {
            @Override
            public int compare(RuleAnswer lhs, RuleAnswer rhs) {
                return compareByRating(lhs, rhs);
            }

            public int compareByRating(RuleAnswer lhs, RuleAnswer rhs) {
                // Ascending order means each part lists its answers from lowest to highest rating.
                return lhs.rating < rhs.rating ? -1 : (lhs.rating == rhs.rating ? 0 : 1);
            }
        });

        ArrayList<RuleAnswer> goodRules = new ArrayList<>();
        ArrayList<RuleAnswer> badRules = new ArrayList<>();
        int sum = 0;

        for (RuleAnswer ruleAnswer : answers) {
            sum += ruleAnswer.rating;
            if (ruleAnswer.rating >= 5) {
                goodRules.add(ruleAnswer);
            } else {
                badRules.add(ruleAnswer);
            }
        }

        int size = answers.size();
        if (size > 0) {
            averageScore = sum / size;
        }

        String shortPrediction = "";
        String longPrediction = "";

        // With the switch on, only the answer text is written; with it off, each entry is preceded
        // by its rule text and rule id lines. Newlines inside an answer are stripped, and each
        // entry ends with two line separators.
        if (FeatureSwitch.isEnabled()) {
            for (RuleAnswer suggestion : goodRules) {
                shortPrediction += (suggestion).answerText.replace("\n", "") + System.getProperty("line.separator") + System.getProperty("line.separator");
            }

            for (RuleAnswer ruleAnswer : badRules) {
                longPrediction += (ruleAnswer).answerText.replace("\n", "") + System.getProperty("line.separator") + System.getProperty("line.separator");
            }
        } else {
            for (RuleAnswer suggestion : goodRules) {
                shortPrediction += "रूल :" + suggestion.ruleText + System.getProperty("line.separator");
                shortPrediction += "रूल ईद :" + suggestion.ruleId + System.getProperty("line.separator");
                shortPrediction += (suggestion).answerText.replace("\n", "") + System.getProperty("line.separator") + System.getProperty("line.separator");
            }

            for (RuleAnswer suggestion : badRules) {
                longPrediction += "रूल :" + suggestion.ruleText + System.getProperty("line.separator");
                longPrediction += "रूल ईद :" + suggestion.ruleId + System.getProperty("line.separator");
                longPrediction += (suggestion).answerText.replace("\n", "") + System.getProperty("line.separator") + System.getProperty("line.separator");
            }
        }

        if (fromClass.equals(MyLifeFragment.TAG)) {
            longPrediction = addPastNote(shortPrediction, longPrediction);
        } else {
            longPrediction = addPastNoteIfBad(shortPrediction, longPrediction);
        }
        return longPrediction;
    }

    @OnClick(R.id.left_arrow)
    public void onLeftArrowClick() {
        try {
            listener.onLeftArrowClicked();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request code 124 goes through the activity, so the result arrives at the activity's
     * onActivityResult rather than this fragment's.
     */
    @OnClick(R.id.buy_rememdy_ll)
    public void onBuyRemedyLlClick() {
        try {
            getActivity().startActivityForResult(BuyRemedyActivity.newIntent(getContext(), questionAnswer, category), 124);
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.stay);
            AnalyticsLogger.logEvent(R.string.buy_remedy_button_click, getContext().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes after a pause: the static view holds the typed prefix, and typing continues with the
     * rest of fullText. For example, with 100 characters paused at 40, the remaining 60 are typed
     * after the 40 already shown. The prefix must be no longer than fullText for substring to
     * succeed.
     */
    @OnClick(R.id.play_iv)
    public void onPlayIvClick() {
        AnalyticsLogger.logInfo(R.string.play_btn_click, getActivity().getApplicationContext());
        showPauseControls();
        String typedText = predictionDetailTv.getText().toString();
        String remainingText = fullText;
        remainingText = remainingText.substring(typedText.length());
        predictionDetailScrollingTv.startTyping(remainingText, typedText);
        showScrollingText();
    }

    /**
     * Copies what has been typed into the static view before cancelling, so onPlayIvClick can
     * measure the prefix; setting the text also fires the watcher.
     */
    @OnClick(R.id.tap_pause_tv)
    public void onTapPauseTvClick() {
        AnalyticsLogger.logInfo(R.string.pause_btn_click, getActivity().getApplicationContext());
        showPlayControls();
        String typedText = predictionDetailScrollingTv.getText().toString();
        predictionDetailTv.setText(typedText);
        predictionDetailScrollingTv.cancel();
        showStaticText();
    }

    /**
     * Puts the whole fullText into the static view at once, so there is nothing left to resume and
     * all controls are hidden.
     */
    @OnClick(R.id.fast_fwd_iv)
    public void onFastFwdIvClick() {
        AnalyticsLogger.logInfo(R.string.fast_forward_btn_click, getActivity().getApplicationContext());
        hideAllControls();
        predictionDetailTv.setText(fullText);
        predictionDetailScrollingTv.cancel();
        showStaticText();
    }

    /**
     * Each change scrolls to the bottom so the newest text stays in view. Completion is detected
     * by length alone, comparing the visible view's text length with fullText.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                mScrollView.fullScroll(View.FOCUS_DOWN);
                // hide the controls once the whole text is shown
                if (predictionDetailScrollingTv.getVisibility() == View.VISIBLE && predictionDetailScrollingTv.getText().length() == fullText.length()) {
                    hideAllControls();
                } else if (predictionDetailTv.getVisibility() == View.VISIBLE && predictionDetailTv.getText().length() == fullText.length()) {
                    hideAllControls();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only a MyRemedy opener or a true hasRemedies applies the slide-in transition and logs the
     * click; in any other case the tap has no effect.
     */
    @OnClick(R.id.view_rememdy_ll)
    public void onViewRemedyLlClick() {
        try {
            if (fromClass.equals(MyRemedyFragment.TAG)) {
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.stay);
                AnalyticsLogger.logEvent(R.string.view_remedy_button_click, getContext().getApplicationContext());
            } else if (hasRemedies) {
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.stay);
                AnalyticsLogger.logEvent(R.string.view_remedy_button_click, getContext().getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
