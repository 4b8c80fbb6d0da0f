/*
 * For a non-null string result from a nimlib request, launches UploadNimLogCoroutine with that
 * string on the IO dispatcher in GlobalScope, unbound to any lifecycle; failures and exceptions
 * are ignored.
 */
package app.crash;

import com.netease.nimlib.sdk.RequestCallback;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class LogWriteCallback implements RequestCallback<String> {
    @Override
    public void onSuccess(String s) {
        if (s != null) {
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, cont) -> new UploadNimLogCoroutine(s).run(cont));
        }
    }

    @Override
    public void onFailed(int code) {

    }

    @Override
    public void onException(Throwable error) {

    }
}
