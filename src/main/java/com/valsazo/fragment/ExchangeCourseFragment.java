/*
 * Collects an exchange card's number and password for the student named in the arguments, then
 * hands both to SelectAuditionStoresActivity. No request is made here, so loadData only hides the
 * loading view, and handleResponse and refreshData stay empty. The next button and the title bar's
 * back button both arrive in onClick. The next button leads to chooseStore, which checks both
 * inputs before it starts the store screen.
 */
package com.valsazo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.activity.SelectAuditionStoresActivity;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ToastUtils;

/**
 * Exchange card: takes the card number and password, then opens the store choice that redeems
 * the card.
 */
public class ExchangeCourseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Student name from the "stuName" argument, shown in the header after the "学员：" prefix; it
     * stays null when the fragment was built without arguments.
     */
    private String stuName;
    private EditText cardNumberInput;
    private EditText passwordInput;
    private View nextButton;

    public static ExchangeCourseFragment newInstance(String stuName) {
        ExchangeCourseFragment fragment = new ExchangeCourseFragment();
        Bundle args = new Bundle();
        args.putString("stuName", stuName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emptyEnabled = false;
        if (getArguments() != null) {
            stuName = getArguments().getString("stuName");
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_exchange_course, container, false);
        ((TextView) rootView.findViewById(R.id.exchange_student)).setText("学员：" + stuName);
        cardNumberInput = (EditText) rootView.findViewById(R.id.exchange_card_number);
        passwordInput = (EditText) rootView.findViewById(R.id.exchange_card_password);
        nextButton = rootView.findViewById(R.id.exchange_next);
        // This fragment is passed to setupTitleBar as the click listener, which is how iv_top_back
        // reaches onClick.
        CommonUtils.setupTitleBar(rootView, false, false, "兑换课程", this, "", -1);
        return rootView;
    }

    @Override
    public void loadData() {
        // Nothing is fetched before the store list.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void bindListeners() {
        nextButton.setOnClickListener(this);
    }

    @Override
    public void handleResponse(String response, String url) {
    }

    @Override
    protected void refreshData() {
    }

    /**
     * No course id is known before the card is redeemed, so the card number goes as the store
     * list's vid; vcode is read only when booking an audition.
     */
    private void chooseStore() {
        String cardNumber = cardNumberInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        // Both fields are trimmed first, so input of only spaces counts as empty; e.g. "  8012 "
        // is sent as "8012", while a blank password stops here with a toast and no screen opens.
        if (TextUtils.isEmpty(cardNumber) || TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getContext(), "请输入卡号和密码");
            return;
        }
        Intent intent = new Intent(getActivity(), SelectAuditionStoresActivity.class);
        intent.putExtra("action", "actionExchange");
        intent.putExtra("exchangeNum", cardNumber);
        intent.putExtra("exchangeNumPass", password);
        intent.putExtra("vid", cardNumber);
        intent.putExtra("vcode", "");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.exchange_next:
                chooseStore();
                break;
        }
    }
}
