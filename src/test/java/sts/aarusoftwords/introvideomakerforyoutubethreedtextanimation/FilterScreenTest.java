/*
 * Robolectric test of the filter screen. A 320x240 test picture is made and passed by its path,
 * and filters are applied by clicking items in the filter list. tap returns the bitmap the main
 * ImageView then shows. Done must end the screen with RESULT_OK and write the shown picture back
 * over the input file.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterScreenTest {

    private AARUSOFTWORDS_FilterActivity activity;

    private Bitmap tap(int filter) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition returns null for items not laid out, so only filters on
        // screen can be tapped.
        recycler.findViewHolderForAdapterPosition(filter).itemView.findViewById(R.id.particle_icon).performClick();
        // Idling lets any posted filter work finish before the picture is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getBitmap();
    }

    @Test
    public void filtersShowAndDoneSavesTheShownPicture() throws Exception {
        File picture = TestMedia.make(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png"),
                "-f", "lavfi", "-i", "testsrc=size=320x240", "-frames:v", "1");
        Bitmap original = BitmapFactory.decodeFile(picture.getPath());
        activity = Robolectric.buildActivity(AARUSOFTWORDS_FilterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AARUSOFTWORDS_FilterActivity.class)
                        .putExtra("path", picture.getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap grey = tap(0);
        assertFalse(grey.sameAs(original));
        Bitmap inverted = tap(2);
        assertFalse(inverted.sameAs(original));
        assertFalse(inverted.sameAs(grey));
        // Tapping 0 again gives the same picture as before, so each filter starts from the
        // original rather than the last result.
        assertTrue(tap(0).sameAs(grey));

        activity.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Read back from the input path, which Done overwrote.
        Bitmap saved = BitmapFactory.decodeFile(picture.getPath());
        assertNotNull(saved);
        // The centre pixel must be fully opaque.
        assertEquals(255, Color.alpha(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
        // Every pixel must have equal red, green and blue, so the file holds the grey picture of
        // the last tap, not the inverted one.
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) {
                int p = saved.getPixel(x, y);
                assertTrue(Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p));
            }
        }
    }
}
