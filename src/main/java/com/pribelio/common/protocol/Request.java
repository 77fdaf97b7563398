/*
 * Base of every protocol request: subclasses set a command id, write fields in onPacket and turn a
 * reply into D in parserResponse. submit hands the request to RequestSender, which serializes it
 * through packet and passes it to TransactionProcessor. The reply returns through onSucess or
 * onFailure, which post to the main thread for async requests and otherwise run inline.
 * handleSuccess routes non-zero "ret" (-4) and null parses (-5) to the fail listener; syncSubmit
 * applies the same rules but returns D or throws ErrorResponse.
 */
package com.pribelio.common.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.apkfuns.logutils.LogUtils;
import com.pribelio.common.R;
import com.pribelio.common.entity.RequestReportEntity;
import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.common.utils.RequestReportUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class Request<D> implements TransactionProcessor.RequestTracker {

	/**
	 * The two-argument form, used inside handleSuccess, leaves requestId and localErrorCode at 0;
	 * syncSubmit uses the four-argument form so callers also get the request id and whether -4 or
	 * -5 applied.
	 */
	public static class ErrorResponse extends Exception {
		int requestId;
		/**
		 * 比如没有网络等错误。
		 */
		int localErrorCode;
		
		/**
		 * 服务端返回的错
		 */
		int serviceErrorCode;

		public ErrorResponse(int serviceErrorCode, String message) {
			super(message);
			this.serviceErrorCode = serviceErrorCode;
		}

		public ErrorResponse(int requestId, int localErrorCode, int serviceErrorCode, String message) {
			super(message);
			this.requestId = requestId;
			this.localErrorCode = localErrorCode;
			this.serviceErrorCode = serviceErrorCode;
		}
		
		public int getRequestId() {
			return requestId;
		}

		public int getLocalErrorCode() {
			return localErrorCode;
		}

		public int getServiceErrorCode() {
			return serviceErrorCode;
		}
	}
	
    public interface SuccessResponseListener<D> {
        void onSuccess(int requestId, D response);
    }
    
    public interface FailResponseListener {
    	
    	/**
    	 * 未知错误
    	 */
    	int ERR_UNKNOWN = -1;
    	
    	/**
    	 * 无网络
    	 */
    	int ERR_NO_NETWORK = -2;
    	
    	/**
    	 * 网络超时
    	 */
    	int ERR_TIMEOUT = -3;
    	
    	/**
    	 * 服务端返回错误
    	 */
    	int ERR_ERROR_MESSAGE = -4;
    	
    	/**
    	 * 服务端返回非法格式数据包
    	 */
    	int ERR_INVALID_FORMAT_MESSAGE = -5;
    	
        /**
         * errCode is one of the local codes above; serValidErrorCode carries the server's
         * "err_code" for -4 and is 0 in every other path shown.
         */
        void onFailure(int requestId, int errCode, int serValidErrorCode, String desc);
    }
    
    public interface  FailResponseBack<D> {
    	/**
    	 * Receives the server's err_code and ret_msg along with the object a FailParser built from
    	 * the refused reply.
    	 */
    	void post(int reqId, int err_code, String ret_msg, D data);
    }

    public interface FailParser<D> {
        /**
         * Used only by handleSuccess, and only when a FailResponseBack is also registered.
         */
        D parserFailResponse(PacketBuff buff) throws Exception;
    }


    /**
     * Caller-chosen id handed back in every callback so that one listener can tell requests apart;
     * set by registerListener or registerReqId, 0 otherwise.
     */
    int mId;
    private FailResponseListener mFailResponseListener;
    private SuccessResponseListener<D> mSuccessListener;
    private RequestSender mSender;
    private int mCmdId;
    /**
     * True posts the callbacks to the main looper; false runs them on whatever thread the
     * transport calls back on.
     */
    private boolean isAsync=true;
    private FailParser<D> failPaser;
    private FailResponseBack<D> failResponseBack;

    private long mRequestStartTime;

    public Request(Context context) {
        mSender = new RequestSender(context);
    }

    public void registerListener(int requestId,SuccessResponseListener<D> successListener,
            FailResponseListener failResponseListener) {
        mId = requestId;
        mSuccessListener = successListener;
        mFailResponseListener= failResponseListener;
    }

    public void registerFailResponseBack(int requestId,FailResponseBack<D> failResponseBack){
        // The requestId passed here is not stored; callbacks use mId from registerListener or
        // registerReqId.
        this.failResponseBack = failResponseBack;

    }
    
    public SuccessResponseListener<D> getSuccessListener() {
    	return mSuccessListener;
    }

    public FailResponseListener getFailListener() {
    	return mFailResponseListener;
    }

    public int getId(){
    	return mId;
    }
    
    public void registerReqId(int id) {
    	mId = id;
    }

    public void submit() {
    	// Set before sending, so the reported cost includes serialization and the round trip.
    	mRequestStartTime = System.currentTimeMillis();
        mSender.sendRequest(this, isAsync);
    }

    public D syncSubmit() throws ErrorResponse {
    	mRequestStartTime = System.currentTimeMillis();
    	// syncSendRequest returns null when there is no network, after already telling the fail
    	// listener or onFailure; this becomes an ErrorResponse carrying ERR_TIMEOUT as its service
    	// code and 0 as its local code.
    	Object[] result = mSender.syncSendRequest(this);
    	if (result == null) {
    		throw new ErrorResponse(mId, 0, FailResponseListener.ERR_TIMEOUT, "网络异常");
    	}
    	// Element 0 is the session key and element 1 the body, the same pair that onSucess
    	// receives.
    	byte[] session = (byte[]) result[0];
        byte[] rspbbuff = (byte[]) result[1];
        
        // This is only logged; parsing goes on with the null values.
        if(null == session || null == rspbbuff){
            LogUtils.e("syncSubmit() - sessionKey == null || body == null ");
        }
        
        
        long t1 = System.currentTimeMillis();
        
        PacketBuff buff = new PacketBuff(rspbbuff, session);
        
        // -5 解析错误
        // -4 业务错误
        boolean succeeded = false;
        try {
            // This ErrorResponse is not caught below, since only InvalidProtocolBufferException
            // is, so it reaches the caller with local code -4 and the server's err_code.
            if (buff.getInt("ret") != 0) {
            		
                int code = buff.getInt("err_code");
                String ret_msg = buff.getString("ret_msg");
                throw new ErrorResponse(mId, FailResponseListener.ERR_ERROR_MESSAGE, code, ret_msg);
            }
            
            D d = parserResponse(buff);
            if(d == null) {
            	// A null result becomes a format error, so parserResponse must return non-null for
            	// the call to succeed.
            	throw new InvalidProtocolBufferException("parser return empty resp!!!");
            }
            succeeded = true;
            return d;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            // 抛-5
            throw new ErrorResponse(mId, FailResponseListener.ERR_INVALID_FORMAT_MESSAGE, 0, e.toString());
        } finally{
        	// Runs on return and on every throw, so each path reports exactly once (0 for success,
        	// 1 otherwise) and releases the buffer.
        	reportRequestTime(succeeded ? 0 : 1);
        	buff.recycle();
        }
    }
    
    public int getCmdId(){
    	return mCmdId;
    }
    
    /**
     * Only subclasses choose the command, usually in their constructors; a later call such as
     * setIsDoctor replaces it, and it takes effect if made before submit.
     */
    protected void setCmdId(int cmdId){
    	mCmdId = cmdId;
    }
    
   /**
    * When "ret" is non-zero and both FailParser and FailResponseBack are set, only
    * failResponseBack is told. If that parse throws or returns null, the reply goes to the fail
    * listener like any other refusal.
    */
   final void handleSuccess(byte[] session, byte[] rspbbuff) {
        PacketBuff buff = new PacketBuff(rspbbuff, session);

        try {
            // Example: ret 0 with a non-null parse gives onSuccess(mId, d); ret 3 with err_code 12
            // and no fail parser gives onFailure(mId, -4, 12, ret_msg); ret 0 with a null parse
            // gives onFailure(mId, -5, 0, text).
            if (buff.getInt("ret") != 0) {
                int code = buff.getInt("err_code");
                String ret_msg = buff.getString("ret_msg");

                if(failResponseBack != null && failPaser != null){
                    try{
                        D d = failPaser.parserFailResponse(buff);

                        if(d == null) {
                            throw new InvalidProtocolBufferException("ret == 1, parser return empty resp!!!");
                        }
                        failResponseBack.post(mId, code, ret_msg, d);
                        // Returning skips both listeners; the finally block still recycles buff.
                        return;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // The catch just below reads only serviceErrorCode and the message from this.
                throw new ErrorResponse(code, ret_msg);
            }else{
                // An ErrorResponse thrown by parserResponse also lands in the -4 branch, with
                // whatever service code it carries.
                D d = parserResponse(buff);
                if(d == null) {
                    throw new InvalidProtocolBufferException("parser return empty resp!!!");
                }
                LogUtils.i("success recieve response, cmdId:" + mCmdId + "; resp class:" + d.getClass().getSimpleName());
                if (mSuccessListener != null) {
                    mSuccessListener.onSuccess(mId, d);
                }
            }
            
        } catch (ErrorResponse e) {
            int code = e.serviceErrorCode;
            LogUtils.e("recieve error response, cmdId:" + mCmdId);
            // 抛-4
            if (mFailResponseListener != null) {
                mFailResponseListener.onFailure(mId, FailResponseListener.ERR_ERROR_MESSAGE, code, e.getMessage());
            }
        } catch (InvalidProtocolBufferException e) {
        	// 抛-5
            LogUtils.e("recieve invalid response, cmdId:" + mCmdId);
            if (mFailResponseListener != null) {
                mFailResponseListener.onFailure(mId, FailResponseListener.ERR_INVALID_FORMAT_MESSAGE, 0, e.toString());
            }
        } finally {
            // buff is always released once handling ends, so parsers and FailParsers must copy
            // what they need into D and not keep buff.
            buff.recycle();
        }
    }
   
   /**
    * Maps a transport exception to a local code: UnknownHostException gives -2,
    * SocketTimeoutException and any other IOException give -3, and anything else gives -1 with the
    * exception's toString as the text. The first two are IOException subclasses, so they must be
    * tested before the general IOException branch. For the network cases the text comes from the
    * app singleton's string resource. err_code is always 0.
    */
   final void  handleFailure(Throwable e) {
       int err_code = 0;
       //默认的错误码是 -1
       int localErrCode = FailResponseListener.ERR_UNKNOWN;
       CharSequence  exception = e.toString();
       // 无网络 -2
       if(e instanceof UnknownHostException){
           localErrCode = FailResponseListener.ERR_NO_NETWORK;
           exception = BasePribeLioApp.getInstance().getText(R.string.network_exception);
       }else if(e instanceof SocketTimeoutException){
    	   localErrCode = FailResponseListener.ERR_TIMEOUT;
           exception = BasePribeLioApp.getInstance().getText(R.string.network_exception);
       }else if(e instanceof IOException){
    	   localErrCode = FailResponseListener.ERR_TIMEOUT;
           exception = BasePribeLioApp.getInstance().getText(R.string.network_exception);
       }
       LogUtils.e( "send request fail! cmd:" + mCmdId);
       if(mFailResponseListener!=null){
           mFailResponseListener.onFailure(mId, localErrCode, err_code, exception.toString());
       }
   }
   
   public boolean isAsync() {
	   return isAsync;
   }
   
   public void setIsAsync(boolean isAsync) {
	   // Both submit and the callbacks read this flag, so change it only before submitting.
	   this.isAsync = isAsync;
   }

    
    /**
     * 如果需要自己构造、调试、解析可以实现以下两个接口，包括序列化
     */
    public abstract int onPacket(PacketBuff buff);


    /**
     * 解析服务端返回的数据包
     */
    public abstract D parserResponse(PacketBuff buff) throws ErrorResponse,
            InvalidProtocolBufferException;


    /**
     * 主线程
     */

    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    @Override
    public final void onSucess(byte[] session, byte[] rspbbuff) {
    	
    	// In the inline branch the cost is reported as a success as soon as a reply arrives,
    	// before handleSuccess checks "ret".
    	if (isAsync) {
    		mUiHandler.post(new SuccessRunnable(this, session, rspbbuff));
    	} else {
    		reportRequestTime(0);
    		handleSuccess(session, rspbbuff);
    	}

    }

    @Override
    public final void onFailure(Throwable e) {
    	if (isAsync) {
    		mUiHandler.post(new FailureRunnable(this, e));
    	} else {
    		reportRequestTime(1);
    		handleFailure(e);
    	}
    	
    }
    
    final void reportRequestTime(int result){
    	long costInMs = System.currentTimeMillis() - mRequestStartTime;
    	// The narrowing keeps small values unchanged, e.g. 350 ms becomes 350; only costs beyond
    	// Integer.MAX_VALUE ms would wrap.
    	int cost = (int)costInMs;
    	// The command id is reported as a decimal string, e.g. 344 becomes "344", and result is 0
    	// for success or 1 for failure.
    	RequestReportEntity entity = new RequestReportEntity(0, "" + mCmdId, result, cost);
    	RequestReportUtil.report(entity);
    }
    
    /**
     * 序列化PacketBuff
     * 
     * @param encryKey	秘钥
     * @return	buff
     */
    byte[] packet(byte[] encryKey){
		PacketBuff buffer = new PacketBuff();
		// onPacket fills a fresh buffer on each call, so packet can be repeated; setEncryKey
		// clones the key, so a null key throws NullPointerException here.
		onPacket(buffer);
		buffer.setEncryKey(encryKey);
		try {
			ByteArrayOutputStream buff = new ByteArrayOutputStream();
			buffer.writeTo(buff);
			return buff.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			buffer.recycle();
		}
		// Reached only after an IOException; RequestSender then sends the null as the data.
		return null;
    }

    public void setFailParser(FailParser<D> failPaser)
    {
        this.failPaser = failPaser;
    }
}
