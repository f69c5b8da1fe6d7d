/*
 * Drives the audition booking screens end to end under Robolectric. Each test resets the app in
 * setUp and logs in a seeded member or a new one. It then opens AuditionBookingActivity, either
 * from the main screen's category tab or directly with the same vcode and action extras. From
 * there it follows the started intents screen by screen: course details, the student editor,
 * store, time and teacher choice, and the booked tab. Robolectric does not launch started
 * activities itself, so the tests pass each intent or result on through startNext,
 * ActivityController.newIntent or receiveResult. Before a row is tapped, its list is first awaited
 * with waitFor and listed.
 */
package com.valsazo;

import static com.valsazo.AppTestSupport.screen;
import static com.valsazo.AppTestSupport.tapRow;
import static com.valsazo.AppTestSupport.login;
import static com.valsazo.AppTestSupport.startNext;
import static com.valsazo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsazo.activity.AuditionBookingActivity;
import com.valsazo.activity.AuditionCourseDetailsActivity;
import com.valsazo.activity.MainActivity;
import com.valsazo.activity.MineAccountSettingEditStuActivity;
import com.valsazo.activity.SelectAuditionStoresActivity;
import com.valsazo.activity.SelectAuditionTimeActivity;
import com.valsazo.activity.SelectTeacherActivity;
import com.valsazo.activity.CourseEvaluateActivity;
import com.valsazo.customview.MyTabLayout;
import com.valsazo.fragment.AuditionCourseListFragment;
import com.valsazo.fragment.AuditionTeacherFragment;
import com.valsazo.fragment.ConfirmDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/** Audition booking (issue 15): J25–J31 and J35 courseEvaluate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AuditionTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStart();
    }

    /**
     * True only for a non-null view that is shown and whose adapter exists and holds at least one
     * row. It is the usual readiness check before tapping, since lists fill asynchronously. The
     * view is cast to AbsListView, so passing any other non-null view throws ClassCastException.
     */
    private static boolean listed(View list) {
        return list != null && list.isShown() && ((AbsListView) list).getAdapter() != null
                && ((AbsListView) list).getAdapter().getCount() > 0;
    }

    /** The audition screen as AuditionTypeClickListener starts it. */
    private static ActivityController<AuditionBookingActivity> openBooking(String vcode) {
        // The same vcode and action extras as the in-app start, so the screen takes its audition
        // branch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuditionBookingActivity.class);
        intent.putExtra("vcode", vcode);
        intent.putExtra("action", "actionAudition");
        // setup() runs the activity through create, start and resume, so its views exist when the
        // controller returns. The controller is returned rather than the activity so a caller can
        // later deliver a new intent to it.
        return Robolectric.buildActivity(AuditionBookingActivity.class, intent).setup();
    }

    @Test
    public void aTypeOpensItsCoursesAndSwitchingStudentReloadsThem() throws Exception {
        login("13715000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabCategory).performClick();
        waitFor(() -> listed(main.findViewById(R.id.lv_audition_expert_teacher)));
        tapRow((AbsListView) main.findViewById(R.id.lv_audition_expert_teacher), 0);
        // Taking the intent main started is what brings the booking screen up; nothing is launched
        // automatically.
        AuditionBookingActivity booking = startNext(main, AuditionBookingActivity.class);
        assertEquals("actionAudition", booking.getIntent().getStringExtra("action"));
        // The current student's name is in the title; the text beside it switches student.
        TextView name = (TextView) booking.findViewById(R.id.tv_common_head_title_txt_btn);
        TextView title = (TextView) booking.findViewById(R.id.title_clear);
        // Both the course list and the title name load asynchronously, so the test waits for both
        // before switching student.
        waitFor(() -> listed(booking.findViewById(R.id.course_list)) && "小刚".equals(name.getText().toString()));

        // Counts courseStuExchange broadcasts so the test can tell that exactly one student switch
        // was announced.
        AtomicInteger exchanged = new AtomicInteger();
        LocalBroadcastManager.getInstance(booking).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                exchanged.incrementAndGet();
            }
        }, new IntentFilter("courseStuExchange"));
        title.performClick();
        // The student picker is a PopupWindow, reached through the application shadow rather than
        // through the activity's views.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AbsListView students = (AbsListView) popup.getContentView().findViewById(R.id.stu_listview);
        // The seeded member has two students, so the picker holds two rows and row 1 is the second
        // student.
        assertEquals(2, students.getAdapter().getCount());
        tapRow(students, 1);
        // The wait needs one broadcast and the new name together; a second broadcast would leave
        // the count at 2 and the wait would not pass.
        waitFor(() -> exchanged.get() == 1 && "小丽".equals(name.getText().toString()));
        assertEquals("小丽", title.getText().toString());

        // The popup's "+" opens the student editor to add one.
        title.performClick();
        // Compares identity with the first popup, so the wait passes only once a newly built popup
        // is the latest one.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != popup);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.add_stu).performClick();
        // The editor is checked through the intent alone; the test does not build it, since only
        // its target and action are under test.
        Intent editor = shadowOf(booking).getNextStartedActivity();
        assertEquals(MineAccountSettingEditStuActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("actionAccountSettingStuEditAddAudition", editor.getStringExtra("action"));

        // A type without courses: switching student, either way, reloads its list for the pick.
        tapRow((AbsListView) main.findViewById(R.id.lv_audition_expert_teacher), 2);
        AuditionBookingActivity empty = startNext(main, AuditionBookingActivity.class);
        waitFor(() -> screen(empty).contains("暂无试听课程"));
        TextView emptyTitle = (TextView) empty.findViewById(R.id.title_clear);
        String[] picks = {"小刚", "小丽"};
        for (int i = 0; i < picks.length; i++) {
            String pick = picks[i];
            // The list fragment is captured before each switch. The wait below then requires a
            // different instance under the same tag, which proves the list was rebuilt and not
            // merely left in place.
            Object list = empty.getSupportFragmentManager().findFragmentByTag(AuditionCourseListFragment.class.getName());
            // The latest popup is taken before the click so the wait can tell the new popup from
            // the one already shown.
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            emptyTitle.performClick();
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != shown);
            // Loop index i is both the popup row and the picks index: round 0 picks the first
            // student and round 1 the second. Both directions are therefore covered.
            tapRow((AbsListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.stu_listview), i);
            waitFor(() -> pick.equals(emptyTitle.getText().toString()) && list != empty.getSupportFragmentManager()
                    .findFragmentByTag(AuditionCourseListFragment.class.getName()) && screen(empty).contains("暂无试听课程"));
        }
        // Loaded again after a network error, the list is still empty and says so.
        AppTestSupport.retryAfterNetworkError(empty.getSupportFragmentManager().findFragmentByTag(
                AuditionCourseListFragment.class.getName()), "auditionCourseList");
        // Once the retried request is no longer in flight, its reply has been handled. The
        // empty-list text is then checked against that reply and not the first one.
        waitFor(() -> !AppTestSupport.inFlight("auditionCourseList"));
        assertTrue(screen(empty).contains("暂无试听课程"));
    }

    @Test
    public void aMemberWithoutAStudentNamesOneThenBooksAB001CourseAtTheTimeStep() throws Exception {
        login(AppTestSupport.newMember(), AppTestSupport.NEW_MEMBER_PASSWORD);
        // The controller is kept because the booked-tab check at the end must hand the returning
        // intent to this same instance.
        ActivityController<AuditionBookingActivity> controller = openBooking("B001");
        AuditionBookingActivity booking = controller.get();
        waitFor(() -> listed(booking.findViewById(R.id.course_list)));
        tapRow((AbsListView) booking.findViewById(R.id.course_list), 0);
        AuditionCourseDetailsActivity details = startNext(booking, AuditionCourseDetailsActivity.class);
        // The details page is only acted on once its course name is on screen, i.e. once its data
        // has loaded.
        waitFor(() -> screen(details).contains("小班口语试听"));
        details.findViewById(R.id.book_button).performClick();

        // No student name yet: the editor comes first, then the store step of the same course.
        MineAccountSettingEditStuActivity editor = startNext(details, MineAccountSettingEditStuActivity.class);
        ((EditText) editor.findViewById(R.id.name_input)).setText("小新");
        ((EditText) editor.findViewById(R.id.address_input)).setText("北京市朝阳区建国路2号");
        editor.findViewById(R.id.gender_boy).performClick();
        ((TextView) editor.findViewById(R.id.start_birth_time)).setText("2013-05-06");
        editor.findViewById(R.id.save_button).performClick();
        // Saving finishes the editor. The store screen is started from it, so startNext looks for
        // it on the editor.
        waitFor(editor::isFinishing);
        SelectAuditionStoresActivity stores = startNext(editor, SelectAuditionStoresActivity.class);
        AbsListView storeList = (AbsListView) stores.findViewById(R.id.lv_audition_store);
        waitFor(() -> listed(storeList));
        // The city label shows the city of the loaded stores.
        assertEquals("北京", ((TextView) stores.findViewById(R.id.tv_city_name)).getText().toString());
        // Confirming with no store chosen is refused with a toast and starts nothing, so the tap
        // that follows can still pick the first store.
        stores.findViewById(R.id.btn_confirm_store).performClick();
        assertEquals("请选择试听的门店!", ShadowToast.getTextOfLatestToast());
        tapRow(storeList, 0);
        stores.findViewById(R.id.btn_confirm_store).performClick();

        SelectAuditionTimeActivity time = startNext(stores, SelectAuditionTimeActivity.class);
        waitFor(() -> listed(time.findViewById(R.id.gv_audition_time)));
        AbsListView grid = (AbsListView) time.findViewById(R.id.gv_audition_time);
        // The screen text is the failure message, so a missing today label or submit button shows
        // what was actually displayed.
        assertTrue(screen(time), screen(time).contains("今天") && screen(time).contains("提交预约"));
        time.findViewById(R.id.confirm_button).performClick();
        // As on the store screen, submitting without a chosen time only toasts.
        assertEquals("请选择试听时间！", ShadowToast.getTextOfLatestToast());
        tapRow(grid, 0);
        time.findViewById(R.id.confirm_button).performClick();
        waitFor(time::isFinishing);
        // Success both finishes the time screen and toasts, and the test checks both.
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());

        // singleTask: the open audition screen gets the intent and shows the booked tab.
        Intent back = shadowOf(time).getNextStartedActivity();
        assertEquals("actionTeacher", back.getStringExtra("action"));
        controller.newIntent(back);
        // The booked course name together with its cancel button shows the booked tab is what the
        // delivered intent selected.
        waitFor(() -> screen(booking).contains("小班口语试听") && screen(booking).contains("取消"));
    }

    /** Opens the course's details from the audition list of its type. */
    private static AuditionCourseDetailsActivity openDetails(String vcode, int row) throws Exception {
        // The controller is dropped here because callers only need the details screen started from
        // the list.
        AuditionBookingActivity booking = openBooking(vcode).get();
        waitFor(() -> listed(booking.findViewById(R.id.course_list)));
        tapRow((AbsListView) booking.findViewById(R.id.course_list), row);
        return startNext(booking, AuditionCourseDetailsActivity.class);
    }

    @Test
    public void detailsRefuseACourseBookedAlreadyAndAFourthAudition() throws Exception {
        login("13715000002", "123456");
        // This member already booked row 0 of type A001, so the details show that and the book
        // button stops responding to taps.
        AuditionCourseDetailsActivity booked = openDetails("A001", 0);
        waitFor(() -> screen(booked).contains("已预约此课程"));
        assertFalse(booked.findViewById(R.id.book_button).isClickable());
        // Row 1 of type B001 is refused for a different reason: the member has already used three
        // auditions.
        AuditionCourseDetailsActivity fourth = openDetails("B001", 1);
        waitFor(() -> screen(fourth).contains("已预约3次，不可再预约"));
        assertFalse(fourth.findViewById(R.id.book_button).isClickable());
    }

    @Test
    public void aTeacherCourseIsBookedWithTheTeachersChosenAtAStoreOfTheOtherDistrict() throws Exception {
        login("13715000005", "123456");
        AuditionCourseDetailsActivity details = openDetails("A001", 0);
        waitFor(() -> screen(details).contains("一对一英语试听"));
        details.findViewById(R.id.book_button).performClick();
        // Replies are held from this point, so the store list the next screen requests stays
        // pending while the city label is tapped.
        AppTestSupport.holdReplies();
        SelectAuditionStoresActivity stores = startNext(details, SelectAuditionStoresActivity.class);
        assertEquals("auditionChoiceStore", stores.getIntent().getStringExtra("action"));
        // Before the stores are in, the city has nothing to drop down.
        stores.findViewById(R.id.tv_city_name).performClick();
        // Releasing the held replies lets the store list arrive; the list is waited for below.
        AppTestSupport.releaseReplies();
        AbsListView storeList = (AbsListView) stores.findViewById(R.id.lv_audition_store);
        waitFor(() -> listed(storeList));
        stores.findViewById(R.id.tv_area_name).performClick();
        AbsListView districts = (AbsListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_city_list);
        // The loaded stores span two districts, so the district popup lists two rows.
        assertEquals(2, districts.getAdapter().getCount());
        // Builds row 1's view from the adapter and clicks its inner tv. The selection is handled
        // by that view's listener, not by an item click on the list.
        districts.getAdapter().getView(1, null, districts).findViewById(R.id.tv).performClick();
        assertEquals("海淀区", ((TextView) stores.findViewById(R.id.tv_area_name)).getText().toString());
        // Requiring the new district's campus and the absence of the other proves the list was
        // filtered and not appended to.
        waitFor(() -> screen(stores).contains("海淀校区") && !screen(stores).contains("朝阳校区"));
        tapRow(storeList, 0);
        stores.findViewById(R.id.btn_confirm_store).performClick();

        SelectAuditionTimeActivity time = startNext(stores, SelectAuditionTimeActivity.class);
        waitFor(() -> listed(time.findViewById(R.id.gv_audition_time)));
        tapRow((AbsListView) time.findViewById(R.id.gv_audition_time), 0);
        time.findViewById(R.id.confirm_button).performClick();
        // For a teacher course, confirming a time leads to teacher choice instead of submitting
        // straight away.
        SelectTeacherActivity teachers = startNext(time, SelectTeacherActivity.class);
        AbsListView teacherList = (AbsListView) teachers.findViewById(R.id.lv_audition_teacher);
        waitFor(() -> listed(teacherList));
        View submit = teachers.findViewById(R.id.btn_select_audition_teacher);
        // Submit stays disabled until a teacher row is tapped, so an unchosen teacher cannot be
        // booked.
        assertFalse(submit.isEnabled());
        tapRow(teacherList, 0);
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor(teachers::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // The success path starts the booking screen again with the actionTeacher action, as on
        // the time screen in the other flow.
        assertEquals("actionTeacher", shadowOf(teachers).getNextStartedActivity().getStringExtra("action"));

        // Booked: the details now refuse the course.
        AuditionCourseDetailsActivity again = openDetails("A001", 0);
        waitFor(() -> screen(again).contains("已预约此课程"));
    }

    /** The audition screen of the type on its 已预约 tab. */
    private static AuditionBookingActivity openBooked(String vcode) throws Exception {
        AuditionBookingActivity booking = openBooking(vcode).get();
        ((MyTabLayout) booking.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor(() -> listed(booking.findViewById(R.id.fragment_be_case_list_lsv)));
        return booking;
    }

    /** Taps the button of the booked row and, when it asks, confirms. */
    private static void tapBooked(AuditionBookingActivity booking, int row) {
        AbsListView list = (AbsListView) booking.findViewById(R.id.fragment_be_case_list_lsv);
        // The row is built fresh from the adapter with no convertView, so it carries whatever
        // click handling getView binds for that booking. Any confirm dialog is checked by the
        // caller.
        list.getAdapter().getView(row, null, list).findViewById(R.id.fragment_audition_course_status_btn).performClick();
    }

    private static void confirm(AuditionBookingActivity booking, String tag) {
        // The dialog is shown through a fragment transaction that runs on the main looper. Idling
        // first makes it findable by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ConfirmDialogFragment dialog = (ConfirmDialogFragment) booking.getSupportFragmentManager().findFragmentByTag(tag);
        // The message is asserted before OK is pressed, so the test fails if a different dialog
        // sits under the tag.
        assertEquals("您确认要取消这节课吗？", ((TextView) dialog.getView().findViewById(R.id.confirm_dialog_message)).getText().toString());
        dialog.getView().findViewById(R.id.confirm_dialog_ok).performClick();
    }

    @Test
    public void aRecycledBookedRowShowsTheButtonOfItsOwnBooking() throws Exception {
        // Seed member 13715000011: 已评价, one to cancel, one cancelled, one to evaluate.
        login("13715000011", "123456");
        AbsListView list = (AbsListView) openBooked("A001").findViewById(R.id.fragment_be_case_list_lsv);
        // The view made for row 0 (evaluated) is reused for row 1 (to cancel). Its button must be
        // re-enabled and relabelled, not keep row 0's state.
        TextView cancel = (TextView) AppTestSupport.recycled(list, 0, 1).findViewById(R.id.fragment_audition_course_status_btn);
        assertTrue(cancel.isEnabled());
        assertEquals("取消预约", cancel.getText().toString());
        // Row 2 (cancelled) reused for row 3 (to evaluate): the evaluate button must reappear and
        // the cancelled label must be hidden.
        View taken = AppTestSupport.recycled(list, 2, 3);
        TextView evaluate = (TextView) taken.findViewById(R.id.fragment_audition_course_status_btn);
        assertEquals(View.VISIBLE, evaluate.getVisibility());
        assertEquals("评价", evaluate.getText().toString());
        assertEquals(View.GONE, taken.findViewById(R.id.fragment_audition_course_cancel_tv).getVisibility());
    }

    @Test
    public void aTimeWithoutTeachersSaysSoAlsoWhenLoadedAgain() throws Exception {
        // The extras are what the teacher screen reads for its request: store, course, class time
        // and type. The time chosen has no free teacher.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectTeacherActivity.class).putExtra("storeId", "st1")
                .putExtra("courseId", "ac1").putExtra("classRoomTimes", "3006").putExtra("vcode", "A001");
        SelectTeacherActivity teachers = Robolectric.buildActivity(SelectTeacherActivity.class, intent).setup().get();
        waitFor(() -> screen(teachers).contains("老师课程已经排满！"));
        // A network error is simulated on the teacher fragment's ajaxAuditonTeacher request and
        // the load is retried. The full-schedule text must survive that second load.
        AppTestSupport.retryAfterNetworkError(teachers.getSupportFragmentManager().findFragmentByTag(
                AuditionTeacherFragment.class.getName()), "ajaxAuditonTeacher");
        waitFor(() -> !AppTestSupport.inFlight("ajaxAuditonTeacher"));
        assertTrue(screen(teachers).contains("老师课程已经排满！"));
    }

    @Test
    public void aBookingCanBeCancelledUpToTheDayBefore() throws Exception {
        login("13715000003", "123456");
        AuditionBookingActivity booking = openBooked("A001");
        // Row 0 and row 1 are two different bookings; the screen text is the failure message.
        assertTrue(screen(booking), screen(booking).contains("一对一数学试听") && screen(booking).contains("一对一英语试听"));
        tapBooked(booking, 0);
        confirm(booking, "取消预约课程");
        // Row 0's class is on or past its day, so the server refuses the cancel with this toast.
        waitFor(() -> "开课当天及之后不能取消".equals(ShadowToast.getTextOfLatestToast()));
        tapBooked(booking, 1);
        confirm(booking, "取消预约课程");
        // Row 1 is still ahead, so its cancel succeeds; the row then shows as cancelled.
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> screen(booking).contains("已取消"));
    }

    @Test
    public void aTakenAuditionIsEvaluatedWithACommentAndStars() throws Exception {
        login("13715000004", "123456");
        AuditionBookingActivity booking = openBooked("A001");
        tapBooked(booking, 0);
        // The evaluate screen is started for a result, so the test builds it from the recorded
        // intent and returns its result code by hand later.
        ShadowActivity.IntentForResult forResult = shadowOf(booking).getNextStartedActivityForResult();
        assertEquals("courseEvaluate", forResult.intent.getStringExtra("action"));
        CourseEvaluateActivity evaluate = Robolectric.buildActivity(CourseEvaluateActivity.class, forResult.intent).setup().get();
        View submit = evaluate.findViewById(R.id.submit_button);
        // The first submit with nothing filled is refused for the missing comment. The second,
        // with a comment but no stars, is refused for the rating, so the comment is checked first.
        submit.performClick();
        assertEquals("您的意见很重要", ShadowToast.getTextOfLatestToast());
        ((EditText) evaluate.findViewById(R.id.comment_input)).setText("老师很耐心");
        submit.performClick();
        assertEquals("请选择星级", ShadowToast.getTextOfLatestToast());
        View stars = evaluate.findViewById(R.id.ratingbar);
        // A press one pixel inside the bar's right edge sets a star rating without a full drag.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() - 1, 1, 0));
        submit.performClick();
        waitFor(evaluate::isFinishing);
        // Feeding the form's result code back to the booking screen is what makes it reload and
        // show the evaluated label.
        shadowOf(booking).receiveResult(forResult.intent, shadowOf(evaluate).getResultCode(), null);
        waitFor(() -> screen(booking).contains("已评价"));
    }
}
