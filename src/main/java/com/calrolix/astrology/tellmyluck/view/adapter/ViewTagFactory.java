package com.calrolix.astrology.tellmyluck.view.adapter;

import android.view.View;

/**
 * Called once per inflation by ViewInflater.inflateWithTag, with the view it inflated.
 */
public interface ViewTagFactory {

    /**
     * Given a root view, create the ViewTag to attach to it.
     */
    ViewTag createTag(View rootView);

}
