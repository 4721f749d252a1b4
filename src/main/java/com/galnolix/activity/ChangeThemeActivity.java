package com.galnolix.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnolix.R;
import com.galnolix.adapter.ThemeColorAdapter;
import com.galnolix.interfaces.OnColorClickListener;
import com.galnolix.model.ThemeColorModel;
import com.galnolix.utils.Constant;
import com.galnolix.utils.Utils;

import java.util.ArrayList;

/**
 * Lists the app's themes by their primary colour. A tap saves the theme and restarts the app at
 * FolderActivity, which reopens Settings in the new colours.
 */
public class ChangeThemeActivity extends BaseActivity {

    LinearLayout llBack;
    RecyclerView rvTheme;
    ArrayList<ThemeColorModel> colorList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_change_theme);

        llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // One row per entry of THEMES, in the same order, so a row's position is its theme's.
        for (int i = 0; i < THEMES.length; i++) {
            colorList.add(new ThemeColorModel(getPrimaryColor(THEMES[i]), THEME_NAMES[i]));
        }
        rvTheme = findViewById(R.id.rv_theme);
        rvTheme.setLayoutManager(new LinearLayoutManager(this));
        rvTheme.setAdapter(new ThemeColorAdapter(this, colorList, new OnColorClickListener() {
            @Override
            public void onColorClickListener(ThemeColorModel model) {
                // The adapter saves the position only when it redraws the row, so save it here
                // before the app restarts in the new theme.
                Utils.saveToIntDefaults(ChangeThemeActivity.this, Constant.SELECTED_POSITION, colorList.indexOf(model));
                Intent intent = new Intent(ChangeThemeActivity.this, FolderActivity.class);
                intent.putExtra("theme", "theme");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }));
    }

    private int getPrimaryColor(int style) {
        TypedArray array = obtainStyledAttributes(style, new int[]{R.attr.colorPrimary});
        int color = array.getColor(0, Color.GRAY);
        array.recycle();
        return color;
    }
}
