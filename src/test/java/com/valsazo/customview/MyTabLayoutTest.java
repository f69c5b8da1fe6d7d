/*
 * Tests MyTabLayout on a plain Robolectric activity. Taps on tab views select tabs and report
 * events to an OnTabSelectedListener, and adding a tab as selected moves the selection.
 * setupWithViewPager keeps tab and page in step in both directions. Tab views are reached as the
 * children of the layout's first child, so the tests rely on that strip holding one view per tab,
 * in order.
 */
package com.valsazo.customview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The tab rules the tabbed screens rest on: a tap selects, and tabs and pages follow each other. */
@RunWith(RobolectricTestRunner.class)
public class MyTabLayoutTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private View tabView(MyTabLayout tabs, int position) {
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(position);
    }

    @Test
    public void aTapSelectsTheTabAndTellsTheListener() {
        MyTabLayout tabs = new MyTabLayout(activity);
        for (String text : new String[] {"默认", "价格", "评价"}) {
            tabs.addTab(tabs.newTab().setText(text));
        }
        final List<String> events = new ArrayList<>();
        tabs.setOnTabSelectedListener(new OnTabSelectedListener() {
            public void onTabSelected(Tab tab) { events.add("selected " + tab.getPosition()); }
            public void onTabUnselected(Tab tab) { events.add("unselected " + tab.getPosition()); }
            public void onTabReselected(Tab tab) { events.add("reselected " + tab.getPosition()); }
        });
        // Tab 0 was selected when it was added, before the listener was set, and no event reached
        // the listener; that is why the first recorded event is its unselect.
        activity.setContentView(tabs);

        tabView(tabs, 2).performClick();
        // A tap on the tab that is already selected gives a reselect event, not a second select,
        // so tapping tab 2 twice yields unselect 0, select 2, reselect 2.
        tabView(tabs, 2).performClick();
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals("[unselected 0, selected 2, reselected 2]", events.toString());
        assertEquals(true, tabView(tabs, 2).isSelected());
        assertEquals(false, tabView(tabs, 0).isSelected());

        // A tab added as selected leaves it the only one selected.
        tabs.addTabAndSelect(tabs.newTab().setText("销量"), true);
        assertEquals(3, tabs.getSelectedTabPosition());
        assertEquals(false, tabView(tabs, 2).isSelected());
        assertEquals(true, tabView(tabs, 3).isSelected());
    }

    @Test
    public void tabsAndPagesFollowEachOther() {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
            public CharSequence getPageTitle(int position) { return "第" + position + "页"; }
        });
        MyTabLayout tabs = new MyTabLayout(activity);
        // setupWithViewPager makes one tab per adapter page, three here, which is why
        // tabView(tabs, 2) exists below.
        tabs.setupWithViewPager(pager);
        LinearLayout root = new LinearLayout(activity);
        root.addView(tabs);
        root.addView(pager);
        activity.setContentView(root);

        // Without smooth scrolling the page changes at once, so the tab selection can be checked
        // straight after the call.
        pager.setCurrentItem(1, false);
        assertEquals(1, tabs.getSelectedTabPosition());
        tabView(tabs, 2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }
}
