/*
 * The about page, opened through start. It shows the installed version inside a formatted string
 * and closes from its back icon.
 */
package com.lorveno.walk.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;

/**
 * The about page: the app's icon, name and version.
 */
public class AboutActivity extends _BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about_layout);
        findViewById(R.id.about_back_iv).setOnClickListener(v -> finish());
        try {
            // versionName comes from the installed package info, so it follows the build rather
            // than a constant.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.about_version_tv)).setText(getString(R.string.ml_about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version text stays as the layout set it.
            e.printStackTrace();
        }
    }
}
