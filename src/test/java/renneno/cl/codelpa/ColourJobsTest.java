/*
 * Drives the colour screens through Robolectric against the app's database. colours() fills the
 * tables with two colours and their products, formats and concentrates. search, found and detail
 * then build each screen the way the screen before it would open it. Every test logs in first
 * through Screens.login with a database version. It calls Screens.background wherever a screen
 * fills itself off the main thread, so the checks see loaded lists. The detail checks follow from
 * the rows inserted here and from the format sizes 1.0 and 4.0.
 */
package renneno.cl.codelpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 2 to 5: the database gate, the colour search, the colour's products, the formula detail. */
@RunWith(RobolectricTestRunner.class)
public class ColourJobsTest {

    /** Colour 1 has two formulas: product 1 with two formats and two concentrates, product 2 with none. */
    private static void colours() {
        // The literal ids tie the rows together: colour 1 is the one with formulas and colour 2
        // has none, which the empty-product test relies on.
        Screens.sql("INSERT INTO color VALUES (1, ?), (2, ?)", "Rojo Colonial", "Azul Mar");
        Screens.sql("INSERT INTO producto VALUES (1, ?), (2, ?)", "Esmalte", "Latex");
        Screens.sql("INSERT INTO base VALUES (1, ?), (2, ?)", "Base A", "Base B");
        Screens.sql("INSERT INTO cartilla VALUES (1, ?), (2, ?)", "Cartilla 2020", "Cartilla 2024");
        // Format 1 carries 1.0 and format 2 carries 4.0; the detail multiplies the concentrate
        // amounts by the selected format's value, which is what turns 100.0 into 400.0 under
        // Tineta.
        Screens.sql("INSERT INTO formato VALUES (1, ?, 1.0), (2, ?, 4.0)", "Litro", "Tineta");
        // The first formula holds the primer Gris and the tolerance 5% that the detail shows; the
        // second has empty strings there, and its product gets no formats below.
        Screens.sql("INSERT INTO formula VALUES (1, 1, 1, 1, 1, NULL, ?, 1, ?), (2, 2, 2, 1, 2, NULL, ?, 1, ?)",
                "Gris", "5%", "", "");
        // Only product 1 gets formats, so the detail of the second row finds none and shows its
        // not-able message.
        Screens.sql("INSERT INTO format_product VALUES (1, 1), (1, 2)");
        Screens.sql("INSERT INTO concentrado VALUES (1, ?, NULL), (2, ?, NULL)", "Negro", "Oxido");
        // Formula 1 needs Negro 100.0 and Oxido 12.5; at the litre these print as 2 units of 48 +
        // 4.0 (2 × 48 + 4 = 100) and 0 units of 48 + 12.5.
        Screens.sql("INSERT INTO fcon VALUES (1, 1, 100.0), (1, 2, 12.5)");
    }

    /**
     * Logs in with the given database version before building the screen, because the screen
     * decides from the installed version whether a search is allowed.
     */
    private static SearchColorActivity search(int databaseVersion) {
        Screens.login(databaseVersion);
        return Robolectric.buildActivity(SearchColorActivity.class).setup().get();
    }

    @Test
    public void oldDatabaseBlocksTheSearchAndLeadsToTheUpdate() {
        // Version 4 is below what the screen accepts: the search button is not clickable and the
        // message offers the update.
        SearchColorActivity search = search(4);

        assertFalse(search.findViewById(R.id.search_color_search).isClickable());
        assertEquals(search.getString(R.string.app_database_manager_msg_update_db_required), Screens.message(search));
        // The snackbar's action button opens the update screen.
        search.findViewById(R.id.snackbar_action).performClick();
        Screens.next(search, DownloadDatabaseActivity.class);

        // A fresh screen after logging in with version 5 lets the search through.
        assertTrue(search(5).findViewById(R.id.search_color_search).isClickable());
    }

