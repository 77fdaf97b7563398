/*
 * Sends command packets to the server over a Connection, either on the calling thread or on a
 * dedicated background thread. sendRequest is the entry point: in async mode it posts a
 * SendPacketRunnable to the sender thread's handler and returns null. In sync mode it builds a
 * header with createPacketHeader and calls sendData directly. sendData opens a connection, writes
 * the header and body, reads one reply, and either hands it to the RequestTracker or returns it as
 * an array. mPacketSeq is shared state, bumped once per built header.
 */
package com.pribelio.common.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.pribelio.common.ui.BasePribeLioApp;

import java.io.IOException;

public class TransactionProcessor {
    private static final String TAG = "TransactionProcessor";
    private static final String HOST = BasePribeLioApp.appKey;
    private static final int PORT = 8080;
    private static final int MSG_REQUEST = 1;
    private int mPacketSeq;
    /**
     * Started in the constructor; async sends run one at a time on its looper, in posting order.
     */
    HandlerThread mSenderThread = new HandlerThread("TransactionService");
    Handler mRequestHandler;

    public interface RequestTracker {
        void onSucess(byte[] smsStx, byte[] data);

        void onFailure(Throwable throwable);
    }

    public TransactionProcessor(Context context) {
        mSenderThread.start();
        mRequestHandler = new Handler(mSenderThread.getLooper());
    }

    private void delieveSuccessData(RequestTracker tracker, byte stx[], byte[] data) {
        if (tracker != null) {
            tracker.onSucess(stx, data);
        }
    }

    private void delieveFailure(RequestTracker tracker, Throwable throwable) {
        if (tracker != null) {
            tracker.onFailure(throwable);
        }
    }

    /**
     * Returns {stx, reply body} only in sync mode with a non-null tracker and a reply whose
     * command id matches; every other path returns null. In async mode a matching reply goes to
     * onSucess. A non-positive write or read, a mismatched command id, or an IOException goes to
     * onFailure. A null tracker receives nothing either way.
     */
    final Object[] sendData(boolean notifyAync, CMHeader header, byte stx[], byte[] content, RequestTracker tracker) {

        Connection connection = null;

        try {
            connection = Connection.open(HOST, PORT);
            int ret = connection.writeRemotePacket(header, content);
            if (ret > 0) {
                CMHeader[] h = new CMHeader[1];
                byte[][] r = new byte[1][];

                ret = connection.readRemotePacket(h, r);
                if (ret > 0) {
                    // The reply is matched on command id only, not on sequence number. A mismatch
                    // or a non-positive read is reported as a failure in async mode.
                    if (h[0].getUsCmd() == header.getUsCmd()) { // got it
                        // The early returns skip the failure report below but still pass through
                        // the finally block.
                        if (notifyAync) {
                            delieveSuccessData(tracker, stx, r[0]);
                            return null;
                        } else {
                            if (tracker != null) {
                                return new Object[]{stx, r[0]};
                            } else {
                                return null;
                            }
                        }
                    }
                }
            }
            if (notifyAync) {
                delieveFailure(tracker, new IOException("No matching reply for command " + header.getUsCmd()));
            }
        } catch (IOException ioe) {
            if(notifyAync){
                delieveFailure(tracker, ioe);
            }
        } finally {
            // Runs on every path, including the early returns, so each opened connection is
            // released once per call.
            if (connection != null)
                connection.release(false);
        }

        return null;
    }


    final CMHeader createPacketHeader(int cmdid, int uin, int length, byte stx[]) {

        CMHeader header = new CMHeader();

        // The length field counts the header too: a 20-byte body gives HEADER_SIZE + 20.
        header.setUiLen(CMHeader.HEADER_SIZE + length);
        header.setUsCmd((short) cmdid);
        // Post-increment, so the first header from this processor carries sequence 0.
        header.setUiSeq(mPacketSeq++);
        header.setUsSofId((short) 1);
        header.setUiUin(uin);
        // Session bytes are set only when present; a null or empty stx leaves the header's default
        // session.
        if (stx != null && stx.length != 0) {
            header.setUcSession(stx);
        }
        // Casting the millisecond clock to int keeps only its low 32 bits, so the value wraps and
        // can be negative.
        header.setUiTimeStamp((int) System.currentTimeMillis());

        return header;
    }


    Object[] sendRequest(boolean async, int cmdid, int uin, byte stx[], byte[] content, RequestTracker tracker) {

        if (async) {
            mRequestHandler.post(new SendPacketRunnable(this, cmdid, uin, content, stx, tracker));
        } else {
            CMHeader header = createPacketHeader(cmdid, uin, content.length, stx);
            // Passing false means failures produce no tracker callback here; the sync caller only
            // sees null.
            Object[] result = sendData(false, header, stx, content, tracker);
            return result;
        }

        return null;
    }
}
