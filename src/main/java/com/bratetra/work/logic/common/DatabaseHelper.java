/*
 * Opens the SQLite database "myDB" at schema version 1 and creates its one table, recomtable, the
 * first time it is used.
 */
package com.bratetra.work.logic.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "myDB", null, 1);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet; _id
     * auto-increments and every other column is text.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("log", "--- onCreate database ---");
        // create table
        db.execSQL("create table recomtable ("
                + "_id integer primary key autoincrement,"
                + "id_recommendation text,"
                + "type text,"
                + "type_name text,"
                + "title text,"
                + "html_name text,"
                + "title_picture text,"
                + "all_pictures text,"
                + "is_new text,"
                +"is_star text,"
                + "star_my text,"
                + "star_1 text,"
                + "star_2 text,"
                + "star_3 text,"
                + "star_4 text,"
                + "star_5 text,"
                + "zapas text,"
                + "zapas2 text"
                + ");");
    }

    /**
     * Empty, so raising the version number leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
