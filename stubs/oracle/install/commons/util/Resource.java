// Stand-in for the installer framework's string resources.
package oracle.install.commons.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Resource {

    private ResourceBundle bundle;

    public Resource(String bundleName) {

        try {
            bundle = ResourceBundle.getBundle(bundleName);
        } catch (MissingResourceException e) {
            // No bundle: every string takes its default
        }
    }

    /**
     * The bundle's text for the key, else the default, formatted with the arguments.
     */
    public String getString(String key, String defaultValue, Object... args) {

        String text = (bundle != null && bundle.containsKey(key)) ? bundle.getString(key) : defaultValue;
        return MessageFormat.format(text, args);
    }

    /**
     * The string keyed by the constant's type and name, as in SSHSupportStatusCode.NAME.
     */
    public String getEnumString(Enum<?> key, String defaultValue, Object... args) {
        return getString(key.getDeclaringClass().getSimpleName() + "." + key.name(), defaultValue, args);
    }

}
