package com.qq.e.ads.cfg;

/**
 * Stand-in for the GDT ad SDK's choice of browser for landing pages (the SDK is not on Maven
 * Central): the one the project picks, the system browser.
 */
public enum BrowserType {
    Sys
}
