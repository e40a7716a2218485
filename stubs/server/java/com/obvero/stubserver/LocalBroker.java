/*
 * A stand-in for the clinic's MQTT broker, for the tests and the local start: an embedded Moquette
 * broker (io.moquette:moquette-broker) on a free localhost port, in memory, accepting any client.
 * It records every message published to it per topic so tests can read what the app sent, and
 * passes each one to the listeners (e.g. StubServer::receivePublished). The app's MQTT client always
 * speaks TLS, so the broker listens on TLS with a self-signed certificate made at start by the JDK's
 * keytool; caCert() is that certificate (PEM) for the app's MQTT config.
 */
package com.obvero.stubserver;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public final class LocalBroker implements AutoCloseable {
    private final Server server = new Server();
    private final Map<String, List<String>> published = new LinkedHashMap<>();
    private final List<BiConsumer<String, String>> listeners = new CopyOnWriteArrayList<>();
    private int port;
    private String caCert;

    private LocalBroker() {
    }

    /** Starts a broker on a free port of 127.0.0.1. */
    public static LocalBroker start() throws IOException {
        LocalBroker broker = new LocalBroker();
        int tcpPort;
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             ServerSocket probe2 = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            broker.port = probe.getLocalPort();
            tcpPort = probe2.getLocalPort();
        }
        Path dir = Files.createTempDirectory("broker");
        Path keyStore = dir.resolve("broker.p12");
        keytool("-genkeypair", "-alias", "broker", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=IP:127.0.0.1", "-storetype", "PKCS12", "-keystore", keyStore.toString(),
                "-storepass", KEY_PASSWORD, "-keypass", KEY_PASSWORD);
        Path cert = dir.resolve("broker.pem");
        keytool("-exportcert", "-rfc", "-alias", "broker", "-keystore", keyStore.toString(),
                "-storepass", KEY_PASSWORD, "-file", cert.toString());
        broker.caCert = Files.readString(cert);
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(tcpPort));
        props.setProperty("ssl_port", String.valueOf(broker.port));
        props.setProperty("ssl_provider", "JDK");
        props.setProperty("jks_path", keyStore.toString());
        props.setProperty("key_store_type", "pkcs12");
        props.setProperty("key_store_password", KEY_PASSWORD);
        props.setProperty("key_manager_password", KEY_PASSWORD);
        props.setProperty("websocket_port", "disabled");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        props.setProperty("netty.mqtt.message_size", String.valueOf(16 * 1024 * 1024));
        broker.server.startServer(new MemoryConfig(props), List.of(broker.new Recorder()));
        return broker;
    }

    public int port() {
        return port;
    }

    /** The URI the app's MQTT client connects to. */
    public String url() {
        return "ssl://127.0.0.1:" + port;
    }

    /** The broker's certificate (PEM): the CA the app's MQTT config names. */
    public String caCert() {
        return caCert;
    }

    private static final String KEY_PASSWORD = "broker-pass";

    private static void keytool(String... args) throws IOException {
        List<String> command = new ArrayList<>();
        command.add(Path.of(System.getProperty("java.home"), "bin", "keytool").toString());
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (process.waitFor() != 0) throw new IOException("keytool failed: " + output);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    /** Called with (topic, payload) for every message published from now on. */
    public void addListener(BiConsumer<String, String> listener) {
        listeners.add(listener);
    }

    /** The payloads published so far to this topic, oldest first. */
    public synchronized List<String> messages(String topic) {
        return new ArrayList<>(published.getOrDefault(topic, List.of()));
    }

    public synchronized List<String> topics() {
        return new ArrayList<>(published.keySet());
    }

    /** Waits until at least count messages reached the topic (the broker hands them over asynchronously). */
    public synchronized List<String> awaitMessages(String topic, int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (published.getOrDefault(topic, List.of()).size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return messages(topic);
    }

    public void stopServer() {
        server.stopServer();
    }

    @Override
    public void close() {
        stopServer();
    }

    private synchronized void record(String topic, String payload) {
        published.computeIfAbsent(topic, t -> new ArrayList<>()).add(payload);
        notifyAll();
    }

    private final class Recorder extends AbstractInterceptHandler {
        @Override
        public String getID() {
            return "local-broker-recorder";
        }

        @Override
        public void onPublish(InterceptPublishMessage msg) {
            try {
                byte[] bytes = new byte[msg.getPayload().readableBytes()];
                msg.getPayload().getBytes(msg.getPayload().readerIndex(), bytes);
                String payload = new String(bytes, StandardCharsets.UTF_8);
                listeners.forEach(l -> l.accept(msg.getTopicName(), payload));
                record(msg.getTopicName(), payload); // after the listeners, so awaitMessages sees them done
            } finally {
                super.onPublish(msg); // releases the payload buffer
            }
        }

        @Override
        public void onSessionLoopError(Throwable error) {
        }
    }
}
