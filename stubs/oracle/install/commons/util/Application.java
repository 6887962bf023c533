// Stand-in for the installer framework's application: string resources and the status line.
package oracle.install.commons.util;

public class Application {

    private static final Application instance = new Application();

    public static Application getInstance() {
        return instance;
    }

    public Resource getResource(String bundleName) {
        return new Resource(bundleName);
    }

    /**
     * Shows the status line; null clears it, which prints nothing.
     */
    public static void showStatus(String message) {

        if (message != null) {
            System.out.println(message);
        }
    }

}
