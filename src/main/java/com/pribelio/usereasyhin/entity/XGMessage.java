package com.pribelio.usereasyhin.entity;

/**
 * A push text message as XGPushReceiver reads it: title and content, plus the opcode and sender
 * uin from the custom content JSON.
 */
public class XGMessage {
    private String title;
    private String content;
    private int opCode;
    private int uin;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getOpCode() {
        return opCode;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public int getUin() {
        return uin;
    }

    public void setUin(int uin) {
        this.uin = uin;
    }
}
