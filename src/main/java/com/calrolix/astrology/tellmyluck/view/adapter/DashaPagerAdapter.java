/*
 * Pages through a list of dasha periods, building a DashaFragment for each. The dashaType string
 * chosen at construction picks which kind of fragment every page gets, and the planet names are
 * passed to each page. As in the other pager adapters, instantiateItem and destroyItem keep a
 * position map of attached fragments that getFragment reads.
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

public class DashaPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * All three fields start as empty strings, so the four-argument constructor leaves
     * antarDashaPlanet as "".
     */
    String mahaDashaPlanet="",antarDashaPlanet="", dashaType="";
    SparseArray<Fragment> fragments = new SparseArray<>();
    ArrayList<DashaPeriod> dashas;

    public DashaPagerAdapter(FragmentManager fragmentManager, ArrayList<DashaPeriod> dashaPeriods,
                             String mahaDashaPlanet, String dashaType) {
        super(fragmentManager);
        this.dashaType = dashaType;
        this.dashas = dashaPeriods;
        this.mahaDashaPlanet = mahaDashaPlanet;
    }

    public DashaPagerAdapter(FragmentManager fragmentManager, ArrayList<DashaPeriod> dashaPeriods,
                             String mahaDashaPlanet, String antarDashaPlanet, String dashaType) {
        super(fragmentManager);
        this.dashaType = dashaType;
        this.dashas = dashaPeriods;
        this.mahaDashaPlanet = mahaDashaPlanet;
        this.antarDashaPlanet = antarDashaPlanet;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the exact string "antarDasha" selects antar dasha pages; any other value, even one
        // differing only in case, yields prayantar pages, which also receive antarDashaPlanet.
        // Both pass the index and the last index, so 9 periods give positions 0 to 8 with 8 as the
        // last.
        return (dashaType.equals("antarDasha")) ? DashaFragment.newAntarDashaInstance(dashas.get(position),mahaDashaPlanet,position,
                dashas.size()-1) : DashaFragment.newPrayantarDashaInstance(dashas.get(position),mahaDashaPlanet,antarDashaPlanet,
                    position,dashas.size()-1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Recorded after super returns, so a fragment the manager restored from saved state is
        // tracked as well as a newly created one.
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
        return dashas.size();
    }

    public Fragment getFragment(int position){
        return fragments.get(position);
    }
}
