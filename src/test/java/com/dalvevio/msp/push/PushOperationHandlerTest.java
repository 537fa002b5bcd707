package com.dalvevio.msp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

@RunWith(RobolectricTestRunner.class)
public class PushOperationHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PushOperationHandler handler = PushOperationHandler.getInstance();

    private void result(int sequence, int code) {
        handler.onAliasOperatorResult(app, new JPushMessage(sequence, code, "A001"));
        JPushInterface.deleteAlias(app, 0); // forget what the SDK was told, to see whether it is told again
        ShadowLooper.idleMainLooper(PushOperationHandler.RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aliasTimeoutIsSentAgainButSuccessOrAnOlderResultIsNot() {
        handler.setAlias(app, "A001");
        int first = handler.sequence;

        result(first, PushOperationHandler.ERROR_TIMEOUT);
        assertEquals("A001", JPushInterface.getAlias());

        result(first, PushOperationHandler.ERROR_BUSY); // the retry has a newer sequence
        assertNull(JPushInterface.getAlias());

        result(handler.sequence, 0);
        result(handler.sequence, PushOperationHandler.ERROR_TIMEOUT); // already done
        assertNull(JPushInterface.getAlias());
    }
}
