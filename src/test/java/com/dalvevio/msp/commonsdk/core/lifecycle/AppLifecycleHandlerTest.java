/*
 * Calls AppLifecycleHandler.onCreate on the test application and checks that ARouter now resolves
 * its own autowired service path to an AutowiredService provider.
 */
package com.dalvevio.msp.commonsdk.core.lifecycle;

import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.facade.service.AutowiredService;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleHandlerTest {

    @Test
    public void onCreateStartsTheRouterWithItsRouteTables() {
        // The handler gets the Robolectric application the test runs with.
        new AppLifecycleHandler().onCreate(RuntimeEnvironment.getApplication());
        // The router's own provider is found only through the route tables it loaded.
        assertTrue(ARouter.getInstance().build("/arouter/service/autowired").navigation() instanceof AutowiredService);
    }
}
