/*
 * Records one request for reporting: a request type, the command string, a result code and a time
 * value. The four-argument constructor sets all four together.
 */
package com.pribelio.common.entity;

public class RequestReportEntity {

    private int requestType;
    private String cmd;
    private int result;
    private int time;

    public RequestReportEntity() {
    }

    public RequestReportEntity(int type, String cmd, int result, int time) {
        this.requestType = type;
        this.cmd = cmd;
        this.result = result;
        this.time = time;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }

    public int getResult() {
        return result;
    }

    public int getTime() {
        return time;
    }

    @Override
    public String toString() {
        // Builds debug text; for example, type 1, cmd "ping", result 0 and time 35 give
        // RequestReportEntity{requestType=1, cmd='ping', result=0, time=35}.
        return "RequestReportEntity{" +
                "requestType=" + requestType +
                ", cmd='" + cmd + '\'' +
                ", result=" + result +
                ", time=" + time +
                '}';
    }
}
