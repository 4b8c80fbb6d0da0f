/*
 * View model that adds nothing to BaseViewModel, typed with Void.
 */
package app.viewmodel;

import app.base.BaseViewModel;

public final class EmptyViewModel extends BaseViewModel<Void> {
}
