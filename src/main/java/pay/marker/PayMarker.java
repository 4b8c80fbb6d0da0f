/*
 * Empty marker interface with no methods to implement.
 */
package pay.marker;

public interface PayMarker {
}
