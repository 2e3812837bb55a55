package renneno.cl.codelpa;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the details of one purchase and opens the preparation screen for the detail tapped.
 */
public final class ClientPurchaseDetailActivity extends BaseNavigation implements AdapterView.OnItemClickListener {

    private final static String TAG = "ClientPurchaseDetailAct";
    /**
     * These three keys are read by ClientPurchasePreparationActivity and must match there.
     */
    static final String EXTRA_DETAIL_ID = "renneno.cl.codelpa.client_purchase_detail_activity.detail_id";
    static final String EXTRA_DETAIL_PRODUCT_NAME = "renneno.cl.codelpa.client_purchase_detail_activity.detail.product.name";
    static final String EXTRA_DETAIL_COLOR_NAME = "renneno.cl.codelpa.client_purchase_detail_activity.detail.color.name";

    // Values.
    private int purchaseId = purchaseIdDefault;
    private ArrayList<PurchaseDetail> mPurchaseDetails = null;
    /**
     * Marks that no purchase id arrived, so no query is run.
     */
    private final static int purchaseIdDefault = -1;

    // Views.
    private ListView lvPurchaseDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the view inside a FrameLayout to match it with the DrawerLayout of the BaseNavigation.
        final FrameLayout contentFrameLayout = findViewById(R.id.base_frame_activity_contents);
        getLayoutInflater().inflate(R.layout.activity_client_purchase_detail, contentFrameLayout);

        setViews();

        // Must run after setViews and before showPurchaseDetails, which reads purchaseId.
        receiveData();

        showPurchaseDetails();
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
        // The list is shared with the adapter, so clearing it empties the ListView too.
        if(mPurchaseDetails != null) {
            mPurchaseDetails.clear();
        }

        super.onDestroy();
    }

    private void setViews() {
        lvPurchaseDetails = findViewById(R.id.client_purchase_detail_lv_purchase_details);
    }

    private void receiveData() {
        // Get the intent and unpack the extra with the purchase id.
        final Intent intent = getIntent();
        if(intent != null) {
            // Activity launched from previous activity.
            if(intent.hasExtra(ClientPurchaseHistoryActivity.EXTRA_PURCHASE_ID)) {
                // When both extras are present, the register-purchase one below wins because it is
                // read last.
                purchaseId = intent.getIntExtra(ClientPurchaseHistoryActivity.EXTRA_PURCHASE_ID,
                        purchaseIdDefault);
            }

            // Activity launched from RegisterPurchaseActivity.
            if(intent.hasExtra(RegisterPurchaseActivity.EXTRA_PURCHASE_ID)) {
                purchaseId = intent.getIntExtra(RegisterPurchaseActivity.EXTRA_PURCHASE_ID,
                        purchaseIdDefault);
            }
        }
    }

    /**
     * With no id, the ListView keeps its layout visibility and is neither filled nor hidden.
     */
    private void showPurchaseDetails() {
        // Default value.
        if(purchaseId == purchaseIdDefault) return;

        // Open database.
        final CodelpaDbHelper dbHelper = new CodelpaDbHelper(this);
        dbHelper.openDataBase(CodelpaDbHelper.DATABASE_OPEN_MODES.OPEN_READ_ONLY);

        // Run a SQL query to get data of details from purchase.
        String[] projection = {
                CodelpaContract.CodelpaDetalle.idDetalle,
                CodelpaContract.CodelpaDetalle.producto,
                CodelpaContract.CodelpaDetalle.base,
                CodelpaContract.CodelpaDetalle.formato,
                CodelpaContract.CodelpaDetalle.color
        };

        // The id is bound as a text argument, so only details of this purchase are returned.
        String selection = CodelpaContract.CodelpaDetalle.idCompra + " = ?";
        String[] selectionArgs = {
                Integer.toString(purchaseId)
        };

        final Cursor cursor = dbHelper.query(CodelpaContract.CodelpaDetalle.TABLE_NAME,
                projection, selection, selectionArgs);

        // If there are no rows in the cursor, their values will be default and will not be used.
        boolean success = false;
        // The loop starts with moveToNext, which assumes the cursor is still before its first row
        // after haveData.
        if(CodelpaDbHelper.haveData(cursor)) {
            // Instantiate values.
            mPurchaseDetails = new ArrayList<>();

            int purchaseDetailId;
            String productName;
            String baseName;
            String formatName;
            String colorName;
            PurchaseDetail purchaseDetail;
            while(cursor.moveToNext()) {
                // Get each value
                purchaseDetailId = cursor.getInt(cursor.getColumnIndexOrThrow(CodelpaContract.CodelpaDetalle.idDetalle));
                productName = cursor.getString(cursor.getColumnIndexOrThrow(CodelpaContract.CodelpaDetalle.producto));
                baseName = cursor.getString(cursor.getColumnIndexOrThrow(CodelpaContract.CodelpaDetalle.base));
                formatName = cursor.getString(cursor.getColumnIndexOrThrow(CodelpaContract.CodelpaDetalle.formato));
                colorName = cursor.getString(cursor.getColumnIndexOrThrow(CodelpaContract.CodelpaDetalle.color));

                // Create a new PurchaseDetail with the data obtanined.
                purchaseDetail = new PurchaseDetail(purchaseDetailId, productName, baseName,
                        formatName, colorName);

                // Add PurchaseDetail to mPurchaseDetails.
                mPurchaseDetails.add(purchaseDetail);

            }

            // Change flag since query returned successfully.
            success = true;
        }

        // Close the cursor and database since the data was obtained.
        cursor.close();
        // Closing here means nothing later may read from the cursor; all rows are already copied
        // into the list.
        dbHelper.close();

        // Show purchase details on the ListView.
        showDetails(success);
    }

    private void showDetails(final boolean success) {
        if(!success) {
            // No purchase detail data.
            lvPurchaseDetails.setVisibility(View.GONE);
            return;
        }

        // Set visibility and create and add adapter to the ListView.
        lvPurchaseDetails.setVisibility(View.VISIBLE);
        // The adapter holds mPurchaseDetails itself, so list positions line up with clicks in
        // onItemClick.
        lvPurchaseDetails.setAdapter(new PurchaseDetailAdapter(this, mPurchaseDetails));

        // Set click listener.
        lvPurchaseDetails.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This should not happen !!!
        if(position < 0) return;

        // Get purchase detail.
        final PurchaseDetail purchaseDetail = mPurchaseDetails.get(position);

        // Launch ClientPurchasePreparationActivity.
        final Intent intent = new Intent(this, ClientPurchasePreparationActivity.class);
        // The detail id feeds the preparation query; product and color names are only for display.
        intent.putExtra(EXTRA_DETAIL_ID, purchaseDetail.getDetailId());
        intent.putExtra(EXTRA_DETAIL_PRODUCT_NAME, purchaseDetail.getProductName());
        intent.putExtra(EXTRA_DETAIL_COLOR_NAME, purchaseDetail.getColorName());
        startActivity(intent);
    }

}
