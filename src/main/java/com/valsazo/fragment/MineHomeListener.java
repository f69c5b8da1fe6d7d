package com.valsazo.fragment;

/**
 * Must be implemented by the activity that hosts MineHomeFragment;
 * receives the fragment's click events.
 */
public interface MineHomeListener {
    /**
     * status is "20" for all orders, or "0" to "3" for a single status row.
     */
    public void onOrderStatusClicked(String status);
    public void onCouponsClicked();
    public void onSettingsClicked();
    public void onAvatarClicked();
    public void onPromotionClicked();
    public void onMessageClicked();
}
