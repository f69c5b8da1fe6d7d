/*
 * Shows the add-student screen with a back button, an add-store button and a search box, and sends
 * all their clicks to one onClick handler. createContentView inflates the layout and finds the
 * views, and bindListeners uses those fields, so it must run after createContentView. Back closes
 * the host activity and add-store opens the store selection screen. A click on the search box
 * reaches the default case and changes nothing.
 */
package com.valsazo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.valsazo.R;
import com.valsazo.activity.SelectAuditionStoresActivity;
import com.valsazo.util.CommonUtils;

/**
 * 添加学生
 *
 */
public class AddStudentFragment extends BaseFragment implements View.OnClickListener {

	// 添加门店
	private Button addStoreButton;
	// 搜索框
	private EditText searchInput;
	// 返回按钮
	private ImageView backButton;

	/**
	 * 通过工厂创建一个添加学生的Fragment
	 * 
	 * @return
	 */
	public static AddStudentFragment newInstance(String param1) {
		// The string is stored under the key param1 in the arguments Bundle, which the system
		// keeps when it re-creates the fragment.
		AddStudentFragment fragment = new AddStudentFragment();
		Bundle args = new Bundle();
		args.putString("param1", param1);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.add_student, container, false);
		// The title bar is set up before iv_top_back is looked up. onClick closes the
		// screen for that id.
		CommonUtils.setupTitleBar(rootView, false, false, "添加学员", this, "", -1);
		backButton = (ImageView) rootView.findViewById(R.id.iv_top_back);
		addStoreButton = (Button) rootView.findViewById(R.id.add_student_add_store);
		searchInput = (EditText) rootView.findViewById(R.id.add_student_search_input);
		return rootView;
	}

	@Override
	public void loadData() {
		
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		addStoreButton.setOnClickListener(this);
		searchInput.setOnClickListener(this);
	}

	@Override
	public void handleResponse(String response, String tag) {

	}

	@Override
	protected void refreshData() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_top_back:
			getActivity().finish();
			break;
		case R.id.add_student_add_store:
			startActivity(new Intent(getActivity(), SelectAuditionStoresActivity.class));
			break;
		default:
			break;
		}
	}

}
