/*
 * Shows the answer text of one RuleAnswer, either all at once in mPredictionTv or typed out by the
 * TypeWriter view. Play, pause and fast-forward controls move between the two. The answer arrives
 * in the arguments from newInstance and is read in onCreate, before onCreateView turns it into
 * predictionText. Only one of the two text views is visible at a time, and the helper methods at
 * the end switch the views and the controls together. A TextWatcher on mPredictionTv hides the
 * controls once the whole text is on screen.
 */
package com.calrolix.astrology.tellmyluck.view

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.calrolix.astrology.tellmyluck.R
import com.calrolix.astrology.tellmyluck.hide
import com.calrolix.astrology.tellmyluck.show
import com.calrolix.astrology.tellmyluck.model.RuleAnswer as Answer
import com.calrolix.astrology.tellmyluck.prefs.BundleBuilder
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger
import com.calrolix.astrology.tellmyluck.view.fonts.FontCache as TypeFaceProvider

class PredictionTextFragment : Fragment() {

    /**
     * These are assigned in onCreateView; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mScrollView: ScrollView
    lateinit var mPredictionScrollingTv: TypeWriter
    lateinit var mPredictionTv: TextView
    lateinit var controlsLayout: LinearLayout
    lateinit var mPlayIv: ImageView
    lateinit var mFastFwdIv: ImageView
    lateinit var mPauseTv: TextView
    lateinit var typeface: Typeface

    /**
     * Set only in onCreateView, from answer. The play handler and the watcher compare the shown
     * text against it.
     */
    var predictionText: String = ""
        private set

    /**
     * Set in onCreate, which runs before onCreateView reads it.
     */
    var answer: Answer? = null
        private set

    private var listener: OnFragmentInteractionListener? = null

    // Hides the controls once the whole prediction is on screen
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            try {
                // Keeps the newest line in view as text grows.
                mScrollView.fullScroll(View.FOCUS_DOWN)
                // Only mPredictionTv carries this watcher, so the check runs when its text is set.
                // On pause it is set while the typing view is still visible, so that view's length
                // is checked as well.
                if (mPredictionScrollingTv.visibility == View.VISIBLE && mPredictionScrollingTv.text.length == predictionText.length) {
                    hideAllControls()
                } else if (mPredictionTv.visibility == View.VISIBLE && mPredictionTv.text.length == predictionText.length) {
                    hideAllControls()
                }
            } catch (e: Exception) {
                // A failure here is printed, and the text change still goes through.
                e.printStackTrace()
            }

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                   savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_prediction_item, container, false)
        mScrollView = rootView.findViewById<View>(R.id.scroll_view) as ScrollView
        mPredictionScrollingTv = rootView.findViewById<View>(R.id.prediction_detail_scrolling_tv) as TypeWriter
        mPredictionTv = rootView.findViewById<View>(R.id.prediction_detail_tv) as TextView
        controlsLayout = rootView.findViewById<View>(R.id.scroll_control_ll) as LinearLayout
        mPlayIv = rootView.findViewById<View>(R.id.play_iv) as ImageView
        mFastFwdIv = rootView.findViewById<View>(R.id.fast_fwd_iv) as ImageView
        mPauseTv = rootView.findViewById<View>(R.id.tap_pause_tv) as TextView

        typeface = TypeFaceProvider.getTypeface(context, getString(R.string.hindi_font_kruti_dev))

        // A null answer or answer text gives an empty prediction.
        predictionText = answer?.answerText.orEmpty()

        mPredictionScrollingTv.visibility = View.GONE
        // The full prediction is shown at once when the view is created.
        mPredictionTv.text = predictionText
        // Added after the text is set, so the initial assignment does not trigger the watcher;
        // controls are hidden explicitly below.
        mPredictionTv.addTextChangedListener(textWatcher)
        hideAllControls()

        mPlayIv.setOnClickListener {
            // activity!! throws NullPointerException if the fragment is detached when the click
            // arrives.
            AnalyticsLogger.logInfo(R.string.play_btn_click, activity!!.applicationContext)
            showPauseControls()
            // Resume typing after the text that is already shown
            val start = mPredictionTv.text.toString()
            // Same as dropping the first start.length characters: with predictionText "abcdef" and
            // "abc" shown, typing resumes with "def". Shown text longer than predictionText makes
            // substring throw.
            val remainingString = predictionText.removePrefix(predictionText.substring(0, start.length))
            mPredictionScrollingTv.startTyping(remainingString, start)
            // Switches to the typing view only after typing has been started.
            showScrollingPrediction()
        }

        mPauseTv.setOnClickListener {
            AnalyticsLogger.logInfo(
                R.string.pause_btn_click,
                activity!!.applicationContext
            )
            showPlayControls()
            // Copies what has been typed so far before cancel(), so pausing keeps the visible
            // text. The watcher fires here while the typing view is still visible.
            mPredictionTv.text = mPredictionScrollingTv.text.toString()
            mPredictionScrollingTv.cancel()
            showStaticPrediction()
        }

        mFastFwdIv.setOnClickListener {
            AnalyticsLogger.logInfo(R.string.fast_forward_btn_click, activity!!.applicationContext)
            hideAllControls()
            // The full text makes the lengths match, so the watcher also sees the prediction as
            // complete.
            mPredictionTv.text = predictionText
            mPredictionScrollingTv.cancel()
            showStaticPrediction()
        }

        return rootView
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
            // The host is told as soon as the fragment attaches.
            listener?.onFragmentInteraction()
        } else {
            // A null context reaches this branch and throws NullPointerException from !! rather
            // than this message.
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, answer stays null and predictionText becomes empty.
        arguments?.let {
            // The cast is to non-null Answer, so a null value throws instead of leaving answer
            // null.
            answer = it.getSerializable(argumentKey) as Answer
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun showScrollingPrediction() {
        mPredictionScrollingTv.show()
        mPredictionTv.hide()
    }

    private fun showStaticPrediction() {
        mPredictionScrollingTv.hide()
        mPredictionTv.show()
    }

    private fun showPlayControls() {
        mPlayIv.show()
        mFastFwdIv.show()
        mPauseTv.hide()
    }

    private fun showPauseControls() {
        mPlayIv.hide()
        mFastFwdIv.hide()
        mPauseTv.show()
    }

    private fun hideAllControls() {
        mPlayIv.hide()
        mFastFwdIv.hide()
        mPauseTv.hide()
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction()
    }

    companion object {

        /**
         * Shared by newInstance and the read in onCreate, so both must use this key.
         */
        val argumentKey = "answer"

        /**
         * The fragment must be made this way for onCreate to find the answer; the plain
         * constructor leaves it null.
         */
        fun newInstance(answer: Answer): PredictionTextFragment {
            val fragment = PredictionTextFragment()
            fragment.arguments = BundleBuilder.create().putSerializable(argumentKey, answer).build()
            return fragment
        }
    }
}
