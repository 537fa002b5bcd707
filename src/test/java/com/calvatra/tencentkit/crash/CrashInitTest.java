/*
 * Checks that CrashInit passes its third argument on as Bugly's crash-report user id, which the
 * test reads back from CrashReport.
 */
package com.calvatra.tencentkit.crash;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CrashInitTest {

    /** Crash reports are grouped by the signed-in user's phone number. */
    @Test
    public void crashReportingCarriesTheUsersPhone() {
        // Only the third argument is asserted here; what the second argument does is not checked
        // by this test.
        CrashInit.initCrash(RuntimeEnvironment.getApplication(), "0123456789", "13800138000");
        assertEquals("13800138000", CrashReport.getUserId());
    }
}
