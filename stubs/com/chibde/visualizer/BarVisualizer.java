// Stand-in for the unserved library com.chibde:audiovisualizer: draws bars from an audio session's waveform.
package com.chibde.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

public class BarVisualizer extends View {

    private final Paint paint = new Paint();
    private float density = 50;
    private byte[] bytes;
    private Visualizer visualizer;

    public BarVisualizer(Context context) {
        this(context, null);
    }

    public BarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLUE);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public void setPlayer(int audioSessionId) {
        visualizer = new Visualizer(audioSessionId);
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                bytes = waveform;
                invalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        visualizer.setEnabled(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bytes == null || bytes.length == 0) {
            return;
        }
        int bars = (int) density;
        float barWidth = (float) getWidth() / bars;
        paint.setStrokeWidth(barWidth * 0.8f);
        for (int i = 0; i < bars; i++) {
            int index = i * bytes.length / bars;
            // waveform bytes are unsigned 8-bit samples centred on 128
            float level = Math.abs((bytes[index] & 0xFF) - 128) / 128f;
            float x = i * barWidth + barWidth / 2;
            float top = getHeight() - level * getHeight();
            canvas.drawLine(x, getHeight(), x, top, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
        super.onDetachedFromWindow();
    }
}
