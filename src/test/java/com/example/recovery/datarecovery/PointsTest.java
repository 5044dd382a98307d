/*
 * Tests RecoveryActivity's ad placements and points gate, and ScoreActivity. A temporary folder
 * holding one text file serves as external storage, so the document search has one file to list.
 * Points are awarded through PointsManager before each search. AsyncTask work runs inline, so a
 * search ends inside the click.
 */
package com.example.recovery.datarecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import vc.se.ae.os.PointsManager;

/** The ads and the points gate of RecoveryActivity, and the points wall. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    /**
     * Gives each test a new, empty folder.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        // Makes external storage resolve to the temporary folder's root.
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        assertTrue(new File(storage.getRoot(), "notes.txt").createNewFile());
        // Runs each AsyncTask on the calling thread, so search results are in place before the
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private RecoveryActivity searchWith(float points) {
        // Points are awarded before the screen starts, so the gate sees this balance. Awarding 0
        // adds nothing.
        PointsManager.getInstance(context).awardPoints(points);
        return SearchTest.search(RecoveryActivity.class, Data.RecoveryFromDocument);
    }

    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.total_score)).getText().toString();
    }

    @Test
    public void adsAndThe80PointDialogFollowASearchWithoutPoints() {
        RecoveryActivity activity = searchWith(0);
        // A search with no points is expected to add one banner view and to log a failed
        // interstitial load under AD_DEMO.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.bannerContainerRecovery)).getChildCount());
        assertTrue(ShadowLog.getLogsForTag("AD_DEMO").stream().anyMatch(log -> log.msg.startsWith("LoadInterstitialAd Fail")));

        Dialog dialog = ShadowDialog.getLatestDialog();
        View recover = activity.findViewById(R.id.startRecovery);
        assertTrue(dialog.isShowing());
        // With no points, a dialog asks for 80 points and the recover button stays hidden.
        assertTrue(dialogText(dialog).startsWith("只需 80 积分就可以恢复文档了"));
        assertEquals(View.GONE, recover.getVisibility());

        // addScore opens ScoreActivity. Refresh keeps the dialog open while the balance is still
        // 0.
        dialog.findViewById(R.id.addScore).performClick();
        assertEquals(ScoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.refreshScore).performClick();
        assertTrue(dialog.isShowing());
        // Once 80 points are awarded, refresh is expected to close the dialog and show the recover
        // button.
        PointsManager.getInstance(context).awardPoints(80);
        dialog.findViewById(R.id.refreshScore).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, recover.getVisibility());
    }

    @Test
    public void recoveryAbove200PointsAsksForAReviewFirst() {
        // With 250 points, recovering with nothing picked only toasts a request to choose files.
        RecoveryActivity activity = searchWith(250);
        View recover = activity.findViewById(R.id.startRecovery);
        recover.performClick();
        assertEquals("请选择要恢复的文件。", ShadowToast.getTextOfLatestToast());

        GridView grid = SearchTest.grid(activity);
        // Picks cell 0 and recovers. Above 200 points a review dialog comes first.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        recover.performClick();
        AlertDialog review = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming opens this package's market page and stores IsComment as true. The balance
        // stays at 250.
        review.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + context.getPackageName(), market.getDataString());
        assertTrue(context.getSharedPreferences(Data.sharedPreferencesName, Context.MODE_PRIVATE).getBoolean(Data.IsComment, false));
        assertEquals(250f, PointsManager.getInstance(context).queryPoints(), 0f);

        // With the review stored, recovery goes ahead and charges 200 points, so 250 - 200 leaves
        // 50. The recovered name becomes the first history entry.
        recover.performClick();
        assertEquals("文件已恢复到原来文件夹。", ShadowToast.getTextOfLatestToast());
        assertEquals(50f, PointsManager.getInstance(context).queryPoints(), 0f);
        assertEquals(SearchTest.name(grid, 0), HomeScreensTest.historyList().getAdapter().getItem(0));
    }

    @Test
    public void recoveryWith200PointsShowsThe200PointDialog() {
        // Exactly 200 points is not enough: the 200-point dialog appears and the balance stays at
        // 200, so recovery needs more than 200.
        RecoveryActivity activity = searchWith(200);
        GridView grid = SearchTest.grid(activity);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        activity.findViewById(R.id.startRecovery).performClick();
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).startsWith("恢复这些文档需要200 积分"));
        assertEquals(200f, PointsManager.getInstance(context).queryPoints(), 0f);
    }

    @Test
    public void pointsWallClosesTheScreenWhenTheWallCloses() {
        // ScoreActivity is expected to be finishing as soon as it starts. Awarding 30 afterwards
        // reads back as 30.
        assertTrue(HomeScreensTest.start(ScoreActivity.class, null).isFinishing());
        PointsManager.getInstance(context).awardPoints(30);
        assertEquals(30f, PointsManager.getInstance(context).queryPoints(), 0f);
    }
}
