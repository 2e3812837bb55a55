package renneno.cl.codelpa;

import android.content.Intent;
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
 * Activity that help user to search for a color in the database.
 *
 * <ul>
 *     <li>The user enters the name of the color.</li>
 *     <li>The name is searched in the database.</li>
 *     <li>If the value is founded, it moves to {@link FoundColorActivity} and shows to the user
 *     , if not (there is no found color) shows a message</li>
 * </ul>
 */
public class SearchColorActivity extends BaseNavigation {

    /**
     * TAG used for logging any text with a log cat.
     */
    private static final String TAG = "SearchColorActivity";

    // Final Strings
    /**
     * Extra used to know what is the color string names to the next activity.
     */
    public static final String EXTRA_COLOR_NAME = "renneno.cl.codelpa.COLOR_DATA";

    // Views
    /**
     * {@link EditText} where to insert the color name string to search into the database.
     */
    private EditText etColorName;
    /**
     * {@link Button} used to search the color in the database.
     */
    private Button bSearchColor;

    // Attributes
    /**
     * Color introduced to the color name field.
     */
    private String colorName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflating the contents of this activity into the FrameLayout of the base navigation
        // activity.
        FrameLayout view = findViewById(R.id.base_frame_activity_contents);
        LayoutInflater layoutInflater = getLayoutInflater();
        layoutInflater.inflate(R.layout.activity_search_color, view);

        // Setting views' values.
        setViews();

        // Enabling the search only if the database is ready.
        checkAppDatabaseRequirements();

