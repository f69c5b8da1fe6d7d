/*
 * Drives the mall screens under Robolectric against the stub server, one activity at a time, and
 * checks what each shows and which activity each click starts. Helpers sit next to the tests that
 * use them: extra takes a started intent and checks its target, tap sends a touch down and up to a
 * RecyclerView item, shown and screen wait for or gather visible text, and homeLoads counts home
 * requests in the server's log. Replies arrive asynchronously, so checks wait with waitFor before
 * reading the screen. Tests that need a member log in with AppTestSupport.login themselves.
 */
package com.valsazo;

import static com.valsazo.AppTestSupport.screen;
import static com.valsazo.AppTestSupport.startNext;
import static com.valsazo.AppTestSupport.visibleTexts;
import static com.valsazo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valsazo.activity.CityListActivity;
import com.valsazo.activity.LoginActivity;
import com.valsazo.activity.MainActivity;
import com.valsazo.activity.MallAllCategoryActivity;
import com.valsazo.activity.MallGenerateOrderActivity;
import com.valsazo.activity.MallGoodsCanUseStoreListActivity;
import com.valsazo.activity.MallGoodsEvaluateActivity;
import com.valsazo.activity.MallGoodsDetailsActivity;
import com.valsazo.activity.MallGoodsSearchActivity;
import com.valsazo.activity.MallGoodsSearchResultActivity;
import com.valsazo.activity.MallGoodsSecondLevelCategoryActivity;
import com.valsazo.activity.MallStoreActivity;
import com.valsazo.activity.MallSubjectActivity;
import com.valsazo.activity.WebDetailActivity;
import com.valsazo.customview.MyTabLayout;
import com.valsazo.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The mall: J12 home, J13–J16 search and categories, J17 subjects, J18 web page, J19–J22 goods and stores. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MallTest {

    /**
     * Every test starts from freshStart; a test that needs a member logs in itself, so the others
     * act as a visitor.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStart();
    }

    /** The activity started last from the given one, checked for its type, and the extra's value. */
    static String extra(Activity from, Class<?> type, String key) {
        // Takes one intent off the shadow's started list, so calls in a row each check a later
        // click. If the click started nothing, next is null and the test ends in a
        // NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Callers that only check the type ignore this value.
        return next.getStringExtra(key);
    }

    /** A finger's tap on the list's item at the adapter position, as RecyclerItemClickListener reads it. */
    static void tap(RecyclerView list, int position) {
        AppTestSupport.idleFor(400); // past the double-tap time of an earlier tap
        // Only a laid-out position has a holder; for any other this line throws.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // The item's bounds are relative to the list, which is the frame dispatchTouchEvent
        // expects, so the centre lands inside the item.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same point, lifted 50 ms after the press, so the listener sees a short tap rather than a
        // drag.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static long homeLoads() throws Exception {
        // Reads the whole log again on each call, relative to the working directory, and counts
        // POSTs to the home page endpoint. Callers compare the counts before and after an action.
        return Files.readAllLines(Paths.get("target", "stub-server.log"), StandardCharsets.UTF_8).stream()
                .filter(l -> l.startsWith("POST /app/platform/mall/viewMallIndex.jspa")).count();
    }

    @Test
    public void homeActionsOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The goods name marks that the home reply has been drawn; every click below needs those
        // views.
        waitFor(() -> screen(main).contains("少儿英语体验课"));
        ViewGroup banner = (ViewGroup) main.findViewById(R.id.ad_view);
        // Banner children are the pager's views: the first opens goods g1, the second the web page
        // at the banner's URL.
        banner.getChildAt(0).performClick();
        assertEquals("g1", extra(main, MallGoodsDetailsActivity.class, "vid"));
        banner.getChildAt(1).performClick();
        assertTrue(extra(main, WebDetailActivity.class, "bannerUrl").endsWith("/app/platform/mall/activity.jspa"));
        GridView categories = (GridView) main.findViewById(R.id.grid_category);
        // The first category cell opens category c1; the fourth opens all categories, whose intent
        // is checked only for its type.
        categories.getChildAt(0).findViewById(R.id.category_layout).performClick();
        assertEquals("c1", extra(main, MallGoodsSecondLevelCategoryActivity.class, "vid"));
        categories.getChildAt(3).findViewById(R.id.category_layout).performClick();
        extra(main, MallAllCategoryActivity.class, "vid");
        ((ViewGroup) main.findViewById(R.id.gridview_promote)).getChildAt(0).findViewById(R.id.grid_icon).performClick();
        assertEquals("1", extra(main, MallSubjectActivity.class, "subjectPromotionType"));

        RecyclerView goods = (RecyclerView) main.findViewById(R.id.goods_list);
        // In the goods list, position 1's view-all link opens category c1 and position 2's row
        // opens goods g1.
        goods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_cacheall).performClick();
        assertEquals("c1", extra(main, MallGoodsSecondLevelCategoryActivity.class, "vid"));
        goods.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("g1", extra(main, MallGoodsDetailsActivity.class, "vid"));
        main.findViewById(R.id.search_layout).performClick();
        extra(main, MallGoodsSearchActivity.class, "vid");

        // A subject asks a visitor to log in first; after the login it opens.
        RecyclerView subjects = (RecyclerView) main.findViewById(R.id.gridview_subjects);
        // The same cell is tapped twice with two different results, so each start is read right
        // after its tap.
        tap(subjects, 0);
        extra(main, LoginActivity.class, "vid");
        AppTestSupport.login("13800000000", "123456");
        tap(subjects, 0);
        Intent subject = shadowOf(main).getNextStartedActivity();
        assertEquals("sj1", subject.getStringExtra("vid"));
        // The subject from the home page carries promotion type 0, unlike the promotion icon's 1
        // above.
        assertEquals("0", subject.getStringExtra("subjectPromotionType"));

        // Pulling the list down loads the page again.
        long loads = homeLoads();
        View frame = main.findViewById(R.id.swipe_refresh_layout);
        // An 800-pixel drag from y 100 to 900 in 50-pixel steps, each move stamped at time + y ms
        // and the lift at time + 1000 ms.
        long time = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 900; y += 50) {
            frame.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        // Only loads + 1 matches; a pull that loaded twice would never satisfy the wait.
        waitFor(() -> homeLoads() == loads + 1);
    }

    /** Waits until the list shows the adapter's items, and gives its texts. */
    static String shown(RecyclerView list, int count) throws Exception {
        // Waiting on the adapter's count before reading the text keeps the check from racing the
        // reply that fills the list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return visibleTexts(list);
    }

    static void before(String text, String first, String second) {
        // If second is missing, its index is -1 and no index of first is below it, so the
        // assertion fails; a missing first fails on the >= 0 check.
        assertTrue(text, text.indexOf(first) >= 0 && text.indexOf(first) < text.indexOf(second));
    }

    @Test
    public void searchTakesAKeywordOrACategory() throws Exception {
        MallGoodsSearchActivity search = Robolectric.buildActivity(MallGoodsSearchActivity.class).setup().get();
        RecyclerView categories = (RecyclerView) search.findViewById(R.id.rv_category);
        // Three categories arrive for the search page; the second of them opens c2.
        assertTrue(shown(categories, 3).contains("音乐"));
        tap(categories, 1);
        assertEquals("c2", extra(search, MallGoodsSecondLevelCategoryActivity.class, "vid"));
        search.findViewById(R.id.tv_search_button).performClick();
        // An empty box with the button gives a toast and starts no activity.
        assertEquals("请输入要搜索的商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        EditText input = (EditText) search.findViewById(R.id.et_search_input);
        // The spaces around the keyword are trimmed before it goes to the results page.
        input.setText(" 英语 ");
        search.findViewById(R.id.tv_search_button).performClick();
        assertEquals("英语", extra(search, MallGoodsSearchResultActivity.class, "storeSearchGoodsName"));
        // The keyboard's search key sends an empty keyword too.
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The extra is present and empty, not null.
        assertEquals("", extra(search, MallGoodsSearchResultActivity.class, "storeSearchGoodsName"));
    }

    static MallGoodsSearchResultActivity results(String keyword) {
        // An empty keyword lists all five goods, as the first results test shows.
        return Robolectric.buildActivity(MallGoodsSearchResultActivity.class,
                new Intent().putExtra("storeSearchGoodsName", keyword)).setup().get();
    }

    @Test
    public void searchResultsSortByTabAndShowAStore() throws Exception {
        MallGoodsSearchResultActivity all = results("");
        RecyclerView list = (RecyclerView) all.findViewById(R.id.rv_result_list);
        // The default order puts 少儿英语体验课 before 创意绘画启蒙; tab 1 reverses them and tab 2 restores
        // them, each change awaited.
        before(shown(list, 5), "少儿英语体验课", "创意绘画启蒙");
        MyTabLayout tabs = (MyTabLayout) all.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        waitFor(() -> visibleTexts(list).indexOf("创意绘画启蒙") < visibleTexts(list).indexOf("少儿英语体验课"));
        tabs.getTabAt(2).select();
        waitFor(() -> visibleTexts(list).indexOf("少儿英语体验课") < visibleTexts(list).indexOf("创意绘画启蒙"));
        // After tab 2 the first row is goods g1.
        tap(list, 0);
        assertEquals("g1", extra(all, MallGoodsDetailsActivity.class, "vid"));
        // Goods found: the store shows without the hint.
        assertTrue(all.findViewById(R.id.rl_store_container).isShown());
        assertFalse(all.findViewById(R.id.tv_result_tip).isShown());

        // 朝阳 matches no goods but does match a store, so the hint and the store row both show; the
        // row opens store st1.
        MallGoodsSearchResultActivity store = results("朝阳");
        waitFor(() -> screen(store).contains("没有找到相关商品，为您找到以下店铺"));
        assertTrue(screen(store).contains("朝阳校区"));
        store.findViewById(R.id.rl_store_container).performClick();
        assertEquals("st1", extra(store, MallStoreActivity.class, "vid"));

        MallGoodsSearchResultActivity none = results("钢琴");
        // 钢琴 matches neither: the empty view shows and the store row stays hidden.
        waitFor(() -> none.findViewById(R.id.tv_empty_view).isShown());
        assertFalse(none.findViewById(R.id.rl_store_container).isShown());
        // On this page the search button closes the activity instead of searching.
        none.findViewById(R.id.tv_search_button).performClick();
        assertTrue(none.isFinishing());
    }

    @Test
    public void allCategoriesOpenACategory() throws Exception {
        MallAllCategoryActivity all = Robolectric.buildActivity(MallAllCategoryActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) all.findViewById(R.id.fragment_mall_category_list_rv);
        // Three categories show in the grid under the 全部分类 title; the third cell opens c3.
        assertTrue(shown(grid, 3).contains("美术"));
        assertTrue(screen(all).contains("全部分类"));
        tap(grid, 2);
        assertEquals("c3", extra(all, MallGoodsSecondLevelCategoryActivity.class, "vid"));
    }

    @Test
    public void categoryGoodsFilterBySubCategoryAndSort() throws Exception {
        // Category c1 starts with all three of its goods, 少儿英语体验课 before 自然拼读12课时.
        MallGoodsSecondLevelCategoryActivity category = Robolectric.buildActivity(MallGoodsSecondLevelCategoryActivity.class,
                new Intent().putExtra("vid", "c1")).setup().get();
        RecyclerView list = (RecyclerView) category.findViewById(R.id.rv_category_goods_list);
        before(shown(list, 3), "少儿英语体验课", "自然拼读12课时");
        assertTrue(screen(category).contains("英语"));
        MyTabLayout subs = (MyTabLayout) category.findViewById(R.id.tab_category_layout);
        // Four sub-category tabs: tab 2 keeps 自然拼读12课时 but drops 少儿英语体验课, tab 3 has no goods, and
        // tab 0 brings the full list back.
        assertEquals(4, subs.getTabCount());
        subs.getTabAt(2).select();
        waitFor(() -> !visibleTexts(list).contains("少儿英语体验课"));
        assertTrue(visibleTexts(list).contains("自然拼读12课时"));
        // A sub-category without goods empties the list.
        subs.getTabAt(3).select();
        waitFor(() -> !visibleTexts(list).contains("自然拼读12课时"));
        subs.getTabAt(0).select();
        waitFor(() -> visibleTexts(list).contains("少儿英语体验课"));
        ((MyTabLayout) category.findViewById(R.id.tab_layout)).getTabAt(1).select();
        tap(list, 0);
        assertEquals("g1", extra(category, MallGoodsDetailsActivity.class, "vid"));
    }

    static MallSubjectActivity subject(String vid, String type) {
        // Type 0 opens a subject with a coupon and type 1 a promotion; vid names the page on the
        // stub server.
        return Robolectric.buildActivity(MallSubjectActivity.class,
                new Intent().putExtra("vid", vid).putExtra("subjectPromotionType", type)).setup().get();
    }

    @Test
    public void aSubjectsCouponIsClaimedOnce() throws Exception {
        MallSubjectActivity visitor = subject("sj1", "0");
        // Waiting on the coupon title shows the page has loaded for the visitor before its details
        // are checked.
        waitFor(() -> screen(visitor).contains("报名立减50元"));
        String page = screen(visitor);
        assertTrue(page, page.contains("活动推广") && page.contains("1张优惠券") && page.contains("共50元")
                && page.contains("03-01 ~ 12-31") && page.contains("自然拼读12课时"));
        // A visitor's claim starts LoginActivity instead of claiming.
        visitor.findViewById(R.id.btn_receive).performClick();
        extra(visitor, LoginActivity.class, "vid");

        // Logs in as a new member, whose first claim below succeeds.
        AppTestSupport.login(AppTestSupport.newMember(), AppTestSupport.NEW_MEMBER_PASSWORD);
        // Opened after the login but before any claim, so it still offers the coupon.
        MallSubjectActivity older = subject("sj1", "0");
        waitFor(() -> screen(older).contains("1张优惠券"));
        // Back from the login, no loading overlay covers the visitor's page, and its claim is sent.
        assertFalse(screen(visitor).contains("加载中..."));
        visitor.findViewById(R.id.btn_receive).performClick();
        // Success shows as a toast and turns the visitor page's button into a disabled 已领取.
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        Button claimed = (Button) visitor.findViewById(R.id.btn_receive);
        assertEquals("已领取", claimed.getText().toString());
        assertFalse(claimed.isEnabled());
        // A page opened before the claim offers it again: the server refuses a second one.
        older.findViewById(R.id.btn_receive).performClick();
        waitFor(() -> "您已经领取过了".equals(ShadowToast.getTextOfLatestToast()));
        // The refused claim leaves that page's button enabled; only a success disables it.
        assertTrue(older.findViewById(R.id.btn_receive).isEnabled());
        MallSubjectActivity again = subject("sj1", "0");
        waitFor(() -> screen(again).contains("1张优惠券"));
        // A page opened after the claim loads with the button already disabled.
        assertFalse(again.findViewById(R.id.btn_receive).isEnabled());
        // Its goods list opens goods g1 on tap.
        tap((RecyclerView) again.findViewById(R.id.rv_subject), 0);
        assertEquals("g1", extra(again, MallGoodsDetailsActivity.class, "vid"));
    }

    @Test
    public void aPromotionShowsItsThemeAndGoods() throws Exception {
        // Type 1 shows a promotion: a theme heading, its goods and a total of 共100元.
        MallSubjectActivity promotion = subject("pm1", "1");
        waitFor(() -> screen(promotion).contains("创意绘画启蒙"));
        assertTrue(screen(promotion).contains("热门主题"));
        assertTrue(screen(promotion).contains("共100元"));
    }

    @Test
    public void aBannerPageOpensInTheWebViewAndBackCloses() {
        String url = "https://api.mall.example/app/platform/mall/activity.jspa";
        WebDetailActivity web = Robolectric.buildActivity(WebDetailActivity.class, new Intent().putExtra("bannerUrl", url)).setup().get();
        // The page loads the URL from the bannerUrl extra unchanged.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        web.findViewById(R.id.iv_back).performClick();
        // The back icon finishes the activity.
        assertTrue(web.isFinishing());
    }

    static MallGoodsDetailsActivity goods(String vid) throws Exception {
        MallGoodsDetailsActivity detail = Robolectric.buildActivity(MallGoodsDetailsActivity.class,
                new Intent().putExtra("vid", vid)).setup().get();
        // 评分 appears once the details reply is drawn, so every test that uses this helper reads a
        // filled page.
        waitFor(() -> screen(detail).contains("评分"));
        return detail;
    }

    @Test
    public void goodsWithSeveralPricesAsksForASpec() throws Exception {
        MallGoodsDetailsActivity detail = goods("g1");
        String page = screen(detail);
        // The price shows as ￥99.00 and the rating follows two spaces; the refund row shows for
        // this goods.
        assertTrue(page, page.contains("少儿英语体验课") && page.contains("￥99.00") && page.contains("评分  4.5")
                && page.contains("2人评价") && page.contains("购买后90天内有效") && page.contains("4-8岁"));
        assertTrue(detail.findViewById(R.id.refund_rl).isShown());
        // As a visitor, buying starts an activity for result with request code 100.
        detail.findViewById(R.id.buy_btn).performClick();
        assertEquals(100, shadowOf(detail).getNextStartedActivityForResult().requestCode);
        // Drops the same start from the queue getNextStartedActivity reads, so the order intent
        // read below is not this one.
        shadowOf(detail).getNextStartedActivity();
        AppTestSupport.login("13800000000", "123456");
        detail.findViewById(R.id.buy_btn).performClick();
        // Logged in, buying goods with two prices shows a spec popup instead of starting an order.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View specs = popup.getContentView();
        specs.findViewById(R.id.confirm_btn).performClick();
        // Confirming with no spec picked gives a toast and starts nothing.
        assertEquals("请至少选择一个规格", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) specs.findViewById(R.id.specification_lv);
        assertEquals(2, list.getAdapter().getCount());
        // Picking the second of the two rows sends price p2 with goods g1 to the order page, and
        // the popup closes.
        shadowOf(list).performItemClick(1);
        specs.findViewById(R.id.confirm_btn).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals("g1", order.getStringExtra("goodsId"));
        assertEquals("p2", order.getStringExtra("priceId"));
        assertFalse(popup.isShowing());

        // Several shops: one row to the shop list. The evaluations row and the shop bar.
        detail.findViewById(R.id.shop_only_rl).performClick();
        assertEquals("g1", extra(detail, MallGoodsCanUseStoreListActivity.class, "vid"));
        detail.findViewById(R.id.evaluate_rl).performClick();
        assertEquals("g1", extra(detail, MallGoodsEvaluateActivity.class, "vid"));
        detail.findViewById(R.id.shop_ll).performClick();
        assertEquals("st1", extra(detail, MallStoreActivity.class, "vid"));
    }

    @Test
    public void goodsWithOnePriceBuysAtOnceAndSoldOutGoodsCannot() throws Exception {
        // Logged in first, so buying goes straight to an order.
        AppTestSupport.login("13800000000", "123456");
        MallGoodsDetailsActivity detail = goods("g2");
        assertTrue(screen(detail).contains("北京市朝阳区建国路1号"));
        detail.findViewById(R.id.phone_iv).performClick();
        // The phone icon dials the shown number through a tel: URI.
        assertEquals("tel:010-12345678", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.buy_btn).performClick();
        // With one price, buying skips the popup and sends price p3.
        assertEquals("p3", extra(detail, MallGenerateOrderActivity.class, "priceId"));

        MallGoodsDetailsActivity soldOut = goods("g5");
        Button buy = (Button) soldOut.findViewById(R.id.buy_btn);
        // Sold-out goods g5 show 已售罄 on a disabled buy button, and the evaluations row is disabled
        // too.
        assertEquals("已售罄", buy.getText().toString());
        assertFalse(buy.isEnabled());
        assertFalse(soldOut.findViewById(R.id.evaluate_rl).isEnabled());
    }

    @Test
    public void withdrawnGoodsSayItIsOffTheShelf() throws Exception {
        MallGoodsDetailsActivity detail = Robolectric.buildActivity(MallGoodsDetailsActivity.class,
                new Intent().putExtra("vid", "g6")).setup().get();
        // Goods g6 shows the off-shelf message; nothing else is checked.
        waitFor(() -> screen(detail).contains("该商品已经下架"));
    }

    @Test
    public void evaluationsListEachUsersScoreAndText() throws Exception {
        MallGoodsEvaluateActivity evaluations = Robolectric.buildActivity(MallGoodsEvaluateActivity.class,
                new Intent().putExtra("vid", "g1")).setup().get();
        // Each evaluation shows its user's name next to the text.
        waitFor(() -> screen(evaluations).contains("老师很耐心，孩子很喜欢"));
        assertTrue(screen(evaluations).contains("乐乐爸爸"));
    }

    @Test
    public void usableStoresListEachWithItsPhone() throws Exception {
        MallGoodsCanUseStoreListActivity stores = Robolectric.buildActivity(MallGoodsCanUseStoreListActivity.class,
                new Intent().putExtra("vid", "g1")).setup().get();
        // The list is headed by the number of shops, here 2店通用.
        waitFor(() -> screen(stores).contains("2店通用"));
        assertTrue(screen(stores).contains("海淀校区"));
        ListView list = (ListView) stores.findViewById(R.id.lv_shop);
        // getChildAt counts drawn rows, so 1 is the second shop, whose phone icon dials its own
        // number.
        list.getChildAt(1).findViewById(R.id.phone_icon).performClick();
        assertEquals("tel:010-87654321", shadowOf(stores).getNextStartedActivity().getDataString());
    }

    @Test
    public void theStorePageSortsItsGoodsAndSearches() throws Exception {
        MallStoreActivity store = Robolectric.buildActivity(MallStoreActivity.class, new Intent().putExtra("vid", "st2")).setup().get();
        RecyclerView list = (RecyclerView) store.findViewById(R.id.store_goods_list);
        // Store st2 lists four goods and its tagline; tab 1 reverses the first two names, after
        // which position 0 is g3.
        before(shown(list, 4), "少儿英语体验课", "创意绘画启蒙");
        assertTrue(screen(store).contains("用画笔描绘童年"));
        MyTabLayout tabs = (MyTabLayout) store.findViewById(R.id.store_order_tabs);
        tabs.getTabAt(1).select();
        waitFor(() -> visibleTexts(list).indexOf("创意绘画启蒙") < visibleTexts(list).indexOf("少儿英语体验课"));
        tap(list, 0);
        assertEquals("g3", extra(store, MallGoodsDetailsActivity.class, "vid"));
        // The recommended image opens goods g5.
        store.findViewById(R.id.store_recommend_image).performClick();
        assertEquals("g5", extra(store, MallGoodsDetailsActivity.class, "vid"));

        store.findViewById(R.id.btn_search).performClick();
        // An empty search gives a toast.
        assertEquals("请输入产品名称", ShadowToast.getTextOfLatestToast());
        // The search lists only this store's goods that match: 自然拼读12课时 is another store's.
        ((EditText) store.findViewById(R.id.et_search)).setText("课");
        store.findViewById(R.id.btn_search).performClick();
        waitFor(() -> !visibleTexts(list).contains("创意绘画启蒙"));
        assertTrue(visibleTexts(list).contains("少儿英语体验课"));
        assertFalse(visibleTexts(list).contains("自然拼读12课时"));
        // Searching filters the store's list in place and starts no activity.
        assertNull(shadowOf(store).getNextStartedActivity());
    }

    @Test
    public void aCityWithoutGoodsOffersAnotherCity() throws Exception {
        // City id 3 has no goods on the stub server; it is set before MainActivity is built, so
        // the home page asks for that city.
        PreferenceUtils.putString("currentCityId", "3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> screen(main).contains("该城市下暂无商品，去其他城市看看吧"));
        // The message's action button leads to the city list.
        main.findViewById(R.id.message_text_action).performClick();
        startNext(main, CityListActivity.class);
    }
}
