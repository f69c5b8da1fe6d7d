/*
 * Binds one evaluation per row: reviewer name, score text, time and text, plus a rating bar driven
 * by the score's first character.
 */
package com.valsazo.fragment;

import android.content.Context;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.MallGoodsEvaluateBean;
import com.valsazo.customview.RatingBarView;

import java.util.List;

class GoodsEvaluateAdapter extends BaseListAdapter<MallGoodsEvaluateBean.EvaluateData> {

    final GoodsEvaluateFragment parent;

    GoodsEvaluateAdapter(GoodsEvaluateFragment parent,  Context context, List<MallGoodsEvaluateBean.EvaluateData> items, int layoutId) {
        super(context, items,layoutId);
        this.parent = parent;
    }

    @Override
    public void convert(CommonViewHolder holder, MallGoodsEvaluateBean.EvaluateData evaluateData, int position) {
        RatingBarView rbView = holder.getView(R.id.rate_bar_view);

        // Only the first character is parsed, so score "4.5" gives rating 4; an empty score throws
        // StringIndexOutOfBoundsException and a non-digit first character throws
        // NumberFormatException.
        rbView.setRating(Integer.valueOf(evaluateData.score.substring(0, 1)),false);
        holder.setText(R.id.vname,evaluateData.userName).setText(R.id.tv_score,evaluateData.score)
                .setText(R.id.vcreate_time,evaluateData.time).setText(R.id.vinfo,evaluateData.vinfo);
    }
}
