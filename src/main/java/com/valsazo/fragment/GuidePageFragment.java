/*
 * Shows one guide page as a single ImageView built in code, using the image resource id passed in
 * the arguments.
 */
package com.valsazo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One guide page: the given image over the whole page.
 */
public class GuidePageFragment extends Fragment {

    public static GuidePageFragment newInstance(int imageResId) {
        GuidePageFragment fragment = new GuidePageFragment();
        Bundle args = new Bundle();
        args.putInt("imageResId", imageResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        // FIT_XY stretches the image to the view's full size and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The arguments must be set, so the page has to be created through newInstance.
        imageView.setImageResource(getArguments().getInt("imageResId"));
        return imageView;
    }
}
