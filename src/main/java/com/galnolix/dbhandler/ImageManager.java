/*
 * Records image file names with their paths in ImagesTable, so that a path can be looked up or
 * removed by name. One database, opened writable in the constructor, serves every call until
 * closeDB closes both it and the helper.
 */
package com.galnolix.dbhandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ImageManager {
    Context context;
    MediaDBHelper dbh;
    SQLiteDatabase db;

    // Image Table
    private static final String TABLE = "ImagesTable";
    public static final String ID = "id";
    private static final String FILENAME = "filename";
    private static final String FILEPATH = "filepath";

    // Create Image Table
    public static final String CREATE_IMAGE_TABLE = "CREATE TABLE " + " IF NOT EXISTS " + TABLE + " ( " + ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            FILENAME + " TEXT, " + FILEPATH + " TEXT" + " )";

    public ImageManager(Context context) {
        this.context = context;
        dbh = new MediaDBHelper(context);
        db = dbh.getWritableDatabase();
    }

    public void closeDB() {
        db.close();
        dbh.close();
    }

    public void insertImage(String filename, String filepath) {
        ContentValues values = new ContentValues();
        values.put(FILENAME, filename);
        values.put(FILEPATH, filepath);
        db.insert(TABLE, null, values);
    }

    /**
     * Returns the path of the first row with this file name, or an empty string when there is
     * none. File names are not unique, so paths in later duplicate rows are never returned.
     */
    public String originalPath(String image) {
        String ans = "";
        String selectQuery;
        Cursor c = null;
        selectQuery = "SELECT " + FILEPATH + " FROM " + TABLE + " WHERE " + FILENAME + "=?";
        c = db.rawQuery(selectQuery, new String[]{image});

        if (c.moveToFirst()) {
            ans = c.getString(c.getColumnIndex(FILEPATH));
        }
        c.close();
        return ans;
    }

    /**
     * Removes every row with this file name, duplicates included.
     */
    public void deletePath(String filename) {
        db.delete(TABLE, FILENAME + " = ?",
                new String[]{filename});
    }
}
