/*
 * Resolves a theme attribute to a Drawable or a color int. resolveDrawable turns a color value
 * into a ColorDrawable, loads a referenced resource through AppCompatResources, and otherwise
 * returns null. The color methods read through a TypedArray and fall back to a default.
 */
package app.session;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;

public abstract class ThemeAttributes {

    /**
     * One TypedValue per thread is reused across calls, since resolveAttribute overwrites it.
     */
    private static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<TypedValue>() {

        @Override
        protected TypedValue initialValue() {
            return new TypedValue();
        }
    };

    public static Drawable resolveDrawable(Context context, int id) {
        TypedValue typedValue = typedValueCache.get();
        // Passing true follows attribute references to their final value.
        if (!context.getTheme().resolveAttribute(id, typedValue, true)) {
            // The reused TypedValue still holds the last attribute's values.
            return null;
        }
        // TypedValue's color-int types: the ARGB value in data becomes a ColorDrawable.
        if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return new ColorDrawable(typedValue.data);
        }
        if (typedValue.resourceId != 0) {
            return AppCompatResources.getDrawable(context, typedValue.resourceId);
        }
        return null;
    }

    public static int resolveColor(Context context, int id) {
        // Uses 0 as the fallback when the attribute is missing or not a color.
        return resolveColorOrDefault(context, id, 0);
    }

    public static int resolveColorOrDefault(Context context, int id, int defaultColor) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(new int[]{id});
        try {
            return attributes.getColor(0, defaultColor);
        } finally {
            // Recycled in finally so the TypedArray is released even if getColor throws.
            attributes.recycle();
        }
    }
}
