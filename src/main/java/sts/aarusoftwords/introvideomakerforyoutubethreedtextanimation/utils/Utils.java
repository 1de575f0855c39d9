/*
 * Shared interpolators, the colour presets and one piece of static screen state used across the
 * app.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils;

import android.graphics.Color;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import java.util.ArrayList;
import java.util.Arrays;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.models.ColorModel;

public class Utils {
    /**
     * Shared instances; each interpolator's output depends only on its input, so many animations
     * can use the same one.
     */
    public static final Interpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator();
    public static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    /**
     * Front (text) and background colour pairs offered by the share screen's colour picker.
     */
    public static final ArrayList<ColorModel> COLORS = new ArrayList<>(Arrays.asList(
            new ColorModel("Classic", Color.WHITE, Color.BLACK),
            new ColorModel("Sunset", Color.YELLOW, Color.RED),
            new ColorModel("Ocean", Color.WHITE, Color.BLUE),
            new ColorModel("Mint", Color.BLACK, Color.GREEN),
            new ColorModel("Rose", Color.WHITE, Color.MAGENTA)));

    /**
     * Position of the creation last opened from the grid.
     */
    public static int lastOpenedPosition;
}
