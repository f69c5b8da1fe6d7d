package com.valsazo.fragment;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity and potentially other fragments contained in that
 * activity.
 */
public interface StudentManageListener {

    /**
     * action selects add or modify. For add, every other argument is an empty string.
     */
    public void onStudentSelected(String action,String vid,String name,String gender,String birth,String address);
}
