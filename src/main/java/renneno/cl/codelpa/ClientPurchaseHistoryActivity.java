package renneno.cl.codelpa;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows a client's purchases with the current enterprise, newest first, and opens the details of
 * the one tapped.
 */
public final class ClientPurchaseHistoryActivity extends BaseNavigation implements AdapterView.OnItemClickListener {

    private static final String TAG = "ClientPurchaseHistoryAc";
    /**
     * Read by ClientPurchaseDetailActivity to pick which purchase's details to load.
     */
    static final String EXTRA_PURCHASE_ID = "renneno.cl.codelpa.client.purchase.history.purchase_id";

    // Values.
    private String clientRut;
    private String clientName;
    private String clientLastname;
    private ArrayList<ClientPurchase> mClientPurchases = null;

    // Views.
    private TextView tvMSGNoPurchases;
    private TextView tvClientFullName;
    private TextView tvClientRut;
    private ListView lvPurchases;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the view inside a FrameLayout to match it with the DrawerLayout of the BaseNavigation.
        final FrameLayout contentFrameLayout = findViewById(R.id.base_frame_activity_contents);
        getLayoutInflater().inflate(R.layout.activity_client_purchase_history, contentFrameLayout);

        setViews();

        // Needs the views from setViews, and sets clientRut, which showClientPurchases uses in its
        // query.
        receiveData();

        showClientPurchases();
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
        if(mClientPurchases != null) {
            mClientPurchases.clear();
        }

        super.onDestroy();
    }

    private void setViews() {
        tvMSGNoPurchases = findViewById(R.id.client_purchase_history_tv_msg_no_purchases);
        tvClientFullName = findViewById(R.id.client_purchase_history_tv_client_fullname);
        tvClientRut = findViewById(R.id.client_purchase_history_tv_client_rut);
        lvPurchases = findViewById(R.id.client_purchase_history_lv_purchases);

        // Hidden at start; showPurchases shows it only when there are no purchases.
        tvMSGNoPurchases.setVisibility(View.GONE);
    }

    private void receiveData() {
        // Receive Intent.
        final Intent intent = getIntent();
        // These extras come from ClientSearchActivity; getIntent is assumed non-null here, unlike
        // in the other activities.
        clientRut = intent.getStringExtra(ClientSearchActivity.EXTRA_CLIENT_RUT);
        clientName = intent.getStringExtra(ClientSearchActivity.EXTRA_CLIENT_NAME);
        clientLastname = intent.getStringExtra(ClientSearchActivity.EXTRA_CLIENT_LASTNAME);

        // Set data to views.
        tvClientFullName.setText(clientName + " " + clientLastname);
        String msgClientRut = String.format(getString(R.string.client_purchase_history_msg_rut_client), clientRut);
        tvClientRut.setText(msgClientRut);
    }

    private void showClientPurchases() {
        // Get rut from application preferences.
        final AppPreferences appPreferences = new AppPreferences(this);
        final String rutEnterprise = appPreferences.getRutEnterprise();

        // The default value means the rut of the enterprise does not exist.
        if(rutEnterprise.equals(AppPreferences.PREFERENCE_RUT_ENTERPRISE_DEFAULT_VALUE)) {
            showPurchases(false);
            return;
        }

        // Open data base.
        final CodelpaDbHelper dbHelper = new CodelpaDbHelper(this);
        dbHelper.openDataBase(CodelpaDbHelper.DATABASE_OPEN_MODES.OPEN_READ_ONLY);

        // The client and the enterprise must have purchases, so this arguments must be verified with
        // two columns.
        String selection = CodelpaContract.CodelpaCompra.rutCliente + " = ? AND " + CodelpaContract.CodelpaCompra.rutEmpresa + " = ?";
        // Order must match the placeholders: client rut first, enterprise rut second.
        String[] selectionArgs = {
                clientRut,
                rutEnterprise
        };

        String[] projection = {
                CodelpaContract.CodelpaCompra.idCompra,
                CodelpaContract.CodelpaCompra.fecha,
                CodelpaContract.CodelpaCompra.motivo
        };

        // The date is sorted as stored, so "DESC" gives newest first only if the stored date
        // format sorts that way as text.
        String sortOrder = CodelpaContract.CodelpaCompra.fecha + " DESC";

        final Cursor cursor = dbHelper.query(
                false,
                CodelpaContract.CodelpaCompra.TABLE_NAME,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder,
                null,
                null
        );

        // If there are no rows in the cursor, their values will be default and will not be used.
        boolean existsClientPurchases = false;
        // Like the detail screen, this relies on the cursor being before its first row after
        // haveData.
        if(CodelpaDbHelper.haveData(cursor)) {
            // Instantiate values for next activity.
            mClientPurchases = new ArrayList<>();

            int purchaseId;
            String purchaseDate;
            String purchaseMotive;
            while(cursor.moveToNext()) {
                purchaseId = cursor.getInt(cursor.getColumnIndexOrThrow(CodelpaContract.CodelpaCompra.idCompra));
                purchaseDate = cursor.getString(cursor.getColumnIndexOrThrow(CodelpaContract.CodelpaCompra.fecha));
                purchaseMotive = cursor.getString(cursor.getColumnIndexOrThrow(CodelpaContract.CodelpaCompra.motivo));

                // Create a new ClientPurchase with the data obtanined.
                ClientPurchase clientPurchase = new ClientPurchase(purchaseId, purchaseDate, purchaseMotive);

                // Add ClientPurchase to mClientPurchases.
                mClientPurchases.add(clientPurchase);
            }

            // Change the boolean since the cursor returned successfully.
            existsClientPurchases = true;
        }

        // Close the cursor and database since the data was obtained.
        cursor.close();
        // Both are closed before the views are filled; the list already holds every row.
        dbHelper.close();

        // Show client purchases on the ListView.
        showPurchases(existsClientPurchases);
    }

    private void showPurchases(final boolean existsClientPurchases) {
        if(!existsClientPurchases) {
            // Set visibility of the textview with the message and of the listview for the purchases.
            tvMSGNoPurchases.setVisibility(View.VISIBLE);
            lvPurchases.setVisibility(View.GONE);
            return;
        }

        // Get the adapter for the ArrayList created.
        final ClientPurchaseAdapter adapter = new ClientPurchaseAdapter(this, mClientPurchases);

        // Add the adapter to the ListView.
        lvPurchases.setAdapter(adapter);

        // Add item click listener to the ListView.
        lvPurchases.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This should not happen, it is default.
        if(position < 0) return;

        // Get selected purchase.
        final ClientPurchase clientPurchase = mClientPurchases.get(position);

        // Launch purchase detail activity.
        final Intent intent = new Intent(this, ClientPurchaseDetailActivity.class);
        // The id is sent under this class's key, which the detail screen checks first.
        intent.putExtra(EXTRA_PURCHASE_ID, clientPurchase.getId());
        startActivity(intent);
    }

}
