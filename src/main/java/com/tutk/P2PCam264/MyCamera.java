/*
 * Adds the saved identity of a camera to the connection class it extends.
 */
package com.tutk.P2PCam264;

import com.tutk.IOTC.Camera;

import java.util.UUID;

/**
 * A camera of the app: the connection (Camera) with the name, UID and login it was saved with, and
 * a UUID that pairs it with its DeviceInfo.
 */
public class MyCamera extends Camera {
    private final String name;
    private final String uid;
    private final String uuid;
    private final String account;
    private final String password;

    public MyCamera(String name, String uid, String account, String password) {
        this.name = name;
        this.uid = uid;
        // A new random UUID is made on every construction, so two objects made with the same UID
        // are still told apart.
        this.uuid = UUID.randomUUID().toString();
        this.account = account;
        this.password = password;
    }

    public String getUID() {
        return uid;
    }

    public String getUUID() {
        return uuid;
    }
}
