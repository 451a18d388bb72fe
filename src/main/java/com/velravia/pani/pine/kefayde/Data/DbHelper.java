/*
 * Opens an SQLite database shipped as an app asset through SQLiteAssetHelper and reads every
 * detail_tbl row into DataListView objects. The connection is opened once in the constructor and
 * reused by getDataListView.
 */
package com.velravia.pani.pine.kefayde.Data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class DbHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "dbappsdata.sqlite";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "detail_tbl";
    public static String data_id = "data_id";
    public static String title = "title";
    public static String desc = "desc";
    private Context context;
    private SQLiteDatabase db;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // Opening here lets SQLiteAssetHelper set up the asset database on first use, so
        // constructing a DbHelper can touch disk.
        db = getWritableDatabase();
    }

    public ArrayList<DataListView> getDataListView() {
        String[] columns = {data_id, title, desc};
        // With no selection, grouping or ordering, every row comes back in the order SQLite
        // returns it.
        Cursor cursor = this.db.query(TABLE_NAME, columns, null, null, null, null, null);
        ArrayList<DataListView> dataListViews = new ArrayList<>();
        while (cursor.moveToNext()) {
            DataListView dataListView = new DataListView();
            dataListView.data_id = cursor.getString(cursor.getColumnIndex(data_id));
            // Title and desc are trimmed of surrounding whitespace. data_id is stored as read.
            dataListView.title=cursor.getString(cursor.getColumnIndex(title)).trim();
            dataListView.desc=cursor.getString(cursor.getColumnIndex(desc)).trim();

            dataListViews.add(dataListView);
        }
        cursor.close();
        return dataListViews;
    }

}
