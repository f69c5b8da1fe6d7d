/*
 * Exercises the member's coupon, message and privilege screens under Robolectric against a stub
 * server, logging in a seed member or a freshly made one before each flow. Each test opens a
 * screen with a plain Intent, then taps tabs, list rows and buttons, and polls with waitFor until
 * the rendered text, the latest popup, a toast or the next started activity shows the expected
 * outcome. The helpers keep no state of their own: popup and fill always act on the most recent
 * popup window the application shadow recorded, and answersServed reads the stub server's log
 * file.
 */
package com.valsazo;

import static com.valsazo.AppTestSupport.screen;
import static com.valsazo.AppTestSupport.login;
import static com.valsazo.AppTestSupport.startNext;
import static com.valsazo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsazo.activity.MineMemberPrivilegeActivity;
import com.valsazo.activity.MineMyCouponActivity;
import com.valsazo.activity.MineNewsActivity;
import com.valsazo.activity.MineSettingDetailsActivity;
import com.valsazo.bean.MinePromotionListBean;
import com.valsazo.customview.MyTabLayout;
import com.valsazo.fragment.MineNewsFragment;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * J45 coupons and J58 their notes, J53 messages, J54 activities and radio, J55 sign-up and
 * listening. Seed members 13745000001 (read only), 13745000002 and 13745000003 (one test each).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MessagesTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from what freshStart restores rather than
        // from the previous test's login and screens.
        AppTestSupport.freshStart();
    }

    /** Starts the screen as the Mine tab does, with a plain Intent. */
    private static <T extends Activity> T open(Class<T> type) {
        // setup() runs create, start, resume and makes the window visible, so the views are
        // inflated and laid out before the test looks for them.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static void waitForText(Activity activity, String text) throws Exception {
        // Replies from the stub arrive asynchronously, so an assert made right after opening a
        // screen could still see an empty list; this polls until the text collected by screen
        // contains the string.
        waitFor(() -> screen(activity).contains(text));
    }

    private static void tapRow(Activity activity, int listId, int position) throws Exception {
        // The click must wait until the list exists, is shown, has an adapter and holds more than
        // position items, otherwise the row to click is not there yet.
        waitFor(() -> {
            ListView list = (ListView) activity.findViewById(listId);
            return list != null && list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() > position;
        });
        ListView list = (ListView) activity.findViewById(listId);
        // Passes position as both the position and the id, and getChildAt(position) as the row
        // view; this lines up only while the list is unscrolled, because children are counted from
        // the first visible row.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** The vids of the rows the privileges list shows. */
    private static String rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.promotion_list);
        StringBuilder out = new StringBuilder();
        // Reads vids from the adapter rather than from the views, so rows off screen count too; a
        // hidden list or one with no adapter yields an empty string, which the empty-tab check
        // depends on.
        for (int i = 0; list.isShown() && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.append(((MinePromotionListBean.MinePromotionData) list.getAdapter().getItem(i)).vid).append(' ');
        }
        // For two items with vids r1 and r2 the builder holds "r1 r2 ", and trim drops the
        // trailing space to give "r1 r2".
        return out.toString().trim();
    }

    /**
     * The id picks which MyTabLayout to switch, since the privileges screen carries two of them:
     * status_tabs and promotion_action_tabs.
     */
    private static void selectTab(Activity activity, int tabsId, int position) {
        ((MyTabLayout) activity.findViewById(tabsId)).getTabAt(position).select();
    }

    private static PopupWindow popup() {
        // Only the most recently shown popup is returned, so once another popup opens, every later
        // call sees that one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void couponTabsShowTheMembersCouponsAndTheNotesOpenInAPopup() throws Exception {
        // Seed member 13745000001 is only read from, so this test and others may share it.
        login("13745000001", "123456");
        MineMyCouponActivity coupons = open(MineMyCouponActivity.class);
        waitForText(coupons, "美术体验券");
        String screen = screen(coupons);
        assertTrue(screen, screen.contains("春季招生券") && screen.contains("满50减20") && screen.contains("无门槛"));
        assertFalse(screen, screen.contains("暑期课程券") || screen.contains("寒假特惠券"));
        selectTab(coupons, R.id.status_tabs, 1);
        // The wait also requires the first tab's coupon to be gone, so it cannot pass while the
        // old list is still displayed.
        waitFor(() -> screen(coupons).contains("暑期课程券") && !screen(coupons).contains("美术体验券"));
        selectTab(coupons, R.id.status_tabs, 2);
        waitFor(() -> screen(coupons).contains("寒假特惠券") && !screen(coupons).contains("暑期课程券"));

        // J58: 说明 opens the notes in a popup whose title bar closes it.
        coupons.findViewById(R.id.tv_common_head_title_txt_btn).performClick();
        PopupWindow notes = popup();
        assertTrue(notes.isShowing());
        WebView page = (WebView) notes.getContentView().findViewById(R.id.webview);
        // Only the path suffix is checked, so the host the app is configured with does not affect
        // the test.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/app/account/agreement/couponAgreement.jspa"));
        notes.getContentView().findViewById(R.id.layout_titlebac).performClick();
        assertFalse(notes.isShowing());
    }

    @Test
    public void aCourseMessageIsJoinedAndACouponMessageOpensTheCoupons() throws Exception {
        // The join further down changes this member's server state, so this seed member is used by
        // this test alone.
        login("13745000002", "123456");
        MineNewsActivity news = open(MineNewsActivity.class);
        waitForText(news, "优惠券消息");
        tapRow(news, R.id.mine_news_fragment_list, 1);
        tapRow(news, R.id.lv_mine_news, 0);
        startNext(news, MineMyCouponActivity.class);

        // Back returns from the message rows to the category list in the same activity, so
        // category row 0 can be tapped next.
        news.onBackPressed();
        tapRow(news, R.id.mine_news_fragment_list, 0);
        waitForText(news, "B002-01");
        news.findViewById(R.id.btn_join).performClick();
        waitForText(news, "您已报名参加本次活动");
        // Once the join reply has arrived the join button is no longer shown, so the same message
        // cannot be joined a second time from this row.
        assertFalse(news.findViewById(R.id.btn_join).isShown());
    }

    @Test
    public void aMessageIsAnsweredOnlyOnce() throws Exception {
        login("13745000003", "123456");
        MineNewsActivity news = open(MineNewsActivity.class);
        tapRow(news, R.id.mine_news_fragment_list, 0);
        waitForText(news, "B001-03");
        // The second button is fetched before the join so it can still be tapped after the row
        // switches to its joined state.
        View hate = news.findViewById(R.id.btn_hate);
        // A quick second tap on the same row, once the first answer has reached the server.
        long answers = answersServed();
        news.findViewById(R.id.btn_join).performClick();
        // Waiting on the server log rather than on the screen makes the second tap land after the
        // server has recorded the first answer but possibly before the screen has updated.
        waitFor(() -> answersServed() > answers);
        hate.performClick();
        // The server refuses the second answer with this toast, and the row still shows the join
        // from the first answer.
        waitFor(() -> "该消息已处理".equals(ShadowToast.getTextOfLatestToast()));
        waitForText(news, "您已报名参加本次活动");
    }

    @Test
    public void aRecycledMessageRowShowsOnlyItsOwnSection() throws Exception {
        login("13745000001", "123456");
        MineNewsActivity news = open(MineNewsActivity.class);
        tapRow(news, R.id.mine_news_fragment_list, 0);
        waitForText(news, "B001-03");
        // Row 1 asks to join; its view bound again to row 0, a reminder, keeps no question.
        ListView list = (ListView) news.findViewById(R.id.lv_mine_news);
        View reminder = AppTestSupport.recycled(list, 1, 0);
        // Both the dislike action and the status block must be reset to GONE when a view is bound
        // again; a row view reused from a join row would otherwise still show them.
        assertEquals(View.GONE, reminder.findViewById(R.id.tv_dislike).getVisibility());
        assertEquals(View.GONE, reminder.findViewById(R.id.ll_cd_status).getVisibility());
    }

    @Test
    public void couponMessagesLoadedAgainShowANewCouponInsteadOfTheEmptyView() throws Exception {
        // A new member has no coupons, so the coupon messages first show the empty view.
        login(AppTestSupport.newMember(), AppTestSupport.NEW_MEMBER_PASSWORD);
        MineNewsActivity news = open(MineNewsActivity.class);
        tapRow(news, R.id.mine_news_fragment_list, 1);
        waitForText(news, "您目前没有优惠券");
        // Grants coupon sj1 directly through the server as the app would, outside the UI, so only
        // a reload can bring it onto the screen.
        AppTestSupport.postAsApp("https://api.mall.example/app/platform/mall/getSubjectCoupons.jspa", new JSONObject().put("vid", "sj1"));
        // The fragment is found by its class name used as its tag, and queryMyMessageList is run
        // again on that same instance, so the instance itself must replace its empty view with the
        // new coupon.
        AppTestSupport.retryAfterNetworkError(news.getSupportFragmentManager().findFragmentByTag(MineNewsFragment.class.getName()),
                "queryMyMessageList");
        waitForText(news, "春季招生券");
        assertFalse(screen(news).contains("您目前没有优惠券"));
    }

    private static long answersServed() throws Exception {
        // Counts every log line naming viewMyMessageOpt; the count grows over the whole run, so
        // callers compare a before value with an after value. readAllLines throws if the log file
        // does not exist yet.
        return Files.readAllLines(Paths.get("target", "stub-server.log")).stream()
                .filter(line -> line.contains("viewMyMessageOpt")).count();
    }

    @Test
    public void privilegesListActivitiesAndRadiosAndARadioPlaysItsLink() throws Exception {
        login("13745000001", "123456");
        MineMemberPrivilegeActivity privileges = open(MineMemberPrivilegeActivity.class);
        // Status tab 0 lists only act1 and tab 1 only act2 for this member.
        waitFor(() -> rows(privileges).equals("act1"));
        selectTab(privileges, R.id.status_tabs, 1);
        waitFor(() -> rows(privileges).equals("act2"));
        selectTab(privileges, R.id.promotion_action_tabs, 1);
        waitFor(() -> rows(privileges).equals("r1 r2"));
        // On the radio action tab the status tabs are hidden, since only activities have a
        // signed-up status.
        assertFalse(privileges.findViewById(R.id.status_tabs).isShown());

        // J55: a radio is heard through its link; one that cannot be heard is disabled.
        tapRow(privileges, R.id.promotion_list, 0);
        // Holding the replies keeps the radio's page from loading, so the next tap happens while
        // the listen link is still unset.
        AppTestSupport.holdReplies();
        MineSettingDetailsActivity radio = startNext(privileges, MineSettingDetailsActivity.class);
        // Before the radio's page is in, listening has no link yet.
        radio.findViewById(R.id.btn_submit).performClick();
        assertNull(shadowOf(radio).getNextStartedActivity());
        AppTestSupport.releaseReplies();
        waitForText(radio, "王老师");
        assertTrue(screen(radio), screen(radio).contains("睡前故事电台") && screen(radio).contains("电台详情"));
        radio.findViewById(R.id.btn_submit).performClick();
        // Once the page is in, listening hands the radio's audio link to whatever app handles
        // ACTION_VIEW.
        Intent listen = shadowOf(radio).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, listen.getAction());
        assertEquals("https://media.example/radio/r1.mp3", listen.getDataString());
        // The service phone, the whole number coloured, asks first, then dials.
        radio.findViewById(R.id.tv_service_call).performClick();
        AppTestSupport.idleFor(100);
        Spanned ask = (Spanned) ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_message)).getText();
        // The first coloured span must end where the message ends; the span's start is not
        // checked.
        assertEquals(ask.length(), ask.getSpanEnd(ask.getSpans(0, ask.length(), ForegroundColorSpan.class)[0]));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        assertEquals("tel:400-123-4567", shadowOf(radio).getNextStartedActivity().getDataString());

        // The privileges activity stays usable after it started the radio screen, so row 1, the
        // radio r2, can be opened from it as well.
        tapRow(privileges, R.id.promotion_list, 1);
        MineSettingDetailsActivity mute = startNext(privileges, MineSettingDetailsActivity.class);
        waitForText(mute, "不可收听");
        // A radio that cannot be heard gets a disabled listen button and no service call row.
        assertFalse(mute.findViewById(R.id.btn_submit).isEnabled());
        assertFalse(mute.findViewById(R.id.layout_service_call).isShown());
    }

    /** Opens the sign-up popup of act1 for a new member, from the privileges list. */
    private static MineSettingDetailsActivity openSignUp(MineMemberPrivilegeActivity privileges) throws Exception {
        // Waits for both activities on status tab 0, which is what a new member sees, so this
        // helper suits only new members; row 0 is act1.
        waitFor(() -> rows(privileges).equals("act1 act2"));
        tapRow(privileges, R.id.promotion_list, 0);
        MineSettingDetailsActivity detail = startNext(privileges, MineSettingDetailsActivity.class);
        waitForText(detail, "亲子英语沙龙");
        detail.findViewById(R.id.btn_submit).performClick();
        assertTrue(popup().isShowing());
        return detail;
    }

    /** Types into the popup's form row i. */
    private static void fill(int i, String text) {
        // Only children that hold an et_input_form count as rows, so children without one do not
        // shift the index. For children [title, input, input, input], i = 1 types into the third
        // child.
        LinearLayout form = (LinearLayout) popup().getContentView().findViewById(R.id.tv_layout);
        int row = 0;
        for (int c = 0; c < form.getChildCount(); c++) {
            EditText input = (EditText) form.getChildAt(c).findViewById(R.id.et_input_form);
            // row++ runs only for inputs, so at most one input matches; an i beyond the number of
            // inputs types nothing.
            if (input != null && row++ == i) {
                input.setText(text);
            }
        }
    }

    @Test
    public void aMemberSignsUpForAnActivityWhichThenShowsAsSignedUp() throws Exception {
        login(AppTestSupport.newMember(), AppTestSupport.NEW_MEMBER_PASSWORD);
        MineMemberPrivilegeActivity privileges = open(MineMemberPrivilegeActivity.class);
        // Signed up for none yet: that tab lists no activity, none of the other tab's either.
        waitFor(() -> rows(privileges).equals("act1 act2"));
        selectTab(privileges, R.id.status_tabs, 1);
        // A new member has joined nothing, so the signed-up tab holds no rows and shows the
        // empty-list text.
        waitFor(() -> rows(privileges).isEmpty() && screen(privileges).contains("暂时还没活动呢，我们正在玩命策划中"));
        selectTab(privileges, R.id.status_tabs, 0);
        MineSettingDetailsActivity detail = openSignUp(privileges);
        assertTrue(screen(detail), screen(detail).contains("活动详情") && screen(detail).contains("朝阳校区"));
        // Rows 0 and 1 are filled and row 2 is left empty, so the sign-up goes through with that
        // field blank.
        fill(0, "张三");
        fill(1, "13912345678");
        popup().getContentView().findViewById(R.id.btn_submit).performClick();
        // The detail screen finishes only after the server has accepted the sign-up.
        waitFor(detail::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());

        selectTab(privileges, R.id.status_tabs, 1);
        // The sign-up now moves act1 onto the signed-up tab.
        waitFor(() -> rows(privileges).equals("act1"));
        tapRow(privileges, R.id.promotion_list, 0);
        MineSettingDetailsActivity again = startNext(privileges, MineSettingDetailsActivity.class);
        waitForText(again, "已报名");
        // An activity already signed up for cannot be joined again.
        assertFalse(again.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void aRequiredFieldLeftEmptyIsAskedFor() throws Exception {
        login(AppTestSupport.newMember(), AppTestSupport.NEW_MEMBER_PASSWORD);
        MineMemberPrivilegeActivity privileges = open(MineMemberPrivilegeActivity.class);
        MineSettingDetailsActivity detail = openSignUp(privileges);
        fill(0, "张三");
        // Row 1 is left empty while rows 0 and 2 are filled, so the form's check must find the
        // missing entry in the middle.
        fill(2, "下午到");
        popup().getContentView().findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());
        // After the refusal the popup stays open and the detail screen does not finish, so the
        // member can still complete the form.
        assertTrue(popup().isShowing());
        assertFalse(detail.isFinishing());
    }
}
