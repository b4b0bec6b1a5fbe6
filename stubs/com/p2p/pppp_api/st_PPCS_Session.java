package com.p2p.pppp_api;

/** Replacement for the PPCS SDK's session information, as PPCS_APIs.PPCS_Check fills it. */
public class st_PPCS_Session {
    int Skt = -1;
    String RemoteIP = "";
    int RemotePort = 0;
    int Mode = 0;

    public int getSkt() {
        return Skt;
    }

    public String getRemoteIP() {
        return RemoteIP;
    }

    public int getRemotePort() {
        return RemotePort;
    }

    /** 0 P2P, 1 relay. */
    public int getMode() {
        return Mode;
    }
}
