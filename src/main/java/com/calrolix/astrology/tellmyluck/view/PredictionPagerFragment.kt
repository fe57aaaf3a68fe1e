/*
 * Shows a question's ranked answers as swipeable pages and, under them, a panel for whichever
 * remedy state the selected answer's rule is in. Arguments read in onCreate set the question,
 * category, source screen and arrow positions. onCreateView dedupes, sorts and filters the
 * answers, then sorts each rule into purchased, cart or unanswered from PreferenceStore JSON.
 * Unanswered rules go to the presenter, whose showRules or showError callback builds the pager;
 * otherwise the pager is built at once. Click handlers move remedies between the offered and cart
 * maps and report each move to the presenter, which answers through the RuleView callbacks.
 */
package com.calrolix.astrology.tellmyluck.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.CardView
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.plattysoft.leonids.ParticleSystem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calrolix.astrology.tellmyluck.R
import com.calrolix.astrology.tellmyluck.model.Question
import com.calrolix.astrology.tellmyluck.model.Remedy
import com.calrolix.astrology.tellmyluck.model.RuleAnswer
import com.calrolix.astrology.tellmyluck.hide
import com.calrolix.astrology.tellmyluck.cache.AnswerCache
import com.calrolix.astrology.tellmyluck.cache.RuleContract
import com.calrolix.astrology.tellmyluck.prefs.BundleBuilder
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore
import com.calrolix.astrology.tellmyluck.service.FilterQuestionListService
import com.calrolix.astrology.tellmyluck.show
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger
import com.calrolix.astrology.tellmyluck.view.adapter.AnswerPagerAdapter
import com.calrolix.astrology.tellmyluck.view.myLifeBottomTab.MyLifeFragment
import com.calrolix.astrology.tellmyluck.view.myRemedyBottomTab.MyRemedyFragment
import com.calrolix.astrology.tellmyluck.view.purchasedRemedies.PurchasedRemedyActivity
import com.rd.PageIndicatorView
import java.lang.reflect.Type

/**
 * Fragment that also serves as the RuleView for a RuleContract presenter, so presenter callbacks
 * such as showRules, onAnswerAdded and onAnswerRemoved land here and update the pager and remedy
 * panel.
 */
class PredictionPagerFragment : Fragment(), RuleContract.RuleView {

    lateinit var imageView: ImageView
    lateinit var backgroundLayout: RelativeLayout
    lateinit var leftArrow: ImageView
    lateinit var rightArrow: ImageView
    lateinit var periodTextCard: CardView
    lateinit var periodText: TextView
    lateinit var frameLayout: ViewGroup
    lateinit var buyRemedyLayout: LinearLayout
    lateinit var buyText: TextView
    lateinit var viewRemedyLayout: LinearLayout
    lateinit var addedRemedyLayout: LinearLayout
    lateinit var goToCartImage: ImageView
    lateinit var removeRemedyImage: ImageView
    lateinit var predictionPager: ViewPager
    lateinit var noRemedyLayout: LinearLayout
    lateinit var progressLayout: LinearLayout
    lateinit var pageIndicator: PageIndicatorView
    lateinit var addRemedyCard: CardView
    lateinit var totalRemedyButton: Button
    lateinit var viewAllButton: Button
    lateinit var viewSingleRemedyButton: Button
    lateinit var viewRemedyButton: Button

    /**
     * Inflated layout root; kept nullable because binding goes through let, and it is returned
     * from onCreateView even when binding throws.
     */
    private var rootView: View? = null

    /**
     * Rebuilt in onCreateView, showRules or showError; click handlers read the current page from
     * it, so they only work once one of those has run.
     */
    var pagerAdapter: AnswerPagerAdapter? = null

    var questionAnswer: Question? = null
    /**
     * Taken from the question's yogType; selects both the loader in loadRemedies and the presenter
     * call in the buy and remove handlers, matching "simple", "next_antar", "bad", "Good" or
     * "antar" exactly, case included.
     */
    var ruleType: String = ""
    /**
     * Compared with MyLifeFragment.TAG and MyRemedyFragment.TAG to choose how answers are prepared
     * and which buttons show; also picks the notice text in filterRemedies.
     */
    private var fromClassName: String = ""
    var categoryName: String = ""
    /**
     * currentPosition and lastPosition come from the arguments and drive only the arrow visibility
     * in updateArrows, not the inner pager.
     */
    private var currentPosition: Int = 0
    private var lastPosition: Int = 0
    var listener: PredictionPagerListener? = null
        private set

    private var loadingAnimator: ParticleSystem? = null
    private var progressAnimator: ParticleSystem? = null
    private var averageScore: Int = 0

