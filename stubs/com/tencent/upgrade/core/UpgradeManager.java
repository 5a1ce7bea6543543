/*
 * Stand-in for the Tencent upgrade SDK's UpgradeManager (com.tencent.upgrade, not served by any
 * registry). There is no update service here: every check answers, on the main thread, that there
 * is no new version.
 */
package com.tencent.upgrade.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.upgrade.bean.UpgradeConfig;

import java.util.Map;

public class UpgradeManager {

	private static final UpgradeManager INSTANCE = new UpgradeManager();

	public static UpgradeManager getInstance() {
		return INSTANCE;
	}

	// Nothing to set up without a service.
	public void init(Context context, UpgradeConfig config) {
	}

	public void checkUpgrade(boolean isManual, Map<String, String> extra, final UpgradeReqCallbackForUserManualCheck callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onReceivedNoStrategy();
			}
		});
	}
}
