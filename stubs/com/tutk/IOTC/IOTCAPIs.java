package com.tutk.IOTC;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native P2P library (JNI), session part: a session is a connection to the
 * in-process camera of a UID (P2PDevice). A UID that is not well-formed fails with
 * IOTC_ER_UNLICENSE, an offline camera with IOTC_ER_DEVICE_OFFLINE.
 */
public class IOTCAPIs {

    public static final int IOTC_ER_UNLICENSE = -10;
    public static final int IOTC_ER_INVALID_SID = -14;
    public static final int IOTC_ER_DEVICE_OFFLINE = -90;

    /** The NAT type of this end: in-process there is no NAT (0); a test may set another. */
    public static volatile int natType = 0;

    private static final Map<Integer, P2PDevice> sessions = new HashMap<>();
    private static int nextSid = 0;

    /** Returns a session id (>= 0) or an error code. */
    public static synchronized int IOTC_Connect_ByUID(String uid) {
        P2PDevice device = P2PDevice.get(uid);
        if (device == null) {
            return IOTC_ER_UNLICENSE;
        }
        if (device.offline) {
            return IOTC_ER_DEVICE_OFFLINE;
        }
        int sid = nextSid++;
        sessions.put(sid, device);
        return sid;
    }

    public static synchronized void IOTC_Session_Close(int sid) {
        P2PDevice device = sessions.remove(sid);
        if (device != null) {
            device.closeSession(sid);
        }
    }

    /** Fills info and returns 0 while the session stands, else an error code. */
    public static synchronized int IOTC_Session_Check(int sid, St_SInfo info) {
        P2PDevice device = sessions.get(sid);
        if (device == null) {
            return IOTC_ER_INVALID_SID;
        }
        if (device.offline) {
            return IOTC_ER_DEVICE_OFFLINE;
        }
        info.Mode = (byte) device.sessionMode;
        info.NatType = (byte) device.natType;
        return 0;
    }

    public static int IOTC_Get_Nat_Type() {
        return natType;
    }

    static synchronized P2PDevice device(int sid) {
        return sessions.get(sid);
    }

    static synchronized void reset() {
        sessions.clear();
    }
}
