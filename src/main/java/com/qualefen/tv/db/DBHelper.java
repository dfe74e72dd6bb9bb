/*
 * Opens the app's SQLite database through the platform helper and, when the database is first
 * created, builds its one table, myoperate, which holds the fields the myoperate data-access class
 * reads and writes.
 */
package com.qualefen.tv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualefen.tv.MyApplication;

/**
* 说明: 这个是数据库操作的封装类<br>
*/
class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "beauty";

    /**
     * Stored in the database file; raising it makes the platform call onUpgrade on an existing
     * database instead of onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Builds a new helper on every call, using the application object as context; the base data
     * class keeps the one it gets in a static field.
     */
    public static synchronized DBHelper newInstance() {
        return new DBHelper(MyApplication.getInstance(), DATABASE_NAME);
    }

    public DBHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id INTEGER PRIMARY KEY aliases the SQLite rowid, so an insert without _id is given the
        // next id; SQLite gives the varchar columns text affinity and does not enforce their
        // lengths.
        db.execSQL("create table IF NOT EXISTS myoperate (\n"
                + "_id INTEGER PRIMARY KEY,\n"
                + "fileid varchar(30),\n"
                + "title varchar(50), "
                + "fileurl varchar(200),"
                + "cost varchar(50), "
                + "buytime varchar(100), "
                + "des varchar(200), "
                + "downstarus varchar(200));");

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
