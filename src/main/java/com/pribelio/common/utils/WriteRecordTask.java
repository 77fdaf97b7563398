/*
 * Runnable that appends one byte array through UserOperationRecord.write, so the disk write
 * happens on whichever thread runs it rather than the caller's.
 */
package com.pribelio.common.utils;

/**
 * 后台线程写入统计数据
 */
class WriteRecordTask implements Runnable {

    final UserOperationRecord record;
    final byte[] data;

    WriteRecordTask(UserOperationRecord record, byte[] data) {
        this.record = record;
        this.data = data;
    }

    @Override
    public void run() {
        record.write(data);
    }
}
