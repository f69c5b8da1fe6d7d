/*
 * Hosts the bottom tab bar and turns fragment callbacks into navigation. Tab clicks, fragment
 * requests and login results all set currentTab and call switchTab. In one fragment transaction,
 * switchTab hides every fragment made so far, resets the four tab styles, then shows or creates
 * the chosen fragment and highlights its tab. The listener methods each start another activity,
 * mostly passing an id under the vid key. Two back presses within two seconds close the screen,
 * and a scroll callback slides the bottom bar out of view or back.
 */
package com.valsazo.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.fragment.AuditionTypeFragment;
import com.valsazo.fragment.MallHomeFragmentListener;
import com.valsazo.fragment.CourseListFragment;
import com.valsazo.fragment.MallHomeFragment;
import com.valsazo.fragment.MineHomeFragment;
import com.valsazo.fragment.MineHomeListener;
import com.valsazo.fragment.OnCourseActionListener;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * Home screen with four bottom tabs: 0 home, 1 audition, 2 courses, 3 mine (tabs 1 and 2 keep the
 * view ids category and cart). Each tab's fragment is created the first time the tab is shown and
 * kept afterwards.
 */
public class MainActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener, OnCourseActionListener, MallHomeFragmentListener, MineHomeListener {
    /**
     * 上次按下返回键时间
     */
    private long lastBackPressTime;


    /**
     * 导航栏所在视图
     */
    private LinearLayout bottomBar;

    /**
     * 首页
     */
    private LinearLayout homeTab;
    private LinearLayout categoryTab;
    private LinearLayout cartTab;
    /**
     * 我的
     */
    private LinearLayout mineTab;
    /**
     * 导航栏首页图标
     */
    private ImageView homeIcon;
    private ImageView categoryIcon;
    private ImageView cartIcon;
    /**
     * 导航栏我的图标
     */
    private ImageView mineIcon;
    /**
     * 导航栏首页文字
     */
    private TextView homeLabel;
    private TextView categoryLabel;
    private TextView cartLabel;
    /**
     * 导航栏我的文字
     */
    private TextView mineLabel;

    /**
     * 首页Fragment
     */
    private MallHomeFragment homeFragment;

    private AuditionTypeFragment auditionFragment;

    /**
     * Only created once a logged-in user reaches tab 2, or when a fragment asks for it through
     * onTabChanged.
     */
    private CourseListFragment courseFragment;

    /**
     * 我的Fragment
     */
    private MineHomeFragment mineFragment;

    /**
     * 当前选中项
     */
    private int currentTab;

    /**
     * 隐藏所有Fragment
     */
    private void hideFragments(FragmentTransaction ft) {

        // Fragments are created lazily, so each is checked for null. The one about to be shown is
        // hidden too, and switchTab shows it again in the same transaction.
        if (auditionFragment != null) {
            ft.hide(auditionFragment);
        }

        if (homeFragment != null) {
            ft.hide(homeFragment);
        }

        if (courseFragment != null) {
            ft.hide(courseFragment);
        }

        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
    }

    private void bindTabClicks() {
        // All four tabs share onClick, which tells them apart by id.
        categoryTab.setOnClickListener(this);
        homeTab.setOnClickListener(this);
        cartTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
    }

    private void resetTabStyles() {
        // Every icon and label goes back to its normal look, and switchTab then restyles just the
        // chosen tab, so exactly one tab is highlighted for indices 0 to 3.
        homeIcon.setImageResource(R.mipmap.ic_home_tab_home_normal);
        categoryIcon.setImageResource(R.mipmap.ic_category_tab_category_normal);
        cartIcon.setImageResource(R.mipmap.ic_cart_tab_cart_normal);
        mineIcon.setImageResource(R.mipmap.ic_mine_tab_mine_normal);

        homeLabel.setTextColor(getResources().getColor(R.color.text_color_dark_coffee));
        categoryLabel.setTextColor(getResources().getColor(R.color.text_color_dark_coffee));
        cartLabel.setTextColor(getResources().getColor(R.color.text_color_dark_coffee));
        mineLabel.setTextColor(getResources().getColor(R.color.text_color_dark_coffee));
    }

    private void initViews() {
        bottomBar = ((LinearLayout) findViewById(R.id.bottomBar));


        homeTab = ((LinearLayout) findViewById(R.id.tabMain));
        categoryTab = ((LinearLayout) findViewById(R.id.tabCategory));
        cartTab = ((LinearLayout) findViewById(R.id.tabCart));
        mineTab = ((LinearLayout) findViewById(R.id.tabMine));

        homeIcon = ((ImageView) findViewById(R.id.homeIcon));
        categoryIcon = ((ImageView) findViewById(R.id.categoryIcon));
        cartIcon = ((ImageView) findViewById(R.id.cartIcon));
        mineIcon = ((ImageView) findViewById(R.id.mineIcon));

        homeLabel = ((TextView) findViewById(R.id.homeLabel));
        categoryLabel = ((TextView) findViewById(R.id.categoryLabel));
        cartLabel = ((TextView) findViewById(R.id.cartLabel));
        mineLabel = ((TextView) findViewById(R.id.mineLabel));
    }

