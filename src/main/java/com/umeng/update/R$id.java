/*
 * Maps view ids to integers: the update dialog and its buttons, and the download notification's
 * icon, title, progress bar and text.
 */
package com.umeng.update;

public final class R$id {
    public static final int ad_image = 2131493629;
    public static final int umeng_common_icon_view = 2131493630;
    /**
     * Values do not follow name order: notification_controller (2131493631) sorts after
     * notification (2131493634) by name yet has the lower id, so no id can be derived from a
     * neighbour.
     */
    public static final int umeng_common_notification = 2131493634;
    public static final int umeng_common_notification_controller = 2131493631;
    public static final int umeng_common_progress_bar = 2131493637;
    public static final int umeng_common_progress_text = 2131493636;
    public static final int umeng_common_rich_notification_cancel = 2131493633;
    public static final int umeng_common_rich_notification_continue = 2131493632;
    public static final int umeng_common_title = 2131493635;
    public static final int umeng_update_content = 2131493641;
    public static final int umeng_update_frame = 2131493638;
    public static final int umeng_update_id_cancel = 2131493644;
    public static final int umeng_update_id_check = 2131493642;
    public static final int umeng_update_id_close = 2131493640;
    public static final int umeng_update_id_ignore = 2131493645;
    public static final int umeng_update_id_ok = 2131493643;
    public static final int umeng_update_wifi_indicator = 2131493639;
}
