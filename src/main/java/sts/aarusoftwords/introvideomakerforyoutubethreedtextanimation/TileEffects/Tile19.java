/*
 * Sets up a one-text tile: the constructor stores its arguments and calls init(), which names the
 * animation, registers a single field and colors every element green.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects.utils.Tile;

public class Tile19 extends Tile {
    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Tile19(Context context, LottieAnimationView animationView, LinearLayout linearLayout) {
        super(context, animationView, linearLayout);
        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
        init();
    }

    public void init() {
        // Unlike the StyleNN.json names elsewhere, this name is lowercase and starts with "tile";
        // it is passed on as written, with no case change.
        init("tile19.json");
        this.addTextDelegateField("CLEAN DESIGN", "Text A", "**");
        this.changePathColor(Color.GREEN, "**");
    }
}