    @Test
    public void searchSaysWhatIsWrongOrOpensTheColour() {
        colours();
        SearchColorActivity search = search(5);
        View button = search.findViewById(R.id.search_color_search);

        // Input made only of spaces gets its own message instead of a lookup.
        Screens.type(search, R.id.search_color_idcolor, "   ");
        button.performClick();
        assertEquals(search.getString(R.string.search_color_white_spaces_color_string), Screens.message(search));

        // An unknown colour only shows the message; no screen is started.
        Screens.type(search, R.id.search_color_idcolor, "Verde");
        button.performClick();
        assertEquals(search.getString(R.string.search_color_not_exists), Screens.message(search));
        assertNull(shadowOf(search).getNextStartedActivity());

        // The lookup ignores case, and the next screen receives the typed text, not the stored
        // name.
        Screens.type(search, R.id.search_color_idcolor, "rojo colonial");
        button.performClick();
        FoundColorActivity found = Screens.next(search, FoundColorActivity.class);
        assertEquals("rojo colonial", found.getIntent().getStringExtra(SearchColorActivity.EXTRA_COLOR_NAME));
    }

    /**
     * Opens the found screen as the search screen does, with the colour name in the intent, then
     * waits for its background load so the list is filled.
     */
    private static FoundColorActivity found(String colour) throws InterruptedException {
        Screens.login(5);
        Intent intent = new Intent(Screens.context(), FoundColorActivity.class)
                .putExtra(SearchColorActivity.EXTRA_COLOR_NAME, colour);
        FoundColorActivity found = Robolectric.buildActivity(FoundColorActivity.class, intent).setup().get();
        Screens.background();
        return found;
    }

    @Test
    public void colourListsItsProductsAndSpectrums() throws InterruptedException {
        colours();
        FoundColorActivity found = found("Rojo Colonial");
        ListView products = found.findViewById(R.id.found_color_lv_products);

        // Each of colour 1's two formulas gives one row, with its product and spectrum.
        assertEquals(2, products.getCount());
        assertEquals("Esmalte", Screens.row(products, 0, R.id.item_found_color_product_name));
        assertEquals("Cartilla 2020", Screens.row(products, 0, R.id.item_found_color_spectrum_name));
        assertEquals("Latex", Screens.row(products, 1, R.id.item_found_color_product_name));
        assertEquals("Cartilla 2024", Screens.row(products, 1, R.id.item_found_color_spectrum_name));

        // Tapping a row opens the detail for that row's product.
        Screens.tap(products, 0);
        ProductTypeDetailActivity detail = Screens.next(found, ProductTypeDetailActivity.class);
        assertEquals("Esmalte", Screens.text(detail, R.id.base_product_type_detail_tv_product_name));
    }

    @Test
    public void colourWithoutFormulasSaysSo() throws InterruptedException {
        colours();
        FoundColorActivity found = found("Azul Mar");

        // Azul Mar has no formula rows, so the screen reports that and never sets an adapter.
        assertEquals(found.getString(R.string.found_color_not_found_product_types), Screens.message(found));
        assertNull(((ListView) found.findViewById(R.id.found_color_lv_products)).getAdapter());
    }

    /**
     * Opens the detail of the row at position 0 (Esmalte) or 1 (Latex) and waits for its load.
     */
    private static ProductTypeDetailActivity detail(int position) throws InterruptedException {
        FoundColorActivity found = found("Rojo Colonial");
        Screens.tap(found.findViewById(R.id.found_color_lv_products), position);
        ProductTypeDetailActivity detail = Screens.next(found, ProductTypeDetailActivity.class);
        Screens.background();
        return detail;
    }

