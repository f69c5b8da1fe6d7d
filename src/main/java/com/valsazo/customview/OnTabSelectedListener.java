/*
 * Three callbacks on a Tab: newly selected, deselected, or tapped again while already selected.
 */
package com.valsazo.customview;

/**
 * Told by MyTabLayout when the selected tab changes, or when the selected tab is tapped again.
 */
public interface OnTabSelectedListener {

    void onTabSelected(Tab tab);

    void onTabUnselected(Tab tab);

    void onTabReselected(Tab tab);
}
