/*
 * Checks a username and password against the user table and, on a match, records the login in
 * shared preferences and opens SearchColorActivity. onResume reads that stored flag, so once a
 * login has been saved, every later resume of this activity goes straight on to
 * SearchColorActivity without asking again. The button handler runs the query synchronously on the
 * UI thread through isLoginCorrect, which also saves the enterprise RUT that other screens read
 * from the same preferences file.
 */
package renneno.cl.codelpa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public final class LoginActivity extends Activity
{
    // Members of this class.
    private static final String TAG = "LoginActivity";
    private EditText etLoginUser;
    private EditText etLoginPassword;
    /**
     * Anchor for the error Snackbar shown on a failed login; set in setViews.
     */
    private CoordinatorLayout mCoordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Set views of activity.
        setViews();
    }

    @Override
    protected void onStart() { super.onStart(); }

    /**
     * This activity is not finished after startSearchColorActivity, so returning to it runs
     * onResume again and, with the flag set, reopens SearchColorActivity.
     */
    @Override
    protected void onResume() { super.onResume();

        // If the user is logged, start SearchColorActivity (it's the main activity).
        if (isUserLogged()) startSearchColorActivity();
    }

    @Override
    protected void onPause() { super.onPause(); }

    @Override
    protected void onStop() { super.onStop(); }

    @Override
    protected void onRestart() { super.onRestart(); }

    @Override
    protected void onDestroy() { super.onDestroy(); }


    private void setViews() {
        this.etLoginUser = findViewById(R.id.login_user);
        this.etLoginPassword = findViewById(R.id.login_password);
        Button btLoginContinue = findViewById(R.id.login_button_begin);
        this.mCoordinatorLayout = findViewById(R.id.login_coordinator_layout);

        // The anonymous listener only forwards to onLoginButtonClicked, keeping the login logic in
        // one private method.
        btLoginContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginButtonClicked(v);
            }
        });
    }

    // Click event for login button of activity.
    private void onLoginButtonClicked(View v)
    {
        // If account and password are correct (were found in database).
        if(isLoginCorrect(etLoginUser.getText().toString(), etLoginPassword.getText().toString())) {
            startSearchColorActivity();
        } else {
            // Shows a snackbar indicating error login.
            Snackbar snackbar = Snackbar.make(mCoordinatorLayout, getString(R.string.login_credentials_error), Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
    }

    // TODO: APPLY ASYNCTASK TO THIS QUERY. BECAUSE THIS METHOD IS RUNNING ON UI THREAD (NOW).
    private boolean isLoginCorrect(String username, String password) {
        // Opened read-only; each of the three return paths below closes it.
        CodelpaDbHelper cdbh = new CodelpaDbHelper(this.getApplicationContext());

        // Tries to open the database in mode = OPEN_READ_ONLY.
        cdbh.openDataBase(CodelpaDbHelper.DATABASE_OPEN_MODES.OPEN_READ_ONLY);

        // Only the Encryptor.md5 result is compared with the password_app column, so that column
        // must hold values in the same form as that result.
        String md5Password = Encryptor.md5(password);

        // Both values are bound as placeholder arguments; an empty username matches only rows
        // whose username is itself empty.
        Cursor cursor = cdbh.query(CodelpaContract.CodelpaUsuario.TABLE_NAME,new String[]{CodelpaContract.CodelpaUsuario.rutEmpresa},
                CodelpaContract.CodelpaUsuario.username + " = ? AND " +
                CodelpaContract.CodelpaUsuario.password_app + " = ?", new String[]{username, md5Password});

        if (cursor == null) {
            cdbh.close();
            return false;
        } else {
            // With several matching rows only the first row's rutEmpresa is saved.
            if (cursor.getCount() > 0) {
                // Changes cursor to first row of results.
                cursor.moveToNext();
                // Saves the information of user logged.
                saveUserLogged(cursor.getString(cursor.getColumnIndexOrThrow(CodelpaContract.CodelpaUsuario.rutEmpresa)));

                cursor.close();
                cdbh.close();
                return true;
            } else {
                cursor.close();
                cdbh.close();
                return false;
            }
        }
    }

    /**
     * Returns false when the flag was never written, as on a first launch.
     */
    private boolean isUserLogged() {
        SharedPreferences settings = getSharedPreferences(AppPreferences.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(AppPreferences.PREFERENCE_LOGGED, false);
    }

    private void saveUserLogged(String rutEnterprise) {
        SharedPreferences settings = getSharedPreferences(AppPreferences.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(AppPreferences.PREFERENCE_LOGGED, true);
        editor.putString(AppPreferences.PREFERENCE_RUT_ENTERPRISE, rutEnterprise);
        // commit writes synchronously and its boolean result is ignored; isUserLogged sees the
        // flag as soon as this returns.
        editor.commit();
    }

    private void startSearchColorActivity() {
        // No intent flags are set, so LoginActivity remains beneath SearchColorActivity on the
        // back stack.
        Intent intent = new Intent(this, SearchColorActivity.class);
        startActivity(intent);
    }
}
