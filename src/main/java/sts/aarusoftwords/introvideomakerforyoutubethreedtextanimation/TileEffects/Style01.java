/*
 * Sets up one animated title tile: the no-argument init(), run from the constructor, passes the
 * animation name to the inherited init(String), registers two text fields, then colors everything
 * green.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects.utils.Tile;

public class Style01 extends Tile {

    private static final String TAG = "Style01";

    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Style01(Context context, LottieAnimationView animationView, LinearLayout linearLayout) {
        super(context, animationView, linearLayout);

        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
        init();
    }

    public void init() {
        // Passing one String selects the inherited init(String) overload, so this line does not
        // recurse into init().
        init("Style01.json");

        addTextDelegateField("ANIMATED", "ANIMATED", "**");
        addTextDelegateField("TITLES", "TITLES", "**");

        // "**" in a Lottie key path matches every level below it.
        changePathColor(Color.GREEN, "**");
    }
}
