package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;

/**
 * Shared by the main screen and its tabs (each tab gets it through ViewModelProvider(activity)).
 * The main screen posts into it: liveData with the unread message count for the discover tab's
 * banner, showBadge when a newer version is available (red dot on the update item of the me tab)
 * and unreadCount with the number of new followers (badge on the me tab).
 */
public final class MainPageViewModel extends BaseViewModel<MainPageViewModel.PageState> {
    public final MutableLiveData<Boolean> showBadge = new MutableLiveData<>();
    public final MutableLiveData<Integer> unreadCount = new MutableLiveData<>();

    public static final class PageState {
        public final int unreadMessage;

        public PageState(int unreadMessage) {
            this.unreadMessage = unreadMessage;
        }
    }
}
