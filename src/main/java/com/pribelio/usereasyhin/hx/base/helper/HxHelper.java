package com.pribelio.usereasyhin.hx.base.helper;

/**
 * Settings of the chat SDK that the app gives ChatBaseManager (see HxBaseHelper for the defaults).
 */
public interface HxHelper {

    /** Whether the SDK keeps a contact roster. */
    boolean useRoster();

    /** Whether the SDK logs in debug mode. */
    boolean isDebugMode();

    /** The process the chat runs in; ChatBaseManager.init does nothing in any other process. */
    String getAppProcessName();
}
