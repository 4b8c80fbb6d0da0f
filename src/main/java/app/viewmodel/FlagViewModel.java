/*
 * BaseViewModel of Boolean that adds one observable flag, whose value is null until first set.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;

public final class FlagViewModel extends BaseViewModel<Boolean> {
	public final MutableLiveData<Boolean> flag = new MutableLiveData<>();
}
