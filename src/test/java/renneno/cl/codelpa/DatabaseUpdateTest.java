/*
 * Runs the database update screen end to end. serve starts stubs/UpdateServer.java as a separate
 * Java process that offers a database file under a version number and prints its address, which
 * goes into the codelpa.web_api system property. nextDatabase makes that file from the installed
 * database with one extra colour, so a replaced database can be told apart by that colour.
 * updateScreen, update and download take the screen through its permissions, its two Update taps
 * and the download Android would run, and the Downloads provider hands the file to
 * DownloadManager.openDownloadedFile. stopServer undoes the process and the property after every
 * test.
 */
package renneno.cl.codelpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.ZoneOffset;

/** Job 10: the database update, with the update server's stand-in of stubs/ on loopback. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpdateTest {

    /**
     * The server process of the current test; it stays null when a test sets the address itself.
     */
    private Process server;

    @After
    public void stopServer() {
        // Ends the process and clears the address, so the next test cannot reach a stopped server.
        if (server != null) server.destroy();
        System.clearProperty("codelpa.web_api");
    }

    /** Starts the stand-in offering a file as a version, and points the app at it. */
    private void serve(File file, int version) throws Exception {
        // Runs the server source file directly with the java launcher of the running JDK, passing
        // the file path and the version to offer.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/UpdateServer.java", file.getPath(), Integer.toString(version)).start();
        // readLine blocks until the server prints its first line, the info address, so the
        // property is set only once that address is known.
        String api = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        System.setProperty("codelpa.web_api", api);
    }

    /** The installed database with one colour more, as the next version would bring it. */
    private static File nextDatabase() throws Exception {
        // The colour stays in the installed database only long enough to be copied.
        Screens.sql("INSERT INTO color VALUES (9, ?)", "Verde Limon");
        File next = File.createTempFile("update", ".db");
        Files.copy(Screens.context().getDatabasePath("codelpa.db").toPath(), next.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // With every colour removed afterwards, a count of 1 for Verde Limon can only come from
        // the downloaded file.
        Screens.sql("DELETE FROM color");
        return next;
    }

    /** The update screen on a device that granted the permissions and has storage, Wi-Fi off. */
    private static DownloadDatabaseActivity updateScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each registration gives 100000 blocks in total, free and available, so both internal and
        // external storage report room for the file.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        return Robolectric.buildActivity(DownloadDatabaseActivity.class).setup().get();
    }

    /** Update, the Wi-Fi recommendation that it shows once, then Update again. */
    private static void update(DownloadDatabaseActivity screen) {
        // The first tap only shows the Wi-Fi recommendation; the second one starts the version
        // check.
        screen.findViewById(R.id.download_database_bt_init_update).performClick();
        assertEquals(screen.getString(R.string.download_database_msg_update_info), Screens.message(screen));
        screen.findViewById(R.id.download_database_bt_init_update).performClick();
    }

    /**
     * What Android does for the enqueued download: fetch it, report its status, broadcast the end;
     * the downloaded file is kept for the app or lost before the app opens it.
     */
    private static void download(DownloadDatabaseActivity screen, int status, boolean kept) throws Exception {
        // The shadow keeps each enqueued request; index 0 is the only request in these tests, and
        // its id 0 is what the broadcast below carries.
        ShadowDownloadManager manager = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request request = manager.getRequest(0);
        File destination = new File(shadowOf(request).getDestination().getPath());
        // Fetches the body from the address the app enqueued, which the process started in serve
        // answers.
        try (InputStream body = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(body, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The screen reads this status when the broadcast arrives.
        shadowOf(request).setStatus(status);
        // Deleting the file after the download is reported leaves the screen with nothing to copy.
        if (!kept) destination.delete();
        Downloads.file = destination;
        // Registers Downloads under the downloads authority, through which openDownloadedFile
        // reaches the file.
        Robolectric.setupContentProvider(Downloads.class, "downloads");

        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // Runs the broadcast receiver and whatever it posts before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newVersionReplacesTheDatabaseAndClosesTheSession() throws Exception {
        // An installed version 4 against an offered 5 makes the update necessary.
        Screens.login(4);
        serve(nextDatabase(), 5);
        DownloadDatabaseActivity screen = updateScreen();
        assertEquals(screen.getString(R.string.download_database_msg_version_in_app),
                Screens.text(screen, R.id.download_database_tv_tip));

        update(screen);
        assertEquals(screen.getString(R.string.download_database_msg_downloading_database), Screens.message(screen));
        download(screen, DownloadManager.STATUS_SUCCESSFUL, true);

        // A successful update finishes the screen, records version 5 with today's UTC date, resets
        // the enterprise rut to default as closing the session does, and installs the file with
        // Verde Limon.
        assertTrue(screen.isFinishing());
        AppPreferences preferences = new AppPreferences(screen);
        assertEquals(5, preferences.getDatabaseVersion());
        assertEquals(LocalDate.now(ZoneOffset.UTC).toString(), preferences.getDatabaseDate());
        assertEquals("default", preferences.getRutEnterprise());
        assertEquals(1, Screens.count("SELECT COUNT(*) FROM color WHERE nombre = 'Verde Limon'"));

        // The session is closed, so the shipped user has to log in again, and version 5 now lets
        // searches through.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.type(login, R.id.login_user, "vendedor");
        Screens.type(login, R.id.login_password, "codelpa");
        login.findViewById(R.id.login_button_begin).performClick();
        SearchColorActivity search = Screens.next(login, SearchColorActivity.class);
        assertTrue(search.findViewById(R.id.search_color_search).isClickable());
    }

    @Test
    public void sameVersionIsNotNecessaryAndAFailedDownloadChangesNothing() throws Exception {
        Screens.login(5);
        serve(nextDatabase(), 5);
        DownloadDatabaseActivity screen = updateScreen();
        assertEquals("Installed database: version 5 of YYYY-MM-DD", Screens.text(screen, R.id.download_database_tv_tip));
        update(screen);
        // Equal versions stop before any download.
        assertEquals(screen.getString(R.string.download_database_msg_db_update_not_necessary), Screens.message(screen));

        // Logging in again with version 4 makes the same offer necessary for the second screen.
        Screens.login(4);
        screen = updateScreen();
        update(screen);
        // A failed status leaves the error on screen, keeps the screen open and leaves the version
        // at 4; back then closes it.
        download(screen, DownloadManager.STATUS_FAILED, true);
        assertEquals(screen.getString(R.string.download_database_msg_download_error), Screens.message(screen));
        assertFalse(screen.isFinishing());
        assertEquals(4, new AppPreferences(screen).getDatabaseVersion());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUpdateThatCannotBeCopiedBringsBackTheShippedDatabase() throws Exception {
        Screens.login(5);
        // Version 6 against an installed 5 starts a download whose file is gone by the time the
        // screen copies it.
        serve(nextDatabase(), 6);
        DownloadDatabaseActivity screen = updateScreen();
        update(screen);
        download(screen, DownloadManager.STATUS_SUCCESSFUL, false);

        assertEquals(screen.getString(R.string.download_database_msg_update_error), Screens.message(screen));
        // Version 4 and the shipped user vendedor come back, so after the failed copy the screen
        // falls back to the database shipped with the app.
        assertEquals(4, new AppPreferences(screen).getDatabaseVersion());
        assertEquals(1, Screens.count("SELECT COUNT(*) FROM usuario WHERE username = 'vendedor'"));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unreachableServerGivesTheError() {
        // Nothing is expected to answer on port 1 of loopback, so the info request fails.
        System.setProperty("codelpa.web_api", "http://127.0.0.1:1/api/versiondb/info");
        DownloadDatabaseActivity screen = updateScreen();
        update(screen);
        assertEquals(screen.getString(R.string.download_database_msg_error_getting_download_data), Screens.message(screen));
    }

    /** Android's download provider: it hands DownloadManager.openDownloadedFile the downloaded file. */
    public static class Downloads extends ContentProvider {
        /**
         * download sets this before registering the provider; it is static because Robolectric
         * creates the provider instance itself.
         */
        static File file;

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opened read-only; ParcelFileDescriptor.open throws FileNotFoundException for a
            // missing file, which is how the lost download reaches the screen.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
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
}
