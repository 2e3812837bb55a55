package renneno.cl.codelpa;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

/**
 * This activity is used to:
 *
 * <ul>
 *     <li>register a new purchase for an existing client</>
 *     <li>register a new purchase for a client that does not exists in database. In this case
 *     first we insert the data of the client and then we register the purchase</>
 * </ul>
 */
public final class RegisterPurchaseActivity extends BaseNavigation implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * TAG used for logging any text with a log cat.
     */
    private static final String TAG = "RegisterPurchaseActivty";

    /**
     * Extra used to intent to the next activity a Snake bar message.
     */
    public static final String EXTRA_MESSAGE = "renneno.cl.codelpa.register_purchase_activity.message";

    /**
     * Extra used to intent to the next activity the purchase id.
     */
    public static final String EXTRA_PURCHASE_ID = "renneno.cl.codelpa.register_purchase_activity.purchase.id";

    // TextViews
    private TextView tvRut;
    private TextView tvName;
    private TextView tvLastname;
    private TextView tvAddress;
    private TextView tvMotive;

    // EditText
    private EditText etRut;
    private EditText etName;
    private EditText etLastname;
    private EditText etAddress;
    private EditText etMotive;

    // Buttons
    private Button bStart;
    private Button bSave;
    private Button bCancel;
    private Button bView;

    // Local variables
    private boolean ableToStart = false;                // True if all the data to start a purchase is valid.
    private boolean clientExists = false;               // True if the client already exists in the database.
    private int wasClickedButtonCancel = 0;             // Counter of cancel button clicks.

    // Purchase data
    private int purchaseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflating the contents of this activity into the FrameLayout of the base navigation
        // activity.
        FrameLayout view = findViewById(R.id.base_frame_activity_contents);
        LayoutInflater layoutInflater = getLayoutInflater();
        layoutInflater.inflate(R.layout.activity_register_purchase, view);

        // Setting views with the items from the layout inflated.
        setViews();
    }

    /**
     * Gets the views from the activity layout inflated.
     */
    private void setViews() {
        // EditText
        this.etRut = findViewById(R.id.register_purchase_et_rut);
        this.etName = findViewById(R.id.register_purchase_et_name);
        this.etLastname = findViewById(R.id.register_purchase_et_lastname);
        this.etAddress = findViewById(R.id.register_purchase_et_address);
        this.etMotive = findViewById(R.id.register_purchase_et_motive);

        // TextViews
        this.tvRut = findViewById(R.id.register_purchase_tv_rut);
        this.tvName = findViewById(R.id.register_purchase_tv_name);
        this.tvLastname = findViewById(R.id.register_purchase_tv_lastname);
        this.tvAddress = findViewById(R.id.register_purchase_tv_address);
        this.tvMotive = findViewById(R.id.register_purchase_tv_motive);

        // Buttons
        this.bStart = findViewById(R.id.register_purchase_bt_start);
        this.bSave = findViewById(R.id.register_purchase_bt_save);
        this.bCancel = findViewById(R.id.register_purchase_bt_cancel);
        this.bView = findViewById(R.id.register_purchase_bt_view);

        // Setting listeners
        this.etRut.setOnFocusChangeListener(this);
        this.bStart.setOnClickListener(this);
        this.bSave.setOnClickListener(this);
        this.bCancel.setOnClickListener(this);
        this.bView.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Managing views visibility
        manageViewsVisibility();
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

    /**
     * Manages the visibility of this activity's views depending on whether a purchase is started.
     * The views whose visibility is managed are:
     *
     * <ul>
     *     <li>Client Rut EditText</>
     *     <li>Client Rut TextView</>
     *
     *     <li>Client Name EditText</>
     *     <li>Client Name TextView</>
     *
     *     <li>Client Lastname EditText</>
     *     <li>Client Lastname TextView</>
     *
     *     <li>Client Address EditText</>
     *     <li>Client Address TextView</>
     *
     *     <li>Start, save, cancel and view buttons</>
     * </ul>
     *
     * This method also sets whether the fields are focusable in touch mode.
     */
    private void manageViewsVisibility() {
        // Getting the purchase started value.
        SharedPreferences sharedPref = getSharedPreferences(Util.APP_SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        boolean purchaseStarted = sharedPref.getBoolean(Util.PURCHASE_STARTED_KEY, false);

        // The stored flag, not the instance state, decides the layout, so a purchase started
        // before a restart is shown as started.
        if (!purchaseStarted) {
            // It means that the we are to start a purchase.
            setVisibilityAndFocusOfClientRutField(View.VISIBLE, true);
            setVisibilityAndFocusOfClientExtraFields(View.GONE, false);
            etMotive.setVisibility(View.VISIBLE);
            etMotive.setFocusableInTouchMode(true);
            tvMotive.setVisibility(View.VISIBLE);

            // Hiding unused buttons
            bStart.setVisibility(View.VISIBLE);
            bSave.setVisibility(View.GONE);
            bCancel.setVisibility(View.GONE);
            bView.setVisibility(View.GONE);
        } else {
            // It means that we are in a started purchase.
            setVisibilityAndFocusOfClientRutField(View.VISIBLE, false);
            setVisibilityAndFocusOfClientExtraFields(View.VISIBLE, false);
            // The motive stays visible but read-only while a purchase is open.
            etMotive.setFocusableInTouchMode(false);

            // Setting buttons visibility
            bStart.setVisibility(View.GONE);
            bSave.setVisibility(View.VISIBLE);
            bCancel.setVisibility(View.VISIBLE);
            bView.setVisibility(View.VISIBLE);

            // Setting the purchase started data.
            setPurchaseStartedData();
        }
    }

    /**
     * Method that manages the buttons of this activity: starting, saving, canceling and viewing
     * a purchase.
     *
     * @param view The view that it's clicked.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_purchase_bt_start:
                // ableToStart is set only after a valid rut lookup; it is never reset, so editing
                // the rut afterwards keeps Start enabled.
                if (isAbleToStart()) {
                    setVisibilityAndFocusOfClientExtraFields(View.VISIBLE, false);
                    // Blocks edits to the motive once the purchase is being created, so the stored
                    // motive matches the saved row.
                    etMotive.setFocusableInTouchMode(false);
                    manageStartPurchase();
                } else {
                    Snackbar.make(mCoordinatorLayout, getString(R.string.register_purchase_msg_not_able_to_start_purchase), Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.register_purchase_bt_save:
                manageSavePurchase();
                break;
            case R.id.register_purchase_bt_cancel:
                // The counter only grows while this activity lives, so it drives the forced finish
                // in manageCancelPurchase.
                wasClickedButtonCancel++;
                manageCancelPurchase();
                break;
            case R.id.register_purchase_bt_view:
                Intent i = new Intent(this, ClientPurchaseDetailActivity.class);
                i.putExtra(EXTRA_PURCHASE_ID, this.purchaseId);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    /**
     * Method triggered when keeping focus on the rut EditText field. If the focus leaves the EditText
     * it manages the rut data introduced.
     *
     * @param view The view that triggered the change.
     * @param hasFocus True if the view gained focus, false otherwise.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getId() == R.id.register_purchase_et_rut && !hasFocus) {
            // The rut is checked and searched only when the field loses focus, so typing alone
            // never enables Start.
            manageRutField();
        }
    }

    /**
     * Manages the action when losing the focus of the Rut EditText field. It obtains the rut of the input
     * field and checks its validity. If the rut is valid a search in the database is did for the
     * rut field, trying to find a client with the same rut. If a client exists then the associated
     * data to that client is show in the activity EditText fields. If a client with the wrote rut
     * does not exists in the database the user needs to add manually the client information and
     * the activity EditText fields are show to put that information manually. If the rut field is
     * not valid, then a Snake Bar informs the invalidity.
     */
    private void manageRutField() {
        // Formatting rut.
        String rut = Util.getRutFormatted(etRut.getText().toString());

        // Checking the formatted rut
        if (rut.isEmpty() || !Util.isRutValid(rut)) {
            // Invalid rut.
            Snackbar.make(mCoordinatorLayout, getString(R.string.register_purchase_msg_rut_not_valid), Snackbar.LENGTH_SHORT).show();
        } else {
            // Valid rut.
            Snackbar.make(mCoordinatorLayout, getString(R.string.register_purchase_msg_rut_valid), Snackbar.LENGTH_SHORT).show();
            // Writing the formatted rut back keeps the field, the stored client rut and the
            // purchase rut in the same form.
            etRut.setText(rut);

            // Now we have to check if the rut is in the database. First a search to the database
            // and trying to get the client information to put then in the respective editText.
            searchClientAndSetDataIfExists(rut);
        }
    }

    /**
     * Searches a client in the database and sets the client data in the fields. If a client with
     * the same rut is not found then the client fields are made editable so the user can enter
     * the client data.
     *
     * @param rut The rut of the client to search for.
     */
    private void searchClientAndSetDataIfExists(String rut) {
        CodelpaDbHelper dbHelper = new CodelpaDbHelper(getApplicationContext());
        dbHelper.openDataBase(CodelpaDbHelper.DATABASE_OPEN_MODES.OPEN_READ_ONLY);

        // Variables used for querying the database.
        String selection = CodelpaContract.CodelpaCliente.rut + " = ?";
        String[] selectionArgs = {rut};
        String[] projection = {
                CodelpaContract.CodelpaCliente.nombre,
                CodelpaContract.CodelpaCliente.apellido,
                CodelpaContract.CodelpaCliente.direccion
        };

        Cursor cursor = dbHelper.query(
                CodelpaContract.CodelpaCliente.TABLE_NAME,
                projection,
                selection,
                selectionArgs
        );

        // Only the first matching row is read; a rut with several clients shows the first one
        // returned.
        if (CodelpaDbHelper.haveData(cursor)) {
            // Existing client.
            Snackbar.make(mCoordinatorLayout, getString(R.string.register_purchase_msg_client_exists), Snackbar.LENGTH_SHORT).show();

            // First we obtain the data from the cursor.
            cursor.moveToNext();
            String clientName = cursor.getString(cursor.getColumnIndexOrThrow(CodelpaContract.CodelpaCliente.nombre));
            String clientLastname = cursor.getString(cursor.getColumnIndexOrThrow(CodelpaContract.CodelpaCliente.apellido));
            String clientAddress = cursor.getString(cursor.getColumnIndexOrThrow(CodelpaContract.CodelpaCliente.direccion));

            // Now, we set the data obtained to the editText fields.
            etName.setText(clientName);
            etLastname.setText(clientLastname);
            etAddress.setText(clientAddress);

            // Now that we have the client in the database, then we can not modify the client
            // fields, so this fields needs to be set not focusable.
            setClientExists(true);
            setVisibilityAndFocusOfClientRutField(View.VISIBLE, false);
            setVisibilityAndFocusOfClientExtraFields(View.VISIBLE, false);
            setAbleToStart(true);
        } else {
            // Non existing client.
            Snackbar.make(mCoordinatorLayout, getString(R.string.register_purchase_msg_client_not_exists), Snackbar.LENGTH_SHORT).show();

            // Setting fields for entering the manual data of a client.
            setClientExists(false);
            // Now that we do not have the client in the database, then we have to let the user input
            // the client data, so the client fields are made focusable.
            setVisibilityAndFocusOfClientRutField(View.VISIBLE, false);
            setVisibilityAndFocusOfClientExtraFields(View.VISIBLE, true);
            setAbleToStart(true);
        }

        cursor.close();
        dbHelper.close();
    }

    /**
     * Sets the visibility and focusable mode of the items from the client rut field.
     *
     * @param visibility        The visibility of the client Rut field.
     * @param isFocusableInTouchMode Boolean that checks if the view is focusable. True if the rut field is focusable.
     */
    private void setVisibilityAndFocusOfClientRutField(int visibility, boolean isFocusableInTouchMode) {
        tvRut.setVisibility(visibility);
        etRut.setVisibility(visibility);
        etRut.setFocusableInTouchMode(isFocusableInTouchMode);
    }

    /**
     * Sets the visibility and focusable mode of the items from the fields of the client.
     *
     * @param visibility        The visibility of the fields of the client.
     * @param isFocusableInTouchMode Boolean that checks if the view is focusable. True if the fields of the client are focusable.
     */
    private void setVisibilityAndFocusOfClientExtraFields(int visibility, boolean isFocusableInTouchMode) {
        // Name
        etName.setVisibility(visibility);
        etName.setFocusableInTouchMode(isFocusableInTouchMode);
        tvName.setVisibility(visibility);
        // Lastname
        etLastname.setVisibility(visibility);
        etLastname.setFocusableInTouchMode(isFocusableInTouchMode);
        tvLastname.setVisibility(visibility);
        // Address
        etAddress.setVisibility(visibility);
        etAddress.setFocusableInTouchMode(isFocusableInTouchMode);
        tvAddress.setVisibility(visibility);
    }

    /**
     * Sets the {@link #ableToStart} attribute value.
     *
     * @param value New value.
     */
    private void setAbleToStart(boolean value) {
        this.ableToStart = value;
    }

    /**
     * Getter of the attribute {@link #ableToStart}.
     *
     * @return The attribute {@link #ableToStart}.
     */
    private boolean isAbleToStart() {
        return this.ableToStart;
    }

    /**
     * Getter of the attribute {@link #clientExists}.
     *
     * @return The attribute {@link #clientExists}.
     */
    public boolean clientExists() {
        return clientExists;
    }

    /**
     * Setter of the attribute {@link #clientExists}.
     *
     * @param value The new value of the attribute.
     */
    public void setClientExists(boolean value) {
        this.clientExists = value;
    }

    /**
     * Gets the rut of the enterprise associated to the account that is using the app.
     *
     * @return The rut of the enterprise, or "default" if not found.
     */
    private String getRutEnterprise() {
        SharedPreferences sharedPreferences = getSharedPreferences(Util.APP_SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);

        // Getting the enterprise rut.
        return sharedPreferences.getString(Util.RUT_ENTERPRISE_KEY, AppPreferences.PREFERENCE_RUT_ENTERPRISE_DEFAULT_VALUE);
    }

    /**
     * This method starts a purchase by taking all the values of the valid fields. If the client
     * does not exists it is first inserted into the database. Then the purchase data is registered
     * in the database and kept in the shared preferences.
     */
    private void manageStartPurchase() {
        // Getting the database Helper with read write access.
        CodelpaDbHelper dbHelper = new CodelpaDbHelper(getApplicationContext());
        ContentValues values = new ContentValues();

        // Stays true when the client already exists, so only a failed client insert stops the
        // purchase.
        boolean registered = true;
        long newRowId;

        // If the client does not exists, first we register the client in the database.
        if (!clientExists()) {
            dbHelper.openDataBase(CodelpaDbHelper.DATABASE_OPEN_MODES.OPEN_READWRITE);

            // Now we load the content values with the values of the user input.
            values.put(CodelpaContract.CodelpaCliente.rut, this.etRut.getText().toString());
            values.put(CodelpaContract.CodelpaCliente.nombre, this.etName.getText().toString());
            values.put(CodelpaContract.CodelpaCliente.apellido, this.etLastname.getText().toString());
            values.put(CodelpaContract.CodelpaCliente.direccion, this.etAddress.getText().toString());

            // Inserting the values.
            newRowId = dbHelper.insert(CodelpaContract.CodelpaCliente.TABLE_NAME, null, values);

            // Clearing the values for a new insert if needed.
            values.clear();

            if (newRowId == Util.INVALID_ROW_ID) {
                registered = false;     // Client insertion failed.
            } else {
                // Setting that the client has been registered.
                setClientExists(true);
            }
        }

        if (!registered) {
            // Failed client registration
            Snackbar.make(mCoordinatorLayout, getString(R.string.register_purchase_msg_error_inserting_client), Snackbar.LENGTH_SHORT).show();
            dbHelper.close();
            return;
        }

        // The client exists in the database. Now we check that the user has an enterprise rut
        // before registering the purchase.
        String rutEnterprise = getRutEnterprise();

        if (rutEnterprise.equals(AppPreferences.PREFERENCE_RUT_ENTERPRISE_DEFAULT_VALUE)) {
            // Enterprise rut is default.
            Snackbar.make(mCoordinatorLayout, getString(R.string.register_purchase_msg_error_enterprise_not_asociated_with_user), Snackbar.LENGTH_SHORT).show();
            // The database is open when the client was just inserted.
            dbHelper.close();
            return;
        }

        // The database needs to be opened for writing the new purchase.
        dbHelper.openDataBase(CodelpaDbHelper.DATABASE_OPEN_MODES.OPEN_READWRITE);

        // Now we load the content values with the values of the purchase input.
        values.put(CodelpaContract.CodelpaCompra.rutCliente, this.etRut.getText().toString());
        values.put(CodelpaContract.CodelpaCompra.rutEmpresa, rutEnterprise);
        values.put(CodelpaContract.CodelpaCompra.fecha, Util.getCurrentDateTime());
        values.put(CodelpaContract.CodelpaCompra.motivo, this.etMotive.getText().toString());

        newRowId = dbHelper.insert(CodelpaContract.CodelpaCompra.TABLE_NAME, null, values);
        values.clear();

        if (newRowId == Util.INVALID_ROW_ID) {
            // Failed purchase registration
            Snackbar.make(mCoordinatorLayout, getString(R.string.register_purchase_msg_error_inserting_purchase), Snackbar.LENGTH_SHORT).show();
            dbHelper.close();
            return;
        }

        // Closing database helper.
        dbHelper.close();

        // The registration was successful. Now we save this data into the shared preferences, so
        // this data can be recovered from any activity when needed or after an app restart or app
        // process killed. So this allows us to know if there is a purchase started, and keep this
        // purchase data.
        SharedPreferences.Editor editor = getSharedPreferences(Util.APP_SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE).edit();
        editor.putBoolean(Util.PURCHASE_STARTED_KEY, true);
        editor.putString(Util.PURCHASE_CLIENT_RUT_KEY, this.etRut.getText().toString());
        editor.putString(Util.PURCHASE_CLIENT_NAME_KEY, this.etName.getText().toString());
        editor.putString(Util.PURCHASE_CLIENT_LASTNAME_KEY, this.etLastname.getText().toString());
        editor.putString(Util.PURCHASE_CLIENT_ADDRESS_KEY, this.etAddress.getText().toString());
        // The row id is stored as an int; the cast keeps only the low 32 bits of the long row id.
        editor.putInt(Util.PURCHASE_ID_KEY, (int) newRowId);
        editor.putString(Util.PURCHASE_MOTIVE_KEY, this.etMotive.getText().toString());
        // apply() writes in the background, so the next activity reads the new values from memory
        // at once.
        editor.apply();

        // Moving to the SearchColor activity so the user can start using the purchase.
        Intent i = new Intent(this, SearchColorActivity.class);
        i.putExtra(EXTRA_MESSAGE, getString(R.string.register_purchase_msg_purchase_started));
        startActivity(i);
    }

    /**
     * Sets all the data of the views of the purchase started, taken from the shared preferences.
     */
    private void setPurchaseStartedData() {
        // Getting the purchase started data.
        SharedPreferences sharedPref = getSharedPreferences(Util.APP_SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);

        // Client data
        this.etRut.setText(sharedPref.getString(Util.PURCHASE_CLIENT_RUT_KEY, AppPreferences.PREFERENCE_PURCHASE_CLIENT_RUT_DEFAULT_VALUE));
        this.etName.setText(sharedPref.getString(Util.PURCHASE_CLIENT_NAME_KEY, AppPreferences.PREFERENCE_PURCHASE_CLIENT_NAME_DEFAULT_VALUE));
        this.etLastname.setText(sharedPref.getString(Util.PURCHASE_CLIENT_LASTNAME_KEY, AppPreferences.PREFERENCE_PURCHASE_CLIENT_LASTNAME_DEFAULT_VALUE));
        this.etAddress.setText(sharedPref.getString(Util.PURCHASE_CLIENT_ADDRESS_KEY, AppPreferences.PREFERENCE_PURCHASE_CLIENT_ADDRESS_DEFAULT_VALUE));
        this.etMotive.setText(sharedPref.getString(Util.PURCHASE_MOTIVE_KEY, AppPreferences.PREFERENCE_PURCHASE_MOTIVE_DEFAULT_VALUE));

        // Purchase data
        this.purchaseId = sharedPref.getInt(Util.PURCHASE_ID_KEY, AppPreferences.PREFERENCE_PURCHASE_ID_DEFAULT_VALUE);
    }

    /**
     * Manages the purchase saving. Here we assume that a the moment of saving a purchase we can
     * always save it, because the information was already validated when starting the purchase.
     * First we register as false the {@link Util#PURCHASE_STARTED_KEY} attribute, then
     * we put all the purchase shared preferences back to their default values.
     */
    private void manageSavePurchase() {
        finishPurchase(getString(R.string.register_purchase_msg_purchase_saved));
    }

    /**
     * Finishes the purchase by executing the following steps:
     *
     * <ul>
     *     <li>Register into the shared preferences that there is no purchase started at the moment</>
     *     <li>Start the Search Color Activity bringing a message received from this method</>
     * </ul>
     *
     * @param msg Message to be shown by the Search Color Activity.
     */
    private void finishPurchase(String msg) {
        // Putting data to the shared preferences to indicate that there is no
        // purchase started.
        SharedPreferences.Editor editor = getSharedPreferences(Util.APP_SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE).edit();
        editor.putBoolean(Util.PURCHASE_STARTED_KEY, false);
        editor.putString(Util.PURCHASE_CLIENT_RUT_KEY, AppPreferences.PREFERENCE_PURCHASE_CLIENT_RUT_DEFAULT_VALUE);
        editor.putString(Util.PURCHASE_CLIENT_NAME_KEY, AppPreferences.PREFERENCE_PURCHASE_CLIENT_NAME_DEFAULT_VALUE);
        editor.putString(Util.PURCHASE_CLIENT_LASTNAME_KEY, AppPreferences.PREFERENCE_PURCHASE_CLIENT_LASTNAME_DEFAULT_VALUE);
        editor.putString(Util.PURCHASE_CLIENT_ADDRESS_KEY, AppPreferences.PREFERENCE_PURCHASE_CLIENT_ADDRESS_DEFAULT_VALUE);
        // These values are the same defaults that setPurchaseStartedData uses when a key is
        // missing.
        editor.putInt(Util.PURCHASE_ID_KEY, AppPreferences.PREFERENCE_PURCHASE_ID_DEFAULT_VALUE);
        editor.putString(Util.PURCHASE_MOTIVE_KEY, AppPreferences.PREFERENCE_PURCHASE_MOTIVE_DEFAULT_VALUE);
        editor.apply();

        // Start Search Color Activity
        Intent i = new Intent(this, SearchColorActivity.class);
        i.putExtra(EXTRA_MESSAGE, msg);
        startActivity(i);
    }

    /**
     * This method manages cancel button of the activity. It removes the current purchase from the
     * purchase table of the database and finishes the purchase. If the deletion fails, an error
     * is shown, unless the cancel button has already been clicked before, in which case the
     * purchase is finished anyway.
     */
    private void manageCancelPurchase() {
        // Getting the database Helper with read write access.
        CodelpaDbHelper dbHelper = new CodelpaDbHelper(getApplicationContext());
        dbHelper.openDataBase(CodelpaDbHelper.DATABASE_OPEN_MODES.OPEN_READWRITE);

        // Deleting the purchase.
        String selection = CodelpaContract.CodelpaCompra.idCompra + " = ?";
        // purchaseId is set only by setPurchaseStartedData; it is -1 when the stored id is
        // missing.
        String[] selectionArgs = { Integer.toString(this.purchaseId) };

        int deletedRows = dbHelper.delete(CodelpaContract.CodelpaCompra.TABLE_NAME, selection, selectionArgs);
        dbHelper.close();

        // Checking queries
        if (deletedRows <= 0 && this.wasClickedButtonCancel < 2) {
            // It was not possible to delete the purchase.
            Snackbar.make(mCoordinatorLayout, getString(R.string.register_purchase_msg_error_canceling_purchase), Snackbar.LENGTH_SHORT).show();
        } else {
            finishPurchase(getString(R.string.register_purchase_msg_purchase_canceled));
        }
    }
}
