/*
 * A horizontally scrolling tab bar. Tab objects are kept in a list in position order, while a
 * TabView for each sits in a SlidingTabStrip child that draws the selection indicator. Appearance
 * comes from styled attributes read once in the constructor. Mode 0 scrolls with wrap-content
 * tabs; mode 1 fixes them and, with gravity 0, shares the width by weight. Selection runs through
 * updateSelectedTab, which marks views selected, moves the indicator and scroll (instantly or
 * animated) and notifies the listener. setupWithViewPager fills the tabs from a pager adapter,
 * then registers a page change listener on the pager and a tab-selected listener that holds the
 * pager.
 */
package com.valsazo.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 自定义的可横向滚动的TabLayout
 */
public class MyTabLayout extends HorizontalScrollView {
    /**
     * Tabs are only appended, here and in the strip, so list index and strip child index line up.
     * insertTab keeps each Tab's stored position equal to its index.
     */
    private final ArrayList<Tab> tabs = new ArrayList<Tab>();
    /**
     * 选中的tab
     */
    private Tab selectedTab;
    /**
     * tab间距对象
     */
    int tabPaddingStart;
    int tabPaddingTop;
    int tabPaddingEnd;
    int tabPaddingBottom;
    private int tabTextAppearance;
    private float tabTextSize;
    /**
     * tab文字颜色
     */
    ColorStateList tabTextColors;
    /**
     * 格式，0：可滚动，1：固定
     */
    int tabMode;
    /**
     * 最大宽度
     */
    private int maxTabWidth = Integer.MAX_VALUE;
    /**
     * -1 when the attribute is absent; getTabMinWidth then falls back to a default chosen by mode.
     */
    private final int requestedTabMinWidth;
    /**
     * -1 when absent; onMeasure then derives the max tab width from the measured width minus 56
     * dp.
     */
    private final int requestedTabMaxWidth;
    int tabBackgroundRes;
    private int tabContentPadding;
    /**
     * 0 means fill: together with mode 1, it gives each tab equal weight.
     */
    int tabGravity;
    /**
     * 指示器单独封装
     */
    private SlidingTabStrip tabStrip;
    private float tabDefaultPadding;
    private final int defaultTabMinWidth;
    private OnTabSelectedListener onTabSelectedListener;
    private View.OnClickListener tabClickListener;
    /**
     * 动画移动到选定的位置的动画控制类
     */
    ValueAnimator scrollAnimator;
    /**
     * setScrollPosition returns early while this animator is running.
     */
    ValueAnimator indicatorAnimator;

    public MyTabLayout(Context context) {
        this(context, null);
    }

