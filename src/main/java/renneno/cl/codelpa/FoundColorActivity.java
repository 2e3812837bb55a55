/*
 * Lists the product types that have a formula for the color name received from
 * SearchColorActivity, and opens ProductTypeDetailActivity for the one tapped. onCreate inflates
 * its layout into BaseNavigation's frame, reads the color name, sets the title and starts
 * GetProductTypesTask. The task queries the database on a worker thread and fills mProductTypes
 * with one ProductType per result row. Back on the UI thread it either attaches a
 * ProductTypeAdapter over that same list or shows a not-found Snackbar, so lvProducts and
 * colorName must both be set before the task starts.
 */
package renneno.cl.codelpa;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

/**
 * Registers itself as the item click listener of lvProducts only once results arrive;
 * mCoordinatorLayout, used for the Snackbars in the task, is not declared here and comes from the
 * superclass chain.
 */
public class FoundColorActivity extends BaseNavigation implements AdapterView.OnItemClickListener{
    // Debugging TAG.
    private static final String TAG = "FoundColorActivity";

    // Constants members of this class.
    public static final String EXTRA_COLOR_ID = "renneno.cl.codelpa.COLOR_ID";
    /**
     * This key and those below are written by onItemClick from the tapped ProductType; it is a
     * separate key from SearchColorActivity.EXTRA_COLOR_NAME, which
     * receiveDataFromSearchColorActivity reads.
     */
    public static final String EXTRA_COLOR_NAME = "renneno.cl.codelpa.COLOR_NAME";
    public static final String EXTRA_PRODUCT_ID = "renneno.cl.codelpa.PRODUCT_ID";
    public static final String EXTRA_PRODUCT_NAME = "renneno.cl.codelpa.PRODUCT_NAME";
    public static final String EXTRA_FORMULA_ID = "renneno.cl.codelpa.FORMULA_ID";
    public static final String EXTRA_BASE_ID = "renneno.cl.codelpa.BASE_ID";
    public static final String EXTRA_BASE_NAME = "renneno.cl.codelpa.BASE_NAME";
    public static final String EXTRA_PRIMER = "renneno.cl.codelpa.PRIMER";
    public static final String EXTRA_TOLERANCE = "renneno.cl.codelpa.TOLERANCE";
    public static final String EXTRA_SPECTRUM_NAME = "renneno.cl.codelpa.SPECTRUM_NAME";

    // Members of this class.
    private String colorName;
    /**
     * Appended to by doInBackground and then handed to ProductTypeAdapter as the same object, so
     * the adapter shows exactly the rows the task added.
     */
    private ArrayList<ProductType> mProductTypes=new ArrayList<>();
    /**
     * Assigned in setViews, which onCreate calls before the task starts, because onPostExecute
     * attaches the adapter to this view.
     */
    private ListView lvProducts;

    // Helper members of this class.
    private GetProductTypesTask mGetProductTypesTask;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // findViewById below looks up a frame that the existing comment places in BaseNavigation,
        // so the superclass setup runs first.
        super.onCreate(savedInstanceState);

        // Instantiates FrameLayout defined in BaseNavigation.
        FrameLayout frameLayout=findViewById(R.id.base_frame_activity_contents);

        // Inflates view (FoundColorActivity contents) into FrameLayout (from BaseNavigation).
        getLayoutInflater().inflate(R.layout.activity_found_color, frameLayout);

        // Sets views of activity.
        setViews();

        // Receive data from SearchColorActivity (color name).
        receiveDataFromSearchColorActivity();

        // Sets title of FoundColorActivity.
        setTitle(getResources().getString(R.string.found_color_activity_title) + " " + colorName);

