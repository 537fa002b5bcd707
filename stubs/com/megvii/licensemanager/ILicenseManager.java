// Stand-in for the Megvii licence manager SDK (not served): what a licence can be asked for and stored into.
package com.megvii.licensemanager;

public interface ILicenseManager {
    /** The request context the licence server needs for this device. */
    String getContext(String uuid);
}
