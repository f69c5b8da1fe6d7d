/*
 * Callbacks through which MallHomeAdapter reports product row clicks by data index, and text row
 * clicks by item vid.
 */
package com.valsazo.adapter;

import android.view.View;

public interface MallHomeListener {
    void onItemClick(View view, int position);
    void onVidClick(String vid);
}
