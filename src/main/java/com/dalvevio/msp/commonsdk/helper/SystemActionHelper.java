/*
 * Wraps device actions behind runtime permission requests: picking a contact, calling a number and
 * texting a number. Each one asks the permission service first and shows a toast from a string
 * resource if the permission is denied. The class also reads a contact's name and first phone
 * number from a contact Uri and triggers a short vibration. It can also measure or clear the
 * cache, file and image directories together with the X5 WebView caches.
 */
package com.dalvevio.msp.commonsdk.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.ContactsContract;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.CommonDialog;
import com.dalvevio.msp.commonsdk.route.ARouteServiceCenter;
import com.calvatra.permission.callback.PermissionCallback;
import com.calvatra.permission.bean.Permission;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SystemActionHelper {

	public static void pickContact(FragmentActivity activity) {
		ARouteServiceCenter.getPermissionService()
				.requestReadContactsPermission(activity, activity.getString(R.string.request_read_contacts_permission_reason), new PermissionCallback() {
					@Override
					public void onRequestPermissionSuccess() {
						Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
						// The picked contact comes back to the activity's onActivityResult with
						// request code 103. Its data Uri is the kind of contact Uri that
						// getContactInfo reads.
						activity.startActivityForResult(intent, 103);
					}

					@Override
					public void onRequestPermissionFailure(List<Permission> deniedList) {
						ToastUtils.showShort(activity.getString(R.string.request_read_contacts_permission_fail));
					}
				});
	}

	public static void callPhone(FragmentActivity activity, final String phone) {
		ARouteServiceCenter.getPermissionService()
				.requestCallPhonePermission(activity, activity.getString(R.string.request_call_phone_permission_reason), new PermissionCallback() {
					@Override
					public void onRequestPermissionSuccess() {
						// Even with the permission granted, the call is placed only after the user
						// taps the positive button in this confirmation dialog.
						new CommonDialog.Builder(activity)
								.setTitle(activity.getString(R.string.title_call_phone))
								.setMessage(phone)
								.setNegativeButton(activity.getString(R.string.cancel), (di, i) -> {
									di.dismiss();
								})
								.setPositiveButton(activity.getString(R.string.call_phone), (di, i) -> {
									di.dismiss();
									// ACTION_CALL dials at once, without the dialer's own
									// confirmation, which is why CALL_PHONE permission is
									// requested before it.
									Intent intent = new Intent(Intent.ACTION_CALL);
									Uri data = Uri.parse("tel:" + phone);
									intent.setData(data);
									activity.startActivity(intent);
								})
								.create()
								.show();
					}

					@Override
					public void onRequestPermissionFailure(List<Permission> deniedList) {
						ToastUtils.showShort(activity.getString(R.string.request_call_phone_permission_fail));
					}
				});
	}

	public static void sendSms(FragmentActivity activity, final String phone) {
		ARouteServiceCenter.getPermissionService()
				.requestSendSmsPermission(activity, activity.getString(R.string.request_send_sms_permission_reason), new PermissionCallback() {
					@Override
					public void onRequestPermissionSuccess() {
						// The smsto: Uri opens a messaging app with the recipient filled in. This
						// code does not send the message itself.
						Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
						activity.startActivity(it);
					}

					@Override
					public void onRequestPermissionFailure(List<Permission> deniedList) {
						ToastUtils.showShort(activity.getString(R.string.request_send_sms_permission_fail));
					}
				});
	}

	public static String[] getContactInfo(Context context, Uri contactUri) {
		// On success the array holds the display name at index 0 and a phone number at index 1.
		String[] result = new String[2];
		final ContentResolver reContentResolverol = context.getContentResolver();
		// If this query gives no cursor, the method returns null instead of an array.
		Cursor contactRef = reContentResolverol.query(contactUri, null, null, null, null);
		if (contactRef != null) {
			contactRef.moveToFirst();
			String name = contactRef.getString(contactRef.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			// 取得联系人id
			String contactId = contactRef.getString(contactRef.getColumnIndex(ContactsContract.Contacts._ID));
			// 再根据contact_Id查询处phone contact
			Cursor phoneCursor = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
			// The phone number stays null when the phone query gives no cursor or no rows. Only
			// the first phone row is read.
			String phone = null;
			if (phoneCursor != null) {
				if (phoneCursor.moveToFirst()) {
					//取得电话号码
					phone = phoneCursor.getString(phoneCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				}
				phoneCursor.close();
			}

			// Both cursors are closed before returning, and the phone cursor is closed before the
			// contact cursor.
			contactRef.close();

			result[0] = name;
			result[1] = phone;
			return result;
		}

		return null;
	}

	public static void vibrate(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			if (vibrator.hasVibrator()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// The vibration is a single 50 ms pulse. API 26 and up use VibrationEffect at
					// default amplitude, and older versions use the plain duration overload.
					vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
				} else {
					vibrator.vibrate(50);
				}
			}
		}
	}

	public static String getCacheSize(Context context) {
		List<String> filepathList = new ArrayList<>();
		// These are the same three directories that clearCache empties, so the size shown matches
		// what clearing would remove.
		String cacheDir = FileHelper.getCacheDir(context, null).getAbsolutePath();
		String fileDir = FileHelper.getFileDirPath(context);
		String imageDir = FileHelper.getImageDirPath(context);
		filepathList.add(cacheDir);
		filepathList.add(fileDir);
		filepathList.add(imageDir);

		long totalSize = 0L;
		for (String filePath : filepathList) {
			// FileUtils.getLength adds up the sizes of the files under each path. The three
			// results are summed into one byte count.
			totalSize += FileUtils.getLength(filePath);
		}

		return formatSize(totalSize);
	}

	private static String formatSize(long v) {
		// A negative total returns this text instead of a size.
		if (v < 0) {
			return "shouldn't be less than zero!";
		} else if (v < 1024) {
			return String.format(Locale.getDefault(), "%.2fB", (double) v);
		} else if (v < (1 << 20)) {
			return String.format(Locale.getDefault(), "%.2fKB", (double) v / (1 << 10));
		} else if (v < (1 << 30)) {
			return String.format(Locale.getDefault(), "%.2fMB", (double) v / (1 << 20));
		} else {
			return String.format(Locale.getDefault(), "%.2fGB", (double) v / (1 << 30));
		}
	}

	public static void clearCache(Context context) {
		try {
			// The X5 WebView caches and the two WebView databases are cleared first. Any exception
			// stops the remaining steps and is only printed.
			QbSdk.clearAllWebViewCache(context.getApplicationContext(), true);
			context.getApplicationContext().deleteDatabase("webview.db");
			context.getApplicationContext().deleteDatabase("webviewCache.db");

			List<String> filepathList = new ArrayList<>();
			String cacheDir = FileHelper.getCacheDir(context, null).getAbsolutePath();
			String fileDir = FileHelper.getFileDirPath(context);
			String imageDir = FileHelper.getImageDirPath(context);
			filepathList.add(cacheDir);
			filepathList.add(fileDir);
			filepathList.add(imageDir);

			for (String filePath : filepathList) {
				// deleteAllInDir removes the contents of each directory and keeps the directory
				// itself.
				FileUtils.deleteAllInDir(filePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
