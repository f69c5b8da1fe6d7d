/*
 * Holds one integer color resource id for this package's Android resources.
 */
package com.umeng.update;

public final class R$color {
    public static final int tb_munion_item_force = 2131427437;
}
