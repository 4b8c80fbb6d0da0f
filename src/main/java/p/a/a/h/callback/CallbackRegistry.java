/*
 * Keeps one shared, mutable list of EasyPermissions callbacks, created once in a nested holder.
 */
package p.a.a.h.callback;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class CallbackRegistry {
    public List<EasyPermissions.PermissionCallbacks> listeners = new ArrayList<>();

    public static class InstanceHolder {
        public static CallbackRegistry instance = new CallbackRegistry();
    }
}
