// Pixel work shared by the ML module stand-ins (the HMS on-device engines and the ML cloud
// service that can't be had here): NV21 and ARGB conversions, the border colour, the regions that
// differ from it, the bands of rows that hold ink, and the dominant colours of a picture.
package stubs.ml;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FrameImage {
    /** Channel difference from the border colour above which a pixel belongs to a region. */
    public static final int THRESHOLD = 48;

    private FrameImage() {
    }

    public static int[] nv21ToArgb(byte[] nv21, int w, int h) {
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int lum = nv21[y * w + x] & 0xff;
                int uv = w * h + (y / 2) * w + (x & ~1);
                int v = uv < nv21.length ? (nv21[uv] & 0xff) - 128 : 0;
                int u = uv + 1 < nv21.length ? (nv21[uv + 1] & 0xff) - 128 : 0;
                int r = clamp(Math.round(lum + 1.402f * v));
                int g = clamp(Math.round(lum - 0.344f * u - 0.714f * v));
                int b = clamp(Math.round(lum + 1.772f * u));
                out[y * w + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return out;
    }

    /** The pixels of a frame given as NV21 bytes, else as a bitmap; null when it has neither. */
    public static int[] argb(byte[] nv21, android.graphics.Bitmap bitmap, int w, int h) {
        if (nv21 != null && nv21.length >= w * h) {
            return nv21ToArgb(nv21, w, h);
        }
        if (bitmap == null) {
            return null;
        }
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return px;
    }

    public static byte[] argbToNv21(int[] argb, int w, int h) {
        byte[] out = new byte[w * h + 2 * ((w + 1) / 2) * ((h + 1) / 2)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                out[y * w + x] = (byte) clamp(Math.round(0.299f * r + 0.587f * g + 0.114f * b));
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int uv = w * h + (y / 2) * w + x;
                    if (uv + 1 < out.length) {
                        out[uv] = (byte) clamp(Math.round(0.5f * r - 0.419f * g - 0.081f * b + 128));
                        out[uv + 1] = (byte) clamp(Math.round(-0.169f * r - 0.331f * g + 0.5f * b + 128));
                    }
                }
            }
        }
        return out;
    }

    /** The average colour of the outermost pixels. */
    public static int borderColour(int[] px, int w, int h) {
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (y == 0 || x == 0 || y == h - 1 || x == w - 1) {
                    int c = px[y * w + x];
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
            }
        }
        n = Math.max(n, 1);
        return 0xff000000 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
    }

    public static boolean differs(int c, int border) {
        return Math.abs(((c >> 16) & 0xff) - ((border >> 16) & 0xff)) > THRESHOLD
                || Math.abs(((c >> 8) & 0xff) - ((border >> 8) & 0xff)) > THRESHOLD
                || Math.abs((c & 0xff) - (border & 0xff)) > THRESHOLD;
    }

    /** For each pixel, whether it differs from the border colour. */
    public static boolean[] mask(int[] px, int w, int h) {
        int border = borderColour(px, w, h);
        boolean[] m = new boolean[px.length];
        for (int i = 0; i < px.length; i++) {
            m[i] = differs(px[i], border);
        }
        return m;
    }

    /** Boxes of the 8-connected regions that differ from the border, larger than minPixels. */
    public static List<Rect> regions(int[] px, int w, int h, int minPixels) {
        return regions(mask(px, w, h), w, h, minPixels);
    }

    /** Boxes of the 8-connected regions of the mask, larger than minPixels. */
    public static List<Rect> regions(boolean[] m, int w, int h, int minPixels) {
        boolean[] seen = new boolean[m.length];
        List<Rect> boxes = new ArrayList<>();
        int[] stack = new int[m.length];
        for (int start = 0; start < m.length; start++) {
            if (!m[start] || seen[start]) {
                continue;
            }
            int top = 0, count = 0;
            stack[top++] = start;
            seen[start] = true;
            Rect box = new Rect(start % w, start / w, start % w + 1, start / w + 1);
            while (top > 0) {
                int i = stack[--top];
                int x = i % w, y = i / w;
                box.union(x, y, x + 1, y + 1);
                count++;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int nx = x + dx, ny = y + dy;
                        if (nx >= 0 && ny >= 0 && nx < w && ny < h) {
                            int j = ny * w + nx;
                            if (m[j] && !seen[j]) {
                                seen[j] = true;
                                stack[top++] = j;
                            }
                        }
                    }
                }
            }
            if (count > minPixels) {
                boxes.add(box);
            }
        }
        return boxes;
    }

    /** Boxes of the bands of consecutive rows that hold ink (pixels of the mask). */
    public static List<Rect> inkBands(boolean[] m, int w, int h) {
        List<Rect> bands = new ArrayList<>();
        Rect band = null;
        for (int y = 0; y < h; y++) {
            int left = -1, right = -1;
            for (int x = 0; x < w; x++) {
                if (m[y * w + x]) {
                    if (left < 0) {
                        left = x;
                    }
                    right = x;
                }
            }
            if (left >= 0) {
                if (band == null) {
                    band = new Rect(left, y, right + 1, y + 1);
                } else {
                    band.union(left, y, right + 1, y + 1);
                }
            } else if (band != null) {
                bands.add(band);
                band = null;
            }
        }
        if (band != null) {
            bands.add(band);
        }
        return bands;
    }

    /** The share of the box that the mask fills. */
    public static float fill(boolean[] m, int w, Rect box) {
        int filled = 0;
        for (int y = box.top; y < box.bottom; y++) {
            for (int x = box.left; x < box.right; x++) {
                filled += m[y * w + x] ? 1 : 0;
            }
        }
        return filled / (float) (box.width() * box.height());
    }

    /** Colour names with the share of pixels that have them, largest share first. */
    public static Map<String, Float> dominantColours(int[] px) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (int c : px) {
            String name = colourName(c);
            Integer n = counts.get(name);
            counts.put(name, n == null ? 1 : n + 1);
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        Map<String, Float> shares = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : entries) {
            shares.put(e.getKey(), e.getValue() / (float) Math.max(px.length, 1));
        }
        return shares;
    }

    public static String colourName(int c) {
        int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        float value = max / 255f;
        float saturation = max == 0 ? 0 : (max - min) / (float) max;
        if (value < 0.2f) {
            return "Black";
        }
        if (saturation < 0.2f) {
            return value > 0.8f ? "White" : "Gray";
        }
        float hue;
        if (max == r) {
            hue = 60f * (((g - b) / (float) (max - min)) % 6);
        } else if (max == g) {
            hue = 60f * ((b - r) / (float) (max - min) + 2);
        } else {
            hue = 60f * ((r - g) / (float) (max - min) + 4);
        }
        if (hue < 0) {
            hue += 360;
        }
        String[] names = {"Red", "Orange", "Yellow", "Green", "Cyan", "Blue", "Purple", "Pink", "Red"};
        float[] limits = {15, 45, 70, 165, 195, 255, 285, 335, 360};
        for (int i = 0; i < limits.length; i++) {
            if (hue < limits[i]) {
                return names[i];
            }
        }
        return "Red";
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }
}
