package app.ralmenix;

/**
 * Autoboxing makes these the same instances as Boolean.FALSE and Boolean.TRUE.
 */
public final class Flags {
    public static final Boolean FALSE_VALUE = false;
    public static final Boolean TRUE_VALUE = true;
}
