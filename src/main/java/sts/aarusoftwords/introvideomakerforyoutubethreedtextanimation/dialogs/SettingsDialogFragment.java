/*
 * Shows a dialog for choosing the export aspect ratio and quality, both stored through
 * ExportPreferencesHelper. onCreateDialog inflates the layout and calls setupChoices, which checks
 * the buttons matching the saved values before it starts listening for changes. Each later change
 * is written to the preferences at once, so the OK image only dismisses the dialog. On dismissal,
 * the host activity captured in onAttach is told, and it can then read the selected values and
 * didChangeAspectRatio.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.R;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.helpers.ExportPreferencesHelper;

public class SettingsDialogFragment extends DialogFragment implements RadioGroup.OnCheckedChangeListener {

    RadioButton rb1080p, rb512p, rb720p, rbInsta, rbLarge, rbSquare;
    RadioGroup rgAspectRatio, rgQuality;
    TextView tvVideoExportOnly;
    ExportPreferencesHelper exportPreferencesHelper;
    SettingsDialogListener listener;

    /**
     * Holds the aspect ratio loaded when the dialog opened, which didChangeAspectRatio compares
     * against the latest choice.
     */
    private String savedAspectRatio;
    String currentAspectRatio = null, selectedAspectRatio;
    int selectedQuality;
    private int savedQuality;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        exportPreferencesHelper = new ExportPreferencesHelper(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View parentView = inflater.inflate(R.layout.aarusoftwords_dialog_settings, null);

        rb1080p = parentView.findViewById(R.id.rb1080p);
        rb512p = parentView.findViewById(R.id.rb512p);
        rb720p = parentView.findViewById(R.id.rb720p);

        rbInsta = parentView.findViewById(R.id.rbInsta);
        rbLarge = parentView.findViewById(R.id.rbLarge);
        rbSquare = parentView.findViewById(R.id.rbSquare);

        rgAspectRatio = parentView.findViewById(R.id.rgAspectRatio);
        rgQuality = parentView.findViewById(R.id.rgExportQuality);
        tvVideoExportOnly = parentView.findViewById(R.id.tvVideoExportOnly);
        setupChoices();
        ImageView ok = parentView.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsDialogFragment.this.dismiss();
            }
        });
        return buildSettingsDialog(getActivity(), parentView);
    }

    private void setupChoices() {

        // Both fields start from the stored value, so getSelectedAspectRatio returns it even when
        // the user changes nothing.
        savedAspectRatio = selectedAspectRatio = exportPreferencesHelper.getAspectRatio();
        // The saved ratio, matched against each ratio button's tag, picks the checked button, the
        // quality labels and the quality each button stores; square is also shown when none is
        // saved.
        if (rbLarge.getTag().equals(savedAspectRatio)) {
            rbLarge.setChecked(true);
            rb512p.setText(getString(R.string.export_512_1));
            rb720p.setText(getString(R.string.export_720_1));
            rb1080p.setText(getString(R.string.export_1080_1));
            // Quality tags are Integers that onCheckedChanged reads back, and the Large and Square
            // choices share 512, 720 and 1080.
            rb512p.setTag(512);
            rb720p.setTag(720);
            rb1080p.setTag(1080);
        } else if (rbInsta.getTag().equals(savedAspectRatio)) {
            rbInsta.setChecked(true);
            rb512p.setText(getString(R.string.horizontal));
            rb720p.setText(getString(R.string.vertical));
            rb1080p.setText(getString(R.string.stories));
            // The Insta choice stores 566, 1350 and 1920 instead, and the saved-quality check
            // below also recognises these values.
            rb512p.setTag(566);
            rb720p.setTag(1350);
            rb1080p.setTag(1920);
        } else {
            rbSquare.setChecked(true);
            rb512p.setText(getString(R.string.export_512));
            rb720p.setText(getString(R.string.export_720));
            rb1080p.setText(getString(R.string.export_1080));
            rb512p.setTag(512);
            rb720p.setTag(720);
            rb1080p.setTag(1080);
        }
        currentAspectRatio = savedAspectRatio;


        savedQuality = selectedQuality = exportPreferencesHelper.getQuality();
        // Each button matches one value from either tag set, so a saved 1350 checks the middle
        // button, and any other value leaves no quality button checked.
        if (savedQuality == 512 || savedQuality == 566) {
            rb512p.setChecked(true);
        } else if (savedQuality == 720 || savedQuality == 1350) {
            rb720p.setChecked(true);
        } else if (savedQuality == 1080 || savedQuality == 1920) {
            rb1080p.setChecked(true);
        }
        manageVideoExportOnlyVisibility(savedQuality);

        // Listeners attach only after the saved state is checked, so restoring that state does not
        // call onCheckedChanged and write the same values back.
        rgAspectRatio.setOnCheckedChangeListener(this);
        rgQuality.setOnCheckedChangeListener(this);
    }

    private AlertDialog buildSettingsDialog(Activity activity, View parentView) {
        // show() creates and displays the dialog before it is returned to the fragment.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MaterialDialogSheet);
        builder.setView(parentView);
        return builder.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // One listener serves both groups, so the group's id decides which preference is updated.
        int id = radioGroup.getId();
        if (id == R.id.rgExportQuality) {
            // The tag comes from setupChoices, so the Insta middle button gives 1350, which is
            // saved straight away.
            selectedQuality = (Integer) radioGroup.findViewById(checkedId).getTag();
            exportPreferencesHelper.setQuality(selectedQuality);
            manageVideoExportOnlyVisibility(selectedQuality);
        } else if (id == R.id.rgAspectRatio) {
            currentAspectRatio = (String) radioGroup.findViewById(checkedId).getTag();
            selectedAspectRatio = currentAspectRatio;
            exportPreferencesHelper.setAspectRatio(selectedAspectRatio);
        }
    }

    private void manageVideoExportOnlyVisibility(int quality) {
        // Values above 512 show the notice, so 566 shows it while 512 hides it, and INVISIBLE
        // keeps the space the view takes in the layout.
        boolean isForVideoOnly = quality > 512;
        tvVideoExportOnly.setVisibility(isForVideoOnly ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The host is notified before the base class handles the dismissal.
        listener.onSettingsDialogDismissed(this);
        super.onDismiss(dialog);
    }

    public String getSelectedAspectRatio() {
        return selectedAspectRatio;
    }

    public int getSelectedQuality() {
        return selectedQuality;
    }

    public boolean didChangeAspectRatio() {
        // Returns true only when the latest choice differs from the value loaded at open, so
        // picking another ratio and then the original one gives false.
        return !savedAspectRatio.equals(selectedAspectRatio);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement SettingsDialogListener, or attaching fails with a
            // ClassCastException that names the activity.
            listener = (SettingsDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SettingsDialogListener");
        }
    }

    public interface SettingsDialogListener {
        void onSettingsDialogDismissed(SettingsDialogFragment dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
