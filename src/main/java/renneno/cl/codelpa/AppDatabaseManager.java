/*
 * Checks whether the local database can be used before the app goes on. canProceed shows a
 * persistent "checking" snackbar and tries to open the database read-only through CodelpaDbHelper.
 * If that works, it compares the version stored in AppPreferences with dbReqMinVersion. The method
 * returns true only when the database opens and the stored version is at least that minimum.
 */
package renneno.cl.codelpa;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

final class AppDatabaseManager {

    private static final String TAG = "AppDatabaseManager";

    /* Se establece la versión necesaria de la base de datos para que pueda
     * acceder a los datos en la base de datos local  */
    private static final int dbReqMinVersion = 5;
    private static final int appCurrentVersion = 2;

    /**
     * mContext supplies strings, the database helper and the preferences; mView is the view every
     * snackbar is attached to.
     */
    Context mContext;
    View mView;

    AppDatabaseManager(Context context, View view) {
        mContext = context;
        mView = view;
    }

    /**
     * Example: if no version was ever stored, getDatabaseVersion returns its default of 4, and 4 <
     * 5 gives false even though the database opened.
     */
    boolean canProceed() {
        CodelpaDbHelper codelpaDbHelper;
        Snackbar snackbar;
        int dbCurrentVersion;

        // LENGTH_INDEFINITE keeps this message up until it is dismissed or another snackbar
        // replaces it.
        snackbar = Snackbar.make(
                mView,
                mContext.getString(
                        R.string.app_database_manager_msg_checking_requirements),
                Snackbar.LENGTH_INDEFINITE);
        snackbar.show();

        codelpaDbHelper = new CodelpaDbHelper(mContext);

        /* Se define que la base de datos sea abierta en READ_ONLY para que
         * no sea posible la creacion de la base de datos */
        if ( codelpaDbHelper.openDataBase(
                        CodelpaDbHelper.DATABASE_OPEN_MODES.OPEN_READ_ONLY) ) {

            // The helper is closed right after a successful open, because the version compared
            // below comes from preferences, not from the database file.
            codelpaDbHelper.close();
            dbCurrentVersion = new AppPreferences(mContext).getDatabaseVersion();

            /* Se verifica que la version de la base de datos instalada sea
             * igual o superior a la establecida */
            if ( dbCurrentVersion < dbReqMinVersion ) {
                snackbar.dismiss();
                return false;
            }
            /* La version instalada es la adecuada */
            else {
                Snackbar.make(
                        mView,
                        R.string.app_database_manager_msg_proper_db_version_installed,
                        Snackbar.LENGTH_LONG).show();

                return true;
            }
        }

        // Reached only when the read-only open fails; as for an old version, the checking message
        // is dismissed before reporting false.
        snackbar.dismiss();

        return false;
    }
}
