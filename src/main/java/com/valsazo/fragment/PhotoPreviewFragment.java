/*
 * Shows a single image from a URL and finishes the host activity when the image is tapped.
 * newInstance stores the URL as an argument. onCreate reads it back before onCreateView passes it
 * to the image loader, with the default user drawable for all three fallback states.
 */
package com.valsazo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsazo.R;
import com.valsazo.util.ImageLoaderHelper;

public class PhotoPreviewFragment extends Fragment {
    private String imageUrl;

    /**
     * The image URL goes under the "resId" argument, which holds no drawable ID.
     */
    public static PhotoPreviewFragment newInstance(String imageUrl) {
        PhotoPreviewFragment fragment = new PhotoPreviewFragment();
        Bundle args = new Bundle();
        args.putString("resId", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.avatar_preview_fragment, container, false);
        ImageView imageView = (ImageView) view
                .findViewById(R.id.iv_avatar_preview);
        ImageLoaderHelper.displayImage(imageView, imageUrl,
                R.drawable.user_default, R.drawable.user_default,
                R.drawable.user_default);
        // PhotoCloseListener finishes the activity, so this fragment is expected to fill a screen
        // of its own.
        imageView.setOnClickListener(new PhotoCloseListener(this));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Uses the same key as newInstance. A fragment created without arguments keeps
            // imageUrl null.
            imageUrl = getArguments().getString("resId");
        }
    }
}
