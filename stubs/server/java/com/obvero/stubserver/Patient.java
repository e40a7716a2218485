/*
 * A stand-in for the clinic backend, for the tests and the local start: one patient account as
 * StubServer keeps it in memory (sign-in data, profile, devices, consents, schedules, DMP settings,
 * what the app sent). Tests seed and read it through these members.
 */
package com.obvero.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Patient {
    private final Object lock;
    public final String id;
    public final String username;
    volatile String password;
    volatile String phone;
    volatile String mail;
    volatile String dob;
    volatile String givenName;
    volatile String surName;
    volatile String companyId;
    volatile String companyName;
    volatile boolean activated = true;
    final JsonObject profile = new JsonObject();
    final JsonArray pendingConsents = new JsonArray();
    final JsonArray connectedAccounts = new JsonArray();
    final JsonArray devices = new JsonArray();
    final JsonArray scheduleRules = new JsonArray();
    int scheduleVersion;
    JsonArray dmpSettings = new JsonArray();
    int dmpVersion;
    final List<JsonObject> dmpSubmissions = new ArrayList<>();
    final List<JsonObject> measurements = new ArrayList<>();
    final List<JsonElement> calibrations = new ArrayList<>();

    Patient(Object lock, String id, String username, String password, String phone) {
        this.lock = lock;
        this.id = id;
        this.username = username;
        this.password = password;
        this.phone = phone;
        profile.addProperty("id", id);
        profile.addProperty("username", username);
        profile.addProperty("phoneNumber", phone);
        profile.add("clinics", new JsonArray());
        profile.add("dietPlans", new JsonArray());
        // A new account's unit settings: the app's default (LocalizedUnitHelper.DEFAULT_CONFIG) in wire form.
        JsonObject settings = new JsonObject();
        settings.addProperty("height", "ft");
        settings.addProperty("weight", "lbs");
        settings.addProperty("temperature", "f");
        settings.addProperty("distance", "ft");
        settings.addProperty("blood_glucose", "mg/dl");
        profile.add("settings", settings);
    }

    public String password() {
        return password;
    }

    public boolean isActivated() {
        return activated;
    }

    /** Given and family name; the profile's name becomes both joined. */
    public Patient name(String givenName, String surName) {
        synchronized (lock) {
            this.givenName = givenName;
            this.surName = surName;
            profile.addProperty("name", (givenName + " " + surName).trim());
        }
        return this;
    }

    /** Date of birth as the app sends it (MM/dd/yyyy). */
    public Patient dob(String dob) {
        synchronized (lock) {
            this.dob = dob;
            profile.addProperty("dob", dob);
        }
        return this;
    }

    public Patient mail(String mail) {
        synchronized (lock) {
            this.mail = mail;
            profile.addProperty("mail", mail);
        }
        return this;
    }

    /** Adds the clinic the patient belongs to; the first one is the patient's company. */
    public Patient clinic(String id, String name) {
        synchronized (lock) {
            if (companyId == null) {
                companyId = id;
                companyName = name;
            }
            JsonObject clinic = new JsonObject();
            clinic.addProperty("id", id);
            clinic.addProperty("name", name);
            profile.getAsJsonArray("clinics").add(clinic);
        }
        return this;
    }

    /** An account not activated yet signs in only after the activation OTP. */
    public Patient activated(boolean activated) {
        this.activated = activated;
        return this;
    }

    /** The profile as GET v1/user/profile answers it (a copy). */
    public JsonObject profile() {
        synchronized (lock) {
            return profile.deepCopy();
        }
    }

    /** Sets one top-level profile field (gender, diabetesType, healthData...) from JSON. */
    public Patient profileField(String name, String json) {
        synchronized (lock) {
            profile.add(name, JsonParser.parseString(json));
        }
        return this;
    }

    public Patient addPendingConsent(String id, String title) {
        synchronized (lock) {
            JsonObject consent = new JsonObject();
            consent.addProperty("_id", id);
            consent.addProperty("title", title);
            consent.addProperty("status", "pending");
            pendingConsents.add(consent);
        }
        return this;
    }

    /** Links an outside account (e.g. service "dexcom", status "connected"), linked now. */
    public Patient addConnectedAccount(String id, String service, String status) {
        synchronized (lock) {
            JsonObject account = new JsonObject();
            account.addProperty("id", id);
            account.addProperty("service", service);
            account.addProperty("status", status);
            account.addProperty("createdAt", System.currentTimeMillis());
            connectedAccounts.add(account);
        }
        return this;
    }

    /** Adds a schedule rule (PatientScheduleRule JSON) and bumps the schedule version; returns its _id. */
    public String addScheduleRule(String json) {
        synchronized (lock) {
            JsonObject rule = JsonParser.parseString(json).getAsJsonObject();
            if (!rule.has("_id")) rule.addProperty("_id", UUID.randomUUID().toString());
            scheduleRules.add(rule);
            scheduleVersion++;
            return rule.get("_id").getAsString();
        }
    }

    public boolean removeScheduleRule(String id) {
        synchronized (lock) {
            for (int i = 0; i < scheduleRules.size(); i++) {
                if (id.equals(scheduleRules.get(i).getAsJsonObject().get("_id").getAsString())) {
                    scheduleRules.remove(i);
                    scheduleVersion++;
                    return true;
                }
            }
            return false;
        }
    }

    /** Replaces the DMP settings (a JSON array of DmpSetting) and bumps their version. */
    public Patient setDmpSettings(String jsonArray) {
        synchronized (lock) {
            dmpSettings = JsonParser.parseString(jsonArray).getAsJsonArray();
            dmpVersion++;
        }
        return this;
    }

    /** The devices the app registered, with their state. */
    public List<JsonObject> devices() {
        synchronized (lock) {
            List<JsonObject> list = new ArrayList<>();
            devices.forEach(d -> list.add(d.getAsJsonObject().deepCopy()));
            return list;
        }
    }

    /** DMP submissions: {kind: "submission"|"subjective", companyId, payload}. */
    public List<JsonObject> dmpSubmissions() {
        synchronized (lock) {
            return new ArrayList<>(dmpSubmissions);
        }
    }

    /** Readings taken from the patient logs the app published, as the table view lists them. */
    public List<JsonObject> measurements() {
        synchronized (lock) {
            return new ArrayList<>(measurements);
        }
    }

    /** Bodies of POST v1/patient/ppg2bp/calibration. */
    public List<JsonElement> calibrations() {
        synchronized (lock) {
            return new ArrayList<>(calibrations);
        }
    }
}
