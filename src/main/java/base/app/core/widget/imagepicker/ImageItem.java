package base.app.core.widget.imagepicker;

/**
 * An image in the image picker grid.
 */
public interface ImageItem {

    String getPath();
}
