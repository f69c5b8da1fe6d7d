/*
 * Sends push broadcasts to the app and checks what the push receiver does with them. When no
 * screen is up it posts a notification that opens a main-then-target stack. When the home screen
 * is running it shows a dialog whose button opens the target. A further test checks the target
 * intent for each push type and sub-type. Another checks the update dialog at home-screen start,
 * which appears only once the installed versionCode is lowered to 0. push builds the JSON payload,
 * whose nested co object carries the sub-type, id and title that buildTargetIntent also receives
 * directly.
 */
package com.valsazo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.valsazo.AppTestSupport;
import com.valsazo.R;
import com.valsazo.activity.MainActivity;
import com.valsazo.bean.PushBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;

/** J6 push messages in the background and the foreground, J5 (a) the update check at start. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStart();
        app = RuntimeEnvironment.getApplication();
    }

    /** A Getui transparent message as the push stand-in delivers it. */
    private Intent push(String type, String contentType, String co, String ti) throws Exception {
        // co, ti and ty are the nested content's id, title and sub-type, the same PushBean.Co
        // fields the table test fills by hand.
        JSONObject content = new JSONObject().put("co", co).put("ti", ti).put("ty", contentType);
        String payload = new JSONObject().put("ty", type).put("title", "星课通知").put("text", "您有一条新消息")
                .put("co", content).toString();
        // setPackage limits delivery to this app's receivers, and the payload travels as UTF-8
        // bytes rather than as a string.
        return new Intent(PushManager.ACTION).setPackage(app.getPackageName()).putExtra("action", 10001)
                .putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aPushInTheBackgroundPostsANotificationThatOpensMainThenTheTarget() throws Exception {
        app.sendBroadcast(push("3", "", "o1", ""));
        // sendBroadcast only queues the delivery, so the main looper must be idled for the
        // receiver to run before the notification is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver is expected to post under notification id 1.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertEquals("星课通知", shadowOf(notification).getContentTitle());
        // FLAG_AUTO_CANCEL makes the notification disappear once it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The pending intent holds two intents, so a tap opens MainActivity with the target above
        // it, and back from the target returns home. Type 3 with id o1 leads to the order details
        // with vid o1.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        assertEquals("com.valsazo.activity.MyOrderDetailsActivity", stack[1].getComponent().getClassName());
        assertEquals("o1", stack[1].getStringExtra("vid"));
    }

    @Test
    public void aPushInTheForegroundShowsADialogWhoseViewOpensTheTarget() throws Exception {
        // With MainActivity up, the same kind of push is expected to show a dialog instead of a
        // notification.
        Robolectric.buildActivity(MainActivity.class).setup();
        app.sendBroadcast(push("4", "", "", ""));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The alert_cancel button opens the target and also dismisses the dialog, as the last
        // assertion checks.
        dialog.getWindow().findViewById(R.id.alert_cancel).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.valsazo.activity.MineMyCouponActivity", next.getComponent().getClassName());
        // The start is recorded on the application, not an activity, and a start from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void mainAsksForAnUpdateAtStartAndShowsTheDialogOnlyWhenTheFeedIsNewer() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // With the installed version as built, the update feed is not newer, so no dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        PackageInfo installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // Setting versionCode to 0 and reinstalling the changed PackageInfo makes the feed newer
        // for the next MainActivity that checks.
        installed.versionCode = 0;
        shadowOf(app.getPackageManager()).installPackage(installed);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 1.0", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void eachPushTypeOpensItsScreenWithItsExtrasAndTheServersData() throws Exception {
        // The login lets each target screen load its data, and the wait below checks for one text
        // from that data.
        AppTestSupport.login("13800000000", "123456");
        String[][] rows = {
            // ty, co.ty, co.co, co.ti, screen, a text of its data, extras as name=value
            {"1", "1", "pm1", "", "MallSubjectActivity", "创意绘画启蒙", "vid=pm1", "subjectPromotionType=1"},
            {"1", "2", "sj1", "", "MallSubjectActivity", "春季招生", "vid=sj1", "subjectPromotionType=0"},
            {"2", "1", "pl1", "1", "CourseOneToManyRecordActivity", "王老师", "vid=pl1", "type=1"},
            {"2", "2", "uc1", "一对一英语", "CourseOneToOneCourseActivity", "A001-01", "vid=uc1", "courseName=一对一英语"},
            {"2", "3", "A001", "", "AuditionBookingActivity", "小明", "vcode=A001"},
            {"3", "", "o3", "", "MyOrderDetailsActivity", "20261102000003", "vid=o3"},
            {"4", "", "", "", "MineMyCouponActivity", "春季招生券"},
        };
        PushMessageReceiver receiver = new PushMessageReceiver();
        for (String[] row : rows) {
            PushBean.Co content = new PushBean().new Co();
            content.co = row[2];
            content.ti = row[3];
            content.ty = row[1];
            // The sub-type goes in twice, inside content and as the last argument, and the table
            // passes the same row[1] for both.
            Intent target = receiver.buildTargetIntent(app, row[0], content, row[1]);
            assertEquals(row[0] + "/" + row[1], "com.valsazo.activity." + row[4], target.getComponent().getClassName());
            // Columns from 6 on are name=value extras; splitting at "=" gives the extra's name and
            // expected value, so a value must not itself contain "=".
            for (int i = 6; i < row.length; i++) {
                String[] extra = row[i].split("=");
                assertEquals(row[i], extra[1], target.getStringExtra(extra[0]));
            }
            // Building each target as a real activity from its intent, and waiting for its data
            // text, shows that the screen accepts those extras.
            Activity screen = Robolectric.buildActivity(Class.forName(target.getComponent().getClassName())
                    .asSubclass(Activity.class), target).setup().get();
            AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(screen.getWindow().getDecorView()).contains(row[5]));
        }
        PushBean.Co none = new PushBean().new Co();
        // Type 5 and type 2 with sub-type 4 have no screen, so both give null instead of an
        // intent.
        assertNull(receiver.buildTargetIntent(app, "5", none, "1"));
        assertNull(receiver.buildTargetIntent(app, "2", none, "4"));
    }

    @Test
    public void theAuditionListOpenedByAPushRetriesAfterANetworkErrorAndClosesByItsArrow() throws Exception {
        PushBean.Co content = new PushBean().new Co();
        content.co = "A001";
        // Type 2 with sub-type 3 targets the audition booking screen with vcode A001, as in the
        // table above.
        Intent target = new PushMessageReceiver().buildTargetIntent(app, "2", content, "3");
        android.support.v7.app.AppCompatActivity audition = Robolectric.buildActivity(
                com.valsazo.activity.AuditionBookingActivity.class, target).setup().get();
        // The network-error retry is aimed at the StudentSwitchFragment inside the booking screen
        // and its queryUserInfoList request.
        AppTestSupport.retryAfterNetworkError(audition.getSupportFragmentManager()
                .findFragmentByTag(com.valsazo.fragment.StudentSwitchFragment.class.getName()), "queryUserInfoList");
        audition.findViewById(R.id.iv_top_back).performClick();
        assertTrue(audition.isFinishing());
    }
}
