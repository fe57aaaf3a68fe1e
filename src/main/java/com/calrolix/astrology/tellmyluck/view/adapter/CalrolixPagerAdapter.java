/*
 * Supplies a ViewPager with one fragment per title: the first page is a CalrolixFragment and every
 * later page is a CategoryFragment built from its title. The pager calls instantiateItem and
 * destroyItem as pages come and go, and those calls keep a position-to-fragment map of attached
 * pages, while titles give both the page count and the tab labels.
 */
package com.calrolix.astrology.tellmyluck.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.calrolix.astrology.tellmyluck.view.CalrolixFragment;
import com.calrolix.astrology.tellmyluck.view.category.CategoryFragment;

import java.util.ArrayList;

public class CalrolixPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<String> titles = new ArrayList<>();
    SparseArray<Fragment> fragments = new SparseArray<>();

    public CalrolixPagerAdapter(FragmentManager fm, ArrayList<String> titles_) {
        super(fm);
        // The caller's list is kept as is, so the count and labels follow later changes to it once
        // the pager is notified.
        titles = titles_;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is always the CalrolixFragment. Every later position is a CategoryFragment for
        // that title.
        return (position == 0) ? CalrolixFragment.newInstance(titles.get(position))
                : CategoryFragment.newInstanceForCategory(titles.get(position));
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
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        int size = 0;
        // A null titles list throws here, and the catch turns that into a count of zero so the
        // pager shows no pages.
        try{
            size = titles.size();
        }catch(Exception e){
            e.printStackTrace();
        }
        return size;
    }
}
