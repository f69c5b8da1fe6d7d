/*
 * Records the tapped store row as the fragment's selection, which the confirm button then acts on.
 */
package com.valsazo.fragment;

import android.view.View;
import android.widget.AdapterView;

class AuditionStoreItemClickListener implements AdapterView.OnItemClickListener {
	final AuditionStoreFragment owner;

	AuditionStoreItemClickListener(AuditionStoreFragment ownerFragment) {
		this.owner = ownerFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is a row of the fragment's current storeList.
		this.owner.selectedStoreIndex = position;
	}

}
