/*
 * Checks that the title bar's back arrow finishes each screen that shows it. Two activities are
 * built with the extras their usual callers pass. The password fragment's arrow must finish the
 * account settings activity that hosts it. tapArrow asserts the screen is open before the tap, so
 * a screen that closed itself during setup fails there and does not pass by accident.
 */
package com.valsazo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.valsazo.activity.AuditionBookingActivity;
import com.valsazo.activity.MineAccountSettingActivity;
import com.valsazo.activity.MineMyOrderActivity;
import com.valsazo.fragment.PasswordFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The title bar's arrow (iv_top_back, as setupTitleBar wires it) closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarBackTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStart();
    }

    private static void tapArrow(Activity screen) {
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.iv_top_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void arrowClosesTheAuditionListAndTheOrderList() {
        // As AuditionTypeClickListener starts it: its case reads the action before finishing.
        Intent audition = new Intent(RuntimeEnvironment.getApplication(), AuditionBookingActivity.class);
        audition.putExtra("vcode", "A001");
        audition.putExtra("action", "actionAudition");
        tapArrow(Robolectric.buildActivity(AuditionBookingActivity.class, audition).setup().get());

        // As MainActivity starts it for "all orders".
        Intent orders = new Intent(RuntimeEnvironment.getApplication(), MineMyOrderActivity.class);
        orders.putExtra("orderState", "20");
        tapArrow(Robolectric.buildActivity(MineMyOrderActivity.class, orders).setup().get());

        // The password page, opened over the account settings.
        MineAccountSettingActivity account = Robolectric.buildActivity(MineAccountSettingActivity.class).setup().get();
        account.findViewById(R.id.password_layout).performClick();
        // The idle lets the fragment transaction commit, so findFragmentByTag can find the
        // password fragment.
        AppTestSupport.idleFor(100);
        // The arrow sits in the fragment's own view, but it finishes the host activity, which is
        // why the host is checked.
        account.getSupportFragmentManager().findFragmentByTag(PasswordFragment.class.getName()).getView().findViewById(R.id.iv_top_back).performClick();
        assertTrue(account.isFinishing());
    }
}
