/*
 * Opens the add-alarm screen, then the background picker from its theme row, and checks the grid,
 * the downloads and the theme saved with the alarm. Loading and downloading run on real background
 * threads, so waitFor polls with real sleeps and main-looper idling until a condition holds. The
 * lists inside the add screen, the picker and DownloadManager are read through ReflectionHelpers
 * by field name. mAdd is set only by openAddAlarm, so that call must come before openPicker and
 * save.
 */
package com.syrafen.aiclock.function.clock.activity;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.function.bean.AlarmDataBean;
import com.syrafen.aiclock.function.bean.ThemeBean;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.function.home.HomeActivity;
import com.syrafen.aiclock.utils.DownloadManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The background row of a new alarm opens the list from the server; the downloaded video is saved with the alarm. */
@RunWith(RobolectricTestRunner.class)
public class SelectAlarmBackgroundActivityTest {
    /**
     * The theme an alarm keeps when no background is picked, as the failed-download test asserts.
     */
    private static final String DEFAULT = "file:///android_asset/html/shape.html";

    @Rule
    public TestRule app = TestApp.rule();

    private AddAlarmActivity mAdd;

    /** The home screen's add button, with the given background list already kept by the app (or none). */
    private void openAddAlarm(String keptJson) throws Exception {
        HomeActivity home = TestApp.startHome();
        // The kept list is written after the home screen is up and before the add click, so the
        // screens opened next see it; null leaves no list kept.
        ClockAlarmManager.getInstance().saveAlarmJson(keptJson);
        home.findViewById(R.id.btn_home_clock_add).performClick();
        mAdd = TestApp.follow(home, AddAlarmActivity.class);
    }

