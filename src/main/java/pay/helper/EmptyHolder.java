/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package pay.helper;

public class EmptyHolder {
}
