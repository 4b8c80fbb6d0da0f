/*
 * Each public method returns the advertising id or null and lets no exception out. The two client
 * methods share fromClient, which finds a named ads client class by reflection and calls its
 * static getAdvertisingIdInfo, then getId on the result. fetchFromBinder instead binds a service
 * intent, waits on a one-slot queue for the binder that the connection callback hands over, sends
 * one parcel transaction and unbinds in a finally block.
 */
package app.core.feature.activation.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Sources of the advertising id (the device id of the activation): the Google or Huawei ads
 * client library when the app has it, else Google Play services' id service bound directly.
 * Each returns null when the id cannot be had; call them off the main thread.
 */
public final class ReferrerIdSource {
    /**
     * Upper bound on how long fetchFromBinder blocks waiting for the connection; past it the
     * method returns null.
     */
    private static final long BIND_TIMEOUT_SECONDS = 10L;

    public static String fetchFromClient(Context context) {
        return fromClient(context, "com.google.android.gms.ads.identifier.AdvertisingIdClient");
    }

    public static String fetchFromHuaweiClient(Context context) {
        return fromClient(context, "com.huawei.hms.ads.identifier.AdvertisingIdClient");
    }

    /**
     * Binds Play services' advertising id service and asks it for the id (transaction 1 of
     * IAdvertisingIdService).
     */
    public static String fetchFromBinder(Context context) {
        if (context == null) {
            return null;
        }
        // Capacity one, so only the first binder delivered is kept and offer never blocks the
        // callback.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return null;
            }
            // Blocks the calling thread, while connection callbacks arrive on the main thread, so
            // a caller on the main thread would always wait out the timeout.
            IBinder binder = binders.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (binder == null) {
                return null;
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, data, reply, 0);
                // Rethrows an exception sent back by the service; the outer catch turns it into
                // null.
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path after the bind attempt, a refused bind included; unbind failures
            // are swallowed so the id or null still comes back.
            try {
                context.unbindService(connection);
            } catch (Exception ignored) {
            }
        }
    }

    private static String fromClient(Context context, String clientClass) {
        if (context == null) {
            return null;
        }
        try {
            Class<?> client = Class.forName(clientClass);
            Method getInfo = client.getMethod("getAdvertisingIdInfo", Context.class);
            Object info = getInfo.invoke(null, context);
            // getId is looked up on the info object's runtime class, so no library type is needed
            // at compile time.
            return info == null ? null : (String) info.getClass().getMethod("getId").invoke(info);
        } catch (Throwable e) {
            return null;
        }
    }
}
