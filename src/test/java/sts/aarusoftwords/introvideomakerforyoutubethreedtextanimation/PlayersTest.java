/*
 * Tests the gif and video player screens, each opened with a file path in the "videourl" extra.
 * Before each test, FileProvider's static cache is cleared and a provider registered for the
 * authority "media" records in forgotten the first selection argument of each delete call. The
 * shared helpers check that sharing sends a FileProvider uri with the file's name and size. They
 * also check that a confirmed delete removes the file, calls that provider once with the path, and
 * restarts the creations list with a cleared task. Video tests call the VideoView listeners by
 * hand, because ShadowMediaPlayer only prepares sources registered with addMediaInfo.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Native graphics mode gives real bitmaps, so the decoded gif's frame count and width can be
 * checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayersTest {

    private final File dir = new File(Environment.getExternalStorageDirectory(), "LegendIntroMaker/Video");
    /**
     * Paths passed to the media provider's delete, in call order, so a repeated delete would show
     * up as a duplicate.
     */
    private final List<String> forgotten = new ArrayList<>();

    @Before
    public void freshStorage() {
        // FileProvider caches its path roots per authority in the static sCache, and each test
        // runs with a new storage folder, so stale roots would produce wrong uris.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
            // The first selection argument is taken to be the file path; the helper below compares
            // it with the deleted file's absolute path.
            public int delete(Uri u, String s, String[] a) {
                forgotten.add(a[0]);
                return 0;
            }
        });
    }

    private static <T extends Activity> T open(Class<T> player, String path) {
        return Robolectric.buildActivity(player, new Intent(RuntimeEnvironment.getApplication(), player)
                .putExtra("videourl", path)).setup().get();
    }

    /**
     * Pressing ivBtnNext must start a chooser wrapping an intent whose EXTRA_STREAM uses the
     * authority package name + ".provider". Querying that uri through FileProvider yields the
     * display name and size columns, which must match the file on disk.
     */
    private static void shares(Activity player, File file) {
        player.findViewById(R.id.ivBtnNext).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(PlayersTest.class.getPackage().getName() + ".provider", stream.getAuthority());
        try (Cursor c = player.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(file.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /**
     * Opens the delete dialog, presses the given button and returns what that started, or null.
     */
    private static Intent delete(Activity player, int button) {
        player.findViewById(R.id.imgDeleteVideo).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(player).getNextStartedActivity();
    }

    /**
     * Expects exactly one provider delete call with the file's path, then a MyCreation intent
     * carrying FLAG_ACTIVITY_CLEAR_TASK. Building that activity from the intent shows it can start
     * with it.
     */
    private void deletesAndReturns(Activity player, File file) {
        Intent back = delete(player, R.id.tvok);
        assertFalse(file.exists());
        assertEquals(List.of(file.getAbsolutePath()), forgotten);
        assertEquals(AARUSOFTWORDS_MyCreation.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Robolectric.buildActivity(AARUSOFTWORDS_MyCreation.class, back).setup();
    }

    /**
     * TestMedia.probe returns the duration in seconds as text, which is rounded to milliseconds;
     * for example "2.000000" gives 2000. The duration is registered for the path with a
     * preparation delay of 0 so that prepare() succeeds. A prepared MediaPlayer is then handed to
     * the view's OnPreparedListener, which must set the seek bar's max to that duration.
     */
    private static ShadowVideoView prepare(Activity player, File mp4) throws Exception {
        String path = mp4.getAbsolutePath();
        int ms = (int) Math.round(Double.parseDouble(TestMedia.probe(mp4, "format=duration")) * 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(path);
        mp.prepare();
        ShadowVideoView shadow = Shadow.extract(player.findViewById(R.id.vvScreen));
        assertEquals(path, shadow.getVideoPath());
        shadow.getOnPreparedListener().onPrepared(mp);
        assertEquals(ms, ((SeekBar) player.findViewById(R.id.seekVideo)).getMax());
        return shadow;
    }

    private File mp4() throws Exception {
        return TestMedia.make(new File(dir, "a.mp4"), "-f", "lavfi", "-i", "testsrc=size=640x480:rate=25", "-t", "2");
    }

    @Test
    public void gifPlayerShowsSharesAndDeletesTheGif() throws Exception {
        // 5 fps for 1 second gives the 5 frames and the 320 px width asserted below.
        File gif = TestMedia.make(new File(dir, "a.gif"), "-f", "lavfi", "-i", "testsrc=size=320x240:rate=5", "-t", "1");
        Activity player = open(AARUSOFTWORDS_GifPlayer.class, gif.getAbsolutePath());

        ImageView view = player.findViewById(R.id.viewGif);
        // Glide loads the gif off the main thread, so this polls up to 200 times at 50 ms, idling
        // the main looper, until a GifDrawable is set.
        for (int i = 0; i < 200 && !(view.getDrawable() instanceof GifDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        GifDrawable shown = (GifDrawable) view.getDrawable();
        assertEquals(5, shown.getFrameCount());
        assertEquals(320, shown.getFirstFrame().getWidth());

        shares(player, gif);
        deletesAndReturns(player, gif);
    }

    @Test
    public void videoPlayerPlaysPausesSeeksSharesAndDeletes() throws Exception {
        File mp4 = mp4();
        Activity player = open(AARUSOFTWORDS_VideoViewActivity1.class, mp4.getAbsolutePath());
        VideoView video = player.findViewById(R.id.vvScreen);
        SeekBar seek = player.findViewById(R.id.seekVideo);
        prepare(player, mp4);
        assertTrue(video.isPlaying());
        // The right label shows the full 2000 ms duration as mm:ss.
        assertEquals("00:02", ((TextView) player.findViewById(R.id.tvSeekRight)).getText().toString());

        long t = SystemClock.uptimeMillis();
        // A tap at three quarters of the bar's width moves progress to roughly 1500 of 2000.
        // Padding shifts the exact value, so only the open range 1000 to 2000 is asserted. The
        // video must seek to the same position, and the left label shows whole seconds, "00:01".
        float x = seek.getWidth() * 3 / 4f, y = seek.getHeight() / 2f;
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        int at = seek.getProgress();
        assertTrue(at > 1000 && at < 2000);
        assertEquals(at, video.getCurrentPosition());
        assertEquals("00:01", ((TextView) player.findViewById(R.id.tvSeekLeft)).getText().toString());

        // ivBtnPreview pauses playback and swaps its icon to the play drawable; ivBtnPreview2
        // resumes playback and clears the video's background.
        player.findViewById(R.id.ivBtnPreview).performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.play, shadowOf(((ImageView) player.findViewById(R.id.ivBtnPreview)).getDrawable()).getCreatedFromResId());
        player.findViewById(R.id.ivBtnPreview2).performClick();
        assertTrue(video.isPlaying());
        assertNull(video.getBackground());

        shares(player, mp4);
        // Starting the share chooser must also pause playback.
        assertFalse(video.isPlaying());
        deletesAndReturns(player, mp4);
    }

    @Test
    public void errorIsHandledAndCompletionResetsThePlayer() throws Exception {
        File mp4 = mp4();
        Activity player = open(AARUSOFTWORDS_VideoViewActivity1.class, mp4.getAbsolutePath());
        VideoView video = player.findViewById(R.id.vvScreen);
        SeekBar seek = player.findViewById(R.id.seekVideo);
        ShadowVideoView shadow = Shadow.extract(video);
        // The error listener must report the error as handled and show the toast; the MediaPlayer
        // argument may be null.
        assertTrue(shadow.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        assertEquals("Video Player Supporting issue.", ShadowToast.getTextOfLatestToast());

        prepare(player, mp4);
        // Idling 100 ms of looper time lets posted updates run so the seek bar reflects the 1500
        // ms seek.
        video.seekTo(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1500, seek.getProgress());
        // After completion and 500 ms of looper time, progress and the left label go back to zero,
        // ivBtnPreview2 shows the playvideo icon and the video gets a background again.
        shadow.getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, seek.getProgress());
        assertEquals("00:00", ((TextView) player.findViewById(R.id.tvSeekLeft)).getText().toString());
        assertEquals(R.drawable.playvideo, shadowOf(((ImageView) player.findViewById(R.id.ivBtnPreview2)).getDrawable()).getCreatedFromResId());
        assertTrue(video.getBackground() != null);
    }

    @Test
    public void videoOrientationFollowsTheFolderOrAnLBeforeTheExtension() {
        // A Landscape or Portrait folder decides first, so "/x/Portrait/al.mp4" stays portrait.
        // Without such a folder, an "l" just before the extension means landscape. The path is the
        // assertion message, so a failure names its case.
        String[][] cases = {{"/x/Landscape/a.mp4", "l"}, {"/x/Portrait/al.mp4", "p"}, {"/x/al.mp4", "l"}, {"/x/a.mp4", "p"}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1].equals("l") ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                    open(AARUSOFTWORDS_VideoViewActivity1.class, c[0]).getRequestedOrientation());
        }
    }

    @Test
    public void deleteDoesNothingWhenCancelledOrTheFileIsGone() throws Exception {
        File mp4 = mp4();
        List<Class<? extends Activity>> players = List.of(AARUSOFTWORDS_VideoViewActivity1.class, AARUSOFTWORDS_GifPlayer.class);
        for (Class<? extends Activity> player : players) {
            // Cancelling must start nothing and keep the file, for both players.
            assertNull(delete(open(player, mp4.getAbsolutePath()), R.id.tvCancel));
            assertTrue(mp4.exists());
        }
        // With the file already gone, confirming must start nothing and never reach the media
        // provider.
        assertTrue(mp4.delete());
        for (Class<? extends Activity> player : players) {
            assertNull(delete(open(player, mp4.getAbsolutePath()), R.id.tvok));
        }
        assertTrue(forgotten.isEmpty());
    }
}
