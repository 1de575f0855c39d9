/*
 * Shows a GIF read from a file path; only the layout-inflation constructor exists, so the view is
 * built from XML.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Plays a GIF file, decoded and animated by Glide.
 */
public class PlayGifView extends ImageView {

    public PlayGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overloads ImageView's int version; Glide loads the file asynchronously.
     */
    public void setImageResource(String path) {
        Glide.with(getContext()).asGif().load(new File(path)).into(this);
    }
}