    private SelectAlarmBackgroundActivity openPicker() {
        mAdd.findViewById(R.id.choose_theme).performClick();
        // Builds the picker from the intent the click started; setup runs create, start and
        // resume, and the short idle lets the first layout happen.
        SelectAlarmBackgroundActivity picker = Robolectric.buildActivity(SelectAlarmBackgroundActivity.class,
                shadowOf(mAdd).getNextStartedActivity()).setup().get();
        TestApp.idle(100);
        return picker;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms sleep and 20 ms idle, about 20 s, before the assert fails.
        // The trailing idle lets the grid lay out what has just arrived.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            TestApp.idle(20);
        }
        assertTrue(done.getAsBoolean());
        TestApp.idle(200);
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position not laid out, which here
        // throws NullPointerException, so callers wait for the position first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private AlarmDataBean save() {
        mAdd.findViewById(R.id.btn_clock_add_save).performClick();
        // Picks the first alarm flagged as new; get throws NoSuchElementException if saving added
        // none.
        return ClockAlarmManager.getInstance().getAlarmDataList().stream()
                .filter(bean -> bean.mFlagIsNewClock).findFirst().get();
    }

    @Test
    public void downloadedBackgroundIsSavedWithTheAlarm() throws Exception {
        openAddAlarm(null);
        SelectAlarmBackgroundActivity picker = openPicker();
        RecyclerView list = picker.findViewById(R.id.themeList);
        // The add screen's own list, which the wait below requires to reach four entries as well.
        List<ThemeBean> addAlarmList = ReflectionHelpers.getField(mAdd, "themeBeans");
        // the default, then the server's three by their index
        waitFor(() -> list.findViewHolderForAdapterPosition(3) != null && addAlarmList.size() == 4);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Ocean", ((TextView) item(list, 2).findViewById(R.id.theme_name)).getText().toString());

        item(list, 2).performClick();
        // The picker's entry for the clicked cell, whose download state and file path the checks
        // below read.
        ThemeBean ocean = ReflectionHelpers.<List<ThemeBean>>getField(picker, "themeBeans").get(2);
        // The first click starts the download; the entry reports isDownloaded once the file is in
        // place.
        waitFor(ocean::isDownloaded);
        File video = new File(ocean.getVideoUrl());
        assertEquals("ocean.mp4", video.getName());
        // Only the downloaded cell hides its progress; cell 3 was never clicked and still shows
        // it.
        assertEquals(View.GONE, item(list, 2).findViewById(R.id.theme_progress).getVisibility());
        assertEquals(View.VISIBLE, item(list, 3).findViewById(R.id.theme_progress).getVisibility());

        // A second click on a downloaded cell selects it, moving the check mark from the default
        // cell 0 to cell 2, in the grid and in the add screen's list.
        item(list, 2).performClick();
        TestApp.idle(200);
        assertEquals(View.VISIBLE, item(list, 2).findViewById(R.id.theme_ok).getVisibility());
        assertEquals(View.GONE, item(list, 0).findViewById(R.id.theme_ok).getVisibility());
        assertTrue(addAlarmList.get(2).isSelected());
        assertFalse(addAlarmList.get(0).isSelected());

        picker.findViewById(R.id.top_close).performClick();
        AlarmDataBean saved = save();
        // The alarm stores the absolute path of the downloaded file, and a nonzero length shows
        // bytes were written.
        assertEquals(video.getAbsolutePath(), saved.mTheme);
        assertTrue(video.length() > 0);
    }

    @Test
    public void theGridsListChangesOnlyOnTheMainThread() throws Exception {
        openAddAlarm(null);
        // The picker reads the kept list from the preferences: held here until the screen is up.
        Object prefs = ReflectionHelpers.getField(PreferenceManager.getDefaultSharedPreferences(mAdd), "mLock");
        SelectAlarmBackgroundActivity picker;
        synchronized (prefs) {
            // Leaving the synchronized block releases the lock, and the background read can then
            // finish.
            picker = openPicker();
        }
        RecyclerView list = picker.findViewById(R.id.themeList);
        // Loops while the main looper is idle, at most 250 times 20 ms, so it ends once the
        // background read posts work; the extra 200 ms lets it post the rest.
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        // the loaded entries wait for the main thread, which the grid reads on
        assertEquals(1, list.getAdapter().getItemCount());
        TestApp.idle(100);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    /** A kept list without backgrounds, and a video the server does not have, leave the default. */
    @Test
    public void emptyListAndFailedDownloadKeepTheDefault() throws Exception {
        // A kept list whose clocktheme array is empty, so the grid has the default alone.
        openAddAlarm("{\"clocktheme\":[]}");
        SelectAlarmBackgroundActivity picker = openPicker();
        RecyclerView list = picker.findViewById(R.id.themeList);
        Thread.sleep(300);
        TestApp.idle(200);
        assertEquals(1, list.getAdapter().getItemCount());
        // With nothing else listed, the default cell carries the check mark.
        assertEquals(View.VISIBLE, item(list, 0).findViewById(R.id.theme_ok).getVisibility());
        picker.findViewById(R.id.top_close).performClick();

        String missing = System.getProperty("aiclock.background.url") + "/missing.mp4";
        // One entry at index 1 whose video the server lacks, written before the picker is opened
        // again so it is read fresh.
        ClockAlarmManager.getInstance().saveAlarmJson("{\"clocktheme\":[{\"name\":\"Missing\",\"video_url\":\""
                + missing + "\",\"photo_url\":\"\",\"index\":1}]}");
        picker = openPicker();
        RecyclerView list2 = picker.findViewById(R.id.themeList);
        waitFor(() -> list2.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, list2.getAdapter().getItemCount());
        item(list2, 1).performClick();
        // The download manager's pending jobs; an empty list means the failed download has ended.
        List<?> jobs = ReflectionHelpers.getField(DownloadManager.getInstance(), "mJobs");
        waitFor(jobs::isEmpty);
        // Neither the finished file nor its .temp partial may remain in internal or external files
        // storage.
        for (File dir : new File[]{picker.getFilesDir(), picker.getExternalFilesDir(null)}) {
            assertFalse(new File(dir, "missing.mp4").exists());
            assertFalse(new File(dir, "missing.mp4.temp").exists());
        }
        // The failed cell is not selected, so saving below keeps DEFAULT.
        assertEquals(View.GONE, item(list2, 1).findViewById(R.id.theme_ok).getVisibility());

        picker.findViewById(R.id.top_close).performClick();
        assertEquals(DEFAULT, save().mTheme);
    }

    /** Six backgrounds fill two rows of three; the cells of the last row line up. */
    @Test
    public void fullLastRowLinesUp() throws Exception {
        StringBuilder json = new StringBuilder("{\"clocktheme\":[");
        // Five entries B1 to B5 with indexes 1 to 5; with the default that makes six cells, two
        // rows of three.
        for (int i = 1; i <= 5; i++) {
            json.append(i > 1 ? "," : "").append("{\"name\":\"B").append(i).append("\",\"video_url\":\"")
                    .append(System.getProperty("aiclock.background.url")).append("/b").append(i)
                    .append(".mp4\",\"photo_url\":\"\",\"index\":").append(i).append('}');
        }
        openAddAlarm(json.append("]}").toString());
        RecyclerView list = openPicker().findViewById(R.id.themeList);
        waitFor(() -> list.findViewHolderForAdapterPosition(5) != null);
        assertEquals(6, list.getAdapter().getItemCount());
        // Cells 3 and 4 are compared with cell 5, the last one: same top edge and same bottom
        // decoration height.
        for (int i = 3; i < 5; i++) {
            assertEquals(item(list, 5).getTop(), item(list, i).getTop());
            assertEquals(list.getLayoutManager().getBottomDecorationHeight(item(list, 5)),
                    list.getLayoutManager().getBottomDecorationHeight(item(list, i)));
        }
    }
}
