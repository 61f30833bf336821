// Stand-in for the app's server (the real one can't be had): the image work behind the cut-out,
// beauty and makeup services, computed from the uploaded picture.
package stubserver;

import java.awt.image.BufferedImage;
import java.util.Arrays;

final class Images {
    private static final double BG_DISTANCE = 60;
    private static final int[][] TINTS = {{214, 92, 104}, {236, 140, 122}, {196, 96, 150}, {226, 120, 96},
            {178, 70, 80}, {240, 170, 150}, {205, 120, 170}};

    private Images() {}

    private static double dist(int a, int[] bg) {
        int r = (a >> 16 & 255) - bg[0], g = (a >> 8 & 255) - bg[1], b = (a & 255) - bg[2];
        return Math.sqrt(r * r + g * g + b * b);
    }

    /**
     * Portrait cut-out: the background colour is the median of the border; every pixel connected
     * to the border and near that colour turns transparent, edge pixels half so. Null when almost
     * nothing is left (no subject found).
     */
    static BufferedImage cutout(BufferedImage src) {
        int w = src.getWidth(), h = src.getHeight(), n = w * h;
        int[] px = src.getRGB(0, 0, w, h, null, 0, w);
        int[] border = new int[2 * (w + h)];
        int k = 0;
        for (int x = 0; x < w; x++) { border[k++] = px[x]; border[k++] = px[(h - 1) * w + x]; }
        for (int y = 0; y < h; y++) { border[k++] = px[y * w]; border[k++] = px[y * w + w - 1]; }
        int[] bg = new int[3];
        for (int c = 0; c < 3; c++) {
            int[] v = new int[k];
            for (int j = 0; j < k; j++) v[j] = border[j] >> (16 - 8 * c) & 255;
            Arrays.sort(v);
            bg[c] = v[k / 2];
        }
        boolean[] back = new boolean[n];
        int[] queue = new int[n];
        int head = 0, tail = 0;
        for (int i = 0; i < n; i++) {
            int x = i % w, y = i / w;
            if ((x == 0 || y == 0 || x == w - 1 || y == h - 1) && dist(px[i], bg) < BG_DISTANCE) { back[i] = true; queue[tail++] = i; }
        }
        while (head < tail) {
            int i = queue[head++], x = i % w;
            int[] next = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, i - w, i + w};
            for (int j : next)
                if (j >= 0 && j < n && !back[j] && dist(px[j], bg) < BG_DISTANCE) { back[j] = true; queue[tail++] = j; }
        }
        if (n - tail < n / 50) return null;
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < n; i++) {
            int x = i % w, a = 255;
            if (back[i]) a = 0;
            else if ((x > 0 && back[i - 1]) || (x < w - 1 && back[i + 1]) || (i >= w && back[i - w]) || (i + w < n && back[i + w]))
                a = (int) Math.min(255, 255 * dist(px[i], bg) / (2 * BG_DISTANCE));
            out.setRGB(x, i / w, a << 24 | (px[i] & 0xffffff));
        }
        return out;
    }

    private static int[] boxBlur(int[] px, int w, int h, int r) {
        int[] tmp = new int[px.length], out = new int[px.length];
        pass(px, tmp, w, h, r, true);
        pass(tmp, out, w, h, r, false);
        return out;
    }

    private static void pass(int[] in, int[] out, int w, int h, int r, boolean horiz) {
        int len = horiz ? w : h, lines = horiz ? h : w;
        for (int l = 0; l < lines; l++)
            for (int k = 0; k < len; k++) {
                int sr = 0, sg = 0, sb = 0, c = 0;
                for (int d = Math.max(0, k - r); d <= Math.min(len - 1, k + r); d++, c++) {
                    int p = in[horiz ? l * w + d : d * w + l];
                    sr += p >> 16 & 255; sg += p >> 8 & 255; sb += p & 255;
                }
                int i = horiz ? l * w + k : k * w + l;
                out[i] = (in[i] & 0xff000000) | (sr / c) << 16 | (sg / c) << 8 | (sb / c);
            }
    }

    private static int clamp(double v) { return (int) Math.max(0, Math.min(255, Math.round(v))); }

    private static BufferedImage like(BufferedImage src) {
        boolean alpha = src.getColorModel().hasAlpha();
        return new BufferedImage(src.getWidth(), src.getHeight(), alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
    }

    /** Beauty: smoothing toward a blur, sharpening away from it, whitening toward white; levels 0..1. */
    static BufferedImage beauty(BufferedImage src, double smooth, double white, double sharp) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = src.getRGB(0, 0, w, h, null, 0, w), blur = boxBlur(px, w, h, 2);
        BufferedImage out = like(src);
        for (int i = 0; i < px.length; i++) {
            int rgb = 0;
            for (int s = 16; s >= 0; s -= 8) {
                double o = px[i] >> s & 255, b = blur[i] >> s & 255;
                double v = o + smooth * (b - o) + sharp * (o - b);
                rgb |= clamp(v + white * 0.35 * (255 - v)) << s;
            }
            out.setRGB(i % w, i / w, (px[i] & 0xff000000) | rgb);
        }
        return out;
    }

    /** Makeup preset 0..6: a warm tint blended into the mid tones by strength 0..1. */
    static BufferedImage makeup(BufferedImage src, String type, double strength) {
        int t;
        try { t = Math.floorMod(Integer.parseInt(type.trim()), TINTS.length); } catch (NumberFormatException e) { t = 0; }
        int w = src.getWidth(), h = src.getHeight();
        int[] px = src.getRGB(0, 0, w, h, null, 0, w);
        BufferedImage out = like(src);
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            double lum = (0.299 * (p >> 16 & 255) + 0.587 * (p >> 8 & 255) + 0.114 * (p & 255)) / 255;
            double f = strength * 0.35 * 4 * lum * (1 - lum);
            int rgb = 0;
            for (int c = 0, s = 16; c < 3; c++, s -= 8) {
                double o = p >> s & 255;
                rgb |= clamp(o + f * (TINTS[t][c] - o)) << s;
            }
            out.setRGB(i % w, i / w, (p & 0xff000000) | rgb);
        }
        return out;
    }
}
