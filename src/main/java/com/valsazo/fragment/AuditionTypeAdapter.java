/*
 * Binds each trial-lesson type row to an image only. convert loads the item's imgUrls into the
 * row's image view and passes the same default drawable for all three placeholder arguments, so
 * every fallback state shows that one picture.
 */
package com.valsazo.fragment;

import android.content.Context;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.AuditionTypeBean.AuditionTypeData;
import com.valsazo.util.ImageLoaderHelper;

import java.util.List;

class AuditionTypeAdapter extends BaseListAdapter<AuditionTypeData> {

	final AuditionTypeFragment owner;

	AuditionTypeAdapter(AuditionTypeFragment owner,
			Context context, List<AuditionTypeData> datas, int itemLayoutResId) {
		super(context, datas, itemLayoutResId);
		this.owner = owner;
	}

	@Override
	public void convert(CommonViewHolder helper, AuditionTypeData item,
			int position) {
		ImageLoaderHelper.displayImage(
				helper.getView(R.id.audition_expert_teacher_img),
				item.imgUrls, R.drawable.txt_default_img,
				R.drawable.txt_default_img, R.drawable.txt_default_img);
	}

}
