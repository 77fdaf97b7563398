/*
 * Checks network availability, then serializes a Request with the application's session key and
 * passes the command id, user uin, key and body to the app's TransactionProcessor. sendRequest
 * leaves the reply to the request's own callbacks. syncSendRequest returns the processor's result,
 * which Request.syncSubmit reads as session key and body. With no network, neither method calls
 * the processor. Instead the request's fail listener gets ERR_NO_NETWORK, or, if there is none,
 * the request's onFailure gets a NetworkErrorException.
 */
package com.pribelio.common.protocol;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.common.utils.NetWorkUtil;

public class RequestSender {
	
	BasePribeLioApp mApplication;


    public RequestSender(Context context) {
    	// A null context falls back to the app singleton. Otherwise the application context must
    	// be a BasePribeLioApp, or the cast throws ClassCastException.
    	if (context == null) {
    		mApplication = BasePribeLioApp.getInstance();
    	} else {
    		mApplication = (BasePribeLioApp) context.getApplicationContext();
    	}
    }

    public void sendRequest(Request<?> req, boolean isAsync) {
    	
    	if (!NetWorkUtil.IsNetWorkEnable(mApplication)) {
    		if (req.getFailListener() != null) {
    			req.getFailListener().onFailure(req.getId(),
    					Request.FailResponseListener.ERR_NO_NETWORK, 0, "网络连接异常");
    		} else {
	    		NetworkErrorException e = new NetworkErrorException("网络连接异常");
	    		// With no fail listener, onFailure ends in handleFailure, which only logs, since
	    		// no listener exists to be told.
	    		req.onFailure(e);	
    		}
    	} else {
        	TransactionProcessor manager = mApplication.getTransactionProcessor();
        	
        	byte[] key = mApplication.getSessionKey();
        	byte[] data = req.packet(key);
        	int userId = mApplication.getUserUin();
	        int cmd = req.getCmdId();

        	manager.sendRequest(isAsync, cmd, userId, key, data, req);
        	
    	}
        
    }

    public Object[] syncSendRequest(Request<?> req) {
    	
    	if (!NetWorkUtil.IsNetWorkEnable(mApplication)) {
    		if (req.getFailListener() != null) {
    			req.getFailListener().onFailure(req.getId(),
    					Request.FailResponseListener.ERR_NO_NETWORK, 0, "网络连接异常");
    		} else {
	    		NetworkErrorException e = new NetworkErrorException("网络连接异常");
	    		req.onFailure(e);	
    		}
    		// The null makes syncSubmit throw its ErrorResponse on top of the notification just
    		// sent.
    		return null;
    	} else {
        	TransactionProcessor manager = mApplication.getTransactionProcessor();
        	
        	byte[] key = mApplication.getSessionKey();
        	byte[] data = req.packet(key);
        	int userId = mApplication.getUserUin();
	        int cmd = req.getCmdId();

	        // Always sent as blocking, whatever the request's own isAsync flag says.
	        return manager.sendRequest(false, cmd, userId, key, data, req);
        	
    	}
        
    }
    
}
