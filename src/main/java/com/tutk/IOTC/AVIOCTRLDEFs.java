/*
 * Builds the byte payloads of outgoing IO controls and parses event-list answers. Each request
 * class has one static parseContent that returns a new zero-filled array, so reserved bytes and
 * unused string space stay 0. The helpers twoInts, channelAndByte and putString lay out the common
 * shapes. STimeDay converts between milliseconds and the 8-byte UTC time used by event requests
 * and answers.
 */
package com.tutk.IOTC;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * IO control types and the payloads of the requests the app sends. Ints are little-endian,
 * strings NUL-padded; most requests are a channel int followed by one value.
 */
public class AVIOCTRLDEFs {
  /**
   * Each answer type is its request type plus one, as the pairs 818/819, 834/835 and 792/793 show.
   */
  public static final int IOTYPE_USER_IPCAM_SETPASSWORD_REQ = 818;
  public static final int IOTYPE_USER_IPCAM_SETPASSWORD_RESP = 819;
  public static final int IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_RESP = 809;
  public static final int IOTYPE_USER_IPCAM_LISTWIFIAP_RESP = 833;
  public static final int IOTYPE_USER_IPCAM_SETWIFI_REQ = 834;
  public static final int IOTYPE_USER_IPCAM_SETWIFI_RESP = 835;
  public static final int IOTYPE_USER_IPCAM_SPEAKERSTART = 848;
  public static final int IOTYPE_USER_IPCAM_SPEAKERSTOP = 849;
  public static final int IOTYPE_USER_IPCAM_DOWNLOAD_FILE_REQ = 0x7F000004;
  public static final int IOTYPE_USER_IPCAM_LISTEVENT_REQ = 792;
  public static final int IOTYPE_USER_IPCAM_LISTEVENT_RESP = 793;

  /** Event types of the list-events messages; 0 in a request asks for all of them. */
  public static final int AVIOCTRL_EVENT_ALL = 0;
  public static final int AVIOCTRL_EVENT_MOTIONDECT = 1;
  public static final int AVIOCTRL_EVENT_VIDEOLOST = 2;
  public static final int AVIOCTRL_EVENT_IOALARM = 3;
  public static final int AVIOCTRL_EVENT_MOTIONPASS = 4;
  public static final int AVIOCTRL_EVENT_VIDEORESUME = 5;
  public static final int AVIOCTRL_EVENT_IOALARMPASS = 6;
  public static final int AVIOCTRL_EVENT_EXPT_REBOOT = 7;
  public static final int AVIOCTRL_EVENT_SDFAULT = 8;
  public static final int AVIOCTRL_EVENT_FULLTIME_RECORDING = 9;

  /** channel, then value as an int. */
  static byte[] twoInts(int channel, int value)
  {
    // Example: twoInts(1, 5) gives 01 00 00 00 05 00 00 00.
    byte[] data = new byte[8];
    System.arraycopy(Packet.intToByteArray_Little(channel), 0, data, 0, 4);
    System.arraycopy(Packet.intToByteArray_Little(value), 0, data, 4, 4);
    return data;
  }

  /** channel, then value as one byte, then 3 reserved bytes. */
  static byte[] channelAndByte(int channel, byte value)
  {
    // Built on twoInts with value 0, so the three bytes after the value are zero. Example: channel
    // 0, value 3 gives 00 00 00 00 03 00 00 00.
    byte[] data = twoInts(channel, 0);
    data[4] = value;
    return data;
  }

  static void putString(byte[] data, int offset, String text, int size)
  {
    // Copies at most size - 1 bytes into an array that starts zeroed, so the field always ends
    // with at least one NUL. Example: a 40-byte SSID with size 32 keeps 31 bytes; a multi-byte
    // UTF-8 character at the cut is split.
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    System.arraycopy(bytes, 0, data, offset, Math.min(bytes.length, size - 1));
  }

  /** Start or stop of video, audio or the speaker on a channel. */
  public static class SMsgAVIoctrlAVStream {
    public static byte[] parseContent(int channel)
    {
      return twoInts(channel, 0);
    }
  }

  public static class SMsgAVIoctrlDeviceInfoReq {
    public static byte[] parseContent()
    {
      return new byte[4];
    }
  }

