/*
 * Opens the database shared by the folder, image and video managers. Each manager builds its own
 * helper instance on this one database name.
 */
package com.galnolix.dbhandler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MediaDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "MediaDatabase";
    private static final int DATABASE_VERSION = 2;
    Context context;

    public MediaDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Runs once, when the database file is first created, and makes all three tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ImageManager.CREATE_IMAGE_TABLE);
        db.execSQL(VideoManager.CREATE_VIDEO_TABLE);
        db.execSQL(FolderManager.CREATE_FOLDER_TABLE);

    }

    /**
     * Moving to version 2 leaves every existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
