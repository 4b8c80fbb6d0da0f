/*
 * Contract for presenters that release their resources through onDestroy.
 */
package c.h.a.core.presenter;

public interface Destroyable<T> {

    /**
     * 释放资源
     *
     * */
    void onDestroy();
}