    /**
     * Answers shown in the pager; reassigned several times in onCreateView, and the remedy loaders
     * iterate whatever it holds when loadRemedies runs.
     */
    private var answerList: ArrayList<RuleAnswer> = ArrayList()
    /**
     * Rule ids whose remedy was found in a stored "lifetime" list or by the special-category
     * lookup; checked first in updateRemedyState, giving the view state.
     */
    private var remedyMap: HashMap<String, Remedy> = HashMap()
    /**
     * Rule ids with an offered remedy from the presenter's showRules; the buy handler moves
     * entries from here into cartRemedyMap.
     */
    var remedyAnswerMap: HashMap<String, Remedy> = HashMap()
        private set
    /**
     * Rule ids whose remedy is stored in a cart entry; the remove handler moves entries back to
     * remedyAnswerMap.
     */
    var cartRemedyMap: HashMap<String, Remedy> = HashMap()
        private set
    /**
     * Answers with no stored remedy in either place; if any exist, they are sent to the presenter
     * instead of building the pager directly.
     */
    private var unansweredList: ArrayList<RuleAnswer> = ArrayList()
    /**
     * Created as an AnswerCache in onCreate; attached in onCreateView and detached in
     * onDestroyView.
     */
    var remedyPresenter: RuleContract.RulePresenter? = null
        private set

