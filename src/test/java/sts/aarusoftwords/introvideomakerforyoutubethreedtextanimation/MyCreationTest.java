/*
 * Tests the screen that lists saved creations from LegendIntroMaker/Video under external storage,
 * with mp4 files in the first tab and gif files in the second. Helpers write files into that
 * folder, open the activity and wait until each tab's grid has the expected number of rows before
 * reading it. The tests check newest-first order by last-modified time, the player each row opens
 * with its "videourl", deletion through a confirm dialog, and which names and sizes get listed.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    private final File dir = new File(Environment.getExternalStorageDirectory(), "LegendIntroMaker/Video");

    /**
     * Writes a real media file through TestMedia using lavfi testsrc input: gifs get 320x240 at 5
     * fps for 1 second, anything else 640x480 at 25 fps for 2 seconds. The size check guards the
     * listing's lower bound of 11 * 1024 = 11264 bytes; a smaller file would not show up and the
     * row counts below would fail.
     */
    private File media(String name) throws Exception {
        File f = TestMedia.make(new File(dir, name), "-f", "lavfi", "-i",
                name.endsWith("gif") ? "testsrc=size=320x240:rate=5" : "testsrc=size=640x480:rate=25", "-t", name.endsWith("gif") ? "1" : "2");
        assertTrue(f.length() > 11 * 1024);
        return f;
    }

    /**
     * Files.copy keeps its default options, so it fails if the target exists and gives the copy a
     * fresh last-modified time.
     */
    private File copy(File from, String name) throws Exception {
        return Files.copy(from.toPath(), new File(dir, name).toPath()).toFile();
    }

    /**
     * Produces a file of exactly the given length without writing any content, so only its name
     * and size matter to the listing.
     */
    private void bytes(String name, int length) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(new File(dir, name), "rw")) {
            f.setLength(length);
        }
    }

    private static AARUSOFTWORDS_MyCreation open() {
        return Robolectric.buildActivity(AARUSOFTWORDS_MyCreation.class,
                new Intent(RuntimeEnvironment.getApplication(), AARUSOFTWORDS_MyCreation.class)).setup().get();
    }

    /**
     * The fragment at index tab owns a GridView as its root view. The loop polls up to 200 times
     * with 50 ms sleeps, about 10 seconds, and idles the main looper each time so results posted
     * from other threads reach the grid. It then asserts the final row count, so it also waits for
     * a grid to empty.
     */
    private static GridView grid(AARUSOFTWORDS_MyCreation a, int tab, int rows) throws Exception {
        GridView g = (GridView) a.getSupportFragmentManager().getFragments().get(tab).getView();
        for (int i = 0; i < 200 && g.getChildCount() != rows; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(rows, g.getChildCount());
        return g;
    }

    private static String name(GridView g, int row) {
        return ((TextView) g.getChildAt(row).findViewById(R.id.textViewName)).getText().toString();
    }

    /**
     * Opens the row's delete dialog and presses one of its buttons: tvok confirms and tvCancel
     * dismisses.
     */
    private static void delete(GridView g, int row, int button) {
        g.getChildAt(row).findViewById(R.id.deleteIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void listsBothTabsNewestFirstAndOpensThePlayers() throws Exception {
        copy(media("a.mp4"), "b.mp4");
        copy(media("a.gif"), "b.gif");
        File[] listed = dir.listFiles();
        List<String> mp4s = new ArrayList<>(), gifs = new ArrayList<>();
        // listFiles order is arbitrary, so explicit timestamps fix the expected order: entry i
        // becomes 60000 * (n - i) ms old. With n = 4, entry 0 is four minutes old and entry 3 one
        // minute old. Inserting each name at index 0 builds every list newest first.
        for (int i = 0; i < listed.length; i++) {
            listed[i].setLastModified(System.currentTimeMillis() - 60000L * (listed.length - i));
            (listed[i].getName().endsWith("mp4") ? mp4s : gifs).add(0, listed[i].getName());
        }
        AARUSOFTWORDS_MyCreation a = open();

        GridView videoGrid = grid(a, 0, 2), gifGrid = grid(a, 1, 2);
        assertEquals(mp4s, List.of(name(videoGrid, 0), name(videoGrid, 1)));
        assertEquals(gifs, List.of(name(gifGrid, 0), name(gifGrid, 1)));

        // Clicking the newest row of each tab must start the matching player with the file's
        // absolute path in "videourl".
        videoGrid.getChildAt(0).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(AARUSOFTWORDS_VideoViewActivity1.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(dir, mp4s.get(0)).getAbsolutePath(), play.getStringExtra("videourl"));
        gifGrid.getChildAt(0).performClick();
        play = shadowOf(a).getNextStartedActivity();
        assertEquals(AARUSOFTWORDS_GifPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(dir, gifs.get(0)).getAbsolutePath(), play.getStringExtra("videourl"));
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() throws Exception {
        File mp4 = media("a.mp4"), gif = media("a.gif");
        // Backdating a.gif makes its copy b.gif, which gets a current time, the newest, so b.gif
        // is row 0 and a.gif row 1.
        gif.setLastModified(System.currentTimeMillis() - 60000);
        copy(gif, "b.gif");
        AARUSOFTWORDS_MyCreation a = open();
        GridView videoGrid = grid(a, 0, 1), gifGrid = grid(a, 1, 2);

        // Cancelling must leave the file on disk; the confirm on the same row then deletes it.
        delete(videoGrid, 0, R.id.tvCancel);
        assertTrue(mp4.exists());
        delete(videoGrid, 0, R.id.tvok);
        delete(gifGrid, 1, R.id.tvok);
        assertFalse(mp4.exists());
        assertFalse(gif.exists());
        // Waiting for zero rows proves the deleted video's row is removed, not just its file.
        grid(a, 0, 0);
        assertEquals("b.gif", name(grid(a, 1, 1), 0));
    }

    @Test
    public void listsOnlyMp4AndGifFilesOfAtLeast11KiB() throws Exception {
        // Both tabs are opened before the test creates the folder, so they must show no rows.
        AARUSOFTWORDS_MyCreation a = open();
        grid(a, 1, 0);
        grid(a, 0, 0);

        dir.mkdirs();
        // 11264 is exactly 11 * 1024, so one byte less is excluded. The uppercase .MP4 is also
        // excluded, which means the extension match is case-sensitive; the .txt file is excluded
        // too.
        bytes("big.mp4", 11264);
        bytes("small.mp4", 11263);
        bytes("upper.MP4", 20000);
        bytes("big.gif", 11264);
        bytes("small.gif", 11263);
        bytes("other.txt", 20000);
        // A fresh instance is opened because the first one listed the folder before these files
        // existed.
        a = open();
        assertEquals("big.mp4", name(grid(a, 0, 1), 0));
        assertEquals("big.gif", name(grid(a, 1, 1), 0));
    }
}
