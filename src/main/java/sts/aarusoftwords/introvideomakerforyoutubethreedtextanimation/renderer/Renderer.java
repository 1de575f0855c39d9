/*
 * The listener must be set before init, because the frame loop and the encoder callback call it
 * without a null check. Frames are drawn on the main looper by a self-reposting Runnable that
 * keeps its own counter. Encoding starts only after the last PNG is written. Progress is reported
 * once per frame, and once more at 100 on success just before onRendered.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils.FileUtils;

/**
 * Renders the preview, background picture and text animation, into an MP4. Each animation frame
 * from 0 to lastFrame is drawn into a PNG in the cache, one frame per main loop turn so the
 * progress dialog keeps drawing, and FFmpeg then encodes the PNGs at the animation's frame rate.
 */
public class Renderer extends RenderEngine {
    private static final String TAG = "Renderer";

    private final Context context;
    private final View preview;
    private final LottieAnimationView animationView;
    /**
     * Inclusive: frames 0 to lastFrame are all drawn, lastFrame + 1 in total.
     */
    private final int lastFrame;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by init, then shared by drawFrame, encode and the cleanup in onFinish.
     */
    private File framesDir;

    public Renderer(Context context, View preview, LottieAnimationView animationView, int lastFrame) {
        this.context = context;
        this.preview = preview;
        this.animationView = animationView;
        this.lastFrame = lastFrame;
    }

    public void init(final File mp4) {
        framesDir = new File(context.getCacheDir(), "frames");
        // Clears PNGs from an earlier run so the numbered input sequence holds only this render's
        // frames.
        FileUtils.deleteRecursive(framesDir);
        framesDir.mkdirs();
        // Stops playback so that only setFrame moves the animation while frames are captured.
        animationView.pauseAnimation();
        handler.post(new Runnable() {
            int frame = 0;

            @Override
            public void run() {
                drawFrame(frame);
                // Example: with lastFrame 99, the hundred frames report 0 to 99, so 100 comes only
                // from onSuccess.
                interfaceRenderEngine.onProgressChange(frame * 100f / (lastFrame + 1));
                // The post-increment compares the frame just drawn; once it equals lastFrame, the
                // loop ends and encoding begins.
                if (frame++ < lastFrame) {
                    handler.post(this);
                } else {
                    encode(mp4);
                }
            }
        });
    }

    private void drawFrame(int frame) {
        animationView.setFrame(frame);
        // The encoder's yuv420p needs even sides.
        Bitmap bitmap = Bitmap.createBitmap(preview.getWidth() & ~1, preview.getHeight() & ~1, Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(bitmap));
        // Locale.US keeps the digits ASCII so the names match the %04d pattern given to FFmpeg.
        try (FileOutputStream out = new FileOutputStream(new File(framesDir, String.format(Locale.US, "frame_%04d.png", frame)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "drawFrame: ", e);
        }
        bitmap.recycle();
    }

    private void encode(final File mp4) {
        // Using the composition's rate keeps the video as long as the animation: 60 frames at 30
        // fps give 2 seconds.
        String frameRate = String.valueOf(animationView.getComposition().getFrameRate());
        // -y overwrites an existing output file; yuv420p is the format the even sides in drawFrame
        // are for.
        String[] cmd = {"-y", "-framerate", frameRate, "-i", framesDir + "/frame_%04d.png", "-pix_fmt", "yuv420p", mp4.getAbsolutePath()};
        FFmpeg.getInstance(context).execute(cmd, new ExecuteBinaryResponseHandler() {
            @Override
            public void onSuccess(String output) {
                interfaceRenderEngine.onProgressChange(100);
                interfaceRenderEngine.onRendered(mp4);
            }

            @Override
            public void onFailure(String output) {
                // Here only a log is written; the listener gets neither a final progress nor
                // onRendered.
                Log.e(TAG, "encode: " + output);
            }

            @Override
            public void onFinish() {
                // onFinish runs after success and failure alike, so in both cases the frames are
                // removed and playback resumes.
                FileUtils.deleteRecursive(framesDir);
                animationView.resumeAnimation();
            }
        });
    }
}
