/*
 * Builds a settings screen where the reader picks one of four reading fonts and a text size, and
 * previews both on two sample text views. load reads the stored font name and size from
 * AppContext.pref, then checks the matching radio button and sizes the previews. Each radio click
 * and seek-bar move updates the preview and the shared sfont field. Save writes sfont and the
 * bar's progress back to AppContext.pref, copies them into SooraActivity's static font and size,
 * and leaves the screen.
 */
package com.syroren.jozciguran;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public class SettingActivity extends MyActivity {
    private ImageView save;
    /**
     * Asset base name of the chosen font, turned into a path as "font/" + sfont + ".ttf"; set by
     * load, replaced by each radio click and read by save.
     */
    private String sfont;
    private Typeface font;
    private SeekBar sbsize;
    private RadioButton Nabi, Al_Qalam, Far_Naskh, islamic;
    private TextView test, test2, s1, s2, name;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View myView = inflater.inflate(R.layout.setting, null, false);
        // Index 0 places the inflated settings view ahead of the children mDrawer_layout already
        // holds.
        mDrawer_layout.addView(myView, 0);

        PTAManager pm = PTAManager.getInstance(SettingActivity.this);
        ViewGroup adBannerPTAManager = findViewById(R.id.Banner);
        pm.showPTAManagerBannerAd(adBannerPTAManager);

        typeface = Typeface.createFromAsset(this.getAssets(), "font/"+"Nabi"+".ttf");

        islamic = findViewById(R.id.setting_rb_system);
        Al_Qalam = findViewById(R.id.setting_rb_homa);
        Far_Naskh = findViewById(R.id.setting_koodak);
        Nabi = findViewById(R.id.setting_def);
        test = findViewById(R.id.setting_testtext1);
        test2 = findViewById(R.id.setting_testtext2);
        s1 = findViewById(R.id.setting1);
        s2 = findViewById(R.id.setting2);
        name = findViewById(R.id.name);

        s1.setTypeface(AppContext.iransans);
        s2.setTypeface(AppContext.iransans);
        name.setTypeface(AppContext.iransans);

        sbsize = findViewById(R.id.setting_sb_size);
        save = findViewById(R.id.setting_save);

        // Must run after every findViewById above, because load writes to the radio buttons, both
        // previews, sbsize and name.
        load();

        islamic.setTypeface(Typeface.createFromAsset(this.getAssets(), "font/"+"islamic"+".ttf"));
        Al_Qalam.setTypeface(Typeface.createFromAsset(this.getAssets(), "font/"+"alqalam"+".ttf"));
        Far_Naskh.setTypeface(Typeface.createFromAsset(this.getAssets(), "font/"+"naskh"+".ttf"));
        Nabi.setTypeface(Typeface.createFromAsset(this.getAssets(), "font/"+"Nabi"+".ttf"));


        // This runs before the listener is attached, so it moves the bar without resizing the
        // previews that load already sized. Its default of 22 differs from load's 18: with no
        // stored size the bar sits at 22 while the previews show 28 and 18.
        sbsize.setProgress(AppContext.pref.getInt("size", 22));
        sbsize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the size at 5 or more. A drag to 3 pushes the bar back to 5 and sizes the
                // previews at 15 and 5. That setProgress fires this callback once more with 5,
                // which takes this same branch and changes nothing.
                if (progress <= 5) {
                    sbsize.setProgress(5);
                    test.setTextSize(5 + 10);
                    test2.setTextSize(5);
                } else {
                    sbsize.setProgress(progress);
                    // The sample line is 10 units larger than the second preview, matching the
                    // verse and translation rows in SooraActivity's Adaptor.
                    test.setTextSize(progress + 10);
                    test2.setTextSize(progress);
                }
            }
        });

        // Each of the four radio handlers follows one pattern: load its font into the first
        // preview, keep iransans on the second, record its name in sfont and uncheck the other
        // three so only one stays checked.
        islamic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                font = Typeface.createFromAsset(getAssets(), "font/" + "islamic" + ".ttf");

               test.setTypeface(font);
                test2.setTypeface(AppContext.iransans);

                sfont = "islamic";

                Nabi.setChecked(false);
                Al_Qalam.setChecked(false);
                Far_Naskh.setChecked(false);

            }
        });

        Nabi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                font = Typeface.createFromAsset(getAssets(), "font/" + "Nabi" + ".ttf");

                test.setTypeface(font);
                test2.setTypeface(AppContext.iransans);

                sfont = "Nabi";

                islamic.setChecked(false);
                Al_Qalam.setChecked(false);
                Far_Naskh.setChecked(false);

            }
        });

        Al_Qalam.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                font = Typeface.createFromAsset(getAssets(), "font/" + "alqalam" + ".ttf");

                test.setTypeface(font);
                test2.setTypeface(AppContext.iransans);

                sfont = "alqalam";

                islamic.setChecked(false);
                Nabi.setChecked(false);
                Far_Naskh.setChecked(false);

            }
        });

        Far_Naskh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                font = Typeface.createFromAsset(getAssets(), "font/" + "naskh" + ".ttf");

                test.setTypeface(font);
                test2.setTypeface(AppContext.iransans);

                sfont = "naskh";

                islamic.setChecked(false);
                Al_Qalam.setChecked(false);
                Nabi.setChecked(false);

            }
        });

        // Saving stores whatever sfont and the bar hold at this moment, so an unchanged screen
        // writes back the loaded values.
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PTAManager.getInstance(getApplicationContext()).showPTAManagerInterstitialAd();
                SharedPreferences.Editor editor = AppContext.pref.edit();
                editor.putString("font", sfont);
                // The static font is built from the same name that is stored. For example, "naskh"
                // loads "font/naskh.ttf".
                SooraActivity.font = Typeface.createFromAsset(getAssets(),"font/"+sfont+".ttf");
                editor.putInt("size", sbsize.getProgress());
                SooraActivity.size = sbsize.getProgress();
                // commit writes synchronously, so both values are on disk before the screen
                // closes.
                editor.commit();

                Toast.makeText(getApplicationContext(),
                        "تنظیمات با موفقیت ثبت شد",
                        Toast.LENGTH_SHORT).show();
                // With the end drawer closed, onBackPressed already calls finish.
                onBackPressed();
                finish();
            }
        });

    }

    /**
     * The default is "Nabi". A stored name other than the four known ones still loads
     * "font/<name>.ttf", but no radio button ends up checked. In both branches the size defaults
     * to 18, and the sample line is set 10 units larger.
     */
    private void load() {

        sfont = AppContext.pref.getString("font", "Nabi");

        if(sfont.equals("Nabi"))
        {
            this.font = Typeface.createFromAsset(this.getAssets(), "font/" + sfont + ".ttf");
            test.setTypeface(font);
            test2.setTypeface(AppContext.iransans);
            Nabi.setChecked(true);
            int size = AppContext.pref.getInt("size", 18);
            test.setTextSize(size + 10);
            test2.setTextSize(size);
        }
        else {
            this.font = Typeface.createFromAsset(this.getAssets(), "font/" + sfont + ".ttf");
            test.setTypeface(font);
            test2.setTypeface(AppContext.iransans);

            if (sfont.equals("alqalam")) {
                Al_Qalam.setChecked(true);
            }
            if (sfont.equals("naskh")) {
                Far_Naskh.setChecked(true);
            }
            if (sfont.equals("islamic")) {
                islamic.setChecked(true);
            }

            // The seek bar is set only on this branch. For "Nabi", the bar is set later in onCreate.
            int size = AppContext.pref.getInt("size", 18);
            test.setTextSize(size + 10);
            test2.setTextSize(size);
            sbsize.setProgress(size);

            name.setTypeface(AppContext.iransans);
        }
    }

    @Override
    protected void onResume() {
        // Records this screen as the last one shown on each resume. apply writes the value in the
        // background.
        AppContext.pref.edit().putString("activity", "setting").apply();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Closes the activity only when the end drawer is shut. The super call then runs in either
        // case.
        if (!mDrawer_layout.isDrawerOpen(Gravity.END)) {
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Takes a View so the layout can name it as a click handler, as it can with back below.
     */
    public void ads(View v) {
        PTAManager pm = PTAManager.getInstance(SettingActivity.this);
        pm.showPTAManagerInterstitialAd();
    }

    public void back(View v) {
        onBackPressed();
    }
}
