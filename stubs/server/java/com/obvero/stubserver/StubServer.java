/*
 * A stand-in for the clinic backend, for the tests and the local start: a small HTTP server on
 * localhost serving the REST endpoints of com.obvero.rpm.data.api. It keeps what it is sent in
 * memory and answers from it. Its sign-in part is a plain stand-in (no identity provider): the
 * patients are seeded through addPatient, OTP codes are only "sent" to an outbox the tests read,
 * and the access token is a JWT (sub = user id, exp) signed HS256 with a key of its own.
 */
package com.obvero.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer implements AutoCloseable {
    /** The app's base URL points here; the endpoint paths are relative to it. */
    public static final String BASE_PATH = "/api/";
    private static final long OTP_LIFETIME_MS = 180_000;
    private static final long HOUR_MS = 3_600_000;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private record Route(String method, Pattern path, boolean auth, Handler handler) {}

    private record Call(Map<String, String> query, Map<String, String> headers, byte[] body,
                        List<String> params, Patient user) {
        JsonObject json() {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    private record Reply(int status, String type, byte[] body) {}

    private record OtpSession(Patient patient, String activity, String code, String password, long expiresAt) {}

    /** A multipart upload the app sent (feedback, holter file): its text fields and its files by file name. */
    public record Upload(Map<String, String> fields, Map<String, byte[]> files) {}

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final byte[] jwtKey = new byte[32];
    private long nextUserId = 1001;
    private long accessTokenLifetimeMs = HOUR_MS;

    private final Map<String, Patient> patients = new LinkedHashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> hashedTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, OtpSession> otpSessions = new HashMap<>();
    private final Map<String, OtpSession> resetCodes = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();

    private String mqttUri;
    private String mqttRoutingKey;
    private String mqttCaCert;
    private final JsonArray companies = new JsonArray();
    private final JsonArray deviceTemplates = new JsonArray();
    private final Map<String, JsonElement> mlInfo = new HashMap<>();
    private byte[] dmpTemplateZip;
    private String dmpTemplateVersion;
    private String latestAppVersion;
    private String latestHubVersion;
    private String hubHash;
    private String riskRangesVersion;
    private JsonElement riskRanges;
    private String vitalSignRangesVersion;
    private JsonElement vitalSignRanges;
    private Integer contactVersion;
    private JsonElement contact;
    private final List<Upload> feedback = new ArrayList<>();
    private final List<Upload> holterImports = new ArrayList<>();

    private StubServer() throws IOException {
        random.nextBytes(jwtKey);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(executor);
        http.createContext("/", this::exchange);

        route("POST", "v1/login", false, this::login);
        route("POST", "v1/token", false, this::refreshToken);
        route("POST", "v1/request-otp", false, this::requestOtpV1);
        route("POST", "v2/request-otp", false, this::requestOtp);
        route("POST", "v2/login-otp", false, c -> verifyOtp(c, "AUTHENTICATE"));
        route("POST", "v1/activate-account-otp", false, c -> verifyOtp(c, "ACTIVATE"));
        route("POST", "v1/set-password-otp", false, c -> verifyOtp(c, "SET_PASSWORD"));
        route("POST", "v1/change-password-otp", false, c -> verifyOtp(c, "CHANGE_PASSWORD"));
        route("GET", "v1/forgot-password", false, this::forgotPassword);
        route("GET", "v1/forgot-password/([^/]+)", false, this::checkResetCode);
        route("PUT", "v2/reset-password", false, this::resetPassword);
        route("PUT", "v1/change-password", true, this::changePassword);
        route("GET", "v1/company/autocomplete", false, c -> json(200, companies));
        route("GET", "v1/app/version", false, this::appVersion);
        route("GET", "v1/hub/version", false, this::hubVersion);
        route("GET", "v1/risk-range", false, c -> versioned(c, riskRangesVersion, riskRanges));
        route("GET", "v1/vital-sign-range", false, c -> versioned(c, vitalSignRangesVersion, vitalSignRanges));
        route("GET", "v1/company/contact", false, c -> contact == null ? error(404, "NOT_FOUND", "No contact") : json(200, contact));

        route("GET", "v1/user/profile", true, c -> json(200, c.user().profile));
        route("PUT", "v1/user/update-profile", true, this::updateProfile);
        route("GET", "v1/pending-consent", true, c -> json(200, c.user().pendingConsents));
        route("GET", "v1/connected-account", true, c -> json(200, object("data", c.user().connectedAccounts)));
        route("DELETE", "v1/connected-account/([^/]+)", true, this::removeConnectedAccount);
        route("GET", "v1/configuration/mqtt", true, this::mqttConfig);
        route("GET", "v1/tutorial/auth", true, c -> json(200, object("token", randomHex(16))));
        route("POST", "v1/patient/feedback", true, c -> upload(c, feedback, object("status", true)));
        route("POST", "v1/holter/import", true, c -> upload(c, holterImports, object("success", true)));
        route("POST", "v1/ml-models/info", true, this::mlInfo);
        route("POST", "v1/patient/ppg2bp/calibration", true, this::calibration);

        route("GET", "v1/patient/device", true, c -> json(200, c.user().devices));
        route("POST", "v1/patient/device", true, this::registerDevice);
        route("PUT", "v1/patient/device/sync-status", true, this::syncDeviceStatus);
        route("POST", "v1/device/template", true, c -> json(200, deviceTemplates));
        route("GET", "v1/patient/schedule/version", true, c -> versionInfo(c, "cloudVersion",
                String.valueOf(c.user().scheduleVersion)));
        route("GET", "v1/patient/schedule-rules", true, c -> json(200, c.user().scheduleRules));
        route("GET", "v1/patient/dmp", true, c -> json(200, c.user().dmpSettings));
        route("GET", "v1/patient/dmp/version", true, c -> versionInfo(c, "cloudVersion",
                String.valueOf(c.user().dmpVersion)));
        route("GET", "v1/dmp-static-template/version", true, c -> versionInfo(c, "publishedVersion", dmpTemplateVersion));
        route("GET", "v1/dmp-static-template/download", true, c -> dmpTemplateZip == null
                ? error(404, "NOT_FOUND", "No template published")
                : new Reply(200, "application/zip", dmpTemplateZip));
        route("POST", "v2/dmp-submission", true, c -> dmpSubmission(c, "submission"));
        route("POST", "v2/dmp-subjective", true, c -> dmpSubmission(c, "subjective"));
        route("POST", "v5/patient/healthdata/table-view", true, this::tableView);
    }

    /** Starts a server on a free localhost port. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL for the app (-Drpm.api.url), e.g. http://127.0.0.1:PORT/api/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE_PATH;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void close() {
        stop();
    }

    // ---- Java API for the tests ----

    /** Seeds an activated patient who signs in with this username and password; OTPs go to phone. */
    public synchronized Patient addPatient(String username, String password, String phone) {
        Patient p = new Patient(this, String.valueOf(nextUserId++), username, password, phone);
        patients.put(p.id, p);
        return p;
    }

    public synchronized Patient patient(String username) {
        return patients.values().stream().filter(p -> p.username.equalsIgnoreCase(username)).findFirst().orElse(null);
    }

    /** The last code "sent" by SMS or mail to this phone number or address, as the patient would read it. */
    public synchronized String lastCodeSentTo(String phoneOrMail) {
        return outbox.get(destination(phoneOrMail));
    }

    /** The patient an Authorization header (e.g. of another server's handshake) signs for, or null. */
    public synchronized Patient patientSignedBy(String authorization) {
        return authenticate(authorization, true);
    }

    /** Lifetime of the access tokens issued from now on. */
    public synchronized void setAccessTokenLifetime(long millis) {
        accessTokenLifetimeMs = millis;
    }

    /** Signs the patient in as v1/login would and returns that answer (LoginResponse JSON). */
    public synchronized JsonObject issueTokens(Patient p) {
        long expSeconds = (System.currentTimeMillis() + accessTokenLifetimeMs) / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", p.id);
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        claims.addProperty("exp", expSeconds);
        claims.addProperty("jti", randomHex(8));
        String token = base64(bytes("{\"alg\":\"HS256\",\"typ\":\"JWT\"}")) + "." + base64(bytes(claims.toString()));
        token = token + "." + base64(hmac(token));
        accessTokens.put(token, p.id);
        hashedTokens.put(sha256Hex(token), p.id);
        String refresh = randomHex(32);
        refreshTokens.put(refresh, p.id);
        JsonObject login = new JsonObject();
        login.addProperty("token", token);
        login.addProperty("sessionId", UUID.randomUUID().toString());
        login.addProperty("accessTokenExpireAt", expSeconds * 1000);
        login.addProperty("refreshToken", refresh);
        login.addProperty("id", p.id);
        return login;
    }

    /** The broker GET v1/configuration/mqtt names; a null routing key leaves the app's default topic. */
    public synchronized void setMqttBroker(String uri, String routingKey) {
        mqttUri = uri;
        mqttRoutingKey = routingKey;
    }

    /** The CA certificate (PEM) the MQTT config hands the app, for a broker on TLS (LocalBroker.caCert()). */
    public synchronized void setMqttCaCert(String pem) {
        mqttCaCert = pem;
    }

    /**
     * A message published to the broker (wire it to LocalBroker.addListener). A patient log
     * (RemotePatientLog JSON) is kept as the sender's readings for the health-data table view.
     */
    public synchronized void receivePublished(String topic, String payload) {
        JsonObject message;
        try {
            message = JsonParser.parseString(payload).getAsJsonObject();
        } catch (RuntimeException notJson) {
            return;
        }
        if (!message.has("data") || !message.get("data").isJsonObject()) return;
        JsonObject log = message.getAsJsonObject("data");
        String userId = message.has("token") ? hashedTokens.get(message.get("token").getAsString()) : null;
        if (userId == null) userId = text(log, "user_id");
        Patient p = userId == null ? null : patients.get(userId);
        if (p == null) return;
        Long logTime = number(log, "measure_time", number(log, "end_time", number(log, "sent_date", null)));
        for (Map.Entry<String, JsonElement> group : log.entrySet()) {
            if (!group.getValue().isJsonObject()) continue;
            JsonObject g = group.getValue().getAsJsonObject();
            Long time = logTime;
            if (g.has("effective_time_frame") && g.get("effective_time_frame").isJsonObject()) {
                time = number(g.getAsJsonObject("effective_time_frame"), "date_time", time);
            }
            for (Map.Entry<String, JsonElement> field : g.entrySet()) {
                if (!field.getValue().isJsonObject()) continue;
                JsonObject value = field.getValue().getAsJsonObject();
                if (!value.has("value") || !value.get("value").isJsonPrimitive()
                        || !value.get("value").getAsJsonPrimitive().isNumber()) continue;
                JsonObject row = new JsonObject();
                row.addProperty("n", field.getKey());
                row.add("v", value.get("value"));
                row.addProperty("u", text(value, "unit"));
                row.addProperty("d", time);
                row.addProperty("h", text(log, "hw_id"));
                row.addProperty("sid", log.has("session_id") ? text(log, "session_id") : "0");
                row.addProperty("ipt", log.has("input_type") ? text(log, "input_type") : "");
                row.addProperty("rplt", log.has("rpm_platform") ? text(log, "rpm_platform") : "");
                p.measurements.add(row);
            }
        }
    }

    public synchronized void addCompany(String name, String domain) {
        JsonObject company = new JsonObject();
        company.addProperty("name", name);
        company.addProperty("domain", domain);
        companies.add(company);
    }

    /** A BYOD device template (DeviceTemplateRecord JSON: device_type, vital_sign). */
    public synchronized void addDeviceTemplate(String json) {
        deviceTemplates.add(JsonParser.parseString(json));
    }

    /** Publishes the DMP web pages: the zip the app unpacks into filesDir/dmp. */
    public synchronized void setDmpStaticTemplate(byte[] zip, String version) {
        dmpTemplateZip = zip;
        dmpTemplateVersion = version;
    }

    public synchronized void setAppVersion(String latest) {
        latestAppVersion = latest;
    }

    public synchronized void setHubVersion(String latest, String hash) {
        latestHubVersion = latest;
        hubHash = hash;
    }

    /** Risk ranges (a JSON array of RiskRangeRecord) published under a version. */
    public synchronized void setRiskRanges(String version, String jsonArray) {
        riskRangesVersion = version;
        riskRanges = JsonParser.parseString(jsonArray);
    }

    /** Vital-sign ranges (a JSON array of VitalSignRangeRecord) published under a version. */
    public synchronized void setVitalSignRanges(String version, String jsonArray) {
        vitalSignRangesVersion = version;
        vitalSignRanges = JsonParser.parseString(jsonArray);
    }

    /** The clinic's contact (CompanyContact JSON) under a version number. */
    public synchronized void setCompanyContact(int version, String json) {
        contactVersion = version;
        contact = JsonParser.parseString(json);
    }

    /** The calibration model (CalibrationSpo2Config JSON) for one device model. */
    public synchronized void setMlInfo(String deviceModel, String json) {
        mlInfo.put(deviceModel, JsonParser.parseString(json));
    }

    public synchronized List<Upload> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized List<Upload> holterImports() {
        return new ArrayList<>(holterImports);
    }

    // ---- router ----

    private void route(String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), auth, handler));
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> headers = new HashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            reply = dispatch(ex.getRequestMethod(), ex.getRequestURI().getRawPath(),
                    parseQuery(ex.getRequestURI().getRawQuery()), headers, body);
        } catch (Exception e) {
            reply = error(500, "INTERNAL", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        // Answers are per patient and change with what is sent: none may be kept in a client's cache.
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        if (reply.body().length > 0) ex.getResponseBody().write(reply.body());
        ex.close();
    }

    private synchronized Reply dispatch(String method, String rawPath, Map<String, String> query,
                                        Map<String, String> headers, byte[] body) throws Exception {
        if (!rawPath.startsWith(BASE_PATH)) return error(404, "NOT_FOUND", rawPath);
        String path = rawPath.substring(BASE_PATH.length());
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.path().matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method().equals(method)) continue;
            List<String> params = new ArrayList<>();
            for (int i = 1; i <= m.groupCount(); i++) params.add(URLDecoder.decode(m.group(i), StandardCharsets.UTF_8));
            Patient user = null;
            if (route.auth()) {
                user = authenticate(headers.get("authorization"), true);
                if (user == null) return error(401, "UNAUTHORIZED", "Missing, expired or unknown token");
            }
            return route.handler().handle(new Call(query, headers, body, params, user));
        }
        return pathKnown ? error(405, "METHOD_NOT_ALLOWED", method) : error(404, "NOT_FOUND", path);
    }

    /** The patient a "Bearer <jwt>" header signs for, or null; checkExpiry false accepts an expired token. */
    private Patient authenticate(String authorization, boolean checkExpiry) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        String token = authorization.substring("Bearer ".length()).trim();
        String userId = accessTokens.get(token);
        String[] parts = token.split("\\.");
        if (userId == null || parts.length != 3) return null;
        if (!MessageDigest.isEqual(base64(hmac(parts[0] + "." + parts[1])).getBytes(StandardCharsets.UTF_8),
                parts[2].getBytes(StandardCharsets.UTF_8))) return null;
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]),
                StandardCharsets.UTF_8)).getAsJsonObject();
        if (!userId.equals(claims.get("sub").getAsString())) return null;
        if (checkExpiry && claims.get("exp").getAsLong() * 1000 <= System.currentTimeMillis()) return null;
        return patients.get(userId);
    }

    // ---- sign-in ----

    private Reply login(Call c) {
        JsonObject b = c.json();
        Patient p = patient(text(b, "username"));
        if (p == null || p.password == null || !p.password.equals(text(b, "password"))) {
            return error(400, "INVALID_CREDENTIALS", "Invalid username or password");
        }
        if (!p.activated) return error(400, "ACCOUNT_NOT_ACTIVATED", "The account is not activated");
        return json(200, issueTokens(p));
    }

    private Reply refreshToken(Call c) {
        String refresh = text(c.json(), "refreshToken");
        String userId = refresh == null ? null : refreshTokens.get(refresh);
        Patient p = authenticate(c.headers().get("authorization"), false);
        if (userId == null || p == null || !p.id.equals(userId)) {
            return error(401, "UNAUTHORIZED", "Invalid refresh token");
        }
        refreshTokens.remove(refresh);
        return json(200, issueTokens(p));
    }

    /** v1: an OTP for the account with this phone number (and login name, when given). */
    private Reply requestOtpV1(Call c) {
        JsonObject b = c.json();
        String login = text(b, "login");
        List<Patient> found = new ArrayList<>();
        for (Patient p : patients.values()) {
            if (samePhone(p.phone, text(b, "phoneNumber")) && (login == null || p.username.equalsIgnoreCase(login))) found.add(p);
        }
        if (found.size() != 1) {
            return error(400, found.isEmpty() ? "AuthN000" : "AuthN004",
                    found.isEmpty() ? "No account matches this information" : "Several accounts match; give the user name");
        }
        String sessionId = sendOtp(found.get(0), null, null);
        JsonObject reply = object("sessionId", sessionId);
        reply.addProperty("message", "A code has been sent");
        return json(200, reply);
    }

    /**
     * v2: finds the one account the form's fields describe and sends it an OTP. Several accounts
     * on one phone are told apart by name (AuthN002), then clinic (AuthN003, listing them), then
     * user name (AuthN004); none is AuthN000; an activation state that does not fit is AuthN001.
     */
    private Reply requestOtp(Call c) {
        JsonObject b = c.json();
        String activity = text(b, "activity");
        String given = text(b, "givenName"), sur = text(b, "surName"), companyId = text(b, "companyId"),
                username = text(b, "username"), dob = text(b, "dob");
        List<Patient> found = new ArrayList<>();
        for (Patient p : patients.values()) {
            if (!samePhone(p.phone, text(b, "phoneNumber"))) continue;
            if (dob != null && p.dob != null && !dob.equals(p.dob)) continue;
            if (given != null && !given.equalsIgnoreCase(p.givenName)) continue;
            if (sur != null && !sur.equalsIgnoreCase(p.surName)) continue;
            if (companyId != null && !companyId.equals(p.companyId)) continue;
            if (username != null && !username.equalsIgnoreCase(p.username)) continue;
            found.add(p);
        }
        if (found.isEmpty()) return error(400, "AuthN000", "No account matches this information");
        if (found.size() > 1) {
            if (given == null && sur == null) return error(400, "AuthN002", "Several accounts use this phone number");
            Map<String, Patient> byCompany = new LinkedHashMap<>();
            found.forEach(p -> byCompany.putIfAbsent(String.valueOf(p.companyId), p));
            if (companyId == null && byCompany.size() > 1) {
                JsonArray list = new JsonArray();
                byCompany.values().forEach(p -> {
                    JsonObject item = object("companyId", p.companyId);
                    item.addProperty("companyCode", p.companyId);
                    item.addProperty("displayName", p.companyName);
                    list.add(item);
                });
                JsonObject err = errorBody(400, "AuthN003", "Choose your clinic");
                err.add("additionalProperties", object("companies", list));
                return json(400, err);
            }
            if (username == null) return error(400, "AuthN004", "Several accounts match; give the user name");
            return error(400, "AuthN005", "The account could not be told apart");
        }
        Patient p = found.get(0);
        if ("ACTIVATE".equals(activity) == p.activated) {
            return error(400, "AuthN001", p.activated ? "The account is already activated" : "The account is not activated");
        }
        JsonObject reply = object("sessionId", sendOtp(p, activity, text(b, "password")));
        reply.addProperty("message", "A code has been sent");
        reply.addProperty("expireTime", OTP_LIFETIME_MS / 1000);
        reply.addProperty("resendTime", 60);
        return json(200, reply);
    }

    private String sendOtp(Patient p, String activity, String password) {
        String code = sixDigits();
        String sessionId = UUID.randomUUID().toString();
        otpSessions.put(sessionId, new OtpSession(p, activity, code, password, System.currentTimeMillis() + OTP_LIFETIME_MS));
        outbox.put(destination(p.phone), code);
        return sessionId;
    }

    private Reply verifyOtp(Call c, String activity) {
        JsonObject b = c.json();
        String sessionId = text(b, "sessionId");
        OtpSession s = sessionId == null ? null : otpSessions.get(sessionId);
        if (s == null || (s.activity() != null && !s.activity().equals(activity))
                || s.expiresAt() < System.currentTimeMillis()) {
            return error(400, "OTP_EXPIRED", "The code has expired; ask for a new one");
        }
        if (!s.code().equals(text(b, "otp"))) return error(400, "OTP_INVALID", "The code is not valid");
        String password = text(b, "password") != null ? text(b, "password") : s.password();
        boolean setsPassword = activity.equals("SET_PASSWORD") || activity.equals("CHANGE_PASSWORD");
        if (setsPassword && password == null) return error(400, "PASSWORD_REQUIRED", "A password is required");
        otpSessions.remove(sessionId);
        Patient p = s.patient();
        if (password != null && (setsPassword || activity.equals("ACTIVATE"))) p.password = password;
        if (activity.equals("ACTIVATE")) p.activated = true;
        if (activity.equals("CHANGE_PASSWORD")) return json(200, object("success", true));
        return json(200, issueTokens(p));
    }

    private Reply forgotPassword(Call c) {
        Patient p = c.query().get("username") == null ? null : patient(c.query().get("username"));
        String to = c.query().get("emailOrPhone");
        if (p == null || (to != null && !samePhone(p.phone, to) && !to.equalsIgnoreCase(p.mail))) {
            return json(404, resetAnswer(false, "No account matches this information"));
        }
        String code = sixDigits();
        resetCodes.put(code, new OtpSession(p, null, code, null, System.currentTimeMillis() + HOUR_MS));
        outbox.put(destination(to != null ? to : p.phone != null ? p.phone : p.mail), code);
        return json(200, resetAnswer(true, "A code has been sent"));
    }

    private OtpSession resetCode(String code) {
        OtpSession s = code == null ? null : resetCodes.get(code);
        return s == null || s.expiresAt() < System.currentTimeMillis() ? null : s;
    }

    private Reply checkResetCode(Call c) {
        return resetCode(c.params().get(0)) == null
                ? json(400, resetAnswer(false, "The code is not valid")) : json(200, resetAnswer(true, "The code is valid"));
    }

    /** Sets a new password with a reset code; the name and date of birth must fit the account. */
    private Reply resetPassword(Call c) {
        OtpSession s = resetCode(c.query().get("s"));
        if (s == null) return json(400, resetAnswer(false, "The code is not valid"));
        JsonObject b = c.json();
        Patient p = s.patient();
        if ((p.dob != null && !p.dob.equals(text(b, "dob")))
                || (p.givenName != null && !p.givenName.equalsIgnoreCase(text(b, "firstName")))
                || (p.surName != null && !p.surName.equalsIgnoreCase(text(b, "lastName")))) {
            return json(400, resetAnswer(false, "The details do not match the account"));
        }
        p.password = text(b, "password");
        resetCodes.remove(s.code());
        return json(200, resetAnswer(true, "The password has been updated"));
    }

    private Reply changePassword(Call c) {
        JsonObject b = c.json();
        Patient p = c.user();
        if (p.password == null || !p.password.equals(text(b, "currentPassword"))) {
            return json(400, resetAnswer(false, "The current password is wrong"));
        }
        p.password = text(b, "newPassword");
        return json(200, resetAnswer(true, "The password has been changed"));
    }

    // ---- profile and account ----

    /** Merges the settings and healthData parts sent into the profile and sets the plain fields sent. */
    private Reply updateProfile(Call c) {
        JsonObject b = c.json();
        Patient p = c.user();
        JsonObject profile = p.profile;
        for (String field : new String[]{"gender", "mail", "phoneNumber", "dob"}) {
            if (text(b, field) != null) profile.addProperty(field, text(b, field));
        }
        p.mail = text(profile, "mail");
        p.phone = text(profile, "phoneNumber");
        p.dob = text(profile, "dob");
        for (String part : new String[]{"settings", "healthData"}) {
            if (!b.has(part) || !b.get(part).isJsonObject()) continue;
            if (!profile.has(part) || !profile.get(part).isJsonObject()) profile.add(part, new JsonObject());
            JsonObject target = profile.getAsJsonObject(part);
            b.getAsJsonObject(part).entrySet().forEach(e -> {
                if (!e.getValue().isJsonNull()) target.add(e.getKey(), e.getValue());
            });
        }
        return json(200, profile);
    }

    private Reply removeConnectedAccount(Call c) {
        JsonArray accounts = c.user().connectedAccounts;
        String id = c.params().get(0);
        for (int i = 0; i < accounts.size(); i++) {
            JsonObject a = accounts.get(i).getAsJsonObject();
            if (id.equals(text(a, "id"))) {
                accounts.remove(i);
                return json(200, object("success", true));
            }
        }
        return json(404, object("success", false));
    }

    private Reply mqttConfig(Call c) {
        if (mqttUri == null) return error(404, "NOT_FOUND", "No MQTT broker configured");
        JsonObject config = object("mqtt_uri", mqttUri);
        config.addProperty("user", c.user().username);
        config.addProperty("password", randomHex(12));
        if (mqttRoutingKey != null) config.addProperty("routing_key", mqttRoutingKey);
        if (mqttCaCert != null) config.addProperty("ca_cert", mqttCaCert);
        return json(200, config);
    }

    private Reply mlInfo(Call c) {
        JsonElement info = mlInfo.get(text(c.json(), "device_model"));
        return info == null ? error(404, "NOT_FOUND", "No model for this device") : json(200, info);
    }

    private Reply calibration(Call c) {
        c.user().calibrations.add(JsonParser.parseString(new String(c.body(), StandardCharsets.UTF_8)));
        return json(200, object("success", true));
    }

    private Reply upload(Call c, List<Upload> store, JsonObject answer) {
        String type = c.headers().getOrDefault("content-type", "");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) return error(400, "BAD_REQUEST", "multipart body expected");
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        byte[] body = c.body();
        byte[] delimiter = bytes("--" + m.group(1));
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') break;
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) break;
            int headerEnd = indexOf(body, bytes("\r\n\r\n"), partStart);
            String head = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String partName = name.find() ? name.group(1) : "";
            if (file.find()) files.put(file.group(1), content);
            else fields.put(partName, new String(content, StandardCharsets.UTF_8));
            start = next;
        }
        store.add(new Upload(fields, files));
        return json(200, answer);
    }

    // ---- devices, schedules, DMP, health data ----

    /** Registers a device, or updates the one with the same hwid. */
    private Reply registerDevice(Call c) {
        JsonObject b = c.json();
        Patient p = c.user();
        String hwid = text(b, "hwid");
        JsonObject device = null;
        for (JsonElement d : p.devices) {
            if (hwid != null && hwid.equals(text(d.getAsJsonObject(), "hwId"))) device = d.getAsJsonObject();
        }
        String now = Instant.now().toString();
        if (device == null) {
            device = object("_id", randomHex(12));
            device.addProperty("userId", p.id);
            device.addProperty("companyId", p.companyId);
            device.addProperty("hwId", hwid);
            device.addProperty("status", "active");
            device.addProperty("createdAt", now);
            p.devices.add(device);
        }
        for (String key : new String[]{"description", "metadata", "deviceDetails", "displayName", "name", "type",
                "model", "methods", "capabilities"}) {
            if (b.has(key)) device.add(key, b.get(key));
        }
        device.addProperty("updatedAt", now);
        return json(200, device);
    }

    private Reply syncDeviceStatus(Call c) {
        JsonObject b = c.json();
        if (!b.has("devices")) return error(400, "BAD_REQUEST", "devices expected");
        for (JsonElement e : b.getAsJsonArray("devices")) {
            String hwid = text(e.getAsJsonObject(), "hwid");
            for (JsonElement d : c.user().devices) {
                if (hwid != null && hwid.equals(text(d.getAsJsonObject(), "hwId"))) {
                    d.getAsJsonObject().addProperty("status", text(e.getAsJsonObject(), "state"));
                }
            }
        }
        return json(200, object("success", true));
    }

    /** {clientVersion, <cloudKey>, forkUpdate}: the app reloads when its version is not the server's. */
    private Reply versionInfo(Call c, String cloudKey, String cloudVersion) {
        String client = c.query().get("version");
        JsonObject info = object("clientVersion", client);
        info.addProperty(cloudKey, cloudVersion);
        info.addProperty("forkUpdate", cloudVersion != null && !cloudVersion.equals(client));
        return json(200, info);
    }

    private Reply dmpSubmission(Call c, String kind) {
        JsonObject record = object("kind", kind);
        record.addProperty("companyId", c.headers().get("companyid"));
        record.add("payload", c.json());
        c.user().dmpSubmissions.add(record);
        return json(200, object("success", true));
    }

    /** The readings taken inside measure.between = [from, to] (epoch ms), newest first. */
    private Reply tableView(Call c) {
        JsonObject b = c.json();
        JsonElement between = b.has("measure") ? b.getAsJsonObject("measure").get("between") : null;
        if (between == null || !between.isJsonArray() || between.getAsJsonArray().size() != 2) {
            return error(400, "BAD_REQUEST", "measure.between [from, to] expected");
        }
        long from = between.getAsJsonArray().get(0).getAsLong(), to = between.getAsJsonArray().get(1).getAsLong();
        JsonArray data = new JsonArray();
        c.user().measurements.stream()
                .filter(r -> !r.get("d").isJsonNull() && r.get("d").getAsLong() >= from && r.get("d").getAsLong() <= to)
                .sorted((x, y) -> Long.compare(y.get("d").getAsLong(), x.get("d").getAsLong()))
                .forEach(data::add);
        JsonObject page = object("totalDocs", data.size());
        page.addProperty("limit", data.size());
        page.addProperty("page", 1);
        page.addProperty("totalPages", 1);
        page.addProperty("pagingCounter", 1);
        page.addProperty("hasPrevPage", false);
        page.addProperty("hasNextPage", false);
        page.add("data", data);
        return json(200, page);
    }

    // ---- versions ----

    private Reply appVersion(Call c) {
        String client = c.query().get("version");
        JsonObject info = object("clientAppVersion", client);
        info.addProperty("isNeedUpgrade", latestAppVersion != null && compareVersions(client, latestAppVersion) < 0);
        info.addProperty("currentAppVersion", latestAppVersion);
        info.addProperty("currentRiskRangesVersion", riskRangesVersion);
        info.addProperty("currentValidationRangesVersion", vitalSignRangesVersion);
        info.addProperty("currentContactVersion", contactVersion);
        return json(200, info);
    }

    private Reply hubVersion(Call c) {
        String client = c.query().get("version");
        JsonObject info = object("clientVersion", client);
        info.addProperty("latestVersion", latestHubVersion);
        info.addProperty("forkUpdate", latestHubVersion != null && compareVersions(client, latestHubVersion) < 0);
        info.addProperty("hash", hubHash);
        return json(200, info);
    }

    private Reply versioned(Call c, String version, JsonElement records) {
        if (version == null || !version.equals(c.query().get("version"))) {
            return error(404, "NOT_FOUND", "No records under this version");
        }
        return json(200, records);
    }

    /** Compares dotted versions part by part as numbers ("1.10" > "1.9"); a missing version is oldest. */
    static int compareVersions(String a, String b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    // ---- helpers ----

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", bytes(GSON.toJson(body)));
    }

    private static JsonObject errorBody(int status, String type, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", status);
        e.addProperty("type", type);
        e.addProperty("message", message);
        return e;
    }

    private static Reply error(int status, String type, String message) {
        return json(status, errorBody(status, type, message));
    }

    private static JsonObject resetAnswer(boolean success, String message) {
        JsonObject o = object("success", success);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject object(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, GSON.toJsonTree(value));
        return o;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Long number(JsonObject o, String key, Long fallback) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? Long.valueOf(e.getAsLong()) : fallback;
    }

    private static boolean samePhone(String a, String b) {
        return a != null && b != null && !digits(a).isEmpty() && digits(a).equals(digits(b));
    }

    private static String digits(String s) {
        return s.replaceAll("\\D", "");
    }

    private static String destination(String phoneOrMail) {
        if (phoneOrMail == null) return "";
        return phoneOrMail.contains("@") ? phoneOrMail.toLowerCase() : digits(phoneOrMail);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private String sixDigits() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    private String randomHex(int byteCount) {
        byte[] b = new byte[byteCount];
        random.nextBytes(b);
        return hex(b);
    }

    private byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(jwtKey, "HmacSHA256"));
            return mac.doFinal(bytes(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256Hex(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(bytes(text)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    private static String base64(byte[] b) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
