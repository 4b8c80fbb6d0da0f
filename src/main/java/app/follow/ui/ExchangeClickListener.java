/*
 * Handles a click on the owner fragment's exchange control by comparing the user's coin balance
 * with the owner's coin rate. A balance below the rate opens a bottom dialog that states the
 * required amount and can only be dismissed. Otherwise a full-width bottom exchange dialog is
 * built, and its close button, amount field watcher and confirm button all receive the same rates,
 * balance, context and confirm action. The confirm action shows the loading dialog and starts the
 * exchange as a coroutine in the balance view model's scope.
 */
package app.follow.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelKt;

import app.dialog.CoinExchangeTextWatcher;
import app.dialog.DismissWithArgsClickListener;
import app.dialog.ExchangeConfirmListener;
import app.dialog.DialogDismissClickListener;
import app.ralmenix.ViewIds;
import app.util.DialogFactory;
import app.viewmodel.BalanceViewModel;
import app.viewmodel.CoinExchangeContinuation;

import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

@Metadata
public final class ExchangeClickListener implements View.OnClickListener {
    public final MeFragment owner;
    public ExchangeClickListener(MeFragment owner) {
        this.owner = owner;
    }



    @Override
    public final void onClick(View clickedView) {
        UserInfo userInfo = this.owner.userInfo;
        String specie;
        int specieCount;
        // The balance string is parsed as a float and truncated, so "45.9" gives 45. A missing
        // user or balance counts as 0, and a non-numeric string makes Float.parseFloat throw
        // NumberFormatException.
        if(userInfo != null && (specie = userInfo.getSpecie()) != null) {
            specieCount = (int) Float.parseFloat(specie);
        } else {
            specieCount = 0;
        }

        Integer coinRate = this.owner.coinRate;
        // A null coin rate is treated as 0, so this branch only runs once a rate is known and
        // exceeds the balance; for example, balance 45 and rate 50 take this branch and show 50 as
        // the required amount.
        if(specieCount < (coinRate != null?coinRate.intValue():0)) {
            Intrinsics.checkNotNullExpressionValue(clickedView, "view");
            Context context = clickedView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "view.context");
            Integer requiredRate = this.owner.coinRate;
            int rate = 0;

            if(requiredRate != null){
                rate = requiredRate;
            }

            Intrinsics.checkNotNullParameter(context, "context");

            View view = LayoutInflater.from(context).inflate(R.layout.dialog_speice_not_enough, null);

            DialogFactory factory = DialogFactory.instance;
            Dialog dialog = factory.createBottomDialog(context, view, false);
            // The content text formats the required rate into the exchange_fail_des string, and
            // the ok button and the close icon each get a listener built from the same dialog.
            View childView = view.findViewById(ViewIds.tvContent);
            Intrinsics.checkNotNullExpressionValue(childView, "tvContent");
            ((TextView)childView).setText(context.getString(R.string.exchange_fail_des, String.valueOf(rate)));
            childView = view.findViewById(ViewIds.tvOk);
            DialogDismissClickListener okListener = new DialogDismissClickListener(dialog);
            ((TextView)childView).setOnClickListener(okListener);
            childView = view.findViewById(ViewIds.ivNoClose);
            DialogDismissClickListener closeListener = new DialogDismissClickListener(dialog);
            ((ImageView)childView).setOnClickListener(closeListener);
            dialog.show();
        } else {
            Intrinsics.checkNotNullExpressionValue(clickedView, "view");
            Context context = clickedView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "view.context");
            Integer rateValue = this.owner.coinRate;

            // Both rates fall back to 0 when the owner has not set them yet.
            int coinsPerUnit = 0;
            if(rateValue != null){
                coinsPerUnit = rateValue;
            }

            rateValue = this.owner.cashRate;

            int cashPerUnit = 0;
            if(rateValue != null){
                cashPerUnit = rateValue;
            }

            // This Kotlin one-argument function is handed to the dialog listeners as the confirm
            // callback; it receives the entered coin amount as a string and returns Unit.
            final class ConfirmExchangeAction extends Lambda implements Function1 {
            @Override
            public Object invoke(Object value) {
                String coin = (String)value;
                Intrinsics.checkNotNullParameter(coin, "it");
                Dialog loadingDialog = MeFragment.access$getLoadingDialog(ExchangeClickListener.this.owner);
                if(loadingDialog != null) {
                    loadingDialog.show();
                }

                // meModel is read when the exchange is confirmed, not when the dialog opens, so it
                // must be initialised by then or an UninitializedPropertyAccessException is
                // thrown.
                BalanceViewModel meModel = ExchangeClickListener.this.owner.meModel;
                if(meModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("meModel");
                    throw null;
                }

                Intrinsics.checkNotNullParameter(coin, "coin");
                // The coroutine runs in viewModelScope, so it is cancelled if the balance view
                // model is cleared before the exchange finishes.
                BuildersKt.launch(ViewModelKt.getViewModelScope(meModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CoinExchangeContinuation(meModel, coin).exchange(continuation));
                return Unit.INSTANCE;
            }

                public ConfirmExchangeAction() {
                    super(1);
            }
        }

            ConfirmExchangeAction action = new ConfirmExchangeAction();

            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(action, "onConfirm");
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_exchange_bottom, null);

            Intrinsics.checkNotNullExpressionValue(view, "view");
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(view, "contentView");
            // This dialog is built here with the BottomDialog style instead of through
            // DialogFactory. Its window is then pinned to the bottom edge with a transparent
            // background, no decor padding, full width and content height.
            Dialog bottomDialog = new Dialog(context, R.style.BottomDialog);

            bottomDialog.setContentView(view);
            Window window = bottomDialog.getWindow();

            window.setGravity(Gravity.BOTTOM);
            window = bottomDialog.getWindow();

            window.setBackgroundDrawableResource(android.R.color.transparent);
            window = bottomDialog.getWindow();

            window.getDecorView().setPadding(0, 0, 0, 0);

            window = bottomDialog.getWindow();

            WindowManager.LayoutParams params = window.getAttributes();
            window = bottomDialog.getWindow();

            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

            // The close listener, the text watcher and the confirm listener each receive the same
            // rates, balance and confirm action, so all three work from one snapshot of the values
            // taken at click time.
            DismissWithArgsClickListener closeListener = new DismissWithArgsClickListener(bottomDialog, coinsPerUnit, cashPerUnit, context, specieCount, action);
            View childView = view.findViewById(ViewIds.ivExClose);
            ((ImageView)childView).setOnClickListener(closeListener);
            // For a coin rate of 100 and a cash rate of 1, the rate line reads "*100 Coins = 1Rs".
            childView = view.findViewById(ViewIds.tvExRate);
            Intrinsics.checkNotNullExpressionValue(childView, "tvExRate");
            ((TextView)childView).setText("*" + coinsPerUnit + " Coins = " + cashPerUnit + "Rs");
            childView = view.findViewById(ViewIds.etExchange);
            Intrinsics.checkNotNullExpressionValue(childView, "etExchange");

            CoinExchangeTextWatcher textWatcher = new CoinExchangeTextWatcher(view, bottomDialog, coinsPerUnit, cashPerUnit, context, specieCount, action);
            ((EditText)childView).addTextChangedListener(textWatcher);
            childView = view.findViewById(ViewIds.tvExConfirm);
            ExchangeConfirmListener confirmListener = new ExchangeConfirmListener(view, bottomDialog, coinsPerUnit, cashPerUnit, context, specieCount, action);
            ((TextView)childView).setOnClickListener(confirmListener);
            bottomDialog.show();
        }

    }


}
