/*
 * Takes a rut typed by the user, passes it through Util.getRutFormatted, validates it, looks it up
 * in the cliente table and, on a match, starts ClientPurchaseHistoryActivity with the rut, name
 * and last name as extras. existsClient stores the client's names in fields as a side effect, and
 * manageClientRut reads them right after, so the lookup must finish before the intent is built.
 * Errors end the flow early with a short Snackbar shown on mCoordinatorLayout, which comes from
 * BaseNavigation.
 */
package renneno.cl.codelpa;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.material.snackbar.Snackbar;

public final class ClientSearchActivity extends BaseNavigation {

    private static final String TAG = "SearchClientActivity";
    /**
     * Keys under which manageClientRut sends the formatted rut and the names found by
     * existsClient; ClientPurchaseHistoryActivity reads them through these same constants.
     */
    static final String EXTRA_CLIENT_RUT = "renneno.cl.codelpa.client_search_activity.client.rut";
    static final String EXTRA_CLIENT_NAME = "renneno.cl.codelpa.client_search_activity.client.name";
    static final String EXTRA_CLIENT_LASTNAME = "renneno.cl.codelpa.client_search_activity.client.lastname";

    // Data.
    private String clientName;
    /**
     * Together with clientName, written only when existsClient finds a row; manageClientRut reads
     * both only after that call has returned true.
     */
    private String clientLastname;

    // Views.
    private EditText etClientRut;
    private Button bSearchClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the view inside a FrameLayout to match it with the DrawerLayout of the BaseNavigation.
        final FrameLayout contentFrameLayout = findViewById(R.id.base_frame_activity_contents);
        getLayoutInflater().inflate(R.layout.activity_client_search, contentFrameLayout);

        // Must run after the inflate above, since the views it looks up by id live in the inflated
        // layout.
        setViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void setViews() {
        etClientRut = findViewById(R.id.client_search_et_rut);
        bSearchClient = findViewById(R.id.client_search_bt_search);

        // Add click listener to button search.
        bSearchClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Click handling is routed through onClickButtonSearchClient, which picks the
                // action by view id.
                onClickButtonSearchClient(view);
            }
        });
    }

    private void onClickButtonSearchClient(final View view) {
        // Only the search button id is handled; a click from any other view falls through the
        // switch and does nothing.
        switch(view.getId()) {
            case R.id.client_search_bt_search:
                manageClientRut();
                break;
        }
    }

    private void manageClientRut() {
        // Get rut.
        String rut = etClientRut.getText().toString();
        // Formatting comes before both checks, so the empty check, Util.isRutValid and the
        // database lookup all see the same formatted rut.
        rut = Util.getRutFormatted(rut);

        // Client with rut.
        if(rut.isEmpty() || !Util.isRutValid(rut)) {
            // No rut or invalid rut, show SnackBar with error message.
            Snackbar.make(mCoordinatorLayout, getString(R.string.client_search_msg_rut_not_valid),
                    Snackbar.LENGTH_SHORT).show();
            return;
        }
        // Reached only with a non-empty valid rut, so no query is run for bad input.
        if(!existsClient(rut)) {
            Snackbar.make(mCoordinatorLayout, getString(R.string.client_search_msg_client_does_not_exists),
                    Snackbar.LENGTH_SHORT).show();
            return;
        }

        // Client found, go to purchase history activity.
        final Intent intent = new Intent(this, ClientPurchaseHistoryActivity.class);
        // The rut sent on is the formatted one, the same value that matched in the cliente table.
        intent.putExtra(EXTRA_CLIENT_RUT, rut);
        intent.putExtra(EXTRA_CLIENT_NAME, clientName);
        intent.putExtra(EXTRA_CLIENT_LASTNAME, clientLastname);
        startActivity(intent);
    }

    private boolean existsClient(final String rut) {
        CodelpaDbHelper dbHelper = new CodelpaDbHelper(getApplicationContext());
        dbHelper.openDataBase(CodelpaDbHelper.DATABASE_OPEN_MODES.OPEN_READ_ONLY);

        String[] projection = {
                CodelpaContract.CodelpaCliente.nombre,
                CodelpaContract.CodelpaCliente.apellido
        };

        String selection = CodelpaContract.CodelpaCliente.rut + " = ?";
        String[] selectionArgs = {
                rut
        };

        // The rut is bound as a selection argument rather than joined into the SQL string.
        final Cursor cursor = dbHelper.query(CodelpaContract.CodelpaCliente.TABLE_NAME, projection,
                selection, selectionArgs);

        boolean success;
        if(CodelpaDbHelper.haveData(cursor)) {
            // When haveData reports rows, only the first is read; any further rows with the same
            // rut are ignored.
            cursor.moveToNext();

            // Get name and last name of the client rut.
            clientName = cursor.getString(cursor.getColumnIndexOrThrow(CodelpaContract.CodelpaCliente.nombre));
            clientLastname = cursor.getString(cursor.getColumnIndexOrThrow(CodelpaContract.CodelpaCliente.apellido));

            // The client with rut exists.
            success = true;
        } else {
            // On no match the name fields keep whatever an earlier search left, but
            // manageClientRut returns before reading them.
            success = false;
        }

        // Release memory and close database.
        cursor.close();
        // The cursor and helper are closed on both branches before the result is returned.
        dbHelper.close();

        return success;
    }

}
