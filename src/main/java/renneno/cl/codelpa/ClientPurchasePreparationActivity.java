package renneno.cl.codelpa;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the concentrates and amounts needed to prepare one purchase detail.
 */
public final class ClientPurchasePreparationActivity extends BaseNavigation {

    private final static String TAG = "ClientPurchasePrepAct";

    // Values.
    private int detailId;
    private ArrayList<DetailPreparation> mDetailPreparations = null;
    /**
     * Value used when the detail id extra is missing; it stops the query.
     */
    private final static int detailIdDefault = -1;

    // Views.
    private TextView tvColorName;
    private ListView lvDetailPreparations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the view inside a FrameLayout to match it with the DrawerLayout of the BaseNavigation.
        final FrameLayout contentFrameLayout = findViewById(R.id.base_frame_activity_contents);
        getLayoutInflater().inflate(R.layout.activity_client_purchase_preparation, contentFrameLayout);

        setViews();

        receiveData();

        showDetailPreparations();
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
        if (mDetailPreparations != null) {
            mDetailPreparations.clear();
        }

        super.onDestroy();
    }

    private void setViews() {
        // The product name goes to the title.
        tvColorName = findViewById(R.id.client_purchase_preparation_tv_color_name);
        lvDetailPreparations = findViewById(R.id.client_purchase_preparation_lv_detail_preparations);
    }

    private void receiveData() {
        // Get intent and extras.
        final Intent intent = getIntent();
        if (intent != null) {
            // A missing intent leaves detailId at 0, not the -1 marker, so the query would still
            // run for id 0.
            detailId = intent.getIntExtra(ClientPurchaseDetailActivity.EXTRA_DETAIL_ID, detailIdDefault);
            String productName = intent.getStringExtra(ClientPurchaseDetailActivity.EXTRA_DETAIL_PRODUCT_NAME);
            String colorName = intent.getStringExtra(ClientPurchaseDetailActivity.EXTRA_DETAIL_COLOR_NAME);
            Log.v(TAG, productName + ".");
            Log.v(TAG, colorName + ".");

            // Set product text to title.
            setTitle(productName);

            // Set color name to its corresponding TextView.
            tvColorName.setText(colorName);
        }
    }

    private void showDetailPreparations() {
        // This should not happen.
        if (detailId == detailIdDefault) return;

        // Open database.
        CodelpaDbHelper dbHelper = new CodelpaDbHelper(this);
        dbHelper.openDataBase(CodelpaDbHelper.DATABASE_OPEN_MODES.OPEN_READ_ONLY);

        // Retrive data from the corresponding concentrates from the PurchaseDetail.
        String[] projection = {
                CodelpaContract.CodelpaPreparacion.concentrado,
                CodelpaContract.CodelpaPreparacion.cantidad
        };

        String selection = CodelpaContract.CodelpaPreparacion.idDetalle + " = ?";
        String[] selectionArgs = {
                Integer.toString(detailId)
        };

        final Cursor cursor = dbHelper.query(CodelpaContract.CodelpaPreparacion.TABLE_NAME,
                projection, selection, selectionArgs);

        // If the cursor has no rows, then its values will not be used.
        boolean hasData = false;
        if(CodelpaDbHelper.haveData(cursor)) {
            // Instantiate values.
            mDetailPreparations = new ArrayList<>();

            // Create a new DetailPreparation for each row of the cursor.
            DetailPreparation detailPreparation;
            String concentrateName;
            double quantity;
            while(cursor.moveToNext()) {
                // Get vaues from database through cursor.
                concentrateName = cursor.getString(cursor.getColumnIndexOrThrow(CodelpaContract.CodelpaPreparacion.concentrado));
                // Amounts are read as doubles, so fractional quantities are kept.
                quantity = cursor.getDouble(cursor.getColumnIndexOrThrow(CodelpaContract.CodelpaPreparacion.cantidad));

                // Create a new DetailPreparation object.
                detailPreparation = new DetailPreparation(concentrateName, quantity);

                // Add DetailPreaparation to ArrayList.
                mDetailPreparations.add(detailPreparation);
            }

            // The process ended successfully.
            hasData = true;
        }

        // Close the cursor and the database to avoid memory leaks.
        cursor.close();
        // The list is complete before closing, so the adapter never touches the cursor.
        dbHelper.close();

        // Show detail preparations.
        showPreparations(hasData);
    }

    private void showPreparations(final boolean hasDetailPreparations) {
        if(!hasDetailPreparations) {
            // No detail preparations, no data.
            lvDetailPreparations.setVisibility(View.GONE);
            return;
        }

        // Show DetailPreparations within the ListView.
        lvDetailPreparations.setVisibility(View.VISIBLE);
        // No item click listener is set; these rows are display only.
        lvDetailPreparations.setAdapter(new DetailPreparationAdapter(this, mDetailPreparations));
    }

}
