// Stand-in for the weather base library's drawable helper (obfuscated, not served): a drawable
// resource tinted with one colour.
package h.n.a.s;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public final class DrawableUtils {
    private DrawableUtils() {
    }

    /**
     * A tinted copy, or null when the resource is not a drawable.
     */
    public static Drawable getTintedDrawable(Context context, int res, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, res);
        if (drawable == null) {
            return null;
        }
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, color);
        return tinted;
    }
}
