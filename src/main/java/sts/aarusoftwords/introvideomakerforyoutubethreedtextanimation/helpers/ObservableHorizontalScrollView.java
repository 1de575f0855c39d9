package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ObservableHorizontalScrollView extends HorizontalScrollView {

    private OnScrollListener listener;

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public void clearListener(){
        this.listener = null;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrolled(l, t);
        }
        // Fires on a step of at most 2 px, at the right edge (the range less the visible extent),
        // or at the left edge. For example, moving from 100 to 102 counts, so this can fire
        // repeatedly during a slow drag.
        if (listener != null &&
                (Math.abs(l - oldl) <= 2 || l >= computeHorizontalScrollRange() - computeHorizontalScrollExtent() || l == 0)) {
            listener.onScrollEnd();
        }
    }

    public interface OnScrollListener {
        void onScrolled(int x, int y);

        void onScrollEnd();
    }

}
