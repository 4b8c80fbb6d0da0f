/*
 * Callback that receives the string item chosen in a wheel picker.
 */
package app.dialog2;

public interface StringCallback {

    void onSelected(String select);

}