    private void handleBackPress() {
        // lastBackPressTime starts at 0, so the first press always shows the toast. Say a press at
        // 10,000 ms is recorded: a second press at 11,500 ms (1,500 ms later) finishes the
        // activity, while one at 12,500 ms shows the toast again and restarts the window. A gap of
        // exactly 2,000 ms also finishes.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            ToastUtils.showToast(getApplicationContext(), "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Shows the tab at index. Callers set currentTab before calling, because the banner step reads
     * currentTab, not index. Every fragment created so far goes through hideFragments first. The
     * chosen fragment is then either created and added under its class name, or, if it already
     * exists, passed to ft.show. An index outside 0–3 leaves all four tabs in normal style and picks
     * no fragment.
     */
    public void switchTab(int index) {
        // A single transaction covers hiding, showing and adding, so the swap appears as one
        // change when it is committed.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        hideFragments(ft);

        resetTabStyles();

        // The home fragment's banner is stopped whenever another tab becomes current and started
        // again on return. On the first call from onCreate, homeFragment is still null, so this
        // step is skipped and the banner is not started here.
        if (homeFragment != null) {
            if (currentTab != 0) {
                homeFragment.stopBanner();
            } else {
                homeFragment.startBanner();
            }
        }

        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = MallHomeFragment.newInstance();
                    // The class name is the tag, so findFragmentByTag can locate the fragment; the
                    // field keeps the reference for later switches.
                    ft.add(R.id.container, homeFragment, homeFragment.getClass().getName());
                } else {
                    ft.show(homeFragment);
                }
                homeIcon.setImageResource(R.mipmap.ic_home_tab_home_active);
                homeLabel.setTextColor(getResources().getColor(R.color.text_color_white));
                break;
            case 1:
                if (auditionFragment == null) {
                    auditionFragment = AuditionTypeFragment.newInstance();
                    ft.add(R.id.container, auditionFragment, auditionFragment.getClass().getName());
                } else {
                    ft.show(auditionFragment);
                }
                categoryIcon.setImageResource(R.mipmap.ic_category_tab_category_active);
                categoryLabel.setTextColor(getResources().getColor(R.color.text_color_white));
                break;

            case 2:
                if (courseFragment == null) {
                    courseFragment = CourseListFragment.newInstance();
                    ft.add(R.id.container, courseFragment, courseFragment.getClass().getName());
                } else {
                    ft.show(courseFragment);
                }
                cartIcon.setImageResource(R.mipmap.ic_cart_tab_cart_active);
                cartLabel.setTextColor(getResources().getColor(R.color.text_color_white));
                break;
            case 3:
                if (mineFragment == null) {
                    mineFragment = MineHomeFragment.newInstance();
                    ft.add(R.id.container, mineFragment, mineFragment.getClass().getName());
                } else {
                    ft.show(mineFragment);
                }
                mineIcon.setImageResource(R.mipmap.ic_mine_tab_mine_active);
                mineLabel.setTextColor(getResources().getColor(R.color.text_color_white));
                break;
        }

