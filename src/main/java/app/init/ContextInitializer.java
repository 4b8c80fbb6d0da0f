/*
 * Declares one callback that receives an Android Context to initialize something.
 */
package app.init;

import android.content.Context;

public interface ContextInitializer {
    void initialize(Context context);
}
