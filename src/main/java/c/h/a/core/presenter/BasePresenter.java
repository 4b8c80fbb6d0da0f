/*
 * Holds a view and, when the view is non-null, passes itself to the view's attach during
 * construction, before any subclass fields are set.
 */
package c.h.a.core.presenter;

public abstract class BasePresenter<T extends Attachable> implements Destroyable<T> {

    public T view;

    public BasePresenter(T view) {
        super();
        this.view = view;
        if (this.view != null) {
            this.view.attach(this);
        }
    }
}
