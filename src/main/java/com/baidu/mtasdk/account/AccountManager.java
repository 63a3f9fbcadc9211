/*
 * Holds one process-wide login record in a single instance and mirrors it to private shared
 * preferences. Callers fill the fields through the setters and then call login, which marks the
 * record logged in, stamps the time and writes every field. logout clears only the stored flag.
 * init must run first, because login and logout skip storage while prefs is null; init then
 * reloads the record unless the stored login is past the expiry.
 */
package com.baidu.mtasdk.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mtasdk.MtaSDK;
import com.baidu.mtasdk.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public final class AccountManager {
	String displayName;
	String uid;
	String bduss;
	String ptoken;
	String stoken;
	String portrait;
	long loginTime;
	boolean isLoggedIn = false;

	public final String getDisplayName() {
		return this.displayName;
	}

	public final void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public final String getUid() {
		return this.uid;
	}

	public final void setUid(String uid) {
		this.uid = uid;
	}

	public final void setBduss(String bduss) {
		this.bduss = bduss;
	}

	public final void setPtoken(String ptoken) {
		this.ptoken = ptoken;
	}

	public final void setStoken(String stoken) {
		this.stoken = stoken;
	}

	public final boolean isLogin() {
		return this.isLoggedIn;
	}

	public final void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	private AccountManager() {
	}

	/**
	 * Keys match the stored ones except the flag; loginTime is boxed as a Long, and unset fields
	 * map to null. Nothing is read from storage here.
	 */
	public final Map toMap() {
		Map map = new HashMap();
		map.put("displayname", this.displayName);
		map.put("uid", this.uid);
		map.put("bduss", this.bduss);
		map.put("ptoken", this.ptoken);
		map.put("stoken", this.stoken);
		map.put("portrait", this.portrait);
		map.put("loginTime", this.loginTime);
		return map;
	}

	public final void login() {
		this.isLoggedIn = true;
		this.loginTime = System.currentTimeMillis();
		// Before init, prefs is null, so this login lives only in memory and is gone after a
		// restart.
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("isLogin", this.isLoggedIn);
			editor.putString("displayname", this.displayName);
			editor.putString("uid", this.uid);
			editor.putString("bduss", this.bduss);
			editor.putString("ptoken", this.ptoken);
			editor.putString("stoken", this.stoken);
			editor.putString("portrait", this.portrait);
			editor.putLong("loginTime", this.loginTime);
			// commit writes synchronously on the calling thread.
			editor.commit();
		}
	}

	public final void logout() {
		this.isLoggedIn = false;
		if (prefs != null) {
			// Stored fields and loginTime remain in both storage and memory; only the flag is
			// cleared.
			prefs.edit().putBoolean("isLogin", false).commit();
		}
	}

	private static SharedPreferences prefs;
	private static String PREF_NAME = "uesr_info_pref";
	private static AccountManager INSTANCE = new AccountManager();
	// a stored login expires after 180 days
	private static long LOGIN_EXPIRE_MS = 86400000L * 180;

	public static AccountManager getInstance() {
		return INSTANCE;
	}

	public static void init() {
		// Needs the SDK context to be set; calling init again simply reloads from storage.
		prefs = MtaSDK.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		INSTANCE.isLoggedIn = prefs.getBoolean("isLogin", false);
		if (INSTANCE.isLoggedIn) {
			// A missing loginTime reads as -1, so the elapsed time exceeds the limit and the login
			// is dropped. Likewise, 181 days after login gives 181*86400000 > 180*86400000, so
			// logout runs and the fields stay unloaded.
			INSTANCE.loginTime = prefs.getLong("loginTime", -1);
			if (System.currentTimeMillis() - INSTANCE.loginTime > LOGIN_EXPIRE_MS) {
				INSTANCE.logout();
				return;
			}
			// Missing strings load as "N/A" rather than null.
			INSTANCE.displayName = prefs.getString("displayname", "N/A");
			INSTANCE.uid = prefs.getString("uid", "N/A");
			INSTANCE.bduss = prefs.getString("bduss", "N/A");
			INSTANCE.ptoken = prefs.getString("ptoken", "N/A");
			INSTANCE.stoken = prefs.getString("stoken", "N/A");
			INSTANCE.portrait = prefs.getString("portrait", "N/A");
		} else {
			LogUtil.error("not login, account init not complt");
		}
	}
}
