package com.tencent.bugly.beta;

/**
 * Stand-in for Bugly's upgrade description (com.tencent.bugly.beta.UpgradeInfo): the version code
 * MineFragment compares. See Beta.
 */
public class UpgradeInfo {

    public int versionCode;
}
