/*
 * Holds a user's info for a profile. init adds a no-op FollowObserver to FollowInfoRepository's
 * shared static error listener list and, if userId is set, launches a fetch of that user.
 * onCleared removes the observer again. specialFollow and cancelSpecialFollow each launch a
 * coroutine on viewModelScope that runs the follow or unfollow for the given user.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import app.base.BaseViewModel;

import com.galbeto.ralmenix.internal.repository.FollowInfoRepository;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import kotlin.Metadata;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

@Metadata
public final class FollowViewModel extends BaseViewModel<UserInfo> {
	/**
	 * Must be set before init, which reads it once; a null value skips the fetch.
	 */
	public String userId;
	public final MutableLiveData<String> followState = new MutableLiveData<>();
	public final FollowObserver observer = new FollowObserver();

	@Override
	public void init() {
		setObserving(true);
		String userId2 = this.userId;
		if (userId2 != null) {
			BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new UserInfoFetchContinuation(this, userId2).fetch(continuation));
		}
	}

	/** The profile's special follow: followState and the saved user take the new status. */
	public final void specialFollow(UserInfo info) {
		BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SpFollowContinuation(this, info).follow(continuation));
	}

	public final void cancelSpecialFollow(UserInfo info) {
		// Counterpart of specialFollow that launches the unfollow for the given user.
		BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SpUnFollowContinuation(this, info).unfollow(continuation));
	}

	@Override
	public void onCleared() {
		setObserving(false);
	}

	public final void setObserving(boolean observing) {
		if (observing) {
			FollowInfoRepository followInfoRepository = FollowInfoRepository.INSTANCE;
			FollowObserver followObserver = this.observer;
			// The contains check avoids registering the same observer twice when init runs more
			// than once.
			if (!FollowInfoRepository.followErrorListeners.contains(followObserver)) {
				FollowInfoRepository.followErrorListeners.add(followObserver);
			}
			return;
		}
		FollowInfoRepository followInfoRepository2 = FollowInfoRepository.INSTANCE;
		FollowObserver followObserver2 = this.observer;
		FollowInfoRepository.followErrorListeners.remove(followObserver2);
	}
}
