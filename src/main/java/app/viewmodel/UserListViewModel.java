/*
 * View model typed with a list of users that adds nothing to BaseViewModel.
 */
package app.viewmodel;

import app.base.BaseViewModel;

import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import java.util.List;

public final class UserListViewModel extends BaseViewModel<List<? extends UserInfo>> {
}
