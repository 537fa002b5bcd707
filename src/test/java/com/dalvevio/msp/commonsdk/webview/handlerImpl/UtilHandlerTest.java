/*
 * Checks the utility commands an H5 page sends through H5Page by observing what Android receives
 * in Robolectric: started activities and services, dialogs, files on external storage, results
 * from a stub contacts provider and simulated GPS locations. Most tests grant the runtime
 * permissions a command asks for before loading the page, so the command takes its main path
 * instead of a permission dialog. Asynchronous outcomes come back through awaitAnswer, or through
 * lastMessage after H5Page.idle.
 */
package com.dalvevio.msp.commonsdk.webview.handlerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.dalvevio.msp.commonsdk.R;
import android.os.Environment;

import com.dalvevio.msp.commonsdk.service.DownloadFileService;
import com.dalvevio.msp.commonsdk.webview.H5Page;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** The page's utility commands: notifications on, SMS and calls, file download, saving a video, picking a contact,
 * location. */
@RunWith(RobolectricTestRunner.class)
public class UtilHandlerTest {
    /**
     * The application of the current test: permissions are granted on it, and starts of activities
     * and services are read from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void answersWhetherNotificationsAreOn() throws Exception {
        H5Page page = H5Page.load("https://h5.example/util");
        // The shadow NotificationManager reports notifications as enabled at first, which gives
        // "1". Disabling them below must change the answer to "0", so the handler checks the
        // setting on each call.
        assertEquals("1", page.callJson("checkNotificationPermission", "").getString("state"));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(false);
        assertEquals("0", page.callJson("checkNotificationPermission", "").getString("state"));
    }

    @Test
    public void callSystemOpensTheMessagingAppOrDialsAfterConfirming() {
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE);
        H5Page page = H5Page.load("https://h5.example/util");
        // A null return means the command gives no synchronous answer; it acts only by starting
        // the messaging activity.
        assertNull(page.call("callSystem", "{\"system\":\"sms\",\"number\":\"13800000000\"}"));
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000000", sms.getDataString());

        // For "tel" the handler first shows a confirmation dialog with the number. The call starts
        // only after the positive button is clicked, which is why no activity start is recorded in
        // between.
        page.call("callSystem", "{\"system\":\"tel\",\"number\":\"95500\"}");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("95500", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        confirm.findViewById(R.id.tv_positive).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:95500", call.getDataString());
    }

    @Test
    public void downloadHandsTheFileToTheDownloadService() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        H5Page page = H5Page.load("https://h5.example/util");
        page.call("download", "{\"name\":\"条款.pdf\",\"url\":\"https://h5.example/terms.pdf\"}");
        // The download goes to a started service, not an activity, with the name and URL passed as
        // the extras "fileNameKey" and "urlKey".
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadFileService.class.getName(), download.getComponent().getClassName());
        assertEquals("条款.pdf", download.getStringExtra("fileNameKey"));
        assertEquals("https://h5.example/terms.pdf", download.getStringExtra("urlKey"));
    }

    @Test
    public void saveVideoStoresItUnderMoviesAndSaysSo() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        try (MockWebServer server = new MockWebServer()) {
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            // The body is exactly 8 bytes, so the file length asserted below shows the whole
            // download was written.
            server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'})));
            H5Page page = H5Page.load("https://h5.example/util");
            assertNull(page.call("saveVideo", "{\"videoUrl\":\"" + server.url("/v/1.mp4") + "\"}"));
            JSONObject answer = new JSONObject(page.awaitAnswer());
            assertEquals("1", answer.getString("code"));
            assertEquals("保存成功", answer.getString("tip"));
            // listFiles returns null when the folder was never created, so a failed save ends in
            // an exception here. The test reads the first entry as the saved video.
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "dalvevio");
            assertEquals(8, dir.listFiles()[0].length());
        }
    }

    /** The phone's contacts: one contact, 李四, with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true from onCreate reports the provider as loaded and ready.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                phones.addRow(new Object[]{"13900000000"});
                return phones;
            }
            MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME});
            contacts.addRow(new Object[]{"42", "李四"});
            return contacts;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: type lookup and the write methods report nothing done.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactListHandsThePickedContactToThePage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registering under ContactsContract.AUTHORITY routes the handler's contacts queries to
        // the stub above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        H5Page page = H5Page.load("https://h5.example/util");
        page.call("contactList", "");
        ShadowActivity host = shadowOf(page.activity());
        // The pick is started for a result from the page's own activity, so it is read from that
        // activity's shadow rather than from the application.
        Intent pick = host.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The returned URI ends in 42, which matches the stub's contact _ID, so the handler's
        // follow-up lookups resolve to 李四 and that contact's number.
        host.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "42")));
        // The picked contact reaches the page as a posted message. Idling runs it so lastMessage
        // can see it.
        H5Page.idle();
        // The message's "data" field is itself a JSON string, so it is parsed a second time to
        // reach "trigger" and the contact fields.
        JSONObject message = new JSONObject(page.lastMessage().getString("data"));
        assertEquals("contactList_selected", message.getString("trigger"));
        assertEquals("李四", message.getJSONObject("data").getString("name"));
        assertEquals("13900000000", message.getJSONObject("data").getString("phone"));
    }

    @Test
    public void getLocationAnswersTheFix() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // The GPS provider must be enabled for the simulated location below to be delivered.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // what the app does once the agent has accepted the privacy terms
        LocationClient.setAgreePrivacy(true);
        H5Page page = H5Page.load("https://h5.example/util");
        page.call("getLocation", "");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        // The location is simulated after getLocation has been called, so it reaches the listener
        // that the command registered.
        locations.simulateLocation(fix);
        JSONObject answer = new JSONObject(page.awaitAnswer());
        assertEquals(1, answer.getInt("state"));
        assertEquals(31.23, answer.getDouble("latitude"), 1e-9);
        assertEquals(121.47, answer.getDouble("longitude"), 1e-9);
    }
}
