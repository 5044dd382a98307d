/*
 * Tests searches by category against a ContentProvider registered under the media authority, with
 * a temporary folder of seven files as external storage. AsyncTasks run inline, so a search
 * finishes inside search(). PointsTest reuses search, grid and name.
 */
package com.example.recovery.datarecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Searches, the history they feed and review-mode recovery. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** The host's media store: rows per table ("audio", "video", "images"). */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Number of rows per table, keyed by the second URI path segment. It is static so tests
         * can fill it before a query, and setUp clears it.
         */
        static final Map<String, Integer> rows = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Integer count = rows.get(uri.getPathSegments().get(1));
            // A table with no entry gives an empty cursor. Row i holds id i, name "file" + i and
            // path "/storage/file" + i, in the requested column order.
            for (int i = 0; count != null && i < count; i++)
                cursor.addRow(new Object[]{i, "file" + i, "/storage/file" + i});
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

    @Before
    public void setUp() throws IOException {
        MediaStoreProvider.rows.clear();
        // Registering under the authority "media" sends the resolver's media-store queries to this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        // Files at the root and in nested folders. The tests expect three documents (a.txt, b.docx
        // and c.xls), one archive and one apk; g.docx.bak is not counted as a document.
        for (String name : new String[]{"a.txt", "docs/b.docx", "docs/deep/c.xls", "d.zip", "e.apk", "f.mp3", "g.docx.bak"}) {
            File file = new File(storage.getRoot(), name);
            // Creates the nested folders. For root-level files the parent already exists.
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
        // Runs each AsyncTask on the calling thread, so the search result is ready before idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Opens the screen for a category and runs its search to the end. */
    static <T extends Activity> T search(Class<T> type, int category) {
        // Passes the category in the RecoveryFrom extra and clicks search. The idle that follows
        // runs the UI updates the search posted.
        T activity = HomeScreensTest.start(type, new android.content.Intent().putExtra(Data.RecoveryFrom, category));
        activity.findViewById(R.id.startSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static GridView grid(Activity activity) {
        GridView grid = activity.findViewById(R.id.gridView);
        // A measure and layout with a 1080 x 1920 box make the GridView create child views; before
        // that, getChildAt returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    static String name(GridView grid, int position) {
        // Builds a new cell view for the position and reads its title, so the result does not
        // depend on which cells are laid out.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.title_info)).getText().toString();
    }

    @Test
    public void musicSearchListsOneRandomNamePerMediaStoreRow() {
        // Only the audio rows are listed, 3 of them, although video has 5.
        MediaStoreProvider.rows.put("audio", 3);
        MediaStoreProvider.rows.put("video", 5);
        SearchActivity activity = search(SearchActivity.class, Data.RecoveryFromMusic);
        GridView grid = grid(activity);
        assertEquals(3, grid.getAdapter().getCount());
        // Names are nine random characters from 0-9a-zA-Z, not the stored display names.
        assertTrue(name(grid, 0).matches("[0-9a-zA-Z]{9}"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startRecovery).getVisibility());
    }

    @Test
    public void videoAndImageSearchesReadTheMediaStoreNotTheStorage() {
        MediaStoreProvider.rows.put("video", 2);
        MediaStoreProvider.rows.put("images", 4);
        // Video and image searches list the media-store row counts and ignore the files on disk.
        RecoveryActivity activity = search(RecoveryActivity.class, Data.RecoveryFromVideo);
        assertEquals(2, grid(activity).getAdapter().getCount());
        assertEquals(4, grid(search(SearchActivity.class, Data.RecoveryFromImage)).getAdapter().getCount());
    }

    @Test
    public void documentSearchWalksStorageForDocumentsOnly() {
        // Of the files on disk: 3 documents, 1 archive and 1 apk.
        assertEquals(3, grid(search(SearchActivity.class, Data.RecoveryFromDocument)).getAdapter().getCount());
        assertEquals(1, grid(search(SearchActivity.class, Data.RecoveryFromRar)).getAdapter().getCount());
        assertEquals(1, grid(search(SearchActivity.class, Data.RecoveryFromApk)).getAdapter().getCount());
    }

    @Test
    public void reviewModeRecoveryNeedsPicksAndRecordsEachOnceThroughRecycledCells() {
        SearchActivity activity = search(SearchActivity.class, Data.RecoveryFromDocument);
        View recover = activity.findViewById(R.id.startRecovery);
        recover.performClick();
        assertEquals("请选择要恢复的文件。", ShadowToast.getTextOfLatestToast());

        GridView grid = grid(activity);
        // Picks cell 0 by an item click and cell 2 by its checkbox.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.getChildAt(2).findViewById(R.id.checkbox_info).performClick();
        // Reuses cell 2's view for position 1 as a recycled view. Recovery must still record
        // positions 0 and 2, each only once.
        grid.getAdapter().getView(1, grid.getChildAt(2), grid);
        recover.performClick();
        assertEquals("恭喜您，文件已恢复到原来文件夹，请到放置文件的文件夹查看。", ShadowToast.getTextOfLatestToast());

        // History holds exactly two names, in pick order: the names of cells 0 and 2.
        ListView history = HomeScreensTest.historyList();
        assertEquals(2, history.getAdapter().getCount());
        assertEquals(name(grid, 0), history.getAdapter().getItem(0));
        assertEquals(name(grid, 2), history.getAdapter().getItem(1));
    }
}
