package base.app.core.widget.imagepicker;

import java.util.List;

/**
 * Events of the image picker grid.
 */
public interface ImagePickerListener {

    /** The "add" cell was tapped; {@code remaining} more images may be added. */
    void onAddClick(int remaining);

    /** The image at {@code index} was tapped ({@code max} = the grid's limit). */
    void onPreview(int index, int max);

    /** The images changed (one at {@code index} was removed); {@code total} remain. */
    void onImagesChanged(List<ImageItem> images, int index, int total);
}
