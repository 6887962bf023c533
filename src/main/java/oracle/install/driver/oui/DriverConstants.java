/*
 * Holds fixed names used by the driver; the private constructor keeps this constants-only class
 * from being instantiated.
 */
package oracle.install.driver.oui;

/**
 * Constants shared by the installer driver.
 */
public final class DriverConstants {

    /**
     * Name of the driver's string bundle. Every string the driver reads from it has a default, so
     * the bundle itself may be absent.
     */
    public static final String STRING_RESOURCE_BUNDLE_NAME = "oracle.install.driver.oui.resource.StringResourceBundle";

    private DriverConstants() {
    }

}
