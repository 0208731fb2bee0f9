package com.tornerel.ads.core.api.model;

/**
 * The ad networks a line item can come from. The id is the one the config server sends and the
 * analytics layer maps (1..32; 0 is unknown).
 */
public enum Network {
    UNKNOWN(0, "Unknown"),
    ADCOLONY(1, "AdColony"),
    ADMOB(2, "AdMob"),
    APPLOVIN(3, "AppLovin"),
    CHARTBOOST(4, "Chartboost"),
    FACEBOOK(5, "Facebook"),
    IRON_SOURCE(6, "IronSource"),
    MOPUB(7, "MoPub"),
    UNITY(8, "Unity"),
    DSPMOB(9, "DspMob"),
    FYBER(10, "Fyber"),
    INMOBI(11, "InMobi"),
    VUNGLE(12, "Vungle"),
    DFP(13, "DFP"),
    CREATIVE(14, "Creative"),
    DAP(15, "DAP"),
    BAIDU(16, "Baidu"),
    DISPLAYIO(17, "DisplayIO"),
    TOUTIAO(18, "Toutiao"),
    GDT(19, "GDT"),
    AMAZON(20, "Amazon"),
    FLURRY(21, "Flurry"),
    TAPJOY(22, "Tapjoy"),
    _360(23, "360"),
    XiaoMi(24, "XiaoMi"),
    _4399(25, "4399"),
    OPPO(26, "OPPO"),
    VIVO(27, "VIVO"),
    MOBVISTA(28, "Mobvista"),
    NEND(29, "Nend"),
    ADGENERATION(30, "AdGeneration"),
    MAIO(31, "Maio"),
    ZHONGHUI(32, "ZhongHui");

    public final int networkId;
    public final String networkName;

    Network(int networkId, String networkName) {
        this.networkId = networkId;
        this.networkName = networkName;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getNetworkName() {
        return networkName;
    }

    /**
     * An id the SDK does not know gives UNKNOWN.
     */
    public static Network fromId(int networkId) {
        for (Network network : values()) {
            if (network.networkId == networkId) {
                return network;
            }
        }
        return UNKNOWN;
    }
}
