/*
 * Shows the categories of the bundled database as a grid of cards, each half the screen wide, and
 * opens SooraActivity for the one tapped. onCreate builds on MyActivity's drawer layout and
 * prepares the database. refresh() then reads every category into parallel arrays indexed by grid
 * position. The adaptor and the click listener both read those arrays, so the arrays must be
 * filled before the adaptor is set. The back key is staged through a shared-preference counter: a
 * first press shows an exit notice, a second press within three seconds exits, and a press that
 * brings the counter to a positive multiple of three opens a rating dialog instead. onResume sets
 * the visibility of the apps button from Pandora's app-list state.
 */
package com.syroren.jozciguran;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.pandora.Pandora;

public class ListActivity extends MyActivity {
    /**
     * Parallel arrays filled by refresh(); index i in each one describes the category at grid
     * position i.
     */
    private String[] Id;
    private String[] Music;
    private String[] Name;
    private String[] Number;
    private String[] Tedad;
    Adaptor adaptor;
    ImageView apps;
    private DataBase db;
    int height;
    GridView listView;
    RelativeLayout mainLayout;
    private AdView rateBanner;
    public SharedPreferences sp;
    int width;
    /**
     * True for the three seconds after the first back press; a second press in that window exits.
     */
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // DrawerLayout takes its first child as the main content, so the list goes in at index 0
        // and the drawer panel from MyActivity's layout stays above it.
        this.mDrawer_layout.addView(((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list, null, false), 0);
        setStatusBarTranslucent(true);
        PTAManager.getInstance(this).initializePTAAds();
        PTAManager.getInstance(this).showPTAManagerBannerAd(findViewById(R.id.Banner));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Each card is half the screen wide and 1.1 times as tall; a 1080 px wide screen gives 540
        // × 594 px.
        this.width = displayMetrics.widthPixels / 2;
        this.height = (int) (this.width * 1.1d);
        this.apps = findViewById(R.id.apps);
        this.mainLayout = findViewById(R.id.main);
        this.sp = getApplicationContext().getSharedPreferences("setting", MODE_PRIVATE);
        this.listView = findViewById(R.id.list);
        this.db = new DataBase(this);
        // Must come before refresh(), which opens the copied file and would fail if the file were
        // absent.
        this.db.useable();
        refresh();
        // Created after refresh() because the adaptor takes the length of the Name array as its
        // item count.
        this.adaptor = new Adaptor(getApplicationContext(), this.Name);
        this.listView.setAdapter(this.adaptor);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ListActivity.this, SooraActivity.class);
                // position indexes the arrays filled by refresh(), so every extra describes the
                // tapped category.
                intent.putExtra("position", position);
                intent.putExtra("sea", ListActivity.this.Name[position]);
                intent.putExtra("music", ListActivity.this.Music[position]);
                intent.putExtra("tedad", ListActivity.this.Tedad[position]);
                intent.putExtra("id", ListActivity.this.Id[position]);
                ListActivity.this.startActivity(intent);
            }
        });
        ((TextView) findViewById(R.id.name)).setTypeface(AppContext.nabi);
    }

    private void refresh() {
        this.db.open();
        // size comes from counting distinct titles, and the loop reads positions 0 to size-1 of
        // the id-grouped result that the Cat_ lookups use.
        int size = this.db.count("tbl_category", "title");
        this.Name = new String[size];
        this.Number = new String[size];
        this.Music = new String[size];
        this.Tedad = new String[size];
        this.Id = new String[size];
        for (int i = 0; i < size; i++) {
            this.Name[i] = this.db.Cat_Name("tbl_category", i);
            this.Music[i] = this.db.Cat_image_display("tbl_category", i);
            this.Id[i] = this.db.Cat_id("tbl_category", i);
            this.Tedad[i] = this.db.Cat_Tedad("tbl_category", i);
            // Number holds 1-based labels, so position 0 is shown as "1".
            this.Number[i] = "" + (i + 1);
        }
        // Leaves mydb closed once loading is done; any later lookup would need open() again.
        this.db.close();
    }

    public class Adaptor extends ArrayAdapter<String> {
        private final Context context;
        private final String[] names;

        /**
         * super gets no item list, so getCount is overridden to report names.length.
         */
        public Adaptor(Context context, String[] names) {
            super(context, R.layout.row_list);
            this.context = context;
            this.names = names;
        }

        @Override
        public int getCount() {
            return this.names.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored; the texts come from
            // the activity's arrays, not from names.
            View row = ListActivity.this.getLayoutInflater().inflate(R.layout.row_list, parent, false);
            RelativeLayout cardLayout = row.findViewById(R.id.cardview);
            TextView nameView = row.findViewById(R.id.row_season_name);
            TextView numberView = row.findViewById(R.id.number);
            TextView ayehView = row.findViewById(R.id.aye);
            nameView.setText(ListActivity.this.Name[position]);
            numberView.setText(ListActivity.this.Number[position]);
            // Shows the category's stored count followed by the ayeh string resource.
            ayehView.setText(ListActivity.this.Tedad[position] + " " + ListActivity.this.getResources().getString(R.string.ayeh));
            numberView.setTypeface(AppContext.iransans);
            nameView.setTypeface(AppContext.iransans);
            ayehView.setTypeface(AppContext.iransans);
            // Applies the width and height computed in onCreate to every card.
            cardLayout.setLayoutParams(new FrameLayout.LayoutParams(ListActivity.this.width, ListActivity.this.height));
            return row;
        }
    }

    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        if (makeTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * apps and ads behave the same: both show a PTAManager interstitial.
     */
    public void apps(View view) {
        PTAManager.getInstance(this).showPTAManagerInterstitialAd();
    }

    public void ads(View view) {
        PTAManager.getInstance(this).showPTAManagerInterstitialAd();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press, as in MyActivity.
        if (this.mDrawer_layout.isDrawerOpen(Gravity.END)) {
            super.onBackPressed();
            return;
        }
        // The counter starts from 1 when unset, so the first counted press stores 2; each back
        // press that the drawer does not take adds one.
        this.sp.edit().putInt("show", this.sp.getInt("show", 1) + 1).apply();
        // Goes to the exit path unless the stored count is a positive multiple of 3 and no second
        // press is pending. Trace: a press stores 2 and shows the notice; a press more than 3 s
        // later stores 3 and opens the rating dialog; a press within 3 s of the notice exits
        // whatever the count.
        if (this.sp.getInt("show", 0) % 3 != 0 || this.sp.getInt("show", 0) <= 0 || this.doubleBackToExitPressedOnce) {
            if (this.doubleBackToExitPressedOnce) {
                PTAManager.getInstance(this).showPandoraEndSplash();
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            // An empty Snackbar serves as the container: its own text is hidden, its padding is
            // removed and the custom_toast view is inserted first, so only the custom notice
            // shows.
            Snackbar snackbar = Snackbar.make(this.mainLayout, "", Snackbar.LENGTH_LONG);
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            TextView snackbarText = snackbarLayout.findViewById(R.id.snackbar_text);
            snackbarText.setVisibility(View.INVISIBLE);
            snackbarText.setTypeface(AppContext.iransans);
            View toastView = LayoutInflater.from(this).inflate(R.layout.custom_toast, null, false);
            TextView exitNotice = toastView.findViewById(R.id.txtCustomToast);
            exitNotice.setTypeface(AppContext.iransans);
            exitNotice.setText(getResources().getString(R.string.txtTwoStepForExitApp));
            snackbarLayout.setPadding(0, 0, 0, 0);
            snackbarLayout.addView(toastView, 0);
            snackbar.show();
            // Clears the flag after 3000 ms, so a later press starts the two-step exit again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ListActivity.this.doubleBackToExitPressedOnce = false;
                }
            }, 3000L);
            return;
        }
        final Dialog dialog = showSingleOptionTextDialogOption(this);
        RatingBar ratingBar = dialog.findViewById(R.id.ratee);
        TextView descView = dialog.findViewById(R.id.desc);
        TextView titleView = dialog.findViewById(R.id.titr);
        titleView.setTypeface(AppContext.iransans);
        ratingBar.setNumStars(5);
        descView.setTypeface(AppContext.iransans);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // Any rating stores -10000, which keeps the counter non-positive for about ten
                // thousand more presses and so stops the dialog from coming back; only a full five
                // stars also opens the app's store page.
                if (rating == 5.0f) {
                    dialog.dismiss();
                    ListActivity.this.sp.edit().putInt("show", -10000).apply();
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + ListActivity.this.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ListActivity.this.startActivity(intent);
                    return;
                }
                ListActivity.this.sp.edit().putInt("show", -10000).apply();
                Toast.makeText(ListActivity.this.getApplicationContext(), "نظر شما با موفقیت ثبت شد", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private Dialog showSingleOptionTextDialogOption(ListActivity listActivity) {
        // The transparent window background lets the dialog_final layout draw its own shape, and
        // setCancelable lets back dismiss the dialog.
        Dialog dialog = new Dialog(listActivity, R.style.DialogAnimation);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_final);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    protected void onResume() {
        // Records "list" under "activity" in the "setting_btn" preferences each time this screen
        // resumes.
        AppContext.pref.edit().putString("activity", "list").apply();
        checkBtnAds();
        super.onResume();
    }

    public void checkBtnAds() {
        // With a positive app-list code, the button is only ever made visible here: at once if the
        // status is ready and enabled, or after 4 s if it was not ready yet, and again after 20 s
        // if the special list is ready and enabled. A code of 0 or less hides the button.
        if (Pandora.get().get_Applist_Code() > 0) {
            if (Pandora.get().is_ApplistStatus_Ready()) {
                if (Pandora.get().get_ApplistStatus()) {
                    this.apps.setVisibility(View.VISIBLE);
                }
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Pandora.get().is_ApplistStatus_Ready() && Pandora.get().get_ApplistStatus()) {
                            ListActivity.this.apps.setVisibility(View.VISIBLE);
                        }
                    }
                }, 4000L);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Pandora.get().is_SpacialApplist_Ready() && Pandora.get().get_spacialApplist()) {
                        ListActivity.this.apps.setVisibility(View.VISIBLE);
                    }
                }
            }, 20000L);
            return;
        }
        this.apps.setVisibility(View.GONE);
    }
}
