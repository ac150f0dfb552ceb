package weaver.conn;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the host platform's configuration: host.properties on the class path (stubs/host.properties),
 * where a system property of the same name wins.
 */
public class HostSettings {
    private static final Properties settings = new Properties();

    static {
        try (InputStream in = HostSettings.class.getClassLoader().getResourceAsStream("host.properties")) {
            settings.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("host.properties is not on the class path", e);
        }
    }

    public static String get(String key) {
        return System.getProperty(key, settings.getProperty(key));
    }
}
