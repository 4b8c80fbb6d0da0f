/*
 * Callback that receives the time value chosen in a date picker.
 */
package app.dialog2;

public interface LongCallback {

    void onTimeSelected(long selTime);

}
