package com.valsazo.fragment;

import android.content.DialogInterface;

import com.valsazo.util.ImagePickUtils;

/**
 * on image source click listener
 */
class ImageSourceClickListener implements DialogInterface.OnClickListener {

    AccountSettingFragment fragment;

    ImageSourceClickListener(AccountSettingFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped item index: 0 captures with the camera, 1 picks from the gallery;
        // each branch does nothing while getActivity() is null.
        switch (which) {
            case 0:
                if (fragment.getActivity() != null) {
                    ImagePickUtils.captureImage(fragment);
                }
                break;
            case 1:
                if (fragment.getActivity() != null) {
                    ImagePickUtils.pickImageFromGallery(fragment);
                }
                break;
        }
    }
}
