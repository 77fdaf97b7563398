/*
 * Plain holder for a system message's id, content, URL and timestamp, with getters and setters
 * named after the snake_case fields. It is neither Parcelable nor Serializable.
 */
package com.pribelio.usereasyhin.entity;

public class SystemMsgEntity {

    private String system_msg_id;
    private String system_msg_content;
    private String system_msg_url;
    /**
     * Stored as a long, so timestamp values beyond the int range fit without overflow.
     */
    private long system_msg_timestamp;

    public String getSystem_msg_id() {
        return system_msg_id;
    }

    public void setSystem_msg_id(String system_msg_id) {
        this.system_msg_id = system_msg_id;
    }

    public String getSystem_msg_content() {
        return system_msg_content;
    }

    public void setSystem_msg_content(String system_msg_content) {
        this.system_msg_content = system_msg_content;
    }

    public String getSystem_msg_url() {
        return system_msg_url;
    }

    public void setSystem_msg_url(String system_msg_url) {
        this.system_msg_url = system_msg_url;
    }

    public long getSystem_msg_timestamp() {
        return system_msg_timestamp;
    }

    public void setSystem_msg_timestamp(long system_msg_timestamp) {
        this.system_msg_timestamp = system_msg_timestamp;
    }
}
