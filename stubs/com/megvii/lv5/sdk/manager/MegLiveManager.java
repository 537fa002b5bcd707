// Stand-in for the Megvii MegLive SDK (not served): its licence check, answered by the licence server's stand-in, which always refuses.
package com.megvii.lv5.sdk.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Before any capture the SDK checks its licence for the biz token with the licence server. No
 * licence server is reachable from this build, so the check is always refused: the pre-detect step
 * ends with a refusal and no liveness capture ever starts.
 */
public class MegLiveManager {
    /** Pre-detect end when the licence server refuses. */
    public static final int LICENSE_REFUSED = 1001;

    private static final MegLiveManager INSTANCE = new MegLiveManager();

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    public void startDetect(Activity activity, MegLiveDetectConfig config, MegLiveDetectListener listener) {
        String message = config.getBizToken() == null ? "biz token missing" : "licence refused";
        new Handler(Looper.getMainLooper()).post(() -> listener.onPreDetectFinish(LICENSE_REFUSED, message));
    }
}
