/*
 * Robolectric tests that drive the share screen from start to finish with real rendering. Each
 * test makes a test image with ffmpeg, launches the activity with that image and a quote, and
 * waits for the Lottie composition and the background to load. Helpers read the generated text
 * fields, click recycler rows for colours and effects, render the animation to a bitmap to probe
 * its pixels, and drive saving and sharing through buttons, popup menus and the progress dialog.
 * Exported files are found in LegendIntroMaker/Video on external storage and checked with ffprobe.
 * The snackbar, the player intent or the share chooser is verified after that.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.TextDelegate;
import com.airbnb.lottie.model.KeyPath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

/**
 * NATIVE graphics mode runs real drawing code, and the pixel checks on drawn bitmaps depend on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    // FileProvider keeps the roots it first saw, and each test has its own storage folder.
    @Before
    public void forgetLastTestsStorage() {
        // Reflection reaches FileProvider's private static cache of path strategies. Without
        // clearing it, roots cached from an earlier test's folder would not match the files
        // written by this test.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /**
     * Makes a single-frame 320x240 test-pattern image with ffmpeg and starts the activity with its
     * path and the quote. It then polls until both the animation composition and the background
     * drawable are present, because neither is there right after setup.
     */
    private static AARUSOFTWORDS_ShareActivity open(String quote) throws Exception {
        File pic = TestMedia.make(new File(Environment.getExternalStorageDirectory(), "pic.jpg"),
                "-f", "lavfi", "-i", "testsrc=size=320x240", "-frames:v", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AARUSOFTWORDS_ShareActivity.class)
                .putExtra("com.facebook.orca.extra.IS_REPLY", false)
                .putExtra("imagePath", pic.getPath()).putExtra("status", false).putExtra("text", quote);
        AARUSOFTWORDS_ShareActivity a = Robolectric.buildActivity(AARUSOFTWORDS_ShareActivity.class, intent).setup().get();
        ImageView bg = a.findViewById(R.id.backgroudnImage);
        await(() -> anim(a).getComposition() != null && bg.getDrawable() != null);
        return a;
    }

    /**
     * Idles the main looper before each check so callbacks posted from background threads run. The
     * sleep between polls gives those threads time to post. The test fails with "timed out" once
     * 60 seconds have passed.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static LottieAnimationView anim(AARUSOFTWORDS_ShareActivity a) {
        return a.findViewById(R.id.mainAnimationView);
    }

    /**
     * Collects the text of every child of the container, in order. A child that is not an EditText
     * would throw ClassCastException.
     */
    private static String[] fields(AARUSOFTWORDS_ShareActivity a) {
        LinearLayout box = a.findViewById(R.id.editTextContainer);
        String[] texts = new String[box.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((EditText) box.getChildAt(i)).getText().toString();
        }
        return texts;
    }

    /**
     * Scrolling and idling bind the row, and an explicit measure and layout at the recycler's
     * current size places its view holder. If the holder still is not laid out,
     * findViewHolderForAdapterPosition returns null and this throws NullPointerException.
     */
    private static View row(AARUSOFTWORDS_ShareActivity a, int rvId, int position) {
        RecyclerView rv = a.findViewById(rvId);
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Renders the view into a fresh ARGB bitmap of its current size. A view with zero width or
     * height makes createBitmap throw.
     */
    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * Scans column by column and returns true at the first pixel the predicate accepts.
     */
    private static boolean has(Bitmap b, IntPredicate color) {
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                if (color.test(b.getPixel(x, y))) return true;
            }
        }
        return false;
    }

    @Test
    public void opensOnStyle01WithQuoteSpreadAndBackground() throws Exception {
        AARUSOFTWORDS_ShareActivity a = open("one two three four five");
        // The first style is expected to get two fields. The expected strings keep the trailing
        // space and the double space that the activity's split produces.
        assertEquals(Arrays.asList("one two ", "three four  five"), Arrays.asList(fields(a)));
        // The first field's text is expected in the ANIMATED layer, read back through the
        // drawable's text delegate.
        assertEquals("one two ", ((LottieDrawable) anim(a).getDrawable()).getTextDelegate().getTextInternal("ANIMATED", "ANIMATED"));
        // A non-empty key path result shows that the loaded composition has a TITLES layer.
        assertFalse(anim(a).resolveKeyPath(new KeyPath("TITLES")).isEmpty());
        assertNotNull(((ImageView) a.findViewById(R.id.backgroudnImage)).getDrawable());
    }

    @Test
    public void pickingAnEffectBuildsItsFieldsAndKeepsTheColour() throws Exception {
        AARUSOFTWORDS_ShareActivity a = open("one two three four five");
        // The colour is picked before the effect is switched, so the blue pixel checked later
        // shows that the colour survives loading a new composition.
        row(a, R.id.rvLegendColorPicker, 2).performClick();
        String[] names = a.getAssets().list("textAnimations");
        // The effect row is located by the index of Style10.json in the asset listing, which
        // relies on the picker listing assets in that same order.
        row(a, R.id.rvEffectPicker, Arrays.asList(names).indexOf("Style10.json")).performClick();
        // Waits until the new composition, recognised by its PACK layer, has loaded.
        await(() -> !anim(a).resolveKeyPath(new KeyPath("PACK")).isEmpty());
        // Style10 is expected to get three fields, with the rest of the quote in the last one,
        // which also feeds the PACK layer.
        assertEquals(Arrays.asList("one ", "two ", "three  four five"), Arrays.asList(fields(a)));
        assertEquals("three  four five", ((LottieDrawable) anim(a).getDrawable()).getTextDelegate().getTextInternal("PACK", "PACK"));
        Bitmap b = draw(anim(a));
        // Samples a point a tenth of the way across at mid height, where the test expects tinted
        // artwork.
        assertEquals(Color.BLUE, b.getPixel(b.getWidth() / 10, b.getHeight() / 2));
    }

    @Test
    public void editingAFieldChangesThatText() throws Exception {
        AARUSOFTWORDS_ShareActivity a = open("one two");
        TextDelegate text = ((LottieDrawable) anim(a).getDrawable()).getTextDelegate();
        // With a two-word quote, the second field holds "two " and drives the TITLES layer.
        assertEquals("two ", text.getTextInternal("TITLES", "TITLES"));
        ((EditText) ((LinearLayout) a.findViewById(R.id.editTextContainer)).getChildAt(1)).setText("HELLO");
        // The delegate fetched before the edit now reports the new text, so edits update that same
        // delegate in place. The first field's ANIMATED text stays unchanged.
        assertEquals("HELLO", text.getTextInternal("TITLES", "TITLES"));
        assertEquals("one ", text.getTextInternal("ANIMATED", "ANIMATED"));
    }

    @Test
    public void pickingAColourTintsTheAnimation() throws Exception {
        AARUSOFTWORDS_ShareActivity a = open("one two");
        // Before any pick there is no yellow anywhere. After row 1 is picked, the sampled point
        // turns red and yellow appears somewhere in the frame.
        assertFalse(has(draw(anim(a)), c -> c == Color.YELLOW));
        row(a, R.id.rvLegendColorPicker, 1).performClick();
        Bitmap b = draw(anim(a));
        assertEquals(Color.RED, b.getPixel(b.getWidth() / 10, b.getHeight() / 2));
        assertTrue(has(b, c -> c == Color.YELLOW));
    }

    /**
     * Returns the one .mp4 or .gif in the output folder. It fails if there are none, if there are
     * several, or if the extension is wrong. Callers delete the file before another export so the
     * count stays at one. If the folder is missing, listFiles gives null and this throws.
     */
    private static File made(String ext) {
        File[] files = new File(Environment.getExternalStorageDirectory(), "LegendIntroMaker/Video")
                .listFiles((dir, name) -> name.endsWith(".mp4") || name.endsWith(".gif"));
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().endsWith(ext));
        return files[0];
    }

    /**
     * Clicks a save or share button and, unless item is 0, picks that popup menu entry.
     * performIdentifierAction returns true only when the entry was handled. The method then waits
     * for the progress dialog to close.
     */
    private static void export(AARUSOFTWORDS_ShareActivity a, int button, int item) throws Exception {
        a.findViewById(button).performClick();
        if (item != 0) {
            assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0));
        }
        finish();
    }

    /**
     * The dialog is captured first and must be showing right after the action. Waiting for that
     * same dialog to close marks the end of the background export, and a later dialog cannot be
     * mistaken for it.
     */
    private static void finish() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        await(() -> !dialog.isShowing());
    }

    /**
     * Checks the snackbar text, which names the extension and 512 px, then clicks its action. The
     * given player activity must start with the file's absolute path as videourl, and the share
     * screen must be finishing.
     */
    private static void view(AARUSOFTWORDS_ShareActivity a, String ext, File file, Class<?> player) {
        TextView text = a.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Your " + ext + " is ready (512 px)", text.getText().toString());
        a.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(player.getName(), next.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), next.getStringExtra("videourl"));
        assertTrue(a.isFinishing());
    }

    /**
     * The share must be a chooser wrapping a send intent of the given MIME type. Its stream must
     * be a content URI under the app's ".provider" authority whose last segment is the exported
     * file's name.
     */
    private static void shared(AARUSOFTWORDS_ShareActivity a, String type, String ext) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type, send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(a.getPackageName() + ".provider", uri.getAuthority());
        assertEquals(made(ext).getName(), uri.getLastPathSegment());
    }

    @Test
    public void saveAsMp4() throws Exception {
        AARUSOFTWORDS_ShareActivity a = open("one two");
        export(a, R.id.btnSaveToFile, R.id.save_to_mp4);
        File mp4 = made(".mp4");
        // ffprobe prints width, height and frame count. The 320x240 picture is expected to come
        // out at 320x180 with 30 frames.
        assertEquals("320,180,30", TestMedia.probe(mp4, "stream=width,height,nb_frames"));
        // Extracts frame index 29, the last of the 30, as a PNG. The comma inside select is
        // escaped for ffmpeg's filter syntax.
        File last = TestMedia.make(new File(Environment.getExternalStorageDirectory(), "last.png"),
                "-i", mp4.getPath(), "-vf", "select=eq(n\\,29)", "-frames:v", "1");
        byte[] png = Files.readAllBytes(last.toPath());
        // Expects a strongly green, low-red pixel somewhere in that last frame.
        assertTrue(has(BitmapFactory.decodeByteArray(png, 0, png.length), c -> Color.green(c) > 200 && Color.red(c) < 80));
        view(a, "mp4", mp4, AARUSOFTWORDS_VideoViewActivity1.class);
    }

    @Test
    public void saveAsGif() throws Exception {
        AARUSOFTWORDS_ShareActivity a = open("one two");
        export(a, R.id.btnSaveToFile, R.id.save_to_gif);
        File gif = made(".gif");
        // The GIF is probed only for its codec name and width.
        assertEquals("gif,500", TestMedia.probe(gif, "stream=codec_name,width"));
        view(a, "gif", gif, AARUSOFTWORDS_GifPlayer.class);
    }

    @Test
    public void shareAsMp4AndAsGifThroughMessenger() throws Exception {
        AARUSOFTWORDS_ShareActivity a = open("one two");
        export(a, R.id.btnShare, R.id.share_mp4);
        shared(a, "video/mp4", ".mp4");
        // The first export is deleted so that made finds only the GIF. The Messenger button
        // exports without a popup menu, hence item 0.
        made(".mp4").delete();
        export(a, R.id.btnShareMessenger, 0);
        shared(a, "image/gif", ".gif");
    }

    /**
     * Clicks add music and checks that the activity asks for any audio with request code 100. It
     * then returns the file's URI as an OK result, as a system picker would.
     */
    private static void pickMusic(AARUSOFTWORDS_ShareActivity a, File music) {
        a.findViewById(R.id.btnAddMusic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("audio/*", pick.intent.getType());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(music)));
    }

    @Test
    public void pickedMusicIsMergedIntoTheSavedMp4() throws Exception {
        AARUSOFTWORDS_ShareActivity a = open("one two");
        File music = TestMedia.make(new File(Environment.getExternalStorageDirectory(), "music.m4a"),
                "-f", "lavfi", "-i", "sine=frequency=440:duration=5");
        // Registers a 5000 ms duration and a 0 ms preparation delay for this path, so
        // Robolectric's shadow media player can accept it as a data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        pickMusic(a, music);
        // Picking the music starts the export without another button press, so only the dialog is
        // waited on.
        finish();
        File mp4 = made(".mp4");
        // Two streams, video then audio, show that the music was muxed into the video.
        assertEquals("video\naudio", TestMedia.probe(mp4, "stream=codec_type"));
        view(a, "mp4", mp4, AARUSOFTWORDS_VideoViewActivity1.class);
    }

    @Test
    public void unreadableMusicEndsInTheErrorToast() throws Exception {
        AARUSOFTWORDS_ShareActivity a = open("one two");
        File bad = new File(Environment.getExternalStorageDirectory(), "bad.mp3");
        // A text file named .mp3, with no media info registered, is expected to make the merge
        // fail and end in the error toast.
        Files.write(bad.toPath(), "not audio".getBytes());
        pickMusic(a, bad);
        finish();
        assertEquals("Something went wrong please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAfterShareSavesInsteadOfSharing() throws Exception {
        AARUSOFTWORDS_ShareActivity a = open("one two");
        export(a, R.id.btnShare, R.id.share_mp4);
        // Drains the chooser started by the share, so the null check below sees only what the save
        // starts.
        shadowOf(a).getNextStartedActivity();
        made(".mp4").delete();
        export(a, R.id.btnSaveToFile, R.id.save_to_mp4);
        // After a share, saving must start no chooser. Only the snackbar path to the player
        // follows.
        assertNull(shadowOf(a).getNextStartedActivity());
        view(a, "mp4", made(".mp4"), AARUSOFTWORDS_VideoViewActivity1.class);
    }
}
