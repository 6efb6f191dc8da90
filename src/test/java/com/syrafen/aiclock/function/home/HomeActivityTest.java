/*
 * Starts HomeActivity through TestApp and checks it in two ways. First, it clicks every title tab
 * and bottom button and reads the ViewPager's current page. Second, it hands RemoteMessages to the
 * listener got from h.getInstance().getFCMServiceListener() and reads the latest AlertDialog from
 * Robolectric's shadow. Only a message whose "type" is "inappsdialog" is expected to raise a
 * dialog, and its "content" becomes the dialog text. Each action is followed by TestApp.idle
 * before any assert.
 */
package com.syrafen.aiclock.function.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.function.home.fragment.HomeCalendarEventFragment;
import com.syrafen.aiclock.function.home.fragment.HomeClockFragment;
import com.syrafen.aiclock.function.home.fragment.HomeExploreFragment;
import com.syrafen.aiclock.function.home.fragment.HomeOldFragment;
import com.syrafen.aiclock.function.home.fragment.HomeStopWatchFragment;
import com.syrafen.aiclock.function.home.fragment.HomeTimerFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import c.a.b.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's six pages and push messages reaching its dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void eachTabShowsItsPage() throws Exception {
        HomeActivity home = TestApp.startHome();
        ViewPager pager = home.findViewById(R.id.ly_home_viewpager);
        // The tabs, pages and pager positions share one index: clicking tabs[i] must bring pager
        // item i, holding a fragment of class pages[i].
        int[] tabs = {R.id.view_home_title_tab1_area, R.id.view_home_title_tab4_area, R.id.btn_home_tab_timer,
                R.id.btn_home_tab_calendar, R.id.btn_home_tab_explore, R.id.btn_home_tab_old};
        Class<?>[] pages = {HomeClockFragment.class, HomeStopWatchFragment.class, HomeTimerFragment.class,
                HomeCalendarEventFragment.class, HomeExploreFragment.class, HomeOldFragment.class};
        // The tabs are clicked from the last back to the first.
        for (int i = tabs.length - 1; i >= 0; i--) {
            home.findViewById(tabs[i]).performClick();
            TestApp.idle(500);
            assertEquals(i, pager.getCurrentItem());
            // Asks the adapter for the item at position i, to get the page object kept there and
            // check its class and view.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertEquals(pages[i], page.getClass());
            // isShown is true only when the view and every parent above it are visible, so a page
            // hidden behind another page fails here.
            assertTrue(page.getView().isShown());
        }
    }

    @Test
    public void pushMessageShowsInAppDialog() throws Exception {
        TestApp.startHome();
        // A message of type "inappsdialog" with content "Hello" should show a dialog whose message
        // text is "Hello".
        h.getInstance().getFCMServiceListener().onMessageReceived(message("inappsdialog", "Hello"));
        TestApp.idle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Hello", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** With no app to open the store link, confirm only closes the dialog. */
    @Test
    public void confirmWithNoStoreAppClosesTheDialog() throws Exception {
        HomeActivity home = TestApp.startHome();
        h.getInstance().getFCMServiceListener().onMessageReceived(message("inappsdialog", "Hello"));
        TestApp.idle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // checkActivities(true) makes startActivity throw when no installed activity resolves the
        // intent, so the store link cannot open.
        shadowOf(home.getApplication()).checkActivities(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(100);
        // Even when the store intent fails, the confirm button must still dismiss the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void otherOrEmptyMessagesShowNothing() throws Exception {
        TestApp.startHome();
        // Three inputs must all be ignored: a message of another type, a message with an empty
        // data map, and an object that is not a RemoteMessage.
        h.getInstance().getFCMServiceListener().onMessageReceived(message("news", "Hello"));
        h.getInstance().getFCMServiceListener().onMessageReceived(new RemoteMessage(new HashMap<>()));
        h.getInstance().getFCMServiceListener().onMessageReceived("not a message");
        TestApp.idle(100);
        // getLatestAlertDialog is null only if no AlertDialog was shown during this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Only the type and content vary. The title is always "Title".
     */
    static RemoteMessage message(String type, String content) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("title", "Title");
        data.put("content", content);
        return new RemoteMessage(data);
    }
}
