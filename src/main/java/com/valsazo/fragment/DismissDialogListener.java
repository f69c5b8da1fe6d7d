package com.valsazo.fragment;

import android.app.AlertDialog;
import android.view.View;

/**
 * Dismisses the error dialog, then calls finish() on the fragment's getActivity() result.
 */
class DismissDialogListener implements View.OnClickListener{
    final FillOrderFragment orderFragment;
    final AlertDialog dialog;
   DismissDialogListener(FillOrderFragment orderFragment, AlertDialog dialog){
       this.orderFragment = orderFragment;
       this.dialog = dialog;
   }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        orderFragment.getActivity().finish();
    }
}
