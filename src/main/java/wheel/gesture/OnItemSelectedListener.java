package wheel.gesture;

/**
 * Wheel selected listener
 */
public interface OnItemSelectedListener {

    /**
     * Wheel item selection listener
     *
     * @param index - item's index
     */
    void onItemSelected(int index);
}
