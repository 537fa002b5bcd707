// Stand-in for the Megvii ID card quality SDK (not served): its licence cache, filled only by a granted licence.
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

/**
 * Keeps the ID card quality licence. A licence is usable only once the licence server has granted
 * one; the licence server's stand-in never does, so nothing is ever cached.
 */
public class IDCardQualityLicenseManager implements ILicenseManager {
    private final Context context;

    public IDCardQualityLicenseManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Seconds the cached licence stays valid; 0 or less when there is none. */
    public long checkCachedLicense() {
        return 0;
    }

    @Override
    public String getContext(String uuid) {
        return context.getPackageName() + ":" + uuid;
    }
}
