package base.app.core.widget.imagepicker;

/**
 * An image picked from a local file path.
 */
public class PickedImage implements ImageItem {

    private final String path;

    public PickedImage(String path) {
        this.path = path;
    }

    @Override
    public String getPath() {
        return path;
    }
}
