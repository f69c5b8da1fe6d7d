/*
 * Callbacks that the mall home uses to ask its host to navigate or react. Each open method takes
 * the vid or the URL of its target where one is needed, and the scroll callback passes the list's
 * state.
 */
package com.valsazo.fragment;

/**
 * Implemented by the host of MallHomeFragment (MainActivity): the screens the mall home opens.
 */
public interface MallHomeFragmentListener {
    void openSearch();
    void openCitySelector();
    void openGoodsDetail(String vid);
    void openWebPage(String url);
    void openCategory(String vid);
    void openAllCategories();
    void openSubject(String vid);
    void openSubjectPromotion(String vid);
    void openLogin();
    /**
     * The goods list's scroll state; 0 (idle) shows the bottom bar again.
     */
    void onGoodsScrollStateChanged(int state);
}