    @Test
    public void detailShowsTheFormulaAndScalesItByFormat() throws InterruptedException {
        colours();
        ProductTypeDetailActivity detail = detail(0);

        assertEquals("Rojo Colonial", Screens.text(detail, R.id.product_type_detail_tv_color_name));
        assertEquals("Base A", Screens.text(detail, R.id.base_product_type_detail_tv_base_name_and_price));
        assertEquals("Cartilla 2020", Screens.text(detail, R.id.product_type_detail_tv_spectrum_name));
        assertEquals("Tolerance: 5%", Screens.text(detail, R.id.base_product_type_detail_tv_tolerance));
        assertEquals("Primer: Gris", Screens.text(detail, R.id.base_product_type_detail_tv_primer));
        // The not-able message stays hidden because product 1 has formats.
        assertEquals(View.GONE, detail.findViewById(R.id.product_type_detail_not_able_to_set_data_message).getVisibility());

        Spinner formats = detail.findViewById(R.id.product_type_detail_spinner_formats);
        ListView concentrates = detail.findViewById(R.id.base_product_type_detail_lv_concentrates);
        int name = R.id.base_product_type_detail_lv_concentrate_item_name;
        int amount = R.id.base_product_type_detail_lv_concentrate_item_amount;
        // The spinner lists product 1's two formats, Litro then Tineta, and starts on the first,
        // so the amounts are at factor 1.0.
        assertEquals(2, formats.getCount());
        assertEquals("Tineta", Screens.row(formats, 1, R.id.base_product_type_detail_spinner_item_format_name));
        assertEquals("Negro", Screens.row(concentrates, 0, name));
        assertEquals("2 units of 48 + 4.0", Screens.row(concentrates, 0, amount));
        assertEquals("0 units of 48 + 12.5", Screens.row(concentrates, 1, amount));

        // Each format scales the formula's own amounts: back to the litre gives them again.
        for (int format : new int[] {1, 0, 1}) {
            // Each selection reloads in the background. Ending on Tineta (4.0) gives 400.0 = 8 ×
            // 48 + 16 for Negro and 50.0 = 1 × 48 + 2 for Oxido. These numbers would not come out
            // if a change multiplied the amounts already on screen.
            formats.setSelection(format);
            Screens.background();
        }
        assertEquals("8 units of 48 + 16.0", Screens.row(concentrates, 0, amount));
        assertEquals("1 units of 48 + 2.0", Screens.row(concentrates, 1, amount));
    }

    @Test
    public void detailLeftWhileItLoadsEndsItsLoad() throws InterruptedException {
        colours();
        FoundColorActivity found = found("Rojo Colonial");
        Screens.tap(found.findViewById(R.id.found_color_lv_products), 0);
        // The detail's intent is taken instead of started, so the screen can be built after the
        // database is held.
        Intent intent = shadowOf(found).getNextStartedActivity();

        // Another connection holds the database, so the detail's load waits in its query.
        SQLiteDatabase writer = SQLiteDatabase.openDatabase(
                Screens.context().getDatabasePath("codelpa.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The transaction opens before the detail is built, so the detail's load starts while the
        // other connection holds the database.
        writer.beginTransaction();
        ActivityController<ProductTypeDetailActivity> detail =
                Robolectric.buildActivity(ProductTypeDetailActivity.class, intent).setup();
        // Gives the load time to reach its query before the screen is torn down.
        Thread.sleep(500);
        // The screen is destroyed while its load still waits.
        detail.pause().stop().destroy();
        // Ending the transaction lets the blocked query return after the screen is gone.
        writer.endTransaction();
        writer.close();

        Screens.background();
        // The load that finishes after destroy shows the not-able message instead of filling in
        // the formula.
        assertEquals(View.VISIBLE,
                detail.get().findViewById(R.id.product_type_detail_not_able_to_set_data_message).getVisibility());
    }

    @Test
    public void productWithoutFormatsCannotShowTheFormula() throws InterruptedException {
        colours();
        // Latex, product 2, has no rows in format_product.
        ProductTypeDetailActivity detail = detail(1);

        assertEquals(View.VISIBLE, detail.findViewById(R.id.product_type_detail_not_able_to_set_data_message).getVisibility());
        // Without a format, the spinner, tolerance and primer are hidden as well.
        assertEquals(View.GONE, detail.findViewById(R.id.product_type_detail_spinner_formats).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.base_product_type_detail_tv_tolerance).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.base_product_type_detail_tv_primer).getVisibility());
    }
}
