/*
 * Returns an ID for the device: a UUID derived from the Android ID when there is one, and
 * otherwise a random UUID that is created once and stored in preferences under "UUID", so later
 * calls return the same value.
 */
package com.dalvevio.msp.commonsdk.helper;

import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.dalvevio.msp.commonsdk.preference.PreferenceHelper;

import java.util.UUID;

public class DeviceIdHelper {

	public static String getDeviceId() {
		String hardwareUuid = getHardwareUuid();
		return TextUtils.isEmpty(hardwareUuid) ? getStoredUuid() : hardwareUuid;
	}

	private static String getStoredUuid() {
		String storeUuid = PreferenceHelper.getInstance().getString("UUID");
		if (TextUtils.isEmpty(storeUuid)) {
			storeUuid = UUID.randomUUID().toString();
			PreferenceHelper.getInstance().putString("UUID", storeUuid);
		}
		return storeUuid;
	}

	private static String getHardwareUuid() {
		String id = com.blankj.utilcode.util.DeviceUtils.getAndroidID();
		if (TextUtils.isEmpty(id)) {
			return "";
		}
		// Both halves of the UUID come from the same 32-bit hash, with the second half shifted
		// into its upper bits, so the same Android ID gives the same UUID on every call.
		return new UUID(id.hashCode(), ((long) id.hashCode() << 32L)).toString();
	}
}
