/*
 * Robolectric tests of the settings screen. Choosing a font button and a size previews two sample
 * texts, Save writes "font" and "size" to AppContext.pref and copies them into SooraActivity's
 * static font and size, and a reopened screen restores both. The checks show the first sample at
 * the bar's value plus 10, the second at the raw value, and the bar held at 5 or above.
 */
package com.syroren.jozciguran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SettingActivity settings() {
        // Each call builds a new activity, so a later call reads preferences saved since the
        // earlier one.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private boolean checked(SettingActivity activity, int id) {
        return ((RadioButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void saveStoresFontAndSizeAndCloses() {
        SettingActivity activity = settings();
        // The koodak button is stored as "naskh", so the saved name is not the button's id.
        activity.findViewById(R.id.setting_koodak).performClick();
        assertTrue(checked(activity, R.id.setting_koodak));
        assertFalse(checked(activity, R.id.setting_def));
        ((SeekBar) activity.findViewById(R.id.setting_sb_size)).setProgress(30);
        // Progress 30 shows the first sample at 40, which is the value plus 10.
        assertEquals(40f, ((TextView) activity.findViewById(R.id.setting_testtext1)).getTextSize(), 0f);
        // Cleared first, so the non-null check below proves Save set the font itself.
        SooraActivity.font = null;
        activity.findViewById(R.id.setting_save).performClick();
        assertEquals("naskh", AppContext.pref.getString("font", null));
        assertEquals(30, AppContext.pref.getInt("size", 0));
        assertEquals(30, SooraActivity.size);
        assertNotNull(SooraActivity.font);
        assertEquals("تنظیمات با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sizeBarStopsAtFive() {
        SettingActivity activity = settings();
        SeekBar size = activity.findViewById(R.id.setting_sb_size);
        // The screen raises 3 to 5, so the first sample shows 15 and the second 5.
        size.setProgress(3);
        assertEquals(5, size.getProgress());
        assertEquals(15f, ((TextView) activity.findViewById(R.id.setting_testtext1)).getTextSize(), 0f);
        assertEquals(5f, ((TextView) activity.findViewById(R.id.setting_testtext2)).getTextSize(), 0f);
    }

    @Test
    public void savedFontIsCheckedOnReturn() {
        SettingActivity activity = settings();
        assertTrue(checked(activity, R.id.setting_def));
        // commit writes synchronously, so the next screen built reads "alqalam" and 12 at once.
        AppContext.pref.edit().putString("font", "alqalam").putInt("size", 12).commit();
        activity = settings();
        // The stored "alqalam" checks the homa button, and the default button is then unchecked.
        assertTrue(checked(activity, R.id.setting_rb_homa));
        assertFalse(checked(activity, R.id.setting_def));
        assertEquals(12, ((SeekBar) activity.findViewById(R.id.setting_sb_size)).getProgress());
        assertEquals(22f, ((TextView) activity.findViewById(R.id.setting_testtext1)).getTextSize(), 0f);
    }

    @Test
    public void backCloses() {
        SettingActivity activity = settings();
        ArrayList<View> back = new ArrayList<>();
        // The back control is found by its visible text rather than by an id.
        activity.getWindow().getDecorView().findViewsWithText(back, "بازگشت", View.FIND_VIEWS_WITH_TEXT);
        back.get(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
