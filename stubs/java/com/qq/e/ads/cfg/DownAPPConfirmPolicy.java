package com.qq.e.ads.cfg;

/**
 * Stand-in for the GDT ad SDK's app-download confirmation policy (the SDK is not on Maven
 * Central): the one the project picks, no confirmation.
 */
public enum DownAPPConfirmPolicy {
    NOConfirm
}
