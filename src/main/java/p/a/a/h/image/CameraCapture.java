/*
 * Holds an activity, a result callback that receives a Uri, and an output file.
 */
package p.a.a.h.image;

import android.app.Activity;
import android.net.Uri;

import java.io.File;

public class CameraCapture {
    public Activity activity;
    public Callback callback;
    public File outputFile;

    public interface Callback {
        void onResult(Uri source);
    }

    public CameraCapture(Activity activity) {
        this.activity = activity;
    }
}
