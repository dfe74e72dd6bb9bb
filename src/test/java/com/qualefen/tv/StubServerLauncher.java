/*
 * Starts stubserver.StubServer in a child JVM that reuses this JVM's java binary and classpath,
 * passes on the stub.keystore property, and merges its stdout and stderr into one log next to the
 * keystore. smsCode reads that same log, so it finds codes only from a server started through
 * ensureStarted. The static server field, guarded by the synchronized start, allows at most one
 * child per JVM.
 */
package com.qualefen.tv;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Starts the stand-in server (stubs/stubserver) as its own process for the tests, once per JVM. */
public class StubServerLauncher {
    /**
     * Set when the class is first used: stub.keystore must already be set, or new File(null)
     * throws a NullPointerException.
     */
    private static final File LOG = new File(new File(System.getProperty("stub.keystore")).getParentFile(), "stub-server.log");
    private static Process server;

    public static synchronized void ensureStarted() throws Exception {
        // Anything already answering on port 80 counts as running, so no child is started.
        if (server != null || accepts(80)) return;
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Dstub.keystore=" + System.getProperty("stub.keystore"), "stubserver.StubServer")
                .redirectErrorStream(true).redirectOutput(LOG).start(); // stdin stays a pipe: closing it ends the server
        // Destroys the child when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls every 200 ms for up to 30 s until both 80 and 443 accept, and fails early if the
        // child has exited.
        for (long end = System.currentTimeMillis() + 30000; !(accepts(80) && accepts(443)); Thread.sleep(200)) {
            if (!server.isAlive() || System.currentTimeMillis() > end) throw new IllegalStateException("stub server did not start, see " + LOG);
        }
    }

    /** The latest code the server "sent by SMS" to this phone. */
    public static String smsCode(String phone) throws Exception {
        List<String> lines = Files.readAllLines(LOG.toPath());
        Pattern sms = Pattern.compile("SMS to " + Pattern.quote(phone) + ": code (\\d+)");
        // Scans from the end so the newest code wins: with "SMS to 555: code 11" and then "SMS to
        // 555: code 42", it returns "42". Pattern.quote keeps a "+" in the phone literal.
        for (int i = lines.size() - 1; i >= 0; i--) {
            Matcher m = sms.matcher(lines.get(i));
            if (m.find()) return m.group(1);
        }
        // Null when the log has no code for this phone.
        return null;
    }

    private static boolean accepts(int port) {
        try (Socket s = new Socket()) {
            // Loopback with a 500 ms timeout; a refusal or timeout lands in the catch as false.
            s.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
