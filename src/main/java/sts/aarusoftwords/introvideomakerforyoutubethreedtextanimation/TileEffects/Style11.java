/*
 * Prepares a single-title tile: init(), run from the constructor, names the animation, registers
 * one text field, applies a font and colors everything green.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects.utils.Tile;

public class Style11 extends Tile {

    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Style11(Context context, LottieAnimationView animationView, LinearLayout linearLayout) {
        super(context, animationView, linearLayout);

        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
        init();
    }

    public void init() {
        init("Style11.json");

        addTextDelegateField("YOUR TITLE", "**");

        // The font is given by file name with its .ttf extension, and is applied after the text
        // field is registered.
        changeFont("Montserrat-Black.ttf");

        // "**" matches every nested element, so the whole animation takes green.
        changePathColor(Color.GREEN, "**");
    }
}
