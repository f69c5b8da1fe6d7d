/*
 * Builds a small rounded red label in code and places it over another view. setTargetView moves
 * the badge out of any previous parent and, where needed, wraps the target in a new FrameLayout so
 * the badge's TOP and RIGHT gravity puts it on the target's corner; setBadgeCount then sets the
 * text and the visibility.
 */
package com.valsazo.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Red count bubble on the top right corner of a target view; hidden while the count is 0.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        // Density is rounded to a whole number, so 1.5 becomes 2 and every dp size below is a
        // whole pixel count.
        int dp = Math.round(getResources().getDisplayMetrics().density);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(Color.RED);
        // An 8dp radius on a shape at least 16dp tall rounds it into a circle for one digit and a
        // pill for longer text.
        bubble.setCornerRadius(8 * dp);
        setBackgroundDrawable(bubble);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth(16 * dp);
        setMinHeight(16 * dp);
        setPadding(4 * dp, 0, 4 * dp, 0);
        // The gravity in these FrameLayout params only takes effect once the badge sits in a
        // FrameLayout, which setTargetView ensures.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    /**
     * The badge joins the target's FrameLayout parent. Any other parent gets a FrameLayout in the
     * target's place, holding the target and the badge; calling again with the same target reuses
     * it.
     */
    public void setTargetView(View target) {
        // Detaching first keeps the addView call below from failing because the badge already has
        // a parent.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The target must already sit in a ViewGroup.
        ViewGroup parent = (ViewGroup) target.getParent();
        if (!(parent instanceof FrameLayout)) {
            FrameLayout box = new FrameLayout(getContext());
            // The wrapper takes the target's slot and its layout params, so siblings keep their
            // order and the wrapper is sized as the target was.
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            parent.addView(box, index, target.getLayoutParams());
            box.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent = box;
        }
        parent.addView(this);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // Zero and negative counts hide the badge; the text is still updated so it is right
        // whenever the badge shows again.
        setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
