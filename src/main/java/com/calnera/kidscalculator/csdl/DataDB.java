/*
 * Keeps the calculator history in one SQLite table behind a single shared helper. Callers get it
 * from getInstances, or install it early with newInstance, then insert, restore, update or delete
 * History rows by id, and read them back newest first from a start time. Each History becomes one
 * row through toValues. Its time is stored as an integer, so the start-time filter compares
 * numbers.
 */
package com.calnera.kidscalculator.csdl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calnera.kidscalculator.MainApplication;
import com.calnera.kidscalculator.model.History;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQLite store of calculations, one row per History.
 */
public class DataDB extends SQLiteOpenHelper {
    private static final String DB_NAME = "history.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "history";
    private static final String ID = "id";
    private static final String PHEP_TOAN = "phep_toan";
    private static final String KET_QUA = "ket_qua";
    private static final String TIME = "time";
    private static final String NOTE = "note";

    /**
     * Both static accessors are synchronized on the class, so creating and replacing this instance
     * cannot interleave.
     */
    private static DataDB mInstance;

    private DataDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Called once at start on a worker; always replaces any existing instance.
     */
    public static synchronized void newInstance(Context context) {
        // The application context is kept instead of the caller's, so an activity passed in is not
        // held by the static field.
        mInstance = new DataDB(context.getApplicationContext());
    }

    /**
     * May run before newInstance has: then the store is made here from the application context.
     */
    public static synchronized DataDB getInstances() {
        if (mInstance == null) {
            mInstance = new DataDB(MainApplication.getInstance().getContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, ids freed by a delete are not handed to later inserts, so
        // restoreHistory can put a row back under its old id.
        db.execSQL("CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + PHEP_TOAN + " TEXT, " + KET_QUA + " TEXT, " + TIME + " INTEGER, " + NOTE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The History's id is not stored: the row gets the next free one.
     */
    public void insertHistory(History his) {
        getWritableDatabase().insert(TABLE, null, toValues(his));
    }

    /**
     * Puts a deleted row back under its own id (undo).
     */
    public void restoreHistory(History his) {
        ContentValues values = toValues(his);
        values.put(ID, his.id());
        // If a row with this id still exists, SQLiteDatabase.insert returns -1 instead of
        // throwing, and nothing is written.
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void updateHistory(History his) {
        getWritableDatabase().update(TABLE, toValues(his), ID + " = ?",
                new String[]{String.valueOf(his.id())});
    }

    public void delete(List<Integer> ids) {
        SQLiteDatabase db = getWritableDatabase();
        // The whole list is one transaction: the deletes commit only if every one of them reaches
        // setTransactionSuccessful, and otherwise all are rolled back. An empty list commits
        // nothing.
        db.beginTransaction();
        try {
            for (int id : ids) {
                db.delete(TABLE, ID + " = ?", new String[]{String.valueOf(id)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    /**
     * Rows made at timeStart (epoch ms) or later, newest first.
     */
    public List<Object> getListHistory(long timeStart) {
        List<Object> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{ID, PHEP_TOAN, KET_QUA, TIME, NOTE}, TIME + " >= ?",
                new String[]{String.valueOf(timeStart)}, null, null,
                TIME + " DESC, " + ID + " DESC")) {
            while (cursor.moveToNext()) {
                // The INTEGER time column is read back as text, the form History takes.
                History his = new History(cursor.getInt(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3));
                his.setNote(cursor.getString(4));
                list.add(his);
            }
        }
        return list;
    }

    private ContentValues toValues(History his) {
        ContentValues values = new ContentValues();
        values.put(PHEP_TOAN, his.phepToan());
        values.put(KET_QUA, his.ketQua());
        // time() must hold a decimal long, or NumberFormatException is thrown before anything is
        // written.
        values.put(TIME, Long.parseLong(his.time()));
        values.put(NOTE, his.getNote());
        return values;
    }
}
