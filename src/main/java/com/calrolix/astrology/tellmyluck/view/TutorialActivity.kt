/*
 * Shows a four-page image tutorial in a ViewPager with Previous, Next and Finish buttons whose
 * visibility follows the selected page. onCreate binds the views, sets the tutorial preference and
 * wires the buttons to move the pager one page at a time. It then attaches the adapter and page
 * listener, and the listener switches the buttons for the first, last and middle pages. Finish
 * starts MainActivity and closes this screen.
 */
package com.calrolix.astrology.tellmyluck.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.Button
import com.calrolix.astrology.tellmyluck.R
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore
import com.calrolix.astrology.tellmyluck.view.adapter.TutorialPagerAdapter

class TutorialActivity : AppCompatActivity() {

    lateinit var tutorialViewPager : ViewPager
    lateinit var prevBtn : Button
    lateinit var nxtBtn : Button
    lateinit var finishBtn : Button


    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, TutorialActivity::class.java)
        }

        /**
         * lastPageIndex must equal the image count minus one. The four drawables give indices 0 to
         * 3, so Finish appears only at position 3.
         */
        val firstPageIndex = 0
        var lastPageIndex = 3
            private set
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_tutorial)

        tutorialViewPager = findViewById<View>(R.id.tutorial_view_pager) as ViewPager
        prevBtn = findViewById<View>(R.id.prev_btn) as Button
        nxtBtn = findViewById<View>(R.id.next_btn) as Button
        finishBtn = findViewById<View>(R.id.finish_btn) as Button

        var images = ArrayList<Int>()

        images.add(R.drawable.tut1)
        images.add(R.drawable.tut2)
        images.add(R.drawable.tut3)
        images.add(R.drawable.tut4)

        // The preference is set as soon as the screen is created, not when Finish is tapped, so
        // leaving the tutorial early still stores true.
        PreferenceStore.setAppTutorial(true)

        nxtBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // ViewPager clamps the index to the adapter range, so stepping past either end
                // leaves the page unchanged.
                tutorialViewPager.setCurrentItem(tutorialViewPager.currentItem+1,true)
            }
        })

        prevBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               tutorialViewPager.setCurrentItem(tutorialViewPager.currentItem-1,true)
            }
        })

        finishBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val i = Intent(this@TutorialActivity, MainActivity::class.java)
                i!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(i)
                // Finishing removes the tutorial from the back stack, so pressing Back in
                // MainActivity does not return here.
                finish()
            }
        })

        tutorialViewPager.setAdapter(TutorialPagerAdapter(this, images))
        tutorialViewPager.addOnPageChangeListener(pageChangeListener)


        // These lines set the page-0 button state by hand to match the listener's first branch,
        // because no page change has occurred yet.
        prevBtn.setVisibility(View.GONE)
        nxtBtn.setVisibility(View.VISIBLE)
        finishBtn.setVisibility(View.GONE)


    }


    /**
     * A property initializer, so this object exists before onCreate registers it. Its callbacks
     * use the lateinit buttons, which onCreate has bound by then.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {

        // shows the buttons that fit the selected page
        override fun onPageSelected(position: Int) {
            try {
                Log.e("Tuts", "position : " + position)
                if (position == firstPageIndex) {
                    prevBtn.setVisibility(View.GONE)
                    nxtBtn.setVisibility(View.VISIBLE)
                    finishBtn.setVisibility(View.GONE)
                } else if (position == lastPageIndex) {
                    prevBtn.setVisibility(View.GONE)
                    nxtBtn.setVisibility(View.GONE)
                    finishBtn.setVisibility(View.VISIBLE)
                } else {
                    // Any index strictly between 0 and 3 shows both navigation buttons and hides
                    // Finish.
                    prevBtn.setVisibility(View.VISIBLE)
                    nxtBtn.setVisibility(View.VISIBLE)
                    finishBtn.setVisibility(View.GONE)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // The interface requires these callbacks, and they are left empty because only page
        // selection matters here.
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    }
}
