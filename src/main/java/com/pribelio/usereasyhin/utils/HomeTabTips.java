/*
 * Keeps one home-tab tip config cached in memory and persisted in shared preferences, and
 * refreshes it from the server on the async handler. fetchBottomTips loads the stored copy first,
 * then replaces or clears it from the response. Each replace, clear or shown-mark is saved and
 * announced by posting the integer 33 on the default EventBus.
 */
package com.pribelio.usereasyhin.utils;

import com.pribelio.common.utils.HttpUtils;
import com.pribelio.common.utils.SharePreferenceUtil;
import com.pribelio.common.utils.ThreadUtils;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeTabTips {
	private static TabTips tabTips;

	public static class TabTips {
		@SerializedName("p_id")
		public int pId;
		@SerializedName("tips_icon")
		public String tipsIcon;
		@SerializedName("extend_id")
		public int extendId;
		@SerializedName("version")
		public int version;
		/**
		 * Has no serialized-name override; markTipsShown sets it and stores it with the object,
		 * and a freshly fetched config starts with it false.
		 */
		public boolean shown;
	}

	/**
	 * Reads the stored JSON only while the cache is null, so a null parse result causes another
	 * read on the next call.
	 */
	public static TabTips getTabTips() {
		if (tabTips == null) {
			String tips = SharePreferenceUtil.getString(UserPribeLioApp.getInstance(), "home_tab_tips");
			TabTips result = JsonUtils.fromJson(tips, TabTips.class);
			tabTips = result;
		}
		return tabTips;
	}

	public static void fetchBottomTipsAsync() {
		ThreadUtils.runOnAsyncHandler(FetchBottomTipsTask.create());
	}

	static void fetchBottomTips() {
		// Loaded first so the version check below compares against the stored config even if
		// nothing has read it yet.
		getTabTips();

		String body = com.pribelio.common.utils.HttpUtils.doGet(
			"http://api.app.example/p/app_client/encyclopedia/get_bottom_tips", null);

		try {
			JSONObject root = new JSONObject(body);
			if (root.optBoolean("success", false)) {
				JSONArray bottomTips = root.optJSONObject("result").optJSONArray("bottom_list");

				// An empty or missing list clears both the cache and the stored string and still
				// posts a change.
				if (bottomTips == null || bottomTips.length() == 0) {
					tabTips = null;
					saveTips("");
					postTipsChanged();
					return;
				}

				String tipsStr = bottomTips.getString(0);
				TabTips result = JsonUtils.fromJson(tipsStr, TabTips.class);
				// Only the first entry is considered, and only with p_id 2. It replaces the cache
				// when none exists or its version is higher: with version 3 cached, a fetched 4
				// replaces it, while a fetched 3 keeps the old config and its shown flag.
				if (result.pId != -1 && result.pId == 2) {
					// condition for evicting old config
					if (tabTips == null || tabTips.version < result.version) {
						tabTips = result;
						saveTips(tipsStr);
						postTipsChanged();
					}

				}
			}
		} catch (Exception e) {
			// Any parse or access failure is printed and swallowed, leaving the cache as it stood.
			e.printStackTrace();
		}
	}

	/**
	 * Only the first call after a config arrives persists and posts; later calls do nothing until
	 * a new config resets shown.
	 */
	public static void markTipsShown() {
		if (tabTips != null && !tabTips.shown) {
			tabTips.shown = true;
			SharePreferenceUtil.putString(UserPribeLioApp.getInstance(), "home_tab_tips", new Gson().toJson(tabTips));
			postTipsChanged();
		}
	}

	private static void saveTips(String tips) {
		SharePreferenceUtil.putString(UserPribeLioApp.getInstance(), "home_tab_tips", tips);
	}

	public static void postTipsChanged() {
		// Subscribers listen for the boxed Integer 33, which carries no tip data.
		EventBus.getDefault().post(33);
	}
}
