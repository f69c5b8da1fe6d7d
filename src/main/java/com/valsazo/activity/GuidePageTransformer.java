/*
 * Animates guide pages during swipes. Pages within one page of the centre shrink to at least 85
 * percent, fade to at least half opacity and are pulled toward the centre, while pages further
 * away become fully transparent.
 */
package com.valsazo.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

public class GuidePageTransformer implements ViewPager.PageTransformer {

    final GuideActivity activity;

    public GuidePageTransformer(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void transformPage(View view, float position) {
        float minScale = 0.85f; // 最小缩放比例
        int width = view.getWidth();
        int height = view.getHeight();

        if (position < -1) { // [-Infinity,-1)
            // 页面不可见
            view.setAlpha(0);
        } else if (position <= 1) { // [-1,1]

            // 缩放页面
            float scaleFactor = Math.max(minScale, 1 - Math.abs(position));

            // 修改默认的滑动过渡
            float vertMargin = height * (1 - scaleFactor) / 2;
            // At position 0.1 the scale is 0.9, so each margin is a twentieth of its dimension,
            // and the shift moves the shrunken page back toward the centre.
            float horzMargin = width * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // 缩放页面
            view.setScaleX(scaleFactor);
            // Opacity maps scale 0.85..1 linearly onto 0.5..1, so scale 0.9 gives about 0.83.
            view.setScaleY(scaleFactor);

            // 透明度设置
            view.setAlpha(
                    (scaleFactor - minScale) / (1 - minScale) * 0.5f + 0.5f);
        } else { // (1,+Infinity]
            // 页面不可见
            view.setAlpha(0);
        }
    }
}
