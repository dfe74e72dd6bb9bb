/*
 * Base for single-table data classes: a subclass supplies the table name and the mapping between
 * its entity, ContentValues and a cursor row, and the shared methods insert, upsert, bulk-insert,
 * clear, count and query. Each operation calls getDatabase, does its work inside try, and calls
 * close in finally, while a static open counter and a static helper let every instance share one
 * writable database. A write that changes rows posts an empty message to the instance's Handler
 * after close, so registered listeners get onDataChanged later on that handler's thread, not
 * inside the write call.
 */
package com.qualefen.tv.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class MyDadabase <T extends DbEntity> {

    /**
     * 表名
     */
    protected String tableName;

    /**
     * Listeners in registration order; add and remove check contains first, so one listener is
     * never held twice.
     */
    private Vector<DatabaseChangedListener> dataChangedListeners;

    /**
     * 数据库打开数
     */
    private static AtomicInteger sOpenCount = new AtomicInteger();

    /**
     * database helper
     */
    private static DBHelper sDBHelper = null;

    /**
     * database
     */
    private SQLiteDatabase mDB;

    protected MyDadabase(String tableName)
    {
        this.tableName = tableName;
        dataChangedListeners = new Vector<DatabaseChangedListener>();
    }

    /**
     * 添加数据改变时回调
     * @param listener
     */
    public synchronized void addDataChangedListern(DatabaseChangedListener listener) {
        if(!dataChangedListeners.contains(listener)) {
            dataChangedListeners.add(listener);
        }
    }

    /**
     * 移除监听器
     * @param listener
     */
    public synchronized void removeDataChangedListern(DatabaseChangedListener listener) {
        if(dataChangedListeners.contains(listener)) {
            dataChangedListeners.remove(listener);
        }
    }

    protected synchronized void dataChandedCallback() {
        // Only queues a message; listeners run when the handler's looper processes it.
        handler.obtainMessage().sendToTarget();
    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * that thread must have one and receives every notification.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            for(DatabaseChangedListener l : dataChangedListeners) {
                l.onDataChanged();
            }
        }
    };

    /**
     * 记录数据库的打开次数, 第一次打开时获取可写数据库
     */
    protected synchronized SQLiteDatabase getDatabase() {
        // Two locks: the method locks this instance, and the block on the shared counter
        // serializes opens and closes across all subclasses.
        SQLiteDatabase db;
        synchronized (sOpenCount) {
            if (sDBHelper == null) {
                sDBHelper = DBHelper.newInstance();
            }

            // Only the call that lifts the count from 0 to 1 fetches the writable database into
            // this instance's mDB; every other call returns mDB as it stands.
            if (sOpenCount.incrementAndGet() == 1) {
                mDB = sDBHelper.getWritableDatabase();
            }
            db = mDB;
        }
        return db;
    }


    /**
     * 减少数据库的打开次数
     */
    protected synchronized void close() {
        synchronized (sOpenCount) {
            // Each getDatabase must be balanced by exactly one close; the public methods here do
            // it in finally so the count stays in step even when a query throws.
            if (sOpenCount.decrementAndGet() == 0) {
            }
        }
    }

    /**
     * Drops the cached helper so the next getDatabase builds a new one through newInstance.
     */
    public static void destroy() {
        sDBHelper = null;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        // Closes this instance's database only when no opens are outstanding.
        if (sOpenCount.get() == 0) {
            if (null != mDB) {
                mDB.close();
            }
        }
    }

    public boolean insertOrUpdate(T entity) {
        boolean datachanged = false;
        try {
        SQLiteDatabase db = getDatabase();
        long ret = 0;
            // Counts rows with the entity's _id, turned into a string parameter; for example _id 5
            // present gives count 1 and an update, absent gives an insert.
            Cursor cursor = db.rawQuery("select count(1) from " + tableName + " where _id=?", new String[]{entity.get_id() + ""});
            if(cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0) {
                ret = db.update(tableName, entity2ContentValues(entity),"_id=?",  new String[]{entity.get_id()+""});
            } else {
                ret = db.insert(tableName, null, entity2ContentValues(entity));
            }
            cursor.close();
            // update gives the rows changed (0: none), insert the new row id (-1: failed)
            if(ret > 0) {
                datachanged = true;
            } else {
                datachanged = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        // Fired after close so listeners never run while this call still holds an open.
        if(datachanged) {
            dataChandedCallback();
        }

        return datachanged;
    }

    public boolean clear() {

        boolean datachanged = false;
        try {
            SQLiteDatabase db = getDatabase();

            // An empty where clause deletes every row and returns how many; an empty table gives
            // 0, so false and no callback.
            int ret = db.delete(tableName, "", new String[]{});

            if(ret > 0) {
                datachanged = true;
            } else {
                datachanged = false;
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }

        if(datachanged) {
            dataChandedCallback();
        }


        return datachanged;
    }


    protected abstract ContentValues entity2ContentValues(T entity);
    public boolean addEntity(List<T> entity) {
        boolean datachanged = false;
        try {
            SQLiteDatabase db = getDatabase();
            // All inserts share one transaction; a single insert returning -1 does not abort it,
            // and datachanged is set once the commit is reached, so even an empty list fires the
            // callback.
            db.beginTransaction();
            for (T e:entity) {
                db.insert(tableName, null, entity2ContentValues(e));
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            datachanged = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }

        if(datachanged) {
            dataChandedCallback();
        }
        return datachanged;
    }

    public boolean add(T entity) {

        boolean datachanged = false;
        try {
            SQLiteDatabase db = getDatabase();

            // insert returns the new row id, or -1 when the row could not be written.
            if(db.insert(tableName, null, entity2ContentValues(entity)) != -1) {
                datachanged = true;
            } else {
                datachanged = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }

        if(datachanged) {
            dataChandedCallback();
        }

        return datachanged;
    }

    public int getCount() {
        int count = 0;
        try {
            SQLiteDatabase db = getDatabase();

            // count(1) always yields one row, so 0 is returned only for an empty table or on
            // error.
            Cursor cursor = db.rawQuery("select count(1) from " + tableName, new String[]{});
            if(cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }

        return count;
    }

    protected abstract T cursor2Entity(Cursor cursor);

    public List<T> getAll() {
        List<T> entity = new ArrayList<T>();
        try {
            SQLiteDatabase db = getDatabase();

            // Builds one entity per row through the subclass mapping; an error returns the rows
            // read so far.
            Cursor cursor = db.rawQuery("select * from " + tableName, new String[] { });

            while(cursor.moveToNext()) {

               T  t = cursor2Entity(cursor);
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

    protected List<T> getAll(String orderby) {
        List<T> entity = new ArrayList<T>();
        try {
            SQLiteDatabase db = getDatabase();

            // orderby is placed verbatim after "order by", so it must be a valid SQLite ordering
            // term such as "_id desc".
            Cursor cursor = db.rawQuery("select * from " + tableName + " order by " + orderby , new String[] { });
            while(cursor.moveToNext()) {
                T  t = cursor2Entity(cursor);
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

    public T getEntity(int id) {
        T entity = null;
        try {
            SQLiteDatabase db = getDatabase();

            // Only the first matching row is mapped; null is returned when no row has that _id or
            // the query throws.
            Cursor cursor = db.rawQuery("select * from " + tableName + " where _id=?", new String[] {id + ""});

            if(cursor.moveToNext()) {
                entity = cursor2Entity(cursor);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }

        return entity;
    }

    /**
     * Called on the handler's thread once after each write that changed rows.
     */
    public interface DatabaseChangedListener {
        void onDataChanged();
    }
}
