/*
 * A centred TextView per tab, styled from the parent layout's padding, background resource and
 * text colours. update() re-reads the tab's text and the colours, so a change to either shows only
 * after it is called again.
 */
package com.valsazo.customview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The view of one tab: its text in the layout's colors, which follow the selected state.
 */
class TabView extends TextView {
    final Tab tab;
    private final MyTabLayout parent;

    TabView(MyTabLayout parent, Context context, Tab tab) {
        super(context);
        this.parent = parent;
        this.tab = tab;
        setGravity(Gravity.CENTER);
        ViewCompat.setPaddingRelative(this, parent.tabPaddingStart, parent.tabPaddingTop,
                parent.tabPaddingEnd, parent.tabPaddingBottom);
        // Zero means no background resource was set, so the platform default is kept.
        if (parent.tabBackgroundRes != 0) {
            setBackgroundResource(parent.tabBackgroundRes);
        }
        update();
    }

    void update() {
        setText(tab.getText());
        // Without colours from the layout, the TextView keeps its default colour.
        if (parent.tabTextColors != null) {
            setTextColor(parent.tabTextColors);
        }
    }
}
