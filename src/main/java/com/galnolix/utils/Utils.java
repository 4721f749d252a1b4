/*
 * Keeps the app's saved values in one private SharedPreferences file: strings and ints under keys
 * the caller chooses, and the open folder as Gson JSON under its own key. Reads fall back to "", 0
 * or null when a key was never written, and every write goes through apply().
 */
package com.galnolix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnolix.model.FolderModel;
import com.google.gson.Gson;

/**
 * User defaults kept in one SharedPreferences file, and the folder that is currently open.
 */
public class Utils {
    private static final String PREFS_NAME = "galnolix_prefs";
    private static final String CURRENT_FOLDER = "current_folder";

    public interface ToolbarShowListener {
        void showToolbar(boolean b);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the folder saved by setCurrentFolder, or null when none is saved.
     */
    public static FolderModel getCurrentFolder(Context context) {
        // A missing key yields null, which is passed straight through instead of being parsed.
        String json = getPreferences(context).getString(CURRENT_FOLDER, null);
        return json == null ? null : new Gson().fromJson(json, FolderModel.class);
    }

    public static void setCurrentFolder(Context context, FolderModel folderModel) {
        // apply() updates the in-memory preferences at once, so a following getCurrentFolder
        // already sees the new folder.
        getPreferences(context).edit().putString(CURRENT_FOLDER, new Gson().toJson(folderModel)).apply();
    }

    public static String getFromUserDefaults(Context context, String key) {
        // Unset keys read as an empty string.
        return getPreferences(context).getString(key, "");
    }

    public static void saveToUserDefaults(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static int getIntFromUserDefaults(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void saveToIntDefaults(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }
}