        // Showing the message handed on by the screen that started this one.
        checkIntents();
    }

    /**
     * Pressing the back button finishes this activity and all the activities below it in the
     * same task.
     */
    @Override
    public void onBackPressed() {
        // Closes every activity below this one in the task, so back does not return to a finished
        // purchase screen.
        this.finishAffinity();
    }

    /**
     * Gets the buttons and edit text layout views from the layout. This method also
     * adds the {@link View.OnClickListener} of the {@link #bSearchColor} button,
     * which is the only button from this layout.
     */
    private void setViews() {
        // Setting the Page Title.
        setTitle(getString(R.string.search_color_activity_title));

        // EditText
        this.etColorName = findViewById(R.id.search_color_idcolor);

        // Buttons
        this.bSearchColor = findViewById(R.id.search_color_search);
        this.bSearchColor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onSearchColorButtonClicked(view);
                    }
                }
        );
    }

    /**
     * Checks if the application's database is updated. If it is, then the user can proceed to use
     * the app correctly, else the user needs to first update the database. If the database is not
     * updated the user can not use the app services, that depends of the database data.
     */
    private void checkAppDatabaseRequirements() {
        AppDatabaseManager appDatabaseManager = new AppDatabaseManager(getApplicationContext(), mCoordinatorLayout);
        if (appDatabaseManager.canProceed()) {
            // When the database is not ready the button stays unclickable until the activity is
            // created again.
            this.bSearchColor.setClickable(true);
        } else {
            // The Snack bar does not hide itself, and its action dismisses it and redirects the
            // user to the activity that downloads the database.
            Snackbar mSnackbar = Snackbar.make(mCoordinatorLayout, R.string.app_database_manager_msg_update_db_required, Snackbar.LENGTH_INDEFINITE);
            mSnackbar.setAction(R.string.general_msg_ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSnackbar.dismiss();
                    // Moving to the DownloadActivity.
                    Intent i = new Intent(getApplicationContext(), DownloadDatabaseActivity.class);
                    startActivity(i);
                }
            });
            mSnackbar.show();

            // Set the searchColor button as not clickable while the database is not updated.
            this.bSearchColor.setClickable(false);
        }
    }

    /**
     * Method triggered when clicking {@link #bSearchColor} button. If the String color introduced
     * is not empty or with only white spaces, then it is tried to find into the database. If it
     * is empty or with only white spaces then a message indicates the situation.
     *
     * @param view {@link View} of this layout (button {@link #bSearchColor} one more time.
     */
    private void onSearchColorButtonClicked(View view) {
        // Getting the introduced color name.
        this.colorName = etColorName.getText().toString();

        // Checks the raw text, so leading or trailing spaces are kept in the name that is searched
        // and passed on.
        if (Util.isEmptyOrOnlyWhiteSpaces(this.colorName)) {
            // Not a valid color name to make a search in the data base.
            Snackbar.make(mCoordinatorLayout, getString(R.string.search_color_white_spaces_color_string), Snackbar.LENGTH_SHORT).show();
        } else {
            // Valid, but we need to check if exist or not.
            if (existsColor(this.colorName)) {
                // Move to FoundColor activity.
                Intent i = new Intent(this, FoundColorActivity.class);
                // Adding the color name string as an extra to the intent.
                i.putExtra(EXTRA_COLOR_NAME, this.colorName);

                startActivity(i);
            } else {
                // Color does not exists.
                Snackbar.make(mCoordinatorLayout, getString(R.string.search_color_not_exists), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Given a {@link String} the color name to find, it tries to find into the database if it
     * exists or not.
     *
     * @param colorName String that contains the body of the color to find.
     *
     * @return True if the color is found in the database; false otherwise.
     */
    private boolean existsColor(String colorName) {
        boolean exists = false;
        // Getting the database Helper with read only access.
        CodelpaDbHelper dbHelper = new CodelpaDbHelper(getApplicationContext());
        dbHelper.openDataBase(CodelpaDbHelper.DATABASE_OPEN_MODES.OPEN_READ_ONLY);

        String[] projection = {CodelpaContract.CodelpaColor.idColor};
        // LIKE with no wildcards matches the whole name; in SQLite it ignores ASCII case, and any
        // '%' or '_' typed by the user acts as a wildcard.
        String selection = CodelpaContract.CodelpaColor.nombre + " LIKE ?";
        String[] selectionArgs = {colorName};

        Cursor cursor = null;
        try {
            cursor = dbHelper.query(
                    CodelpaContract.CodelpaColor.TABLE_NAME,
                    projection,
                    selection,
                    selectionArgs
            );
        } catch (Exception e) { }

        if (cursor == null) {
            // The query failed, so the color is reported as not found.
            dbHelper.close();
        } else {
            // Only the count matters; the id_color column is not read.
            if (cursor.getCount() > 0) {
                // The color exists.
                exists = true;

                cursor.close(); // Closing the cursor.

                // Closing database helper.
                dbHelper.close();
            } else {
                cursor.close();
                dbHelper.close();
            }
        }

        return exists;
    }

    /**
     * Checks if the activity has an extra with a message. If yes sets the message shown by a
     * Snake Bar from that intent.
     *
     * This method also checks if this activity was started with the product type detail message
     * and shows it in a Snack bar that does not hide itself.
     */
    private void checkIntents() {
        Intent intent = getIntent();

        if (intent != null) {
            // Checking extra message from RegisterPurchaseActivity.
            if (intent.hasExtra(RegisterPurchaseActivity.EXTRA_MESSAGE)) {
                Snackbar.make(mCoordinatorLayout, intent.getStringExtra(RegisterPurchaseActivity.EXTRA_MESSAGE), Snackbar.LENGTH_LONG).show();
            }

            // Checking extra message from ProductTypeDetailActivity.
            if (intent.hasExtra(ProductTypeDetailActivity.EXTRA_MESSAGE)) {
                // ON THE CLICK LISTENER ONLY WE DISMISS THE SNACK BAR.
                final Snackbar mSnackbar = Snackbar.make(mCoordinatorLayout, intent.getStringExtra(ProductTypeDetailActivity.EXTRA_MESSAGE), Snackbar.LENGTH_INDEFINITE);
                TextView textView = mSnackbar.getView().findViewById(R.id.snackbar_text);
                // Lets long messages wrap instead of being cut to the default line count of the
                // snackbar.
                textView.setMaxLines(5); // show multiple line
                mSnackbar.setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSnackbar.dismiss();
                    }
                });
                mSnackbar.show();
            }
        }
    }
}
