package renneno.cl.codelpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Test helpers: rows for codelpa.db, stored values, the screen a click opens, its message. */
final class Screens {

    private Screens() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** codelpa.db, copied from the shipped asset first as the app does. */
    private static SQLiteDatabase database(int flags) {
        CodelpaDbHelper helper = new CodelpaDbHelper(context());
        helper.openDataBase(CodelpaDbHelper.DATABASE_OPEN_MODES.OPEN_READ_ONLY);
        helper.close();
        return SQLiteDatabase.openDatabase(context().getDatabasePath("codelpa.db").getPath(), null, flags);
    }

    /** Runs one statement with its values on codelpa.db. */
    static void sql(String statement, Object... values) {
        SQLiteDatabase db = database(SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(statement, values);
        db.close();
    }

    /** The number that a query on codelpa.db answers. */
    static long count(String query, String... values) {
        SQLiteDatabase db = database(SQLiteDatabase.OPEN_READONLY);
        long n = DatabaseUtils.longForQuery(db, query, values);
        db.close();
        return n;
    }

    /** Stores the values a logged-in user of the shipped enterprise has. */
    static void login(int databaseVersion) {
        context().getSharedPreferences(AppPreferences.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(AppPreferences.PREFERENCE_LOGGED, true)
                .putString(AppPreferences.PREFERENCE_RUT_ENTERPRISE, "76.543.210-3")
                .putInt(AppPreferences.PREFERENCE_DATABASE_VERSION, databaseVersion)
                .commit();
    }

    /** Starts the screen that the last action of {@code from} opened, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The text of the Snackbar on the screen once it has settled, or null when none shows. */
    static String message(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Waits for the AsyncTasks started so far, then runs what they post to the main thread. */
    static void background() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list or spinner at a position, as its adapter draws it, with one text view. */
    static String row(AdapterView<?> list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void tap(AdapterView<?> list, int position) {
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }
}
