/*
 * Sets up a two-line typography tile: init(), called from the constructor once its fields are set,
 * names the animation, crops it to fill the view, registers two text fields and colors everything
 * green.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.TileEffects.utils.Tile;

public class Style09 extends Tile {

    private Context context;
    private LottieAnimationView animationView;
    private LinearLayout linearLayout;

    public Style09(Context context, LottieAnimationView animationView, LinearLayout linearLayout) {
        super(context, animationView, linearLayout);

        this.context = context;
        this.animationView = animationView;
        this.linearLayout = linearLayout;
        init();
    }

    public void init() {
        init("Style09.json");

        animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        addTextDelegateField("TYPOGRAPHY");
        // Only this field passes a boolean flag alongside its text; what the flag changes is
        // decided inside Tile.
        addTextDelegateField("ELEGANT", true);

        // A single "**" path applies green to every matching element of the
        // animation.
        changePathColor(Color.GREEN, "**");
    }
}
