/*
 * Holds a user's info and three live values. init launches a coroutine running getMyInfo and adds
 * countObserver to AccountRepository's shared static listener list. onCleared removes it again, so
 * the shared list no longer holds this view model's observer. The observer posts following counts
 * to onlineCount only when they change, and posts non-zero follower counts to unreadCount.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import app.account.repository.AccountRepository;
import app.account.repository.AccountRepository.FollowCountListener;
import app.base.BaseViewModel;

import com.galbeto.ralmenix.lib_commons.model.CashData;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;
import com.ixnobex.library.base.entity.BaseRequestEntity;

import kotlin.Metadata;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

@Metadata
public final class BalanceViewModel extends BaseViewModel<UserInfo> {
    public final MutableLiveData<Integer> onlineCount = new MutableLiveData<>();
    public final MutableLiveData<Integer> unreadCount = new MutableLiveData<>();
    public final MutableLiveData<BaseRequestEntity<CashData>> cashResult = new MutableLiveData<>();
    public final FollowCountListener countObserver = new FollowCountListener() {
        // Starts at 0, so a first following count of 0 is treated as unchanged and never posted.
        public int lastCount;

        @Override // app.account.repository.AccountRepository.FollowCountListener
        public void onFollowingChanged(int num) {
            if (num != this.lastCount) {
                this.lastCount = num;
                // Follow changes arrive on the follow repository's background coroutines.
                BalanceViewModel.this.onlineCount.postValue(Integer.valueOf(num));
            }
        }

        @Override // app.account.repository.AccountRepository.FollowCountListener
        public void onFollowerChanged(int num) {
            // Zero counts are skipped, so unreadCount keeps its last non-zero value and never
            // drops to 0 through this path.
            if (num != 0) {
                BalanceViewModel.this.unreadCount.postValue(Integer.valueOf(num));
            }
        }
    };

    public final void setObserving(boolean z) {
        if (z) {
            AccountRepository accountRepository = AccountRepository.INSTANCE;
            FollowCountListener observer = this.countObserver;
            // The contains check keeps the listener from being added twice if setObserving(true)
            // runs again.
            if (!AccountRepository.listeners.contains(observer)) {
                AccountRepository.listeners.add(observer);
                return;
            }
            return;
        }
        AccountRepository accountRepository2 = AccountRepository.INSTANCE;
        FollowCountListener observer2 = this.countObserver;
        AccountRepository.listeners.remove(observer2);
    }

    @Override
    public void onCleared() {
        setObserving(false);
    }

    @Override // app.base.BaseViewModel
    public void init() {
        // The fetch runs on viewModelScope, so it is cancelled when the view model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> GetMyInfoContinuationKt.getMyInfo(this, continuation));
        setObserving(true);
    }
}
