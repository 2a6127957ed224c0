/*
 * Stand-in for the Pandora ad SDK, which can't be had here. It serves no ads, and its app-list
 * service answers that there is no app list; only a test's own call to answer() sets others.
 */
package com.pandora;

import android.content.Context;
import android.view.ViewGroup;

public class Pandora {
    private static final Pandora instance = new Pandora();
    private int applistCode;
    private boolean applistReady;
    private boolean applistStatus;

    public static Pandora get() {
        return instance;
    }

    public void answer(int applistCode, boolean applistReady, boolean applistStatus) {
        this.applistCode = applistCode;
        this.applistReady = applistReady;
        this.applistStatus = applistStatus;
    }

    public void init(Context context) {
    }

    public void showBanner(ViewGroup container) {
    }

    public void showInterstitial() {
    }

    public void showEndSplash() {
    }

    public int get_Applist_Code() {
        return applistCode;
    }

    public boolean is_ApplistStatus_Ready() {
        return applistReady;
    }

    public boolean get_ApplistStatus() {
        return applistStatus;
    }

    public boolean is_SpacialApplist_Ready() {
        return false;
    }

    public boolean get_spacialApplist() {
        return false;
    }
}