  public static class SMsgAVIoctrlGetAudioOutFormatReq {
    public static byte[] parseContent()
    {
      return new byte[8];
    }
  }

  /** Used for both brightness (1538) and contrast (1542). */
  public static class SMsgAVIoctrlGetContrastReq {
    public static byte[] parseContent(int channel)
    {
      return twoInts(channel, 0);
    }
  }

  public static class SMsgAVIoctrlGetFlowInfoResp {
    public static byte[] parseContent(int channel, int collectInterval)
    {
      return twoInts(channel, collectInterval);
    }
  }

  public static class SMsgAVIoctrlGetMotionDetectReq {
    public static byte[] parseContent(int channel)
    {
      return twoInts(channel, 0);
    }
  }

  public static class SMsgAVIoctrlGetSupportStreamReq {
    public static byte[] parseContent()
    {
      return new byte[4];
    }
  }

  public static class SMsgAVIoctrlGetVideoModeReq {
    public static byte[] parseContent(int channel)
    {
      return twoInts(channel, 0);
    }
  }

  public static class SMsgAVIoctrlListWifiApReq {
    public static byte[] parseContent()
    {
      return new byte[4];
    }
  }

  /** The network's SSID and password, 32 bytes each, its mode and encryption type, 10 reserved bytes. */
  public static class SMsgAVIoctrlSetWifiReq {
    public static byte[] parseContent(String ssid, String password, byte mode, byte enctype)
    {
      // 76 = 32 + 32 + 1 + 1 + 10; putString keeps each string to at most 31 bytes.
      byte[] data = new byte[76];
      putString(data, 0, ssid, 32);
      putString(data, 32, password, 32);
      data[64] = mode;
      data[65] = enctype;
      return data;
    }
  }

  public static class SMsgAVIoctrlSetEnvironmentReq {
    public static byte[] parseContent(int channel, byte mode)
    {
      return channelAndByte(channel, mode);
    }
  }

  /** The old password, then the new one, 32 bytes each. */
  public static class SMsgAVIoctrlSetPasswdReq {
    public static byte[] parseContent(String oldPassword, String newPassword)
    {
      // Each password keeps at most 31 UTF-8 bytes, and the rest of its 32 bytes stays zero.
      byte[] data = new byte[64];
      putString(data, 0, oldPassword, 32);
      putString(data, 32, newPassword, 32);
      return data;
    }
  }

  public static class SMsgAVIoctrlSetStreamCtrlReq {
    public static byte[] parseContent(int channel, byte quality)
    {
      return channelAndByte(channel, quality);
    }
  }

  /** size, supported, minutes from GMT, 256-byte name; the camera fills the answer. */
  public static class SMsgAVIoctrlTimeZone {
    public static byte[] parseContent()
    {
      // 268 = 4 + 4 + 4 + 256; only the first int is set, to the array's own length, 268.
      byte[] data = new byte[268];
      System.arraycopy(Packet.intToByteArray_Little(data.length), 0, data, 0, 4);
      return data;
    }
  }

  public static class SMsgAVIoctrlCruiseStart {
    public static byte[] parseContent(int channel, byte mode)
    {
      return channelAndByte(channel, mode);
    }
  }

  public static class SMsgAVIoctrlCruiseStop {
    public static byte[] parseContent(int channel)
    {
      return twoInts(channel, 0);
    }
  }

  public static class SMsgAVIoctrlGetPresetReq {
    public static byte[] parseContent(int channel, int presetIndex)
    {
      return twoInts(channel, presetIndex);
    }
  }

  public static class SMsgAVIoctrlSetPresetReq {
    public static byte[] parseContent(int channel, int presetIndex)
    {
      return twoInts(channel, presetIndex);
    }
  }

