package com.valsazo.fragment;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity and potentially other fragments contained in that
 * activity.
 */
public interface MineNewsFragmentListener {
    /**
     * Called only while the fragment's type is "2", with that type.
     */
    void openCouponList(String type);
}
