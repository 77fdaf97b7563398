/*
 * Base fragment for screens that take the back press. During onCreate it requires the hosting
 * activity to be a BackHandledListener, and on every start it hands itself to that activity.
 * Subclasses decide through onBackPressed whether they consumed the press.
 */
package com.pribelio.usereasyhin.fragment;

import android.os.Bundle;

import com.pribelio.usereasyhin.callback.BackHandledListener;

/**
 * 可以处理onBackPressed()的Fragment基类
 */
public abstract class BackHandledFragment extends UserBaseFragment {

    protected BackHandledListener backHandledInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any other host makes onCreate throw ClassCastException, so backHandledInterface is never
        // null once onStart runs.
        if (!(getActivity() instanceof BackHandledListener))
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");

        else
            backHandledInterface = (BackHandledListener) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        backHandledInterface.onBackHandled(this);
    }

    public abstract boolean onBackPressed();
}
