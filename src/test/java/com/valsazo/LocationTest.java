/*
 * Starts LocationService directly under Robolectric and checks what it stores through
 * PreferenceUtils and the dialog it ends with. Each test stages, or leaves out, a last known GPS
 * location and the geocoder's answer. runService then starts the service, runs the looper and
 * returns the latest dialog. Its confirm button is clicked last.
 */
package com.valsazo;

import static com.valsazo.AppTestSupport.idleFor;
import static com.valsazo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.valsazo.application.BaseApplication;
import com.valsazo.service.LocationService;
import com.valsazo.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

/** J3: the location service at start saves the fix, matches the city list and offers to switch. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStart();
        app = RuntimeEnvironment.getApplication();
        // Both permissions are granted for every test, so neither test covers a refusal.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private Dialog runService() throws Exception {
        // One create and one start command, with flags 0 and start id 1.
        Robolectric.buildService(LocationService.class, new Intent(app, LocationService.class))
                .create().startCommand(0, 1);
        idleFor(1500);
        // Both tests expect the service to end with a dialog; polling covers work still running
        // after the 1500 ms idle.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aFixInAnotherCityIsSavedAndSwitchedToOnConfirm() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The shadow manager returns this as the last known GPS location, the only location either
        // test stages.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality("上海市");
        // The location client's own geocoder answers with the city.
        Field geocoder = AMapLocationClient.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        // Any reverse lookup on the client's geocoder now answers with the single Shanghai
        // address, whatever coordinates are asked.
        shadowOf((Geocoder) geocoder.get(BaseApplication.getLocationClient()))
                .setFromLocation(Collections.singletonList(address));

        Dialog dialog = runService();
        assertEquals("31.23", PreferenceUtils.getString("lat", ""));
        assertEquals("121.47", PreferenceUtils.getString("lon", ""));
        assertEquals("上海市", PreferenceUtils.getString("currentLocatedCity", ""));
        // 1 marks success and -1 failure; the default 0 matches neither, so a pass shows the
        // service wrote a value.
        assertEquals(1, PreferenceUtils.getInt("locateState", 0));
        // Matching 上海市 against the city list gives id 2; the dialog text below shows it differs
        // from the current city.
        assertEquals("2", PreferenceUtils.getString("currentLocatedCityId", ""));
        assertEquals("当前城市与定位城市不符，是否切换城市？",
                ((TextView) dialog.getWindow().findViewById(0x7f0c0116)).getText().toString());

        dialog.getWindow().findViewById(0x7f0c0118).performClick();
        // Confirming stores the list's name 上海 rather than the geocoded 上海市, with the same id 2.
        assertEquals("上海", PreferenceUtils.getString("currentCity", ""));
        assertEquals("2", PreferenceUtils.getString("currentCityId", ""));
    }

    @Test
    public void noFixAsksToTurnOnLocation() throws Exception {
        Dialog dialog = runService();
        // With no staged location the service records -1 and still shows a dialog, whose confirm
        // opens the location source settings.
        assertEquals(-1, PreferenceUtils.getInt("locateState", 0));
        dialog.getWindow().findViewById(0x7f0c0118).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }
}
