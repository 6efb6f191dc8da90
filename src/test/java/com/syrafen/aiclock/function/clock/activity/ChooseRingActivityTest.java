/*
 * Both tests open AddAlarmActivity from home, then build ChooseRingActivity by hand from the
 * intent the add screen started, since the shadow only records started activities. The first test
 * switches the three tabs, picks the second built-in ring, closes the picker and saves the alarm
 * with that ring. The second serves MediaStore from MusicProvider and shows the local tab staying
 * empty until READ_EXTERNAL_STORAGE is granted, then picking its one song. The player is read from
 * the picker's private mMediaPlayer field; every media source reports 1000 ms.
 */
package com.syrafen.aiclock.function.clock.activity;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.function.bean.AlarmDataBean;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.function.home.HomeActivity;
import com.syrafen.aiclock.function.home.fragment.ChooseTabAppFragment;
import com.syrafen.aiclock.function.home.fragment.ChooseTabLocalFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ring row of a new alarm opens the ring picker; the ring picked there is saved with the alarm. */
@RunWith(RobolectricTestRunner.class)
public class ChooseRingActivityTest {
    @Rule
    public TestRule app = TestApp.rule();

    /**
     * The add screen opened in setUp; it shows the chosen ring and saves the alarm.
     */
    private AddAlarmActivity mAdd;

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        HomeActivity home = TestApp.startHome();
        home.findViewById(R.id.btn_home_clock_add).performClick();
        mAdd = TestApp.follow(home, AddAlarmActivity.class);
    }

    private ActivityController<ChooseRingActivity> openPicker() {
        mAdd.findViewById(R.id.ly_clock_add_ring).performClick();
        // getNextStartedActivity returns the intent the ring row's click started.
        ActivityController<ChooseRingActivity> picker = Robolectric.buildActivity(ChooseRingActivity.class,
                shadowOf(mAdd).getNextStartedActivity()).setup();
        // 200 ms of idle lets the picker's pager and tab fragments come up before they are looked
        // up.
        TestApp.idle(200);
        return picker;
    }

    private static RecyclerView list(ChooseRingActivity picker, Class<? extends Fragment> tab) {
        // Tab fragments are found by class, not by pager position, so the order of tabs does not
        // matter here.
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.rv_choose_tab);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    @Test
    public void ringChosenInPickerIsSavedWithTheAlarm() {
        ActivityController<ChooseRingActivity> picker = openPicker();
        ViewPager pager = picker.get().findViewById(R.id.ly_choose_viewpager);
        // Tabs are clicked in the order 2, 3, 1, with pages 1, 2 and 0 expected: tab n shows page
        // n - 1. Its title must then be shown and fully opaque.
        int[] tabs = {R.id.view_choose_title_tab2_area, R.id.view_choose_title_tab3_area, R.id.view_choose_title_tab1_area};
        int[] titles = {R.id.btn_choose_tab_2, R.id.btn_choose_tab_3, R.id.btn_choose_tab_1};
        int[] pages = {1, 2, 0};
        for (int i = 0; i < tabs.length; i++) {
            picker.get().findViewById(tabs[i]).performClick();
            TestApp.idle(500);
            assertEquals(pages[i], pager.getCurrentItem());
            assertTrue(picker.get().findViewById(titles[i]).isShown());
            assertEquals(1f, picker.get().findViewById(titles[i]).getAlpha(), 0f);
        }

        RecyclerView rings = list(picker.get(), ChooseTabAppFragment.class);
        // Row 1 of the built-in tab; the checks below expect it to be darling_kindle.
        rings.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestApp.idle(100);
        MediaPlayer player = ReflectionHelpers.getField(picker.get(), "mMediaPlayer");
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, rings.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.item_media_check).getVisibility());

        picker.get().findViewById(R.id.top_close).performClick();
        // The picker is taken through pause, stop and destroy before the add screen's ring label
        // is read.
        picker.pause().stop().destroy();
        TestApp.idle(100);
        assertEquals("darling_kindle", ((TextView) mAdd.findViewById(R.id.tv_clock_add_ring)).getText().toString());

        mAdd.findViewById(R.id.btn_clock_add_save).performClick();
        // The alarm just saved is the one flagged mFlagIsNewClock; get() fails the test if there
        // is none.
        AlarmDataBean saved = ClockAlarmManager.getInstance().getAlarmDataList().stream()
                .filter(bean -> bean.mFlagIsNewClock).findFirst().get();
        assertEquals("media/darling_kindle.mp3", saved.mMusicPath);
        assertEquals("darling_kindle", saved.mStrRing);
    }

    /** Local music is read only once the storage permission is granted; a local song becomes the ring. */
    @Test
    public void localTabWaitsForStoragePermission() throws Exception {
        // Sixteen zero bytes, so the file exists with the size that MusicProvider's row reports.
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "morning.mp3");
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[16]);
        }
        // The path is set before the provider is registered, so every query returns the real file.
        MusicProvider.sPath = song.getAbsolutePath();
        // Registering under MediaStore.AUTHORITY routes the picker's media queries to
        // MusicProvider.
        Robolectric.setupContentProvider(MusicProvider.class, MediaStore.AUTHORITY);

        ActivityController<ChooseRingActivity> picker = openPicker();
        picker.get().findViewById(R.id.view_choose_title_tab3_area).performClick();
        TestApp.idle(500);
        RecyclerView local = list(picker.get(), ChooseTabLocalFragment.class);
        assertEquals(0, local.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, ((View) local.getParent()).findViewById(R.id.iv_choose_empty).getVisibility());
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(picker.get()).getLastRequestedPermission().requestedPermissions);

        // the user allows it in the system dialog, which the picker comes back from
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The pause and resume stand in for coming back from the system dialog; resume is where
        // the picker looks at the permission again.
        picker.pause().resume();
        // MediaStore is read on a worker thread; the list shows once the main thread hears it is done
        for (int i = 0; i < 500 && local.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            TestApp.idle(20);
        }
        TestApp.idle(200);
        assertEquals(View.VISIBLE, local.getVisibility());
        assertEquals(1, local.getAdapter().getItemCount());

        local.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestApp.idle(100);
        MediaPlayer player = ReflectionHelpers.getField(picker.get(), "mMediaPlayer");
        assertTrue(player.isPlaying());
        // Picking the local song writes its path and its title column into the alarm being added.
        assertEquals(song.getAbsolutePath(), ClockAlarmManager.getInstance().getAddAlarmBean().mMusicPath);
        assertEquals("Morning", ClockAlarmManager.getInstance().getAddAlarmBean().mStrRing);
    }

    /** MediaStore's audio table with one song. */
    public static class MusicProvider extends ContentProvider {
        /**
         * Static, because Robolectric builds the provider itself and nothing can be passed to it.
         */
        static String sPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The row's ten values line up by position with the columns the picker asks for; a
            // projection of another length makes addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, "morning.mp3", "Morning", 1000, "", "", 2020, "audio/mpeg", 16, sPath});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
