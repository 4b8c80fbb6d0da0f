package app.skin;

/**
 * Base for helpers that store resource ids and reapply them on a skin change.
 */
public abstract class ResourceHelper {
    // Ids whose hex form starts with "1", such as framework resources, are treated as unset.
    public static final int filterResId(int resId) {
        // Example: 0x01080000 gives hex "1080000" and becomes 0, while 0x7f080001 gives "7f080001"
        // and is kept.
        return Integer.toHexString(resId).startsWith("1") ? 0 : resId;
    }
}
