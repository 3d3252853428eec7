/*
 * Keeps the screen a presenter reports to and the composite of its pending requests, which
 * subclasses add to.
 */
package base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds a screen and the requests made for it; the screen drops both when it is destroyed.
 */
public abstract class BasePresenter<V extends BaseView> {

    protected V view;

    protected final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public Context getContext() {
        // An activity screen is its own context and a fragment gives its activity, which is null
        // when the fragment is not attached. Any other view, or a detached presenter, gives null.
        if (view instanceof Activity) {
            return (Activity) view;
        }
        if (view instanceof Fragment) {
            return ((Fragment) view).getActivity();
        }
        return null;
    }

    public abstract void start();

    /**
     * Cancels the pending requests; callbacks check getView() and stay quiet afterwards.
     */
    public void detach() {
        // clear disposes the pending requests but leaves the composite able to take new ones.
        disposables.clear();
        view = null;
    }
}
