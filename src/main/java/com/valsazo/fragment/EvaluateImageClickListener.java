/*
 * Opens ShowImageActivity when an evaluation image is tapped. It passes the tapped index as "pos"
 * and the whole attachment list as "imgList", so the viewer gets every image.
 */
package com.valsazo.fragment;

import android.content.Intent;
import android.view.View;

import com.valsazo.activity.ShowImageActivity;
import com.valsazo.touch.ItemClickListener;

import java.util.ArrayList;

class EvaluateImageClickListener implements ItemClickListener {
    final CourseEvaluateFragment fragment;
    final ArrayList info;

    EvaluateImageClickListener(CourseEvaluateFragment courseEvaluateFragment, ArrayList imageList) {
        fragment = courseEvaluateFragment;
        info = imageList;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(fragment.getContext(), ShowImageActivity.class);
        intent.putExtra("pos", position);
        intent.putExtra("imgList", info);
        fragment.startActivity(intent);
    }
}
