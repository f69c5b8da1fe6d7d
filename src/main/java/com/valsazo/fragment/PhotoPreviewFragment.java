package com.valsazo.fragment;

import android.os.Bundle;
import android.support.v4.app.t;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsazo.R;
import com.valsazo.util.ImageLoaderHelper;

/**
 * Shows one image taken from its arguments. A tap on the image closes it through
 * PhotoCloseListener.
 */
public class PhotoPreviewFragment extends t {
    private String imageUrl;

    /**
     * The resId value is the image string passed to ImageLoaderHelper.displayImage, not a drawable
     * ID.
     */
    public static PhotoPreviewFragment newInstance(String resId) {
        PhotoPreviewFragment fragment = new PhotoPreviewFragment();
        Bundle args = new Bundle();
        args.putString("resId", resId);
        fragment.g(args);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.avatar_preview_fragment, container, false);
        ImageView imageView = (ImageView) view
                .findViewById(R.id.iv_avatar_preview);
        // user_default is passed for all three drawable slots.
        ImageLoaderHelper.displayImage(imageView, imageUrl,
                R.drawable.user_default, R.drawable.user_default,
                R.drawable.user_default);
        imageView.setOnClickListener(new PhotoCloseListener(this));
        return view;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Without arguments, imageUrl stays null.
        if (k() != null) {
            imageUrl = k().getString("resId");
        }
    }
}
