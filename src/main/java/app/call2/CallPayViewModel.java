/*
 * Keeps one CallPayData up to date and publishes it through the base class's liveData. init loads
 * the stored coin balance and, if still unknown, the user's valid rate, then subscribes to the
 * event bus. Coin update events overwrite the coins and publish again, until onCleared
 * unsubscribes.
 */
package app.call2;

import app.base.BaseViewModel;
import app.account.repository.AccountRepository;
import app.event.CoinUpdateEvent;
import eventbus.EventBusHelper;
import eventbus.EventSubscriber;
import com.galbeto.ralmenix.internal.repository.UserRepository;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

@EventSubscriber
public final class CallPayViewModel extends BaseViewModel<CallPayData> {
  @Nullable
  public String account;
  @NotNull
  public final CallPayData payData = new CallPayData(0, 0, 3);

  @Override
  public void init() {
    UserRepository repository = UserRepository.INSTANCE;
    String account = this.account;
    if (account == null) {
      // account must be assigned before init runs; otherwise this throws.
      Intrinsics.throwUninitializedPropertyAccessException("account");
    }

    UserInfo user = repository.getUser(account);
    if (user != null) {
      // Coins come from the stored "user_coins" preference, defaulting to 0, not from the UserInfo
      // record.
      this.payData.coins = AccountRepository.INSTANCE.getPreferences().getPrefs().getInt("user_coins", 0);

      // payData starts with rate -1, so the user's rate fills it once and any rate already set is
      // kept.
      if (this.payData.rate < 0)  {
        this.payData.rate = user.getValidRate();
      }

      // The same payData instance is published each time, so observers see its fields change in
      // place.
      this.liveData.setValue(this.payData);
    }

    // Registration happens even when no user was found, so coin events can still fill in the coins
    // later.
    EventBusHelper.instance.register(this);
  }

  @Override
  public void onCleared() {
    EventBusHelper.instance.unregister((Object)this);
  }

  @Subscribe(
      threadMode = ThreadMode.MAIN
  )
  public final void onCoinsUpdate(@NotNull CoinUpdateEvent event) {
    Intrinsics.checkNotNullParameter(event, "event");
    // Replaces the balance with the event's value rather than adding to it.
    this.payData.coins = event.changedCoins;
    this.liveData.setValue(this.payData);
  }
}
