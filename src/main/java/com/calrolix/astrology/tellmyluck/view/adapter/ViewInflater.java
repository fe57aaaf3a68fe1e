/*
 * Inflates a layout without attaching it to the parent and sets on the new view a tag that a
 * ViewTagFactory builds from that view.
 */
package com.calrolix.astrology.tellmyluck.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewInflater{
    /**
     * Inflate a view and create a tag for the view
     */
    public static View inflateWithTag(final int resourceId, final LayoutInflater inflater,
                                      final ViewGroup parent, final ViewTagFactory tagFactory) {
        final View view = inflater.inflate(resourceId, parent, false);
        view.setTag(tagFactory.createTag(view));
        return view;
    }
}
