/*
 * Computes layout sizes from the screen and saves them in PreferenceApp. measureUnit takes the
 * display size, its physical diagonal, the navigation bar height and a measured text height, then
 * derives and stores WIDTH, HEIGHT, IS_SMALL_DEVICE and a keyboard row height. It reads Utils4
 * sizes, which hold their defaults until Utils4.mesurDraw has run.
 */
package com.calnera.kidscalculator;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.calnera.kidscalculator.preferen.PreferenceApp;

public class UtilsDifferent {

    public static void measureUnit(Activity mActivity) {
        float heightNavigationBar = getHeightNavigationBar(mActivity);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int w = displaymetrics.widthPixels;
        int h = displaymetrics.heightPixels;

        // Swapping makes w the shorter side, so the stored values do not depend on orientation.
        if(w>h){
            int tmp = h;
            h = w;
            w = tmp;
        }
        PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.WIDTH,w);
        PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.HEIGHT,h);

        float density  = mActivity.getResources().getDisplayMetrics().density;

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(Utils4.getTextSizeMain());
        mPaint.setStrokeWidth(Utils4.getDensity() * 1.7f);
        try {
            mPaint.setTypeface(Utils.fontDefault);
        }catch (Exception ex){
            Utils.LOG_ERROR("Error: settype");
        }

        float charHieght = Utils.measurChar(mPaint);


        float q = mActivity.getResources().getDimensionPixelSize(R.dimen.dimen_40);

        float hd2 = q/2;


        // Inches per side are pixels over dpi; the diagonal below chooses the row multiplier.
        double x = Math.pow(w/displaymetrics.xdpi, 2);
        double y = Math.pow(h/displaymetrics.ydpi, 2);

        double screenInches = Math.sqrt(x+y);
        float send = Utils4.getAddNgoacTrai4()*2;
        float ex = 0;
        float sizeRow = 0;

        // q is reused as the number of rows for the screen size
        if(screenInches<5){
            PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.IS_SMALL_DEVICE,true);
            sizeRow = charHieght + send;
            ex = hd2 + q;
            q = 3f;
        }else if(screenInches<5.25f) {
            sizeRow = charHieght + send;
            ex = hd2 + q;
            q = 3.5f;
        }else if(screenInches<5.5f){
            sizeRow = charHieght + send;
            ex = hd2 + q;
            q = 4.5f;
        }else if(screenInches<6f){
            sizeRow = charHieght + send;
            ex = hd2 + q;
            q = 5f;
        }else{
            sizeRow = charHieght + send;
            ex = hd2 + q;
            q = 5.5f;
        }

        // Example: h 2000, dimen_40 of 100 (ex 150), sizeRow 80 with multiplier 5.5 (440),
        // navigation bar 100 and margin 4 (+92) give cao 1502; 1502/8.025 truncates to 187.
        float cao = h - (ex + sizeRow*q) + (heightNavigationBar-Utils4.getMargin_keyboard()*2);

        int heightRowDown = (int) (cao/8.025);
        // The row height never goes below 35 dp in pixels, for example 96 at density 2.75.
        int minHeightRow = (int) (35f*density);
        if(heightRowDown<minHeightRow){
            heightRowDown = minHeightRow;
        }

        PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.HEIGHT_ROW_DOWN,heightRowDown);
    }

    private static float getHeightNavigationBar(Context context) {
        Resources resources = context.getResources();
        // Looks up the system dimension by name; 0 when it does not exist.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        float height = 0f;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public static String reapleaseVietTat2(String str) {
        // Concatenating "" turns a null argument into the string "null" instead of throwing.
        String s = str + "";
        if(s.contains("\u2244")) {
            s = s.replaceAll( "\u2244","");
        }
        return s;
    }
}
