// Stand-in for the installer framework's plain text content.
package oracle.install.commons.util.message;

public class PlainContent implements Content {

    private final String text;
    private String title;

    public PlainContent(String text) {
        this.text = text;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getText() {
        return text;
    }

}
