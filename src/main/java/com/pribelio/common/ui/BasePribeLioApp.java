/*
 * Application class that sets up shared services at startup and holds the user's session. The
 * constructor stores the instance for static access. onCreate then reads version and channel meta
 * values, loads the device token and saved session from preferences, creates the
 * TransactionProcessor, and configures the image loader and remote file downloader. Session
 * accessors delegate to UserSession and change it only in memory.
 */
package com.pribelio.common.ui;

import android.app.Application;
import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.pribelio.common.protocol.TransactionProcessor;
import com.pribelio.common.utils.ActivityManager;
import com.pribelio.common.utils.PribeLioDiscCache;
import com.pribelio.common.utils.PribeLioImageDownloader;
import com.pribelio.common.utils.FileImageDecoder;
import com.pribelio.common.utils.NetWorkUtil;
import com.pribelio.common.utils.SharePreferenceUtil;
import com.pribelio.common.utils.Tools;
import com.pribelio.common.utils.net.RemoteFileDownload;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

public class BasePribeLioApp extends Application{

	public static int version1;
	public static int version2;

	public static short umengChannel;
	static{
		// Loads the packet-jni native library when the class is first loaded, before any instance
		// exists.
		System.loadLibrary("packet-jni");
	}
	public final String TAG = "BasePribeLioApp";

	public static int metaVersionA;
	public static int metaVersionB;
	
	public static String appKey;
	private static BasePribeLioApp instance;

	String deviceToken;


	private UserSession session = new UserSession();

	
	/**
	 * Setting instance here lets getInstance work as soon as the object exists.
	 * transactionProcessor and the saved session are only ready after onCreate.
	 */
	public BasePribeLioApp(){
		instance = this;
	}

	@Override
	public void onCreate(){
		super.onCreate();
		ActivityManager.init(this);

		int tmpVersionA = Tools.getMetaValue(this, "VERSION_A");
		int tmpVersionB = Tools.getMetaValue(this, "VERSION_B");
		int tmpVersionC = Tools.getMetaValue(this, "VERSION_C");
		int tmpVersionD = Tools.getMetaValue(this, "VERSION_D");
		// The cast to short keeps only the low 16 bits of the channel value.
		umengChannel = (short)Tools.getMetaValue(this, "UMENG_CHANNEL");

		LogUtils.d("A:"+tmpVersionA);
		LogUtils.d("B:"+tmpVersionB);
		LogUtils.d("C:"+tmpVersionC);
		LogUtils.d("D:" + tmpVersionD);
		LogUtils.d("channel:"+umengChannel);
		// Packs two meta values into one int, the first in the high 16 bits and the second in the
		// low. For example, A=1 and B=2 give 65536 + 2 = 65538.
		version1 = (tmpVersionA<<16) + tmpVersionB;
		version2 = ((tmpVersionC<<16) + tmpVersionD);
		
		LogUtils.d("V1:"+version1);
		LogUtils.d("V2:"+version2);
		LogUtils.d("网络类型:"+NetWorkUtil.getNetworkType(this));

		deviceToken = SharePreferenceUtil.getString(this,"device_token");
		transactionProcessor = new TransactionProcessor(this);

		// Replaces the empty session created at construction with the one saved in preferences.
		session = UserSession.loadFromPreferences(this);

		initImageLoader(this);

		RemoteFileDownload.getInsetance().init(this);
	}

	public static void initImageLoader(Context context) {

		// One loader thread with LIFO ordering means the most recently requested image loads
		// first. The disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(1)
				.memoryCacheExtraOptions(720,1280)
				.denyCacheImageMultipleSizesInMemory()
				.threadPriority(10)
				.diskCacheSize(50 * 1024 * 1024)
				.diskCache(new PribeLioDiscCache(new File(RemoteFileDownload.getBasePath(2))))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDecoder(new FileImageDecoder(true))
				.imageDownloader(new PribeLioImageDownloader(context))
				.writeDebugLogs()
				.build();



		// Turns off the image loader library's own log output.
		L.writeLogs(false);

		ImageLoader.getInstance().init(config);
	}

     TransactionProcessor transactionProcessor;
	public TransactionProcessor getTransactionProcessor(){
		return transactionProcessor;
	}

 	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
	
	public String getDeviceToken() {
		return deviceToken;
	}

	public int getUserUin() {
		return session.getUin();
	}

	public void setUserUin(int uin) {
		session.setUin(uin);
	}

	public byte[] getSessionKey() {
		return session.getSessionKey();
	}

	public void setSessionKey(byte[] sessionKey) {
		session.setSessionKey(sessionKey);
	}

	public void setUserId(String userId) {
		session.setUserId(userId);
	}

	public String getSessionUserId() {
		return session.getUserId();
	}
	
	public UserSession getSession() {
		return session;
	}

	public boolean isLoggedIn() {
		return session != null ? session.isLoggedIn() : false;
	}

	public void setLoggedIn(boolean isLoggedIn) {
		if (session != null) {
			session.setLoggedIn(isLoggedIn);
		}
	}

	public static BasePribeLioApp getInstance(){
		return instance;
	}
}