        // commit schedules the transaction on the main thread rather than running it at once.
        ft.commit();
    }

    @Override
    public void openCategory(String vid) {
        // MallAllCategoryActivity and MallGoodsSearchActivity open this same second-level category
        // screen with the same vid extra.
        Intent intent = new Intent(this, MallGoodsSecondLevelCategoryActivity.class);
        intent.putExtra("vid", vid);
        startActivity(intent);
    }

    /**
     * 点击了课程列表中的现场课或者一对一课程
     *
     * @param vid        订单的vid
     * @param courseName 课程的名称
     */
    @Override
    public void onOneToOneCourseSelected(String vid, String courseName) {

        // Both course screens receive vid and courseName; the one-to-many screen also gets
        // stuName.
        Intent intent = new Intent(this, CourseOneToOneCourseActivity.class);
        intent.putExtra("vid", vid);
        intent.putExtra("courseName", courseName);
        startActivity(intent);
    }

    /**
     * 打开一对多课程页面
     */
    @Override
    public void onOneToManyCourseSelected(String vid, String courseName, String stuName) {
        Intent intent = new Intent(this, CourseOneToManyActivity.class);
        intent.putExtra("vid", vid);
        intent.putExtra("courseName", courseName);
        intent.putExtra("stuName", stuName);
        startActivity(intent);
    }


    /**
     * 动画显示底部导航栏
     *
     * @param scrollDistance 为0时显示底部导航栏，否则隐藏
     */
    @Override
    public void onGoodsScrollStateChanged(int scrollDistance) {
        if (scrollDistance == 0) {
            // Each animation starts from the current translation, so a reversal midway continues
            // from where the bar is. Showing returns it to 0, and hiding moves it down by its own
            // height over 150 ms, for example 150 px for a 150 px tall bar.
            ObjectAnimator animator = ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getTranslationY(), 0);
            animator.setDuration(150L);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getTranslationY(), bottomBar.getHeight());
            animator.setDuration(150L);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    @Override
    public void openSubjectPromotion(String vid) {
        Intent intent = new Intent(this, MallSubjectActivity.class);
        intent.putExtra("vid", vid);
        // MallSubjectActivity serves both promotions and subjects; subjectPromotionType is 1 here
        // and 0 in openSubject.
        intent.putExtra("subjectPromotionType", "1");
        startActivity(intent);
    }

    @Override
    public void onTabChanged(int tab) {
        // Unlike onClick, this switches even when tab equals currentTab and runs no login check,
        // so a fragment can bring up tab 2 directly.
        currentTab = tab;
        switchTab(currentTab);
    }

    @Override
    public void openSubject(String subjectId) {
        Intent intent = new Intent(this, MallSubjectActivity.class);
        intent.putExtra("subjectPromotionType", "0");
        intent.putExtra("vid", subjectId);
        startActivity(intent);
    }

    @Override
    public void openGoodsDetail(String goodsId) {
        // The goods id goes under vid, the key MallGoodsDetailsActivity reads in onCreate.
        Intent intent = new Intent(this, MallGoodsDetailsActivity.class);
        intent.putExtra("vid", goodsId);
        startActivity(intent);
    }

    @Override
    public void openWebPage(String bannerUrl) {
        Intent intent = new Intent(this, WebDetailActivity.class);
        intent.putExtra("bannerUrl", bannerUrl);
        startActivity(intent);
    }

    @Override
    public void onOrderStatusClicked(String orderState) {
        // The order state is passed under orderState; MallGenerateOrderActivity.onOrderComplete
        // opens the same order list with the same key.
        Intent intent = new Intent(this, MineMyOrderActivity.class);
        intent.putExtra("orderState", orderState);
        startActivity(intent);
    }

    @Override
    public void openSearch() {
        Intent intent = new Intent(this, MallGoodsSearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void openAllCategories() {
        Intent intent = new Intent(this, MallAllCategoryActivity.class);
        startActivity(intent);
    }

    @Override
    public void openCitySelector() {
        Intent intent = new Intent(this, CityListActivity.class);
        startActivity(intent);
    }

    @Override
    public void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Request 1002 is not handled in onActivityResult, so logging in from here leaves the
        // current tab unchanged.
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onCouponsClicked() {
        Intent intent = new Intent(this, MineMyCouponActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Logs every result, whatever the request code.
        LogUtil.error("onActivityResult");
        // Only a successful login started from the courses tab (request 1001) moves to it.
        // Until then that tab is not shown.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                if (currentTab != 2) {
                    currentTab = 2;
                    switchTab(currentTab);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        handleBackPress();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tabMain:
                // Each tab case switches only when the tab differs from currentTab, so tapping the
                // current tab starts no transaction and does not restart the banner.
                if (currentTab != 0) {
                    currentTab = 0;
                    switchTab(currentTab);
                }
                break;
            case R.id.tabCategory:
                if (currentTab != 1) {
                    currentTab = 1;
                    switchTab(currentTab);
                }
                break;
            case R.id.tabCart:
                // The courses tab needs a logged-in user. Without one, login opens with request
                // 1001 and the current tab stays. onActivityResult switches to it after a
                // successful login.
                if (!CommonUtils.isLoggedIn()) {
                    Intent cartIntent = new Intent(this, LoginActivity.class);
                    startActivityForResult(cartIntent, 1001);
                    break;
                }
                if (currentTab != 2) {
                    currentTab = 2;
                    switchTab(currentTab);
                }
                break;
            case R.id.tabMine:
                if (currentTab != 3) {
                    currentTab = 3;
                    switchTab(currentTab);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initViews comes before bindTabClicks and the first switchTab, which both use the view
        // fields; currentTab is still 0, so the banner step matches the home tab.
        initViews();
        bindTabClicks();
        // 起始为第一项
        switchTab(0);

        // 检查更新
        UmengUpdateAgent.update(this);
    }


    /************ umeng 统计 *************/
    @Override
    public void onPause() {
        // Pause and resume are reported to Umeng analytics.
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onSettingsClicked() {
        // The mine-tab callbacks open their screens without extras.
        startActivity(new Intent(this, MineSettingActivity.class));
    }

    @Override
    public void onAvatarClicked() {
        Intent intent = new Intent(this, MineAccountSettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPromotionClicked() {
        startActivity(new Intent(this, MineMemberPrivilegeActivity.class));
    }

    @Override
    public void onMessageClicked() {
        startActivity(new Intent(this, MineNewsActivity.class));
    }

}
