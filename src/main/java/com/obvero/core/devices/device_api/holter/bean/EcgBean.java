package com.obvero.core.devices.device_api.holter.bean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One ECG recording in the index file (10 bytes): time (year uint16, month, day, hour, minute,
 * second), way (lead: 1 hand-hand, 2 hand-chest, 3 external leads), face (result: 0 normal,
 * 1 abnormal, 0xFF none), voice (1 when a voice memo was kept). Its samples are in the file
 * named by its time string.
 */
public class EcgBean {
    public static final int SIZE = 10;

    private final Date date;
    private final int way;
    private final int face;
    private final int voice;

    public EcgBean(byte[] bytes) {
        Calendar calendar = Calendar.getInstance();
        calendar.set((bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8), (bytes[2] & 0xFF) - 1, bytes[3] & 0xFF,
                bytes[4] & 0xFF, bytes[5] & 0xFF, bytes[6] & 0xFF);
        calendar.set(Calendar.MILLISECOND, 0);
        date = calendar.getTime();
        way = bytes[7] & 0xFF;
        face = bytes[8] & 0xFF;
        voice = bytes[9] & 0xFF;
    }

    public Date getDate() {
        return date;
    }

    public int getWay() {
        return way;
    }

    public int getFace() {
        return face;
    }

    public int getVoice() {
        return voice;
    }

    public String getTimeString() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date);
    }

    @Override
    public String toString() {
        return "EcgBean{" + getTimeString() + ", way=" + way + ", face=" + face + ", voice=" + voice + "}";
    }
}
