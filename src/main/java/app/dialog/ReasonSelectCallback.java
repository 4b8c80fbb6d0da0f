/*
 * Declares confirm and dismiss notifications for a reason-selection flow, both taking no
 * arguments.
 */
package app.dialog;

public interface ReasonSelectCallback {
    void onConfirm();

    void onDismiss();
}
