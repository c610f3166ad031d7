package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Entry point of the stand-in servers. The tests and the start command call start(), which runs
 * them once in a JVM of their own (so that Robolectric's class loaders and clock never touch
 * them) and returns when they listen; that JVM ends with the one that started it. Each stand-in
 * answers the code's own placeholder hosts, which stubs/hosts maps to this machine.
 */
public final class StandIns {
    private static final String STARTED = "standin.started";

    private StandIns() {
    }

    /** Starts the stand-ins in a child JVM, once per JVM (Robolectric's class loaders included). */
    public static void start() {
        synchronized (System.class) {
            if (System.getProperty(STARTED) != null) {
                return;
            }
            try {
                String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
                // without android-all: off Android, msgpack-core (the core session stand-in) fails on its android.os.Build
                String classPath = System.getProperty("java.class.path")
                    .replaceAll("[^" + File.pathSeparator + "]*android-all[^" + File.pathSeparator + "]*", "");
                Process child = new ProcessBuilder(java, "-cp", classPath,
                    "-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file", "stubs/hosts"),
                    StandIns.class.getName(), "--child").redirectErrorStream(true).start();
                BufferedReader output = new BufferedReader(new InputStreamReader(child.getInputStream()));
                StringBuilder seen = new StringBuilder();
                for (String line = output.readLine(); !"ready".equals(line); line = output.readLine()) {
                    if (line == null) {
                        throw new IllegalStateException("stand-ins did not start:\n" + seen);
                    }
                    seen.append(line).append('\n');
                }
                Thread drain = new Thread(() -> output.lines().forEach(line -> System.out.println("[standin] " + line)));
                drain.setDaemon(true);
                drain.start();
            } catch (Exception e) {
                throw new IllegalStateException("stand-ins did not start", e);
            }
            System.setProperty(STARTED, "true");
        }
    }

    /** Starts every stand-in in this JVM. */
    static void serve() throws Exception {
        Tls.context();
        PusherStandIn.serve();
        OpenTokStandIn.serve();
        IdentityVideoStandIn.serve();
        Xs2aWizard.serve();
        OrderApi.serve();
        CoreRest.serve();
        CoreSession.serve();
    }

    public static void main(String[] args) throws Exception {
        try {
            serve();
        } catch (Exception e) {
            // servers already listening would keep this JVM (and the parent waiting for "ready") alive
            e.printStackTrace(System.out);
            System.exit(1);
        }
        System.out.println("ready");
        if (args.length > 0 && args[0].equals("--child")) {
            // the parent holds our stdin: when it ends, so do we
            while (System.in.read() != -1) {
                Thread.onSpinWait();
            }
            System.exit(0);
        }
        Thread.currentThread().join();
    }
}
