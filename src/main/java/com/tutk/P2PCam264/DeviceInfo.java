package com.tutk.P2PCam264;

import android.graphics.Bitmap;

/**
 * What the app keeps of one saved camera: UUID (pairs it with its MyCamera), nickname, UID, view
 * login, connection status text and the channel shown.
 */
public class DeviceInfo {
    public String UUID;
    public String NickName;
    public String UID;
    public String View_Account;
    public String View_Password;
    public String Status;
    public int ChannelIndex;
    public Bitmap Snapshot;

    public DeviceInfo() {
    }

    public DeviceInfo(String uuid, String nickName, String uid, String viewAccount, String viewPassword, String status, int channelIndex) {
        UUID = uuid;
        NickName = nickName;
        UID = uid;
        View_Account = viewAccount;
        View_Password = viewPassword;
        Status = status;
        ChannelIndex = channelIndex;
    }

    /** The nickname: lists of devices show it. */
    @Override
    public String toString() {
        return NickName;
    }
}
