/*
 * View contract that receives the Destroyable presenter bound to it.
 */
package c.h.a.core.presenter;

public interface Attachable <K extends Destroyable> {

    void attach(K k);

}
