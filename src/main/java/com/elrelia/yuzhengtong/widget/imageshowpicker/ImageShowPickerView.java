/*
 * Shows picked images as fixed square cells in a wrapping FlowLayout, plus an add cell while the
 * count is below maxNum. The images list is the only state. Every change (setMaxNum, init,
 * addImages, removeImage) rebuilds all cells from it, and addImages and removeImage then pass the
 * listener a copy of the list. Cells capture their index when built, which stays correct because
 * any change to the list rebuilds them. Thumbnails are drawn through the Loader, which
 * setImageLoaderInterface can replace.
 */
package com.elrelia.yuzhengtong.widget.imageshowpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrelia.yuzhengtong.widget.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import base.app.core.widget.imagepicker.ImageItem;
import base.app.core.widget.imagepicker.ImagePickerListener;

/**
 * A row of picked images (wrapping onto more rows) followed by a "+" cell while fewer than the
 * maximum are picked. "+" asks the listener for more ({@code onAddClick(remaining)}), a thumbnail
 * asks for a preview, and the "×" on a thumbnail removes it ({@code onImagesChanged}).
 * Call {@link #init()} after setting the loader and listener.
 */
public class ImageShowPickerView extends FlowLayout {

    private static final int DEFAULT_MAX = 9;

    /**
     * Picked images in display order; a cell's captured index is its position here.
     */
    private final List<ImageItem> images = new ArrayList<>();
    private Loader loader = new Loader();
    private ImagePickerListener listener;
    /**
     * Read when cells are built, so it affects only cells made by later rebuilds.
     */
    private boolean showAnim;
    private int maxNum = DEFAULT_MAX;
    /**
     * 80 dp and 6 dp, converted to pixels once in the constructor.
     */
    private final int cellSize;
    private final int gap;

    public ImageShowPickerView(Context context) {
        this(context, null);
    }

    public ImageShowPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellSize = dp(80);
        gap = dp(6);
    }

    private int dp(float v) {
        // The cast truncates. At density 2.625, 80 dp is 210 px and 6 dp is 15.75, which becomes
        // 15 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setImageLoaderInterface(Loader loader) {
        this.loader = loader;
    }

    public void setShowAnim(boolean showAnim) {
        this.showAnim = showAnim;
    }

    public void setPickerListener(ImagePickerListener listener) {
        this.listener = listener;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        // The rebuild shows or hides the add cell at once; images already beyond a lowered maximum
        // stay.
        rebuild();
    }

    public int getMaxNum() {
        return maxNum;
    }

    /** Builds the cells for the current images. */
    public void init() {
        rebuild();
    }

    /** Adds images (up to the maximum) and reports the new list. */
    public void addImages(List<? extends ImageItem> added) {
        if (added == null || added.isEmpty()) {
            return;
        }
        // Start of the added run, reported to the listener with the new count.
        int index = images.size();
        for (ImageItem item : added) {
            // Items past the maximum are dropped. Example: maxNum 9, 7 picked, 4 added: two are
            // kept and the add cell disappears.
            if (images.size() >= maxNum) {
                break;
            }
            images.add(item);
        }
        rebuild();
        if (listener != null) {
            listener.onImagesChanged(new ArrayList<>(images), index, images.size());
        }
    }

    public void removeImage(int index) {
        // Out-of-range indexes return early, so no rebuild or callback happens.
        if (index < 0 || index >= images.size()) {
            return;
        }
        images.remove(index);
        rebuild();
        if (listener != null) {
            // Here the index passed is the removed position.
            listener.onImagesChanged(new ArrayList<>(images), index, images.size());
        }
    }

    public List<ImageItem> getDataList() {
        return new ArrayList<>(images);
    }

    private void rebuild() {
        // All cells are recreated, which reloads every thumbnail and replays the fade when
        // showAnim is set.
        removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            addView(imageCell(i), cellParams());
        }
        if (images.size() < maxNum) {
            addView(addCell(), cellParams());
        }
    }

    private MarginLayoutParams cellParams() {
        // Only right and bottom margins are set, so cells are spaced by gap and the last cell in
        // each row and the last row carry an extra gap.
        MarginLayoutParams lp = new MarginLayoutParams(cellSize, cellSize);
        lp.rightMargin = gap;
        lp.bottomMargin = gap;
        return lp;
    }

    private View imageCell(final int index) {
        FrameLayout cell = new FrameLayout(getContext());
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (loader != null) {
            loader.displayImage(getContext(), images.get(index).getPath(), image);
        }
        image.setOnClickListener(v -> {
            if (listener != null) {
                // Passes the image position and the current maximum.
                listener.onPreview(index, maxNum);
            }
        });
        cell.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView delete = new TextView(getContext());
        delete.setText("×");
        delete.setTextColor(Color.WHITE);
        delete.setGravity(Gravity.CENTER);
        delete.setBackgroundColor(0x88000000);
        // Removal goes through removeImage so the list, the cells and the listener stay in step.
        delete.setOnClickListener(v -> removeImage(index));
        // A 20 dp square at the top end corner, drawn over the image because it is added after it.
        cell.addView(delete, new FrameLayout.LayoutParams(dp(20), dp(20), Gravity.TOP | Gravity.END));
        if (showAnim) {
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(200);
            cell.startAnimation(fade);
        }
        return cell;
    }

    private View addCell() {
        TextView add = new TextView(getContext());
        add.setText("+");
        add.setGravity(Gravity.CENTER);
        add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        add.setTextColor(0xFF999999);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(dp(1), 0xFFCCCCCC);
        border.setColor(0xFFF7F7F7);
        add.setBackground(border);
        add.setOnClickListener(v -> {
            if (listener != null) {
                // Remaining room. Example: maxNum 9 with 4 picked asks for up to 5; the add cell
                // exists only while the count is below the maximum.
                listener.onAddClick(maxNum - images.size());
            }
        });
        return add;
    }
}
