/*
 * Shows a swipeable introduction of three images with a row of dot indicators under it. onCreate
 * finds the pager and buttons. initPages then builds one image view and one GuidePageFragment per
 * image id and finds the indicator row, and initIndicators fills that row with one dot per id.
 * After that, the pager receives an adapter and a page-change listener, both built with this
 * activity, and the enter view gets a click listener. onPause and onResume report the screen to
 * Umeng analytics.
 */
package com.valsazo.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.fragment.GuidePageFragment;
import com.valsazo.util.ContextUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * 引导页图片id
     */
    private int[] pageImageIds = new int[]{R.mipmap.icon_guide_first, R.mipmap.icon_guide_second, R.mipmap.icon_guide_third};

    TextView enterButton;
    Button startButton;

    private LinearLayout indicatorLayout;

    List<android.support.v4.app.Fragment> pageFragments;

    List<View> pageViews;
    List<View> indicatorViews;

    /**
     * 当前页数
     */
    int currentPage;

    private void initIndicators() {
        indicatorViews = new ArrayList<View>();
        // One dot is made per image id, and the first is drawn as selected. Each dot is 10dp
        // square with 5dp on either side, so it takes 20dp of the row and three dots take 60dp.
        for (int i = 0; i < pageImageIds.length; i++) {
            View view = new View(this);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.shape_guide_indicator_selected);
            } else {
                view.setBackgroundResource(R.drawable.shape_guide_indicator_default);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ContextUtils.dpToPx(10, this), ContextUtils.dpToPx(10, this));
            params.setMargins(ContextUtils.dpToPx(5, this), 0, ContextUtils.dpToPx(5, this), 0);

            indicatorLayout.addView(view, params);
            indicatorViews.add(view);
        }
    }

    private void initPages() {
        pageFragments = new ArrayList<android.support.v4.app.Fragment>();
        pageViews = new ArrayList<View>();


        ImageView imageView;
        // Runs three times, matching the three ids in pageImageIds; each id gives both an image
        // view and a fragment.
        for (int i = 0; i < 3; i++) {
            imageView = new ImageView(this);
            imageView.setImageResource(pageImageIds[i]);
            pageViews.add(imageView);

            GuidePageFragment fragment = GuidePageFragment.newInstance(pageImageIds[i]);
            pageFragments.add(fragment);

        }

        // initIndicators adds its dots to this layout, so initPages must run before it.
        indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);

        ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
        pager.setPageTransformer(true, new GuidePageTransformer(this));

        startButton = (Button) findViewById(R.id.start);
        enterButton = (TextView) findViewById(R.id.enter);

        initPages();
        initIndicators();

        // Both lists are filled before the adapter and the page-change listener are built with
        // this activity.
        pager.setAdapter(new GuidePagerAdapter(this, getSupportFragmentManager()));
        pager.addOnPageChangeListener(new GuidePageChangeListener(this));

        enterButton.setOnClickListener(new GuideToMainClickListener(this));
    }
    /*********** umeng 统计 **********/

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