    /**
     * Only onPageSelected does work; the scroll callbacks are empty. Added to the pager each time
     * an adapter is set.
     */
    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        // Refreshes the remedy panel for the page now selected. The page must be a
        // PredictionTextFragment; any failure is only printed, and the panel keeps its previous
        // state.
        override fun onPageSelected(position: Int) {
            try {
                val currentFragment = pagerAdapter?.getFragmentAt(position) as PredictionTextFragment
                updateRemedyState(currentFragment.answer?.ruleId
                    ?: "")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Must be implemented by the host context, or onAttach throws.
     */
    interface PredictionPagerListener {

        /**
         * Called from onAttach right after the listener is stored, so the host gets this fragment
         * before its view exists.
         */
        fun onFragmentAttached(fragment: Fragment)

        /**
         * Receives the cart count from PreferenceStore for the latest shown user, not the size of
         * cartRemedyMap.
         */
        fun onRemedyCountChanged(count: Int)

        fun onRightArrowClicked()

        fun onLeftArrowClicked()
    }

    /**
     * The four show*State methods each make one of viewRemedyLayout, buyRemedyLayout,
     * noRemedyLayout and addRemedyCard visible and hide the other three.
     */
    private fun showNoRemedyState() {
        hide(viewRemedyLayout)
        hide(buyRemedyLayout)
        show(noRemedyLayout)
        hide(addRemedyCard)
    }

    private fun showBuyRemedyState() {
        // The tooltip appears only the first time; the flag is set right after, so later calls
        // just switch layouts.
        if (!PreferenceStore.isBuyRemedyTutorial()) {
            showTooltip(buyRemedyLayout, "Solve your life's problem by purchasing Guruji's Upay")
            PreferenceStore.setBuyRemedyTutorial(true)
        }
        hide(viewRemedyLayout)
        show(buyRemedyLayout)
        hide(noRemedyLayout)
        hide(addRemedyCard)
    }

    private fun showViewRemedyState() {
        if (!PreferenceStore.isViewRemedyTutorial()) {
            showTooltip(viewRemedyLayout, "Checkout the remedy purchased")
            PreferenceStore.setViewRemedyTutorial(true)
        }
        show(viewRemedyLayout)
        hide(buyRemedyLayout)
        hide(noRemedyLayout)
        hide(addRemedyCard)
    }

    /**
     * Cart state; besides switching layouts it refreshes the total button and tells the listener
     * the new count.
     */
    private fun showTotalRemedyState() {
        hide(viewRemedyLayout)
        hide(buyRemedyLayout)
        hide(noRemedyLayout)
        show(addRemedyCard)
        val total = PreferenceStore.getCartCount(PreferenceStore.getLatestUserShown())
        // The amount is the cart count times 261.0; for example a count of 3 gives "Remedy : 3"
        // and "Total Amt : 783.0" on two lines.
        totalRemedyButton.text = "Remedy : $total \nTotal Amt : ${total * 261.0}"
        listener?.onRemedyCountChanged(total)
    }

    /**
     * Checks the maps in a fixed order, so a rule present in several maps shows the first match:
     * remedyMap, then remedyAnswerMap, then cartRemedyMap. An id in none of them, such as the
     * empty id of the notice answer, shows the no-remedy state.
     */
    private fun updateRemedyState(ruleId: String) {
        when {
            remedyMap[ruleId] != null -> showViewRemedyState()
            remedyAnswerMap[ruleId] != null -> showBuyRemedyState()
            cartRemedyMap[ruleId] != null -> showTotalRemedyState()
            else -> showNoRemedyState()
        }
    }

    /**
     * Binds views, prepares answerList, loads stored remedies, then either asks the presenter for
     * unanswered rules or builds the pager right away, and finally wires the click handlers.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_prediction_pager, container, false)
        try {
            rootView?.let {
                imageView = it.findViewById<View>(R.id.image_view) as ImageView
                backgroundLayout = it.findViewById<View>(R.id.background_rl) as RelativeLayout
                leftArrow = it.findViewById<View>(R.id.left_arrow) as ImageView
                rightArrow = it.findViewById<View>(R.id.right_arrow) as ImageView
                periodTextCard = it.findViewById<View>(R.id.period_text_card_view) as CardView
                periodText = it.findViewById<View>(R.id.period_tv) as TextView
                frameLayout = it.findViewById<View>(R.id.frame) as ViewGroup
                buyRemedyLayout = it.findViewById<View>(R.id.buy_rememdy_ll) as LinearLayout
                buyText = it.findViewById<View>(R.id.buy_tv) as TextView
                viewRemedyLayout = it.findViewById<View>(R.id.view_rememdy_ll) as LinearLayout
                noRemedyLayout = it.findViewById<View>(R.id.no_remedy_ll) as LinearLayout
                goToCartImage = it.findViewById<View>(R.id.cart_iv) as ImageView
                addRemedyCard = it.findViewById<View>(R.id.add_remedy_cv) as CardView
                removeRemedyImage = it.findViewById<View>(R.id.remove_remedy_iv) as ImageView
                addedRemedyLayout = it.findViewById<View>(R.id.added_remedy_ll) as LinearLayout
                predictionPager = it.findViewById<View>(R.id.txt_view_pager) as ViewPager
                progressLayout = it.findViewById<View>(R.id.progress_view_ll) as LinearLayout
                pageIndicator = it.findViewById<View>(R.id.indicator) as PageIndicatorView
                totalRemedyButton = it.findViewById<View>(R.id.total_remedy_info) as Button
                viewAllButton = it.findViewById<View>(R.id.view_all_btn) as Button
                viewSingleRemedyButton = it.findViewById<View>(R.id.view_single_remedy_btn) as Button
                viewRemedyButton = it.findViewById<View>(R.id.view_remedy_btn) as Button

            }

            // The filter service is started only when a category name was passed in the arguments.
            if (categoryName.isNotEmpty()) {
                FilterQuestionListService.start(context, questionAnswer?.questionHindi, categoryName)
            }
            // The progress layout stays up until showPagerLayout runs, either below or in a
            // presenter callback.
            showLoadingLayout()
            // A missing question leaves an empty list, which leads to an empty pager and no remedy
            // state update.
            answerList = questionAnswer?.answers ?: ArrayList()

            when (fromClassName) {

                // My Life source: shows the question text in the period card and sets the arrows,
                // then dedupes, sorts and filters like the default branch.
                MyLifeFragment.TAG -> {
                    periodText.text = questionAnswer?.questionHindi
                    show(periodTextCard)
                    updateArrows()
                    val tempList = HashSet<String>()
                    val filteredList = ArrayList<RuleAnswer>()
                    // HashSet.add returns false for an id already seen, so only the first answer
                    // of each ruleId is kept, in original order.
                    answerList.forEach { if (tempList.add(it.ruleId)) filteredList.add(it) }
                    answerList = filteredList
                    if (answerList.size > 1)
                        // Descending by rating; for example ratings 3, 8, 6 become 8, 6, 3.
                        answerList.sortWith(Comparator { o1, o2 -> o2.rating.compareTo(o1.rating) })
                    // filterRemedies reads the answerList field, so this has to follow the dedupe
                    // and sort assignments above.
                    answerList = filterRemedies()
                }

                // My Remedy source: answers are only sorted, with no dedupe and no good/bad
                // filtering, and the single-remedy and view-all buttons replace the default view
                // button.
                MyRemedyFragment.TAG -> {
                    hide(periodTextCard)
                    show(viewAllButton)
                    hide(viewRemedyButton)
                    show(viewSingleRemedyButton)
                    if (answerList.size > 1)
                        answerList.sortWith(Comparator { r1, r2 -> r2.rating.compareTo(r1.rating) })
                }

                else -> {

                    // Default source: the same preparation as the My Life branch, but without the
                    // period card or arrows, and with the plain view-remedy button.
                    hide(periodTextCard)
                    hide(viewAllButton)
                    show(viewRemedyButton)
                    hide(viewSingleRemedyButton)
                    val tempList = HashSet<String>()
                    val filteredList = ArrayList<RuleAnswer>()
                    answerList.forEach { if (tempList.add(it.ruleId)) filteredList.add(it) }
                    answerList = filteredList
                    if (answerList.size > 1)
                        answerList.sortWith(Comparator { o1, o2 -> o2.rating.compareTo(o1.rating) })
                    answerList = filterRemedies()
                }
            }

            // Must run after answerList is final, since each loader walks answerList to fill the
            // maps and unansweredList.
            loadRemedies()
            // Attached before loadRules so the presenter's callbacks have a view to reach.
            remedyPresenter?.attachView(this)
            // With unanswered rules the pager is built later in showRules or showError; otherwise
            // every rule already has a stored state and the pager is built here.
            if (unansweredList.isNotEmpty())
                remedyPresenter?.loadRules(categoryName, unansweredList)
            else {
                pagerAdapter = AnswerPagerAdapter(childFragmentManager, answerList)
                predictionPager.setAdapter(pagerAdapter)
                pageIndicator.setViewPager(predictionPager)
                predictionPager.addOnPageChangeListener(pageChangeListener)
                // Half the answer count, rounded down; for example 7 answers keep 3 pages on each
                // side, while 1 answer gives 0, which ViewPager raises to its minimum of 1.
                predictionPager.setOffscreenPageLimit(answerList.size / 2)
                showPagerLayout()
                // Guarded here because an empty list has no first rule; the first page's state is
                // set by hand because onPageSelected does not fire for the first page.
                if (answerList.isNotEmpty()) updateRemedyState(answerList[0].ruleId)
            }

            // Read once, so all the click handlers below use the user shown when the view was
            // created.
            val latestUserShown = PreferenceStore.getLatestUserShown()

            buyRemedyLayout.setOnClickListener {
                AnalyticsLogger.logEvent(R.string.prediction_pager_buy_remedy_click,
                    activity!!.applicationContext)
                // The current page is cast to PredictionTextFragment; a null adapter or a
                // different page type throws inside the click.
                val answer = (pagerAdapter?.getFragmentAt(predictionPager.currentItem) as PredictionTextFragment).answer
                val ruleId = answer?.ruleId ?: ""

                // Moves the remedy of the current answer from the offered ones into the cart
                val remedy = remedyAnswerMap.remove(ruleId)
                // When the rule has no offered remedy, the maps stay unchanged but the presenter
                // is still called with a null remedy.
                if (null != remedy) cartRemedyMap.put(ruleId, remedy)
                // A ruleType outside the five listed values makes no presenter call.
                when (ruleType) {
                    "simple" -> remedyPresenter?.addSimpleAnswer(latestUserShown, answer, remedy, questionAnswer)
                    "next_antar" -> remedyPresenter?.addNextAntarAnswer(latestUserShown, answer, remedy, questionAnswer)
                    "bad" -> remedyPresenter?.addBadYogAnswer(latestUserShown, answer, remedy, questionAnswer, categoryName)
                    "Good" -> remedyPresenter?.addGoodYogAnswer(latestUserShown, answer, remedy, questionAnswer, categoryName)
                    "antar" -> remedyPresenter?.addAntarAnswer(latestUserShown, answer, remedy, questionAnswer)
                }
            }

            goToCartImage.setOnClickListener {
                AnalyticsLogger.logEvent(R.string.prediction_detail_to_cart_view,
                    activity!!.applicationContext)
                // Started from the host activity with cartRequestCode, which onActivityResult
                // matches.
                activity!!.startActivityForResult(CartActivity.createIntent(context!!), cartRequestCode)
                activity!!.overridePendingTransition(R.anim.slide_in, R.anim.stay)
            }

            removeRemedyImage.setOnClickListener {
                AnalyticsLogger.logEvent(R.string.delete_remedy_click, activity!!.applicationContext)
                val answer = (pagerAdapter?.getFragmentAt(predictionPager.currentItem) as PredictionTextFragment).answer
                val ruleId = answer?.ruleId ?: ""
                // Moves the remedy of the current answer from the cart back to the offered ones
                val remedy = cartRemedyMap.remove(ruleId)
                // The inverse of the buy handler: the remedy goes from the cart back to the
                // offered map, and the presenter is told to remove it by rule id.
                if (null != remedy) remedyAnswerMap.put(ruleId, remedy)
                when (ruleType) {
                    "simple" -> remedyPresenter?.removeSimpleAnswer(latestUserShown, ruleId, questionAnswer)
                    "next_antar" -> remedyPresenter?.removeNextAntarAnswer(latestUserShown, ruleId, questionAnswer)
                    "bad" -> remedyPresenter?.removeBadYogAnswer(latestUserShown, ruleId, questionAnswer, categoryName)
                    "Good" -> remedyPresenter?.removeGoodYogAnswer(latestUserShown, ruleId, questionAnswer, categoryName)
                    "antar" -> remedyPresenter?.removeAntarAnswer(latestUserShown, ruleId, questionAnswer)
                }
            }

            rightArrow.setOnClickListener {
                listener?.onRightArrowClicked()
            }

            leftArrow.setOnClickListener {
                listener?.onLeftArrowClicked()
            }

            // Opens the remedy screen for the current page's rule; a null question id becomes the
            // text "null" through the nullable toString.
            viewSingleRemedyButton.setOnClickListener {
                AnalyticsLogger.logEvent(R.string.prediction_pager_view_remedy_click,
                    activity!!.applicationContext)
                val answer = (pagerAdapter?.getFragmentAt(predictionPager.currentItem) as PredictionTextFragment).answer
                val ruleId = answer?.ruleId ?: ""
                activity!!.startActivity(ViewRemedyActivity.launcher.createIntent(context!!,
                    ruleId,
                    ruleType,
                    categoryName, questionAnswer?.questionId.toString()))
            }

            // Same intent as viewSingleRemedyButton; the two are shown for different source
            // screens.
            viewRemedyButton.setOnClickListener {
                AnalyticsLogger.logEvent(R.string.prediction_pager_view_remedy_click,
                    activity!!.applicationContext)
                val answer = (pagerAdapter?.getFragmentAt(predictionPager.currentItem) as PredictionTextFragment).answer
                val ruleId = answer?.ruleId ?: ""
                activity!!.startActivity(ViewRemedyActivity.launcher.createIntent(context!!,
                    ruleId,
                    ruleType,
                    categoryName, questionAnswer?.questionId.toString()))
            }

            // Opens the purchased remedies for the whole question and category, not just the
            // current page.
            viewAllButton.setOnClickListener {
                activity!!.startActivity(PurchasedRemedyActivity.createIntent(context,
                    questionAnswer,
                    categoryName))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return rootView
    }

    /**
     * Presenter callback after an add; shows the cart total and reports the new count.
     */
    override fun onAnswerAdded() {
        showTotalRemedyState()
    }

    /**
     * When the cart screen returns RESULT_OK under cartRequestCode, the host activity is finished
     * with RESULT_OK and a slide-down transition; other codes go to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            when (requestCode) {

                cartRequestCode -> when (resultCode) {

                    Activity.RESULT_OK -> {
                        val intent = Intent()
                        activity!!.setResult(Activity.RESULT_OK, intent)
                        activity!!.finish()
                        activity!!.overridePendingTransition(R.anim.stay, R.anim.slide_down)
                    }
                }

                else -> super.onActivityResult(requestCode, resultCode, data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Requires the host context to implement PredictionPagerListener; otherwise a RuntimeException
     * stops the attach.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is PredictionPagerListener) {
            listener = context
            listener?.onFragmentAttached(this)
        } else {
            throw RuntimeException(context!!.toString() + " must implement PredictionPagerListener")
        }
    }

    /**
     * Highlights the given view with a transparent target of radius 64 that cannot be dismissed by
     * tapping outside; TooltipListener dismisses it on an outer-circle click.
     */
    fun showTooltip(view: View, desc: String) {
        val description: CharSequence = SpannableString(desc)
        val toolTip: TapTarget
        toolTip = TapTarget.forView(view, description).transparentTarget(true)
            .targetRadius(64)
            .outerCircleColor(R.color.colorPrimaryDark)
            .drawShadow(true)
            .textColor(R.color.white)
            .cancelable(false)
        TapTargetView.showFor(activity, toolTip,
            TooltipListener())
    }

    /**
     * Despite its name, ruleId is passed the latest shown user from loadRemedies. For each answer,
     * a match in the stored lifetime list goes to remedyMap; otherwise a match in the cart list
     * goes to cartRemedyMap; otherwise the answer becomes unanswered.
     */
    fun loadAntarRemedies(ruleId: String, type: Type) {
        var lifetimeRemedyList: ArrayList<Remedy> = ArrayList()
        val lifetimeJson = PreferenceStore.getAntarRemedy(ruleId)
        if (!lifetimeJson.isNullOrEmpty())
            lifetimeRemedyList = Gson().fromJson(lifetimeJson, type)
        var addedRemedyList: ArrayList<Remedy> = ArrayList()
        val addedJson = PreferenceStore.getAntarRemedyCart(ruleId)
        if (!addedJson.isNullOrEmpty()) addedRemedyList = Gson().fromJson(addedJson, type)

        answerList.forEach {
            // Remedy rule ids are compared as text, so a remedy ruleId of 12 matches an answer
            // ruleId of "12".
            val latestLifetimeRemedy = lifetimeRemedyList.firstOrNull { rm -> rm.ruleId.toString() == it.ruleId }
            if (latestLifetimeRemedy != null) {
                remedyMap.put(it.ruleId, latestLifetimeRemedy)
            } else {
                val addedRemedy = addedRemedyList.firstOrNull { rm -> rm.ruleId.toString() == it.ruleId }
                if (addedRemedy != null) {
                    cartRemedyMap.put(it.ruleId, addedRemedy)
                } else {
                    unansweredList.add(it)
                }
            }
        }
    }

    /**
     * Merges the presenter's offered remedies, then builds the pager exactly as onCreateView does
     * when nothing is unanswered.
     */
    override fun showRules(remedyList: ArrayList<Remedy>, remedyAnswerHashMap: HashMap<String, Remedy>) {
        remedyAnswerMap.putAll(remedyAnswerHashMap)

        pagerAdapter = AnswerPagerAdapter(childFragmentManager, answerList)
        predictionPager.setAdapter(pagerAdapter)
        pageIndicator.setViewPager(predictionPager)
        predictionPager.addOnPageChangeListener(pageChangeListener)
        predictionPager.setOffscreenPageLimit(answerList.size / 2)
        showPagerLayout()
        // Only reached when unansweredList was non-empty, which requires at least one answer.
        updateRemedyState(answerList[0].ruleId)
    }

    /**
     * Integer average of the ratings, truncated; for example 8, 6 and 2 give 16 / 3 = 5, and an
     * empty list gives 0.
     */
    fun calculateAverageScore(): Int {
        var totalScore = 0
        answerList.forEach { totalScore += it.rating }
        return if (answerList.isEmpty()) 0 else totalScore / answerList.size
    }

    // With a good average, the good answers come first, followed by a notice and the bad answers;
    // otherwise only the bad answers are kept.
    fun filterRemedies(): ArrayList<RuleAnswer> {
        averageScore = calculateAverageScore()
        // Splits at rating 5: a rating of 5 or more counts as good, anything below as bad, and
        // relative order is kept.
        val goodAnswerList = answerList.filterTo(kotlin.collections.ArrayList()) { it.rating >= 5 }
        val badAnswerList = answerList.filterTo(kotlin.collections.ArrayList()) { it.rating < 5 }

        // For example 8, 6, 2 averages 5, giving 8, 6, the notice, 2. Ratings 7, 1, 1 average 3,
        // giving only 1, 1, so the good answer is dropped.
        if (averageScore >= 5 && goodAnswerList.isNotEmpty()) {
            if (badAnswerList.isEmpty()) return goodAnswerList
            else {
                val desc = if (fromClassName == MyLifeFragment.TAG)
                    "\u0905\u092d\u0940 \u0924\u0915 \u0932\u093f\u0916\u093f\u0924 \u0905\u091a\u094d\u091b\u0947 \u0939\u093e\u0932\u093e\u0924 \u0924\u094b \u0906\u092a\u0915\u0947 \u091c\u0940\u0935\u0928 \u092e\u0947\u0902 \u0907\u0938 \u0935\u0915\u093c\u094d\u0924 \u0918\u091f\u093f\u0924 \u0939\u094b\u0902\u0917\u0947 \u0939\u0940 \u092a\u0930\u0902\u0924\u0941 \u0907\u0938\u0940 \u0935\u0915\u093c\u094d\u0924 \u0906\u0917\u0947 \u0926\u093f\u090f \u0915\u0941\u091b \u092c\u0941\u0930\u0947 \u092f\u094b\u0917\u094b\u0902 \u0915\u093e \u092b\u0932 \u092d\u0940 \u0938\u093e\u0925 \u092e\u0947\u0902 \u0918\u091f\u093f\u0924 \u0939\u094b\u0917\u093e, \u091c\u093f\u0928\u0915\u093e \u0909\u092a\u093e\u092f \u0915\u0930\u0928\u093e \u091c\u093c\u0930\u0942\u0930\u0940 \u0939\u094b\u0917\u093e"
                else
                    "\u0905\u092d\u0940 \u0924\u0915 \u0932\u093f\u0916\u093f\u0924 \u0905\u091a\u094d\u091b\u0947 \u0939\u093e\u0932\u093e\u0924 \u0924\u094b \u0906\u092a\u0915\u0947 \u091c\u0940\u0935\u0928 \u092e\u0947\u0902 \u0918\u091f\u093f\u0924 \u0939\u094b\u0902\u0917\u0947 \u0939\u0940 \u092a\u0930\u0902\u0924\u0941 \u0906\u0917\u0947 \u0926\u093f\u090f \u0915\u0941\u091b \u092c\u0941\u0930\u0947 \u092f\u094b\u0917\u094b\u0902 \u0915\u093e \u092b\u0932 \u092d\u0940 \u0938\u093e\u0925 \u092e\u0947\u0902 \u0918\u091f\u093f\u0924 \u0939\u094b\u0917\u093e, \u091c\u093f\u0928\u0915\u093e \u0909\u092a\u093e\u092f \u0915\u0930\u0928\u093e \u091c\u093c\u0930\u0942\u0930\u0940 \u0939\u094b\u0917\u093e"
                // The notice is an answer with rating 5 and an empty rule id, so its page shows
                // the no-remedy state.
                val goodYogah = RuleAnswer(desc, 5, "")
                goodAnswerList.add(goodYogah)
                goodAnswerList.addAll(badAnswerList)

                return goodAnswerList
            }
        } else return badAnswerList
    }

    fun showLoadingLayout() {
        // Shows the progress layout and hides the content; showPagerLayout does the reverse once the
        // pager is ready.
        show(progressLayout)
        hide(backgroundLayout)
    }

    fun showPagerLayout() {
        hide(progressLayout)
        show(backgroundLayout)
    }

    /**
     * Clears all three maps and the unanswered list before refilling them; the loader is chosen by
     * ruleType. An unknown type leaves everything empty, so every page shows the no-remedy state.
     */
    fun loadRemedies() {
        val latestUserShown = PreferenceStore.getLatestUserShown()
        remedyMap = HashMap()
        cartRemedyMap = HashMap()
        remedyAnswerMap = HashMap()
        unansweredList = ArrayList()
        // A TypeToken keeps the generic ArrayList<Remedy> type that Gson needs for the list
        // loaders.
        val remedyListType = object : TypeToken<ArrayList<Remedy>>() {}.type
        when (ruleType) {
            "simple" -> loadPredictionRemedies(latestUserShown)
            "next_antar" -> loadNextAntarRemedies(latestUserShown, remedyListType)
            "bad" -> loadBadYogRemedies(latestUserShown, remedyListType)
            "Good" -> loadGoodYogRemedies(latestUserShown, remedyListType)
            "antar" -> loadAntarRemedies(latestUserShown, remedyListType)
        }
    }

    /**
     * Both positions 0 hides both arrows; position 0 alone shows only the right arrow; the last
     * position shows only the left arrow; any middle position leaves the arrows as they were.
     */
    fun updateArrows() {
        if (currentPosition == 0 && currentPosition == lastPosition) {
            hideArrows()
        } else if (currentPosition == 0) {
            showRightArrowOnly()
        } else if (currentPosition == lastPosition) {
            showLeftArrowOnly()
        }
    }

    fun showRightArrowOnly() {
        show(rightArrow)
        hide(leftArrow)
    }

    fun hideArrows() {
        hide(rightArrow)
        hide(leftArrow)
    }

    fun showLeftArrowOnly() {
        hide(rightArrow)
        show(leftArrow)
    }

    /**
     * Called by the host pager when this page becomes the last one on screen.
     */
    fun onLastPageShown() {
        showLeftArrowOnly()
    }

    /**
     * Called by the host pager when this page, not the last one, comes on screen.
     */
    fun onPageShown() {
        updateArrows()
    }

    /**
     * Cancels both particle systems if set; errors are printed rather than thrown.
     */
    fun cancelAnimators() {
        try {
            loadingAnimator?.cancel()
            progressAnimator?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Presenter callback after a removal: switches back to the buy state and reports the cart
     * count read from PreferenceStore.
     */
    override fun onAnswerRemoved() {
        showBuyRemedyState()
        val total = PreferenceStore.getCartCount(PreferenceStore.getLatestUserShown())
        listener?.onRemedyCountChanged(total)
    }

    /**
     * Reads the arguments written by newInstance and creates the presenter; this runs before
     * onCreateView, which depends on these fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        bundle?.let {
            // The serializable is cast to Question without a null check, and ruleType follows from
            // it.
            questionAnswer = it.getSerializable(questionAnswerKey) as Question
            ruleType = questionAnswer?.yogType ?: ""
            categoryName = it.getString(categoryNameKey, "")
            fromClassName = it.getString(fromClassKey, "")
            currentPosition = it.getInt(currentPositionKey, 0)
            lastPosition = it.getInt(lastPositionKey, 0)

        }
        remedyPresenter = AnswerCache()
    }

    /**
     * Looks up remedies per answer, keyed by rule id, question id and user: the special-category
     * entry first, then the simple cart entry, and otherwise the answer is unanswered.
     */
    fun loadPredictionRemedies(latestUserShown: String) {
        answerList.forEach { answer ->
            val remedyJson = PreferenceStore.getSpecialCategoryFallback(answer.ruleId, answer.questionId.toString(), latestUserShown)
            if (remedyJson.isNotEmpty()) remedyMap.put(answer.ruleId,
                Gson().fromJson(remedyJson, Remedy::class.java))
            else {
                val addedRemedyJson = PreferenceStore.getSimpleRemedyCart(latestUserShown, answer.ruleId, answer.questionId.toString())
                if (!addedRemedyJson.isNullOrEmpty()) cartRemedyMap.put(answer.ruleId,
                    Gson().fromJson(addedRemedyJson, Remedy::class.java))
                else {
                    unansweredList.add(answer)
                }
            }
        }
    }

    /**
     * Same three-way split as loadAntarRemedies, using the next-antar lifetime and cart lists;
     * ruleId again carries the latest shown user.
     */
    fun loadNextAntarRemedies(ruleId: String, type: Type) {
        var nexatAntarlifetimeRemedyList: ArrayList<Remedy> = ArrayList()
        val lifetimeJson = PreferenceStore.getNextAntarRemedy(ruleId)
        if (!lifetimeJson.isNullOrEmpty())
            nexatAntarlifetimeRemedyList = Gson().fromJson(lifetimeJson, type)
        var nexatAntarAddedRemedyList: ArrayList<Remedy> = ArrayList()
        val addedJson = PreferenceStore.getNextAntarRemedyCart(ruleId)
        if (!addedJson.isNullOrEmpty()) nexatAntarAddedRemedyList = Gson().fromJson(addedJson, type)

        answerList.forEach {
            val latestLifetimeRemedy = nexatAntarlifetimeRemedyList.firstOrNull { rm -> rm.ruleId.toString() == it.ruleId }
            if (latestLifetimeRemedy != null) {
                remedyMap.put(it.ruleId, latestLifetimeRemedy)
            } else {
                val addedRemedy = nexatAntarAddedRemedyList.firstOrNull { rm -> rm.ruleId.toString() == it.ruleId }
                if (addedRemedy != null) {
                    cartRemedyMap.put(it.ruleId, addedRemedy)
                } else {
                    unansweredList.add(it)
                }
            }
        }
    }

    /**
     * Cleared so later count and arrow calls do nothing once the host is gone.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Logs the screen view, formatting the source screen name into the string resource; failures
     * are printed.
     */
    override fun onResume() {
        try {
            super.onResume()
            AnalyticsLogger.logWarning(R.string.prediction_detail_screen, context!!.applicationContext)
            AnalyticsLogger.logScreen(String.format(context!!.getString(R.string.to_prediction_detail_screen),
                fromClassName))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Same split as the antar loader, but the stored lists are keyed by category and user. Spaces
     * in the category become underscores, so "Love Life" is looked up as "Love_Life".
     */
    fun loadGoodYogRemedies(ruleId: String, type: Type) {
        var goodYogLifetimeRemedyList: ArrayList<Remedy> = ArrayList()
        val lifetimeJson = PreferenceStore.getGoodPredictionRemedy(categoryName.replace(" ", "_"), ruleId)
        if (!lifetimeJson.isNullOrEmpty())
            goodYogLifetimeRemedyList = Gson().fromJson(lifetimeJson, type)
        var goodYogAddedRemedyList: ArrayList<Remedy> = ArrayList()
        val addedJson = PreferenceStore.getGoodYogRemedyCart(categoryName.replace(" ", "_"), ruleId) ?: ""
        if (!addedJson.isNullOrEmpty()) goodYogAddedRemedyList = Gson().fromJson(addedJson, type)

        answerList.forEach {
            val latestLifetimeRemedy = goodYogLifetimeRemedyList.firstOrNull { rm -> rm.ruleId.toString() == it.ruleId }
            if (latestLifetimeRemedy != null) {
                remedyMap.put(it.ruleId, latestLifetimeRemedy)
            } else {
                val addedRemedy = goodYogAddedRemedyList.firstOrNull { rm -> rm.ruleId.toString() == it.ruleId }
                if (addedRemedy != null) {
                    cartRemedyMap.put(it.ruleId, addedRemedy)
                } else {
                    unansweredList.add(it)
                }
            }
        }
    }

    /**
     * Mirror of loadGoodYogRemedies, using the bad-prediction lifetime and cart lists.
     */
    fun loadBadYogRemedies(ruleId: String, type: Type) {
        var badYogLifetimeRemedyList: ArrayList<Remedy> = ArrayList()
        val lifetimeJson = PreferenceStore.getBadPredictionRemedy(categoryName.replace(" ", "_"), ruleId)
        if (!lifetimeJson.isNullOrEmpty())
            badYogLifetimeRemedyList = Gson().fromJson(lifetimeJson, type)
        var badYogAddedRemedyList: ArrayList<Remedy> = ArrayList()
        val addedJson = PreferenceStore.getBadYogRemedyCart(categoryName.replace(" ", "_"), ruleId) ?: ""
        if (!addedJson.isNullOrEmpty()) badYogAddedRemedyList = Gson().fromJson(addedJson, type)

        answerList.forEach {
            val latestLifetimeRemedy = badYogLifetimeRemedyList.firstOrNull { rm -> rm.ruleId.toString() == it.ruleId }
            if (latestLifetimeRemedy != null) {
                remedyMap.put(it.ruleId, latestLifetimeRemedy)
            } else {
                val addedRemedy = badYogAddedRemedyList.firstOrNull { rm -> rm.ruleId.toString() == it.ruleId }
                if (addedRemedy != null) {
                    cartRemedyMap.put(it.ruleId, addedRemedy)
                } else {
                    unansweredList.add(it)
                }
            }
        }
    }

    /**
     * Detaches the presenter so its late callbacks no longer reach this view, then stops any
     * particle animations.
     */
    override fun onDestroyView() {
        try {
            super.onDestroyView()

            remedyPresenter?.detachView()
            cancelAnimators()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Presenter error callback: builds the pager from answerList without merging any offered
     * remedies, so unanswered rules show the no-remedy state.
     */
    override fun showError() {
        pagerAdapter = AnswerPagerAdapter(childFragmentManager, answerList)
        predictionPager.setAdapter(pagerAdapter)
        pageIndicator.setViewPager(predictionPager)
        predictionPager.addOnPageChangeListener(pageChangeListener)
        predictionPager.setOffscreenPageLimit(answerList.size / 2)
        showPagerLayout()
        updateRemedyState(answerList[0].ruleId)
    }

    /**
     * Only onOuterCircleClick adds behavior, dismissing the tooltip, which matters because the
     * tooltip is built with cancelable(false).
     */
    internal class TooltipListener : TapTargetView.Listener() {
        override fun onTargetClick(view: TapTargetView) {
            super.onTargetClick(view)
        }

        override fun onTargetDismissed(view: TapTargetView?, userInitiated: Boolean) {
            super.onTargetDismissed(view, userInitiated)
        }

        override fun onOuterCircleClick(view: TapTargetView?) {
            try {
                super.onOuterCircleClick(view)
                view?.dismiss(true)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Argument keys shared by newInstance and onCreate, plus the request code shared by the cart
     * launch and onActivityResult.
     */
    companion object {

        @JvmField
        var cartRequestCode: Int = 16756
        @JvmField
        var categoryNameKey: String = "mCategoryName"
        @JvmField
        var questionAnswerKey: String = "QuestionAnswer"
        @JvmField
        var fromClassKey: String = "fromClass"
        @JvmField
        var currentPositionKey: String = "currentPositon"
        @JvmField
        var lastPositionKey: String = "lastPositon"

        /**
         * A non-null bundle is used as the arguments unchanged, and the other parameters are then
         * ignored.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle?,
                        questionAnswer: Question?,
                        categoryName: String?,
                        fromClass: String?,
                        currentPosition: Int?,
                        lastPosition: Int?) = PredictionPagerFragment().apply {
            // Positions are stored with putSerializable and read back in onCreate with getInt; a
            // missing key gives 0.
            arguments = bundle ?: BundleBuilder.create()
                .putSerializable(questionAnswerKey, questionAnswer)
                .putString(categoryNameKey, categoryName)
                .putString(fromClassKey, fromClass)
                .putSerializable(currentPositionKey, currentPosition)
                .putSerializable(lastPositionKey, lastPosition)
                .build()
        }
    }

}
