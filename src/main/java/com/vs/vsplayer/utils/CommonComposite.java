package com.vs.vsplayer.utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Collects a screen's subscriptions so that they all end with the screen.
 */
public class CommonComposite {
    private CompositeDisposable compositeDisposable;

    public synchronized void addDisposable(Disposable disposable) {
        if (compositeDisposable == null || compositeDisposable.isDisposed()) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    /**
     * Disposes every subscription added so far; later ones go into a fresh set.
     */
    public synchronized void unDisposable() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }
}
