/*
 * Robolectric tests of the launch screens: Main2Activity's permission request and rotating
 * buttons, MainActivity's category buttons, AboutActivity's share and contact actions, and
 * HistoryActivity's list. The online answer these screens act on is driven through the
 * onlineconfig.IsCheck system property. start, nextStarted, assertMailChooser and historyList are
 * shared helpers that the other test classes also call.
 */
package com.example.recovery.datarecovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The launcher, its rotating menu, history, the category menu and about. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    @After
    public void clearOnlineConfig() {
        // Tests set this property, so it is cleared after each one; otherwise the next test would
        // not start with it unset.
        System.clearProperty("onlineconfig.IsCheck");
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, resume and visible. Idling the main looper then runs work
        // posted during those steps before the test looks at the views.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Intent nextStarted(Activity activity) {
        // Removes and returns the next intent that Robolectric recorded from startActivity, or
        // null if none is left, so each call consumes one intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchAsksForMissingPermissionsAndRunsAppWhenGranted() {
        Main2Activity activity = start(Main2Activity.class, null);
        // With nothing granted, launch is expected to request exactly permissionArray, in order.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(RecoveryActivity.permissionArray, request.requestedPermissions);

        // Permissions are granted in the shadow as well as reported as granted in the results, so
        // a live check and the callback values agree.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RecoveryActivity.permissionArray);
        int[] granted = new int[RecoveryActivity.permissionArray.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // Success is detected by a log line under the activity's tag, matched on its prefix.
        assertTrue(ShadowLog.getLogsForTag("Main2Activity").stream()
                .anyMatch(log -> log.msg.startsWith("All of requested permissions has been granted, so run app logic.")));
    }

    @Test
    public void rotatingMenuOpensFocusedAtOnceAndOthersAfterTheTurn() {
        // Granting first means launch asks for nothing and the buttons act at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RecoveryActivity.permissionArray);
        Main2Activity activity = start(Main2Activity.class, null);
        // The recovery button is expected to start MainActivity immediately.
        activity.findViewById(R.id.dataRecovery).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        activity.findViewById(R.id.dataAbout).performClick();
        // About is not started at once: only after a second of main-looper time does its intent
        // appear, while a turn runs.
        assertNull(nextStarted(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(AboutActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Each turn moves the container another -120 degrees: -120 after about and -240 after
        // history. The history button is at +120 after the first turn.
        assertEquals(-120f, activity.findViewById(R.id.relativeLayout).getRotation(), 0.01f);
        assertEquals(120f, activity.findViewById(R.id.dataHistory).getRotation(), 0.01f);

        activity.findViewById(R.id.dataHistory).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(HistoryActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(-240f, activity.findViewById(R.id.relativeLayout).getRotation(), 0.01f);
    }

    @Test
    public void categoryMenuOpensTheScreenChosenOnline() {
        // With the property unset, the test expects a toast asking to check the network connection
        // and no started screen.
        MainActivity activity = start(MainActivity.class, null);
        activity.findViewById(R.id.recoveryDocument).performClick();
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));

        // Setting "true" and then idling lets the pending online answer arrive. Photo then opens
        // SearchActivity with the image category.
        System.setProperty("onlineconfig.IsCheck", "true");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.recoveryPhoto).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Data.RecoveryFromImage, intent.getIntExtra(Data.RecoveryFrom, -1));

        // A new activity is started so that it reads "no". Apk then opens RecoveryActivity with
        // the apk category.
        System.setProperty("onlineconfig.IsCheck", "no");
        activity = start(MainActivity.class, null);
        activity.findViewById(R.id.recoveryApk).performClick();
        intent = nextStarted(activity);
        assertEquals(RecoveryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Data.RecoveryFromApk, intent.getIntExtra(Data.RecoveryFrom, -1));
        // The about button is expected to open AboutActivity whatever the answer is.
        activity.findViewById(R.id.about).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void aboutShowsShareOnlyForAnAnswerOtherThanTrue() {
        // Share stays hidden both when the property is unset and when it is "true".
        assertEquals(View.GONE, start(AboutActivity.class, null).findViewById(R.id.shareButton).getVisibility());
        System.setProperty("onlineconfig.IsCheck", "true");
        assertEquals(View.GONE, start(AboutActivity.class, null).findViewById(R.id.shareButton).getVisibility());

        // Only an answer other than "true", here "false", makes share visible.
        System.setProperty("onlineconfig.IsCheck", "false");
        AboutActivity activity = start(AboutActivity.class, null);
        View share = activity.findViewById(R.id.shareButton);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // The share button is expected to open ScoreActivity.
        assertEquals(ScoreActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void aboutContactMailsTheAddressInToAndCc() {
        AboutActivity activity = start(AboutActivity.class, null);
        // The contact button is expected to open a mail chooser for the support address.
        activity.findViewById(R.id.contact_me).performClick();
        assertMailChooser(nextStarted(activity), "support@mail.example");

        activity.findViewById(R.id.about).performClick();
        // This contact_me is looked up inside the latest dialog, not the activity. After its mail
        // chooser the dialog is expected to be dismissed.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.contact_me);
        dialog.performClick();
        assertMailChooser(nextStarted(activity), "support@mail.example");
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Checks for an ACTION_CHOOSER that wraps an ACTION_SEND intent whose To and Cc each hold
     * exactly the given address.
     */
    static void assertMailChooser(Intent chooser, String address) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{address}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[]{address}, mail.getStringArrayExtra(Intent.EXTRA_CC));
    }

    static ListView historyList() {
        // Starts a new HistoryActivity, so the list reflects what the preferences hold at the
        // moment of the call. Other tests call this after a recovery.
        return start(HistoryActivity.class, null).findViewById(R.id.historyList);
    }
}
