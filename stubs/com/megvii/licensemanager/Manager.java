// Stand-in for the Megvii licence manager SDK (not served): the licence server's stand-in, which always refuses.
package com.megvii.licensemanager;

import android.content.Context;

/**
 * Fetches a licence from the licence server for the registered manager. No licence server is
 * reachable from this build: every request is refused, so no licence is ever handed to the
 * manager and its cache stays empty.
 */
public class Manager {
    private final Context context;
    private final boolean debug;
    private ILicenseManager licenseManager;

    public Manager(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
    }

    public void registerLicenseManager(ILicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }

    /** Asks the server for a licence for the given request context; the answer is always a refusal. */
    public boolean takeLicenseFromNetwork(String requestContext) {
        if (licenseManager == null || requestContext == null) {
            throw new IllegalStateException("no licence manager registered");
        }
        return false;
    }
}
