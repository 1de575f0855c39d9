// Stand-in for the unserved library com.uvstudio.him:photofilterlibrary: sixteen per-pixel colour filters that each return a new bitmap.
package com.uvstudio.him.photofilterlibrary;

import android.content.Context;
import android.graphics.Bitmap;

public class PhotoFilter {

    /** Maps one pixel's red, green and blue (0..255) to a new packed 0xRRGGBB colour. */
    private interface PixelOp {
        int apply(int r, int g, int b);
    }

    public Bitmap one(Context context, Bitmap src) { return filter(src, matrix(.299f, .587f, .114f, 0, .299f, .587f, .114f, 0, .299f, .587f, .114f, 0)); }

    public Bitmap two(Context context, Bitmap src) { return filter(src, matrix(.393f, .769f, .189f, 0, .349f, .686f, .168f, 0, .272f, .534f, .131f, 0)); }

    public Bitmap three(Context context, Bitmap src) { return filter(src, matrix(-1, 0, 0, 255, 0, -1, 0, 255, 0, 0, -1, 255)); }

    public Bitmap four(Context context, Bitmap src) { return filter(src, matrix(1.15f, 0, 0, 10, 0, 1.05f, 0, 0, 0, 0, .8f, 0)); }

    public Bitmap five(Context context, Bitmap src) { return filter(src, matrix(.8f, 0, 0, 0, 0, 1.05f, 0, 0, 0, 0, 1.15f, 10)); }

    public Bitmap six(Context context, Bitmap src) { return filter(src, matrix(1.5f, 0, 0, -64, 0, 1.5f, 0, -64, 0, 0, 1.5f, -64)); }

    public Bitmap seven(Context context, Bitmap src) { return filter(src, matrix(1, 0, 0, 40, 0, 1, 0, 40, 0, 0, 1, 40)); }

    public Bitmap eight(Context context, Bitmap src) { return filter(src, matrix(.6f, 0, 0, 0, 0, .6f, 0, 0, 0, 0, .6f, 0)); }

    public Bitmap nine(Context context, Bitmap src) { return filter(src, (r, g, b) -> rgb(r / 64 * 85, g / 64 * 85, b / 64 * 85)); }

    public Bitmap ten(Context context, Bitmap src) { return filter(src, matrix(1.4f, 0, 0, 20, 0, 1, 0, 0, 0, 0, 1, 0)); }

    public Bitmap eleven(Context context, Bitmap src) { return filter(src, matrix(1, 0, 0, 0, 0, 1.4f, 0, 20, 0, 0, 1, 0)); }

    public Bitmap twelve(Context context, Bitmap src) { return filter(src, matrix(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1.4f, 20)); }

    public Bitmap thirteen(Context context, Bitmap src) { return filter(src, saturation(1.8f)); }

    public Bitmap fourteen(Context context, Bitmap src) { return filter(src, matrix(.7f, 0, 0, 77, 0, .7f, 0, 0, 0, 0, .7f, 60)); }

    public Bitmap fifteen(Context context, Bitmap src) { return filter(src, (r, g, b) -> .299f * r + .587f * g + .114f * b < 128 ? 0x000000 : 0xFFFFFF); }

    public Bitmap sixteen(Context context, Bitmap src) { return filter(src, (r, g, b) -> rgb(b, r, g)); }

    /** Runs op over every pixel of src, keeping alpha, into a new mutable ARGB_8888 bitmap. */
    private Bitmap filter(Bitmap src, PixelOp op) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xFF000000) | op.apply((p >> 16) & 0xFF, (p >> 8) & 0xFF, p & 0xFF);
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /** A 3x4 colour matrix: each output channel is a*r + b*g + c*b + offset, rows for red, green, blue. */
    private PixelOp matrix(final float... m) {
        return (r, g, b) -> rgb(m[0] * r + m[1] * g + m[2] * b + m[3],
                m[4] * r + m[5] * g + m[6] * b + m[7],
                m[8] * r + m[9] * g + m[10] * b + m[11]);
    }

    /** Pushes each channel away from the pixel's grey level by factor s. */
    private PixelOp saturation(final float s) {
        return (r, g, b) -> {
            float grey = .299f * r + .587f * g + .114f * b;
            return rgb(grey + (r - grey) * s, grey + (g - grey) * s, grey + (b - grey) * s);
        };
    }

    private static int rgb(float r, float g, float b) {
        return (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }
}
