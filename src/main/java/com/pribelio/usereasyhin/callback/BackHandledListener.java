/*
 * Callback contract through which a BackHandledFragment is handed to whoever implements it.
 */
package com.pribelio.usereasyhin.callback;

import com.pribelio.usereasyhin.fragment.BackHandledFragment;

public interface BackHandledListener {
    public void onBackHandled(BackHandledFragment f);
}