        // Starts the task of get products from database.
        mGetProductTypesTask = new GetProductTypesTask();
        // An AsyncTask instance can run only once; each onCreate builds a new one, so a recreated
        // activity queries again into its own fresh list.
        mGetProductTypesTask.execute();
    }

    @Override
    protected void onStart() { super.onStart(); }

    @Override
    protected void onResume() { super.onResume(); }

    @Override
    protected void onPause() { super.onPause(); }

    @Override
    protected void onStop() { super.onStop(); }

    @Override
    protected void onRestart() { super.onRestart(); }

    @Override
    protected void onDestroy() {
        // The adapter wraps this same list, so clearing it also empties what the adapter holds.
        mProductTypes.clear();
        super.onDestroy();
    }


    private void setViews() {
        this.lvProducts = findViewById(R.id.found_color_lv_products);
    }

    // Gets the RUT enterprise saved in preferences.
    private String getRutEnterprise(String def) {
        // Reads from the same preferences file that LoginActivity.saveUserLogged writes the
        // enterprise RUT to; def is returned when no value was saved.
        SharedPreferences settings = getSharedPreferences(AppPreferences.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getString(AppPreferences.PREFERENCE_RUT_ENTERPRISE, def);
    }

    // Gets the color name sent by the SearchColorActivity.
    private void receiveDataFromSearchColorActivity() {
        Intent intent = getIntent();
        // Null when the extra is absent; colorName feeds both the title and the query argument, so
        // onCreate calls this before either.
        this.colorName = intent.getStringExtra(SearchColorActivity.EXTRA_COLOR_NAME);
    }

    // Sets the info of each element (color and product) into list view.
    private void setProductTypeAdapter() {
        // Called only from onPostExecute when the list is non-empty; ArrayAdapter keeps the list
        // it is given, not a copy.
        this.lvProducts.setAdapter(new ProductTypeAdapter(this,mProductTypes));
        // The listener is set together with the adapter, so taps can only reach onItemClick once
        // rows exist.
        this.lvProducts.setOnItemClickListener(this);
    }

    // Receives click in the element of ListView.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // Gets selected item from ListView.
        ProductType rowData = (ProductType) this.lvProducts.getItemAtPosition(position);

        // Sends data to ProductTypeDetailActivity.
        Intent intent = new Intent(this, ProductTypeDetailActivity.class);
        // getItemAtPosition goes through the adapter set in setProductTypeAdapter, so position
        // indexes mProductTypes; the Integer getters are unboxed by putInt, and since the
        // ProductType constructor takes int ids they are never null here.
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_COLOR_ID, rowData.getIdColor());
        bundle.putString(EXTRA_COLOR_NAME, rowData.getNameColor());
        bundle.putInt(EXTRA_PRODUCT_ID, rowData.getIdProduct());
        bundle.putString(EXTRA_PRODUCT_NAME, rowData.getNameProduct());
        bundle.putInt(EXTRA_FORMULA_ID, rowData.getIdFormula());
        bundle.putInt(EXTRA_BASE_ID, rowData.getIdBase());
        bundle.putString(EXTRA_BASE_NAME, rowData.getNameBase());
        bundle.putString(EXTRA_PRIMER, rowData.getPrimer());
        bundle.putString(EXTRA_TOLERANCE, rowData.getTolerance());
        bundle.putString(EXTRA_SPECTRUM_NAME, rowData.getSpectrumName());

        // Sends the info and opens ProductTypeDetailActivity.
        intent.putExtras(bundle);
        // This activity stays on the back stack, so Back returns to the already loaded list.
        startActivity(intent);
    }

    // Task to get products filtered by the name of color given.
    private class GetProductTypesTask extends AsyncTask<Void,Void,Void>
    {
        private static final String TAG = "GetProductTypesTask";

        // The Snackbar can be dismissed in onPostExecute.
        Snackbar mSnackbar;

        /**
         * onPreExecute and onPostExecute run on the UI thread and doInBackground does not, so all
         * view and Snackbar work sits in the first and last.
         */
        @Override
        protected void onPreExecute()
        {
            // Creates and show Snackbar.
            mSnackbar = Snackbar.make(mCoordinatorLayout, getString(R.string.found_color_doing_query), Snackbar.LENGTH_INDEFINITE);
            // LENGTH_INDEFINITE keeps the message up until onPostExecute dismisses it.
            mSnackbar.show();
        }

        /**
         * Touches no views; its only output is the rows appended to mProductTypes, which
         * onPostExecute reads after this returns.
         */
        @Override
        protected Void doInBackground(Void... params)
        {
            // Creates instance of CodelpaDbHelper.
            CodelpaDbHelper cdbh = new CodelpaDbHelper(getApplicationContext());

            // Tries to open the database in mode = OPEN_READ_ONLY.
            cdbh.openDataBase(CodelpaDbHelper.DATABASE_OPEN_MODES.OPEN_READ_ONLY);

            // Joins formula to color, product, base, format and spectrum tables through the WHERE
            // equalities, with colorName bound to the single LIKE placeholder. The format table
            // adds no columns, but a formula needs a matching format row to appear, and several
            // formats can repeat a row; GROUP BY on color, product, base and spectrum collapses
            // those repeats. For columns outside the GROUP BY, such as formula id, primer and
            // tolerance, SQLite takes the values from one row of each group. The aliases
            // product_name, base_name and spectrum_name keep the several nombre columns apart and
            // are the names read back below.
            Cursor cursor = cdbh.rawQuery("SELECT " +
                                                        CodelpaContract.CodelpaFormula.TABLE_NAME + "." + CodelpaContract.CodelpaFormula.idColor + "," +
                                                        CodelpaContract.CodelpaProducto.TABLE_NAME + "." + CodelpaContract.CodelpaProducto.idProducto + "," +
                                                        CodelpaContract.CodelpaProducto.TABLE_NAME + "." + CodelpaContract.CodelpaProducto.nombre + " AS product_name" + "," +
                                                        CodelpaContract.CodelpaFormula.TABLE_NAME + "." + CodelpaContract.CodelpaFormula.idFormula + "," +
                                                        CodelpaContract.CodelpaFormula.TABLE_NAME + "." + CodelpaContract.CodelpaFormula.idBase + "," +
                                                        CodelpaContract.CodelpaBase.TABLE_NAME + "." + CodelpaContract.CodelpaBase.nombre + " AS base_name" + "," +
                                                        CodelpaContract.CodelpaFormula.TABLE_NAME + "." + CodelpaContract.CodelpaFormula.primer + "," +
                                                        CodelpaContract.CodelpaFormula.TABLE_NAME + "." + CodelpaContract.CodelpaFormula.tolerancia + "," +
                                                        CodelpaContract.CodelpaCartilla.TABLE_NAME + "." + CodelpaContract.CodelpaCartilla.nombre + " AS spectrum_name" + " FROM " +
                                                        CodelpaContract.CodelpaFormula.TABLE_NAME + "," +
                                                        CodelpaContract.CodelpaProducto.TABLE_NAME + "," +
                                                        CodelpaContract.CodelpaBase.TABLE_NAME + "," +
                                                        CodelpaContract.CodelpaFormato.TABLE_NAME + "," +
                                                        CodelpaContract.CodelpaColor.TABLE_NAME + "," +
                                                        CodelpaContract.CodelpaCartilla.TABLE_NAME +

                                                        " WHERE " +
                                                        CodelpaContract.CodelpaColor.TABLE_NAME + "." + CodelpaContract.CodelpaColor.nombre + " LIKE ? AND " +
                                                        CodelpaContract.CodelpaFormula.TABLE_NAME + "." + CodelpaContract.CodelpaFormula.idColor + " = " + CodelpaContract.CodelpaColor.TABLE_NAME + "." + CodelpaContract.CodelpaColor.idColor + " AND " +
                                                        CodelpaContract.CodelpaProducto.TABLE_NAME + "." + CodelpaContract.CodelpaProducto.idProducto + " = " + CodelpaContract.CodelpaFormula.TABLE_NAME + "." + CodelpaContract.CodelpaFormula.idProducto + " AND " +
                                                        CodelpaContract.CodelpaFormula.TABLE_NAME + "." + CodelpaContract.CodelpaFormula.idBase + " = " + CodelpaContract.CodelpaBase.TABLE_NAME + "." + CodelpaContract.CodelpaBase.idBase + " AND " +
                                                        CodelpaContract.CodelpaFormula.TABLE_NAME + "." + CodelpaContract.CodelpaFormula.idFormato + " = " + CodelpaContract.CodelpaFormato.TABLE_NAME + "." + CodelpaContract.CodelpaFormato.idFormato + " AND " +
                                                        CodelpaContract.CodelpaFormula.TABLE_NAME + "." + CodelpaContract.CodelpaFormula.idCartilla + " = " + CodelpaContract.CodelpaCartilla.TABLE_NAME + "." + CodelpaContract.CodelpaCartilla.idCartilla +

                                                    " GROUP BY " +
                                                    CodelpaContract.CodelpaFormula.TABLE_NAME + "." + CodelpaContract.CodelpaFormula.idColor + "," +
                                                    CodelpaContract.CodelpaFormula.TABLE_NAME + "." + CodelpaContract.CodelpaFormula.idProducto + "," +
                                                    CodelpaContract.CodelpaFormula.TABLE_NAME + "." + CodelpaContract.CodelpaFormula.idBase + "," +
                                                    CodelpaContract.CodelpaCartilla.TABLE_NAME + "." + CodelpaContract.CodelpaCartilla.idCartilla, new String[] { colorName }, null);

            // A null cursor or zero rows leaves mProductTypes empty, which onPostExecute reports
            // as not found.
            if (cursor != null && cursor.getCount() > 0) {
                int idColor;
                String nameColor;
                int idProduct;
                String nameProduct;
                int idFormula;
                int idBase;
                String nameBase;
                String primer;
                String tolerance;
                String spectrumName;

                // A fresh cursor sits before the first row, so the first moveToNext lands on row 0
                // and the loop stops after the last row.
                while (cursor.moveToNext()) {
                    // Unaliased columns are found by their bare column name; getColumnIndexOrThrow
                    // throws IllegalArgumentException if a name is not in the result.
                    idColor = cursor.getInt(cursor.getColumnIndexOrThrow(CodelpaContract.CodelpaFormula.idColor));
                    // The name shown later is the text that was searched, not the stored color
                    // name, so a row matched by LIKE keeps the searched spelling.
                    nameColor = colorName;
                    idProduct = cursor.getInt(cursor.getColumnIndexOrThrow(CodelpaContract.CodelpaProducto.idProducto));
                    nameProduct = cursor.getString(cursor.getColumnIndexOrThrow("product_name"));
                    idFormula = cursor.getInt(cursor.getColumnIndexOrThrow(CodelpaContract.CodelpaFormula.idFormula));
                    idBase = cursor.getInt(cursor.getColumnIndexOrThrow(CodelpaContract.CodelpaFormula.idBase));
                    nameBase = cursor.getString(cursor.getColumnIndexOrThrow("base_name"));
                    primer = cursor.getString(cursor.getColumnIndexOrThrow(CodelpaContract.CodelpaFormula.primer));
                    tolerance = cursor.getString(cursor.getColumnIndexOrThrow(CodelpaContract.CodelpaFormula.tolerancia));
                    spectrumName = cursor.getString(cursor.getColumnIndexOrThrow("spectrum_name"));

                    // Each row becomes one ProductType with empty format and concentrate lists.
                    mProductTypes.add(new ProductType(idColor, nameColor, idProduct, nameProduct, idFormula, idBase, nameBase, primer, tolerance, spectrumName));
                }

                cursor.close();
            } else if (cursor != null) {
                // An empty cursor is closed too; only a null cursor skips closing.
                cursor.close();
            }

            // Reached on every path, including a null cursor, so the helper is always closed
            // before the task ends.
            cdbh.close();

            // The result type is Void; the data travels through mProductTypes instead.
            return null;
        }

        @Override
        protected void onPostExecute(Void v)
        {
            // Dismissed first so the loading message never stays beside the list or the error
            // message.
            mSnackbar.dismiss();

            // The list was filled on the worker thread; AsyncTask makes those writes visible here
            // once doInBackground has returned.
            if (!mProductTypes.isEmpty()) {
                setProductTypeAdapter();
            } else {
                // Creates and show Snackbar indicating error.
                Snackbar snackbar = Snackbar.make(mCoordinatorLayout, getString(R.string.found_color_not_found_product_types), Snackbar.LENGTH_SHORT);
                // Without results no adapter or click listener is set, so the list stays blank.
                snackbar.show();
            }
        }
    }
}
