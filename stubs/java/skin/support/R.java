// Stand-in for the skin-support SDK (skin.support, Android-skin-support), written from the app's
// calls: the attribute sets (R.styleable) that app.skin.SkinImageView reads from its layout.
// Hand-written because the stand-in has no resources of its own; every attribute here belongs to
// the framework or to AppCompat.
package skin.support;

public final class R {
    private R() {
    }

    public static final class styleable {
        private styleable() {
        }

        /** android:background. */
        public static final int[] SkinBackgroundHelper = {android.R.attr.background};
        public static final int SkinBackgroundHelper_android_background = 0;

        /** android:src and app:srcCompat, in ascending id order as obtainStyledAttributes needs. */
        public static final int[] SkinCompatImageView = {android.R.attr.src, androidx.appcompat.R.attr.srcCompat};
        public static final int SkinCompatImageView_android_src = 0;
        public static final int SkinCompatImageView_srcCompat = 1;
    }
}
