/*
 * Base ViewModel that holds one LiveData and runs init() on a later pass of the constructing
 * thread's message loop.
 */
package app.base;

import android.os.Handler;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Metadata;

/** 每个ViewModel只能对应一个LiveData **/
@Metadata
public abstract class BaseViewModel<T> extends ViewModel {

    public final MutableLiveData<T> liveData = new MutableLiveData<>();
    public final Handler handler = new Handler();


    public BaseViewModel() {
        // Posting lets subclass field initializers finish before init() runs.
        handler.post(() -> init());
    }

    // posted once from the constructor
    public void init() {

    }

}
