/*
 * Builds a three-line tile: the constructor stores its arguments and calls init(), which names the
 * animation, crops it to fill the view, registers three single-string text fields and colors both
 * shape layers red.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects.utils.Tile;

public class Style10 extends Tile {

    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Style10(Context context, LottieAnimationView animationView, LinearLayout linearLayout) {
        super(context, animationView, linearLayout);

        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
        init();
    }

    public void init() {
        init("Style10.json");

        // Uses this class's animationView field, so init() must not run before the constructor
        // assigns it.
        animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        addTextDelegateField("TRENDY");
        addTextDelegateField("TYPOGRAPHY");
        addTextDelegateField("PACK");

        // Both shape layers get the same red.
        changePathColor(Color.RED, "Shape Layer 1", "**");
        changePathColor(Color.RED, "Shape Layer 2", "**");
    }
}
