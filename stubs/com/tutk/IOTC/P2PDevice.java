package com.tutk.IOTC;

import com.encoder.util.EncG726;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the camera at the other end of a P2P session (there is no real one here): IOTCAPIs
 * and AVAPIs reach one in-process camera per well-formed UID (20 characters of A-Z and 0-9), made
 * on first use. Account "admin", password "admin" until a set-password request changes it. While a
 * client has started video (511) it streams H.264-tagged (78) frames, 25 a second, consecutive
 * frame numbers, an I-frame (SPS, PPS, IDR) first and every 25th; while audio is started (768), G.711 mu-law
 * (137) of a 440 Hz tone, 8 kHz 16-bit mono, 40 ms a frame; while the speaker is started (848) it
 * counts the talk audio bytes it gets. Every IO control it gets is kept in {@link #received}; the
 * requests below are answered from its fields with the response type (request type + 1).
 *
 * Layouts: ints little-endian, strings NUL-padded, "ch" an int channel, [n] n reserved bytes.
 * <pre>
 *  511/767 video start/stop, 768/769 audio, 848/849 speaker: ch [4]            (no answer)
 *  800 stream quality: ch, byte quality [3]             801: int result [4]
 *  806 motion detect: ch [4]                            807: ch, int sensitivity
 *  808 supported streams: [4]                           809: int count, count x (short index, short channel)
 *  810 audio out format: ch [4]                         811: ch, int audio codec id
 *  816 device info: [4]                                 817: 16 model, 16 vendor, int version, ch, int total MB, int free MB [8]
 *  818 set password: 32 old, 32 new                     819: int result (-1: old password wrong) [4]
 *  832 Wi-Fi list: [4]                                  833: int count, count x (32 ssid, byte mode, enctype, signal, status 1 = in use)
 *  834 set Wi-Fi: 32 ssid, 32 password, byte mode, byte enctype [10]             835: int result [4]
 *  792 event list: ch, time start, time end, byte type (0 all), byte status [2]
 *                  793 pages: ch, int total, byte page, byte end flag, byte count [1], count x (time, byte type, byte status [2])
 *                  time: short year, byte month, day, weekday, hour, minute, second (UTC); 50 events a page
 *  864 environment: ch, byte mode [3]                   865: ch, byte result [3]
 *  880 set video mode: ch, byte mode [3]                881: ch, byte result [3]
 *  882 get video mode: ch [4]                           883: ch, byte mode [3]
 *  928 time zone: int size, int supported, int GMT minutes, 256 name        929: the same, filled
 *  1088 set preset / 1090 go to preset: ch, int index   1089 / 1091: int result (-1: not set) [4]
 *  1538 get brightness / 1542 get contrast: ch [4]      1539 / 1543: ch, byte value [3]
 *  1540 set brightness: ch, byte value [3]              1541: ch, byte result [3]
 *  1536 cruise start: ch, byte mode [3]; 1537 cruise stop: ch [4]; 913 flow info: ch, int interval  (kept only)
 *  4097 PTZ: byte control, speed, point, limit, aux, channel [2]                 (kept only)
 *  0x7F000004 download: ch, int data channel (0: the camera picks), 128 path
 *                  0x7F000005: ch, int data channel, byte result (0 ok, 1 no such file) [3];
 *                  then a client started on the data channel gets the file as frames of up to 16 KB and an empty frame.
 * </pre>
 * A test reads and sets the public fields and clears all cameras, sessions and clients with
 * {@link #reset()}.
 */
public class P2PDevice {

    public static final String ACCOUNT = "admin";
    static final int FRAME_MS = 40;
    private static final int QUEUE_LIMIT = 50;
    private static final int EVENTS_PER_PAGE = 50;

    private static final Map<String, P2PDevice> devices = new HashMap<>();

    /** The camera of a well-formed UID, made on first use; null for any other UID. */
    public static synchronized P2PDevice get(String uid) {
        if (uid == null || !uid.matches("[A-Z0-9]{20}")) {
            return null;
        }
        P2PDevice device = devices.get(uid);
        if (device == null) {
            device = new P2PDevice(uid);
            devices.put(uid, device);
        }
        return device;
    }

    /** Forgets every camera, session and client. */
    public static synchronized void reset() {
        for (P2PDevice device : devices.values()) {
            for (Client client : device.clients) {
                device.removeClient(client);
            }
        }
        devices.clear();
        IOTCAPIs.reset();
        AVAPIs.reset();
    }

    public static class Event {
        public final long time;
        public final int type;
        public final int status;

        public Event(long time, int type, int status) {
            this.time = time;
            this.type = type;
            this.status = status;
        }
    }

    public static class WifiAp {
        public final String ssid;
        public final int mode, enctype, signal;

        public WifiAp(String ssid, int mode, int enctype, int signal) {
            this.ssid = ssid;
            this.mode = mode;
            this.enctype = enctype;
            this.signal = signal;
        }
    }

    public static class Received {
        public final int type;
        public final byte[] data;

        Received(int type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    public final String uid;
    /** An offline camera refuses connections; its open sessions fail. */
    public volatile boolean offline;
    public volatile String password = "admin";
    public volatile boolean resend = true;
    /** Session mode (0 P2P, 1 relay, 2 LAN) and NAT type the session check reports. */
    public volatile int sessionMode = 2, natType = 0;
    public volatile int width = 640, height = 480;
    public volatile int[] streams = { 0, 1 };
    public volatile int audioOutCodec = 137;
    public volatile int quality = 1, motionSensitivity = 50, environment = 0, videoMode = 0;
    public volatile int brightness = 3, contrast = 3;
    public volatile String model = "IPCAM", vendor = "STANDIN";
    public volatile int version = 1, totalMb = 1024, freeMb = 512;
    public volatile int gmtMinutes = 0;
    public volatile String timeZoneName = "GMT";
    public volatile String wifiSsid = "", wifiPassword = "";
    public final List<WifiAp> wifiAps = new CopyOnWriteArrayList<>();
    public final List<Event> events = new CopyOnWriteArrayList<>();
    public final Set<Integer> presets = ConcurrentHashMap.newKeySet();
    public volatile int currentPreset = -1;
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<Received> received = new CopyOnWriteArrayList<>();
    public volatile long talkBytes;

    final List<Client> clients = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> staged = new ConcurrentHashMap<>();
    private int nextDataChannel = 100;
    private Thread pump;

    P2PDevice(String uid) {
        this.uid = uid;
        wifiAps.add(new WifiAp("HomeAP", 1, 4, 80));
        wifiAps.add(new WifiAp("OfficeAP", 1, 4, 55));
    }

    /** The payloads of every IO control of this type received so far. */
    public List<byte[]> received(int type) {
        List<byte[]> list = new ArrayList<>();
        for (Received r : received) {
            if (r.type == type) {
                list.add(r.data);
            }
        }
        return list;
    }

    /** One AV client (an avClientStart on a session and channel) and what waits for it. */
    static final class Client {
        final P2PDevice device;
        final int sid, channel;
        volatile boolean video, audio, speaker, closed;
        final LinkedList<Object[]> ioQueue = new LinkedList<>();
        final LinkedList<Object[]> videoQueue = new LinkedList<>();
        final LinkedList<Object[]> audioQueue = new LinkedList<>();
        int frameNo, gopIndex, audioNo;
        long samples;

        Client(P2PDevice device, int sid, int channel) {
            this.device = device;
            this.sid = sid;
            this.channel = channel;
        }

        static Object[] poll(LinkedList<Object[]> queue) {
            synchronized (queue) {
                return queue.pollFirst();
            }
        }

        static void clear(LinkedList<Object[]> queue) {
            synchronized (queue) {
                queue.clear();
            }
        }

        void sendIO(int type, byte[] data) {
            synchronized (ioQueue) {
                ioQueue.addLast(new Object[] { type, data });
            }
        }
    }

    synchronized Client addClient(int sid, int channel) {
        Client client = new Client(this, sid, channel);
        byte[] file = staged.remove(sid + ":" + channel);
        if (file != null) {
            for (int off = 0; off < file.length; off += 16384) {
                byte[] chunk = new byte[Math.min(16384, file.length - off)];
                System.arraycopy(file, off, chunk, 0, chunk.length);
                client.videoQueue.addLast(new Object[] { chunk, new byte[24], client.frameNo++ });
            }
            client.videoQueue.addLast(new Object[] { new byte[0], new byte[24], client.frameNo++ });
        }
        clients.add(client);
        if (pump == null) {
            pump = new Thread(this::pumpLoop, "P2PDevice " + uid);
            pump.setDaemon(true);
            pump.start();
        }
        return client;
    }

    void removeClient(Client client) {
        client.closed = true;
        clients.remove(client);
    }

    void closeSession(int sid) {
        for (Client client : clients) {
            if (client.sid == sid) {
                removeClient(client);
            }
        }
    }

    /** Streams to every client that started video or audio, one frame of each every 40 ms. */
    private void pumpLoop() {
        long start = System.currentTimeMillis();
        while (true) {
            synchronized (this) {
                if (clients.isEmpty()) {
                    pump = null;
                    return;
                }
            }
            int timestamp = (int) (System.currentTimeMillis() - start);
            int viewers = 0;
            for (Client client : clients) {
                viewers += client.video ? 1 : 0;
            }
            for (Client client : clients) {
                if (client.video && !offline) {
                    push(client.videoQueue, videoFrame(client, timestamp, viewers));
                }
                if (client.audio && !offline) {
                    push(client.audioQueue, audioFrame(client, timestamp));
                }
            }
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void push(LinkedList<Object[]> queue, Object[] frame) {
        synchronized (queue) {
            queue.addLast(frame);
            if (queue.size() > QUEUE_LIMIT) {
                queue.removeFirst();
            }
        }
    }

    private static byte[] frameInfo(int codec, int flags, int channel, int online, int timestamp) {
        byte[] info = new byte[24];
        info[0] = (byte) codec;
        info[1] = (byte) (codec >> 8);
        info[2] = (byte) flags;
        info[3] = (byte) channel;
        info[4] = (byte) online;
        putInt(info, 12, timestamp);
        return info;
    }

    private Object[] videoFrame(Client client, int timestamp, int viewers) {
        boolean iFrame = client.gopIndex++ % 25 == 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (iFrame) {
            nal(out, sps(width, height));
            nal(out, new byte[] { 0x68, (byte) 0xCE, 0x3C, (byte) 0x80 });
        }
        byte[] slice = new byte[iFrame ? 400 : 80];
        slice[0] = (byte) (iFrame ? 0x65 : 0x41);
        for (int i = 1; i < slice.length; i++) {
            slice[i] = (byte) (client.frameNo + i | 0x10);
        }
        nal(out, slice);
        byte[] info = frameInfo(78, iFrame ? 1 : 0, client.channel, viewers, timestamp);
        return new Object[] { out.toByteArray(), info, client.frameNo++ };
    }

    private static void nal(ByteArrayOutputStream out, byte[] nal) {
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(1);
        out.write(nal, 0, nal.length);
    }

    /** A baseline SPS for a picture of whole macroblocks. */
    static byte[] sps(int width, int height) {
        StringBuilder bits = new StringBuilder("01000010" + "11000000" + "00011110");
        for (int v : new int[] { 0, 0, 2, 1 }) {
            bits.append(ue(v));
        }
        bits.append('0').append(ue(width / 16 - 1)).append(ue(height / 16 - 1));
        bits.append("1100").append('1');
        while (bits.length() % 8 != 0) {
            bits.append('0');
        }
        byte[] sps = new byte[1 + bits.length() / 8];
        sps[0] = 0x67;
        for (int i = 1; i < sps.length; i++) {
            sps[i] = (byte) Integer.parseInt(bits.substring((i - 1) * 8, i * 8), 2);
        }
        return sps;
    }

    private static String ue(int value) {
        String code = Integer.toBinaryString(value + 1);
        return "0".repeat(code.length() - 1) + code;
    }

    private Object[] audioFrame(Client client, int timestamp) {
        byte[] pcm = new byte[640];
        for (int i = 0; i < 320; i++) {
            int s = (int) (8000 * Math.sin(2 * Math.PI * 440 * (client.samples + i) / 8000));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        client.samples += 320;
        byte[] data = new byte[320];
        EncG726.g711_encode(data, pcm, pcm.length, 1);
        // flags: sample rate index 0 (8 kHz) << 2, 16-bit (2), mono
        return new Object[] { data, frameInfo(137, 2, client.channel, 0, timestamp), client.audioNo++ };
    }

    /** Handles one IO control from a client and queues its answer. */
    void answer(Client client, int type, byte[] d) {
        received.add(new Received(type, d));
        int ch = d.length >= 4 ? getInt(d, 0) : 0;
        switch (type) {
        case 511: client.video = true; client.gopIndex = 0; break;
        case 767: client.video = false; break;
        case 768: client.audio = true; break;
        case 769: client.audio = false; break;
        case 848: client.speaker = true; break;
        case 849: client.speaker = false; break;
        case 800: quality = d[4]; client.sendIO(801, new byte[8]); break;
        case 806: client.sendIO(807, ints(ch, motionSensitivity)); break;
        case 808: {
            int[] list = streams;
            byte[] r = new byte[4 + 4 * list.length];
            putInt(r, 0, list.length);
            for (int i = 0; i < list.length; i++) {
                r[4 + 4 * i] = (byte) i;
                r[6 + 4 * i] = (byte) list[i];
            }
            client.sendIO(809, r);
            break;
        }
        case 810: client.sendIO(811, ints(ch, audioOutCodec)); break;
        case 816: {
            byte[] r = new byte[56];
            putString(r, 0, model, 16);
            putString(r, 16, vendor, 16);
            putInt(r, 32, version);
            putInt(r, 40, totalMb);
            putInt(r, 44, freeMb);
            client.sendIO(817, r);
            break;
        }
        case 818: {
            boolean ok = getString(d, 0, 32).equals(password);
            if (ok) {
                password = getString(d, 32, 32);
            }
            client.sendIO(819, ints(ok ? 0 : -1, 0));
            break;
        }
        case 832: {
            List<WifiAp> aps = new ArrayList<>(wifiAps);
            byte[] r = new byte[4 + 36 * aps.size()];
            putInt(r, 0, aps.size());
            for (int i = 0; i < aps.size(); i++) {
                WifiAp ap = aps.get(i);
                int at = 4 + 36 * i;
                putString(r, at, ap.ssid, 32);
                r[at + 32] = (byte) ap.mode;
                r[at + 33] = (byte) ap.enctype;
                r[at + 34] = (byte) ap.signal;
                r[at + 35] = (byte) (ap.ssid.equals(wifiSsid) ? 1 : 0);
            }
            client.sendIO(833, r);
            break;
        }
        case 834:
            wifiSsid = getString(d, 0, 32);
            wifiPassword = getString(d, 32, 32);
            client.sendIO(835, new byte[8]);
            break;
        case 792: listEvents(client, d); break;
        case 864: environment = d[4]; client.sendIO(865, channelByte(ch, 0)); break;
        case 880: videoMode = d[4]; client.sendIO(881, channelByte(ch, 0)); break;
        case 882: client.sendIO(883, channelByte(ch, videoMode)); break;
        case 928: {
            byte[] r = new byte[268];
            putInt(r, 0, r.length);
            putInt(r, 4, 1);
            putInt(r, 8, gmtMinutes);
            putString(r, 12, timeZoneName, 256);
            client.sendIO(929, r);
            break;
        }
        case 1088: presets.add(getInt(d, 4)); client.sendIO(1089, new byte[8]); break;
        case 1090: {
            boolean set = presets.contains(getInt(d, 4));
            if (set) {
                currentPreset = getInt(d, 4);
            }
            client.sendIO(1091, ints(set ? 0 : -1, 0));
            break;
        }
        case 1538: client.sendIO(1539, channelByte(ch, brightness)); break;
        case 1540: brightness = d[4]; client.sendIO(1541, channelByte(ch, 0)); break;
        case 1542: client.sendIO(1543, channelByte(ch, contrast)); break;
        case 0x7F000004: download(client, ch, getInt(d, 4), getString(d, 8, 128)); break;
        default: break;
        }
    }

    private synchronized void download(Client client, int ch, int dataChannel, String path) {
        byte[] file = files.get(path);
        if (dataChannel <= 0) {
            dataChannel = nextDataChannel++;
        }
        if (file != null) {
            staged.put(client.sid + ":" + dataChannel, file);
        }
        byte[] r = new byte[12];
        putInt(r, 0, ch);
        putInt(r, 4, dataChannel);
        r[8] = (byte) (file != null ? 0 : 1);
        client.sendIO(0x7F000005, r);
    }

    private void listEvents(Client client, byte[] d) {
        long from = getTime(d, 4), to = getTime(d, 12);
        int type = d[20];
        List<Event> found = new ArrayList<>();
        for (Event e : events) {
            if (e.time >= from && e.time <= to && (type == 0 || e.type == type)) {
                found.add(e);
            }
        }
        int pages = Math.max(1, (found.size() + EVENTS_PER_PAGE - 1) / EVENTS_PER_PAGE);
        for (int page = 0; page < pages; page++) {
            List<Event> part = found.subList(page * EVENTS_PER_PAGE, Math.min(found.size(), (page + 1) * EVENTS_PER_PAGE));
            byte[] r = new byte[12 + 12 * part.size()];
            putInt(r, 0, getInt(d, 0));
            putInt(r, 4, found.size());
            r[8] = (byte) page;
            r[9] = (byte) (page == pages - 1 ? 1 : 0);
            r[10] = (byte) part.size();
            for (int i = 0; i < part.size(); i++) {
                putTime(r, 12 + 12 * i, part.get(i).time);
                r[20 + 12 * i] = (byte) part.get(i).type;
                r[21 + 12 * i] = (byte) part.get(i).status;
            }
            client.sendIO(793, r);
        }
    }

    private static long getTime(byte[] d, int at) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set((d[at] & 0xFF) | (d[at + 1] & 0xFF) << 8, d[at + 2] - 1, d[at + 3], d[at + 5], d[at + 6], d[at + 7]);
        return c.getTimeInMillis();
    }

    private static void putTime(byte[] r, int at, long time) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(time);
        r[at] = (byte) c.get(Calendar.YEAR);
        r[at + 1] = (byte) (c.get(Calendar.YEAR) >> 8);
        r[at + 2] = (byte) (c.get(Calendar.MONTH) + 1);
        r[at + 3] = (byte) c.get(Calendar.DAY_OF_MONTH);
        r[at + 4] = (byte) (c.get(Calendar.DAY_OF_WEEK) - 1);
        r[at + 5] = (byte) c.get(Calendar.HOUR_OF_DAY);
        r[at + 6] = (byte) c.get(Calendar.MINUTE);
        r[at + 7] = (byte) c.get(Calendar.SECOND);
    }

    private static byte[] ints(int a, int b) {
        byte[] r = new byte[8];
        putInt(r, 0, a);
        putInt(r, 4, b);
        return r;
    }

    private static byte[] channelByte(int ch, int value) {
        byte[] r = new byte[8];
        putInt(r, 0, ch);
        r[4] = (byte) value;
        return r;
    }

    static int getInt(byte[] d, int at) {
        return (d[at] & 0xFF) | (d[at + 1] & 0xFF) << 8 | (d[at + 2] & 0xFF) << 16 | (d[at + 3] & 0xFF) << 24;
    }

    static void putInt(byte[] d, int at, int value) {
        for (int i = 0; i < 4; i++) {
            d[at + i] = (byte) (value >> (8 * i));
        }
    }

    private static String getString(byte[] d, int at, int max) {
        int end = at;
        while (end < Math.min(d.length, at + max) && d[end] != 0) {
            end++;
        }
        return new String(d, at, end - at, StandardCharsets.UTF_8);
    }

    private static void putString(byte[] d, int at, String s, int max) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(b, 0, d, at, Math.min(b.length, max - 1));
    }
}
