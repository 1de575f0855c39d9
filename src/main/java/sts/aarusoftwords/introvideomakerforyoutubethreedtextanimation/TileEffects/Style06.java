/*
 * Prepares a tile with two text fields: init(), called at the end of the constructor, names the
 * animation, makes the view crop to fill, registers the fields and colors every element green.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects.utils.Tile;

public class Style06 extends Tile {

    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Style06(Context context, LottieAnimationView animationView, LinearLayout linearLayout) {
        super(context, animationView, linearLayout);

        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
        // Stays after the assignments because init() calls setScaleType on this class's
        // animationView field, which is null until assigned above and would throw a
        // NullPointerException.
        init();
    }

    public void init() {
        init("Style06.json");

        animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        addTextDelegateField("CONTROLLERS", "CONTROLLERS 2");
        addTextDelegateField("SUBTITLE");

        changePathColor(Color.GREEN, "**");
    }
}
