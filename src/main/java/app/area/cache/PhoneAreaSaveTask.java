/*
 * Writes its payload to the phone_area cache file, building the same path as
 * PhoneAreaCache.readPhoneArea and holding the same "phone_area" lock so it cannot interleave with
 * a read.
 */
package app.area.cache;

import java.util.HashMap;

import c.h.a.core.CacheMap;

public final class PhoneAreaSaveTask implements Runnable {
    public PhoneAreaSaveTask(String content) {
        payload = content;
    }

    public final String payload;

    @Override
    public final void run() {
        synchronized ("phone_area") {
            StringBuilder sb = new StringBuilder();
            HashMap values = CacheMap.instance;
            String path = sb.append(values == null ? "" : (String) values.get("info")).append("phone_area").toString();

            PhoneAreaCache.Companion.writeToFile(PhoneAreaCache.companion, path, payload);
        }
    }
}
