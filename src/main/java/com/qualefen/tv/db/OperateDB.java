/*
 * Data access for the myoperate table: a single shared instance stores and reads MyOperateInfo
 * records, adding deletion and lookup by fileid to the inherited operations. The entity's id is
 * kept in the fileid column while the row's own _id is copied into the entity's _id field, so the
 * inherited insertOrUpdate and getEntity key on _id and the methods here key on fileid. Each
 * method opens and closes the database through the base class's counted getDatabase and close.
 */
package com.qualefen.tv.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.qualefen.tv.entity.MyOperateInfo;

import java.util.ArrayList;
import java.util.List;

public class OperateDB extends MyDadabase<MyOperateInfo> {

    private static final String tableName = "myoperate";

    private OperateDB(String tableName) {
        super(tableName);
    }

    private static OperateDB sInstance = null;
    /**
     * Created on first call and then reused, so listeners registered on it are shared by every
     * caller.
     */
    public static OperateDB getInstance() {
        if (sInstance == null) {
            sInstance = new OperateDB(tableName);
        }
        return sInstance;
    }



    /**
     * Removes every row with this fileid; errors are logged rather than thrown, and unlike the
     * base write methods no change callback is posted.
     */
    public synchronized void deleteOperateByid(String fileid) {
        try {
            SQLiteDatabase db = this.getDatabase();

            db.execSQL("delete from myoperate where fileid=?",
                    new Object[] { fileid });
        } catch (Exception e) {
            Log.e(getClass()
                    .getName(), "delete : imgurl = " + fileid + " (" + e);
        } finally {
            this.close();
        }
    }

    /**
     * Deletes from whichever table is passed, with the where clause and its ? values; returns the
     * number of rows deleted, or -1 when the delete throws.
     */
    public long deleteOperate(String table, String where, String[] where_values) {
        long ret = -1;
        SQLiteDatabase db = null;

        try {
            db = this.getDatabase();

        } catch (Exception e) {
        }
        try {
            ret = db.delete(table, where, where_values);
        } catch (Exception e) {
        } finally {
            this.close();
        }

        return ret;
    }

    /**
     * Same rows as the inherited getAll, with the table name written into the query.
     */
    public List<MyOperateInfo> getAllOperate() {
        List<MyOperateInfo> entity = new ArrayList<MyOperateInfo>();

        try {
            SQLiteDatabase db = getDatabase();

            Cursor cursor = db.rawQuery("select * from myoperate", new String[] { });

            while (cursor.moveToNext()) {

                MyOperateInfo t = cursor2Entity(cursor);
                entity.add(t);
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }

        return entity;
    }

    public List<MyOperateInfo> getOperateByItemid(String fileid) {

        List<MyOperateInfo> entity = new ArrayList<MyOperateInfo>();

        try {
            SQLiteDatabase db = getDatabase();

            // fileid + "" turns null into the text "null", so a null argument matches only rows
            // whose fileid holds that text.
            Cursor cursor = db.rawQuery("select * from myoperate where fileid = ?",
                    new String[] { fileid + "" });

            while (cursor.moveToNext()) {

                MyOperateInfo t = cursor2Entity(cursor);
                entity.add(t);
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }


        return entity;
    }


    @Override
    public ContentValues entity2ContentValues(MyOperateInfo entity) {
        ContentValues values = new ContentValues();
        // _id is never put, so an insert gets a new rowid and an update leaves the row's _id
        // unchanged.
        values.put("fileurl", entity.getAttachment());
        values.put("fileid", entity.getId());
        values.put("title", entity.getTitle());
        values.put("des", entity.getDes());
        values.put("buytime", entity.getBuytime());
        values.put("cost", entity.getCost());
        values.put("downstarus",entity.getDOWN_STATUS());
        return values;
    }

    @Override
    protected MyOperateInfo cursor2Entity(Cursor cursor) {
        MyOperateInfo operateInfo = new MyOperateInfo();
        // Columns are found by name, so this mapping works with select * in any column order;
        // downstarus is read back as an int.
        operateInfo._id = cursor.getLong(cursor.getColumnIndex("_id"));
        operateInfo.setId(cursor.getString(cursor.getColumnIndex("fileid")));
        operateInfo.setAttachment(cursor.getString(cursor.getColumnIndex("fileurl")));
        operateInfo.setBuytime(cursor.getString(cursor.getColumnIndex("buytime")));
        operateInfo.setCost(cursor.getString(cursor.getColumnIndex("cost")));
        operateInfo.setDes(cursor.getString(cursor.getColumnIndex("des")));
        operateInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        operateInfo.setDOWN_STATUS(cursor.getInt(cursor.getColumnIndex("downstarus")));
        return operateInfo;
    }
}
