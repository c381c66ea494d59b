/*
 * Defines the SQLite schema: two tables, each with an AUTOINCREMENT id and one non-null text
 * column. SQLiteOpenHelper runs onCreate the first time the database file is opened, and onUpgrade
 * when DB_VERSION is raised above the stored version.
 */
package com.dl.vw.vwdriverapp.util.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//creates and upgrades the database tables
public class DatabaseHelper extends SQLiteOpenHelper {

    // Table Columns names
    public static final String _ID = "id";
    /**
     * Column names shared with DBManager, which reads the value column at cursor index 1.
     */
    public static final String BREAKDOWN_CAUSE = "cause";
    public static final String TRAFFIC_STATUS = "status";

    // Database Information
    static final String DB_NAME = "CMM_DATABASE.DB";

    // database version
    static final int DB_VERSION = 1;

    // Table Names
    public static final String TABLE_NAME_BREAKDOWN_CAUSE = "BREAKDOWN_CAUSE";
    public static final String TABLE_NAME_TRAFFIC_STATUS = "TRAFFIC_STATUS";

    private static final String CREATE_TABLE_BREAKDOWN_CAUSE = "create table " + TABLE_NAME_BREAKDOWN_CAUSE
            + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + BREAKDOWN_CAUSE + " TEXT NOT NULL" + ");" ;

    private static final String CREATE_TABLE_TRAFFIC_STATUS = "create table " + TABLE_NAME_TRAFFIC_STATUS
            + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + TRAFFIC_STATUS + " TEXT NOT NULL" + ");" ;

    public DatabaseHelper(Context context) {
        // A null factory means the default cursor factory is used.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_BREAKDOWN_CAUSE);
        db.execSQL(CREATE_TABLE_TRAFFIC_STATUS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops both tables and recreates them empty, so all stored rows are lost on any
        // version increase.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_BREAKDOWN_CAUSE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_TRAFFIC_STATUS);
        onCreate(db);
    }
}
