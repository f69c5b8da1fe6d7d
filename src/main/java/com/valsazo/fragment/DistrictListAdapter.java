/*
 * Binds the district list in the store picker popup, one text row per Districts item, and gives
 * each row a DistrictClickListener that carries the item and its row position.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.AuditionStoresBean.Districts;

import java.util.List;

class DistrictListAdapter extends BaseListAdapter<Districts> {

    final AuditionStoreFragment fragment;
    /**
     * This is the header label that DistrictClickListener updates. The local districtView in
     * convert is the row's own text view and shadows this field.
     */
    final TextView districtView;

    DistrictListAdapter(AuditionStoreFragment storeFragment, Context context, List list, int layoutId, TextView textView)
    {
        super(context, list, layoutId);
        fragment = storeFragment;
        districtView = textView;
    }

    @Override
    public void convert(CommonViewHolder holder, final Districts districts, final int position)
    {
        TextView districtView = holder.getView(R.id.tv);
        districtView.setText(districts.districtName);
        districtView.setOnClickListener(new DistrictClickListener(this, districts, position));
    }
}
