/*
 * Robolectric tests of the chapter reading screen, reached the way a user gets there: each test
 * opens the grid, taps the second cell and starts SooraActivity with the intent the grid sent.
 * They cover the verse list in the saved font and size, the player's play, pause, seek and stop
 * with its seek bar, saving the position on pause, releasing the player on leaving, the drawer
 * shared with settings, and the zoom buttons. The player is read by reflection from the screen's
 * private static mediaPlayer, and time moves only through the main looper.
 */
package com.syroren.jozciguran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SooraActivityTest {
    /**
     * Kept so tests can drive the same screen through pause, stop and destroy.
     */
    private ActivityController<SooraActivity> controller;
    private SooraActivity activity;

    @Before
    public void tapTheSecondChapter() {
        // The host's part: Robolectric's MediaPlayer plays any data source as two seconds long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        GridView grid = list.findViewById(R.id.list);
        // Position and id 1 select the second chapter. The grid only records the started intent,
        // which is then handed to a new SooraActivity.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        controller = Robolectric.buildActivity(SooraActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    private void click(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view carrying that text, so each label must be on screen.
        found.get(0).performClick();
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View row(int position) {
        // Idling first lets the list lay out its rows; getChildAt counts laid-out rows only, so
        // positions hold while all three rows are shown.
        idle(0);
        return ((ListView) activity.findViewById(R.id.list)).getChildAt(position);
    }

    private int icon() {
        // The drawable the play button shows tells the player's state: R.drawable.play when
        // stopped or paused, R.drawable.pause while playing.
        return shadowOf(((ImageView) activity.findViewById(R.id.play)).getDrawable()).getCreatedFromResId();
    }

    private MediaPlayer player() throws Exception {
        Field field = SooraActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        // The field is static, hence get(null); it reads null once the screen has released the
        // player.
        return (MediaPlayer) field.get(null);
    }

    @Test
    public void showsTheTappedChapterInTheSavedFontAndSize() {
        assertEquals("فصل نمونه دو", ((TextView) activity.findViewById(R.id.sura_name)).getText().toString());
        assertEquals(3, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
        // Third row of chapter 2. With the default size 18, the verse shows at 28 (size plus 10)
        // and the translation at 18.
        TextView verse = row(2).findViewById(R.id.row_story_name);
        TextView translation = row(2).findViewById(R.id.row_story_tedad);
        assertEquals("متن نمونه ۳ از فصل ۲", verse.getText().toString());
        assertEquals("ترجمه نمونه ۳ از فصل ۲", translation.getText().toString());
        assertSame(SooraActivity.font, verse.getTypeface());
        assertEquals(28f, verse.getTextSize(), 0f);
        assertEquals(18f, translation.getTextSize(), 0f);
    }

    @Test
    public void playPauseSeekAndStop() throws Exception {
        SeekBar seekBar = activity.findViewById(R.id.seekBar1);
        assertEquals(2000, seekBar.getMax());
        assertEquals(R.drawable.play, icon());
        activity.findViewById(R.id.play).performClick();
        assertEquals(R.drawable.pause, icon());
        idle(500);
        // Half a second of looper time moves the bar to at least 400, which allows for the polling
        // delay.
        assertTrue(seekBar.getProgress() >= 400);
        // Calling the listener with fromUser true acts as a drag; 200 ms later playback runs from
        // 1500 on.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1500, true);
        idle(200);
        assertTrue(seekBar.getProgress() >= 1500);
        activity.findViewById(R.id.play).performClick();
        assertEquals(R.drawable.play, icon());
        int paused = seekBar.getProgress();
        // While paused, 300 ms pass without the bar moving.
        idle(300);
        assertEquals(paused, seekBar.getProgress());
        click("توقف");
        idle(300);
        assertEquals(0, seekBar.getProgress());
        assertEquals(0, player().getCurrentPosition());
        assertEquals(R.drawable.play, icon());
    }

    @Test
    public void pauseSavesThePositionAndBackReleasesThePlayer() throws Exception {
        activity.findViewById(R.id.play).performClick();
        idle(1000);
        controller.pause();
        // Pausing the screen stores the position under "resume" in the activity's own preferences;
        // 900 leaves room for polling after one second of play.
        assertTrue(activity.getPreferences(0).getLong("resume", 0) >= 900);
        controller.resume();
        // Read before leaving, because destroying the screen clears the static field.
        MediaPlayer player = player();
        click("بازگشت");
        // Back only finishes the screen, so the rest of the lifecycle is driven by hand;
        // afterwards the player is in the END state, that is, released.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(player());
        assertTrue(activity.isFinishing());
    }

    // Lets the drawer's slide run out: the host draws the screen once the animation time has passed.
    private void settle(MyActivity screen) {
        idle(1000);
        screen.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // A last idle runs whatever the draw pass posted.
        idle(0);
    }

    private void tap(MyActivity screen, int id) {
        screen.findViewById(id).performClick();
        settle(screen);
    }

    @Test
    public void menuButtonTogglesTheDrawerThatLeadsToGridAndSettings() throws Exception {
        // Each tap on the menu button toggles the end drawer.
        tap(activity, R.id.mNavigation);
        assertTrue(activity.mDrawer_layout.isDrawerOpen(Gravity.END));
        tap(activity, R.id.mNavigation);
        assertFalse(activity.mDrawer_layout.isDrawerOpen(Gravity.END));
        tap(activity, R.id.mNavigation);
        activity.findViewById(R.id.play).performClick();
        // With the drawer open and audio playing, back only closes the drawer: the screen stays
        // and playback goes on.
        activity.onBackPressed();
        settle(activity);
        assertFalse(activity.mDrawer_layout.isDrawerOpen(Gravity.END));
        assertFalse(activity.isFinishing());
        assertTrue(player().isPlaying());
        // The settings entry starts SettingActivity, since the stored "activity" isn't "setting"
        // at this point.
        tap(activity, R.id.drawer_setting);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        tap(settings, R.id.mNavigation);
        // The settings screen stores "setting", so its own entry only closes the drawer and starts
        // nothing.
        tap(settings, R.id.drawer_setting);
        assertFalse(settings.mDrawer_layout.isDrawerOpen(Gravity.END));
        assertNull(shadowOf(settings).getNextStartedActivity());
        tap(settings, R.id.drawer_list);
        assertEquals(ListActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void zoomStepsTheSizeWithinFiveToForty() {
        // Each tap moves the size by 1 from the default 18 and saves it, so rows show the verse at
        // size plus 10 and the translation at size. The size stays within 5 to 40, so setting the
        // static size to 40 or 5 first shows each limit.
        click("بزرگ‌تر");
        assertEquals(19, AppContext.pref.getInt("size", 0));
        assertEquals(29f, ((TextView) row(0).findViewById(R.id.row_story_name)).getTextSize(), 0f);
        SooraActivity.size = 40;
        click("بزرگ‌تر");
        assertEquals(40, AppContext.pref.getInt("size", 0));
        click("کوچک‌تر");
        assertEquals(39, AppContext.pref.getInt("size", 0));
        assertEquals(39f, ((TextView) row(0).findViewById(R.id.row_story_tedad)).getTextSize(), 0f);
        SooraActivity.size = 5;
        click("کوچک‌تر");
        assertEquals(5, AppContext.pref.getInt("size", 0));
    }
}
