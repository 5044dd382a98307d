/*
 * Tests Main4Activity's home grid, its ResideMenu and the settings fragment, with the online
 * answer driven by the onlineconfig.IsCheck1229ali system property. tapCell and openSettings wrap
 * the usual gestures. The tests reuse HomeScreensTest's start and intent helpers.
 */
package com.example.recovery.datarecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.recovery.datarecovery.SlideMenu.ResideMenu;
import com.example.recovery.datarecovery.fragment.SettingsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The fragment home, its slide menu and settings. */
@RunWith(RobolectricTestRunner.class)
public class Main4ActivityTest {

    @After
    public void clearOnlineConfig() {
        // Clears the property after each test so the next one starts with no answer.
        System.clearProperty("onlineconfig.IsCheck1229ali");
    }

    private static Main4Activity start() {
        return HomeScreensTest.start(Main4Activity.class, null);
    }

    /**
     * Clicks the grid item with a null view and an id equal to the position, then returns the
     * intent it started, or null.
     */
    private static Intent tapCell(Main4Activity activity, int position) {
        ((GridView) activity.findViewById(R.id.home_gridView)).performItemClick(null, position, position);
        return HomeScreensTest.nextStarted(activity);
    }

    /** Opens the slide menu with the floating button and taps its settings item. */
    private static Main4Activity openSettings() {
        Main4Activity activity = start();
        // Child 0 of the menu is its button column, and child 1 of that column is the settings
        // item, the second one added. Tapping it queues a fragment replace and closes the menu.
        activity.findViewById(R.id.open_slide).performClick();
        ((ViewGroup) activity.getResideMenu().getChildAt(0)).getChildAt(1).performClick();
        // Idling runs the queued fragment commit, so the settings views exist before the method
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void homeGridOpensTheScreenChosenOnlineWithTheCellIndex() {
        Main4Activity activity = start();
        GridView grid = activity.findViewById(R.id.home_gridView);
        // The home grid is expected to have six cells, with cell 4 titled "compressed files".
        assertEquals(6, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(4, null, grid);
        assertEquals("压缩文件", ((TextView) cell.findViewById(R.id.title_info)).getText().toString());
        // With no online answer, a tap is expected to start nothing and to toast a request to
        // check the network.
        assertNull(tapCell(activity, 4));
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());

        // Setting "true" and then idling delivers the pending answer to the activity that is
        // already running.
        System.setProperty("onlineconfig.IsCheck1229ali", "true");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = tapCell(activity, 3);
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // The RecoveryFrom extra carries the tapped cell index itself, 3 here.
        assertEquals(3, intent.getIntExtra(Data.RecoveryFrom, -1));

        // A new activity that reads "yes" is expected to add one banner view and to send cell 5 to
        // RecoveryActivity with extra 5.
        System.setProperty("onlineconfig.IsCheck1229ali", "yes");
        activity = start();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.bannerContainerHome)).getChildCount());
        intent = tapCell(activity, 5);
        assertEquals(RecoveryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra(Data.RecoveryFrom, -1));
    }

    @Test
    public void slideMenuShowsSettingsAndClosesOnAnItemOrOutside() {
        Main4Activity activity = openSettings();
        ResideMenu menu = activity.getResideMenu();
        // Tapping settings closed the menu through addMenuItem's wrapper and left a
        // SettingsFragment in the container.
        assertEquals(View.GONE, menu.getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof SettingsFragment);

        // The direction argument does not affect the result: opening only shows the menu.
        menu.openMenu(0);
        assertEquals(View.VISIBLE, menu.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A down and then an up at (1000, 1000), a point no ignored view covers. The up closes the
        // menu.
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1000, 1000, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1000, 1000, 0));
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void onlineAnswersReachingClosedFragmentsAreDropped() {
        System.setProperty("onlineconfig.IsCheck1229ali", "no");
        shadowOf(Looper.getMainLooper()).pause();
        ActivityController<Main4Activity> controller = Robolectric.buildActivity(Main4Activity.class).setup();
        ((ViewGroup) controller.get().getResideMenu().getChildAt(0)).getChildAt(1).performClick();
        // With the looper paused, the replace would otherwise wait, so it is executed right away.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        // The activity is taken all the way to destroyed while the answers are still queued.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void settingsShareFollowsTheOnlineValueAndContactMails() {
        System.setProperty("onlineconfig.IsCheck1229ali", "true");
        Main4Activity activity = openSettings();
        // With "true", the settings screen is expected to hide share and add no banner.
        assertEquals(View.GONE, activity.findViewById(R.id.shareButton).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.bannerContainer_about)).getChildCount());

        // With "no", share is expected to be visible and one banner view added.
        System.setProperty("onlineconfig.IsCheck1229ali", "no");
        activity = openSettings();
        View share = activity.findViewById(R.id.shareButton);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.bannerContainer_about)).getChildCount());
        share.performClick();
        assertEquals(ScoreActivity.class.getName(), HomeScreensTest.nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.contact_me).performClick();
        // Contact in settings is expected to mail its own address, in both To and Cc.
        HomeScreensTest.assertMailChooser(HomeScreensTest.nextStarted(activity), "contact@mail.example");
    }
}
