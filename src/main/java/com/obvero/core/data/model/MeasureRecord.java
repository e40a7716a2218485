/*
 * Holds one device reading as numbers and lists, filled through the four-value constructor, the
 * chained heartRate, bloodOxygen, systolic, diastolic and bodyThermal setters, or plain getters
 * and setters. init and buildFromHolterMeasure stamp from and to with one current time, and the
 * latter also creates empty wave lists. isValid asks VitalSignValidator about four vitals only,
 * and toString turns the whole object, waves and sleep included, into Gson JSON.
 */
package com.obvero.core.data.model;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.obvero.core.helper.VitalSignValidator;
import com.obvero.omh.schema.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * One raw reading of a band, watch or holter before it becomes a patient log: the span it was
 * read over (from, to in epoch ms) and each value the device gave (0 or null when not read).
 */
public class MeasureRecord {
    /**
     * init gives both the same instant, so a new record spans zero ms; the constructors leave both
     * at 0.
     */
    private long from;
    private long to;
    private int heartRate;
    private int bloodOxygen;
    /**
     * Passed together to isValidBloodPressure, so isValid judges them as a pair.
     */
    private int systolic;
    private int diastolic;
    private float bodyThermal;
    /**
     * pi through spo2Pulse take no part in isValid, so a record holding only these counts as not
     * valid.
     */
    private float pi;
    private float rr;
    private float hrv;
    private int step;
    private int battery;
    private int spo2PR;
    private int spo2Pulse;
    /**
     * Null unless set, filled by addEcgs, or created empty by buildFromHolterMeasure.
     */
    private List<Point> ecgs;
    private List<Point> pleth;
    /**
     * This class only ever sets the marker lists whole and never creates them, so they may be
     * null.
     */
    private List<Integer> ecgQRS;
    private List<Integer> ecgST;
    private List<Integer> ecgPVCs;
    private List<Integer> ecgR;
    private SleepData sleep;

    public MeasureRecord() {
    }

    /** A reading of pulse, SpO2 and blood pressure (low is diastolic, high systolic); nulls are 0. */
    public MeasureRecord(Integer pulseRate, Integer oxygenSaturation, Integer lowPressure, Integer highPressure) {
        // Unboxing null would throw, so each null becomes 0; e.g. (72, null, 80, 120) gives
        // heartRate 72, bloodOxygen 0, diastolic 80, systolic 120.
        this.heartRate = pulseRate == null ? 0 : pulseRate;
        this.bloodOxygen = oxygenSaturation == null ? 0 : oxygenSaturation;
        this.diastolic = lowPressure == null ? 0 : lowPressure;
        this.systolic = highPressure == null ? 0 : highPressure;
    }

    /** An empty record taken now. */
    public static MeasureRecord init() {
        MeasureRecord record = new MeasureRecord();
        // One clock read for both ends keeps from equal to to.
        long now = System.currentTimeMillis();
        record.from = now;
        record.to = now;
        return record;
    }

    /** An empty holter record taken now, ready for its ECG and pleth waves. */
    public static MeasureRecord buildFromHolterMeasure() {
        MeasureRecord record = init();
        // Lists instead of null, so getEcgs and getPleth can be appended to right away.
        record.ecgs = new ArrayList<>();
        record.pleth = new ArrayList<>();
        return record;
    }

    /** True when the record holds at least one valid vital sign. */
    public static boolean isValid(MeasureRecord record) {
        if (record == null) return false;
        // The ORs stop at the first vital the validator accepts; e.g. heartRate 0 with bloodOxygen
        // 97 is valid if 97 passes isValidOxygenSaturation.
        return VitalSignValidator.INSTANCE.isValidHeartRate(record.heartRate)
                || VitalSignValidator.INSTANCE.isValidOxygenSaturation(record.bloodOxygen)
                || VitalSignValidator.INSTANCE.isValidBloodPressure(record.systolic, record.diastolic)
                || VitalSignValidator.INSTANCE.isValidTemp(record.bodyThermal);
    }

