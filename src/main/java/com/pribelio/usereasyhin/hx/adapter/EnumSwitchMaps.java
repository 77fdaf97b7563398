/*
 * Builds two static lookup tables that turn EMMessage.Status and EMMessage.Type constants into
 * small case numbers, indexed by each constant's ordinal(). Status maps SUCCESS to 1, FAIL to 2
 * and INPROGRESS to 3. Type maps IMAGE to 1, VOICE to 2, VIDEO to 3 and TXT to 4, and every other
 * slot stays 0.
 */
package com.pribelio.usereasyhin.hx.adapter;

import com.easemob.chat.EMMessage;

/**
 * 功能 消息状态和消息类型的 switch 映射表
 */
class EnumSwitchMaps {
    /**
     * Sized from values().length, so every ordinal of the enum is a valid index.
     */
    static final int[] $SwitchMap$com$easemob$chat$EMMessage$Status = new int[EMMessage.Status.values().length];
    static final int[] $SwitchMap$com$easemob$chat$EMMessage$Type;

    static {
        // Each assignment has its own try. If a constant is absent from the enum at run time, the
        // NoSuchFieldError is swallowed, that slot stays 0, and the remaining entries are still
        // filled.
        try {
            $SwitchMap$com$easemob$chat$EMMessage$Status[EMMessage.Status.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$easemob$chat$EMMessage$Status[EMMessage.Status.FAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$easemob$chat$EMMessage$Status[EMMessage.Status.INPROGRESS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$easemob$chat$EMMessage$Type = new int[EMMessage.Type.values().length];
        try {
            $SwitchMap$com$easemob$chat$EMMessage$Type[EMMessage.Type.IMAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$easemob$chat$EMMessage$Type[EMMessage.Type.VOICE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$easemob$chat$EMMessage$Type[EMMessage.Type.VIDEO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$easemob$chat$EMMessage$Type[EMMessage.Type.TXT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
