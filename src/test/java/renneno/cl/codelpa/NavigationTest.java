/*
 * Checks the navigation drawer the screens share, with the client search as host. openDrawer opens
 * it, settle advances its slide, and item and row tap an entry and check that the drawer closed.
 * The tests follow each entry to the screen it starts and check what closing the session clears
 * and keeps in the preferences. They also check that back shuts an open drawer first, and they
 * exercise DrawerAdapter, DrawerItemOnClickListener and DrawerListener on a bare list.
 */
package renneno.cl.codelpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Jobs 11 and 12: the navigation drawer of every screen but login, and the drawer list parts. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Opens the drawer from the start edge and lets it settle, so the caller sees it fully open.
     */
    private static ClientSearchActivity openDrawer() {
        ClientSearchActivity screen = Robolectric.buildActivity(ClientSearchActivity.class).setup().get();
        ((DrawerLayout) screen.findViewById(R.id.base_drawer_layout)).openDrawer(GravityCompat.START);
        settle(screen);
        return screen;
    }

    /** Runs the drawer's slide as the frames that Robolectric doesn't draw would. */
    private static void settle(Activity screen) {
        DrawerLayout drawer = screen.findViewById(R.id.base_drawer_layout);
        // 60 frames of 16 ms give the slide about 960 ms; each frame, computeScroll moves the
        // drawer one step as a drawn frame would.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static boolean drawerOpen(Activity screen) {
        return ((DrawerLayout) screen.findViewById(R.id.base_drawer_layout)).isDrawerOpen(GravityCompat.START);
    }

    /** Taps a NavigationView item; the drawer is closed afterwards. */
    private static ClientSearchActivity item(int id) {
        ClientSearchActivity screen = openDrawer();
        NavigationView navigation = screen.findViewById(R.id.base_drawer_navigation_view);
        // performIdentifierAction is true only when the menu handled the item.
        assertTrue(navigation.getMenu().performIdentifierAction(id, 0));
        settle(screen);
        assertFalse(drawerOpen(screen));
        return screen;
    }

    /** Taps a row of the drawer's ListView; the drawer is closed afterwards. */
    private static ClientSearchActivity row(int position) {
        ClientSearchActivity screen = openDrawer();
        Screens.tap(screen.findViewById(R.id.base_drawer_navigation_lv_menu), position);
        settle(screen);
        assertFalse(drawerOpen(screen));
        return screen;
    }

    @Test
    public void drawerItemsAndRowsOpenTheirScreensOrCloseTheApp() {
        Screens.login(5);
        // The purchase history entry opens the client search, where a client's history is looked
        // up.
        Screens.next(item(R.id.drawer_menu_purchase_history), ClientSearchActivity.class);
        Screens.next(item(R.id.drawer_menu_purchase_register), RegisterPurchaseActivity.class);
        Screens.next(item(R.id.drawer_menu_update_db), DownloadDatabaseActivity.class);
        // Close finishes the screen.
        assertTrue(item(R.id.drawer_menu_close).isFinishing());

        ListView rows = openDrawer().findViewById(R.id.base_drawer_navigation_lv_menu);
        // Row 0 reads Search a colour and opens the search, row 1 opens the update, and row 2,
        // Close, finishes the screen.
        assertEquals("Search a colour", Screens.row(rows, 0, R.id.base_navigation_menu_row_description));
        assertEquals("Close", Screens.row(rows, 2, R.id.base_navigation_menu_row_description));
        Screens.next(row(0), SearchColorActivity.class);
        Screens.next(row(1), DownloadDatabaseActivity.class);
        assertTrue(row(2).isFinishing());
        // Closing the app keeps the session's enterprise rut, unlike closing the session below.
        assertEquals("76.543.210-3", new AppPreferences(Screens.context()).getRutEnterprise());
    }

    @Test
    public void closeSessionLogsOutButKeepsTheDatabaseVersion() {
        Screens.login(5);
        // A started purchase, its id and a stored database date are set first, so the test can see
        // which of them closing the session clears.
        Screens.context().getSharedPreferences(AppPreferences.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(AppPreferences.PREFERENCE_PURCHASE_STARTED, true)
                .putInt(AppPreferences.PREFERENCE_PURCHASE_ID, 3)
                .putString(AppPreferences.PREFERENCE_DATABASE_DATE, "2026-11-30").commit();

        assertTrue(item(R.id.drawer_menu_close_session).isFinishing());

        AppPreferences preferences = new AppPreferences(Screens.context());
        SharedPreferences stored = Screens.context().getSharedPreferences(AppPreferences.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        assertFalse(stored.getBoolean(AppPreferences.PREFERENCE_LOGGED, true));
        assertEquals("default", preferences.getRutEnterprise());
        assertFalse(preferences.isPurchaseStarted());
        // The purchase id is reset to -1; it is read with 0 as the default, so a removed key would
        // fail the check.
        assertEquals(-1, stored.getInt(AppPreferences.PREFERENCE_PURCHASE_ID, 0));
        // The database version and date survive the logout.
        assertEquals(5, preferences.getDatabaseVersion());
        assertEquals("2026-11-30", preferences.getDatabaseDate());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Once logged out, the login screen starts nothing and shows its form.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(login.findViewById(R.id.login_user).isShown());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        ClientSearchActivity screen = openDrawer();
        assertTrue(drawerOpen(screen));
        // Back with the drawer open only closes the drawer; the screen keeps running.
        screen.onBackPressed();
        settle(screen);
        assertFalse(drawerOpen(screen));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void drawerListPartsShowNamesAndToasts() {
        // A bare activity hosts the list, so only the drawer list classes are exercised.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(screen);
        list.setAdapter(new DrawerAdapter(screen, Arrays.asList(new DrawerItem("Colours"), new DrawerItem("Clients"))));
        list.setOnItemClickListener(new DrawerItemOnClickListener());

        assertEquals("Clients", Screens.row(list, 1, R.id.drawer_layout_item_name));
        // performItemClick needs a row view; the position 1 passed here is what the toast reports.
        View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, 1);
        assertEquals("item position: 1", ShadowToast.getTextOfLatestToast());

        // The list is passed as the drawer view; each callback toasts its event.
        new DrawerListener().onDrawerOpened(list);
        assertEquals("drawer opened", ShadowToast.getTextOfLatestToast());
        new DrawerListener().onDrawerClosed(list);
        assertEquals("drawer closed", ShadowToast.getTextOfLatestToast());
    }
}
