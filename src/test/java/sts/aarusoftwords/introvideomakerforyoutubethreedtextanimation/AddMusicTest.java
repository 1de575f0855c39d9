/*
 * Robolectric tests of the add-music screen. Each test builds the activity with a video path and
 * an audio path as extras, registers the audio's length with ShadowMediaPlayer, and fires the
 * prepared callback. It then taps the range bar at its middle and presses share. The merge
 * finishes asynchronously on real files made by TestMedia, so each test polls the main looper for
 * up to 30 s of wall-clock time.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jaygoo.widget.RangeSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AddMusicTest {

    /**
     * The event is placed at the bar's vertical middle. Down and up at the same x make a tap,
     * which moves the thumb to that point.
     */
    private static void touch(RangeSeekBar bar, int action, float x) {
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void rangeSetsStartAndSaveMergesTheTrack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The app's save folder under its name; the merged video is expected to end up here.
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/Video");
        // A 4 s test video at 10 fps and 160x120.
        File video = TestMedia.make(new File(folder, "intro.mp4"),
                "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", "4", "-pix_fmt", "yuv420p");
        File audio = TestMedia.make(new File(app.getCacheDir(), "music.wav"), "-f", "lavfi", "-i", "sine=duration=4");
        // The shadow player learns durations only from this table; 4000 ms drives the end-time
        // label.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        AARUSOFTWORDS_AddAudioActivity activity = Robolectric.buildActivity(AARUSOFTWORDS_AddAudioActivity.class,
                new Intent(app, AARUSOFTWORDS_AddAudioActivity.class).putExtra(app.getString(R.string.filePath), video.getPath())
                        .putExtra(app.getString(R.string.audioPath), audio.getPath())).setup().get();
        // Fires onPrepared so the activity reads the 4000 ms duration and fills its labels.
        shadowOf(activity.mediaPlayer).invokePreparedListener();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00:04", ((TextView) activity.findViewById(R.id.endTime)).getText().toString());

        RangeSeekBar bar = activity.findViewById(R.id.rangeSeekBar);
        // The midpoint of the track between the paddings, so the tap lands at 50 percent.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, x);
        touch(bar, MotionEvent.ACTION_UP, x);
        assertEquals(50, bar.getProgress());
        // 50 percent of 4 s gives a 2.0 s start.
        assertEquals(2.0f, activity.fromSec, 0.001f);
        assertEquals("00:00:02", ((TextView) activity.findViewById(R.id.startTime)).getText().toString());

        activity.findViewById(R.id.btnShare).performClick();
        long end = System.currentTimeMillis() + 30000;
        // Each turn idles the main looper so callbacks from the merge, such as starting the next
        // screen, get delivered.
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AARUSOFTWORDS_VideoViewActivity1.class.getName(), next.getComponent().getClassName());
        File merged = new File(next.getStringExtra("videourl"));
        // The merged file replaces the original in the same folder; the source intro.mp4 is
        // checked to be gone below.
        assertEquals(folder, merged.getParentFile());
        assertEquals("video\naudio", TestMedia.probe(merged, "stream=codec_type"));
        float length = Float.parseFloat(TestMedia.probe(merged, "format=duration"));
        // Audio starting at 2 s of a 4 s track leaves about 2 s, so the length is checked loosely
        // between 1.5 and 3 s.
        assertTrue(String.valueOf(length), length > 1.5f && length < 3f);
        assertFalse(video.exists());
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void longTrackStartSurvivesResumeAndFailedMergeIsReported() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File audio = TestMedia.make(new File(app.getCacheDir(), "long.wav"), "-f", "lavfi", "-i", "sine=duration=4");
        // The shadow reports 125 s although the file lasts 4 s; labels and seeks follow the
        // registered length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(125000, 0));
        ActivityController<AARUSOFTWORDS_AddAudioActivity> controller = Robolectric.buildActivity(AARUSOFTWORDS_AddAudioActivity.class,
                new Intent(app, AARUSOFTWORDS_AddAudioActivity.class).putExtra(app.getString(R.string.filePath), "/missing/intro.mp4")
                        .putExtra(app.getString(R.string.audioPath), audio.getPath())).setup();
        AARUSOFTWORDS_AddAudioActivity activity = controller.get();
        shadowOf(activity.mediaPlayer).invokePreparedListener();
        RangeSeekBar bar = activity.findViewById(R.id.rangeSeekBar);
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, x);
        touch(bar, MotionEvent.ACTION_UP, x);
        // Half of 125 s is 62.5 s, shown truncated as 00:01:02.
        assertEquals(62.5f, activity.fromSec, 0.001f);
        assertEquals("00:01:02", ((TextView) activity.findViewById(R.id.startTime)).getText().toString());

        // Pause and resume must keep the chosen start: the bar stays at 50 and the player sits at
        // 62 500 ms.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, bar.getProgress());
        assertEquals(62.5f, activity.fromSec, 0.001f);
        assertEquals(62500, activity.mediaPlayer.getCurrentPosition());

        activity.findViewById(R.id.btnShare).performClick();
        long end = System.currentTimeMillis() + 30000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A failed merge must be reported by this toast, and the progress dialog must be closed.
        assertEquals("Something went wrong please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isShowing());
    }
}
