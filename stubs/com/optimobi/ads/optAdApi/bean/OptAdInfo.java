// Stand-in for the Optimobi ad mediation SDK (not served here): a loaded ad's info, the network
// that filled it and its eCPM.
package com.optimobi.ads.optAdApi.bean;

public class OptAdInfo {
    private final int platformId;
    private final double ecpm;

    public OptAdInfo(int platformId, double ecpm) {
        this.platformId = platformId;
        this.ecpm = ecpm;
    }

    public int getPlatformId() {
        return platformId;
    }

    public double getEcpm() {
        return ecpm;
    }
}
