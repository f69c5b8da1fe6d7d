/*
 * Checks that picking a city in CityListActivity both saves it to PreferenceUtils and makes the
 * already-open MainActivity reload its home content for that city. The test waits for the default
 * city's course text first. It then opens the list from the city selector, taps the second of
 * three rows, and waits for the other city's course text to replace it.
 */
package com.valsazo;

import static com.valsazo.AppTestSupport.visibleTexts;
import static com.valsazo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.valsazo.activity.CityListActivity;
import com.valsazo.activity.MainActivity;
import com.valsazo.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J4: the city picked in the list is saved and the home page reloads for it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CityListTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStart();
    }

    @Test
    public void pickingACitySavesItAndReloadsTheHomePage() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home page is loaded before the city is changed, so the later wait observes a reload
        // and not the first load.
        waitFor(() -> visibleTexts(main.getWindow().getDecorView()).contains("少儿英语体验课"));

        main.findViewById(R.id.select_city_layout).performClick();
        CityListActivity cities = AppTestSupport.startNext(main, CityListActivity.class);
        final ListView list = (ListView) cities.findViewById(R.id.lv_city_list);
        // The list arrives asynchronously and must hold all three cities before a row index is
        // used.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // Position 1 is the second city. Its name and id 2 are written to preferences
        // synchronously, so they are checked straight after the click.
        shadowOf(list).performItemClick(1);
        assertEquals("上海", PreferenceUtils.getString("currentCity", ""));
        assertEquals("2", PreferenceUtils.getString("currentCityId", ""));
        // The list screen finishes itself on pick rather than waiting for the reload.
        assertTrue(cities.isFinishing());

        waitFor(() -> visibleTexts(main.getWindow().getDecorView()).contains("钢琴一对一"));
        assertEquals("上海", ((TextView) main.findViewById(R.id.city_text)).getText().toString());
    }
}
