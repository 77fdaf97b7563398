/*
 * Uploads the config list passed in the start intent as the tourist user and applies the files
 * returned. configRequestPending ignores new starts until success or failure clears it.
 */
package com.pribelio.usereasyhin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.umeng.analytics.MobclickAgent;
import com.pribelio.common.entity.ConfigFile;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.protocol.UpdateConfigRequest;
import com.pribelio.usereasyhin.utils.ConfigManager;

import java.util.List;

public class UpdateConfigService extends Service implements Request.FailResponseListener, Request.SuccessResponseListener<List<ConfigFile>> {

	private boolean configRequestPending;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, a missing extra, or a start while a request is pending does nothing.
		if (intent!=null && intent.hasExtra("config_list") && !configRequestPending) {
			List<ConfigFile> configList = intent.getParcelableArrayListExtra("config_list");
			// An empty list sends nothing and leaves the flag clear.
			if (configList!=null && !configList.isEmpty()) {
				configRequestPending = true;
				UpdateConfigRequest request = new UpdateConfigRequest(getApplicationContext());
				request.setUserId("pribelio_tourist");	// 拿游客作为用户名
				request.setConfigList(configList);
				request.registerListener(0, this, this);
				request.submit();
			}
		}
		// 0 is START_STICKY_COMPATIBILITY.
		return 0;
	}

	@Override
	public void onSuccess(int action, List<ConfigFile> result) {
		onConfigListReceived(action, result);
	}

	@Override
	public void onFailure(int action, int what, int errorCode, String msg) {
		configRequestPending = false;
	}

	public void onConfigListReceived(int action, List<ConfigFile> result) {
		configRequestPending = false;
		// An empty response is reported and the current config is kept. The flag is already clear,
		// so the next start can retry.
		if (result==null || result.isEmpty()) {
			MobclickAgent.reportError(getApplication(), "update config response is null or empty");
			return;
		}

		ConfigManager.getInstance().updateConfigFiles(result);
	}

}
