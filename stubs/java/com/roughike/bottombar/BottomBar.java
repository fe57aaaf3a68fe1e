package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for BottomBar (com.roughike:bottom-bar), which no registry serves: a LinearLayout
 * whose child views, as written in the layout, are the tabs, each known by its id. A click on a
 * tab, selectTabWithId or setDefaultTab selects a tab; the selected tab is marked with
 * setSelected(true) and the listener is told its id. The first tab is selected at the start, and
 * setting a listener tells it the current tab at once.
 */
public class BottomBar extends LinearLayout {

    private OnTabSelectListener onTabSelectListener;
    private int currentTabId = View.NO_ID;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Tabs here are the child views written inside the BottomBar in the layout; the library
        // builds its tabs from the XML resource named by bb_tabXmlResource and lays them out
        // itself.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View tab) {
                    selectTabWithId(tab.getId());
                }
            });
        }
        if (currentTabId == View.NO_ID && getChildCount() > 0) {
            currentTabId = getChildAt(0).getId();
            markSelected();
        }
    }

    public void selectTabWithId(int tabId) {
        if (tabId == currentTabId || !hasTab(tabId)) {
            return;
        }
        currentTabId = tabId;
        markSelected();
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabId);
        }
    }

    public void setDefaultTab(int tabId) {
        selectTabWithId(tabId);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && currentTabId != View.NO_ID) {
            listener.onTabSelected(currentTabId);
        }
    }

    public int getCurrentTabId() {
        return currentTabId;
    }

    private boolean hasTab(int tabId) {
        for (int i = 0; i < getChildCount(); i++) {
            if (tabId != View.NO_ID && getChildAt(i).getId() == tabId) {
                return true;
            }
        }
        return false;
    }

    private void markSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(tab.getId() == currentTabId);
        }
    }
}
