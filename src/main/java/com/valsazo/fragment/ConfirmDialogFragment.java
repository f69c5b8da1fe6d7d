/*
 * A reusable confirm dialog. newInstance stores showTitle, message and title in the arguments, and
 * onCreateView reads them back to fill the dialog_confirm layout. Both buttons are routed to
 * onClick, which runs the callback only for the ok button and always dismisses. The callback is
 * set with setCallback after creation; with none set, confirming only closes the dialog.
 */
package com.valsazo.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsazo.R;

/**
 * Asks the user to confirm: confirm runs the OnConfirmListener and closes, cancel just closes. The
 * title shows only when showTitle is true.
 */
public class ConfirmDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Null until setCallback is called. onClick checks for null before calling it.
     */
    private OnConfirmListener callback;

    /**
     * title is read only when showTitle is true, so it may be null when showTitle is false.
     */
    public static ConfirmDialogFragment newInstance(boolean showTitle, CharSequence message, String title) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("showTitle", showTitle);
        args.putCharSequence("message", message);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(OnConfirmListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog window's own title bar, leaving confirm_dialog_title
        // as the only title.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        Bundle args = getArguments();
        TextView titleText = (TextView) view.findViewById(R.id.confirm_dialog_title);
        // When showTitle is false, the title view keeps whatever visibility the layout gives it.
        if (args.getBoolean("showTitle")) {
            titleText.setText(args.getString("title"));
            titleText.setVisibility(View.VISIBLE);
        }
        ((TextView) view.findViewById(R.id.confirm_dialog_message)).setText(args.getCharSequence("message"));
        view.findViewById(R.id.confirm_dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm_dialog_ok).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_dialog_ok && callback != null) {
            callback.onConfirm();
        }
        // Dismiss runs after the callback, so the callback runs while the dialog is still showing.
        dismiss();
    }
}
