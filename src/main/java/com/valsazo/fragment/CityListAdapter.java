/*
 * Binds the city list in the store picker popup, one text row per AuditionStoresData, and gives
 * each row a CityClickListener that carries its data and row position.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.AuditionStoresBean.AuditionStoresData;

import java.util.List;

class CityListAdapter extends BaseListAdapter<AuditionStoresData> {

    final AuditionStoreFragment fragment;
    /**
     * This is the header label that CityClickListener updates. The local cityView in convert is
     * the row's own text view and shadows this field.
     */
    final TextView cityView;

    CityListAdapter(AuditionStoreFragment storeFragment, Context context, List list, int layoutId, TextView textView)
    {
        super(context, list, layoutId);
        fragment = storeFragment;
        cityView = textView;
    }

    @Override
    public void convert(CommonViewHolder holder, final AuditionStoresData data, final int position)
    {
        TextView cityView = holder.getView(R.id.tv);
        cityView.setText(data.cityName);
        cityView.setOnClickListener(new CityClickListener(this, data, position));
    }
}
