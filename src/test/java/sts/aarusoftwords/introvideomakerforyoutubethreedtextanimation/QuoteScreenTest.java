/*
 * Tests the middle screen, where a quote from a pager fills a text editor and can be sent on with
 * a picture. Every test grants four permissions and clears FileProvider's root cache, then reaches
 * the screen through a choice button so its "status" extra is the real one. The picture path goes
 * from a gallery chooser or a camera capture to uCrop, whose aspect ratio depends on status, then
 * to the filter screen with the file path, and finally to the share screen with image path, text
 * and status. Further tests cover denied permissions, the toolbelt layout, the squared layout, the
 * link bar, error toasts and the app deleting its temp folder at start.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.model.AspectRatio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.layout.SquaredFrameLayout;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.layout.ToolbeltLayout;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QuoteScreenTest {
    /**
     * All four must be granted for the toolbelt to work; one test denies each in turn.
     */
    static final String[] PERMS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA, RECORD_AUDIO};

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // FileProvider keeps the roots it first saw, and each test has its own storage folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /**
     * Clicks the landscape or portrait button on a real choice screen and starts the middle screen
     * from the intent it recorded. The controller is returned so a test can recreate the activity.
     */
    private ActivityController<AARUSOFTWORDS_MiddleActivity> startController(boolean status) {
        Activity choice = Robolectric.buildActivity(AARUSOFTWORDS_ChoiceActivity.class).setup().get();
        choice.findViewById(status ? R.id.btnLandscape : R.id.btnPortrait).performClick();
        return Robolectric.buildActivity(AARUSOFTWORDS_MiddleActivity.class, shadowOf(choice).getNextStartedActivity()).setup();
    }

    private AARUSOFTWORDS_MiddleActivity start(boolean status) {
        return startController(status).get();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the ids in order and idles the main looper so posted work runs. It returns the oldest
     * unclaimed started intent, or null if none was started.
     */
    private Intent click(Activity a, int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void randomQuoteFillsEditorAndBackNextMoveIt() {
        Activity a = start(true);
        String[] quotes = a.getResources().getStringArray(R.array.quotes);
        ViewPager pager = a.findViewById(R.id.viewPager);
        // The editor holds the quote at the pager's current item, and tvStatusText shows that
        // text's length.
        assertEquals(quotes[pager.getCurrentItem()], text(a, R.id.etLegendText));
        assertEquals(String.valueOf(text(a, R.id.etLegendText).length()), text(a, R.id.tvStatusText));
        // Pressing back quotes.length times reaches item 0 from any start, because back stops at
        // the first item.
        for (int i = 0; i < quotes.length; i++) click(a, R.id.back);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(quotes[0], text(a, R.id.etLegendText));
        for (int i = 1; i <= quotes.length; i++) {
            click(a, R.id.next);
            // next stops at the last item; with 10 quotes, the tenth press stays on index 9.
            int at = Math.min(i, quotes.length - 1);
            assertEquals(at, pager.getCurrentItem());
            assertEquals(quotes[at], text(a, R.id.etLegendText));
            assertEquals(String.valueOf(quotes[at].length()), text(a, R.id.tvStatusText));
        }
    }

    @Test
    public void anyDeniedPermissionKeepsToolbeltDead() {
        for (String denied : PERMS) {
            // Re-granting all permissions first means only the one denied permission is missing in
            // each round.
            grant();
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(denied);
            Activity a = start(true);
            assertEquals("Denied:\n[" + denied + "]", ShadowToast.getTextOfLatestToast());
            assertEquals("", text(a, R.id.etLegendText));
            // Toggle, pick, capture and toggle again must start nothing while a permission is
            // denied.
            assertNull(click(a, R.id.btnFabToggleToolbelt, R.id.btnFabPickMedia, R.id.btnFabCapturePhoto, R.id.btnFabToggleToolbelt));
        }
    }

    @Test
    public void galleryPictureGoesThroughCropAndFilterToShare() throws Exception {
        AARUSOFTWORDS_MiddleActivity a = start(true);
        ShadowActivity sa = shadowOf(a);
        Intent chooser = click(a, R.id.btnFabToggleToolbelt, R.id.btnFabPickMedia);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // A picked image starts uCrop with that uri as input. In landscape the first aspect option
        // is 16:9 and is selected by default, and no fixed ratio is set, so the ratio stays
        // selectable.
        sa.receiveResult(chooser, RESULT_OK, new Intent().setData(picked));
        Intent crop = sa.getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        ArrayList<AspectRatio> ratios = crop.getParcelableArrayListExtra(UCrop.Options.EXTRA_ASPECT_RATIO_OPTIONS);
        assertEquals(16f, ratios.get(0).getAspectRatioX(), 0);
        assertEquals(9f, ratios.get(0).getAspectRatioY(), 0);
        assertEquals(0, crop.getIntExtra(UCrop.Options.EXTRA_ASPECT_RATIO_SELECTED_BY_DEFAULT, -1));
        assertFalse(crop.hasExtra(UCrop.EXTRA_ASPECT_RATIO_X));
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        File cropped = new File(out.getPath());
        // The crop output must point into the app's cache directory.
        assertEquals(a.getCacheDir(), cropped.getParentFile());

        // A real 160x90 image is written where uCrop would save its result, so later steps find an
        // actual file.
        TestMedia.make(cropped, "-f", "lavfi", "-i", "testsrc=size=160x90", "-frames:v", "1");
        sa.receiveResult(crop, RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        Intent filter = sa.getNextStartedActivity();
        assertEquals(AARUSOFTWORDS_FilterActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals(cropped.getPath(), filter.getStringExtra("path"));

        // A successful filter result with no data opens the share screen with the cropped path,
        // the editor's text and status true.
        sa.receiveResult(filter, RESULT_OK, null);
        Intent share = sa.getNextStartedActivity();
        assertEquals(AARUSOFTWORDS_ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(cropped.getPath(), share.getStringExtra("imagePath"));
        assertEquals(text(a, R.id.etLegendText), share.getStringExtra("text"));
        assertTrue(share.getBooleanExtra("status", false));

        // After the picture is deleted, starting again shares without an imagePath.
        a.onDeleteMediaAction();
        a.onStartAction();
        assertFalse(sa.getNextStartedActivity().hasExtra("imagePath"));
    }

    @Test
    public void cameraPictureIsScannedAndCroppedPortrait() throws Exception {
        // The public Pictures folder is moved into the test's storage, so the captured photo's
        // file lies where FileProvider can map it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        AARUSOFTWORDS_MiddleActivity a = start(false);
        ShadowActivity sa = shadowOf(a);
        Intent capture = click(a, R.id.btnFabToggleToolbelt, R.id.btnFabCapturePhoto);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(a.getPackageName() + ".provider", photo.getAuthority());

        File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photo.getLastPathSegment());
        // The photo's file name is JPEG_ followed by 8 digits, an underscore and 6 digits; its
        // provider uri must map back to that file.
        assertTrue(shot.getName().matches("JPEG_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(photo, FileProvider.getUriForFile(a, photo.getAuthority(), shot));
        // A camera result with no data must broadcast a media scan of the file and then start
        // uCrop. In portrait uCrop gets the photo uri and a fixed 9:16 ratio.
        sa.receiveResult(capture, RESULT_OK, null);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(shot), scan.getData());
        Intent crop = sa.getNextStartedActivity();
        assertEquals(photo, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(9f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(16f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);

        File cropped = TestMedia.make(new File(a.getCacheDir(), "crop.jpg"), "-f", "lavfi", "-i", "testsrc=size=160x90", "-frames:v", "1");
        // The crop output arrives as a provider uri, and the filter screen must receive the plain
        // file path it resolves to.
        sa.receiveResult(crop, RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, FileProvider.getUriForFile(a, photo.getAuthority(), cropped)));
        assertEquals(cropped.getPath(), sa.getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void capturedPictureIsCroppedAfterTheScreenIsRecreated() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ActivityController<AARUSOFTWORDS_MiddleActivity> controller = startController(false);
        click(controller.get(), R.id.btnFabToggleToolbelt, R.id.btnFabCapturePhoto);
        ShadowActivity.IntentForResult capture = shadowOf(controller.get()).getNextStartedActivityForResult();
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // The result goes to the new instance, so the photo uri from before recreation must still
        // be known for the crop to use it.
        AARUSOFTWORDS_MiddleActivity again = controller.recreate().get();
        again.onActivityResult(capture.requestCode, RESULT_OK, null);
        assertEquals(photo, shadowOf(again).getNextStartedActivity().getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    @Test
    public void toolbeltOpenedWithoutAnimationShowsBothButtons() {
        Activity a = start(true);
        ToolbeltLayout belt = a.findViewById(R.id.lMediaToolbelt);
        // Opening without animation must leave both buttons visible, fully opaque and mirrored:
        // pick shifted right, capture by the same amount left.
        belt.openToolbelt(false);
        View pick = a.findViewById(R.id.btnFabPickMedia), capture = a.findViewById(R.id.btnFabCapturePhoto);
        for (View button : new View[]{pick, capture}) {
            assertEquals(View.VISIBLE, button.getVisibility());
            assertEquals(1f, button.getAlpha(), 0);
        }
        assertTrue(pick.getTranslationX() > 0);
        assertEquals(-pick.getTranslationX(), capture.getTranslationX(), 0);
        assertTrue(belt.isOpened());
    }

    @Test
    public void squareTakesTheSizeOfItsBoundSide() {
        SquaredFrameLayout square = start(true).findViewById(R.id.lLegendSquare);
        // Whichever side is EXACTLY specified sets both sides: an exact width of 300 gives
        // 300x300, and an exact height of 200 gives 200x200.
        square.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, square.getMeasuredWidth());
        assertEquals(300, square.getMeasuredHeight());
        square.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        assertEquals(200, square.getMeasuredWidth());
        assertEquals(200, square.getMeasuredHeight());
    }

    @Test
    public void secondToggleTapSharesTheTextWithoutPicture() {
        Activity a = start(false);
        ((TextView) a.findViewById(R.id.etLegendText)).setText("My own intro");
        // The first toggle tap opens the toolbelt; the second shares the typed text alone, with
        // status false for portrait.
        Intent share = click(a, R.id.btnFabToggleToolbelt, R.id.btnFabToggleToolbelt);
        assertEquals(AARUSOFTWORDS_ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("My own intro", share.getStringExtra("text"));
        assertFalse(share.hasExtra("imagePath"));
        assertFalse(share.getBooleanExtra("status", true));
    }

    @Test
    public void backOpensChoiceAndLinksOpenPages() {
        Activity a = start(true);
        ViewGroup bar = (ViewGroup) a.findViewById(R.id.backbtn).getParent();
        String[] hosts = {"play.google.com", "instagram.com", "twitter.com"};
        for (int i = 0; i < hosts.length; i++) {
            // The link bar's children after index 0 open VIEW intents whose hosts must match the
            // list in order.
            bar.getChildAt(i + 1).performClick();
            Intent view = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(hosts[i], view.getData().getHost());
        }
        // Back must start the choice screen and finish this one.
        Intent back = click(a, R.id.backbtn);
        assertEquals(AARUSOFTWORDS_ChoiceActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedPickOrCropShowsTheError() {
        AARUSOFTWORDS_MiddleActivity a = start(true);
        String error = a.getString(R.string.error_background_pick);
        Intent chooser = click(a, R.id.btnFabToggleToolbelt, R.id.btnFabPickMedia);
        // A cancelled pick must show nothing. An OK result without data, a crop OK without an
        // output uri and a crop RESULT_ERROR each show the error toast, three toasts in all, and
        // none of them starts an activity.
        shadowOf(a).receiveResult(chooser, RESULT_CANCELED, null);
        assertNull(ShadowToast.getLatestToast());
        shadowOf(a).receiveResult(chooser, RESULT_OK, new Intent());
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        a.onActivityResult(UCrop.REQUEST_CROP, RESULT_OK, new Intent());
        a.onActivityResult(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new Throwable()));
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void appStartDeletesTheTempFolder() throws Exception {
        // A nested file under temp shows that the removal reaches into subfolders. onCreate may
        // finish it later, so the test polls up to 100 times at 50 ms.
        File temp = new File(AARUSOFTWORDS_LegendConfig.EXTERNAL_DIRECTORY_PATH, "temp");
        new File(temp, "old").mkdirs();
        assertTrue(new File(temp, "old/part.mp4").createNewFile());
        new AARUSOFTWORDS_MyApplication().onCreate();
        for (int i = 0; i < 100 && temp.exists(); i++) Thread.sleep(50);
        assertFalse(temp.exists());
    }
}
