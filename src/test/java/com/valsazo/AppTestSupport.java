/*
 * Shared helpers for driving the app under Robolectric against a stub HTTP server. They reset
 * static state between tests, hold or cancel Volley requests, talk to the stub server directly
 * over HttpURLConnection, and step the main looper until a condition holds. Replies arrive from
 * other threads and are delivered on the main looper, so any action that sends a request must be
 * followed by waitFor before its effects are checked.
 */
package com.valsazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valsazo.activity.LoginActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

/** Helpers for the tests: the app's replies come from the stub server on other threads. */
public final class AppTestSupport {

    /** The password of each member that newMember registers. */
    public static final String NEW_MEMBER_PASSWORD = "abcd1234";


    /**
     * Only static helpers; there are no instances.
     */
    private AppTestSupport() {
    }

    /**
     * Robolectric keeps the app's static fields from test to test in one JVM; a real start has
     * them fresh. Puts back the ones that hold a context or the state of a run.
     */
    public static void freshStart() throws Exception {
        set(com.valsazo.util.PreferenceUtils.class, "prefs", null);
        set(com.valsazo.application.BaseApplication.class, "locationClient", null);
        set(com.valsazo.service.LocationService.class, "locatedCity", "");
        set(com.valsazo.service.LocationService.class, "locationDone", false);
        set(com.valsazo.service.LocationService.class, "cityListLoaded", false);
        set(com.valsazo.service.LocationService.class, "serviceRunning", true);
        set(com.valsazo.util.ToastUtils.class, "toast", null);
        set(com.valsazo.util.ToastUtils.class, "centeredToast", null);
        set(LoginActivity.class, "instance", null);
        set(com.umeng.update.UmengUpdateAgent.class, "listener", null);
        // Receivers of past screens would hear broadcasts.
        set(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
    }

    /**
     * Before each test (LateRepliesPlugin): the replies and images that the test before asked for
     * are cancelled, so that none reaches its screens. Volley's queue would also keep such a
     * request as in flight and hold back later requests to its URL.
     */
    static void cancelLateReplies() throws Exception {
        // The singleton field is read directly rather than through getInstance, so the null check
        // below can tell whether a manager exists at all.
        java.lang.reflect.Field volley = com.valsazo.net.VolleyManager.class.getDeclaredField("_instance");
        volley.setAccessible(true);
        com.valsazo.net.VolleyManager manager = (com.valsazo.net.VolleyManager) volley.get(null);
        if (manager != null) {
            com.android.volley.RequestQueue queue = manager.getRequestQueue();
            // The filter accepts every request, so all are cancelled; stop then ends the queue's
            // cache and network dispatchers.
            queue.cancelAll(request -> true);
            queue.stop();
        }
        // Cleared even when it was already null, so the stopped manager is no longer held in the
        // static field.
        volley.set(null, null);
        com.nostra13.universalimageloader.core.ImageLoader images = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // The loader may never have been set up in this run, so stop is only called on an
        // initialised one.
        if (images.isInited()) {
            images.stop();
        }
    }

    private static com.android.volley.RequestQueue queue() {
        // The queue is looked up again on every call, so it follows a manager that was replaced
        // between tests.
        return com.valsazo.net.VolleyManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getRequestQueue();
    }

    /** Holds the app's requests unsent until releaseReplies, so that a test acts before their replies. */
    public static void holdReplies() {
        // While stopped, added requests wait unsent; each call must be paired with releaseReplies
        // or later waits in the test will time out.
        queue().stop();
    }

    public static void releaseReplies() {
        queue().start();
    }

    /** Sends the screen's request by the action, then leaves the screen before its reply is in. */
    public static void leaveBeforeTheReply(org.robolectric.android.controller.ActivityController<?> screen, Runnable action,
            String path) throws Exception {
        // Order matters: the queue is held before the action so the reply cannot arrive before the
        // screen is destroyed. After release, waitFor spins until no request to the path remains,
        // so the late reply has been delivered or dropped by the time this returns.
        holdReplies();
        action.run();
        screen.pause().stop().destroy();
        releaseReplies();
        waitFor(() -> !inFlight(path));
    }

    /** Whether a request to the path is still queued, in flight or waiting for its reply's delivery. */
    public static boolean inFlight(String path) {
        java.util.concurrent.atomic.AtomicBoolean found = new java.util.concurrent.atomic.AtomicBoolean();
        // cancelAll with a filter that always returns false visits every current request without
        // cancelling any, which turns it into a read-only scan; the match is a substring of the
        // URL.
        queue().cancelAll(request -> {
            if (request.getUrl().contains(path)) {
                found.set(true);
            }
            return false;
        });
        return found.get();
    }

    /**
     * A phone number that no member of this run has. The count is kept in the system properties,
     * which every Robolectric sandbox of the run shares (a static field is one a sandbox).
     */
    public static String newPhone() {
        // computeIfAbsent on the shared Properties table adds the counter only once;
        // incrementAndGet then makes every call unique, the first giving 13900000001.
        AtomicLong next = (AtomicLong) System.getProperties().computeIfAbsent("valsazo.test.nextPhone",
                key -> new AtomicLong(13900000000L));
        return String.valueOf(next.incrementAndGet());
    }

    /** The SMS code that the stub server last sent to the phone, from its log. */
    public static String smsCode(String phone) throws Exception {
        String code = null;
        List<String> lines = Files.readAllLines(Paths.get("target", "stub-server.log"), StandardCharsets.UTF_8);
        for (String line : lines) {
            if (line.startsWith("SMS " + phone + " ")) {
                // The code keeps being overwritten, so the last matching line wins; it is the text
                // after the line's last space, so "SMS 13900000001 sent 4821" gives "4821".
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /**
     * Registers a member of the test's own straight with the stub server, as the register screen
     * does, and gives its phone; its password is NEW_MEMBER_PASSWORD.
     */
    public static String newMember() throws Exception {
        String phone = newPhone();
        // A code is requested first, so the log holds one for this phone before registering.
        post("https://api.tutorhub.example/app/account/member/sendSMS.jspa", new JSONObject().put("userName", phone));
        JSONObject reply = post("https://api.tutorhub.example/app/account/member/registyMember.jspa", new JSONObject()
                .put("userName", phone).put("passwd", NEW_MEMBER_PASSWORD).put("phoneCode", smsCode(phone)));
        // A non-zero status fails the calling test, with the whole reply as the message.
        if (reply.getInt("status") != 0) {
            throw new AssertionError(reply.toString());
        }
        return phone;
    }

    /** Posts an anonymous envelope with the data to the stub server and gives its reply. */
    public static JSONObject post(String url, JSONObject data) throws Exception {
        // The data goes nested under "data" and is serialised into one string, which postParam
        // form-encodes.
        return postParam(url, new JSONObject().put("memberId", "0").put("data", data).toString());
    }

    /** Posts the data in the app's own envelope (the logged-in member's) and gives the reply. */
    public static JSONObject postAsApp(String url, JSONObject data) throws Exception {
        // Relies on the app's RequestParamsBuilder, and only the map's "param" entry becomes the
        // body.
        return postParam(url, com.valsazo.util.RequestParamsBuilder.buildRequestParams(data).get("param"));
    }

    private static JSONObject postParam(String url, String param) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes HttpURLConnection send a POST with the body written below.
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // The body is a single form field, param, holding the URL-encoded JSON text.
            out.write(("param=" + URLEncoder.encode(param, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // An error status makes getInputStream throw, so the caller fails with an IOException
        // instead of getting a reply.
        try (java.io.InputStream in = http.getInputStream()) {
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
    }

    public static byte[] readAll(java.io.InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1 at end of stream; the 4096-byte buffer caps one chunk, not
        // the total size.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Logs in through LoginActivity, started with the intent its caller built. */
    public static LoginActivity login(Intent intent, String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.input_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        // Returns only once the activity finishes, which a wrong login never does, so a failed
        // login ends in the 15 s timeout.
        waitFor(login::isFinishing);
        return login;
    }

    /** Logs in through LoginActivity as the member. */
    public static void login(String phone, String password) throws Exception {
        login(new Intent(), phone, password);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on that class itself, and set(null, ...)
        // requires the field to be static.
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper, its clock going on with the real one, until the condition holds
     * (replies are delivered on it), at most 15 s.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is counted from the first check, and it is tested only after the condition
        // has failed.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The sleep lets network and server threads progress in real time, while idleFor moves
            // the paused looper clock on by the same 20 ms and runs whatever is due, so delayed
            // posts keep pace with the wall clock.
            Thread.sleep(20);
            idleFor(20);
        }
        // A final idle runs tasks posted just as the condition became true, so the caller sees
        // their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on, as the splash and delayed tasks need. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that the given one started, as Android would. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // A null intent, when nothing was started, or an intent for another class fails with the
        // intent in the message.
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The texts shown on the activity's screen, one per line. */
    public static String screen(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** A network error on the fragment's request to the url, then a tap on the retry its error view offers. */
    public static void retryAfterNetworkError(android.support.v4.app.Fragment fragment, String url) {
        ((com.valsazo.fragment.BaseFragment) fragment).getErrorListener(url).onErrorResponse(new com.android.volley.VolleyError("offline"));
        // The fragment's own error view follows its content.
        ((ViewGroup) fragment.getView()).getChildAt(1).findViewById(R.id.empty_retry).performClick();
    }

    /** The view of the list's row at shown, recycled as the list does to show the row at position. */
    public static View recycled(android.widget.AbsListView list, int shown, int position) {
        // Example: recycled(list, 0, 5) first builds row 0 with no convertView, then hands that
        // view to getView for row 5, as a scrolling list reuses rows, which exposes any state left
        // over from row 0.
        return list.getAdapter().getView(position, list.getAdapter().getView(shown, null, list), list);
    }

    /** Taps the row of the list, as a finger does. */
    public static void tapRow(android.widget.AbsListView list, int position) {
        android.widget.ListAdapter adapter = list.getAdapter();
        // The row view is built fresh by the adapter rather than taken from the screen, and it is
        // passed with the adapter's id, so item listeners get what a real tap gives them.
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
    }

    /** The texts shown on screen, one per line. */
    public static String visibleTexts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // isShown also checks the ancestors, and a view that is not shown is skipped together with
        // its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // EditText is a TextView, so typed text counts too; views with empty text add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so the lines follow the layout's order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
