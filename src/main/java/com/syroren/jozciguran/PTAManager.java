/*
 * Keeps one lazily made instance holding the application context and forwards each call to the
 * Pandora singleton. initializePTAAds is the only call that passes that context on.
 */
package com.syroren.jozciguran;

import android.content.Context;
import android.view.ViewGroup;

import com.pandora.Pandora;

/**
 * The app's own ad manager: each screen asks it for its banner and interstitials, and it hands
 * them on to the Pandora ad SDK.
 */
public class PTAManager {
    private static PTAManager instance;
    private final Context context;

    private PTAManager(Context context) {
        // The application context is kept rather than the caller's, so the static instance doesn't
        // hold on to a screen.
        this.context = context.getApplicationContext();
    }

    public static PTAManager getInstance(Context context) {
        // Only the first call's context is used; later calls ignore their argument.
        if (instance == null) {
            instance = new PTAManager(context);
        }
        return instance;
    }

    public void initializePTAAds() {
        Pandora.get().init(this.context);
    }

    public void showPTAManagerBannerAd(ViewGroup banner) {
        Pandora.get().showBanner(banner);
    }

    public void showPTAManagerInterstitialAd() {
        Pandora.get().showInterstitial();
    }

    public void showPandoraEndSplash() {
        Pandora.get().showEndSplash();
    }
}
