/*
 * Keeps, in static fields set once when the application starts, the application object, the
 * private "setting_btn" preferences and two typefaces loaded from font assets; ListActivity reads
 * these fields, which stay null until onCreate runs.
 */
package com.syroren.jozciguran;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import androidx.multidex.MultiDexApplication;

public class AppContext extends MultiDexApplication {
    public static Context context;
    public static Typeface iransans;
    public static Typeface nabi;
    public static SharedPreferences pref;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        pref = getApplicationContext().getSharedPreferences("setting_btn", MODE_PRIVATE);
        iransans = Typeface.createFromAsset(getAssets(), "font/IRANSansMobile(FaNum).ttf");
        nabi = Typeface.createFromAsset(getAssets(), "font/Nabi.ttf");
    }
}
