/*
 * Wraps an inflated circular progress layout holding a progress bar, a percentage text and a
 * cancel button, and exposes calls to show or hide that group, set the progress value and set its
 * text. Every constructor runs init, so the three child fields are filled before any public method
 * can touch them. Progress is written only to the bar's secondary progress track, and clearing
 * sets that track back to 0.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.R;

public class CircularProgressLayout extends RelativeLayout {
    ProgressBar pbExportProgress;
    TextView tvExportProgress;
    ImageButton btnCancelExport;

    public CircularProgressLayout(Context context) {
        super(context);
        init();
    }

    public CircularProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircularProgressLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init()
    {
        // With attachToRoot true the inflated children are added to this layout, so the returned
        // rootView is this layout itself and the lookups search its new children.
        View rootView= LayoutInflater.from(getContext()).inflate(R.layout.aarusoftwords_view_circular_progress,this,true);
        btnCancelExport =rootView.findViewById(R.id.btnCancelExport);
        pbExportProgress=rootView.findViewById(R.id.pbExportProgress);
        tvExportProgress=rootView.findViewById(R.id.tvExportProgress);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    public void showExportProgressControls(boolean show)
    {
        // INVISIBLE rather than GONE keeps the layout's space, so hiding it does not shift
        // neighbouring views; the cancel button is enabled only while shown.
        this.setVisibility(show ? VISIBLE : INVISIBLE);
        btnCancelExport.setEnabled(show);
    }


    public void clearExportProgress()
    {
        pbExportProgress.setSecondaryProgress(0);
    }

    public void updateExportProgressText(String percent)
    {
        tvExportProgress.setText(percent);
         }

    public void setProgress(int progress)
    {
        // The value goes to the secondary track, so its meaning depends on the bar's max set in
        // the layout, e.g. 50 of a max of 100 fills half.
        pbExportProgress.setSecondaryProgress(progress);

    }

}
