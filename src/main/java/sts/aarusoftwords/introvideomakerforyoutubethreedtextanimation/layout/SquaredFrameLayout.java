package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * This layout can be used if you want that your view will keep a ratio between it's width and it's height.
 * It uses the smallest between the suggested width and height to determine the size.
 * If you are new to android you should know a view can make a suggestion about it's own size, but the parent
 * can decide to give the view more or less space then the view suggested, that is why we take the smallest size.
 */

public class SquaredFrameLayout extends FrameLayout {
    /**
     * Width divided by height. 1 keeps the view square.
     */
    private double ratio = 1;



    public SquaredFrameLayout(Context context) {
        super(context);
    }

    public SquaredFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquaredFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquaredFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Change the width:height ratio of this view.
     * @param width Desired width.
     * @param height Desired height.
     */
    public void setRatio(double width, double height) {
        // height must be non-zero. 16 and 9 give about 1.78.
        this.ratio = width / height;
    }

    /**
     * This view will use the dimension values from the smallest suggested dimension.
     * @param widthMeasureSpec Suggested width for the view.
     * @param heightMeasureSpec Suggested height for the view.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED)
        {
            // Height is unconstrained: derive it from the width size.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / ratio), MeasureSpec.EXACTLY));
        }

        else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
        {
            // Width is unconstrained: derive it from the height size.
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec) * ratio), MeasureSpec.EXACTLY), heightMeasureSpec);
        }

        else
        {
            int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
            int originalHeight = MeasureSpec.getSize(heightMeasureSpec);

            // The height the full width would need at this ratio.
            int calculatedHeight = (int) (originalWidth * (1 / ratio));

            // Fits the largest box of this ratio inside both sizes. At 16:9 in 1080x1000, 607 <=
            // 1000 gives 1080x607. In 1080x500, 607 > 500 gives width 888 and height 500.
            if (calculatedHeight > originalHeight) {
                originalWidth = (int) (originalHeight * ratio);
            } else {
                originalHeight = calculatedHeight;
            }

            // Both sizes are EXACTLY, so children are measured against the fitted box instead of
            // the parent's offer.
            super.onMeasure(MeasureSpec.makeMeasureSpec(originalWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(originalHeight, MeasureSpec.EXACTLY));
        }
    }


}
