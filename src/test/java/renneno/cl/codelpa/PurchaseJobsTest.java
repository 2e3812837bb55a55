/*
 * Drives the purchase screens against the app's database. register and enterRut work the register
 * screen as a user would, startPurchase takes a new client through to the colour search, and
 * searchClient runs the client lookup that leads to a history. The tests read the cliente, compra,
 * detalle and preparacion rows behind each screen, and the purchase flag in the preferences, to
 * check that starting, viewing, saving and cancelling a purchase keep the two in step.
 */
package renneno.cl.codelpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 6 to 9: register a purchase, a client's purchase history, its details and preparation. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {

    /**
     * The dotted form this client's rut is stored and shown in, whatever way it was typed.
     */
    private static final String CLIENT = "12.345.678-5";

    private static RegisterPurchaseActivity register() {
        return Robolectric.buildActivity(RegisterPurchaseActivity.class).setup().get();
    }

    /** Types a rut and moves on to the motive, as a user does. */
    private static void enterRut(RegisterPurchaseActivity register, String rut) {
        // The rut is checked when its field loses focus, so the field is focused first and the
        // focus then moves to the motive.
        View field = register.findViewById(R.id.register_purchase_et_rut);
        field.requestFocus();
        Screens.type(register, R.id.register_purchase_et_rut, rut);
        register.findViewById(R.id.register_purchase_et_motive).requestFocus();
    }

    /** Starts a purchase of a new client and returns the screen it opens. */
    private static SearchColorActivity startPurchase() {
        RegisterPurchaseActivity register = register();
        // Typed without dots or dash, the rut is still stored as CLIENT.
        enterRut(register, "123456785");
        Screens.type(register, R.id.register_purchase_et_name, "Ana");
        Screens.type(register, R.id.register_purchase_et_lastname, "Rojas");
        Screens.type(register, R.id.register_purchase_et_address, "Los Olmos 12");
        Screens.type(register, R.id.register_purchase_et_motive, "Fachada");
        register.findViewById(R.id.register_purchase_bt_start).performClick();
        return Screens.next(register, SearchColorActivity.class);
    }

    private static void click(RegisterPurchaseActivity register, int button) {
        // Asserting visibility first keeps a click on a hidden button, which performClick would
        // still run, from passing unnoticed.
        assertEquals(View.VISIBLE, register.findViewById(button).getVisibility());
        register.findViewById(button).performClick();
    }

    @Test
    public void newClientStartsAPurchaseThatIsShownViewedAndSaved() {
        // The logged-in user's enterprise is the one stamped on the purchase.
        Screens.login(5);
        SearchColorActivity search = startPurchase();

        assertEquals(search.getString(R.string.register_purchase_msg_purchase_started), Screens.message(search));
        assertEquals(1, Screens.count("SELECT COUNT(*) FROM cliente WHERE rut = ? AND nombre = 'Ana' AND apellido = 'Rojas'"
                + " AND direccion = 'Los Olmos 12'", CLIENT));
        // Each underscore in the LIKE pattern matches one character, so fecha must hold a date, a
        // space and a time with seconds.
        assertEquals(1, Screens.count("SELECT COUNT(*) FROM compra WHERE rut_cliente = ? AND rut_empresa = ?"
                + " AND motivo = 'Fachada' AND fecha LIKE '____-__-__ __:__:__'", CLIENT, "76.543.210-3"));
        assertTrue(new AppPreferences(search).isPurchaseStarted());

        // Kept as a controller so the same screen can be taken through restart at the end.
        ActivityController<RegisterPurchaseActivity> opened = Robolectric.buildActivity(RegisterPurchaseActivity.class).setup();
        RegisterPurchaseActivity open = opened.get();
        // While a purchase is in progress, the register screen shows it and hides Start.
        assertEquals(CLIENT, Screens.text(open, R.id.register_purchase_et_rut));
        assertEquals("Ana", Screens.text(open, R.id.register_purchase_et_name));
        assertEquals(View.GONE, open.findViewById(R.id.register_purchase_bt_start).getVisibility());
        click(open, R.id.register_purchase_bt_view);
        ClientPurchaseDetailActivity details = Screens.next(open, ClientPurchaseDetailActivity.class);
        // count returns the single value of its query, here the id of the only purchase.
        long id = Screens.count("SELECT id_compra FROM compra");
        assertEquals(id, details.getIntent().getIntExtra(RegisterPurchaseActivity.EXTRA_PURCHASE_ID, -1));

        // Saving keeps the purchase row and only ends the purchase in the preferences.
        click(open, R.id.register_purchase_bt_save);
        search = Screens.next(open, SearchColorActivity.class);
        assertEquals(search.getString(R.string.register_purchase_msg_purchase_saved), Screens.message(search));
        assertFalse(new AppPreferences(search).isPurchaseStarted());
        assertEquals(1, Screens.count("SELECT COUNT(*) FROM compra"));
        assertEquals(View.VISIBLE, register().findViewById(R.id.register_purchase_bt_start).getVisibility());

        // Back on the same screen, the next purchase takes a motive again.
        opened.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, open.findViewById(R.id.register_purchase_bt_start).getVisibility());
        assertTrue(open.findViewById(R.id.register_purchase_et_motive).isFocusableInTouchMode());
    }

    @Test
    public void knownClientFillsInAndAnInvalidRutIsRefused() {
        Screens.login(5);
        Screens.sql("INSERT INTO cliente VALUES (?, ?, ?, ?)", CLIENT, "Ana", "Rojas", "Los Olmos 12");
        RegisterPurchaseActivity register = register();

        // This rut differs from the valid one only in its last character and is refused.
        enterRut(register, "12.345.678-9");
        assertEquals(register.getString(R.string.register_purchase_msg_rut_not_valid), Screens.message(register));
        // Punctuation alone is refused too.
        enterRut(register, ".-");
        assertEquals(register.getString(R.string.register_purchase_msg_rut_not_valid), Screens.message(register));
        // Start without a valid rut refuses to begin.
        register.findViewById(R.id.register_purchase_bt_start).performClick();
        assertEquals(register.getString(R.string.register_purchase_msg_not_able_to_start_purchase), Screens.message(register));

        // A known client's rut is reformatted, and the rest of the client is filled in from
        // cliente.
        enterRut(register, "12345678-5");
        assertEquals(register.getString(R.string.register_purchase_msg_client_exists), Screens.message(register));
        assertEquals(CLIENT, Screens.text(register, R.id.register_purchase_et_rut));
        assertEquals("Rojas", Screens.text(register, R.id.register_purchase_et_lastname));
        assertEquals("Los Olmos 12", Screens.text(register, R.id.register_purchase_et_address));
        // The filled-in name is not editable.
        assertFalse(register.findViewById(R.id.register_purchase_et_name).isFocusableInTouchMode());
    }

    @Test
    public void cancelDeletesThePurchaseAndASecondCancelEndsItAnyway() {
        Screens.login(5);
        startPurchase();
        RegisterPurchaseActivity open = register();
        click(open, R.id.register_purchase_bt_cancel);
        SearchColorActivity search = Screens.next(open, SearchColorActivity.class);
        assertEquals(search.getString(R.string.register_purchase_msg_purchase_canceled), Screens.message(search));
        // Cancel removes the purchase row.
        assertEquals(0, Screens.count("SELECT COUNT(*) FROM compra"));

        startPurchase();
        // Deleting the purchase behind the screen's back makes the next cancel fail: the error
        // shows and the flag stays set.
        Screens.sql("DELETE FROM compra");
        open = register();
        click(open, R.id.register_purchase_bt_cancel);
        assertEquals(open.getString(R.string.register_purchase_msg_error_canceling_purchase), Screens.message(open));
        assertTrue(new AppPreferences(open).isPurchaseStarted());
        // A second cancel ends the purchase in the preferences anyway and goes on to the search.
        click(open, R.id.register_purchase_bt_cancel);
        Screens.next(open, SearchColorActivity.class);
        assertFalse(new AppPreferences(open).isPurchaseStarted());
    }

    @Test
    public void withoutAnEnterpriseNoPurchaseIsRegistered() {
        // There is no login, so there is no enterprise to stamp on the purchase.
        RegisterPurchaseActivity register = register();
        enterRut(register, "123456785");
        register.findViewById(R.id.register_purchase_bt_start).performClick();

        assertEquals(register.getString(R.string.register_purchase_msg_error_enterprise_not_asociated_with_user),
                Screens.message(register));
        assertEquals(0, Screens.count("SELECT COUNT(*) FROM compra"));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    private static ClientSearchActivity searchClient(String rut) {
        ClientSearchActivity search = Robolectric.buildActivity(ClientSearchActivity.class).setup().get();
        Screens.type(search, R.id.client_search_et_rut, rut);
        search.findViewById(R.id.client_search_bt_search).performClick();
        return search;
    }

    @Test
    public void historyDetailsAndPreparationOfAClient() {
        Screens.login(5);
        Screens.sql("INSERT INTO cliente VALUES (?, ?, ?, ?), (?, ?, ?, ?)",
                CLIENT, "Ana", "Rojas", "Los Olmos 12", "10.000.013-K", "Luis", "Soto", "Centro 3");
        // Purchases 1 and 2 belong to CLIENT under the logged-in enterprise; purchase 3 belongs to
        // another enterprise and must stay out of the history.
        Screens.sql("INSERT INTO compra VALUES (1, ?, ?, '2026-01-05 10:00:00', ?), (2, ?, ?, '2026-03-01 09:30:00', ?),"
                + " (3, ?, ?, '2026-04-01 09:30:00', ?)", "76.543.210-3", CLIENT, "Reja", "76.543.210-3", CLIENT,
                "Fachada", "99.999.999-9", CLIENT, "Other enterprise");
        // Both detail lines belong to purchase 2.
        Screens.sql("INSERT INTO detalle VALUES (7, 2, ?, ?, ?, ?), (8, 2, ?, ?, ?, ?)",
                "Esmalte", "Base A", "Litro", "Rojo Colonial", "Latex", "Base B", "Galon", "Azul Mar");
        Screens.sql("INSERT INTO preparacion VALUES (8, ?, 100.0), (8, ?, 12.5)", "Negro", "Oxido");

        assertEquals(Screens.context().getString(R.string.client_search_msg_rut_not_valid),
                Screens.message(searchClient("12.345.678-9")));
        // A valid rut with no client behind it gets its own message.
        assertEquals(Screens.context().getString(R.string.client_search_msg_client_does_not_exists),
                Screens.message(searchClient("10000004-0")));

        ClientSearchActivity search = searchClient("123456785");
        ClientPurchaseHistoryActivity history = Screens.next(search, ClientPurchaseHistoryActivity.class);
        assertEquals("Ana Rojas", Screens.text(history, R.id.client_purchase_history_tv_client_fullname));
        assertEquals("Rut: " + CLIENT, Screens.text(history, R.id.client_purchase_history_tv_client_rut));
        ListView purchases = history.findViewById(R.id.client_purchase_history_lv_purchases);
        // Purchase 3 is left out, and the later purchase comes first.
        assertEquals(2, purchases.getCount());
        assertEquals("Fachada", Screens.row(purchases, 0, R.id.client_purchase_history_tv_motive));
        assertEquals("2026-01-05 10:00:00", Screens.row(purchases, 1, R.id.client_purchase_history_tv_date));

        Screens.tap(purchases, 0);
        ClientPurchaseDetailActivity details = Screens.next(history, ClientPurchaseDetailActivity.class);
        ListView lines = details.findViewById(R.id.client_purchase_detail_lv_purchase_details);
        assertEquals(2, lines.getCount());
        assertEquals("Base B", Screens.row(lines, 1, R.id.client_purchase_detail_lv_base_name));
        assertEquals("Galon", Screens.row(lines, 1, R.id.client_purchase_detail_lv_format_name));
        assertEquals("Azul Mar", Screens.row(lines, 1, R.id.client_purchase_detail_lv_color_name));

        // The second line, id 8, is the one with a preparation.
        Screens.tap(lines, 1);
        ClientPurchasePreparationActivity preparation = Screens.next(details, ClientPurchasePreparationActivity.class);
        // The title is the line's product.
        assertEquals("Latex", preparation.getTitle().toString());
        assertEquals("Azul Mar", Screens.text(preparation, R.id.client_purchase_preparation_tv_color_name));
        ListView concentrates = preparation.findViewById(R.id.client_purchase_preparation_lv_detail_preparations);
        assertEquals(2, concentrates.getCount());
        assertEquals("Negro", Screens.row(concentrates, 0, R.id.base_product_type_detail_lv_concentrate_item_name));
        // The stored 100.0 prints as 2 × 48 + 4, the same split the colour detail uses.
        assertEquals("2 units of 48 + 4.0", Screens.row(concentrates, 0, R.id.base_product_type_detail_lv_concentrate_item_amount));

        // Luis has no purchases, so the history shows its empty message.
        history = Screens.next(searchClient("10000013K"), ClientPurchaseHistoryActivity.class);
        assertEquals(View.VISIBLE, history.findViewById(R.id.client_purchase_history_tv_msg_no_purchases).getVisibility());
    }
}
