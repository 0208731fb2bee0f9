/*
 * Native-ad variant of GDTAppDownloadConfig, created only through Builder() and build(), adding no
 * settings of its own.
 */
package com.tornerel.ads.mediation.networkconfig;

public class GDTCustomNativeConfig extends GDTAppDownloadConfig {

  public static Builder Builder() {
    return new Builder();
  }

  private GDTCustomNativeConfig(Builder builder) {
    super(builder);
    // Set after super(builder), so this tag overrides any tag the parent constructor set.
    TAG = "GDTCustomNativeConfig";
  }

  public static class Builder extends GDTAppDownloadConfig.Builder {

    private Builder() {

    }

    @Override
    public GDTCustomNativeConfig build() {
      return new GDTCustomNativeConfig(this);
    }
  }
}