    /**
     * Returns this so calls chain, e.g. MeasureRecord.init().heartRate(70).systolic(120).
     */
    public MeasureRecord heartRate(int heartRate) {
        this.heartRate = heartRate;
        return this;
    }

    public MeasureRecord bloodOxygen(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
        return this;
    }

    public MeasureRecord systolic(int systolic) {
        this.systolic = systolic;
        return this;
    }

    public MeasureRecord diastolic(int diastolic) {
        this.diastolic = diastolic;
        return this;
    }

    public MeasureRecord bodyThermal(float bodyThermal) {
        this.bodyThermal = bodyThermal;
        return this;
    }

    /** Appends ECG samples after those already held. */
    public void addEcgs(List<Point> points) {
        // A null argument changes nothing, and an ecgs left null by setEcgs is recreated here.
        if (points == null) return;
        if (ecgs == null) ecgs = new ArrayList<>();
        // Adds into the very list setEcgs stored, so that list must accept additions.
        ecgs.addAll(points);
    }

    public long getFrom() { return from; }

    public void setFrom(long from) { this.from = from; }

    public long getTo() { return to; }

    public void setTo(long to) { this.to = to; }

    public int getHeartRate() { return heartRate; }

    public void setHeartRate(int heartRate) { this.heartRate = heartRate; }

    public int getBloodOxygen() { return bloodOxygen; }

    public void setBloodOxygen(int bloodOxygen) { this.bloodOxygen = bloodOxygen; }

    public int getSystolic() { return systolic; }

    public void setSystolic(int systolic) { this.systolic = systolic; }

    public int getDiastolic() { return diastolic; }

    public void setDiastolic(int diastolic) { this.diastolic = diastolic; }

    public float getBodyThermal() { return bodyThermal; }

    public void setBodyThermal(float bodyThermal) { this.bodyThermal = bodyThermal; }

    public float getPi() { return pi; }

    public void setPi(float pi) { this.pi = pi; }

    public float getRr() { return rr; }

    public void setRr(float rr) { this.rr = rr; }

    public float getHrv() { return hrv; }

    public void setHrv(float hrv) { this.hrv = hrv; }

    public int getStep() { return step; }

    public void setStep(int step) { this.step = step; }

    public int getBattery() { return battery; }

    public void setBattery(int battery) { this.battery = battery; }

    public int getSpo2PR() { return spo2PR; }

    public void setSpo2PR(int spo2PR) { this.spo2PR = spo2PR; }

    public int getSpo2Pulse() { return spo2Pulse; }

    public void setSpo2Pulse(int spo2Pulse) { this.spo2Pulse = spo2Pulse; }

    public List<Point> getEcgs() { return ecgs; }

    public void setEcgs(List<Point> ecgs) { this.ecgs = ecgs; }

    public List<Point> getPleth() { return pleth; }

    public void setPleth(List<Point> pleth) { this.pleth = pleth; }

    public List<Integer> getEcgQRS() { return ecgQRS; }

    public void setEcgQRS(List<Integer> ecgQRS) { this.ecgQRS = ecgQRS; }

    public List<Integer> getEcgST() { return ecgST; }

    public void setEcgST(List<Integer> ecgST) { this.ecgST = ecgST; }

    public List<Integer> getEcgPVCs() { return ecgPVCs; }

    public void setEcgPVCs(List<Integer> ecgPVCs) { this.ecgPVCs = ecgPVCs; }

    public List<Integer> getEcgR() { return ecgR; }

    public void setEcgR(List<Integer> ecgR) { this.ecgR = ecgR; }

    public SleepData getSleep() { return sleep; }

    public void setSleep(SleepData sleep) { this.sleep = sleep; }

    @NonNull
    @Override
    public String toString() {
        // Gson leaves out null fields by default, so unset waves and sleep are missing from the
        // JSON while zero numbers appear.
        return new Gson().toJson(this);
    }
}
