/*
 * Declares an empty marker interface with no methods.
 */
package app.pancard.pick;

public interface Target2 {
}
