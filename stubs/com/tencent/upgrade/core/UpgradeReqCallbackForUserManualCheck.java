/*
 * Stand-in for the Tencent upgrade SDK's check callback (com.tencent.upgrade, not served by any
 * registry). Callers override the answers they show; the defaults do nothing.
 */
package com.tencent.upgrade.core;

import com.tencent.upgrade.bean.UpgradeStrategy;

public class UpgradeReqCallbackForUserManualCheck {

	public void onFail(int code, String message) {
	}

	public void onReceivedNoStrategy() {
	}

	public void onReceiveStrategy(UpgradeStrategy upgradeStrategy) {
	}
}
