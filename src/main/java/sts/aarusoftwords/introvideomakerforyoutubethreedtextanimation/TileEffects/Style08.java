/*
 * Configures a title-and-subtitle tile: the constructor stores its arguments and calls init(),
 * which names the animation, crops it to fill the view, registers two text fields and gives its
 * two shape layers different colors.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects.utils.Tile;

public class Style08 extends Tile {

    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Style08(Context context, LottieAnimationView animationView, LinearLayout linearLayout) {
        super(context, animationView, linearLayout);

        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
        init();
    }

    public void init() {
        init("Style08.json");

        // CENTER_CROP scales the animation to fill the view on both axes, keeping its aspect ratio
        // and cutting off whatever overflows.
        animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        addTextDelegateField("YOUR TITLE");
        addTextDelegateField("SUBTITLE");

        // White goes to everything under "Shape Layer 1" and green to everything under
        // "Shape Layer 2". Each name must match the layer path as written.
        changePathColor(Color.WHITE, "Shape Layer 1", "**");
        changePathColor(Color.GREEN, "Shape Layer 2", "**");
    }
}
