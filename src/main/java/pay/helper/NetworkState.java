/*
 * Fetches the ConnectivityManager once into a static field shared by all instances; later
 * constructions reuse it.
 */
package pay.helper;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkState {
    public static ConnectivityManager connectivityManager;

    public NetworkState(Context context) {
        if (connectivityManager == null) {
            try {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Exception ignore) {

            }
        }
    }
}
