/*
 * Exercises the formal course screens under Robolectric. Tests log in a seeded member and either
 * open MainActivity's course tab or build a course screen directly with the same extras
 * MainActivity sets. They tap rows, confirm dialogs and fill forms. Since started screens are not
 * launched automatically, each follow-on screen is taken with startNext or built from a recorded
 * for-result intent. Its result code is then passed back with receiveResult so the caller reloads.
 * One-to-one sessions are found by vid rather than position, because that list mixes month headers
 * with sessions. Recycled row views are checked to show their own state.
 */
package com.valsazo;

import static com.valsazo.AppTestSupport.screen;
import static com.valsazo.AppTestSupport.tapRow;
import static com.valsazo.AppTestSupport.login;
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
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.valsazo.activity.CourseEvaluateActivity;
import com.valsazo.activity.CourseEvaluateRecordActivity;
import com.valsazo.activity.CourseOneToManyActivity;
import com.valsazo.activity.CourseOneToManyRecordActivity;
import com.valsazo.activity.CourseOneToManySelectTimeActivity;
import com.valsazo.activity.CourseOneToOneCourseActivity;
import com.valsazo.activity.ExchangeCourseActivity;
import com.valsazo.activity.MainActivity;
import com.valsazo.activity.MineAccountSettingEditStuActivity;
import com.valsazo.activity.SelectAuditionStoresActivity;
import com.valsazo.activity.ShowImageActivity;
import com.valsazo.bean.OneCourseInfo;
import com.valsazo.customview.MyTabLayout;
import com.valsazo.customview.SwipeLayout;
import com.valsazo.fragment.ConfirmDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Formal courses (issue 16): J32–J39. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CourseTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStart();
    }

    /** The row view the list's adapter makes for the position. */
    private static View row(Activity activity, int listId, int position) {
        // The row is built fresh with no convertView, so it reflects only that position's data and
        // is not attached to the list.
        AbsListView list = (AbsListView) activity.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * True only for a non-null, shown list whose adapter has at least one row. The view is cast to
     * AbsListView, so any other view type throws.
     */
    private static boolean listed(View list) {
        return list != null && list.isShown() && ((AbsListView) list).getAdapter() != null
                && ((AbsListView) list).getAdapter().getCount() > 0;
    }

    /** Confirms the dialog the screen shows under the tag. */
    private static void confirm(FragmentActivity activity, String tag, String message) {
        // Dialog fragments are added through a transaction on the main looper; idling lets
        // findFragmentByTag see it.
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialogFragment dialog = (ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertEquals(message, ((TextView) dialog.getView().findViewById(R.id.confirm_dialog_message)).getText().toString());
        dialog.getView().findViewById(R.id.confirm_dialog_ok).performClick();
    }

    /** The course tab of a member logged in beforehand, its list loaded. */
    private static MainActivity courseTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabCart).performClick();
        // Only an adapter is required, not rows, because a member with no courses still gets an
        // adapter. The callers that need rows wait for them themselves.
        waitFor(() -> main.findViewById(R.id.course_list) != null && ((AbsListView) main.findViewById(R.id.course_list)).getAdapter() != null);
        return main;
    }

    @Test
    public void theCourseTabOpensEachKindSkipsFrozenOnesAndSwitchesStudent() throws Exception {
        login("13715000006", "123456");
        MainActivity main = courseTab();
        AbsListView courses = (AbsListView) main.findViewById(R.id.course_list);
        // The frozen course's notice is the last thing the test waits for, so all rows are present
        // before tapping.
        waitFor(() -> screen(main).contains("暂停上课，您可致电星语课堂开通课程"));
        assertEquals("小华", ((TextView) main.findViewById(R.id.course_stu_name)).getText().toString());
        tapRow(courses, 2);
        // Row 2 is the frozen course: tapping it starts nothing. getNextStartedActivity also
        // consumes each intent, so every later check sees only the latest tap's intent.
        assertNull(shadowOf(main).getNextStartedActivity());
        tapRow(courses, 0);
        Intent oneToOne = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseOneToOneCourseActivity.class.getName(), oneToOne.getComponent().getClassName());
        // A one-to-one course is started with its course vid; the course screen's own tests rely
        // on that extra.
        assertEquals("uc11", oneToOne.getStringExtra("vid"));
        tapRow(courses, 1);
        Intent oneToMany = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseOneToManyActivity.class.getName(), oneToMany.getComponent().getClassName());
        // A one-to-many course receives the current student's name.
        assertEquals("小华", oneToMany.getStringExtra("stuName"));

        // The other student has no course: the empty list links to the audition tab.
        main.findViewById(R.id.course_switch).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Row 1 of the student popup is the second student, who has no courses.
        tapRow((AbsListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.student_list_popup_list), 1);
        waitFor(() -> screen(main).contains("暂无课程，看看试听"));
        assertEquals("小月", ((TextView) main.findViewById(R.id.course_stu_name)).getText().toString());
        // The empty text is clickable and switches the main screen to the audition tab, whose list
        // is then waited for.
        main.findViewById(R.id.common_empty_tv).performClick();
        waitFor(() -> listed(main.findViewById(R.id.lv_audition_expert_teacher)));
    }

    /** Types the card on the exchange screen and redeems it at the first store of the list. */
    private static SelectAuditionStoresActivity redeem(ExchangeCourseActivity exchange, String card, String password) throws Exception {
        ((EditText) exchange.findViewById(R.id.exchange_card_number)).setText(card);
        ((EditText) exchange.findViewById(R.id.exchange_card_password)).setText(password);
        // Continuing leads to store choice with the actionExchange action; the card is checked
        // against the store afterwards.
        exchange.findViewById(R.id.exchange_next).performClick();
        SelectAuditionStoresActivity stores = startNext(exchange, SelectAuditionStoresActivity.class);
        assertEquals("actionExchange", stores.getIntent().getStringExtra("action"));
        waitFor(() -> listed(stores.findViewById(R.id.lv_audition_store)));
        tapRow((AbsListView) stores.findViewById(R.id.lv_audition_store), 0);
        stores.findViewById(R.id.btn_confirm_store).performClick();
        return stores;
    }

    @Test
    public void aCardAndItsPasswordAddItsCourseAtTheChosenStore() throws Exception {
        login("13715000007", "123456");
        MainActivity main = courseTab();
        main.findViewById(R.id.course_exchange).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        ExchangeCourseActivity exchange = Robolectric.buildActivity(ExchangeCourseActivity.class, forResult.intent).setup().get();
        assertTrue(screen(exchange), screen(exchange).contains("小东"));
        // A wrong password is only reported when the store is confirmed. The store screen stays
        // open, so the test closes it before trying again on the same exchange screen.
        SelectAuditionStoresActivity wrong = redeem(exchange, "EX2016000123", "000000");
        waitFor(() -> "卡号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        wrong.finish();

        SelectAuditionStoresActivity stores = redeem(exchange, "EX2016000123", "887766");
        waitFor(stores::isFinishing);
        // Success finishes both the store and the exchange screens. The exchange result then goes
        // back to main by hand, which makes the course list reload with the new course.
        assertTrue(exchange.isFinishing());
        shadowOf(main).receiveResult(forResult.intent, shadowOf(exchange).getResultCode(), null);
        waitFor(() -> screen(main).contains("一对一钢琴"));
    }

    @Test
    public void withoutAStudentTheExchangeAsksForOneFirst() throws Exception {
        login(AppTestSupport.newMember(), AppTestSupport.NEW_MEMBER_PASSWORD);
        MainActivity main = courseTab();
        main.findViewById(R.id.course_exchange).performClick();
        // With no student the exchange button opens the editor directly instead of the exchange
        // screen, with actionCourse as its action.
        MineAccountSettingEditStuActivity editor = startNext(main, MineAccountSettingEditStuActivity.class);
        assertEquals("actionCourse", editor.getIntent().getStringExtra("action"));
        ((EditText) editor.findViewById(R.id.name_input)).setText("小乐");
        ((EditText) editor.findViewById(R.id.address_input)).setText("北京市朝阳区建国路3号");
        editor.findViewById(R.id.gender_girl).performClick();
        ((TextView) editor.findViewById(R.id.start_birth_time)).setText("2014-03-04");
        editor.findViewById(R.id.save_button).performClick();
        // peekNextStartedActivity does not consume the intent, so startNext can still take the
        // exchange screen afterwards.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        ExchangeCourseActivity exchange = startNext(editor, ExchangeCourseActivity.class);
        assertTrue(screen(exchange), screen(exchange).contains("小乐"));
        SelectAuditionStoresActivity stores = redeem(exchange, "EX2016000456", "112233");
        waitFor(stores::isFinishing);
        // Back on the course tab, not on the editor, with the student and the course.
        assertTrue(exchange.isFinishing() && editor.isFinishing());
        waitFor(() -> screen(main).contains("一对一书法") && screen(main).contains("小乐"));
    }

    /** A one-to-one course's screen as MainActivity starts it, on the tab, its sessions loaded. */
    private static CourseOneToOneCourseActivity oneToOne(String vid, int tab) throws Exception {
        // Built directly with the vid and name MainActivity sets, skipping the tap on the course
        // tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseOneToOneCourseActivity.class);
        intent.putExtra("vid", vid);
        intent.putExtra("courseName", "一对一");
        CourseOneToOneCourseActivity screen = Robolectric.buildActivity(CourseOneToOneCourseActivity.class, intent).setup().get();
        // For tab 1, the first tab's list must load before the switch, so the switch does not race
        // the initial load. The tab then counts as loaded once its details text appears. Any other
        // tab value stays on the first tab.
        if (tab == 1) {
            waitFor(() -> listed(screen.findViewById(R.id.psl_one_to_one_courses)));
            ((MyTabLayout) screen.findViewById(R.id.tl_chose_audition_time_tab)).getTabAt(1).select();
            waitFor(() -> screen(screen).contains("详情"));
        }
        waitFor(() -> listed(screen.findViewById(R.id.psl_one_to_one_courses)));
        return screen;
    }

    /** The list's position of the session (the list also holds a header a month). */
    private static int indexOf(AbsListView list, String vid) {
        // Each item, headers included, is cast to OneCourseInfo and matched by vid. A vid with no
        // matching item ends the test with an AssertionError naming it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (vid.equals(((OneCourseInfo) list.getAdapter().getItem(i)).vid)) {
                return i;
            }
        }
        throw new AssertionError("no session " + vid);
    }

    /** The row on screen of the session. */
    private static View session(Activity screen, String vid) {
        AbsListView list = (AbsListView) screen.findViewById(R.id.psl_one_to_one_courses);
        // Idling applies pending adapter changes and layout, so the visible children match the
        // current data.
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter position is turned into a child index by subtracting the first visible
        // position. A session at position 5 with position 2 first on screen is child 3. A row
        // scrolled off screen gives null.
        return list.getChildAt(indexOf(list, vid) - list.getFirstVisiblePosition());
    }

    private static boolean swipes(View session) {
        // Reads the SwipeLayout's swipeDisabled field directly: a row swipes unless that flag is
        // set.
        return !((SwipeLayout) session.findViewById(R.id.swipe)).swipeDisabled;
    }

    @Test
    public void eachSessionOffersWhatItsStateAllows() throws Exception {
        login("13715000008", "123456");
        CourseOneToOneCourseActivity screen = oneToOne("uc15", 0);
        // Yesterday's class is to be confirmed (or complained about by a swipe), a coming one can
        // be cancelled; cancels wait for the other side.
        assertTrue(visibleTexts(session(screen, "os2")).contains("课程完成") && swipes(session(screen, "os2")));
        assertTrue(visibleTexts(session(screen, "os1")).contains("取消") && !swipes(session(screen, "os1")));
        assertTrue(visibleTexts(session(screen, "os3")).contains("确认中\n等待老师确认"));
        assertTrue(visibleTexts(session(screen, "os4")).contains("老师发起取消\n等待确认"));
        // os3's row, recycled for os1, drops its wait.
        AbsListView list = (AbsListView) screen.findViewById(R.id.psl_one_to_one_courses);
        // The view first made for os3, which shows a waiting second action, is reused for os1. The
        // second action must be hidden again, not carried over.
        View recycled = AppTestSupport.recycled(list, indexOf(list, "os3"), indexOf(list, "os1"));
        assertEquals(View.GONE, recycled.findViewById(R.id.course_action2).getVisibility());

        // A new screen instance opened on the studied tab, where os6 is already evaluated and os5
        // is not.
        screen = oneToOne("uc15", 1);
        View evaluated = session(screen, "os6");
        // An evaluated session offers neither the evaluate action nor the complaint status; an
        // open one shows both.
        assertFalse(evaluated.findViewById(R.id.course_action).getVisibility() == View.VISIBLE);
        assertFalse(evaluated.findViewById(R.id.course_complaint_status).getVisibility() == View.VISIBLE);
        View open = session(screen, "os5");
        assertTrue(open.findViewById(R.id.course_action).getVisibility() == View.VISIBLE);
        assertTrue(open.findViewById(R.id.course_complaint_status).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aReloadThatFailsKeepsTheSessionsShown() throws Exception {
        login("13715000008", "123456");
        CourseOneToOneCourseActivity screen = oneToOne("uc15", 0);
        // The session ends elsewhere: the other tab's load is refused.
        AppTestSupport.postAsApp("https://api.service.example/app/account/member/loginOut.jspa", new org.json.JSONObject());
        ((MyTabLayout) screen.findViewById(R.id.tl_chose_audition_time_tab)).getTabAt(1).select();
        // Once the studied-tab request is no longer in flight, the refusal has been handled. The
        // first tab's sessions must still be shown.
        waitFor(() -> !AppTestSupport.inFlight("formalUserStudyProcessList"));
        assertTrue(visibleTexts(session(screen, "os1")).contains("取消"));
    }

    @Test
    public void aSessionIsCancelledComplainedAboutFinishedEvaluatedAndShowsItsRecord() throws Exception {
        login("13715000009", "123456");
        CourseOneToOneCourseActivity screen = oneToOne("uc17", 0);
        session(screen, "os11").findViewById(R.id.course_action).performClick();
        // The cancel confirm and the finish confirm share the dialogNormalFragment tag; only the
        // message tells them apart.
        confirm(screen, "dialogNormalFragment", "您确认要取消这节课吗？");
        waitFor(() -> "课程取消已发出".equals(ShadowToast.getTextOfLatestToast()));
        // After the request is sent, os11 shows it is waiting for confirmation instead of offering
        // cancel again.
        waitFor(() -> visibleTexts(session(screen, "os11")).contains("确认中"));

        // Yesterday's class: a swipe shows the complaint, then it is confirmed finished.
        session(screen, "os12").findViewById(R.id.course_complaint_status).performClick();
        // The complaint form is started for a result, and submit sends its result back so the
        // screen reloads.
        submit(screen, "courseComplain", "老师迟到了");
        // Once complained about, the session can no longer be swiped.
        waitFor(() -> !swipes(session(screen, "os12")));
        session(screen, "os12").findViewById(R.id.course_action).performClick();
        confirm(screen, "dialogNormalFragment", "你确认这节课完成了吗？");
        waitFor(() -> "课程确认完成".equals(ShadowToast.getTextOfLatestToast()));

        // The finished session now appears on the studied tab, where it can be evaluated.
        CourseOneToOneCourseActivity studied = oneToOne("uc17", 1);
        session(studied, "os12").findViewById(R.id.course_action).performClick();
        submit(studied, "courseEvaluate", "老师很棒");
        // After evaluation the action is gone. The record then shows both the evaluation comment
        // and the earlier complaint.
        waitFor(() -> session(studied, "os12").findViewById(R.id.course_action).getVisibility() != View.VISIBLE);
        session(studied, "os12").findViewById(R.id.course_detail).performClick();
        CourseEvaluateRecordActivity record = startNext(studied, CourseEvaluateRecordActivity.class);
        waitFor(() -> screen(record).contains("老师很棒") && screen(record).contains("老师迟到了"));
    }

    /** Fills and submits the evaluate or complain screen the course screen started. */
    private static void submit(CourseOneToOneCourseActivity screen, String action, String comment) throws Exception {
        // The form type is chosen by the action extra, and its heading is checked to match.
        ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(action, forResult.intent.getStringExtra("action"));
        CourseEvaluateActivity form = Robolectric.buildActivity(CourseEvaluateActivity.class, forResult.intent).setup().get();
        assertTrue(screen(form), screen(form).contains(action.equals("courseComplain") ? "投诉" : "评价"));
        ((EditText) form.findViewById(R.id.comment_input)).setText(comment);
        View stars = form.findViewById(R.id.ratingbar);
        // The rating bar is only pressed when the form has one; the complaint form may lack it.
        if (stars != null) {
            stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() - 1, 1, 0));
        }
        form.findViewById(R.id.submit_button).performClick();
        waitFor(form::isFinishing);
        // Without this result the course screen would not reload, and callers waiting on the
        // session's new state would time out.
        shadowOf(screen).receiveResult(forResult.intent, shadowOf(form).getResultCode(), null);
    }

    @Test
    public void theRecordShowsTheTeachersFeedbackAndOpensItsImages() throws Exception {
        login("13715000008", "123456");
        CourseOneToOneCourseActivity studied = oneToOne("uc15", 1);
        session(studied, "os5").findViewById(R.id.course_detail).performClick();
        CourseEvaluateRecordActivity record = startNext(studied, CourseEvaluateRecordActivity.class);
        waitFor(() -> screen(record).contains("王老师") && screen(record).contains("课堂表现积极"));
        android.support.v7.widget.RecyclerView images = (android.support.v7.widget.RecyclerView) record.findViewById(R.id.course_evaluate_images);
        // The record's two images are laid out as RecyclerView children before either is touched.
        waitFor(() -> images.getChildCount() == 2);
        View second = images.getChildAt(1);
        // A point one pixel inside the second image's top-left corner. A down and an up 50 ms
        // apart at that point make a tap on that item.
        float x = second.getLeft() + 1, y = second.getTop() + 1;
        images.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        images.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        ShowImageActivity viewer = startNext(record, ShowImageActivity.class);
        // The tapped index is passed as pos, and the viewer's pager opens on that same page.
        assertEquals(1, viewer.getIntent().getIntExtra("pos", -1));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) viewer.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        // Clicking the preview image in the viewer's first fragment closes the viewer.
        viewer.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.iv_avatar_preview).performClick();
        assertTrue(viewer.isFinishing());
    }

    /** A one-to-many course's screen as MainActivity starts it, its lessons loaded. */
    private static CourseOneToManyActivity oneToMany(String vid) throws Exception {
        // Built with the vid, course name and student name MainActivity passes to this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseOneToManyActivity.class);
        intent.putExtra("vid", vid);
        intent.putExtra("courseName", "小班");
        intent.putExtra("stuName", "小海");
        CourseOneToManyActivity screen = Robolectric.buildActivity(CourseOneToManyActivity.class, intent).setup().get();
        waitFor(() -> listed(screen.findViewById(R.id.lv_lesson_list)));
        return screen;
    }

    @Test
    public void aLessonIsBookedAtTheNewStoreAndCancelled() throws Exception {
        login("13715000010", "123456");
        CourseOneToManyActivity screen = oneToMany("uc18");
        // The lesson screen shows the course's current campus before the store is changed.
        assertTrue(screen(screen), screen(screen).contains("朝阳校区"));
        screen.findViewById(R.id.tv_common_head_title_txt_btn).performClick();
        ShadowActivity.IntentForResult change = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("courseChangeStore", change.intent.getStringExtra("action"));
        SelectAuditionStoresActivity stores = Robolectric.buildActivity(SelectAuditionStoresActivity.class, change.intent).setup().get();
        waitFor(() -> listed(stores.findViewById(R.id.lv_audition_store)));
        // The store picker opens on the current store's district.
        assertEquals("朝阳区", ((TextView) stores.findViewById(R.id.tv_area_name)).getText().toString());
        stores.findViewById(R.id.tv_area_name).performClick();
        AbsListView districts = (AbsListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_city_list);
        // Clicking row 1's inner tv picks the other district; row 0 of the filtered list is then
        // its campus.
        districts.getAdapter().getView(1, null, districts).findViewById(R.id.tv).performClick();
        tapRow((AbsListView) stores.findViewById(R.id.lv_audition_store), 0);
        stores.findViewById(R.id.btn_confirm_store).performClick();
        waitFor(stores::isFinishing);
        // Returning the store screen's result makes the lesson screen reload with the new campus.
        shadowOf(screen).receiveResult(change.intent, shadowOf(stores).getResultCode(), null);
        waitFor(() -> screen(screen).contains("海淀校区"));

        row(screen, R.id.lv_lesson_list, 0).findViewById(R.id.btn_lesson_ops).performClick();
        ShadowActivity.IntentForResult book = shadowOf(screen).getNextStartedActivityForResult();
        CourseOneToManySelectTimeActivity time = Robolectric.buildActivity(CourseOneToManySelectTimeActivity.class, book.intent).setup().get();
        AbsListView sections = (AbsListView) time.findViewById(R.id.lv_chose_audition_time_space_store_room);
        View reserve = time.findViewById(R.id.chose_audition_time_btn);
        // Today's class is full: it can't be chosen.
        waitFor(() -> listed(sections) && screen(time).contains("今天"));
        // Today's section is full. Tapping it leaves the reserve button disabled, so a full class
        // cannot be chosen.
        assertTrue(screen(time), screen(time).contains("不可预约"));
        tapRow(sections, 0);
        assertFalse(reserve.isEnabled());
        ((MyTabLayout) time.findViewById(R.id.tl_chose_audition_time_tab)).getTabAt(1).select();
        waitFor(() -> screen(time).contains("陈老师"));
        tapRow(sections, 0);
        assertTrue(reserve.isEnabled());
        reserve.performClick();
        waitFor(time::isFinishing);
        shadowOf(screen).receiveResult(book.intent, shadowOf(time).getResultCode(), null);
        // After the booking result, row 0's button switches from booking to cancelling.
        waitFor(() -> "取消预约".equals(((TextView) row(screen, R.id.lv_lesson_list, 0).findViewById(R.id.btn_lesson_ops)).getText().toString()));

        row(screen, R.id.lv_lesson_list, 0).findViewById(R.id.btn_lesson_ops).performClick();
        confirm(screen, "dialogNormalFragment", "您是否确认取消此课程");
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once cancelled, the same row offers booking again.
        waitFor(() -> "预约".equals(((TextView) row(screen, R.id.lv_lesson_list, 0).findViewById(R.id.btn_lesson_ops)).getText().toString()));
    }

    @Test
    public void aLessonsRecordListsItsBookings() throws Exception {
        login("13715000008", "123456");
        CourseOneToManyActivity screen = oneToMany("uc16");
        // Row 2's record area opens the record of that lesson's bookings, with teacher and
        // classroom.
        row(screen, R.id.lv_lesson_list, 2).findViewById(R.id.rl_lesson_record).performClick();
        CourseOneToManyRecordActivity record = startNext(screen, CourseOneToManyRecordActivity.class);
        waitFor(() -> screen(record).contains("李老师") && screen(record).contains("A教室"));
    }
}
