/*
 * Shows the details of one color formula and the paint amounts for a chosen container format.
 * onCreate inflates its layout into the base frame, binds the views, and builds a Formula from the
 * launching intent's extras. It then fills the text rows and starts a background task. The task
 * reads the product's formats and the formula's concentrates from the local database into the
 * formula's own lists, which the spinner and list adapters were built over. When the user picks a
 * format in the spinner, every concentrate amount is rescaled by that format's factor and the list
 * is refreshed.
 */
package renneno.cl.codelpa;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;

/**
 * Registers itself as the spinner's selection listener, so choosing a format triggers the
 * rescaling in onItemSelected.
 */
public final class ProductTypeDetailActivity extends BaseNavigation implements AdapterView.OnItemSelectedListener {
    public static final String EXTRA_MESSAGE = "renneno.cl.codelpa.product_type_detail.message";

    // debug
    private static final String TAG = "ProductTypeDetailActy";

    /**
     * Both adapters are created in setAdapters over the formula's format and concentrate lists, so
     * they must exist before the task fills those lists.
     */
    FormulaFormatsAdapter mFormulaFormatsAdapter;
    FormulaConcentratesAdapter mFormulaConcentratesAdapter;

    private TextView tvColorName;
    private TextView tvProductName;
    private TextView tvBaseNameAndPrice;
    private TextView tvTolerance;
    private TextView tvPrimer;
    private Spinner spFormats;
    private ListView lvConcentrates;

    private TextView tvNotAbleToSetDataMSG;
    private TextView tvSpectrumName;

    /**
     * Built once from the intent extras. onDestroy sets it to null, and both the task and
     * onPostExecute treat null as the activity being gone.
     */
    private Formula mFormula;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout contentFrame = findViewById(R.id.base_frame_activity_contents);
        getLayoutInflater().inflate(R.layout.activity_product_type_detail, contentFrame);

        // Order matters: receiveDataFromFoundColorActivity writes tvSpectrumName and attaches
        // adapters to spFormats and lvConcentrates, so the views must be bound first.
        // setFormulaDataInView in turn needs mFormula, which only exists after the extras are
        // read.
        setViews();

        receiveDataFromFoundColorActivity();

        setFormulaDataInView();

