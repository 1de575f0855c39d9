/*
 * A Robolectric test that checks the settings dialog against stored export preferences. It seeds
 * an insta aspect ratio and a quality of 1350, opens the dialog on a bare host activity, checks
 * that the saved choices come up selected, and checks that choosing 1080p stores a quality of
 * 1920.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.dialogs.SettingsDialogFragment;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.helpers.ExportPreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    /**
     * The host implements the dialog's listener so the fragment has a host of that type. The
     * dismiss callback is empty because the test checks only views and stored values.
     */
    public static class Host extends FragmentActivity implements SettingsDialogFragment.SettingsDialogListener {
        @Override
        public void onSettingsDialogDismissed(SettingsDialogFragment dialog) {
        }
    }

    @Test
    public void savedInstaRatioIsShownAndEachQualityCanBePicked() {
        Context app = RuntimeEnvironment.getApplication();
        // Earlier values are cleared first. The raw keys are then written with commit, which is
        // synchronous, so they are stored before the dialog is created.
        new ExportPreferencesHelper(app).clear();
        app.getSharedPreferences(ExportPreferencesHelper.PREFERENCE_KEY, Context.MODE_PRIVATE).edit()
                .putString(ExportPreferencesHelper.ASPECT_RATIO_KEY, "insta")
                .putInt(ExportPreferencesHelper.QUALITY_KEY, 1350).commit();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        new SettingsDialogFragment().show(host.getSupportFragmentManager(), "settings");
        // Idling the main looper runs the pending fragment transaction, so the dialog is actually
        // shown before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertTrue(((RadioButton) dialog.findViewById(R.id.rbInsta)).isChecked());
        RadioButton vertical = dialog.findViewById(R.id.rb720p);
        // With the insta ratio saved at 1350, the rb720p button is expected to be the checked one
        // and to carry the vertical label.
        assertTrue(vertical.isChecked());
        assertEquals(app.getString(R.string.vertical), vertical.getText().toString());
        dialog.findViewById(R.id.rb1080p).performClick();
        // The value is read through a fresh helper, so the check goes to the stored preference and
        // not to any state held by the dialog.
        assertEquals(1920, new ExportPreferencesHelper(app).getQuality());
    }
}
