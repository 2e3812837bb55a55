package renneno.cl.codelpa;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the download database activity.
 */

public final class DownloadDatabaseActivity extends BaseNavigation {

    //<editor-fold desc="Class constants and attributes">
    private static final String TAG = "DownloadDatabaseAct";
    //</editor-fold>

    //<editor-fold desc="Broadcast receiver. Captures the action triggered by the download manager (notification bar)">
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean downloadDone = false;

            // ACTION_DOWNLOAD_COMPLETE and the extra id will determine if the download of the file has finished.
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()))
            {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -2);//id's are positive values, so -2 used here.

                // Check if download data and service match
                if (idOfDownload == downloadId)
                {
                    // With DownloadManager, check if the download has finished without errors
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(idOfDownload);
                    Cursor cursor = mDownloadManager.query(query);

                    if (cursor.moveToFirst())
                    {
                        if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)))
                        {
                            downloadDone = true;

                            // Message to the user.
                            Snackbar.make(mCoordinatorLayout, getString(R.string.download_database_msg_download_successful), Snackbar.LENGTH_INDEFINITE).show();

                            // Update database
                            manageLocalDatabaseUpdate();
                        }
                    }
                    cursor.close();
                }
            }

            if (false == downloadDone) {
                setLock(false);
                Snackbar.make(mCoordinatorLayout, getString(R.string.download_database_msg_download_error), Snackbar.LENGTH_INDEFINITE).show();

                // If exists, delete file
                if (null != localUriFileDownloaded) {
                    try {
                        File file = new File(localUriFileDownloaded);
                        file.delete();
                    } catch (Exception e) {
                        Log.e(TAG, ": error deleting file." + e.getMessage());
                    }
                }
            }
        }
    };
    //</editor-fold>

    //<editor-fold desc="Web API">
    private static final String webApiUri = "https://db-updates.example/api/versiondb/info";
    //</editor-fold>

    //<editor-fold desc="Internal class used to store the data received from downloadable database JSON uri">
    private class DownloadData
    {
        //<editor-fold desc="Constants">
        private static final String JSON_KEY_DATABASE_URI = "download_uri";
        private static final String JSON_KEY_DATABASE_VERSION = "version";
        private static final String JSON_KEY_DATABASE_DATE = "date";
        private static final String JSON_KEY_DATABASE_SIZE = "size";
        //</editor-fold>

        //<editor-fold desc="Attributes">
        private String databaseURI;
        private int databaseVersion;
        private String databaseDate;
        private int databaseSize;
        //</editor-fold>

        //<editor-fold desc="Constructor">
        DownloadData(String databaseURI, int databaseVersion, String databaseDate, int databaseSize)
        {
            this.databaseURI = databaseURI;
            this.databaseVersion = databaseVersion;
            this.databaseDate = databaseDate;
            this.databaseSize = databaseSize;
        }
        //</editor-fold>

        //<editor-fold desc="Getters">
        String getDatabaseURI()
        {
            return this.databaseURI;
        }

        int getDatabaseVersion()
        {
            return this.databaseVersion;
        }

        String getDatabaseDate()
        {
            return this.databaseDate;
        }

        int getDatabaseSize()
        {
            return this.databaseSize;
        }
        //</editor-fold>
    }
    //</editor-fold>

    //<editor-fold desc="Activity constants and attributes">
    private long idOfDownload = -1;
    private String localUriFileDownloaded;
    private DownloadManager mDownloadManager;
    DownloadData mDownloadData = null;
    private boolean lock = false;
    private static final int REQUEST_CODE_PERMISSIONS = 1000;
    Snackbar mSnackbarPermissionsExplanation;
    boolean FLAG_SHOW_WIFI_RECOMMENDATION = false;
    private TextView tvTip;
    private Button btUpdate;
    //</editor-fold>

    //<editor-fold desc="Activity methods">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Base navigation.
        FrameLayout frameLayout = findViewById(R.id.base_frame_activity_contents);
        getLayoutInflater().inflate(R.layout.activity_download_database, frameLayout);

        setViews();

        // Receiver to know when the download manager finishes.
        registerReceiver(mBroadcastReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy()
    {
        // Unregister the receiver.
        unregisterReceiver(mBroadcastReceiver);

        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        if (false == lock)
            super.onBackPressed();
    }
    //</editor-fold>

    //<editor-fold desc="Local methods">
    private void setViews()
    {
        tvTip = findViewById(R.id.download_database_tv_tip);
        btUpdate = findViewById(R.id.download_database_bt_init_update);
        AppPreferences appPreferences = new AppPreferences(this);
        int databaseVersion = appPreferences.getDatabaseVersion();
        String databaseDate = appPreferences.getDatabaseDate();
        // The default version is the one of the database shipped with the app.
        if (AppPreferences.PREFERENCE_DATABASE_VERSION_DEFAULT_VALUE == databaseVersion)
            tvTip.setText(getString(R.string.download_database_msg_version_in_app));
        else
            tvTip.setText(String.format(getString(R.string.download_database_msg_version_update), Integer.toString(databaseVersion), databaseDate));
        btUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preDatabaseUpdate();
            }
        });
    }

    private void showWiFiRecommendation()
    {
        // This long snackbar with button.
        final Snackbar mSnackbar = Snackbar.make(mCoordinatorLayout, getString(R.string.download_database_msg_update_info), Snackbar.LENGTH_INDEFINITE);
        TextView tv = mSnackbar.getView().findViewById(R.id.snackbar_text);
        tv.setMaxLines(5);
        mSnackbar.setAction(R.string.general_msg_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSnackbar.dismiss();

                try {
                    Log.v(TAG, ": trying to open ACTION_WIFI_SETTINGS.");
                    Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.wtf(TAG, e.getMessage());
                }
            }
        });
        mSnackbar.show();
    }

    private boolean isWifiOnAndConnected()
    {
        WifiManager wifiMgr = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiMgr.isWifiEnabled())
        { // Wi-Fi adapter is ON
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getNetworkId() != -1)
                return true; // Connected to an access point
        }
        return false; // Wi-Fi adapter is OFF or not connected
    }

    // Pre database update steps.
    private void preDatabaseUpdate()
    {
        if (checkActivityPermissions())
        {
            // Wifi only.
            boolean wifiSetted = isWifiOnAndConnected();
            if (!FLAG_SHOW_WIFI_RECOMMENDATION && !wifiSetted) {
                showWiFiRecommendation();
                FLAG_SHOW_WIFI_RECOMMENDATION = true;
            } else {
                manageDatabaseUpdate();
            }
        }
    }

    private void showPermissionsExplanation()
    {
        // This long snackbar with button.
        mSnackbarPermissionsExplanation = Snackbar.make(mCoordinatorLayout, getString(R.string.download_database_msg_db_update_permissions_explanation), Snackbar.LENGTH_INDEFINITE);
        TextView tv = mSnackbarPermissionsExplanation.getView().findViewById(R.id.snackbar_text);
        tv.setMaxLines(5);
        mSnackbarPermissionsExplanation.setAction(R.string.general_msg_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSnackbarPermissionsExplanation.dismiss();
                btUpdate.callOnClick();
            }
        });
        mSnackbarPermissionsExplanation.show();
    }

    /**
        Checking permissions.
        Permissions to check:
            INTERNET                - download data from the web.
            WRITE_EXTERNAL_STORAGE  - access the external storage.
            ACCESS_WIFI_STATE       - check if wifi is on (to not spend the users data package).
            ACCESS_NETWORK_STATE    - access information about current network connections.
        */
    private boolean checkActivityPermissions()
    {
        boolean allActivityPermissionsGranted = true;

        // If android version less than Android M (API < 23), all permissions are granted on install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Array to put the permission/s to request.
            List<String> activityPermissions = new ArrayList<>();

            // INTERNET
            if (shouldRequestThePermission(Manifest.permission.INTERNET)) {
                activityPermissions.add(Manifest.permission.INTERNET);
            }

            // ACCESS_NETWORK_STATE
            if (shouldRequestThePermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
                activityPermissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
            }

            // WRITE_EXTERNAL_STORAGE
            // If Android API is > 32 this permission is obsolete.
            if (shouldRequestThePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2)
            {
                activityPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            // ACCESS_WIFI_STATE
            if (shouldRequestThePermission(Manifest.permission.ACCESS_WIFI_STATE)) {
                activityPermissions.add(Manifest.permission.ACCESS_WIFI_STATE);
            }

            // At least one permission is not granted.
            if (!activityPermissions.isEmpty()) {
                allActivityPermissionsGranted = false;
                showPermissionsExplanation();
                requestPermissions(activityPermissions.toArray(new String[activityPermissions.size()]), REQUEST_CODE_PERMISSIONS);
            }
        }

        return allActivityPermissionsGranted;
    }

    /**
        Internal function that check if permission is granted.
        @param permission - String with permission name. E.g.: Manifest.permission.WRITE_EXTERNAL_STORAGE
        @return true - if permission is disabled and must be requested.
    */
    private boolean shouldRequestThePermission(String permission)
    {
        if (PackageManager.PERMISSION_GRANTED != this.checkSelfPermission(permission))
            return true;
        else
            return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        boolean D = true;

        if (D) Log.i(TAG, ": permissions: ");
        String permissionsReceived = "";
        for (String permission : permissions)
            permissionsReceived += permission + "\n";
        if (D) Log.i(TAG, permissionsReceived);

        if (D) Log.i(TAG, ": grantResults: ");
        permissionsReceived = "";
        for (int e = 0; e < grantResults.length; e++)
            permissionsReceived += String.valueOf(grantResults[e]) + "\n";
        if (D) Log.i(TAG, permissionsReceived);

        switch (requestCode)
        {
            case REQUEST_CODE_PERMISSIONS:
                boolean allRequestedPermissionsEnabled = false;
                if (grantResults.length > 0)
                {
                    int cantPermisos = 0;
                    for (int i = 0; i < grantResults.length; i++) {
                        if (PackageManager.PERMISSION_GRANTED == grantResults[i])
                            cantPermisos++;
                    }
                    if (cantPermisos == grantResults.length)
                        allRequestedPermissionsEnabled = true;
                }

                if (allRequestedPermissionsEnabled) {
                    mSnackbarPermissionsExplanation.dismiss();
                    // Wifi only.
                    showWiFiRecommendation();
                } else {
                    showPermissionsExplanation();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Invoke the manager methods.
    private void manageDatabaseUpdate()
    {
        btUpdate.setVisibility(View.GONE);
        tvTip.setVisibility(View.GONE);

        Snackbar.make(mCoordinatorLayout, getString(R.string.download_database_msg_getting_download_data), Snackbar.LENGTH_INDEFINITE).show();

        if (getDownloadData())
        {
            if (isDatabaseUpdateNecessary())
            {
                // Set the DownloadManager and start the download.
                setAndStartDownload();
            } else {
                Snackbar.make(mCoordinatorLayout, getString(R.string.download_database_msg_db_update_not_necessary), Snackbar.LENGTH_INDEFINITE).show();
            }
        } else {
            Snackbar.make(mCoordinatorLayout, getString(R.string.download_database_msg_error_getting_download_data), Snackbar.LENGTH_INDEFINITE).show();
        }
    }

    /**
        Internal function.
        Get the URI to download the database from the WEB.
        @return
        true - the JSON string was obtained from the WEB.
        false - error.
    */
    private boolean getDownloadData()
    {
        boolean returnValue = true;

        String jsonDataFromWeb = null;
        HttpNet httpNet = new HttpNet(this);
        // The system property codelpa.web_api points the app at another server, such as the
        // stand-in of stubs/.
        if (httpNet.setURL(System.getProperty("codelpa.web_api", webApiUri))) {
            httpNet.execute();
            try {
                jsonDataFromWeb = httpNet.get();
            } catch (Exception e) {
                returnValue = false;
            }
        }

        if (returnValue) {
            if (null != jsonDataFromWeb) {
                try {
                    JSONObject jsonData = new JSONObject(jsonDataFromWeb);
                    String fileURI = jsonData.getString(DownloadData.JSON_KEY_DATABASE_URI);
                    int version = jsonData.getInt(DownloadData.JSON_KEY_DATABASE_VERSION);
                    String databaseDate = jsonData.getString(DownloadData.JSON_KEY_DATABASE_DATE);
                    int databaseSize = jsonData.getInt(DownloadData.JSON_KEY_DATABASE_SIZE);
                    mDownloadData = new DownloadData(fileURI, version, databaseDate, databaseSize);
                } catch (JSONException jsone) {
                    returnValue = false;
                }
            } else {
                returnValue = false;//null == jsonDataFromWeb
            }
        }

        return returnValue;
    }

    /**
        Internal function.
        Check if the database need update.
        @return
            true - the current database is outdated.
            false - the database is update.
    */
    private boolean isDatabaseUpdateNecessary()
    {
        boolean returnValue = false;
        AppPreferences appPreferences = new AppPreferences(this);

        int versionInApp = appPreferences.getDatabaseVersion();
        if (versionInApp != mDownloadData.getDatabaseVersion())
            returnValue = true;

        return returnValue;
    }

    /**
        Setup the download manager to get the database update from the web.
    */
    private void setAndStartDownload()
    {
        // Checking storage availability
        if (!isExternalStorageAvailable())
        {
            Snackbar.make(mCoordinatorLayout, getString(R.string.download_database_msg_no_external_storage_available), Snackbar.LENGTH_INDEFINITE).show();
            return;
        } else {
            if (!thereIsStorageAvailable()) {
                Snackbar mSnackbar = Snackbar.make(mCoordinatorLayout, getString(R.string.download_database_msg_no_enough_storage_available), Snackbar.LENGTH_INDEFINITE);
                TextView tv = mSnackbar.getView().findViewById(R.id.snackbar_text);
                tv.setMaxLines(5);
                mSnackbar.show();
                return;
            }
        }

        // From here on, the user can't unlock the navigation drawer.
        setLock(true);

        // Download manager.
        mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // In case a device does not have a DownloadManager.
        if (null == mDownloadManager) {
            setLock(false);
            Snackbar.make(mCoordinatorLayout, getString(R.string.download_database_msg_no_compatible_device_with_download_manager), Snackbar.LENGTH_INDEFINITE).show();
            return;
        }

        // Download.
        Uri uri = Uri.parse(mDownloadData.getDatabaseURI());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        int downloadFlags = DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE;
        request.setAllowedNetworkTypes(downloadFlags);
        request.setTitle(getString(R.string.download_database_msg_manager_title_downloading_db));
        request.setDescription(getString(R.string.download_database_msg_manager_description_downloading_db));

        // Where the file will be save; record de version number in their file name.
        try {
            request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, Integer.toString(mDownloadData.getDatabaseVersion()));
        }
        catch(Exception e)
        {
            // Exception: External storage not mounted.
            // Directory Environment.DIRECTORY_DOWNLOADS not found in external storage.
            setLock(false);
            Snackbar.make(mCoordinatorLayout, getString(R.string.download_database_msg_no_external_storage_available), Snackbar.LENGTH_INDEFINITE).show();
            return;
        }

        // Local path of the downloaded file.
        localUriFileDownloaded = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + Integer.toString(mDownloadData.getDatabaseVersion());
        if (null == localUriFileDownloaded){
            Snackbar.make(mCoordinatorLayout, getString(R.string.download_database_msg_no_external_storage_available), Snackbar.LENGTH_INDEFINITE).show();
            return;
        }

        Snackbar.make(mCoordinatorLayout, getString(R.string.download_database_msg_downloading_database), Snackbar.LENGTH_INDEFINITE).show();

        // Store the id number of the download
        idOfDownload = mDownloadManager.enqueue(request);
    }
    //</editor-fold>

    //<editor-fold desc="Methods">
    /**
        Lock/unlock the navigation drawer.
        @param value - true lock the navigation drawer.
                       false unlock the navigation drawer.
    */
    private void setLock(boolean value)
    {
        this.lock = value;
        mDrawerToggle.setDrawerIndicatorEnabled(!lock);
    }

    /**
        Auxiliary function that check the availability of the external storage.
        @return
            false - external storage is not available.
            true - external storage is available.
    */
    private boolean isExternalStorageAvailable()
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
        Auxiliary function that check the availability of storage. Estimates the need for at least 2.5 times the consumption of the database (or a bit much).
        @return
            false - there is not enough storage available.
            true - storage availability.
    */
    private boolean thereIsStorageAvailable()
    {
        // Check availability of external storage.
        if ((mDownloadData.getDatabaseSize()*2.5) > getAvailableExternalStorageSize())
            return false;

        // Check availability of internal storage, because the database will be deployed on this location.
        if ((mDownloadData.getDatabaseSize()*2.5) > getAvailableInternalStorageSize())
            return false;

        return true;
    }

    /**
    Get the available internal storage space (in android/data directory).
    @return - the available internal storage space (in android/data directory).
    */
    private long getAvailableInternalStorageSize()
    {
        File path = Environment.getDataDirectory();
        return getAvailableStorageSize(path.getPath());
    }

    /**
        Get the available external storage space.
        @return - the available external storage space.
    */
    private long getAvailableExternalStorageSize()
    {
        File path = Environment.getExternalStorageDirectory();
        return getAvailableStorageSize(path.getPath());
    }

    /**
        Get the available storage space from the path provided.
        @return - the available storage space in bytes.
    */
    private long getAvailableStorageSize(String path)
    {
        StatFs stat = new StatFs(path);
        return stat.getAvailableBytes();
    }

    private void manageLocalDatabaseUpdate()
    {
        Snackbar.make(mCoordinatorLayout, getString(R.string.download_database_msg_updating_local_data), Snackbar.LENGTH_INDEFINITE).show();

        CodelpaDbHelper codelpaDbHelper = new CodelpaDbHelper(this);

        // Delete the database.
        codelpaDbHelper.openDataBase(CodelpaDbHelper.DATABASE_OPEN_MODES.OPEN_READ_ONLY);
        if (codelpaDbHelper.dropDatabase()) {
            // Reset singleton CodelpaDbHelper.
            codelpaDbHelper.setDataBase();

            // Copy new database from Download external folder.
            if (copyDbFileToInternalApplicationDatabaseDir()) {
                // Store database version in Shared Preferences.
                AppPreferences appPreferences = new AppPreferences(this);
                SharedPreferences.Editor editor = this.getSharedPreferences(AppPreferences.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE).edit();
                editor.putInt(AppPreferences.PREFERENCE_DATABASE_VERSION, mDownloadData.getDatabaseVersion());
                editor.putString(AppPreferences.PREFERENCE_DATABASE_DATE, mDownloadData.getDatabaseDate());
                editor.commit();
                appPreferences.closeSession();

                finishAffinity();// finishes this activity and all activities below it in the task.
            } else {
                // The old database is dropped: the shipped one takes its place, with its version.
                codelpaDbHelper.close();
                codelpaDbHelper.dropDatabase();
                codelpaDbHelper.openDataBase(CodelpaDbHelper.DATABASE_OPEN_MODES.OPEN_READ_ONLY);
                codelpaDbHelper.close();
                this.getSharedPreferences(AppPreferences.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE).edit().remove(AppPreferences.PREFERENCE_DATABASE_VERSION).remove(AppPreferences.PREFERENCE_DATABASE_DATE).commit();
                setLock(false);
                Snackbar.make(mCoordinatorLayout, getString(R.string.download_database_msg_update_error), Snackbar.LENGTH_INDEFINITE).show();
            }
        }
    }

    private boolean copyDbFileToInternalApplicationDatabaseDir()
    {
        boolean returnValue = false;

        // Copy database from Download external folder.
        try (ParcelFileDescriptor copyFromFileDescriptor = mDownloadManager.openDownloadedFile(idOfDownload)) {
            CodelpaDbHelper codelpaDbHelper = new CodelpaDbHelper(this);
            // Copy database.
            if (codelpaDbHelper.copyDatabaseUpdate(copyFromFileDescriptor.getFileDescriptor())) {
                // Delete file.
                File copyFromFile = new File(localUriFileDownloaded);
                copyFromFile.delete();

                returnValue = true;
            }
        } catch (IOException ex) {
        }

        return returnValue;
    }
    //</editor-fold>
}
