package app.theme;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads values of the current theme's attributes.
 */
public final class ThemeAttrs {
    private ThemeAttrs() {
    }

    /**
     * The color the theme of context gives attr (a color or a color resource); 0 (transparent)
     * when there is no context or the theme does not set attr.
     */
    public static int resolveColor(Context context, int attr) {
        if (context == null) {
            return 0;
        }
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return value.resourceId != 0 ? context.getResources().getColor(value.resourceId, context.getTheme()) : 0;
    }
}
