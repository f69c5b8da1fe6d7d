/*
 * Turns incoming push broadcasts into either a system notification or an on-screen alert.
 * onReceive reads an integer action code from the extras, parses a message payload into a PushBean
 * and checks whether the app is in the foreground. In the background it builds a target intent
 * with buildTargetIntent, puts MainActivity under it and posts a notification. In the foreground
 * it calls showPushDialog, whose view button calls buildTargetIntent again through
 * PushViewClickListener, so one type/contentType mapping drives both paths.
 */
package com.valsazo.receiver;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.activity.AuditionBookingActivity;
import com.valsazo.activity.CourseOneToManyRecordActivity;
import com.valsazo.activity.CourseOneToOneCourseActivity;
import com.valsazo.activity.MainActivity;
import com.valsazo.activity.MallSubjectActivity;
import com.valsazo.activity.MineMyCouponActivity;
import com.valsazo.activity.MyOrderDetailsActivity;
import com.valsazo.application.BaseApplication;
import com.valsazo.bean.PushBean;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;

public class PushMessageReceiver
        extends BroadcastReceiver
{

    public PushMessageReceiver()
    {
    }

    /**
     * Maps the push type and content type codes to a screen. Any pair not listed, including a
     * known type with an unknown content type, yields null, which both callers treat as nothing to
     * open. Example: type "2" with contentType "3" gives AuditionBookingActivity, with content.co
     * passed as "vcode".
     */
    final Intent buildTargetIntent(Context context, String type, PushBean.Co content, String contentType)
    {
        Intent intent = null;
        if ("1".equals(type))
        {
            if ("1".equals(contentType))
            {
                // Both mall-subject cases open the same screen and differ only in
                // subjectPromotionType: content type "1" sends "1", and content type "2" sends
                // "0".
                intent = Intent.makeMainActivity(new ComponentName(context, MallSubjectActivity.class));
                intent.putExtra("vid", content.co);
                intent.putExtra("subjectPromotionType", "1");
            } else
            if ("2".equals(contentType))
            {
                intent = Intent.makeMainActivity(new ComponentName(context, MallSubjectActivity.class));
                intent.putExtra("vid", content.co);
                intent.putExtra("subjectPromotionType", "0");
            }
        } else
        if ("2".equals(type))
        {
            if ("1".equals(contentType))
            {
                intent = new Intent(context, CourseOneToManyRecordActivity.class);
                intent.putExtra("vid", content.co);
                // The content's ti value goes under a different key on each screen: "type" here
                // and "courseName" for the one-to-one screen.
                intent.putExtra("type", content.ti);
            } else
            if ("2".equals(contentType))
            {
                intent = new Intent(context, CourseOneToOneCourseActivity.class);
                intent.putExtra("vid", content.co);
                intent.putExtra("courseName", content.ti);
            } else
            if ("3".equals(contentType))
            {
                intent = new Intent(context, AuditionBookingActivity.class);
                intent.putExtra("vcode", content.co);
            }
        } else
        if ("3".equals(type))
        {
            intent = new Intent(context, MyOrderDetailsActivity.class);
            intent.putExtra("vid", content.co);
        } else
        if ("4".equals(type))
        {
            intent = new Intent(context, MineMyCouponActivity.class);
        }
        return intent;
    }

    /**
     * A receiver has no activity window, so the dialog's window is given the system-alert type.
     * The content view is set after show(), and the dialog is not cancelable, so only its two
     * buttons close it. The button with id alert_cancel becomes the view action and alert_sure
     * becomes the ignore action.
     */
    private void showPushDialog(Context context, String title, String text, String pushType, PushBean.Co content, String pushContentType)
    {
        AlertDialog pushAlert = new AlertDialog.Builder(context).create();
        View root = View.inflate(context, R.layout.dialog_system_alert, null);
        pushAlert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        pushAlert.show();
        pushAlert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        pushAlert.getWindow().setContentView(root);
        TextView tv_title = (TextView)root.findViewById(R.id.alert_title);
        tv_title.setVisibility(View.VISIBLE);
        TextView tv_content = (TextView)root.findViewById(R.id.alert_content);
        tv_title.setText(title);
        tv_content.setText(text);
        Button viewButton = (Button)root.findViewById(R.id.alert_cancel);
        Button ignoreButton = (Button)root.findViewById(R.id.alert_sure);
        viewButton.setText("查看");
        ignoreButton.setText("忽略");
        viewButton.setOnClickListener(new PushViewClickListener(this, context, pushType, content, pushContentType, pushAlert));
        ignoreButton.setOnClickListener(new PushDismissClickListener(this, pushAlert));
        pushAlert.setCancelable(false);
        pushAlert.setCanceledOnTouchOutside(false);
    }

    /**
     * Places a launcher-style MainActivity intent before the target, so backing out of the opened
     * screen lands in MainActivity.
     */
    private Intent[] buildBackStack(Intent target, Context context)
    {
        return (new Intent[] {
                Intent.makeMainActivity(new ComponentName(context, MainActivity.class)), target
        });
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle bundle = intent.getExtras();
        // Action 10002 only logs the client id, and 10001 carries the message payload; every other
        // code is ignored.
        switch (bundle.getInt("action"))
        {
            default:
                break;

            case 10002:
                LogUtil.error("clientid  --" + bundle.getString("clientid"));
                break;

            case 10001:
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null)
                {
                    // The payload bytes are decoded with the platform default charset; a null
                    // result from JsonUtils.fromJson ends handling.
                    String payloadText = new String(payload);
                    LogUtil.error("clientid : " + payloadText + CommonUtils.isInForeground((BaseApplication)context.getApplicationContext()));
                    PushBean pushBean = JsonUtils.fromJson(payloadText, PushBean.class);
                    if (pushBean != null)
                    {
                        String type = pushBean.ty;
                        String title = pushBean.title;
                        String text = pushBean.text;
                        PushBean.Co content = pushBean.co;
                        String contentType = content.ty;
                        // Foreground state picks the channel: a background app gets a
                        // notification, and a foreground app gets the dialog instead.
                        if (!CommonUtils.isInForeground((BaseApplication)context.getApplicationContext()))
                        {
                            Intent target = buildTargetIntent(context, type, content, contentType);
                            if (target != null)
                            {
                                // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending
                                // intent, so each new push overwrites the previous extras.
                                // Together with notification id 1, this leaves at most one push
                                // notification shown at a time.
                                PendingIntent resultPendingIntent = PendingIntent.getActivities(context, 0, buildBackStack(target, context), PendingIntent.FLAG_UPDATE_CURRENT);
                                Notification notification;
                                // From Lollipop on, a separate small icon is used, with the
                                // launcher icon as the large icon; older versions use the launcher
                                // icon as the small icon.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    notification = (new NotificationCompat.Builder(context)).setContentTitle(title).setContentText(text).setContentIntent(resultPendingIntent).setLargeIcon(BitmapFactory.decodeResource(ContextUtils.getAppContext().getResources(), R.mipmap.ic_launcher)).setSmallIcon(R.mipmap.ic_notification).build();
                                else
                                    notification = (new NotificationCompat.Builder(context)).setContentTitle(title).setContentText(text).setContentIntent(resultPendingIntent).setSmallIcon(R.mipmap.ic_launcher).build();
                                // Assignment replaces whatever flags the builder set with
                                // auto-cancel alone, so tapping the notification removes it.
                                notification.flags = Notification.FLAG_AUTO_CANCEL;
                                ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
                            }
                        } else
                        {
                            showPushDialog(context, title, text, type, content, contentType);
                        }
                    }
                }
                break;
        }
    }
}
