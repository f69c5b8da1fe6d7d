/*
 * Robolectric tests drive the order screens end to end: a fill screen works out a total from price
 * and coupon and submits, a pay screen hands off to the WeChat or Alipay SDK and reacts to its
 * answer, and the list and detail screens show each status with its action. Screens are built
 * directly with Robolectric and linked by reading the intent each one started. Results go back
 * through receiveResult, so a caller's onActivityResult runs as on a real return. The tall screen
 * qualifier matters because ListView.getChildAt only reaches laid-out rows, and tests index rows
 * by position.
 */
package com.valsazo;

import static com.valsazo.AppTestSupport.login;
import static com.valsazo.AppTestSupport.startNext;
import static com.valsazo.AppTestSupport.waitFor;
import static com.valsazo.MallTest.extra;
import static com.valsazo.AppTestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valsazo.activity.CourseEvaluateActivity;
import com.valsazo.activity.GoodsSnapshotActivity;
import com.valsazo.activity.MallGenerateOrderActivity;
import com.valsazo.activity.MallGoodsCanUseStoreListActivity;
import com.valsazo.activity.MallGoodsEvaluateActivity;
import com.valsazo.activity.MallPayingChoiceCouponActivity;
import com.valsazo.activity.MallStoreActivity;
import com.valsazo.activity.MineMyOrderActivity;
import com.valsazo.activity.MineOrderApplyRefundActivity;
import com.valsazo.activity.MyOrderDetailsActivity;
import com.valsazo.activity.UserPayActivity;
import com.valsazo.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Orders: J23 fill in, J24 pay, J41 my orders, J42 order detail, J43 refund progress, J44 goods
 * snapshot, J35 order evaluation. Each test that changes an order logs in as a member of its own
 * (seed-mall.json, phones 137000000xx).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderTest {

    /**
     * Runs before every test, so each test starts from the state freshStart sets up and not from
     * screens another test left behind.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStart();
    }

    /**
     * Builds the activity with one string extra and runs setup, which takes it through create,
     * start and resume, so its views are laid out and clickable when it returns.
     */
    static <T extends Activity> T open(Class<T> type, String key, String value) {
        return Robolectric.buildActivity(type, new Intent().putExtra(key, value)).setup().get();
    }

    /**
     * The fill screen loads its price asynchronously. Waiting until the total text is non-empty
     * means later reads of the total and the coupon row see loaded data, not an empty view.
     */
    static MallGenerateOrderActivity fillOrder(String goodsId, String priceId) throws Exception {
        MallGenerateOrderActivity fill = Robolectric.buildActivity(MallGenerateOrderActivity.class,
                new Intent().putExtra("goodsId", goodsId).putExtra("priceId", priceId)).setup().get();
        waitFor(() -> total(fill).length() > 0);
        return fill;
    }

    /**
     * Returns the total as displayed, with currency sign and two decimals, so tests compare
     * display strings rather than numbers.
     */
    static String total(Activity fill) {
        return ((TextView) fill.findViewById(R.id.tv_total)).getText().toString();
    }

    /** Opens the coupon picker from the fill screen, picks as the action says and hands its result back. */
    static void pickCoupon(MallGenerateOrderActivity fill, java.util.function.Consumer<MallPayingChoiceCouponActivity> pick) {
        fill.findViewById(R.id.choose_coupon_layout).performClick();
        ShadowActivity.IntentForResult forCoupon = shadowOf(fill).getNextStartedActivityForResult();
        // Pins the request code the fill screen uses for the picker, so a change there fails here.
        assertEquals(10, forCoupon.requestCode);
        // A start for a result is also queued among the plain started activities. Draining it here
        // keeps later peekNextStartedActivity and startNext calls from seeing the picker instead
        // of the next screen.
        shadowOf(fill).getNextStartedActivity();
        // The picker is built from the very intent the fill screen sent, so it gets the same
        // extras.
        MallPayingChoiceCouponActivity picker = Robolectric.buildActivity(MallPayingChoiceCouponActivity.class, forCoupon.intent).setup().get();
        pick.accept(picker);
        // The pick must finish the picker; a picker left open would never hand its result back.
        assertTrue(picker.isFinishing());
        // receiveResult matches forCoupon.intent to its request code and delivers the picker's
        // result code and data to the fill screen's onActivityResult, which updates the coupon row
        // and the total.
        shadowOf(fill).receiveResult(forCoupon.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void fillingAnOrderUsesTheChosenCouponAndGoesToPay() throws Exception {
        login("13700000001", "123456");
        MallGenerateOrderActivity fill = fillOrder("g1", "p1");
        // Before any pick the coupon row offers a coupon and applies it by default: the 99.00
        // price less a 50.00 coupon gives the 49.00 total, the same deduction the unpaid detail
        // shows later.
        assertTrue(screen(fill).contains("1张可用"));
        assertEquals("￥49.00", total(fill));
        // The store link carries the store's id as vid.
        fill.findViewById(R.id.tv_store_name_link).performClick();
        assertEquals("st1", extra(fill, MallStoreActivity.class, "vid"));
        // Drains the store start, so the wait after submit sees only the start that submitting
        // makes.
        shadowOf(fill).getNextStartedActivity();

        // Choosing no coupon puts the full 99.00 back; picking the first list row then restores
        // 49.00.
        pickCoupon(fill, picker -> picker.findViewById(R.id.tv_no_coupon).performClick());
        assertTrue(screen(fill).contains("未使用"));
        assertEquals("￥99.00", total(fill));
        pickCoupon(fill, picker -> shadowOf((ListView) picker.findViewById(R.id.lv_coupon)).performItemClick(0));
        assertEquals("￥49.00", total(fill));

        fill.findViewById(R.id.btn_submit).performClick();
        // Submit is asynchronous, and the pay screen starts only once the order exists.
        waitFor(() -> shadowOf(fill).peekNextStartedActivity() != null);
        UserPayActivity pay = startNext(fill, UserPayActivity.class);
        // The new order number, fourteen digits, reaches the pay screen as vid.
        assertTrue(pay.getIntent().getStringExtra("vid").matches("\\d{14}"));
        // With an amount to pay, the fill screen stays open under the pay screen, unlike the
        // zero-total case.
        assertFalse(fill.isFinishing());
        // The coupon is used: a new order of the goods offers none.
        assertTrue(screen(fillOrder("g1", "p1")).contains("无可用"));
    }

    @Test
    public void aCouponWorthMoreThanThePriceLeavesNothingToPay() throws Exception {
        login("13700000002", "123456");
        // The coupon is worth more than this goods' price, and the total stops at 0.00 instead of
        // going negative.
        MallGenerateOrderActivity fill = fillOrder("g3", "p4");
        assertEquals("￥0.00", total(fill));
        // With nothing to pay, submit skips the pay screen: the fill screen finishes and the order
        // list opens on state "1", where the new order already shows as usable.
        fill.findViewById(R.id.btn_submit).performClick();
        waitFor(fill::isFinishing);
        MineMyOrderActivity orders = startNext(fill, MineMyOrderActivity.class);
        assertEquals("1", orders.getIntent().getStringExtra("orderState"));
        waitFor(() -> screen(orders).contains("创意绘画启蒙"));
        assertTrue(screen(orders).contains("可使用"));
    }

    static UserPayActivity payScreen(String orderNumber) {
        // Opens the pay screen straight from an order number, without a list or detail in front.
        return open(UserPayActivity.class, "vid", orderNumber);
    }

    /** Picks the pay mode (0 WeChat, 1 Alipay) and taps pay. */
    static void pay(UserPayActivity pay, int mode) {
        shadowOf((ListView) pay.findViewById(R.id.lv_pay_mode)).performItemClick(mode);
        pay.findViewById(R.id.btn_pay).performClick();
    }

    /** WeChat's answer as the stand-in starts it: the app's WXPayEntryActivity. */
    static WXPayEntryActivity weChatAnswer(Activity pay) throws Exception {
        // The SDK answer arrives asynchronously as a started activity. Waiting for any start, then
        // building that intent, runs the app's own handling of the answer.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        return startNext(pay, WXPayEntryActivity.class);
    }

    @Test
    public void payingByWeChatFailsUntilPaidThenShowsTheUsableOrders() throws Exception {
        login("13700000003", "123456");
        // On the unpaid list (state "0") the order is found by its title, so the test does not
        // depend on row position.
        MineMyOrderActivity unpaidOrders = open(MineMyOrderActivity.class, "orderState", "0");
        waitFor(() -> screen(unpaidOrders).contains("创意绘画启蒙"));
        ListView list = (ListView) unpaidOrders.findViewById(R.id.lv_order_list);
        int row = 0;
        // getChildAt reaches only laid-out rows, and the tall qualifier lets enough rows be laid
        // out for this scan to find the title.
        while (!AppTestSupport.visibleTexts(list.getChildAt(row)).contains("创意绘画启蒙")) {
            row++;
        }
        rowButton(list, row);
        // The row button starts pay for a result. Keeping the request lets the pay outcome go back
        // to the list at the end.
        ShadowActivity.IntentForResult forPay = shadowOf(unpaidOrders).getNextStartedActivityForResult();
        UserPayActivity pay = startNext(unpaidOrders, UserPayActivity.class);
        assertEquals("20261210000021", pay.getIntent().getStringExtra("vid"));
        pay.findViewById(R.id.btn_pay).performClick();
        // Tapping pay with no mode chosen only toasts.
        assertEquals("请选择一种支付方式", ShadowToast.getTextOfLatestToast());

        pay(pay, 0);
        WXPayEntryActivity unpaid = weChatAnswer(pay);
        // The failed answer shows a dialog from the entry activity. Confirming it closes that
        // screen while the pay screen stays open, so the order can be paid again.
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("支付失败", ((TextView) failed.findViewById(R.id.tv_message)).getText().toString());
        failed.findViewById(R.id.tv_submit).performClick();
        assertTrue(unpaid.isFinishing());
        assertFalse(pay.isFinishing());

        // The unpaid answer left the order payable; now WeChat pays it.
        WXAPIFactory.setNextErrCodeForTest(0);
        // With the next error code set to 0, the same steps end in a paid answer: both the answer
        // and the pay screen finish, and the answer screen opens the order list.
        pay(pay, 0);
        WXPayEntryActivity paid = weChatAnswer(pay);
        assertTrue(paid.isFinishing());
        assertTrue(pay.isFinishing());
        MineMyOrderActivity orders = startNext(paid, MineMyOrderActivity.class);
        waitFor(() -> screen(orders).contains("创意绘画启蒙"));
        assertTrue(screen(orders).contains("可使用"));
        // Back on the unpaid list, the paid order is gone.
        shadowOf(unpaidOrders).receiveResult(forPay.intent, shadowOf(pay).getResultCode(), null);
        waitFor(() -> !screen(unpaidOrders).contains("创意绘画启蒙"));
    }

    @Test
    public void payingByAlipayFailsUntilPaidThenShowsTheUsableOrders() throws Exception {
        login("13700000003", "123456");
        // The detail is waited on until its countdown label shows, which marks the order as
        // unpaid.
        MyOrderDetailsActivity detail = detail("o22", "剩余支付时间");
        detail.findViewById(R.id.btn_order_pay).performClick();
        ShadowActivity.IntentForResult forPay = shadowOf(detail).getNextStartedActivityForResult();
        UserPayActivity pay = startNext(detail, UserPayActivity.class);
        pay(pay, 1);
        // The default Alipay result fails with a toast, and the pay screen stays open.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        // With this result string set, the next Alipay attempt ends with the pay screen finishing
        // and the state "1" list opening.
        PayTask.setNextResultForTest("resultStatus={9000};memo={};result={}");
        pay(pay, 1);
        waitFor(pay::isFinishing);
        MineMyOrderActivity orders = startNext(pay, MineMyOrderActivity.class);
        assertEquals("1", orders.getIntent().getStringExtra("orderState"));
        waitFor(() -> screen(orders).contains("自然拼读12课时"));
        // Back on the detail it was paid from, the order is usable and no longer payable.
        shadowOf(detail).receiveResult(forPay.intent, shadowOf(pay).getResultCode(), null);
        // Once the result is back, the detail reloads: it shows the usable label and no pay text.
        waitFor(() -> screen(detail).contains("可使用"));
        assertFalse(screen(detail).contains("去支付"));
    }

    @Test
    public void anOrderPastItsPayTimeCannotBePaid() throws Exception {
        login("13800000000", "123456");
        // The pay time of this order has already passed, so the attempt only toasts the timeout
        // message.
        UserPayActivity pay = payScreen("20261201000002");
        pay(pay, 1);
        waitFor(() -> "订单已超时！请重新下单".equals(ShadowToast.getTextOfLatestToast()));
    }

    static ListView orderList(MineMyOrderActivity orders, int rows) throws Exception {
        ListView list = (ListView) orders.findViewById(R.id.lv_order_list);
        // Waits for the adapter to hold exactly rows entries. This doubles as a count check and,
        // after a change, waits for the list to reload to its new size.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    static void rowButton(ListView list, int row) {
        // Presses the action button inside a row. The row must be laid out, because getChildAt
        // indexes visible children, not adapter positions.
        list.getChildAt(row).findViewById(R.id.btn_order_state).performClick();
    }

    @Test
    public void myOrdersListEachStatusWithItsAction() throws Exception {
        login("13800000000", "123456");
        // State "20" lists every status together: nine rows, whose labels are all checked below.
        MineMyOrderActivity all = open(MineMyOrderActivity.class, "orderState", "20");
        ListView list = orderList(all, 9);
        String rows = screen(all);
        for (String label : new String[] {"我的订单", "已取消", "已退款", "退款中", "已评价", "待评价", "过期未使用", "可使用", "待付款"}) {
            // The label is also the failure message, so a failure names the missing status.
            assertTrue(label, rows.contains(label));
        }
        // Row positions follow the seeded order. Row 2 opens refund progress for o7, row 4 starts
        // evaluation for o5 for a result with request 101 and action orderEvaluate, and row 8
        // opens pay with the order number.
        rowButton(list, 2);
        assertEquals("o7", extra(all, MineOrderApplyRefundActivity.class, "vid"));
        rowButton(list, 4);
        ShadowActivity.IntentForResult evaluate = shadowOf(all).getNextStartedActivityForResult();
        assertEquals(101, evaluate.requestCode);
        assertEquals("orderEvaluate", evaluate.intent.getStringExtra("action"));
        assertEquals("o5", extra(all, CourseEvaluateActivity.class, "vid"));
        rowButton(list, 8);
        assertEquals("20261201000001", extra(all, UserPayActivity.class, "vid"));
        // Tapping the row itself, not its button, opens the detail with vid and a param ending in
        // the goods image path.
        shadowOf(list).performItemClick(6);
        Intent detail = shadowOf(all).getNextStartedActivity();
        assertEquals("o3", detail.getStringExtra("vid"));
        assertTrue(detail.getStringExtra("param").endsWith("/img/g3.png"));

        // Each entry is a state code, a label the filtered list must show and its row count.
        // Together 2 + 1 + 1 + 3 gives seven of the nine rows under "20".
        String[][] filters = {{"0", "待付款", "2"}, {"1", "可使用", "1"}, {"2", "待评价", "1"}, {"3", "退款/关闭", "3"}};
        for (String[] filter : filters) {
            MineMyOrderActivity some = open(MineMyOrderActivity.class, "orderState", filter[0]);
            orderList(some, Integer.parseInt(filter[2]));
            assertTrue(screen(some).contains(filter[1]));
        }
    }

    @Test
    public void aMemberWithoutOrdersSeesNone() throws Exception {
        // A member from newMember has no orders, so the all-states list shows its empty label.
        login(AppTestSupport.newMember(), AppTestSupport.NEW_MEMBER_PASSWORD);
        MineMyOrderActivity orders = open(MineMyOrderActivity.class, "orderState", "20");
        waitFor(() -> screen(orders).contains("暂无订单"));
    }

    static MyOrderDetailsActivity detail(String vid, String shown) throws Exception {
        // Passes an empty param, then waits until the given text shows, which tells the test which
        // status loaded.
        MyOrderDetailsActivity detail = Robolectric.buildActivity(MyOrderDetailsActivity.class,
                new Intent().putExtra("vid", vid).putExtra("param", "")).setup().get();
        waitFor(() -> screen(detail).contains(shown));
        return detail;
    }

    @Test
    public void anUnpaidOrderCountsDownAndCanBeCancelled() throws Exception {
        login("13700000004", "123456");
        // o31 is unpaid: the page shows the 50.00 deduction and the 49.00 amount, the same 99.00
        // less 50.00 as on the fill screen.
        MyOrderDetailsActivity detail = detail("o31", "剩余支付时间");
        String page = screen(detail);
        assertTrue(page, page.contains("-¥50.00") && page.contains("¥49.00"));
        // The countdown shows whole minutes only: digits, then a unit character.
        assertTrue(((TextView) detail.findViewById(R.id.tv_order_countdown)).getText().toString().matches("\\d+分"));
        // Copy puts the order number on the system clipboard and toasts.
        detail.findViewById(R.id.tv_order_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("20261210000031", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("订单号复制成功！", ShadowToast.getTextOfLatestToast());
        // Pay from the detail opens the pay screen with the order number as vid.
        detail.findViewById(R.id.btn_order_pay).performClick();
        assertEquals("20261210000031", extra(detail, UserPayActivity.class, "vid"));

        // Cancelling, from the order list, which then shows it no more among the unpaid.
        MineMyOrderActivity unpaid = open(MineMyOrderActivity.class, "orderState", "0");
        // The unpaid list holds only this order. Tapping it opens the detail for a result, built
        // here from the sent intent, so the list can receive the outcome later.
        shadowOf(orderList(unpaid, 1)).performItemClick(0);
        ShadowActivity.IntentForResult forDetail = shadowOf(unpaid).getNextStartedActivityForResult();
        MyOrderDetailsActivity again = Robolectric.buildActivity(MyOrderDetailsActivity.class, forDetail.intent).setup().get();
        waitFor(() -> screen(again).contains("剩余支付时间"));
        again.findViewById(R.id.btn_order_cancel).performClick();
        // The confirm dialog is a DialogFragment added under a tag and shown asynchronously, so
        // the test waits for the tag before reading its dialog.
        waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("dialogNormalFragment") != null);
        Dialog confirm = ((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("dialogNormalFragment")).getDialog();
        assertEquals("确定取消该订单吗？", ((TextView) confirm.findViewById(R.id.confirm_dialog_message)).getText().toString());
        // Confirming cancels the order: the detail finishes and toasts.
        confirm.findViewById(R.id.confirm_dialog_ok).performClick();
        waitFor(again::isFinishing);
        assertEquals("订单取消成功！", ShadowToast.getTextOfLatestToast());
        // Returning the detail's result makes the list reload and show its empty label.
        shadowOf(unpaid).receiveResult(forDetail.intent, shadowOf(again).getResultCode(), null);
        waitFor(() -> screen(unpaid).contains("暂无订单"));

        // When the pay time runs out, pay and cancel are off.
        AppTestSupport.idleFor(32 * 60 * 1000);
        // After 32 × 60 × 1000 = 1,920,000 ms of idle clock, the first detail, still alive, has
        // counted down to zero and turned off both pay and cancel.
        assertTrue(screen(detail).contains("00时00分"));
        assertFalse(detail.findViewById(R.id.btn_order_pay).isEnabled());
        assertFalse(detail.findViewById(R.id.btn_order_cancel).isEnabled());
    }

    @Test
    public void aRefundOrACancelLeftBeforeItsReplyIsDroppedWithTheScreen() throws Exception {
        login("13700000007", "123456");
        // Kept as controllers, not plain activities, so leaveBeforeTheReply can act on each
        // screen's lifecycle. The helper gets the controller, the action to run and a call name.
        ActivityController<MyOrderDetailsActivity> usable = Robolectric.buildActivity(MyOrderDetailsActivity.class,
                new Intent().putExtra("vid", "o71").putExtra("param", "")).setup();
        waitFor(() -> screen(usable.get()).contains("可使用"));
        // On a usable order the action button is the refund.
        AppTestSupport.leaveBeforeTheReply(usable, () -> usable.get().findViewById(R.id.tv_order_action).performClick(), "submitMyOrderRefund");

        ActivityController<MyOrderDetailsActivity> unpaid = Robolectric.buildActivity(MyOrderDetailsActivity.class,
                new Intent().putExtra("vid", "o72").putExtra("param", "")).setup();
        waitFor(() -> screen(unpaid.get()).contains("剩余支付时间"));
        // On an unpaid order, cancel goes through the confirm dialog first, so the action handed
        // to the helper is the dialog's OK tap.
        unpaid.get().findViewById(R.id.btn_order_cancel).performClick();
        waitFor(() -> unpaid.get().getSupportFragmentManager().findFragmentByTag("dialogNormalFragment") != null);
        Dialog confirm = ((DialogFragment) unpaid.get().getSupportFragmentManager().findFragmentByTag("dialogNormalFragment")).getDialog();
        AppTestSupport.leaveBeforeTheReply(unpaid, () -> confirm.findViewById(R.id.confirm_dialog_ok).performClick(), "cancelMyOrder");
    }

    @Test
    public void aUsableOrderIsRefundedAndItsProgressShows() throws Exception {
        login("13700000005", "123456");
        // The usable list has two rows. The button in row 1 asks for a refund straight from the
        // list and toasts, and the list reloads to one row.
        MineMyOrderActivity usable = open(MineMyOrderActivity.class, "orderState", "1");
        rowButton(orderList(usable, 2), 1);
        waitFor(() -> "退款申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        orderList(usable, 1);

        MyOrderDetailsActivity detail = detail("o42", "可使用");
        // A usable detail shows its verification code.
        assertTrue(screen(detail).contains("验证码"));
        // The stores row opens a popup window whose title gives the number of stores, here two.
        detail.findViewById(R.id.ll_order_stores).performClick();
        PopupWindow stores = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(stores.isShowing());
        assertEquals("2店通用", ((TextView) stores.getContentView().findViewById(R.id.tv_order_stores_title)).getText().toString());
        // The company name links to the store, and the goods row opens the snapshot keyed by
        // orderId.
        detail.findViewById(R.id.tv_company_name).performClick();
        assertEquals("st1", extra(detail, MallStoreActivity.class, "vid"));
        detail.findViewById(R.id.rl_order_goods).performClick();
        assertEquals("o42", extra(detail, GoodsSnapshotActivity.class, "orderId"));
        // On a usable order the action requests a refund. Success finishes the detail and toasts.
        detail.findViewById(R.id.tv_order_action).performClick();
        waitFor(detail::isFinishing);
        assertEquals("申请退款成功", ShadowToast.getTextOfLatestToast());

        // Reopened, the same order shows as refunding, and its action now opens refund progress
        // instead.
        MyOrderDetailsActivity refunding = detail("o42", "退款中");
        refunding.findViewById(R.id.tv_order_action).performClick();
        MineOrderApplyRefundActivity progress = startNext(refunding, MineOrderApplyRefundActivity.class);
        waitFor(() -> screen(progress).contains("退款申请已提交，正在处理中"));
        String page = screen(progress);
        // Progress shows the full 99.00 as cash, along with the submitted and waiting steps.
        assertTrue(page, page.contains("现金：￥99.00") && page.contains("提交退款申请") && page.contains("等待商家处理"));
    }

    @Test
    public void paidOrdersShowTheirCodesAndActions() throws Exception {
        login("13800000000", "123456");
        // The action of a refunded order opens progress showing the finished refund.
        MyOrderDetailsActivity refunded = detail("o8", "已退款");
        refunded.findViewById(R.id.tv_order_action).performClick();
        MineOrderApplyRefundActivity progress = startNext(refunded, MineOrderApplyRefundActivity.class);
        waitFor(() -> screen(progress).contains("退款成功"));
        assertTrue(screen(progress).contains("退款到账"));

        MyOrderDetailsActivity toEvaluate = detail("o5", "待评价");
        // For an order awaiting evaluation, the action starts evaluation with request 101, the
        // same as from the list.
        toEvaluate.findViewById(R.id.tv_order_action).performClick();
        assertEquals(101, shadowOf(toEvaluate).getNextStartedActivityForResult().requestCode);
        // An expired order still shows its code, split into groups of four digits.
        assertTrue(screen(detail("o4", "过期未使用")).contains("8888 6666 0004"));
        MyOrderDetailsActivity cancelled = detail("o9", "已取消");
        // A cancelled order hides the action button and shows no code.
        assertFalse(cancelled.findViewById(R.id.tv_order_action).isShown());
        assertFalse(screen(cancelled).contains("验证码"));
    }

    @Test
    public void theGoodsSnapshotLeadsToItsStores() throws Exception {
        // No login here: the snapshot opens from the goods id and the order id alone.
        GoodsSnapshotActivity snapshot = Robolectric.buildActivity(GoodsSnapshotActivity.class,
                new Intent().putExtra("vid", "g1").putExtra("orderId", "o1")).setup().get();
        waitFor(() -> screen(snapshot).contains("少儿英语体验课"));
        assertTrue(screen(snapshot).contains("朝阳校区"));
        // The store row links to the store, and the shops row to the list of stores where the
        // goods can be used.
        snapshot.findViewById(R.id.snapshot_store_row).performClick();
        assertEquals("st1", extra(snapshot, MallStoreActivity.class, "vid"));
        snapshot.findViewById(R.id.snapshot_shops_row).performClick();
        assertEquals("g1", extra(snapshot, MallGoodsCanUseStoreListActivity.class, "vid"));
    }

    @Test
    public void anEvaluatedOrderMovesOnAndItsEvaluationShowsOnTheGoods() throws Exception {
        login("13700000006", "123456");
        MyOrderDetailsActivity toEvaluate = detail("o51", "待评价");
        toEvaluate.findViewById(R.id.tv_order_action).performClick();
        // Evaluation starts for a result with request 101 and is built from that intent, so its
        // outcome can come back to the detail.
        ShadowActivity.IntentForResult forEvaluate = shadowOf(toEvaluate).getNextStartedActivityForResult();
        assertEquals(101, forEvaluate.requestCode);
        CourseEvaluateActivity evaluate = Robolectric.buildActivity(CourseEvaluateActivity.class, forEvaluate.intent).setup().get();
        assertTrue(screen(evaluate).contains("自然拼读12课时"));
        View submit = evaluate.findViewById(R.id.submit_button);
        // Validation checks the comment before the rating. An empty submit asks for an opinion;
        // with text but no stars it asks for a star rating.
        submit.performClick();
        assertEquals("您的意见很重要", ShadowToast.getTextOfLatestToast());
        ((EditText) evaluate.findViewById(R.id.comment_input)).setText("外教发音标准");
        submit.performClick();
        assertEquals("请选择星级", ShadowToast.getTextOfLatestToast());
        View stars = evaluate.findViewById(R.id.ratingbar);
        long time = SystemClock.uptimeMillis();
        // obtain takes down time, event time, action, x, y and meta state. x one pixel inside the
        // right edge and y 5 land the single down inside the bar near its end, which sets a
        // rating.
        stars.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, stars.getWidth() - 1, 5, 0));
        submit.performClick();
        waitFor(evaluate::isFinishing);
        // Returning the result makes the detail reload and show its evaluated label.
        shadowOf(toEvaluate).receiveResult(forEvaluate.intent, shadowOf(evaluate).getResultCode(), null);
        waitFor(() -> screen(toEvaluate).contains("已评价"));

        MallGoodsEvaluateActivity evaluations = open(MallGoodsEvaluateActivity.class, "vid", "g2");
        // The new comment shows among g2's evaluations, next to text the list already held.
        waitFor(() -> screen(evaluations).contains("外教发音标准"));
        assertTrue(screen(evaluations).contains("评价测试"));
    }
}
