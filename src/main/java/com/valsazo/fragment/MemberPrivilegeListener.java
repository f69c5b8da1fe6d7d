package com.valsazo.fragment;

/**
 * Must be implemented by the activity that hosts MinePromotionFragment;
 * receives the selected promotion.
 */
public interface MemberPrivilegeListener {

    /**
     * type is "actionPromotion" or "actionRadio", following the selected mode tab.
     */
    public void onPromotionSelected(String vid, String type);
}
