/*
 * Plays a sura's audio from the app's assets and lists its verses with their translations. The
 * intent extras supply a title, an asset file name and an id. refresh uses the id to fill the
 * Verses and Translations arrays from DataBase, and Adaptor renders those arrays. play, pause and
 * stop drive the shared MediaPlayer. The UpdateSongTime runnable polls the player every 100 ms to
 * move the seek bar and reset the play icon. The static font and size set how rows are drawn;
 * load, zoom_in, zoom_out and SettingActivity's save all change them.
 */
package com.syroren.jozciguran;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class SooraActivity extends MyActivity {
    private ImageView playButton;
    /**
     * Static, so it outlives a single instance. It is released and nulled at destroy, or at back
     * while playing with the drawer closed.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Duration of the loaded track in milliseconds, used as the seek bar's maximum.
     */
    private static double finalTime = 0;
    SharedPreferences sharedPref;
    SharedPreferences sharedPref_alarm_URL;
    SharedPreferences.Editor editor;
    SharedPreferences.Editor editor_alarm_URL;
    SeekBar seekbar;
    TextView sura_name;
    private SharedPreferences sp;
    public static Typeface font;
    /**
     * Base text size for the rows: verses use size + 10 and translations use size. The zoom
     * buttons keep it between 5 and 40.
     */
    public static int size;
    Adaptor adaptor;
    /**
     * Whole seconds into the track while playing. For example, 83500 ms gives 83.
     */
    int current = 0;
    private String sea;
    private String music;
    private String id;
    private double startTime = 0;
    /**
     * A Handler built without a looper binds to the thread that creates it, which is the UI thread
     * here, so the runnable may touch views.
     */
    private Handler myHandler = new Handler();
    private static boolean paused = false;
    private DataBase db;
    private String[] Verses;
    private String[] Translations;
    ListView listView;
    int downCounter;
    /**
     * Static. It is cleared by onCreate and play, and set by stop and the runnable.
     */
    static boolean playIconReset = false;

    private boolean justStopped = false;
    /**
     * Reposts itself every 100 ms while mediaPlayer is non-null. The chain ends when onPause
     * removes it or the player is nulled.
     */
    private Runnable UpdateSongTime = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                startTime = mediaPlayer.getCurrentPosition();
                // The progress is in milliseconds because the seek bar's maximum is the duration
                // in milliseconds.
                seekbar.setProgress((int) startTime);
                myHandler.postDelayed(this, 100);
                // A position of 0 while not playing is treated as stopped. justStopped marks a
                // stop() call, and playIconReset limits any other reset to a single time.
                if (startTime == 0.0 && !mediaPlayer.isPlaying()) {
                    if (justStopped) {
                        justStopped = false;
                        playButton.setImageResource(R.drawable.play);
                    } else if(!playIconReset){
                        playButton.setImageResource(R.drawable.play);
                        playIconReset = true;
                    }
                }
                if(mediaPlayer.isPlaying()){
                    long millis = (long) startTime;
                    current = (int) TimeUnit.MILLISECONDS.toSeconds(millis);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View myView = inflater.inflate(R.layout.soora, null, false);
        mDrawer_layout.addView(myView, 0);

        PTAManager pm = PTAManager.getInstance(SooraActivity.this);
        pm.showPTAManagerInterstitialAd();

        setStatusBarTranslucent(true);

        pm = PTAManager.getInstance(SooraActivity.this);
        ViewGroup adBannerPTAManager = findViewById(R.id.Banner);
        pm.showPTAManagerBannerAd(adBannerPTAManager);

        db = new DataBase(this);
        Bundle bundle = getIntent().getExtras();
        sea = bundle.getString("sea");
        music = bundle.getString("music");
        id = bundle.getString("id");

        listView = findViewById(R.id.list);
        try {
            // openFd returns a descriptor into the whole package file. The start offset and length
            // select this asset within it, and openFd works only for assets stored uncompressed.
            AssetFileDescriptor afd = this.getAssets().openFd("mp3/"+music);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            afd.close();
            // prepare is synchronous, so getDuration and seekTo below act on a ready player.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        playButton = findViewById(R.id.play);
        seekbar = findViewById(R.id.seekBar1);
        playButton.setImageResource(R.drawable.play);

        sura_name = findViewById(R.id.sura_name);
        sura_name.setText(sea);
        sura_name.setTypeface(AppContext.iransans);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Lets the hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        seekbar.setClickable(true);

        finalTime = mediaPlayer.getDuration();
        startTime = mediaPlayer.getCurrentPosition();
        playIconReset = false;

        // getPreferences opens a file private to this activity, separate from AppContext.pref and
        // "setting_btn".
        sharedPref = getPreferences(Context.MODE_PRIVATE);
        sharedPref_alarm_URL = getSharedPreferences("alarm_URL",Context.MODE_PRIVATE);

        editor = sharedPref.edit();
        editor_alarm_URL = sharedPref_alarm_URL.edit();

        // -1 means nothing has been stored yet. The first run stores 0, and onPause later
        // overwrites it with the playback position.
        Long temp = sharedPref.getLong("resume", -1);
        sharedPref.getBoolean("Alarm_first", true);

        if (temp == -1) {

            temp = 0L;
            editor.putLong("resume", temp);
            editor.commit();
        }

        // 41 marks a first run. That run stores each date field as one less than today's value
        // (day 15 of month index 3 gives 14 and 2) and sets the counter to 40.
        downCounter = sharedPref.getInt("counter", 41);
        if(downCounter == 41)
        {
            Time currentTime = new Time(Time.getCurrentTimezone());
            currentTime.setToNow();

            int current_day = currentTime.monthDay;
            int current_month = currentTime.month;
            int current_year = currentTime.year;


            editor.putInt("last_day", current_day-1);
            editor.putInt("last_month", current_month-1);
            editor.putInt("last_year", current_year-1);
            editor.putInt("counter", 40);

            editor.commit();
        }

        // Re-read so that downCounter holds 40 after a first run, or the stored value otherwise.
        downCounter = sharedPref.getInt("counter", 41);
        startTime = 0;

        // Playback starts at the beginning, whatever "resume" holds.
        mediaPlayer.seekTo(0);
        seekbar.setMax((int) finalTime);
        seekbar.setProgress((int) startTime);
        if (paused == false) seekbar.setMax((int) finalTime);

        playButton.setOnClickListener(new View.OnClickListener() 
        {

            @Override
            public void onClick(View v) {

                if (!mediaPlayer.isPlaying()) 
                {
                    play(findViewById(R.id.play));


                } else {
                    pause(findViewById(R.id.play));

                }

            }

        });
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) 
            {
                startTime = mediaPlayer.getCurrentPosition();
                long millis = (long) startTime;
                TimeUnit.MILLISECONDS.toSeconds(millis);
                if (!mediaPlayer.isPlaying()) {
                    seekbar.setMax((int) finalTime);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Only user drags seek the player. The runnable's setProgress calls arrive with
                // fromUser false, so they do not feed back into seekTo.
                if (mediaPlayer != null && fromUser)
                 {
                    mediaPlayer.seekTo(progress);
                }

            }
        });
        // Must run before the adapter is built, since getView reads the Verses and Translations arrays it
        // fills.
        refresh();
        adaptor = new Adaptor(getApplicationContext(), Verses);
        listView.setAdapter(adaptor);
    }

    /**
     * Posts the updater and shows the pause icon. Clearing playIconReset lets the runnable reset
     * the icon once more when the track ends.
     */
    public void play(View view) {

        finalTime = mediaPlayer.getDuration();
        startTime = mediaPlayer.getCurrentPosition();
        mediaPlayer.start();
        seekbar.setMax((int) finalTime);

        seekbar.setProgress((int) startTime);

        myHandler.postDelayed(UpdateSongTime, 100);

        playButton.setImageResource(R.drawable.pause);

        playIconReset=false;
    }

    public void pause(View view) {
        mediaPlayer.pause();

        playButton.setImageResource(R.drawable.play);
    }

    /**
     * Pauses and rewinds rather than calling MediaPlayer.stop, so the player stays prepared and
     * play can start it again without another prepare.
     */
    public void stop(View view) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        mediaPlayer.seekTo(0);
        playButton.setImageResource(R.drawable.play);
        seekbar.setProgress(0);
        startTime = 0;
        justStopped = true;   // just stopped the playing so..
                              // after this point ... we have to check if the mp3 is first stopped or the playing has ended.
        playIconReset = true;
    }


    /**
     * Under one second into the track (for example, 800 ms truncates to 0), play and pause run
     * back to back. This starts and pauses the player, and the updater that play posts is dropped
     * by removeCallbacks below.
     */
    @Override
    protected void onPause() {
        if (mediaPlayer != null) {
            long position = mediaPlayer.getCurrentPosition();
            int second = (int) TimeUnit.MILLISECONDS.toSeconds(position);
            if (second == 0) {
                play(findViewById(R.id.play));
                pause(findViewById(R.id.play));

            }
        }
        myHandler.removeCallbacks(UpdateSongTime);
        paused = true;
        // Saves the last polled position in milliseconds. commit writes it before the activity
        // goes to the background.
        editor.putLong("resume", (long) startTime);
        editor.commit();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
        }
        super.onPause();
    }

    /**
     * Releasing frees the player's native resources. Nulling it makes the null checks in the
     * runnable, onPause and onBackPressed skip it.
     */
    @Override
    protected void onDestroy() {

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

        }

        super.onDestroy();
    }


    /**
     * Runs on every resume, so the static font and size are reset from the "setting_btn" file each
     * time, with "Nabi" and 18 as defaults.
     */
    private void load() {
        sp = getApplicationContext().getSharedPreferences("setting_btn",
                Context.MODE_PRIVATE);
        String f = sp.getString("font", "Nabi");
        this.font = Typeface.createFromAsset(this.getAssets(), "font/" + f
                + ".ttf");
        this.size = sp.getInt("size", 18);
    }


    /**
     * Asks DataBase for the row count for id and then, for each index, fills the verse and
     * translation slots, passing 1 and 2 as the last argument. A count of 0 gives empty arrays and
     * an empty list.
     */
    private void refresh() {
        db.open();
        int count = db.Sura_count("tbl_content", id);
        Verses = new String[count];
        Translations = new String[count];
        for (int i = 0; i < count; i++) {
            Verses[i] = db.Ayeh_display("tbl_content", i, id, 1);
            Translations[i] = db.persian_display("tbl_content", i, id, 2);
        }
        db.close();
    }

    @Override
    public void onBackPressed() {
        // Releases the player only while it plays and the end drawer is shut. Otherwise onDestroy
        // releases it later.
        if (mediaPlayer != null && mediaPlayer.isPlaying() && !mDrawer_layout.isDrawerOpen(Gravity.END)) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // adaptor is built in onCreate, which runs before onResume. Notifying redraws the rows
        // with the font and size that load just read.
        load();
        adaptor.notifyDataSetChanged();
        AppContext.pref.edit().putString("activity", "soora").apply();
        if(mediaPlayer.isPlaying()){
            // Re-posts the updater that onPause removed and restores the pause icon.
            play(findViewById(R.id.play));
            startTime = mediaPlayer.getCurrentPosition();
            long millis = (long) startTime;
            TimeUnit.MILLISECONDS.toSeconds(millis);
        }
        super.onResume();
    }


    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        if (makeTranslucent) {
            this.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            this.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * Stops at 40, so pressing at 40 keeps 40. Each press still stores the size in AppContext.pref
     * and redraws the list.
     */
    public void zoom_in(View view) {
        if (size < 40) 
        {
            this.size++;
        }
        AppContext.pref.edit().putInt("size", this.size).apply();
        adaptor.notifyDataSetChanged();
    }

    /**
     * Stops at 5, the same floor that SettingActivity's seek bar enforces.
     */
    public void zoom_out(View view) {
        if (size > 5) {
            this.size--;
        }
        AppContext.pref.edit().putInt("size", this.size).apply();

        adaptor.notifyDataSetChanged();
    }

    public class Adaptor extends ArrayAdapter<String> {

        private final Context context;
        private final String[] names;

        public Adaptor(Context context, String[] names) {
            // No items are handed to ArrayAdapter, so its own list stays empty and getCount below
            // has to be overridden.
            super(context, R.layout.row_list);
            this.context = context;
            this.names = names;
        }

        @Override
        public int getCount() {

            // The count comes from the array passed in, while getView reads the activity's Verses
            // and Translations arrays, so both must have the same length.
            return names.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row for each position and fills it from the activity's arrays by
            // index.
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.row_soora, parent, false);

            final TextView name = row.findViewById(R.id.row_story_name);
            TextView tedad = row.findViewById(R.id.row_story_tedad);

            name.setText(Verses[position]);
            tedad.setText(Translations[position]);


            name.setTypeface(font);
            name.setTextSize(size + 10);

            tedad.setTypeface(AppContext.iransans);
            tedad.setTextSize(size);
            return row;
        }
    }


    public void ads(View view)
    {
        PTAManager pm = PTAManager.getInstance(SooraActivity.this);
        pm.showPTAManagerInterstitialAd();
    }

    public void back(View view) {
        this.onBackPressed();
    }



}
