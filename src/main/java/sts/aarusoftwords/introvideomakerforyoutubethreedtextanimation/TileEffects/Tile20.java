/*
 * Builds a one-text tile: init(), called at the end of the constructor, names the animation,
 * registers one field with a boolean flag and colors every element green.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects.utils.Tile;

public class Tile20 extends Tile {

    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Tile20(Context context, LottieAnimationView animationView, LinearLayout linearLayout) {
        super(context, animationView, linearLayout);

        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
        init();
    }

    public void init() {
        init("tile20.json");
        // The same text-plus-true call form appears in Style09; what the flag changes is decided
        // inside Tile.
        addTextDelegateField("ELEGANT", true);
        // Green is applied through "**" to every element at any depth.
        changePathColor(Color.GREEN, "**");
    }
}
