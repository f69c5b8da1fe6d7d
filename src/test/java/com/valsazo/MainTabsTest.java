/*
 * Opens MainActivity against the stub server and checks each of its four tabs: the home content,
 * the audition type list, the login gate on the course tab and the visitor view of the mine tab.
 * Replies arrive asynchronously, so checks poll with waitFor over the visible texts instead of
 * asserting once.
 */
package com.valsazo;

import static com.valsazo.AppTestSupport.visibleTexts;
import static com.valsazo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.valsazo.activity.LoginActivity;
import com.valsazo.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** MainActivity's four tabs, each opening its screen with the stub server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MainTabsTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStart();
        // setup() takes the activity through create, start and resume, so it is visible and laid
        // out before a test clicks a tab.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String screen() {
        // Text gathered by visibleTexts from the whole decor view, so content of whichever tab is
        // showing can be matched.
        return visibleTexts(main.getWindow().getDecorView());
    }

    @Test
    public void homeShowsTheBannerCategoriesAndGoodsOfTheCity() throws Exception {
        // Waiting on one goods name shows the home reply has been drawn; the city, categories and
        // other goods are then checked in one pass.
        waitFor(() -> screen().contains("少儿英语体验课"));
        String screen = screen();
        assertTrue(screen, screen.contains("北京"));
        assertTrue(screen, screen.contains("英语") && screen.contains("美术") && screen.contains("全部"));
        assertTrue(screen, screen.contains("创意绘画启蒙"));
        ViewPager banner = (ViewPager) main.findViewById(R.id.ad_view);
        // The banner adapter holds exactly the stub's two entries.
        assertEquals(2, banner.getAdapter().getCount());
    }

    @Test
    public void auditionTabListsTheAuditionTypes() throws Exception {
        main.findViewById(R.id.tabCategory).performClick();
        waitFor(() -> {
            ListView types = (ListView) main.findViewById(R.id.lv_audition_expert_teacher);
            // The list may not exist or have an adapter until the tab's screen and its reply are
            // in, hence the null checks before counting three types.
            return types != null && types.isShown() && types.getAdapter() != null
                    && types.getAdapter().getCount() == 3;
        });
    }

    @Test
    public void courseTabAsksForLoginFirst() {
        main.findViewById(R.id.tabCart).performClick();
        // A visitor tapping the course tab gets LoginActivity started for result with request code
        // 1001, and the course fragment is never added.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1001, login.requestCode);
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag(
                "com.valsazo.fragment.CourseListFragment"));
    }

    @Test
    public void mineTabOffersLoginToAVisitor() throws Exception {
        main.findViewById(R.id.tabMine).performClick();
        // The server's reply for a visitor (memberId "0") puts the login button in place of the name.
        waitFor(() -> {
            View name = main.findViewById(R.id.name_text);
            return name != null && name.getVisibility() == View.GONE;
        });
        assertTrue(main.findViewById(R.id.login_button).isShown());
    }
}
