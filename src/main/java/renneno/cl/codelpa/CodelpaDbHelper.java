/*
 * Manages one SQLite file, codelpa.db, that ships prebuilt as an app asset; the database is never
 * built from schema statements, because onCreate and onUpgrade are empty. openDataBase is the
 * entry point and must run before the query, insert, delete and purge methods. It checks whether
 * the file opens and, if not, has the base helper create an empty file and then overwrites it with
 * the asset bytes. It then opens its own connection with the requested flags and turns on foreign
 * keys. The wrappers act on that shared connection, and the whole file can be replaced from a
 * descriptor or deleted.
 */
package renneno.cl.codelpa;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.CancellationSignal;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class CodelpaDbHelper extends SQLiteOpenHelper{

    /**
     * Connection opened directly by runOpenDatabase, separate from any connection the base helper
     * manages; close shuts down both.
     */
    private SQLiteDatabase mDataBase;
    private final Context mContext;

    /**
     * Passed to the base helper, but because onUpgrade is empty, a version bump runs no schema
     * changes.
     */
    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "codelpa.db";
    private static final String TAG = "CodelpaDBHelper";

    /**
     * Asset name that copyDataBase reads the prebuilt database from.
     */
    private static final String DB_FILE_NAME = "4";

    CodelpaDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onOpen(SQLiteDatabase db){
        super.onOpen(db);
        // Keeps every committed change in the single main file rather than a separate -wal file,
        // so that file is the complete database that the copy methods overwrite.
        db.disableWriteAheadLogging();
    }

    @Override
    public synchronized void close() {
        // super.close only closes connections the helper opened itself, so the directly opened
        // mDataBase must be closed here.
        if(mDataBase != null){
            mDataBase.close();
        }
        super.close();
    }

    private String getApplicationDataDirectoryAbsoluteFullPath(){
        return mContext.getApplicationInfo().dataDir;
    }

    private String getApplicationDatabaseAbsoluteFullPath(String name){
        return mContext.getDatabasePath(name).getPath();
    }

    private String getApplicationDatabasesAbsoluteFullPath(){
        return getApplicationDataDirectoryAbsoluteFullPath() + "/databases";
    }


    /**
     * Maps each mode to the SQLiteDatabase flag that runOpenDatabase passes on.
     */
    enum DATABASE_OPEN_MODES{

        /**
         * Values are passed straight to openDatabase as flags.
         */
        OPEN_READ_ONLY(SQLiteDatabase.OPEN_READONLY),
        OPEN_READWRITE(SQLiteDatabase.OPEN_READWRITE);

        private int value;

        DATABASE_OPEN_MODES(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }
    }


    /**
     * When a connection is already open it returns true without reopening, so the mode of the
     * first successful open stays in effect. For example, a READ_ONLY open followed by a READWRITE
     * call returns true while the connection is still read-only.
     */
    boolean openDataBase(DATABASE_OPEN_MODES mode){
        if(mDataBase == null || !mDataBase.isOpen()){
            if(dataBaseExists()){
                return runOpenDatabase(mode);
            }
            else {
                if(createDataBase()){
                    return runOpenDatabase(mode);
                }
                else{
                    return false;
                }
            }
        }
        return true;
    }

    private boolean runOpenDatabase(DATABASE_OPEN_MODES mode){
        try {
            // Resolves the same path the base helper uses for DB_NAME, so the file copied from the
            // asset is the one opened.
            mDataBase = SQLiteDatabase.openDatabase(getApplicationDatabaseAbsoluteFullPath(DB_NAME),
                    null, mode.getValue());
            // foreign_keys is a per-connection setting, so it is applied again on every new open.
            enablesForeignKeys(true);

            return true;

        } catch (SQLiteException e) {
        }
        return false;
    }

    /**
     * Does nothing when no connection is open.
     */
    void enablesForeignKeys(boolean enabled){
        if(mDataBase != null && mDataBase.isOpen()){
            if(enabled){
                mDataBase.execSQL("PRAGMA foreign_keys=ON");
            }else{
                mDataBase.execSQL("PRAGMA foreign_keys=OFF");
            }
        }
    }

    // Creates the database file and fills it with the bundled asset copy
    private boolean createDataBase(){
        if(!dataBaseExists()){
            try {
                // Makes the base helper create an empty database file, and the databases directory
                // if needed, at the target path. close then releases that file before copyDataBase
                // writes the asset bytes over it.
                this.getReadableDatabase();
                this.close();
                return copyDataBase();

            } catch (SQLiteException e) {
            }
        }
        else{
            return true;
        }
        return false;
    }

    private boolean dataBaseExists(){
        SQLiteDatabase db = null;
        try {
            // Opening without a create flag fails when the file is missing, so any file that
            // cannot be opened read-only counts as absent.
            db = SQLiteDatabase.openDatabase(getApplicationDatabaseAbsoluteFullPath(DB_NAME), null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
        }
        if(db != null){
            db.close();
            return true;
        }
        return false;
    }

    private boolean copyDataBase(){
        byte[] buffer;
        int numBytes;

        // Both streams are closed by try-with-resources, whether the copy succeeds or fails.
        try (InputStream is = mContext.getAssets().open(DB_FILE_NAME);
             OutputStream os = new FileOutputStream(getApplicationDatabaseAbsoluteFullPath(DB_NAME))) {
            buffer = new byte[1024];


            // Copies in 1024-byte chunks until read returns -1 at end of stream. Any IOException
            // makes the method return false.
            while ((numBytes = is.read(buffer)) > 0) {
                os.write(buffer, 0, numBytes);
            }

            os.flush();

            return true;
        } catch (IOException e) {
        }


        return false;
    }


    Cursor query(boolean existDS, String table, String[] values, String whereClause, String[] whereArgs,
                 String group, String having, String order, String limit, CancellationSignal cancellationSignal){
        // Returns null when no connection is open; haveData treats that null the same as an empty
        // result.
        return (mDataBase != null && mDataBase.isOpen())? mDataBase.query(existDS, table, values, whereClause, whereArgs, group, having, order, limit, cancellationSignal) : null;
    }

    Cursor query(String table, String[] columns, String selection, String[] args){
        // Convenience form: non-distinct, with no grouping, having, ordering, limit or
        // cancellation.
        return query(false, table, columns, selection, args, null, null, null, null, null);
    }

    Cursor rawQuery(String query, String[] args, CancellationSignal cancellationSignal){
        return mDataBase.isOpen() ? mDataBase.rawQuery(query , args, cancellationSignal) : null;
    }

    static boolean haveData(Cursor cursor){
        // True only for a non-null cursor holding at least one row.
        return cursor != null && cursor.getCount() > 0;
    }

    long insert(String table, String nullColumnHack, ContentValues values){
        if(!mDataBase.isOpen()){
            return -1;
        }
        try{
            // insertOrThrow surfaces constraint failures as exceptions, which map to -1, the same
            // value returned when the connection is closed.
            return mDataBase.insertOrThrow(table, nullColumnHack, values);
        }catch(SQLException e){
            return -1;
        }
    }

    int delete(String table, String whereClause, String[] whereArgs){
        // A closed connection yields 0, the same result as no matching rows.
        return (mDataBase.isOpen())? mDataBase.delete(table, whereClause, whereArgs) : 0;
    }

    boolean dropDatabase(){
        // SQLiteDatabase.deleteDatabase removes the main file together with its journal and other
        // side files.
        return SQLiteDatabase.deleteDatabase(new File(getApplicationDatabaseAbsoluteFullPath(DB_NAME)));
    }

    /**
     * Unlike createDataBase, this only has the base helper create an empty file when none opens;
     * it copies no asset.
     */
    boolean setDataBase(){
        if(!dataBaseExists()){
            try {
                this.getReadableDatabase();
                return true;
            } catch (SQLiteException e) {
            }
        }
        else{
            return true;
        }
        return false;
    }

    // Overwrites the database file with the contents of the given descriptor
    boolean copyDatabaseUpdate(FileDescriptor filedescriptor){
        byte[] buffer;
        int numBytes;

        try (InputStream is = new FileInputStream(filedescriptor);
             OutputStream os = new FileOutputStream(getApplicationDatabaseAbsoluteFullPath(DB_NAME))) {
            buffer = new byte[1024];

            while ((numBytes = is.read(buffer)) > 0) {
                os.write(buffer, 0, numBytes);
            }

            os.flush();

            return true;
        } catch (IOException e) {
        }


        return false;
    }


    void deleteRelatedPurchaseData(){
        if(mDataBase != null && mDataBase.isOpen()){
            // Foreign keys are switched off first, so the rows in these four tables can be removed
            // in this order whatever references link them. An SQLException stops the remaining
            // deletes.
            enablesForeignKeys(false);
            try{
                mDataBase.execSQL("DELETE FROM cliente");
                mDataBase.execSQL("DELETE FROM compra");
                mDataBase.execSQL("DELETE FROM detalle");
                mDataBase.execSQL("DELETE FROM preparacion");

            }catch(SQLException e){

            }
        }
    }

    private void dropTablesForDatabaseUpdate(){
        // Drops fifteen tables. IF EXISTS lets each statement succeed when its table is already
        // missing, and foreign keys are off so no reference blocks a drop.
        if(mDataBase != null && mDataBase.isOpen()){
            enablesForeignKeys(false);
            mDataBase.execSQL("DROP TABLE IF EXISTS clasificacion");
            mDataBase.execSQL("DROP TABLE IF EXISTS cartilla");
            mDataBase.execSQL("DROP TABLE IF EXISTS color");
            mDataBase.execSQL("DROP TABLE IF EXISTS fcon");
            mDataBase.execSQL("DROP TABLE IF EXISTS producto");
            mDataBase.execSQL("DROP TABLE IF EXISTS formula");
            mDataBase.execSQL("DROP TABLE IF EXISTS concentrado");
            mDataBase.execSQL("DROP TABLE IF EXISTS pb");
            mDataBase.execSQL("DROP TABLE IF EXISTS base");
            mDataBase.execSQL("DROP TABLE IF EXISTS formato");
            mDataBase.execSQL("DROP TABLE IF EXISTS econ");
            mDataBase.execSQL("DROP TABLE IF EXISTS ebpf");
            mDataBase.execSQL("DROP TABLE IF EXISTS empresa");
            mDataBase.execSQL("DROP TABLE IF EXISTS usuario");
            mDataBase.execSQL("DROP TABLE IF EXISTS format_product");
        }
    }
}
