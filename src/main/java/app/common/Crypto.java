package app.common;

/** The display size, measured once by the first dialog and shared by all later ones (0 = not measured yet). */
public final class Crypto {
    public static int screenWidth;
    public static int screenHeight;

    private Crypto() {
    }
}
