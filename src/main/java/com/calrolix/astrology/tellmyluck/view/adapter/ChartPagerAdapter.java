/*
 * Pages through a list of questions, one PredictionPagerFragment per question, passing the
 * category name and the calling-screen string to each page unchanged. Fragments are recorded by
 * position as the pager creates and destroys them, so getFragment can reach the page currently
 * attached at a position.
 */
package com.calrolix.astrology.tellmyluck.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.view.PredictionPagerFragment;

import java.util.ArrayList;

public class ChartPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<Question> items;
    SparseArray<Fragment> fragments = new SparseArray<>();
    String categoryName;
    String fromClass;

    public ChartPagerAdapter(FragmentManager fragmentManager, ArrayList<Question> items_,
                             String categoryName, String fromClass) {
        super(fragmentManager);
        this.categoryName = categoryName;
        items = items_;
        this.fromClass = fromClass;
    }

    @Override
    public Fragment getItem(int position) {
        // The first argument is always null, and the last two give the page its index and the last
        // index; for example 5 questions give positions 0 to 4 with 4 as the last.
        return PredictionPagerFragment.newInstance(null, items.get(position), categoryName,
                fromClass, position, getCount()-1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Fragment getFragment(int position){
        // SparseArray.get returns null for a position whose fragment was destroyed or never
        // created.
        return fragments.get(position);
    }
}
