package pay.sdk.core.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads a pay list's icon from its URL into a row, showing the given drawable until it arrives or when it fails. */
public final class Crypto {
    private Crypto() {
    }

    public static void loadIcon(ImageView view, String url, int placeholderRes) {
        Glide.with(view).load(url).placeholder(placeholderRes).error(placeholderRes).into(view);
    }
}
