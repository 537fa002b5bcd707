/*
 * Feeds simulated GPS fixes to BdLocationManager through Robolectric's location manager and
 * records what its callback reports, as "state:locType:lat,lng" strings. Setup grants both
 * location permissions, enables the GPS provider and accepts the location SDK's privacy terms
 * before any start. The tests cover once mode against continuous mode, switched through
 * LocationPrefs, and a repeated start in continuous mode.
 */
package com.calvatra.bdlocation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.LocationClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BdLocationManagerTest {

    private final List<String> fixes = new ArrayList<>();
    private Application app;
    private ShadowLocationManager locations;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Given in setup, ahead of every start.
        LocationClient.setAgreePrivacy(true);
    }

    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        locations.simulateLocation(location);
        // Runs the main looper so that callbacks posted for the simulated fix are delivered before
        // the next line.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        BdLocationManager.getInstance().startLocation(new BdLocationManager.LocationCallback() {
            @Override
            public void locationSuccess(LocationResult result) {
                // State 1, type 61 and 31.23,121.47 give "1:61:31.23,121.47"; doubles print by
                // Java's rules, so 39.90 becomes 39.9.
                fixes.add(result.getState() + ":" + result.getLocType() + ":" + result.getLatitude() + "," + result.getLongitude());
            }

            @Override
            public void locationFailure(int errorCode) {
                fixes.add("failure:" + errorCode);
            }
        });
    }

    /** Once (the saved default) reports the first GPS fix only; continuous reports every fix. */
    @Test
    public void locateOnceThenContinuously() {
        start();
        fix(31.23, 121.47);
        fix(31.24, 121.48);
        // Once mode reports only the first fix; the second one is dropped.
        assertEquals(List.of("1:61:31.23,121.47"), fixes);

        fixes.clear();
        // Switches the saved mode to continuous for the next start.
        LocationPrefs.setOnceLocation(app, false);
        start();
        fix(39.90, 116.40);
        fix(39.91, 116.41);
        assertEquals(List.of("1:61:39.9,116.4", "1:61:39.91,116.41"), fixes);
    }

    /** A second request in continuous mode replaces the first one: each fix is reported once. */
    @Test
    public void aSecondRequestReportsEachFixOnce() {
        LocationPrefs.setOnceLocation(app, false);
        start();
        // Two starts before any fix; one fix must still produce one entry, not two.
        start();
        fix(31.23, 121.47);
        assertEquals(List.of("1:61:31.23,121.47"), fixes);
    }
}
