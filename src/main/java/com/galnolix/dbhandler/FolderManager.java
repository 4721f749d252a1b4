/*
 * Stores folder records, each a unique name with a password, in the shared media database and
 * reads them back. The constructor opens the database through its own MediaDBHelper. Each method
 * then fetches a database from that helper again before its query, so calls still work after
 * addFolderDetail or deletefolder have closed it. Stored names are unique only with case counted,
 * while isFolderExist matches them without regard to case. getFolder finds a folder by its
 * password rather than by its name.
 */
package com.galnolix.dbhandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galnolix.model.FolderModel;

import java.util.ArrayList;
import java.util.List;

public class FolderManager {
    Context context;
    MediaDBHelper dbh;
    SQLiteDatabase db;

    // Folder Table
    private static final String TABLE_FOLDER = "FOLDERTABLE";

    /**
     * The column order id, fname, password fixes the positions 1 and 2 that getAllFolder reads by
     * index.
     */
    private static final String KEY_ID = "id";
    private static final String FNAME = "fname";
    private static final String PASSWORD = "password";

    // Create Folder Table
    public static final String CREATE_FOLDER_TABLE = "CREATE TABLE " + TABLE_FOLDER + "(" + KEY_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + FNAME + " TEXT unique," + PASSWORD
            + " TEXT)";

    public FolderManager(Context context) {
        this.context = context;
        dbh = new MediaDBHelper(context);
        db = dbh.getWritableDatabase();
        db = dbh.getReadableDatabase();
    }

    public void closeDB() {
        db.close();
        dbh.close();
    }
   /**
    * Inserts one row. A name already stored breaks the unique constraint, and
    * SQLiteDatabase.insert then returns -1 instead of throwing. That result is ignored here, so
    * nothing is added and the catch is not reached.
    */
   public  void addFolderDetail(FolderModel folder){
       try {
           db = dbh.getWritableDatabase();
           ContentValues values = new ContentValues();
           values.put(FNAME, folder.getFolderName());
           values.put(PASSWORD, folder.getPassword());
           db.insert(TABLE_FOLDER, null, values);
           db.close();
       } catch (Exception e) {
           Log.e("ERROR--",e.toString());
       }
   }
    /**
     * Returns every folder, taking name and password from fixed column positions 1 and 2. The id
     * column is not read, so each returned model keeps folder_id 0. An empty table gives an empty
     * list.
     */
    public List<FolderModel> getAllFolder() {
        List<FolderModel> folderList = new ArrayList<>();
        db = dbh.getReadableDatabase();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_FOLDER;

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                FolderModel folder = new FolderModel();
                folder.setFolderName(cursor.getString(1));
                folder.setPassword(cursor.getString(2));
                folderList.add(folder);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return folderList;
    }

    /**
     * Finds the row by the model's own name, so only the password can change and a folder cannot
     * be renamed here. Returns the number of rows updated, which is 0 when the name is not stored.
     */
    public int updateFolder(FolderModel folder) {
        db = dbh.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FNAME, folder.getFolderName());
        values.put(PASSWORD, folder.getPassword());

        // updating row
        return db.update(TABLE_FOLDER, values, FNAME + " = ?",
                new String[]{folder.getFolderName()});
    }

    public void deletefolder(FolderModel folder) {
        db = dbh.getWritableDatabase();
        db.delete(TABLE_FOLDER, FNAME + " = ?",
                new String[]{folder.getFolderName()});
        db.close();
    }

    /**
     * Compares with COLLATE NOCASE, so with "Trips" stored, "trips" gives true. Returns null
     * rather than false if the query throws.
     */
    public Boolean isFolderExist(String fname) {
        Boolean isExists = null;
        try {
            String selectQuery;
            db = dbh.getReadableDatabase();
            selectQuery = "SELECT * FROM " + TABLE_FOLDER + " WHERE " + FNAME + " = ? COLLATE NOCASE;";


            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(fname)});
            if (cursor.getCount() > 0) {
                isExists = true;
                if ((cursor != null) && (!cursor.isClosed())) {
                    cursor.close();
                }
            } else {
                isExists = false;
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExists;
    }

    /**
     * Reads the rows whose password equals the argument and keeps the last one the cursor visits,
     * so when two folders share a password the earlier ones are overwritten. Returns null when
     * nothing matches or when an exception occurs.
     */
    public FolderModel getFolder(String password) {
        FolderModel folderModel = null;

        try {
            String selectQuery;
            db = dbh.getReadableDatabase();
            selectQuery = "SELECT * FROM " + TABLE_FOLDER + " WHERE " + PASSWORD + " = ?";

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(password)});
            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    do {
                        folderModel = new FolderModel();
                        folderModel.setFolder_id(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
                        folderModel.setFolderName(cursor.getString(cursor.getColumnIndexOrThrow(FNAME)));
                        folderModel.setPassword(cursor.getString(cursor.getColumnIndexOrThrow(PASSWORD)));
                    } while (cursor.moveToNext());
                }
            }
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return folderModel;
    }
}
