/*
 * Pages through the maha dasha periods, one DashaFragment from newMahaDashaInstance per period,
 * with no planet or type selection. The position map filled by instantiateItem and emptied by
 * destroyItem holds only the pages currently attached, and getFragment returns from it.
 */
package com.calrolix.astrology.tellmyluck.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.calrolix.astrology.tellmyluck.model.DashaPeriod;
import com.calrolix.astrology.tellmyluck.view.DashaFragment;

import java.util.ArrayList;

public class MahaDashaPagerAdapter extends FragmentStatePagerAdapter {

    SparseArray<Fragment> fragments = new SparseArray<>();
    ArrayList<DashaPeriod> dashas;

    public MahaDashaPagerAdapter(FragmentManager fragmentManager, ArrayList<DashaPeriod> dashaPeriods) {
        super(fragmentManager);
        this.dashas = dashaPeriods;
    }

    @Override
    public Fragment getItem(int position) {
        // Passes each page its index and the last index; for example 12 periods yield positions 0
        // to 11 and a last index of 11.
        return DashaFragment.newMahaDashaInstance(dashas.get(position),position,
                dashas.size()-1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before super so getFragment never returns a fragment the manager is discarding.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return dashas.size();
    }

    public Fragment getFragment(int position){
        return fragments.get(position);
    }
}
