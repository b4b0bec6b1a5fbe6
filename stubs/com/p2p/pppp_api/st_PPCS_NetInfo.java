/*
 * The getters expose the flags and IPs that PPCS_NetworkDetect writes into the package-private
 * fields.
 */
package com.p2p.pppp_api;

/** Replacement for the PPCS SDK's network information, as PPCS_APIs.PPCS_NetworkDetect fills it. */
public class st_PPCS_NetInfo {
    byte bFlagInternet = 0;
    byte bFlagHostResolved = 0;
    byte bFlagServerHello = 0;
    byte NAT_Type = 0;
    String MyLanIP = "";
    String MyWanIP = "";

    public byte getbFlagInternet() {
        return bFlagInternet;
    }

    public byte getbFlagHostResolved() {
        return bFlagHostResolved;
    }

    public byte getbFlagServerHello() {
        return bFlagServerHello;
    }

    public byte getNAT_Type() {
        return NAT_Type;
    }

    public String getMyLanIP() {
        return MyLanIP;
    }

    public String getMyWanIP() {
        return MyWanIP;
    }
}
