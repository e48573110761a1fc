package com.tutk.IOTC;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native P2P library (JNI), audio/video part: an AV client is one channel of a
 * session to the in-process camera (P2PDevice); IO controls, frames and audio go through its
 * queues. Nothing blocks: with nothing waiting the receive calls return AV_ER_DATA_NOREADY
 * (frames, audio) or AV_ER_TIMEOUT (IO controls).
 */
public class AVAPIs {

    public static final int AV_ER_INVALID_ARG = -20000;
    public static final int AV_ER_BUFPARA_MAXSIZE_INSUFF = -20001;
    public static final int AV_ER_WRONG_VIEWACCorPWD = -20009;
    public static final int AV_ER_INVALID_SID = -20010;
    public static final int AV_ER_TIMEOUT = -20011;
    public static final int AV_ER_DATA_NOREADY = -20012;
    public static final int AV_ER_SESSION_CLOSE_BY_REMOTE = -20015;

    private static final Map<Integer, P2PDevice.Client> clients = new HashMap<>();
    private static int nextIndex = 0;

    /** Returns an AV index (>= 0) or an error code; resend[0] tells whether resend is on. */
    public static int avClientStart(int sid, String account, String password, int channel, int[] resend) {
        P2PDevice device = IOTCAPIs.device(sid);
        if (device == null) {
            return AV_ER_INVALID_SID;
        }
        if (device.offline) {
            return AV_ER_SESSION_CLOSE_BY_REMOTE;
        }
        if (!P2PDevice.ACCOUNT.equals(account) || !device.password.equals(password)) {
            return AV_ER_WRONG_VIEWACCorPWD;
        }
        P2PDevice.Client client = device.addClient(sid, channel);
        resend[0] = device.resend ? 1 : 0;
        synchronized (AVAPIs.class) {
            clients.put(nextIndex, client);
            return nextIndex++;
        }
    }

    public static void avClientStop(int avIndex) {
        P2PDevice.Client client;
        synchronized (AVAPIs.class) {
            client = clients.remove(avIndex);
        }
        if (client != null) {
            client.device.removeClient(client);
        }
    }

    private static synchronized P2PDevice.Client client(int avIndex) {
        return clients.get(avIndex);
    }

    /** 0 when the client is usable, else the error code. */
    private static int check(P2PDevice.Client client) {
        if (client == null) {
            return AV_ER_INVALID_ARG;
        }
        return client.closed || client.device.offline ? AV_ER_SESSION_CLOSE_BY_REMOTE : 0;
    }

    public static int avSendIOCtrl(int avIndex, int type, byte[] data, int size) {
        P2PDevice.Client client = client(avIndex);
        int error = check(client);
        if (error != 0) {
            return error;
        }
        byte[] copy = new byte[size];
        System.arraycopy(data, 0, copy, 0, size);
        client.device.answer(client, type, copy);
        return 0;
    }

    public static int avRecvIOCtrl(int avIndex, int[] type, byte[] buf, int maxSize, int timeoutMs) {
        P2PDevice.Client client = client(avIndex);
        int error = check(client);
        if (error != 0) {
            return error;
        }
        Object[] io = P2PDevice.Client.poll(client.ioQueue);
        if (io == null) {
            return AV_ER_TIMEOUT;
        }
        byte[] data = (byte[]) io[1];
        if (data.length > maxSize) {
            return AV_ER_BUFPARA_MAXSIZE_INSUFF;
        }
        type[0] = (Integer) io[0];
        System.arraycopy(data, 0, buf, 0, data.length);
        return data.length;
    }

    public static int avRecvFrameData2(int avIndex, byte[] buf, int bufSize, int[] outBufSize, int[] outFrameSize,
            byte[] frameInfo, int infoSize, int[] outInfoSize, int[] frameIndex) {
        int size = receive(avIndex, true, buf, bufSize, frameInfo, infoSize, outInfoSize, frameIndex);
        if (size >= 0) {
            outBufSize[0] = size;
            outFrameSize[0] = size;
        }
        return size;
    }

    public static int avRecvAudioData(int avIndex, byte[] buf, int bufSize, byte[] frameInfo, int infoSize, int[] frameIndex) {
        return receive(avIndex, false, buf, bufSize, frameInfo, infoSize, new int[1], frameIndex);
    }

    /** Takes the next video or audio frame of the client: its data, frame info and number. */
    private static int receive(int avIndex, boolean video, byte[] buf, int bufSize, byte[] frameInfo, int infoSize,
            int[] outInfoSize, int[] frameIndex) {
        P2PDevice.Client client = client(avIndex);
        int error = check(client);
        if (error != 0) {
            return error;
        }
        Object[] frame = P2PDevice.Client.poll(video ? client.videoQueue : client.audioQueue);
        if (frame == null) {
            return AV_ER_DATA_NOREADY;
        }
        byte[] data = (byte[]) frame[0];
        if (data.length > bufSize) {
            return AV_ER_BUFPARA_MAXSIZE_INSUFF;
        }
        System.arraycopy(data, 0, buf, 0, data.length);
        byte[] info = (byte[]) frame[1];
        outInfoSize[0] = Math.min(infoSize, info.length);
        System.arraycopy(info, 0, frameInfo, 0, outInfoSize[0]);
        frameIndex[0] = (Integer) frame[2];
        return data.length;
    }

    /** Talk audio to the camera, counted while its speaker is started. */
    public static int avSendAudioData(int avIndex, byte[] data, int size, byte[] frameInfo, int infoSize) {
        P2PDevice.Client client = client(avIndex);
        int error = check(client);
        if (error != 0) {
            return error;
        }
        if (client.speaker) {
            client.device.talkBytes += size;
        }
        return 0;
    }

    public static void avClientCleanBuf(int avIndex) {
        P2PDevice.Client client = client(avIndex);
        if (client != null) {
            P2PDevice.Client.clear(client.videoQueue);
        }
    }

    public static void avClientCleanAudioBuf(int avIndex) {
        P2PDevice.Client client = client(avIndex);
        if (client != null) {
            P2PDevice.Client.clear(client.audioQueue);
        }
    }

    static synchronized void reset() {
        clients.clear();
    }
}
