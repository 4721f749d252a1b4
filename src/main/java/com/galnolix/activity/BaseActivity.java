package com.galnolix.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galnolix.R;
import com.galnolix.utils.Constant;
import com.galnolix.utils.Utils;

/**
 * Superclass of every screen: applies the theme chosen in ChangeThemeActivity before the screen
 * builds its views, and offers the storage permission and network checks.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The themes offered by ChangeThemeActivity, in list order; the saved SELECTED_POSITION indexes
     * them, and position 0 is the app's default look.
     */
    static final int[] THEMES = {R.style.AppTheme, R.style.AppTheme_Blue, R.style.AppTheme_Red,
            R.style.AppTheme_Green, R.style.AppTheme_Purple, R.style.AppTheme_Orange, R.style.AppTheme_Teal};
    static final String[] THEME_NAMES = {"Default", "Blue", "Red", "Green", "Purple", "Orange", "Teal"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAppTheme();
        super.onCreate(savedInstanceState);
    }

    public void setAppTheme() {
        int position = Utils.getIntFromUserDefaults(this, Constant.SELECTED_POSITION);
        if (position < 0 || position >= THEMES.length) {
            position = 0;
        }
        setTheme(THEMES[position]);
    }

    /**
     * Returns true when reading and writing external storage are both granted; otherwise asks for
     * both with the given request code and returns false.
     */
    public boolean openGallaryPermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        return false;
    }

    public boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
