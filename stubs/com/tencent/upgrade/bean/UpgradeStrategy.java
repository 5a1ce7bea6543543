/*
 * Stand-in for the Tencent upgrade SDK's UpgradeStrategy (com.tencent.upgrade, not served by any
 * registry): the description of a new version, which the stand-in service never sends.
 */
package com.tencent.upgrade.bean;

public class UpgradeStrategy {
}
