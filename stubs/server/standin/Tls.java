package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stand-ins' TLS identity: one certificate for every host name in stubs/hosts, made with the
 * JDK's keytool into target/standin, and a trust store holding it. The JVMs that run the app point
 * javax.net.ssl.trustStore at that trust store.
 */
public final class Tls {
    static final String PASSWORD = "standin";
    static final Path DIR = Paths.get("target", "standin");
    static final Path KEYSTORE = DIR.resolve("keystore.p12");
    static final Path TRUSTSTORE = DIR.resolve("truststore.p12");
    private static SSLContext context;

    private Tls() {
    }

    /**
     * Host name to address, from the hosts file this JVM resolves with (jdk.net.hosts.file,
     * stubs/hosts by default): each stand-in listens on the address its host name has there.
     */
    public static Map<String, String> hosts() throws Exception {
        Map<String, String> addresses = new LinkedHashMap<>();
        String file = System.getProperty("jdk.net.hosts.file", Paths.get("stubs", "hosts").toString());
        for (String line : Files.readAllLines(Paths.get(file))) {
            String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < words.length; i++) {
                addresses.put(words[i], words[0]);
            }
        }
        return addresses;
    }

    /** Where the stand-in for host listens: its address in the hosts file, port 443. */
    public static InetSocketAddress address(String host) throws Exception {
        String ip = hosts().get(host);
        if (ip == null) {
            throw new IllegalArgumentException(host + " is not in the hosts file");
        }
        return new InetSocketAddress(ip, 443);
    }

    /** The build makes the certificate and trust store before the tests start (the JVM reads the trust store once). */
    public static void main(String[] args) throws Exception {
        context();
    }

    public static synchronized SSLContext context() throws Exception {
        if (context != null) {
            return context;
        }
        Set<String> hosts = hosts().keySet();
        Path marker = DIR.resolve("hosts");
        String wanted = String.join(",", hosts);
        if (!Files.exists(TRUSTSTORE) || !Files.exists(marker) || !wanted.equals(Files.readString(marker))) {
            Files.createDirectories(DIR);
            Files.deleteIfExists(KEYSTORE);
            Files.deleteIfExists(TRUSTSTORE);
            StringBuilder san = new StringBuilder();
            for (String host : hosts) {
                san.append(san.length() == 0 ? "SAN=" : ",").append("dns:").append(host);
            }
            keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=standin", "-ext", san.toString(), "-keystore", KEYSTORE.toString());
            Path cert = DIR.resolve("standin.cer");
            keytool("-exportcert", "-alias", "standin", "-keystore", KEYSTORE.toString(), "-file", cert.toString());
            keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cert.toString(),
                "-keystore", TRUSTSTORE.toString());
            Files.writeString(marker, wanted);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE.toFile())) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keys.getKeyManagers(), null, null);
        return context = ssl;
    }

    private static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool");
        command.addAll(List.of(args));
        command.addAll(List.of("-storetype", "PKCS12", "-storepass", PASSWORD));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new IllegalStateException("keytool failed: " + output);
        }
    }
}
