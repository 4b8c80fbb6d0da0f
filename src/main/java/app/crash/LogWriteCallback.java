package app.crash;

import com.netease.nimlib.sdk.RequestCallback;

import l.a.f1;
import l.a.r0;
import t.q.f;

public final class LogWriteCallback implements RequestCallback<String> {
    @Override
    public void onSuccess(String s) {
        // A null result, failure or exception starts no upload and is dropped silently.
        if (s != null) {
            f.b(f1.a, r0.b_4, null, new UploadNimLogCoroutine(s, null), 2, null);
        }
    }

    @Override
    public void onFailed(int code) {

    }

    @Override
    public void onException(Throwable error) {

    }
}
