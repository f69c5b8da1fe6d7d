package com.valsazo.fragment;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity and potentially other fragments contained in that
 * activity.
 */
public interface StudentEditListener {

    /**
     * Called after a successful save in the flows that leave the next step to the host.
     */
    void onStudentSaved();
}
