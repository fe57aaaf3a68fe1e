package com.roughike.bottombar;

/**
 * Stand-in for BottomBar (com.roughike:bottom-bar), which no registry serves: told the id of the
 * tab that became selected.
 */
public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
