/*
 * Callback the category screen's host implements to receive a selected category id.
 */
package com.valsazo.fragment;

public interface MallCategoryListener {
	void onCategorySelected(String categoryId);
}
