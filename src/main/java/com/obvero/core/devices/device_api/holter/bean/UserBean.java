package com.obvero.core.devices.device_api.holter.bean;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * One monitor user (usr.dat entry, 27 bytes): id, name (16 bytes, zero-padded ASCII), icon, sex,
 * birth date (year uint16, month, day), weight (uint16, tenths of kg), height (uint16, cm).
 */
public class UserBean {
    public static final int SIZE = 27;

    private final String id;
    private final String name;
    private final int icon;
    private final int sex;
    private final int birthYear;
    private final int birthMonth;
    private final int birthDay;
    private final float weight;
    private final int height;

    public UserBean(byte[] bytes) {
        id = String.valueOf(bytes[0] & 0xFF);
        name = new String(bytes, 1, 16, StandardCharsets.US_ASCII).replace("\u0000", "").trim();
        icon = bytes[17] & 0xFF;
        sex = bytes[18] & 0xFF;
        birthYear = (bytes[19] & 0xFF) | ((bytes[20] & 0xFF) << 8);
        birthMonth = bytes[21] & 0xFF;
        birthDay = bytes[22] & 0xFF;
        weight = ((bytes[23] & 0xFF) | ((bytes[24] & 0xFF) << 8)) / 10f;
        height = (bytes[25] & 0xFF) | ((bytes[26] & 0xFF) << 8);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public int getSex() {
        return sex;
    }

    public float getWeight() {
        return weight;
    }

    public int getHeight() {
        return height;
    }

    /** Birth date as yyyy-MM-dd. */
    public String getDobDisplay() {
        return String.format(Locale.US, "%04d-%02d-%02d", birthYear, birthMonth, birthDay);
    }

    /** No per-icon pictures are shipped, so the list shows none (0). */
    public int getDrawableIcon() {
        return 0;
    }

    @Override
    public String toString() {
        return "UserBean{id=" + id + ", name=" + name + "}";
    }
}
