package com.renvora.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvora.speakandtranslator.englishalltranslationlanguages.Global;

/**
 * Lazy singleton over the history database. Each call opens the database as needed, so it can be
 * used again after close().
 */
public class RecordsDatabase extends SQLiteOpenHelper {

    private static RecordsDatabase instance;

    private RecordsDatabase(Context context) {
        super(context, "records.db", null, 1);
    }

    /**
     * Needs Global's context, so it must not be called before the application is created.
     */
    public static RecordsDatabase getInstance() {
        if (instance == null) {
            instance = new RecordsDatabase(Global.getAppContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per sentence, with the language it is written in.
        db.execSQL("CREATE TABLE tbl_records (_id INTEGER PRIMARY KEY AUTOINCREMENT, fld_sentence TEXT, "
                + "fld_language_id INTEGER, fld_language_code TEXT, fld_country_code TEXT, fld_flag TEXT, "
                + "fld_language TEXT, fld_isRecent INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /**
     * The caller closes the returned cursor.
     */
    public Cursor query(String sql, String[] args) {
        return getReadableDatabase().rawQuery(sql, args);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public int delete(String table, String where, String[] args) {
        return getWritableDatabase().delete(table, where, args);
    }
}
