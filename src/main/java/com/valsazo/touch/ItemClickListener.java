/*
 * Receives the tapped item view and its adapter position.
 */
package com.valsazo.touch;

import android.view.View;

public interface ItemClickListener {

	void onItemClick(View view, int position);
}