        // async query for get formats and concentrates
        new GetProductTypeDetailTask().execute();
    }

    @Override
    protected void onDestroy() {

        // Empties the formula's lists and both adapters before dropping the formula, so no loaded
        // rows stay referenced after the activity is destroyed.
        mFormula.getFormulaConcentrates().clear();
        mFormula.getFormats().clear();
        mFormula = null;

        mFormulaFormatsAdapter.clear();
        mFormulaConcentratesAdapter.clear();

        super.onDestroy();
    }

    private void setViews() {
        tvColorName = findViewById(R.id.product_type_detail_tv_color_name);
        tvProductName = findViewById(R.id.base_product_type_detail_tv_product_name);
        tvBaseNameAndPrice = findViewById(R.id.base_product_type_detail_tv_base_name_and_price);
        tvTolerance = findViewById(R.id.base_product_type_detail_tv_tolerance);
        tvPrimer = findViewById(R.id.base_product_type_detail_tv_primer);
        lvConcentrates = findViewById(R.id.base_product_type_detail_lv_concentrates);
        // Kept hidden until onPostExecute confirms that both formats and concentrates were loaded.
        lvConcentrates.setVisibility(ListView.GONE);
        tvNotAbleToSetDataMSG = findViewById(R.id.product_type_detail_not_able_to_set_data_message);
        tvNotAbleToSetDataMSG.setVisibility(View.GONE);
        tvSpectrumName = findViewById(R.id.product_type_detail_tv_spectrum_name);
        spFormats = findViewById(R.id.product_type_detail_spinner_formats);
        spFormats.setOnItemSelectedListener(this);
    }

    private void receiveDataFromFoundColorActivity() {

        // Get the Intent that started this activity and extract some data
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Every value comes from extras keyed by FoundColorActivity constants. Bundle.getInt
        // returns 0 and getString returns null for a key that is absent.
        String spectrumName = bundle.getString(FoundColorActivity.EXTRA_SPECTRUM_NAME);

        // setting the spectrum name
        if(spectrumName != null){
            // Shows the passed spectrum name, or a fallback resource string when the extra is
            // missing.
            tvSpectrumName.setText(spectrumName);
        }else{
            tvSpectrumName.setText(
                    getString(R.string.product_type_detail_msg_spectrum_name_null)
            );
        }

        // creating formula
        mFormula = new Formula(
                bundle.getInt(FoundColorActivity.EXTRA_COLOR_ID),
                bundle.getString(FoundColorActivity.EXTRA_COLOR_NAME),
                bundle.getInt(FoundColorActivity.EXTRA_PRODUCT_ID),
                bundle.getString(FoundColorActivity.EXTRA_PRODUCT_NAME),
                bundle.getInt(FoundColorActivity.EXTRA_FORMULA_ID),
                bundle.getInt(FoundColorActivity.EXTRA_BASE_ID),
                bundle.getString(FoundColorActivity.EXTRA_BASE_NAME),
                bundle.getString(FoundColorActivity.EXTRA_PRIMER),
                bundle.getString(FoundColorActivity.EXTRA_TOLERANCE),
                spectrumName
        );

        // Preparing others arrays;

        setAdapters();
    }

    private void setFormulaDataInView() {
        setTitle(mFormula.getColorName());
        tvColorName.setText(mFormula.getColorName());
        tvProductName.setText(mFormula.getProductName());
        tvBaseNameAndPrice.setText(mFormula.getBaseName());

        // The tolerance row is shown only for a non-empty value. The resource string is a format
        // pattern, and the tolerance is substituted into it with String.format.
        if(!mFormula.getTolerance().isEmpty()) {
            String tolerance = getString(R.string.base_product_type_detail_default_tolerance);
            tolerance = String.format(tolerance, mFormula.getTolerance());
            tvTolerance.setText(tolerance);
            tvTolerance.setVisibility(View.VISIBLE);
        }else{
            tvTolerance.setVisibility(View.GONE);
        }

        // Handled the same way as tolerance: the primer row appears only when it has text.
        if(!mFormula.getPrimer().isEmpty()) {
            String primer = getString(R.string.base_product_type_detail_default_primer);
            primer = String.format(primer, mFormula.getPrimer());
            tvPrimer.setText(primer);
            tvPrimer.setVisibility(View.VISIBLE);
        }else{
            tvPrimer.setVisibility(View.GONE);
        }
    }

    /**
     * Called at the end of receiveDataFromFoundColorActivity because both adapters wrap lists
     * owned by mFormula, so they cannot be built earlier.
     */
    private void setAdapters() {
        mFormulaFormatsAdapter = new FormulaFormatsAdapter(
                this,
                mFormula.getFormats());
        spFormats.setAdapter(mFormulaFormatsAdapter);

        mFormulaConcentratesAdapter = new FormulaConcentratesAdapter(
                this,
                mFormula.getFormulaConcentrates());
        lvConcentrates.setAdapter(mFormulaConcentratesAdapter);
    }

    /**
     * False for a null cursor and for a cursor with no rows, which is closed here.
     */
    private boolean ableToGetDataFrom(Cursor cursor) {
        if (cursor == null) {
            return false;
        } else if (cursor.getCount() > 0) {
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * onPreExecute shows an indefinite snackbar, doInBackground fills the formula's lists off the
     * UI thread, and onPostExecute dismisses the snackbar and chooses which views to show. The
     * task returns nothing, because its results live in the formula's lists.
     */
    private class GetProductTypeDetailTask extends AsyncTask<Void, Void, Void> {
        private static final String TAG = "GetProductTypDetailTask";
        Snackbar mSnackbar;

        protected void onPreExecute() {
            mSnackbar = Snackbar.make(
                    mCoordinatorLayout,
                    getString(R.string.found_color_doing_query),
                    Snackbar.LENGTH_INDEFINITE);
            mSnackbar.show();
        }

        protected Void doInBackground(Void... vParams) {
            // onDestroy sets mFormula to null, maybe while this runs, so this task works on the
            // formula it started with.
            final Formula formula = mFormula;

            if(formula == null){
                // if formula is null, nothing happens
                return null;
            }

            // A fresh helper is opened read-only on each run and closed on both return paths
            // below.
            CodelpaDbHelper localDb = new CodelpaDbHelper(getApplicationContext());
            // get database in read only mode
            localDb.openDataBase(CodelpaDbHelper.DATABASE_OPEN_MODES.OPEN_READ_ONLY);
            String q;
            Cursor cursor;

            // GET FORMATS
            q = "SELECT formato.id_formato,formato.nombre,formato.factor"
                    + " FROM formato,format_product"
                + " WHERE format_product.product_id = ?"
                    + " AND format_product.format_id = formato.id_formato"
                + " ORDER BY formato.id_formato ASC";
            // Formats are linked to the product through the format_product table and appended in
            // ascending id order. Ids are passed as bound arguments, not concatenated into the
            // SQL.
            cursor = localDb.rawQuery(q, new String[]{formula.getProductId().toString()}, null);

            if (ableToGetDataFrom(cursor)) {
                int idFormat;
                String nameFormat;
                double factorFormat;

                while(cursor.moveToNext()) {
                    idFormat = cursor.getInt(cursor.getColumnIndexOrThrow("id_formato"));
                    nameFormat = cursor.getString(cursor.getColumnIndexOrThrow("nombre"));
                    factorFormat = cursor.getDouble(cursor.getColumnIndexOrThrow("factor"));
                    formula.addFormat(new Format(idFormat, nameFormat, factorFormat));
                }

                cursor.close();
            }

            // With no formats there is nothing to scale, so the concentrate query is skipped.
            // onPostExecute then shows the "not able to set data" message.
            if (formula.getFormats().size() <= 0)
            {
                localDb.close();
                return null;
            }

            q = "SELECT concentrado.id_concentrado,concentrado.nombre,fcon.cantidad"
                    + " FROM concentrado,fcon"
                    + " WHERE fcon.id_formula = ?"
                    + " AND fcon.id_concentrado = concentrado.id_concentrado";
            // Selects each concentrate in the formula with its name and quantity. There is no
            // ORDER BY, so rows arrive in whatever order the database returns them.
            cursor = localDb.rawQuery(q, new String[]{formula.getFormulaId().toString()}, null);

            if(ableToGetDataFrom(cursor))
            {
                int idConcentrated;
                String nameConcentrate;
                double amountConcentrate;
                while(cursor.moveToNext())
                {
                    idConcentrated = cursor.getInt(cursor.getColumnIndexOrThrow("id_concentrado"));
                    nameConcentrate = cursor.getString(cursor.getColumnIndexOrThrow("nombre"));
                    amountConcentrate = cursor.getDouble(cursor.getColumnIndexOrThrow("cantidad"));

                    // Each row is tagged with the formula id and added to the formula's
                    // concentrate list, which lvConcentrates displays.
                    formula.addFormulaConcentrate(new FormulaConcentrate(
                            formula.getFormulaId(),
                            idConcentrated,
                            nameConcentrate,
                            amountConcentrate));
                }

                cursor.close();
            }

            localDb.close();
            return null;
        }

        protected void onPostExecute(Void vVoid) {
            // The snackbar is dismissed first, whatever the outcome.
            mSnackbar.dismiss();

            // A null formula means onDestroy already ran, so only the failure message is shown.
            if(mFormula == null)
            {
                spFormats.setVisibility(Spinner.GONE);
                lvConcentrates.setVisibility(ListView.GONE);
                tvNotAbleToSetDataMSG.setVisibility(TextView.VISIBLE);

                return;
            }

            // Both lists must be non-empty; if either is empty, the spinner and list stay hidden
            // and the message is shown instead.
            if((mFormula.getFormats().size() > 0) && (mFormula.getFormulaConcentrates().size() > 0))
            {
                mFormulaFormatsAdapter.notifyDataSetChanged();

                spFormats.setVisibility(Spinner.VISIBLE);

                // visualize concentrates list
                lvConcentrates.setVisibility(ListView.VISIBLE);

                // setting false this textview in case it is visible
                tvNotAbleToSetDataMSG.setVisibility(TextView.GONE);
            }
            else
            {
                spFormats.setVisibility(Spinner.GONE);
                lvConcentrates.setVisibility(ListView.GONE);
                tvNotAbleToSetDataMSG.setVisibility(TextView.VISIBLE);
            }
        }
    }

    /**
     * Rounds to a whole number with US grouping; for example, 1234.5 gives "1,235".
     */
    public static String getFormattedDouble(final Double toFormat) {
        return String.format(Locale.US, "%,.0f", toFormat);
    }

    // ItemSelected For Spinners;
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Ignores the selection until both lists hold data, so get(position) has a format to
        // return.
        if (position>=0
                && mFormula.getFormats().size() > 0
                && mFormula.getFormulaConcentrates().size() > 0) {

            // Each amount is recomputed from the base amount rather than the current amount, so
            // switching formats never compounds. For example, base 2.5 with factor 4 gives 10, and
            // switching back to factor 1 gives 2.5 again.
            Format format = mFormula.getFormats().get(position);
            int concentrateCount = mFormula.getFormulaConcentrates().size();
            for(int i = 0; i < concentrateCount; i++){
                mFormula.getFormulaConcentrates().get(i).setAmount(
                        (mFormula.getFormulaConcentrates().get(i).getBaseAmount())
                                * format.getFactor());
            }
            // Redraws the concentrate rows with the new amounts.
            mFormulaConcentratesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaves the amounts as set by the last selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
