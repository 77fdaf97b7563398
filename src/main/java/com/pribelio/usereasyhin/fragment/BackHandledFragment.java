package com.pribelio.usereasyhin.fragment;

import android.os.Bundle;

import com.pribelio.usereasyhin.callback.BackHandledListener;

/**
 * 可以处理onBackPressed()的Fragment基类
 */
public abstract class BackHandledFragment extends UserBaseFragment {

    protected BackHandledListener backHandledInterface;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        if (!(j() instanceof BackHandledListener))
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");

        else
            backHandledInterface = (BackHandledListener) j();
    }

    @Override
    public void d() {
        super.d();
        backHandledInterface.onBackHandled(this);
    }

    public abstract boolean onBackPressed();
}
