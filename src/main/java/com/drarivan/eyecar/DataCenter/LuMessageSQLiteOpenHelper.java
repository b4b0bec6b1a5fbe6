/*
 * Stores device alarm messages in one SQLite table through a lazily created shared helper.
 * addMessages turns server JSON records into rows, skipping any already stored for the device, and
 * joins each record's file URLs into one string. The count and query methods read only rows whose
 * delflag is 0, newest id first, with an optional limit and optional paging below a given id.
 * Deleting only sets delflag to 1, so rows stay in the table, and lastMessageForDevid, which
 * ignores delflag, still sees them. Raising the schema version drops and recreates the table,
 * losing every stored message.
 */
package com.drarivan.eyecar.DataCenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarivan.eyecar.Tools.LuLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuMessageSQLiteOpenHelper extends SQLiteOpenHelper {

    public String TAG = this.getClass().getName();
    public String sqliteDBName = null;
    public int mVersion = 0;
    private Context mContext = null;
    /**
     * Shared instance handed out by getInstance; it is created on the first call and kept for the
     * life of the process.
     */
    private static LuMessageSQLiteOpenHelper g_messageDB = null;

    /**
     * The first call fixes the file name "alarmData.db" and version 1. Later calls return that
     * same object and ignore their context argument.
     */
    public static LuMessageSQLiteOpenHelper getInstance(Context context)
    {
        if (g_messageDB == null) {
            g_messageDB = new LuMessageSQLiteOpenHelper(context,"alarmData.db",null,1);
        }

        return g_messageDB;
    }

    public LuMessageSQLiteOpenHelper(Context context, String name
            , SQLiteDatabase.CursorFactory factory
            , int version) {
        super(context, name, factory, version);
        // sqliteDBName stays null for a null or empty name, but the superclass still receives the
        // name exactly as passed.
        if (name != null && !name.equals("")) {
            this.sqliteDBName = name;
        }
        this.mVersion = version;
        this.mContext = context;
        initDatabase();
    }

    public LuMessageSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
        if (name != null && !name.equals("")) {
            this.sqliteDBName = name;
        }
        this.mVersion = version;
        this.mContext = context;
        initDatabase();
    }

    /**
     * Shortens TAG to the simple class name, e.g.
     * "com.drarivan.eyecar.DataCenter.LuMessageSQLiteOpenHelper" becomes "LuMessageSQLiteOpenHelper".
     */
    public void initDatabase() {
        String className = this.getClass().getName();
        if (className.lastIndexOf(".") > 0) {
            TAG = className.substring(className.lastIndexOf(".")+1);
        }
    }

    /**
     * Counts non-deleted messages for one device, or for all devices when devid is null. It runs a
     * full-column query and takes the cursor's row count.
     */
    public int msgCountForDevid(String devid)
    {
        // Opening the writable database creates the file and runs onCreate the first time it is
        // needed.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = null;
        if (devid == null) {
            cursor = sqLiteDatabase.query("AlarmMessageTable", null,
                    "delflag=0", null, null, null, null);
        } else {
            cursor = sqLiteDatabase.query("AlarmMessageTable", null,
                    "devid=? and delflag=0", new String[]{devid}, null, null, null);
        }

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Same count, limited to ids strictly below fromid, which matches the paging in
     * queryMsgForDevid. For example, fromid 100 counts rows with ids up to 99.
     */
    public int msgCountForDevid(String devid,long fromid)
    {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = null;
        if (devid == null) {
            cursor = sqLiteDatabase.query("AlarmMessageTable", null,
                    "id<? and delflag=0", new String[] {Long.valueOf(fromid).toString()}, null, null, null);
        } else {
            cursor = sqLiteDatabase.query("AlarmMessageTable", null,
                    "devid=? and id<? and delflag=0", new String[]{devid,Long.valueOf(fromid).toString()}, null, null, null);
        }

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Marks every listed message as deleted inside one transaction, so the updates commit
     * together. Rows are matched by id alone, whatever their devid.
     */
    public void deleteMessages(List<LuMessageModel> messageModelList)
    {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        for (int i = 0; i < messageModelList.size(); i++) {
            LuMessageModel msginfo  = messageModelList.get(i);
            LuLog.d(TAG, "will delete msgid " + msginfo.msgid);

            ContentValues values = new ContentValues();
            values.put("delflag", 1);
            // An id that is not in the table updates zero rows and raises no error.
            sqLiteDatabase.update("AlarmMessageTable",values,"id=?" , new String[] {Long.valueOf(msginfo.msgid).toString()});
        }
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }

    /**
     * Single-message form of deleteMessages, also wrapped in its own transaction.
     */
    public void deleteMessage(long msgid)
    {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        LuLog.d(TAG, "will delete msgid " + msgid);

        ContentValues values = new ContentValues();
        values.put("delflag", 1);
        sqLiteDatabase.update("AlarmMessageTable",values,"id=?" , new String[] {Long.valueOf(msgid).toString()});
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }

    /**
     * Inserts the records in jsonArray for devid in one transaction. A JSONException from a
     * missing key skips setTransactionSuccessful, so the finally block rolls back every insert
     * made earlier from this array, and the exception then propagates to the caller.
     */
    public void addMessages(JSONArray jsonArray,String devid) throws JSONException
    {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                long msgid = jsonObject.getLong("id");

                // The duplicate check uses the devid parameter, while the stored devid comes from
                // the record's "deviceid" field.
                Cursor cursor = sqLiteDatabase.query("AlarmMessageTable",null,"devid=? and id=?",new String[]{devid,Long.valueOf(msgid).toString()},null,null,null);
                boolean stored = cursor.moveToNext();
                cursor.close();
                if (stored) {
                    continue;
                }

                JSONArray filelist = jsonObject.getJSONArray("list");
                String fileurls = "";
                for (int j = 0; j < filelist.length(); j++) {
                    JSONObject jsonObject1 = filelist.getJSONObject(j);
                    String fileurl = jsonObject1.getString("fileurl");
                    // Each URL is appended with a leading separator, and the leading separator is
                    // removed afterwards. URLs a and b give "a", the separator, then "b". An empty
                    // list gives "".
                    fileurls += LuMessageModel.g_fileurl_split + fileurl;
                }
                if (fileurls.startsWith(LuMessageModel.g_fileurl_split)) {
                    fileurls = fileurls.substring(LuMessageModel.g_fileurl_split.length());
                }

                ContentValues values = new ContentValues();
                values.put("datetime", jsonObject.getString("uploadtime"));
                // id is the primary key, so inserting an id that already exists under another
                // devid fails. insert reports this by returning -1, and the record is then skipped
                // without an error.
                values.put("id", msgid);
                values.put("devid", jsonObject.getString("deviceid"));
                values.put("type", jsonObject.getString("name"));
                values.put("lat", jsonObject.getString("lat"));
                values.put("lng", jsonObject.getString("lon"));
                values.put("delflag",0);
                values.put("fileurls",fileurls);
                sqLiteDatabase.insert("AlarmMessageTable",null,values);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Returns non-deleted messages newest first, each built from its cursor row by LuMessageModel.
     * A messagecnt of 0 means no limit; otherwise it becomes the LIMIT clause. A null devid covers
     * all devices.
     */
    public List<LuMessageModel> queryMessageForDevid(String devid,int messagecnt)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        List<LuMessageModel> luMessageModels = new ArrayList<>();
        Cursor msgcursor = null;
        if (devid != null) {
            if (messagecnt == 0) {
                msgcursor = db.query("AlarmMessageTable",null,
                        "devid=? and delflag=0", new String[] {devid}, null, null, "id desc");
            }
            else {
                msgcursor = db.query("AlarmMessageTable",null,
                        "devid=? and delflag=0",
                        new String[] {devid}, null, null, "id desc", Integer.valueOf(messagecnt).toString());
            }
        }
        else {
            //所有
            if (messagecnt == 0) {
                msgcursor = db.query("AlarmMessageTable",null,
                        "delflag=0", null, null, null, "id desc");
            }
            else {
                msgcursor = db.query("AlarmMessageTable",null,
                        "delflag=0", null, null, null, "id desc", Integer.valueOf(messagecnt).toString());
            }
        }

        while (msgcursor.moveToNext()) {
            LuMessageModel messageModel = new LuMessageModel(msgcursor);
            LuLog.d(TAG, "msginfo: " + messageModel.toString());
            luMessageModels.add(messageModel);
        }
        msgcursor.close();

        return luMessageModels;
    }

    /**
     * Paging form of queryMessageForDevid that returns only ids below fromid. For example, if the
     * oldest id shown is 50, messagecnt 20 yields at most 20 rows with ids 49 and down.
     */
    public List<LuMessageModel> queryMsgForDevid(String devid,int messagecnt,long fromid)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        List<LuMessageModel> luMessageModels = new ArrayList<>();
        Cursor msgcursor = null;
        if (devid != null) {
            if (messagecnt == 0) {
                msgcursor = db.query("AlarmMessageTable",null,
                        "devid=? and id<? and delflag=0",new String[]{devid,Long.valueOf(fromid).toString()}, null, null, "id desc");
            }
            else {
                msgcursor = db.query("AlarmMessageTable",null,
                        "devid=? and id<? and delflag=0", new String[]{devid,Long.valueOf(fromid).toString()},
                        null, null, "id desc", Integer.valueOf(messagecnt).toString());
            }
        }
        else {
            //所有
            if (messagecnt == 0) {
                msgcursor = db.query("AlarmMessageTable",null,
                        "delflag=0 and id<?", new String[]{Long.valueOf(fromid).toString()}, null, null, "id desc");
            }
            else {
                msgcursor = db.query("AlarmMessageTable",null,
                        "delflag=0 and id<?", new String[]{Long.valueOf(fromid).toString()}, null, null, "id desc",
                        Integer.valueOf(messagecnt).toString());
            }
        }

        while (msgcursor.moveToNext()) {
            LuMessageModel messageModel = new LuMessageModel(msgcursor);
            LuLog.d(TAG, "msginfo: " + messageModel.toString());
            luMessageModels.add(messageModel);
        }
        msgcursor.close();

        return luMessageModels;
    }

    /**
     * Returns the smallest id stored for devid, deleted rows included, because ascending order
     * puts it first. Returns -1 when the device has no rows.
     */
    public long lastMessageForDevid(String devid)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        List<LuMessageModel> luMessageModels = new ArrayList<>();
        Cursor cursor = db.query("AlarmMessageTable",null, "devid=?", new String[]{devid}, null, null, "id asc");
        long msgid = -1;
        if (cursor.moveToNext()) {
            msgid = cursor.getLong(cursor.getColumnIndex("id"));
        }
        cursor.close();

        return msgid;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id INTEGER PRIMARY KEY aliases the rowid. The type column is declared INTEGER, but
        // SQLite affinity keeps non-numeric text from the "name" field as text. delflag holds 0 or
        // 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS AlarmMessageTable(id INTEGER PRIMARY KEY,datetime VARCHAR(20),devid VARCHAR(64),type INTEGER,lat FLOAT,lng FLOAT,fileurls VARCHAR(2048),delflag BOOLEAN)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Any version change drops the table, so every stored message is lost before onCreate
        // rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS AlarmMessageTable");
        onCreate(db);
    }
}
