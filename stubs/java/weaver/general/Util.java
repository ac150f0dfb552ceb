package weaver.general;

/**
 * Stand-in for the host platform's value helpers.
 */
public class Util {
    public static int getIntValue(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
