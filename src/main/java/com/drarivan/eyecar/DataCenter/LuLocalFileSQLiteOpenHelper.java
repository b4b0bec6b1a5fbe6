/*
 * Stores LuLocalFileModel records in a SQLite table named LocalFileModel, keyed by fileID, through
 * one shared helper returned by getInstance. Inserts copy a model's fields into columns, with
 * dateTime going into fileTime. Deletes remove each row and also the model's preview and media
 * files from disk. Queries rebuild models through getFileModel, skip rows whose media file no
 * longer exists, and sort the rest newest first. A version change drops the table and recreates it
 * empty.
 */
package com.drarivan.eyecar.DataCenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarivan.eyecar.Tools.LuFileManager;
import com.drarivan.eyecar.Tools.LuLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LuLocalFileSQLiteOpenHelper extends SQLiteOpenHelper {
    /**
     * Starts as the fully qualified class name; initDatabase shortens it to the simple name for
     * log output.
     */
    public String TAG = this.getClass().getName();
    public String sqliteDBName = null;
    public int mVersion = 0;
    /**
     * Made on the first getInstance call with whatever context is passed then; later calls ignore
     * their context.
     */
    private static LuLocalFileSQLiteOpenHelper g_localFileDB = null;
    private Context mContext = null;

    public LuLocalFileSQLiteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, databaseName, factory, version);
        // A null or empty name leaves sqliteDBName null, while the superclass still receives the
        // name as given.
        if (databaseName != null && !databaseName.equals("")) {
            this.sqliteDBName = databaseName;
        }
        this.mVersion = version;
        this.mContext = context;

        this.initDatabase();
    }

    public LuLocalFileSQLiteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, databaseName, factory, version, errorHandler);
        if (databaseName != null && !databaseName.equals("")) {
            this.sqliteDBName = databaseName;
        }
        this.mVersion = version;
        this.mContext = context;

        this.initDatabase();
    }

    /**
     * Fixes the file name and schema version 1; raising the version here triggers onUpgrade, which
     * wipes the table.
     */
    public static LuLocalFileSQLiteOpenHelper getInstance(Context context) {
        if (g_localFileDB == null) {
            g_localFileDB = new LuLocalFileSQLiteOpenHelper(context, "LocalFilesInfo.db", null, 1);
        }
        return g_localFileDB;
    }

    public void initDatabase() {
        String className = this.getClass().getName();
        // For example "com.drarivan.eyecar.DataCenter.LuLocalFileSQLiteOpenHelper" becomes
        // "LuLocalFileSQLiteOpenHelper"; the check leaves TAG unchanged when there is no dot.
        int lastDot = className.lastIndexOf(".");
        if (lastDot > 0) {
            this.TAG = className.substring(lastDot + 1);
        }
    }

    /**
     * fileID is the primary key, so inserting an existing id makes SQLiteDatabase.insert return -1
     * and keeps the old row; that result is not checked.
     */
    public void insertModel(LuLocalFileModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cval = new ContentValues();
        cval.put("fileID",model.fileID);
        cval.put("devid",model.devid);
        cval.put("fileName",model.fileName);
        cval.put("filePath",model.filePath);
        cval.put("previewPath",model.previewPath);
        cval.put("fileTime",model.dateTime);
        cval.put("videoDuration",model.videoDuration);
        cval.put("fileSize",model.fileSize);
        // Column names, including the lowercase "filetype", must match the schema in onCreate and
        // the names read in getFileModel.
        cval.put("filetype",model.fileType);
        db.insert("LocalFileModel", null, cval);
    }

    public void insertFiles(List<LuLocalFileModel> arr) {
        SQLiteDatabase db = this.getWritableDatabase();
        // All rows go in one transaction; a duplicate id makes only that insert fail, because
        // insert reports the error with -1 instead of aborting the batch.
        db.beginTransaction();
        for ( int i = 0; i < arr.size(); i++ ) {
            LuLocalFileModel model = arr.get(i);
            ContentValues cval = new ContentValues();
            cval.put("fileID",model.fileID);
            cval.put("devid",model.devid);
            cval.put("fileName",model.fileName);
            cval.put("filePath",model.filePath);
            cval.put("previewPath",model.previewPath);
            cval.put("fileTime",model.dateTime);
            cval.put("videoDuration",model.videoDuration);
            cval.put("fileSize",model.fileSize);
            cval.put("filetype",model.fileType);
            db.insert("LocalFileModel", null, cval);
        }
        // endTransaction commits only if setTransactionSuccessful was called first; otherwise
        // every change in the batch is rolled back.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void deleteFiles(List<LuLocalFileModel> arr) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        for ( int i = 0; i < arr.size(); i++ ) {
            LuLocalFileModel model = arr.get(i);
            LuLog.d(TAG, "will delete fileID "+model.fileID);
            // Removes the row that matches the model's id, then deletes its thumbnail and media
            // file inside the same loop pass.
            db.delete("LocalFileModel", "fileID=?", new String[]{
                    model.fileID
            });
            LuFileManager.deleteFile(model.previewPath);
            LuFileManager.deleteFile(model.filePath);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * A null devid matches rows from every device; otherwise both device and type must match.
     */
    public List<LuLocalFileModel> queryAll(String devid, int fileType) {
        SQLiteDatabase db = this.getWritableDatabase();
        List<LuLocalFileModel> arr = new ArrayList<>();
        Cursor query = null;
        if ( devid == null ) {
            query = db.query("LocalFileModel", null, "filetype=?", new String[]{
                    Integer.valueOf(fileType).toString()
            }, null, null, null);
        } else {
            query = db.query("LocalFileModel", null, "devid=? and filetype=?", new String[]{
                    devid, Integer.valueOf(fileType).toString()
            }, null, null, null);
        }

        // Rows whose media file has gone from disk come back as null and are left out of the
        // result, but they stay in the table.
        while (query.moveToNext()) {
            LuLocalFileModel model = this.getFileModel(query);
            if (model != null) {
                LuLog.d(TAG, "fileinfo "+model.descryption());
                arr.add(model);
            }
        }
        query.close();

        // Uses LuLocalFileModel.compareTo, so the newest dateTime comes first.
        Collections.sort(arr);

        return arr;
    }

    /**
     * Because fileID is the primary key, at most one row matches; the result is null when there is
     * no row or its file is gone.
     */
    public LuLocalFileModel queryFileByFileID(String fileID) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor query = db.query("LocalFileModel", null, "fileID=?", new String[]{
                fileID
        }, null, null, null);
        LuLocalFileModel model = null;
        if (query.moveToNext()) {
            model = this.getFileModel(query);
        }
        query.close();
        return model;
    }

    // Returns null when the file no longer exists on disk
    public LuLocalFileModel getFileModel(Cursor cursor) {
        // getColumnIndex gives -1 for a column that is not there, so these names must stay in step
        // with the schema in onCreate.
        String fileid = cursor.getString(cursor.getColumnIndex("fileID"));
        String devid = cursor.getString(cursor.getColumnIndex("devid"));
        String filename = cursor.getString(cursor.getColumnIndex("fileName"));
        String filepath = cursor.getString(cursor.getColumnIndex("filePath"));
        String previewPath = cursor.getString(cursor.getColumnIndex("previewPath"));
        String fileTime = cursor.getString(cursor.getColumnIndex("fileTime"));
        String videoDuration = cursor.getString(cursor.getColumnIndex("videoDuration"));
        long filesize = cursor.getLong(cursor.getColumnIndex("fileSize"));
        int filetype = cursor.getInt(cursor.getColumnIndex("filetype"));
        File file = new File(filepath);
        if (!file.exists()) {
            return null;
        }
        // Uses the field-based constructor, so reading a row never rewrites the thumbnail.
        LuLocalFileModel model = new LuLocalFileModel(fileid, devid, filename, filepath, previewPath, fileTime, videoDuration, filesize, filetype);
        return model;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // fileID as PRIMARY KEY is what makes repeated inserts of the same id fail instead of
        // adding a second row.
        String create_tb_sql = "CREATE TABLE IF NOT EXISTS LocalFileModel (fileID TEXT PRIMARY KEY," +
                "devid TEXT," +
                "fileName TEXT," +
                "filePath TEXT," +
                "previewPath TEXT," +
                "fileTime TEXT," +
                "videoDuration TEXT," +
                "fileSize INTEGER," +
                "filetype INTEGER" +
                ")";
        db.execSQL(create_tb_sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored record is lost on a version change; the media and thumbnail files on disk
        // are left in place.
        db.execSQL("DROP TABLE IF EXISTS LocalFileModel");
        this.onCreate(db);
    }
}
