/*
 * Keeps two lists of short text values, breakdown causes and traffic statuses, in SQLite tables,
 * encrypting each value before it is inserted and decrypting it on read. Insert and clear methods
 * work on the database field, so open() must have been called first. The two read methods call
 * open() themselves and close() when done. Checked encryption errors are logged and only the
 * affected value is skipped, so a list can come back shorter than its table.
 */
package com.dl.vw.vwdriverapp.util.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dl.vw.vwdriverapp.model.BreakdownCauseModel;
import com.dl.vw.vwdriverapp.model.TrafficStatusModel;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.NoSuchPaddingException;

public class DBManager {

    private DatabaseHelper dbHelper;
    private Context context;

    public static final String secret_Key = "secretKey";

    private SQLiteDatabase database;

    public DBManager(Context c) {
        context = c;
    }

    /**
     * Each call builds a new DatabaseHelper and replaces both fields with a fresh writable
     * connection; returning this lets a caller write new DBManager(c).open().
     */
    public synchronized DBManager open() throws SQLException {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Adds one row per model, with the id filled in by AUTOINCREMENT; an empty list inserts
     * nothing. If encryption throws for one model, the error is logged and the loop moves on to
     * the next.
     */
    public void insertBreakdownCause(List<BreakdownCauseModel> breakdownCauseModels) {
        for (BreakdownCauseModel causeModel : breakdownCauseModels) {
            ContentValues contentValue = new ContentValues();
            try {
                contentValue.put(DatabaseHelper.BREAKDOWN_CAUSE, EncryptDecryptDataUtil.encryptData(causeModel.getBreakdownCause()));
                database.insert(DatabaseHelper.TABLE_NAME_BREAKDOWN_CAUSE, null, contentValue);
            } catch (NoSuchPaddingException e) {
                Log.e("Exception : ", e.getMessage());
            } catch (NoSuchAlgorithmException e) {
                Log.e("Exception : ", e.getMessage());
            } catch (InvalidKeyException e) {
                Log.e("Exception : ", e.getMessage());
            }
        }
    }

    public void insertTrafficStatus(List<TrafficStatusModel> trafficStatusModels) {
        for (TrafficStatusModel trafficStatusModel : trafficStatusModels) {
            ContentValues contentValue = new ContentValues();
            try {
                contentValue.put(DatabaseHelper.TRAFFIC_STATUS, EncryptDecryptDataUtil.encryptData(trafficStatusModel.getTrafficStatus()));
                database.insert(DatabaseHelper.TABLE_NAME_TRAFFIC_STATUS, null, contentValue);
            } catch (NoSuchPaddingException e) {
                Log.e("Exception : ", e.getMessage());
            } catch (NoSuchAlgorithmException e) {
                Log.e("Exception : ", e.getMessage());
            } catch (InvalidKeyException e) {
                Log.e("Exception : ", e.getMessage());
            }
        }
    }

    public List<String> getBreakdownCauses() {

        List<String> breakdownCauses = new ArrayList<>();

        // Index 1 in the cursor is the cause column, because _ID is listed first.
        String[] columns = new String[] { DatabaseHelper._ID, DatabaseHelper.BREAKDOWN_CAUSE};
        open();
        Cursor cursor =  database.query(DatabaseHelper.TABLE_NAME_BREAKDOWN_CAUSE, columns, null,null,null,null,null);
        // moveToFirst is false for an empty table, so the method then returns an empty list. With
        // no ORDER BY, rows arrive in whatever order SQLite returns them.
        if (cursor.moveToFirst()) {
            do{
                try {
                    breakdownCauses.add(EncryptDecryptDataUtil.decryptData(cursor.getString(1)));
                } catch (NoSuchPaddingException e) {
                    Log.e("Exception : ", e.getMessage());
                } catch (NoSuchAlgorithmException e) {
                    Log.e("Exception : ", e.getMessage());
                } catch (InvalidKeyException e) {
                    Log.e("Exception : ", e.getMessage());
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        // This closes the connection opened above, so later insert or clear calls need another
        // open().
        close();
        return breakdownCauses;
    }

    /**
     * Same steps as getBreakdownCauses, applied to the traffic status table.
     */
    public List<String> getTrafficStatus() {
        open();
        List<String> trafficStatusList = new ArrayList<>();
        String[] columns = new String[] { DatabaseHelper._ID, DatabaseHelper.TRAFFIC_STATUS};
        Cursor cursor =  database.query(DatabaseHelper.TABLE_NAME_TRAFFIC_STATUS, columns, null,null,null,null,null);
        if (cursor.moveToFirst()) {
            do{
                try {
                    trafficStatusList.add(EncryptDecryptDataUtil.decryptData(cursor.getString(1)));
                } catch (NoSuchPaddingException e) {
                    Log.e("Exception : ", e.getMessage());
                } catch (NoSuchAlgorithmException e) {
                    Log.e("Exception : ", e.getMessage());
                } catch (InvalidKeyException e) {
                    Log.e("Exception : ", e.getMessage());
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        close();
        return trafficStatusList;
    }
	
	/**
	 * Deletes every row but keeps the table; AUTOINCREMENT keeps counting, so new ids do not
	 * restart at 1.
	 */
	public void clearBreakdownTypes() {
		database.execSQL("delete from "+ DatabaseHelper.TABLE_NAME_BREAKDOWN_CAUSE);
	}
	
	/**
	 * Empties the traffic status table, and likewise needs an open database.
	 */
	public void clearBreakdownStatus() {
		database.execSQL("delete from "+ DatabaseHelper.TABLE_NAME_TRAFFIC_STATUS);
	}
}
