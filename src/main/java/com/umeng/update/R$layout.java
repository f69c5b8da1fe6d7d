/*
 * Integer layout resource ids for an ad item, the download notification and the update dialog.
 */
package com.umeng.update;

public final class R$layout {
    public static final int tb_munion_aditem = 2130968774;
    public static final int umeng_common_download_notification = 2130968777;
    public static final int umeng_update_dialog = 2130968778;
}
