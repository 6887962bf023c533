// Stand-in for the installer framework's displayable content.
package oracle.install.commons.util.message;

public interface Content {

    String getTitle();

    void setTitle(String title);

    String getText();

}
