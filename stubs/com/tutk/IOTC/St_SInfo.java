package com.tutk.IOTC;

/**
 * Stand-in for the native P2P library's session information (see IOTCAPIs): what
 * IOTC_Session_Check reports about a session.
 */
public class St_SInfo {
    /** 0 P2P, 1 relay, 2 LAN. */
    public byte Mode;
    /** The NAT type of the device's end. */
    public byte NatType;
}
