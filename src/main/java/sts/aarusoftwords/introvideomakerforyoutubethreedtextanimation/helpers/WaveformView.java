package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.helpers;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.R;

/**
 * Scrollable bar waveform. Its width covers every bar plus padding of half the root view width on
 * each side, so scroll offset 0 puts the reading head on the first bar.
 */
public class WaveformView extends View {

    private Paint paint;
    private double[] bytes = {0};
    private int activeByteColor;
    private int byteWidth;
    private int byteSpacing;
    private int readingHeadWidth;
    private int passiveByteColor;

    private int readingHeadPosition;
    private int songDuration;
    private float selectionTime;
    public interface Listener
    {
        void onWaveformScroll(float selectedTime);

        void onWaveformScrollEnd();
    }
    private ObservableHorizontalScrollView scrollViewContainer;

    public Listener listener;

    /**
     * The WaveformView constructor that accepts a context and set of attributes.
     * @param context The context.
     * @param attrs The attributes
     */
    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * The WaveformView constructor that accepts a context and set of attributes.
     * @param context The context.
     * @param attrs The attributes
     * @param defStyle The default style.
     */
    public WaveformView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * The WaveformView constructor that accepts a context and set of attributes.
     * @param context The context.
     * @param attrs The attributes
     * @param defStyleAttr The default style.
     * @param defStyleRes The default style resource.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WaveformView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Gets the attributes from the resource.
     * @param attrs Attributes from the resource.
     */
    public void init(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.WaveformView,
                0, 0
        );

        paint = new Paint();

        // The finally block recycles the TypedArray even if a setter throws. It must not be read
        // after recycle.
        try {
            this.setByteWidth(a.getDimensionPixelSize(R.styleable.WaveformView_byteWidth, 0));
            this.setReadingHeadWidth(a.getDimensionPixelSize(R.styleable.WaveformView_readingHeadWidth, 0));
            this.setByteSpacing(a.getDimensionPixelSize(R.styleable.WaveformView_byteSpacing, 0));
            this.setPaint(a.getColor(R.styleable.WaveformView_activeByteColor, 0));
            this.setPassiveBytePaint(a.getColor(R.styleable.WaveformView_passiveByteColor, 0));
            readingHeadPosition = getPadding();
        } finally {
            a.recycle();
        }
    }

    /**
     * When the view is called to be measured.
     *
     * @param widthMeasureSpec integer width measure spec.
     * @param heightMeasureSpec integer height measure spec.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is 0 while bytes holds one value or fewer, which includes the initial {0} before
        // setup. Example: byteWidth 4, spacing 2, 100 bytes and root width 1080 give 600 + 1080 =
        // 1680 px. Height is the spec size whatever the spec mode.
        setMeasuredDimension(
                bytes.length > 1 ? ((this.byteWidth + this.byteSpacing) * bytes.length) + (getPadding() * 2) : 0,
                MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * When it is time for the view to draw itself.
     *
     * @param canvas The canvas that it is being drawn onto.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        int height = getHeight();
        paint.setColor(passiveByteColor);
        int currentPosition=getPadding();
        Log.e("---Bytes",bytes.length+"---");
        // The color is never reset inside the loop. Bars before the reading head use the passive
        // color, and every bar from the first one at or past the head uses the active color.
        for (int i = 0; i < bytes.length; i++) {
            if(currentPosition>=readingHeadPosition){
                paint.setColor(activeByteColor);
            }
            // Bars grow up from the bottom edge to 80% of value times height. With height 200 and
            // value 0.5, the top is 200 - 0.4 * 200 = 120.
            canvas.drawRect(currentPosition,  (float)(height - (bytes[i] - bytes[i] * 0.2f) * height), currentPosition + byteWidth, height, paint);
            currentPosition = currentPosition + byteWidth + byteSpacing;
        }

        // Drawn after the bars so the reading head sits on top of them.
        paint.setColor(passiveByteColor);
        canvas.drawRect(readingHeadPosition - (readingHeadWidth / 2), 0, readingHeadPosition + (readingHeadWidth / 2), height, paint);
    }

    public void setup(double[] bytes, int duration,final float selectionTime,ObservableHorizontalScrollView scrollViewContainer)
    {
        Log.e("--->","Wave"+bytes.length);
        this.bytes=bytes;
        this.songDuration=duration;
        this.scrollViewContainer=scrollViewContainer;
        this.selectionTime=selectionTime;

        this.scrollViewContainer.setListener(getScrollListener());
        // The measured width depends on bytes, so layout must run again before the selection can
        // be placed.
        requestLayout();


        // Placing the selection needs the new width. The listener removes itself, so it runs once,
        // on the first layout after setup.
        getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                initWaveformSelectionValue();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    public void initWaveformSelectionValue(){
        // Pixel offset = contentWidth * selectionTime * 1000 / songDuration. Example: 1000 px of
        // content, duration 60000 and selectionTime 15 give 1000 / 4 = 250 px. A selectionTime of
        // 0 gives offset 0.
        int scrollTo=(int)((getWidth()-(getPadding()*2))/(songDuration/(selectionTime*1000)));
        updateReadingHeadPosition(scrollTo);
        scrollViewContainer.scrollTo(scrollTo,0);
    }

    private ObservableHorizontalScrollView.OnScrollListener getScrollListener()
    {
        return new ObservableHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrolled(int l, int t) {
                // listener is called without a null check, so setListener must run before the
                // scroll view reports any scrolling.
                updateReadingHeadPosition(l);
                listener.onWaveformScroll(getSelectedTime());
            }

            @Override
            public void onScrollEnd() {
                listener.onWaveformScrollEnd();
            }
        };
    }

    /**
     * Duration scaled by head offset over content width. Example: 1000 px of content, head 250 px
     * in, duration 60000 give 60000 / 4 = 15000.
     */
    public float getSelectedTime()
    {
        return songDuration/getWaveformSelectedRatio();
    }

    public float getWaveformSelectedRatio()
    {
        float allWaveformWidth=getWidth()-(getPadding()*2);
        float selectedWaveformWidth=getReadingHeadPosition()-getPadding();
        // With the head at the start the ratio is infinite, so the selected time is 0.
        return selectedWaveformWidth>0?allWaveformWidth/selectedWaveformWidth:Float.POSITIVE_INFINITY;
    }

    private int getPadding()
    {
        return getRootView().getWidth()/2;
    }


    public void updateReadingHeadPosition(int pos)
    {
        // Keeps the head one padding to the right of the scroll position, so content scrolls under
        // it.
        readingHeadPosition=getPadding()+pos;
        this.invalidate();
    }

    /**
     * Setter for the byte width.
     * @param byteWidth The desired byte width
     */
    public void setByteWidth(int byteWidth) {
        this.byteWidth = byteWidth;
        this.invalidate();
    }

    public void setByteSpacing(int byteSpacing)
    {
        this.byteSpacing=byteSpacing;
        this.invalidate();
    }

    /**
     * Setter for the color scheme.
     * @param paint The desired color scheme.
     */
    public void setPaint(int paint) {
        this.activeByteColor = paint;
        this.invalidate();
    }

    public void setPassiveBytePaint(int passiveBytePaint)
    {
        this.passiveByteColor=passiveBytePaint;
        this.invalidate();
    }

    public void setReadingHeadWidth(int width)
    {
        this.readingHeadWidth=width;
        this.invalidate();
    }

    /**
     * Getter for the reading head position.
     * @return The reading head position
     */
    public int getReadingHeadPosition()
    {
        return readingHeadPosition;
    }

    public void setListener(Listener listener)
    {
        this.listener=listener;
    }

}
