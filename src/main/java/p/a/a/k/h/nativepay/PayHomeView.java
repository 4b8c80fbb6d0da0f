/*
 * Empty marker for the home view; callers cast it to NativePayHomeFragment.
 */
package p.a.a.k.h.nativepay;

public interface PayHomeView {
}
