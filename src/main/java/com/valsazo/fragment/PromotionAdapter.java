/*
 * Binds each promotion row of MinePromotionFragment's list: convert loads the item's dataPath
 * image into the row's promotion_image view, and no other field of the item is shown. The
 * image_common_default_2_1 drawable is passed for all three fallback image arguments.
 */
package com.valsazo.fragment;

import android.content.Context;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.MinePromotionListBean;
import com.valsazo.util.ImageLoaderHelper;

import java.util.List;

class PromotionAdapter extends BaseListAdapter<MinePromotionListBean.MinePromotionData> {
    final MinePromotionFragment fragment;

    PromotionAdapter(MinePromotionFragment fragment, Context context, List<MinePromotionListBean.MinePromotionData> list, int layoutId) {
        super(context, list, layoutId);
        this.fragment = fragment;
    }

    @Override
    public void convert(CommonViewHolder viewHolder, MinePromotionListBean.MinePromotionData data, int position) {

        ImageLoaderHelper.displayImage(viewHolder.getView(R.id.promotion_image), data.dataPath, R
                .drawable.image_common_default_2_1, R.drawable.image_common_default_2_1, R.drawable
                .image_common_default_2_1);
    }
}
