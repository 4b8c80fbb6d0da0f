/*
 * TextResultCallback whose three handlers are all empty, so any error, result or warning it
 * receives is ignored.
 */
package app.viewmodel;

import app.block.TextResultCallback;

public final class FollowObserver implements TextResultCallback {
	@Override // app.block.TextResultCallback
	public void onError(String msg) {
	}

	@Override // app.block.TextResultCallback
	public void onResult(boolean isFollow, String str) {
	}

	@Override // app.block.TextResultCallback
	public void onWarning(String str) {
	}
}
