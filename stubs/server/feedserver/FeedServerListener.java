package feedserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the replacement feed server (not part of the app) once per test run, before the first
 * test, as a process of its own with the key store the build makes; surefire registers this as a
 * listener. A process of its own keeps it clear of the security providers Robolectric installs in
 * the test JVM. If another run on this machine holds ports 80/443, it waits for them.
 */
public class FeedServerListener extends RunListener {

    private Process server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String classes = new File(FeedServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        for (long until = System.currentTimeMillis() + 300000; ; ) {
            server = new ProcessBuilder(java, "-cp", classes, FeedServer.class.getName(),
                System.getProperty("feedserver.keystore"), System.getProperty("feedserver.password")).redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
            String line = out.readLine();
            if (line != null && line.startsWith("feed server on")) {
                Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
                return;
            }
            server.destroy();
            if (line == null || !line.contains("Address already in use") || System.currentTimeMillis() > until) {
                throw new IllegalStateException("feed server did not start: " + line);
            }
            System.out.println("feed server: ports 80/443 are taken, waiting");
            Thread.sleep(2000);
        }
    }

    @Override
    public void testRunFinished(org.junit.runner.Result result) {
        server.destroy();
    }
}