    /**
     * 主要实现HorizontalScrollView的自定义属性item和默认样式
     */
    public MyTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyle) {
        //MyTabLayout继承自HorizontalScrollView
        super(context, attrs, defStyle);
        //指示器
        tabStrip = new SlidingTabStrip(this, context);
        //layoutParams+gravity
        addView(tabStrip, -2, -1);

        //obtainStyledAttributes
        //一般情况下,也就是View的构造函数中提供了第四个参数(也就是style资源Id)时并且该样式资源没有使用"<resources>"根标签修饰,
        // 那么决定依次执行向View注册属性,就只有三种情况:
        //
        //1. xml中该View标签有使用style属性, 那么属性注册的优先级从左到右依次是:
        //xml中View标签指定的属性   >  style资源中的属性   >   attrs资源中定义(带有format)但没标注使用了该属性的View的属性
        //
        //2. xml中该View标签没有使用style属性, 那么属性注册的优先级从左到右依次是:
        //xml中View标签指定的属性   >  View构造函数第四个参数styleRes的属性资源   >
        //attrs资源中定义(带有format)但没标注使用了该属性的View的属性
        //
        //3. xml中该View标签没有使用style属性,并且调用View构造函数第四个参数时传入
        //了0,那么属性注册的优先级从左到右依次是:
        //xml中View标签指定的属性   >   attrs资源中定义(带有format)但没标注使用了该属性的View的属性

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MyTabLayout, defStyle,
                R.style.blue_style);
        //设置指示器高度
        tabStrip.setSelectedIndicatorHeight(a.getDimensionPixelOffset(R.styleable.MyTabLayout_tabIndicatorHeight_my, 5));
        //设置指示器颜色
        tabStrip.setSelectedIndicatorColor(a.getColor(R.styleable.MyTabLayout_tabSelectedTextColor, Color.RED));

        // Text colors/sizes come from the text appearance first
        tabTextAppearance = a.getResourceId(
                R.styleable.MyTabLayout_tabTextAppearance_my,
                R.style.TextAppearance_Design_Tab);
        //控制字体相关的属性
        TypedArray ta = context.obtainStyledAttributes(tabTextAppearance,
                android.support.design.R.styleable.TextAppearance);
        // The text-appearance TypedArray is recycled in finally, even if a read throws.
        try {
            //字体大小
            tabTextSize = ta.getDimensionPixelSize(
                    android.support.design.R.styleable.TextAppearance_android_textSize, 0);
            //字体颜色
            tabTextColors = ta.getColorStateList(
                    android.support.design.R.styleable.TextAppearance_android_textColor);
        } finally {
            ta.recycle();
        }

        // An explicit text color replaces the one taken from the text appearance.
        if (a.hasValue(R.styleable.MyTabLayout_tabTextColor_my)) {
            // If we have an explicit text color set, use it instead
            tabTextColors = a.getColorStateList(
                    R.styleable.MyTabLayout_tabTextColor_my);
        }

        if (a.hasValue(R.styleable.MyTabLayout_tabSelectedTextColor_my)) {
            // We have an explicit selected text color set, so we need to make merge it with the
            // current colors.
            final int selected = a.getColor(
                    R.styleable.MyTabLayout_tabSelectedTextColor_my, 0);
            // The default color of the list built so far is kept for the unselected state, and the
            // selected color overrides it.
            tabTextColors = createTabTextColors(tabTextColors.getDefaultColor(), selected);
        }

        // Store the tab padding
        tabPaddingStart = tabPaddingTop = tabPaddingEnd = tabPaddingBottom = a
                .getDimensionPixelSize(R.styleable.MyTabLayout_tabPadding,
                        0);//左，上，右，下边距默认是0
        // Each side-specific padding overrides the shared tabPadding value only when present.
        // Example: tabPadding 8 px with tabPaddingStart 12 px gives start 12 and top, end and
        // bottom 8.
        if (a.hasValue(R.styleable.MyTabLayout_tabPaddingStart_my)) {
            tabPaddingStart = a.getDimensionPixelSize(
                    R.styleable.MyTabLayout_tabPaddingStart_my,
                    tabPaddingStart);
        }
        if (a.hasValue(R.styleable.MyTabLayout_tabPaddingTop_my)) {
            tabPaddingTop = a.getDimensionPixelSize(
                    R.styleable.MyTabLayout_tabPaddingTop_my, tabPaddingTop);
        }
        if (a.hasValue(R.styleable.MyTabLayout_tabPaddingEnd_my)) {
            tabPaddingEnd = a.getDimensionPixelSize(
                    R.styleable.MyTabLayout_tabPaddingEnd_my, tabPaddingEnd);
        }
        if (a.hasValue(R.styleable.MyTabLayout_tabPaddingBottom_my)) {
            tabPaddingBottom = a.getDimensionPixelSize(
                    R.styleable.MyTabLayout_tabPaddingBottom_my,
                    tabPaddingBottom);
        }

        requestedTabMinWidth = a.getDimensionPixelSize(
                R.styleable.MyTabLayout_tabMinWidth_my, -1);
        requestedTabMaxWidth = a.getDimensionPixelSize(
                R.styleable.MyTabLayout_tabMaxWidth_my, -1);
        tabBackgroundRes = a.getResourceId(
                R.styleable.MyTabLayout_tabBackground_my, 0);
        tabContentPadding = a.getDimensionPixelSize(
                R.styleable.MyTabLayout_tabContentStart_my, 0);
        //默认固定模式
        tabMode = a.getInt(R.styleable.MyTabLayout_tabMode_my, 1);
        // Gravity defaults to 0, the fill behaviour.
        tabGravity = a.getInt(R.styleable.MyTabLayout_tabGravity_my, 0);
        a.recycle();
        Resources res = getResources();
        tabDefaultPadding = res.getDimensionPixelSize(R.dimen.mytab_padding);
        defaultTabMinWidth = res.getDimensionPixelSize(R.dimen.tab_min_width);
        // Runs last because it reads the mode, the content padding and the min width read above.
        applyModeAndGravity();
    }

    /**
     * This does nothing when the position is out of range. Otherwise exactly one child ends up
     * selected, also when a new tab's view was added already selected.
     */
    private void setSelectedTabView(int position) {
        final int tabCount = tabStrip.getChildCount();
        if (position < tabCount) {
            for (int i = 0; i < tabCount; i++) {
                final View child = tabStrip.getChildAt(i);
                child.setSelected(i == position);

            }
        }
    }

    /**
     * 获取滚动联动的距离
     */
    private int getScrollXForTab(int position, float positionOffset) {
        // Only scrollable mode scrolls; in fixed mode the scroll position stays at 0.
        if (tabMode != 0) {
            return 0;
        }
        TextView selectedChild = (TextView) tabStrip.getChildAt(position);
        TextView nextChild = position + 1 < tabStrip.getChildCount() ?
                (TextView) tabStrip.getChildAt(position + 1) : null;
        //当前的tab和下一个tab的宽度
        int selectedWidth = selectedChild != null ? selectedChild.getWidth() : 0;
        int nextWidth = nextChild != null ? nextChild.getWidth() : 0;

        // For a label with a newline, the second line is the text that gets measured to find where
        // the text starts.
        String txt = selectedChild.getText().toString();
        if (txt.contains("\n")) {
            txt = txt.split("\\n")[1];
        }
        //文字的起点未必是textview的起点
        int first_char_translate_x = (int) ((selectedChild.getWidth() - selectedChild.getPaint().measureText(txt)) / 2 + selectedChild.getLeft());
        // Moves by half of the combined width of this tab and the next per unit of page offset.
        // Example: widths 100 and 140 at offset 0.5 give 60.
        int scrollOffset = (int) ((selectedWidth + nextWidth) * positionOffset * 0.5f);

        int scollBase = first_char_translate_x + selectedChild.getWidth() / 2;
        // Subtracting half this view's width centres that point. Example: text start 300, tab
        // width 100, offset 0 and view width 400 give 300 + 50 + 0 - 200 = 150.
        return scollBase + scrollOffset - getWidth() / 2;

    }

    /**
     * Fixed mode with fill gravity splits the strip equally by weight; every other combination
     * sizes tabs by their content.
     */
    private void updateTabLayoutParams(LinearLayout.LayoutParams lp) {
        //固定模式并且填充
        if (tabMode == 1 && tabGravity == 0) {
            //根据margin和parent的weight来计算出的子view的实际宽度
            lp.width = 0;
            lp.weight = 1;
        } else {
            lp.width = LayoutParams.WRAP_CONTENT;
            lp.weight = 0;
        }
    }

    /**
     * Positions after the insert point are renumbered so each Tab's position matches its list
     * index; for an append, as in addTabAndSelect, the loop does nothing.
     */
    private void insertTab(Tab tab, int position) {
        tab.setPosition(position);
        tabs.add(position, tab);
        final int count = tabs.size();
        for (int i = position + 1; i < count; i++) {
            tabs.get(i).setPosition(i);
        }
    }


    /**
     * Reapplies the min width and layout params to every existing tab view after a mode or gravity
     * change; a layout is requested only when the caller passes true.
     */
    private void updateAllTabViews(boolean requestLayout) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            child.setMinimumWidth(getTabMinWidth());
            updateTabLayoutParams((LinearLayout.LayoutParams) child.getLayoutParams());
            if (requestLayout) child.requestLayout();
        }
    }

    /**
     * Children are added only through addTabView, which creates TabViews; getChildAt gives null
     * past the end, and updateTabViewAt checks for that.
     */
    private TabView getTabView(int position) {
        View view = tabStrip.getChildAt(position);
        return (TabView) view;
    }

    /**
     * The order matters: ColorStateList uses the first matching state set, and the empty set
     * matches every state, so the selected entry must come first.
     */
    private static ColorStateList createTabTextColors(int defaultColor, int selectedColor) {
        return new ColorStateList(new int[][]{SELECTED_STATE_SET, EMPTY_STATE_SET},
                new int[]{selectedColor, defaultColor});
    }

    private void updateTabViewAt(int index) {
        final TabView tabView = getTabView(index);
        if (tabView != null) {
            tabView.update();
        }
    }

    /**
     * One click listener is created lazily and shared by all tab views.
     */
    private TabView createTabView(Tab tab) {
        TabView tabView = new TabView(this, getContext(), tab);
        tabView.setFocusable(true);
        tabView.setMinimumWidth(getTabMinWidth());
        //处理了点击事件
        if (tabClickListener == null) {
            tabClickListener = new TabClickListener(this);
        }
        tabView.setOnClickListener(tabClickListener);
        return tabView;
    }

    private void refreshTabViews() {
        // Refresh the text view colors
        final int tabCount = tabStrip.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            updateTabViewAt(i);
        }
    }

    /**
     * addTabAndSelect calls this before inserting the Tab into the list, so the view exists first.
     */
    private void addTabView(Tab tab, boolean setSelected) {
        final TabView tabView = createTabView(tab);
        tabStrip.addView(tabView, createTabLayoutParams());
        if (setSelected) {
            tabView.setSelected(true);
        }
    }

    /**
     * Example: 48 dp at density 2.75 gives 132 px.
     */
    final int dpToPx(int dps) {
        return Math.round(getResources().getDisplayMetrics().density * dps);
    }

    /**
     * Starts with wrap-content width and match-parent height; the width and weight are then
     * overwritten by the mode rules.
     */
    private LinearLayout.LayoutParams createTabLayoutParams() {
        //设置tabview的layoutparams,gravity
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        updateTabLayoutParams(lp);
        return lp;
    }

    /**
     * 展示模式和摆放位置的gravity
     */
    private void applyModeAndGravity() {
        int paddingStart = 0;
        if (tabMode == 0) {
            // If we're scrollable, inset using padding
            paddingStart = Math.max(0, tabContentPadding - tabPaddingStart);
        }
        ViewCompat.setPaddingRelative(tabStrip, paddingStart, 0, 0, 0);
        // Values other than 0 and 1 leave the strip's gravity unchanged.
        switch (tabMode) {
            case 1:
                tabStrip.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 0:
                tabStrip.setGravity(Gravity.START);
                break;
        }
        updateAllTabViews(true);
    }

    /**
     * 将tab移动到正中间
     */
    private void animateToTab(int newPosition) {
        // -1 means there is no tab to move to.
        if (newPosition == -1) {
            return;
        }
        // Animating needs an attached, laid-out view; otherwise the indicator and scroll jump
        // straight to the target.
        if (getWindowToken() == null || !ViewCompat.isLaidOut(this)
                || tabStrip.childrenNeedLayout()) {
            // If we don't have a window token, or we haven't been laid out yet just draw the new
            // position now
            setScrollPosition(newPosition, 0f, true);
            return;
        }

        final int startScrollX = getScrollX();
        final int targetScrollX = getScrollXForTab(newPosition, 0);

        if (startScrollX != targetScrollX) {
            // Created once and reused; each call only resets the start and end values before
            // restarting, so the initial 0 to 100 range is never played.
            if (scrollAnimator == null) {
                scrollAnimator = ValueAnimator.ofInt(0, 100);
                scrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                scrollAnimator.setDuration(300);
                scrollAnimator.addUpdateListener(new TabAnimationUpdateListener(this));
            }

            scrollAnimator.setIntValues(startScrollX, targetScrollX);
            scrollAnimator.start();
        }
        // The indicator animates for 300 ms even when no scroll is needed.
        tabStrip.animateIndicatorToPosition(newPosition, 300);
    }

    private int getDefaultHeight() {
        boolean hasIconAndText = false;
        for (int i = 0, count = tabs.size(); i < count; i++) {
            Tab tab = tabs.get(i);
            if (tab != null && !TextUtils.isEmpty(tab.getText()) ) {
                hasIconAndText = true;
                break;
            }
        }
        return hasIconAndText ? 48 : 48;
    }

    private float getScrollPosition() {
        return tabStrip.getIndicatorPosition();
    }

    /**
     * A requested min width wins; otherwise scrollable tabs use the resource default and fixed
     * tabs get none.
     */
    private int getTabMinWidth() {
        if (requestedTabMinWidth != -1) {
            // If we have been given a min width, use it
            return requestedTabMinWidth;
        }
        // Else, we'll use the default value
        return tabMode == 0 ? defaultTabMinWidth : 0;
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public Tab getTabAt(int index) {
        return tabs.get(index);
    }

    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        // Update the indicator, scroll views, and selected status
        // 向左滑动或者向右滑动时，position+百分比*原点宽度就是滚动的位置。

        if (indicatorAnimator != null && indicatorAnimator.isRunning() || position < 0
                || position >= tabStrip.getChildCount()) {
            return;
        }
        tabStrip.setIndicatorPositionFromTabPosition(position, positionOffset);
        //即使处在viewpager进行两个page切换时，也需要调整
        scrollTo(getScrollXForTab(position, positionOffset), 0);
        if (updateSelectedText) {
            // Selection follows the nearest tab: position 2 with offset 0.6 rounds to 3, and with
            // offset 0.4 to 2.
            setSelectedTabView(Math.round(position + positionOffset));
        }
    }

    public void setTabTextColorRange(int defaultColor, int selectedColor) {
        setTabTextColors(createTabTextColors(defaultColor, selectedColor));
    }

    public void addTab(Tab tab) {
        // Only the first tab added to an empty layout becomes selected automatically.
        addTabAndSelect(tab, tabs.isEmpty());
    }

    public void addTabAndSelect(Tab tab, boolean setSelected) {
        // Only tabs created by this layout's newTab are accepted.
        if (tab.parent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        addTabView(tab, setSelected);
        //将tab放到ArrayList中，并设置index
        insertTab(tab, tabs.size());
        // Runs after insertTab, so the tab already has its final position when it is selected.
        if (setSelected) {
            //选中该tab
            tab.select();
        }
    }


    /**
     * Views and list entries are cleared and each removed Tab's position is set to -1; the
     * listener is not told the selection was lost.
     */
    public void removeAllTabs() {
        // Remove all the views
        tabStrip.removeAllViews();

        for (Iterator<Tab> i = tabs.iterator(); i.hasNext(); ) {
            Tab tab = i.next();
            tab.setPosition(-1);
            i.remove();
        }

        // Set the selected tab to null
        selectedTab = null;
    }

    public void selectTab(Tab tab) {
        updateSelectedTab(tab, true);
    }

    void updateSelectedTab(Tab newTab, boolean updateIndicator) {
        LogUtil.error("mSelectedTab == tab  " + (selectedTab == newTab) + "  " + selectedTab);
        // Selecting the current tab again only reports a reselect and re-centres that tab.
        if (selectedTab == newTab) {
            if (selectedTab != null) {
                if (onTabSelectedListener != null)
                    onTabSelectedListener.onTabReselected(selectedTab);
                animateToTab(newTab.getPosition());
            }
        } else {
            // A null tab gives -1, which skips the view update and makes animateToTab return at
            // once.
            final int newPosition = newTab != null ? newTab.getPosition() : -1;
            if (updateIndicator) {
                //让选中的tab渲染颜色
                if (newPosition != -1) {
                    setSelectedTabView(newPosition);
                }
                // With no live previous selection, the indicator is placed directly instead of
                // animated.
                if ((selectedTab == null || selectedTab.getPosition() == -1) && newPosition != -1) {
                    // If we don't currently have a tab, just draw the indicator
                    setScrollPosition(newPosition, 0f, true);
                } else {
                    animateToTab(newPosition);
                }
            }
            // Listener order: unselected for the old tab, then the field changes, then selected
            // for the new tab.
            if (selectedTab != null && onTabSelectedListener != null) {
                onTabSelectedListener.onTabUnselected(selectedTab);
            }
            selectedTab = newTab;
            if (selectedTab != null && onTabSelectedListener != null) {
                LogUtil.error("mSelectedTab == selected");
                onTabSelectedListener.onTabSelected(selectedTab);
            }
        }

    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.getPosition() : -1;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getTabGravity() {
        return tabGravity;
    }

    public int getTabMode() {
        return tabMode;
    }

    public ColorStateList getTabTextColors() {
        return tabTextColors;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //计算高度，默认高度+上下padding
        int idealHeight = dpToPx(getDefaultHeight()) + getPaddingTop()
                + getPaddingBottom();
        //at_most 就是wrap_content，exactly就是match_parent或具体数值
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            // A wrap_content height becomes exact at the ideal height, capped by the parent's
            // limit; EXACTLY specs pass through unchanged. Example: 48 dp at density 2 plus 8 px
            // padding on each side is 112 px.
            case MeasureSpec.AT_MOST:
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        Math.min(idealHeight, MeasureSpec.getSize(heightMeasureSpec)),
                        MeasureSpec.EXACTLY);
                break;
            case MeasureSpec.UNSPECIFIED:
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(idealHeight, MeasureSpec.EXACTLY);
                break;
        }

        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With a known width, the max tab width is the requested one, or the spec width less 56
        // dp.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // If we don't have an unspecified width spec, use the given size to calculate
            // the max tab width
            maxTabWidth = requestedTabMaxWidth > 0 ? requestedTabMaxWidth
                    : specWidth - dpToPx(56);
        }

        // Now super measure itself using the (possibly) modified height spec
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //内部只有一个child,即自己创建的tabstrip
        boolean checkListenerBackup = getChildCount() == 1;
        if (checkListenerBackup) {
            final View child = getChildAt(0);
            boolean remeasure = false;
            switch (tabMode) {
                case 0:
                    // In scrollable mode the strip is stretched only when narrower than this view;
                    // in fixed mode it is forced to exactly this view's width.
                    remeasure = child.getMeasuredWidth() < getMeasuredWidth();
                    break;
                case 1:
                    remeasure = child.getMeasuredWidth() != getMeasuredWidth();
                    break;
            }

            if (remeasure) {
                // Re-measure the child with a widthSpec set to be exactly our measure width
                final int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height);
                child.measure(MeasureSpec
                                .makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        childHeightMeasureSpec);
            }
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    public void setSelectedTabIndicatorColor(int color) {
        tabStrip.setSelectedIndicatorColor(color);
    }

    public void setSelectedTabIndicatorHeight(int height) {
        tabStrip.setSelectedIndicatorHeight(height);
    }

    public void setTabGravity(int gravity) {
        // Only a real change reapplies mode and gravity.
        if (tabGravity != gravity) {
            tabGravity = gravity;
            applyModeAndGravity();
        }
    }

    public void setTabMode(int mode) {
        // Only a real change reapplies mode and gravity to the strip and every tab view.
        if (mode != tabMode) {
            tabMode = mode;
            applyModeAndGravity();
        }
    }

    public void setTabTextColors(ColorStateList textColor) {
        // Compares by reference, so a new but equal list still refreshes every tab view.
        if (tabTextColors != textColor) {
            tabTextColors = textColor;
            refreshTabViews();
        }
    }


    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        // Existing tabs are cleared first; each page title then becomes a tab, and the first one
        // is auto-selected through addTab.
        removeAllTabs();
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)));
        }
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }

        // Now we'll populate ourselves from the pager adapter
        setTabsFromPagerAdapter(adapter);

        // Add the listeners
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        // Replaces any listener set earlier, because only one tab-selected listener is held.
        setOnTabSelectedListener(new TabViewPagerListener(viewPager));

        // Now update the scroll position to match the ViewPager's current item
        if (adapter.getCount() > 0) {
            final int curItem = viewPager.getCurrentItem();
            if (getSelectedTabPosition() != curItem) {
                selectTab(getTabAt(curItem));
            }
        }
    }
}
