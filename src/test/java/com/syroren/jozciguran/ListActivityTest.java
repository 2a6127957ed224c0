/*
 * Robolectric tests of the chapter grid screen and what surrounds it. They cover the manifest
 * launcher and AppContext set-up, the grid cells, DataBase's first-use copy and row reads, and the
 * two-step back exit. They also cover the rating dialog that a later back brings up and the apps
 * button driven by the Pandora app-list answer. Tests that change lifecycle build the screen
 * through the shared controller, so pause and resume act on the same instance.
 */
package com.syroren.jozciguran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pandora.Pandora;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {
    /**
     * JUnit makes a new test object per test, so each test gets its own controller.
     */
    private final ActivityController<ListActivity> controller = Robolectric.buildActivity(ListActivity.class);

    private ListActivity start() {
        // setup() runs create, start, post-create, resume and visible, so the grid is laid out
        // before it is read.
        return controller.setup().get();
    }

    @Test
    public void launcherStartsTheGridWithAppContextSet() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the activity the manifest marks as launcher, so the assertion checks the
        // manifest rather than a hard-coded class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ListActivity.class.getName(), launch.getComponent().getClassName());
        ListActivity activity = Robolectric.buildActivity(ListActivity.class, launch).setup().get();
        assertTrue(app instanceof AppContext);
        assertEquals(app.getSharedPreferences("setting_btn", Context.MODE_PRIVATE), AppContext.pref);
        assertNotNull(AppContext.iransans);
        assertNotNull(AppContext.nabi);
        // The main content has to be the drawer layout's first child, ahead of the drawer views.
        assertEquals(R.id.main, activity.mDrawer_layout.getChildAt(0).getId());
        // NavigationDrawerFragment compares against this value, so the grid entry only closes the
        // drawer here.
        assertEquals("list", AppContext.pref.getString("activity", null));
    }

    @Test
    public void gridShowsOneCellPerChapter() {
        GridView grid = start().findViewById(R.id.list);
        // Cell i shows number i+1, the i-th name and (i+2) before آیه; for example, cell 1 shows
        // 2, the second name and 3 آیه.
        String[] names = {"فصل نمونه یک", "فصل نمونه دو", "فصل نمونه سه"};
        assertEquals(2, grid.getNumColumns());
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // A null convertView makes the adapter inflate a fresh cell, so getView is checked
            // without recycling.
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals("" + (i + 1), ((TextView) cell.findViewById(R.id.number)).getText().toString());
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.row_season_name)).getText().toString());
            assertEquals((i + 2) + " آیه", ((TextView) cell.findViewById(R.id.aye)).getText().toString());
        }
    }

    @Test
    public void dataBaseIsCopiedOnceAndReadByRow() {
        DataBase db = new DataBase(RuntimeEnvironment.getApplication());
        // No database file exists before the first useable, so checkdb is false; after useable the
        // file is at path plus Name.
        assertFalse(db.checkdb());
        db.useable();
        assertTrue(new File(DataBase.path + DataBase.Name).exists());
        db.open();
        // One row is deleted and useable runs again; the count drops from 3 to 2, which shows the
        // second call keeps the existing file instead of copying over it.
        db.mydb.execSQL("delete from tbl_category where id = 3");
        db.close();
        db.useable();
        db.open();
        assertEquals(2, db.count("tbl_category", "title").intValue());
        assertEquals(3, db.count("tbl_content", "cat_id").intValue());
        // The row argument is a zero-based position: row 1 is the second chapter, with id "2" and
        // a count of "3", and fields come back as strings.
        assertEquals("2", db.Cat_id("tbl_category", 1));
        assertEquals("فصل نمونه دو", db.Cat_Name("tbl_category", 1));
        assertEquals("sample2.mp3", db.Cat_image_display("tbl_category", 1));
        assertEquals("3", db.Cat_Tedad("tbl_category", 1));
        db.close();
    }

    @Test
    public void secondBackWithinThreeSecondsExits() {
        ListActivity activity = start();
        // Idling runs the work the first back posted before the notice text is read.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        TextView notice = activity.findViewById(R.id.txtCustomToast);
        assertEquals(activity.getString(R.string.txtTwoStepForExitApp), notice.getText().toString());
        assertFalse(activity.isFinishing());
        // No looper time has passed since the first back, so this one finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Waiting the full 3000 ms lets the exit window lapse, so the second back brings up the rating
     * dialog instead of finishing the screen.
     */
    private RatingBar ratingDialog(ListActivity activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Setting a rating on this bar fires the screen's rating listener.
        return dialog.findViewById(R.id.ratee);
    }

    @Test
    public void fiveStarsOpenTheStorePageAndTheDialogDoesNotReturn() {
        ListActivity activity = start();
        ratingDialog(activity).setRating(5);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.syroren.jozciguran", store.getDataString());
        SharedPreferences sp = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Rating stores show = -10000 in the "setting" preferences. With that value, three later
        // back cycles spaced 3000 ms apart bring up no dialog.
        assertEquals(-10000, sp.getInt("show", 0));
        // Clears the recorded dialog, so getLatestDialog can only see one shown after this point.
        ShadowDialog.reset();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            activity.onBackPressed();
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fewerStarsShowTheThanks() {
        ListActivity activity = start();
        ratingDialog(activity).setRating(3);
        // Three stars give the thanks toast and start no store page, but still store the same
        // -10000 as five stars.
        assertEquals("نظر شما با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(-10000, activity.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("show", 0));
    }

    @Test
    public void appsButtonShowsOnlyWhenTheAppListSaysSo() {
        View apps = start().findViewById(R.id.apps);
        // Pandora starts out answering code 0, not ready and status false, so the button stays
        // gone.
        assertEquals(View.GONE, apps.getVisibility());
        try {
            Pandora.get().answer(1, true, false);
            // The pause and resume cycle makes the screen read the answer again; ready with status
            // false still hides the button.
            controller.pause().resume();
            assertEquals(View.GONE, apps.getVisibility());
            Pandora.get().answer(1, true, true);
            controller.pause().resume();
            assertEquals(View.VISIBLE, apps.getVisibility());
            // The click only checks that the handler runs without throwing.
            apps.performClick();
        } finally {
            // Pandora's instance is static and outlives this test, so its answer is put back even
            // when an assertion fails.
            Pandora.get().answer(0, false, false);
        }
    }
}
