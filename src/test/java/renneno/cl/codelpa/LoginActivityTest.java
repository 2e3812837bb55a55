/*
 * Checks the login screen with the user shipped in the database. The right credentials open the
 * colour search, store the logged flag and the user's enterprise rut, and make a later start of
 * the screen go straight on. A wrong password only shows the error.
 */
package renneno.cl.codelpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Builds a fresh login screen, fills both fields and taps the begin button, leaving the checks
     * of the result to the caller.
     */
    private LoginActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.type(login, R.id.login_user, user);
        Screens.type(login, R.id.login_password, password);
        login.findViewById(R.id.login_button_begin).performClick();
        return login;
    }

    @Test
    public void shippedUserLogsInAndComesBackPastTheForm() {
        LoginActivity login = logIn("vendedor", "codelpa");

        Screens.next(login, SearchColorActivity.class);
        SharedPreferences preferences =
                Screens.context().getSharedPreferences(AppPreferences.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        assertTrue(preferences.getBoolean(AppPreferences.PREFERENCE_LOGGED, false));
        // The enterprise rut linked to the shipped user is stored with the session.
        assertEquals("76.543.210-3", new AppPreferences(login).getRutEnterprise());

        // With the flag set, a new login screen starts the search without showing the form.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.next(again, SearchColorActivity.class);
    }

    @Test
    public void wrongPasswordShowsTheErrorAndOpensNothing() {
        LoginActivity login = logIn("vendedor", "wrong");

        assertEquals(login.getString(R.string.login_credentials_error), Screens.message(login));
        assertNull(shadowOf(login).getNextStartedActivity());
        // The flag stays unset, read with false as the default.
        assertFalse(Screens.context().getSharedPreferences(AppPreferences.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)
                .getBoolean(AppPreferences.PREFERENCE_LOGGED, false));
    }
}
