/*
 * Wraps a Toast in a Runnable whose run() shows it, so ToastUtil can post the show call to the UI
 * handler.
 */
package com.pribelio.usereasyhin.utils;

import android.widget.Toast;

final class ToastRunnable implements Runnable{
    private final Toast toast;

    private ToastRunnable(Toast toast){
        this.toast = toast;
    }

    public static Runnable create(Toast toast){
        return new ToastRunnable(toast);
    }

    @Override
    public void run() {
        toast.show();
    }
}
