/*
 * Shows the about screen, where a back control closes it and two rows each open the store listing
 * for an app.
 */
package com.calnera.kidscalculator.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.calnera.kidscalculator.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        init();
    }

    private void init() {
        // The back control reuses the normal back handling instead of finishing the activity
        // directly.
        findViewById(R.id.ac_back).setOnClickListener(v -> onBackPressed());

        findViewById(R.id.layout_more_app1).setOnClickListener(this);
        findViewById(R.id.layout_more_app2).setOnClickListener(this);
    }

    /**
     * Tries the market: scheme first, which needs an installed store app. If no activity handles
     * it, the same app id is opened as a Play Store web page.
     */
    private void viewStore(String appId) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id, and clicks from any other view do nothing.
        int id = v.getId();
        if (id == R.id.layout_more_app1) {
            viewStore("com.calnera.kidscalculator");
        }else if (id == R.id.layout_more_app2) {
            viewStore("com.calnera.calculator580");
        }
    }
}
