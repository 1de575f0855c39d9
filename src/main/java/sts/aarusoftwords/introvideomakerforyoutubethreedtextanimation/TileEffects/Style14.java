/*
 * Configures a two-text tile: init(), called from the constructor, names the animation, registers
 * two fields whose defaults come from upper-casing lowercase literals, and colors everything
 * green.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import java.util.Locale;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects.utils.Tile;

public class Style14 extends Tile {

    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Style14(Context context, LottieAnimationView animationView, LinearLayout linearLayout) {
        super(context, animationView, linearLayout);

        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
        init();
    }

    public void init() {
        init("Style14.json");

        // Locale.ROOT keeps the default labels the same under every device locale, Turkish too.
        addTextDelegateField("motioncan".toUpperCase(Locale.ROOT), "Text A", "**");
        // Same pattern as the line above: "production" becomes "PRODUCTION" and pairs with "Text
        // B", while the first field pairs "MOTIONCAN" with "Text A".
        addTextDelegateField("production".toUpperCase(Locale.ROOT), "Text B", "**");

        changePathColor(Color.GREEN, "**");
    }
}
