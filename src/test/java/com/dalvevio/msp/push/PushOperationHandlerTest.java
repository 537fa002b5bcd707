package com.dalvevio.msp.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushMessage;

@RunWith(RobolectricTestRunner.class)
public class PushOperationHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PushOperationHandler handler = PushOperationHandler.getInstance();

    private void result(int sequence, int code) {
        handler.onAliasOperatorResult(app, new JPushMessage(sequence, code, "A001"));
        ShadowLooper.idleMainLooper(PushOperationHandler.RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aliasTimeoutIsSentAgainButSuccessOrAnOlderResultIsNot() {
        handler.setAlias(app, "A001");
        int first = handler.sequence;

        result(first, PushOperationHandler.ERROR_TIMEOUT);
        assertEquals(first + 1, handler.sequence); // sent again, under a new sequence

        result(first, PushOperationHandler.ERROR_BUSY); // the retry has a newer sequence
        assertEquals(first + 1, handler.sequence);

        result(handler.sequence, 0);
        result(handler.sequence, PushOperationHandler.ERROR_TIMEOUT); // already done
        assertEquals(first + 1, handler.sequence);
    }
}
