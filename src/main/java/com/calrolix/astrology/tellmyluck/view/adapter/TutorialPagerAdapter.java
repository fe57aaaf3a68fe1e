/*
 * Shows tutorial images in a ViewPager, one inflated layout per image resource id. Each page's
 * root view is itself the key the pager tracks, which is why isViewFromObject compares the view
 * with the key and destroyItem removes the key cast back to a View.
 */
package com.calrolix.astrology.tellmyluck.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrolix.astrology.tellmyluck.R;

import java.util.ArrayList;

public class TutorialPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Integer> images;

    public TutorialPagerAdapter(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View myImageLayout = inflater.inflate(R.layout.tutorial_item, view, false);
        assert myImageLayout != null;
        ImageView myImage = (ImageView) myImageLayout.findViewById(R.id.image);
        myImage.setImageResource(images.get(position));

        // A plain PagerAdapter must attach its own page views, so the layout is added to the
        // container here.
        view.addView(myImageLayout, 0);
        return myImageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
