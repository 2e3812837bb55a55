/*
 * Wraps the private SharedPreferences file named by PREFERENCES_FILE_NAME, which holds session,
 * database and in-progress purchase values. Each getter opens the file and reads one key, passing
 * the default constant paired with that key, so a missing key returns that default. closeSession
 * writes the login flag and every purchase value back to their defaults in one editor. The
 * database version and date are left untouched, so the installed database is still recognised
 * after logging out.
 */
package renneno.cl.codelpa;

import android.content.Context;
import android.content.SharedPreferences;

final class AppPreferences {

    private static final String TAG = "AppPreferences";
    private final boolean PREFERENCE_LOGGED_DEFAULT_VALUE = false;

    /**
     * Each key string is the name stored on disk, so changing a key's value leaves data saved
     * under the old name unreachable.
     */
    static final String PREFERENCE_DATABASE_VERSION = "database_version";
    /**
     * This default is below AppDatabaseManager's minimum of 5, so a device that never stored a
     * version fails that check.
     */
    static final int PREFERENCE_DATABASE_VERSION_DEFAULT_VALUE = 4;
    static final String PREFERENCE_DATABASE_DATE = "database_date";
    /**
     * Callers get this literal text, not a real date, whenever no database date has been stored.
     */
    static final String PREFERENCE_DATABASE_DATE_DEFAULT_VALUE = "YYYY-MM-DD";
    static final String PREFERENCE_LOGGED = "logged";
    static final String PREFERENCE_RUT_ENTERPRISE = "rut_enterprise";
    static final String PREFERENCE_RUT_ENTERPRISE_DEFAULT_VALUE = "default";
    static final String PREFERENCE_PURCHASE_STARTED = "purchase_started";
    static final boolean PREFERENCE_PURCHASE_STARTED_DEFAULT_VALUE = false;

    static final String PREFERENCE_PURCHASE_CLIENT_RUT = "purchase_client_rut";
    static final String PREFERENCE_PURCHASE_CLIENT_RUT_DEFAULT_VALUE = "default rut";
    static final String PREFERENCE_PURCHASE_CLIENT_NAME = "purchase_client_name";
    static final String PREFERENCE_PURCHASE_CLIENT_NAME_DEFAULT_VALUE = "default name";
    static final String PREFERENCE_PURCHASE_CLIENT_LASTNAME = "purchase_client_lastname";
    static final String PREFERENCE_PURCHASE_CLIENT_LASTNAME_DEFAULT_VALUE = "default lastname";
    static final String PREFERENCE_PURCHASE_CLIENT_ADDRESS = "purchase_client_address";
    static final String PREFERENCE_PURCHASE_CLIENT_ADDRESS_DEFAULT_VALUE = "default address";
    static final String PREFERENCE_PURCHASE_ID = "purchase_id";
    /**
     * closeSession writes -1 here, so after a logout the stored purchase id is -1.
     */
    static final int PREFERENCE_PURCHASE_ID_DEFAULT_VALUE = -1;
    static final String PREFERENCE_PURCHASE_MOTIVE = "purchase_motive";
    static final String PREFERENCE_PURCHASE_MOTIVE_DEFAULT_VALUE = "default motive";

    /**
     * Every AppPreferences instance in the app reads and writes this same file, whichever context
     * it was built with.
     */
    static final String PREFERENCES_FILE_NAME = "CodelpaAppPreferences";

    /**
     * Used only to reach the preferences file; no values are cached in this object, so each call
     * reads the current stored data.
     */
    private Context mContext;

    AppPreferences(Context context) {
        mContext = context;
    }

    /**
     * Returns "default" when no enterprise rut was stored, and also after closeSession has run.
     */
    String getRutEnterprise() {
        final SharedPreferences sharedPreferences =
                mContext.getSharedPreferences(
                        PREFERENCES_FILE_NAME,
                        Context.MODE_PRIVATE );

        return sharedPreferences.getString(
                PREFERENCE_RUT_ENTERPRISE,
                PREFERENCE_RUT_ENTERPRISE_DEFAULT_VALUE );
    }

    /**
     * SharedPreferences.getInt throws ClassCastException if this key was stored with another type,
     * so writers must store an int.
     */
    int getDatabaseVersion() {
        final SharedPreferences sharedPreferences =
                mContext.getSharedPreferences(
                        PREFERENCES_FILE_NAME,
                        Context.MODE_PRIVATE );

        return sharedPreferences.getInt(
                PREFERENCE_DATABASE_VERSION,
                PREFERENCE_DATABASE_VERSION_DEFAULT_VALUE );
    }

    String getDatabaseDate() {
        final SharedPreferences sharedPreferences =
                mContext.getSharedPreferences(
                        PREFERENCES_FILE_NAME,
                        Context.MODE_PRIVATE );

        return sharedPreferences.getString(
                PREFERENCE_DATABASE_DATE,
                PREFERENCE_DATABASE_DATE_DEFAULT_VALUE );
    }

    /**
     * Returns false both when nothing was stored and after closeSession, which writes the default
     * back.
     */
    boolean isPurchaseStarted() {

        final SharedPreferences sharedPreferences =
                mContext.getSharedPreferences(
                        PREFERENCES_FILE_NAME,
                        Context.MODE_PRIVATE );

        return sharedPreferences.getBoolean(
                PREFERENCE_PURCHASE_STARTED,
                PREFERENCE_PURCHASE_STARTED_DEFAULT_VALUE );
    }

    /**
     * commit writes synchronously before returning. That means the reset is already on disk when a
     * caller finishes the activities right afterwards, as BaseNavigation does.
     */
    void closeSession() {

        final SharedPreferences.Editor editor =
                mContext.getSharedPreferences(
                        PREFERENCES_FILE_NAME,
                        Context.MODE_PRIVATE ).edit();

        // The login flag is written as false directly; it is not taken from a paired default
        // constant like the other keys.
        editor.putBoolean(PREFERENCE_LOGGED, false );

        editor.putString( PREFERENCE_RUT_ENTERPRISE,
                PREFERENCE_RUT_ENTERPRISE_DEFAULT_VALUE );

        editor.putBoolean( PREFERENCE_PURCHASE_STARTED,
                PREFERENCE_PURCHASE_STARTED_DEFAULT_VALUE );

        editor.putString( PREFERENCE_PURCHASE_CLIENT_RUT,
                PREFERENCE_PURCHASE_CLIENT_RUT_DEFAULT_VALUE );

        editor.putString( PREFERENCE_PURCHASE_CLIENT_NAME,
                PREFERENCE_PURCHASE_CLIENT_NAME_DEFAULT_VALUE );

        editor.putString( PREFERENCE_PURCHASE_CLIENT_LASTNAME,
                PREFERENCE_PURCHASE_CLIENT_LASTNAME_DEFAULT_VALUE );

        editor.putString( PREFERENCE_PURCHASE_CLIENT_ADDRESS,
                PREFERENCE_PURCHASE_CLIENT_ADDRESS_DEFAULT_VALUE );

        editor.putInt( PREFERENCE_PURCHASE_ID,
                PREFERENCE_PURCHASE_ID_DEFAULT_VALUE );

        editor.putString( PREFERENCE_PURCHASE_MOTIVE,
                PREFERENCE_PURCHASE_MOTIVE_DEFAULT_VALUE );

        editor.commit();
    }

}
