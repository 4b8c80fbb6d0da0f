package wheel.label;

/**
 * Label interface
 */
public interface LabelProvider {

    /**
     * Provides the label.
     *
     * @return label of the wheel items
     */
    String getLabel();
}
