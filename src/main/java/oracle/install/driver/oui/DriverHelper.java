/*
 * Reads driver settings from JVM system properties; the private constructor allows only static
 * use.
 */
package oracle.install.driver.oui;

/**
 * Helper methods for the installer driver.
 */
public final class DriverHelper {

    /**
     * JVM system property that turns the cluster verification checks off when set to false.
     */
    public static final String CVU_ENABLED_PROPERTY = "oracle.installer.cvu.enabled";

    private DriverHelper() {
    }

    /**
     * Returns whether cluster verification may be used: true unless the system property
     * oracle.installer.cvu.enabled is set to false.
     */
    public static boolean isCVUEnabled() {
        // parseBoolean ignores case, so an unset property or "TRUE" enables verification, while
        // "no", "0" or an empty value disables it.
        return Boolean.parseBoolean(System.getProperty(CVU_ENABLED_PROPERTY, "true"));
    }

}
