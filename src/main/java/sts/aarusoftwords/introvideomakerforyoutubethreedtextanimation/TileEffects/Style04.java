/*
 * Builds the "THANK YOU" tile: the constructor copies its arguments into fields and then calls
 * init(), which names the animation, registers one text field and colors two branches green and
 * white.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.TextDelegate;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects.utils.Tile;

public class Style04 extends Tile {

    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Style04(Context context, LottieAnimationView animationView, LinearLayout linearLayout) {
        super(context, animationView, linearLayout);

        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
        // init() runs only after the three fields are assigned, so anything it reads from them,
        // such as animationView, is already set.
        init();
    }

    public void init() {
        init("Style04.json");

        new TextDelegate(animationView);

        addTextDelegateField("THANK YOU");

        // Two branches get different colors. Green goes under "pur" and white under
        // "whi", each with "**" for everything nested.
        changePathColor(Color.GREEN, "pur", "**");
        changePathColor(Color.WHITE, "whi", "**");
    }
}
