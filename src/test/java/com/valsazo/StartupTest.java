/*
 * Checks the launch flow with Robolectric. On a first open the splash hands over to the three-page
 * guide, and on later opens it goes straight to the home screen. Back on the splash cancels its
 * delayed hand-off, a stored session the server rejects is wiped, and the home screen needs two
 * back presses to close. Each test begins with AppTestSupport.freshStart. The later-opens test
 * relies on its own first launch, within the same test, leaving the record that makes the second
 * splash skip the guide.
 */
package com.valsazo;

import static com.valsazo.AppTestSupport.idleFor;
import static com.valsazo.AppTestSupport.startNext;
import static com.valsazo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.valsazo.activity.GuideActivity;
import com.valsazo.activity.MainActivity;
import com.valsazo.activity.WelcomeActivity;
import com.valsazo.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J1 splash and guide, J2 the stored session checked at start, J7 leaving with back twice. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStart();
    }

    @Test
    public void firstOpenShowsTheGuideThenMain() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idleFor(2000);
        GuideActivity guide = startNext(welcome, GuideActivity.class);
        // The splash finishes itself as it hands over, so back from the guide cannot return to it.
        assertTrue(welcome.isFinishing());

        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        View enter = guide.findViewById(R.id.enter);
        View start = guide.findViewById(R.id.start);
        // Before the last page only the enter button shows; start appears once the pager reaches
        // index 2, the third of its three pages.
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertEquals(View.GONE, start.getVisibility());

        pager.setCurrentItem(2);
        // The idle lets the pager's page-change handling run before the start button's visibility
        // is read.
        idleFor(500);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        startNext(guide, MainActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void backOnTheSplashLeavesWithoutOpeningTheNextScreen() {
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        splash.get().onBackPressed();
        // The splash is destroyed well inside the 2000 ms wait, so its pending hand-off must be
        // dropped and no next activity recorded.
        splash.pause().stop().destroy();
        idleFor(2000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void laterOpensGoStraightToMainAndEnterSkipsTheGuide() {
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idleFor(2000);
        GuideActivity guide = startNext(first, GuideActivity.class);
        guide.findViewById(R.id.enter).performClick();
        startNext(guide, MainActivity.class);

        // This second splash comes after the guide has been passed once, so it must open the home
        // screen directly, with no guide in between.
        WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idleFor(2000);
        startNext(second, MainActivity.class);
    }

    @Test
    public void aSessionTheServerNoLongerKnowsIsCleared() throws Exception {
        PreferenceUtils.putString("memberId", "10001");
        PreferenceUtils.putString("signCode", "expired-sign-code");
        PreferenceUtils.putString("sign", "expired-sign");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The session check answers asynchronously, so the test polls until memberId is empty
        // before reading the other two keys, which must be emptied as well.
        waitFor(() -> PreferenceUtils.getString("memberId", "").isEmpty());
        assertEquals("", PreferenceUtils.getString("signCode", ""));
        assertEquals("", PreferenceUtils.getString("sign", ""));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only shows the warning toast and leaves the activity open. The second
        // press comes at once, well inside the two-second window, so it finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
