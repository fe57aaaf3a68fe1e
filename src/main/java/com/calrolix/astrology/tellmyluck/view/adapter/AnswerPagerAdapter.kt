/*
 * Supplies a ViewPager with one PredictionTextFragment per RuleAnswer, built on demand from the
 * list by position. instantiateItem and destroyItem keep a position-to-fragment map in step with
 * the pager, so getFragmentAt returns a fragment only while the pager holds it, and null
 * otherwise.
 */
package com.calrolix.astrology.tellmyluck.view.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.util.SparseArray
import android.view.ViewGroup
import com.calrolix.astrology.tellmyluck.model.RuleAnswer
import com.calrolix.astrology.tellmyluck.view.PredictionTextFragment

class AnswerPagerAdapter(fm: FragmentManager, private var answerList: ArrayList<RuleAnswer>) :
        FragmentStatePagerAdapter(fm) {

    /**
     * Holds only positions between an instantiateItem and the matching destroyItem, since
     * FragmentStatePagerAdapter drops fragments that are off screen.
     */
    private var fragments = SparseArray<Fragment>()

    override fun getItem(position: Int): Fragment = PredictionTextFragment.newInstance(answerList[position])

    // Remembers the fragment shown at each position
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = super.instantiateItem(container, position) as Fragment
        fragments.put(position, item)
        return super.instantiateItem(container, position)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, obj)
    }

    fun getFragmentAt(position: Int): Fragment? = fragments[position]

    override fun getCount(): Int = answerList.count()


}