  /** control, speed, point, limit, aux, channel, 2 reserved bytes. */
  public static class SMsgAVIoctrlPtzCmd {
    public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel)
    {
      // Eight raw bytes with no int fields, so nothing here depends on byte order.
      return new byte[] { control, speed, point, limit, aux, channel, 0, 0 };
    }
  }

  public static class SMsgAVIoctrlSetBrightReq {
    public static byte[] parseContent(int channel, byte brightness)
    {
      return channelAndByte(channel, brightness);
    }
  }

  public static class SMsgAVIoctrlSetVideoModeReq {
    public static byte[] parseContent(int channel, byte mode)
    {
      return channelAndByte(channel, mode);
    }
  }

  /** channel, the channel to send the file on (0: the camera picks), 128-byte path. */
  public static class SMsgAVIoctrlDownloadFileReq {
    public static byte[] parseContent(int channel, int dataChannel, String path)
    {
      // 136 = 8 bytes for the two ints + 128 bytes of path, and the path is kept to 127 bytes.
      byte[] data = new byte[136];
      System.arraycopy(twoInts(channel, dataChannel), 0, data, 0, 8);
      putString(data, 8, path, 128);
      return data;
    }
  }

  /** A UTC time of 8 bytes: short year, byte month (1-12), day, weekday (0 Sunday), hour, minute, second. */
  public static class STimeDay {
    public static byte[] parseContent(long utcMillis)
    {
      // Using UTC makes the fields independent of the phone's time zone. The year goes low byte
      // first; Calendar's MONTH is 0-based, hence + 1, and DAY_OF_WEEK runs from 1 to 7 starting
      // at Sunday, hence - 1.
      Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
      c.setTimeInMillis(utcMillis);
      int year = c.get(Calendar.YEAR);
      return new byte[] { (byte) year, (byte) (year >> 8), (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH),
          (byte) (c.get(Calendar.DAY_OF_WEEK) - 1), (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND) };
    }

    public static long getTimeInMillis(byte[] data, int offset)
    {
      Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
      // clear() zeroes the milliseconds and every other field first, so equal bytes always give
      // the same instant. The weekday byte at offset + 4 is not read, since Calendar derives it
      // from the date. Day, hour, minute and second are read as signed bytes, which is enough for
      // their ranges under 128.
      c.clear();
      c.set((data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8, data[offset + 2] - 1, data[offset + 3],
          data[offset + 5], data[offset + 6], data[offset + 7]);
      return c.getTimeInMillis();
    }
  }

  /** channel, start and end time (STimeDay), event type (AVIOCTRL_EVENT_*), status, 2 reserved bytes. */
  public static class SMsgAVIoctrlListEventReq {
    public static byte[] parseContent(int channel, long startTime, long endTime, byte event, byte status)
    {
      // 24 = 4 (channel) + 8 + 8 (start and end times) + 1 + 1 + 2 reserved bytes.
      byte[] data = new byte[24];
      System.arraycopy(Packet.intToByteArray_Little(channel), 0, data, 0, 4);
      System.arraycopy(STimeDay.parseContent(startTime), 0, data, 4, 8);
      System.arraycopy(STimeDay.parseContent(endTime), 0, data, 12, 8);
      data[20] = event;
      data[21] = status;
      return data;
    }
  }

  /** One found event: its time (STimeDay), type, status, 2 reserved bytes. */
  public static class SAvEvent {
    public final long time;
    public final int event;
    public final int status;

    SAvEvent(byte[] data, int offset)
    {
      time = STimeDay.getTimeInMillis(data, offset);
      // Type and status are sign-extended bytes; each event takes 12 bytes, and bytes 10 and 11
      // are not read.
      event = data[offset + 8];
      status = data[offset + 9];
    }
  }

  /**
   * One page of found events: channel, total count, byte page index, byte end flag (1 on the last
   * page), byte count, 1 reserved byte, then count SAvEvent of 12 bytes.
   */
  public static class SMsgAVIoctrlListEventResp {
    public final boolean endflag;
    public final List<SAvEvent> events = new ArrayList<SAvEvent>();

    public SMsgAVIoctrlListEventResp(byte[] data)
    {
      // Byte 9 must be exactly 1; the total count at byte 4 and the page index at byte 8 are not
      // read.
      endflag = data[9] == 1;
      // The count byte is capped by what the array holds, so a short answer is never read past its
      // end. Example: 40 bytes with count 5 gives min(5, 28 / 12 = 2) = 2 events, at offsets 12
      // and 24.
      int count = Math.min(data[10] & 0xFF, (data.length - 12) / 12);
      for (int i = 0; i < count; i++) {
        events.add(new SAvEvent(data, 12 + 12 * i));
      }
    }
  }
}
