package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects;

import android.content.Context;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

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

        // toUpperCase() with no argument follows the device's default locale. Under a Turkish
        // locale, the "i" in "motioncan" becomes a dotted capital İ.
        addTextDelegateField("motioncan".toUpperCase(), "Text A", "**");
        addTextDelegateField("production".toUpperCase(), "Text B", "**");

        changePathColor(0xff00ff00, "**");
    }
}
