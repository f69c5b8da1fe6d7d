/*
 * Maps string resource names to the integer ids used to load localized text: update prompts,
 * network warnings and download or patch notification messages. The fields are constants, so the
 * numbers have to match the resource table shipped with the app, or the wrong text appears.
 */
package com.umeng.update;

public final class R$string {
    public static final int UMAppUpdate = 2131099697;
    public static final int UMBreak_Network = 2131099698;
    public static final int UMDialog_InstallAPK = 2131099699;
    public static final int UMGprsCondition = 2131099700;
    public static final int UMIgnore = 2131099701;
    public static final int UMNewVersion = 2131099702;
    public static final int UMNotNow = 2131099703;
    public static final int UMTargetSize = 2131099704;
    public static final int UMToast_IsUpdating = 2131099705;
    /**
     * UMUpdateCheck breaks the sequence: its value 2131099724 follows the last umeng_common entry
     * instead of sitting between UMTargetSize and UMUpdateContent, so ids cannot be assumed to
     * follow name order.
     */
    public static final int UMUpdateCheck = 2131099724;
    public static final int UMUpdateContent = 2131099706;
    public static final int UMUpdateNow = 2131099707;
    public static final int UMUpdateSize = 2131099708;
    public static final int UMUpdateTitle = 2131099709;
    /**
     * This id and umeng_common_icon lie well outside the block 2131099697 to 2131099724 used by
     * the others.
     */
    public static final int tb_munion_tip_download_prefix = 2131099858;
    public static final int umeng_common_action_cancel = 2131099710;
    public static final int umeng_common_action_continue = 2131099711;
    public static final int umeng_common_action_info_exist = 2131099712;
    public static final int umeng_common_action_pause = 2131099713;
    public static final int umeng_common_download_failed = 2131099714;
    public static final int umeng_common_download_finish = 2131099715;
    public static final int umeng_common_download_notification_prefix = 2131099716;
    public static final int umeng_common_icon = 2131099866;
    public static final int umeng_common_info_interrupt = 2131099717;
    public static final int umeng_common_network_break_alert = 2131099718;
    public static final int umeng_common_patch_finish = 2131099719;
    public static final int umeng_common_pause_notification_prefix = 2131099720;
    public static final int umeng_common_silent_download_finish = 2131099721;
    public static final int umeng_common_start_download_notification = 2131099722;
    public static final int umeng_common_start_patch_notification = 2131099723;
}
