/*
 * Listens for a permission result with one request id, runs the success or failure action, and
 * then removes itself from the shared CallbackRegistry list. Results with any other id are ignored
 * and leave it registered.
 */
package p.a.a.h.callback;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Runs one of two actions for a matching id and then unregisters itself.
 */
public class OneShotCallback implements EasyPermissions.PermissionCallbacks {
    public Runnable successAction;
    public Runnable failureAction;
    public int expectedId;

    @Override
    public void onPermissionsDenied(int id, List<String> params) {
        // Other request ids are ignored, so this callback stays registered for its own result.
        if (id != expectedId) {
            return;
        }
        failureAction.run();
        // Removal comes after the action, so if the action throws, the callback stays in the list.
        CallbackRegistry.InstanceHolder.instance.listeners.remove(this);
    }

    @Override
    public void onPermissionsGranted(int id, List<String> params) {
        if (id != expectedId) {
            return;
        }
        successAction.run();
        CallbackRegistry.InstanceHolder.instance.listeners.remove(this);
    }

    // EasyPermissions reports the outcome through the two methods above.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public OneShotCallback(int expectedId, Runnable successAction, Runnable failureAction) {
        this.successAction = successAction;
        this.failureAction = failureAction;
        this.expectedId = expectedId;
    }
}
