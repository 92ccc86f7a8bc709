/*
 * Builds one tag view for each value of an attribute. Each call makes a new TextView and gives it
 * a rounded GradientDrawable background, and every size is scaled from dp to pixels by the screen
 * density. The look of a tag depends only on its value's status, so a redraw after the statuses
 * change shows the new state. The selected value is kept in currentSelectedItem for other code to
 * read, and attach connects the stored click listener and this adapter to a layout.
 */
package com.elrelia.yuzhengtong.project.market.sku.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrelia.yuzhengtong.project.market.sku.ItemClickListener;
import com.elrelia.yuzhengtong.project.market.sku.model.AttributeBean;
import com.elrelia.yuzhengtong.widget.flowlayout.FlowLayout;
import com.elrelia.yuzhengtong.widget.flowlayout.TagAdapter;
import com.elrelia.yuzhengtong.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of one attribute as tags of a {@link TagFlowLayout}. A tag is drawn by its value's
 * status (0 selectable, 1 selected, 2 unavailable); a tap goes to the {@link ItemClickListener},
 * which updates the statuses of all attributes and calls {@link #notifyDataChanged()}.
 */
public class SkuAdapter extends TagAdapter<AttributeBean.AttrValueBean> {

    /**
     * Parsed once when the class loads and shared by all tags.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#FF4646");
    private static final int COLOR_NORMAL_TEXT = Color.parseColor("#333333");
    private static final int COLOR_NORMAL_BG = Color.parseColor("#F5F5F5");
    private static final int COLOR_DISABLED_TEXT = Color.parseColor("#CCCCCC");

    /**
     * The value chosen for this attribute, or null if none. SkuUtil.setTopShowTitle reads it to
     * build the SKU key.
     */
    private AttributeBean.AttrValueBean currentSelectedItem;
    private ItemClickListener onClickListener;

    public SkuAdapter(List<AttributeBean.AttrValueBean> attributeMembersEntities) {
        // A null list becomes an empty one, so getDatas and getAttributeMembersEntities never
        // return null.
        super(attributeMembersEntities != null ? attributeMembersEntities : new ArrayList<>());
    }

    public List<AttributeBean.AttrValueBean> getAttributeMembersEntities() {
        return getDatas();
    }

    public AttributeBean.AttrValueBean getCurrentSelectedItem() {
        return currentSelectedItem;
    }

    /** null clears the selection of this attribute. */
    public void setCurrentSelectedItem(AttributeBean.AttrValueBean currentSelectedItem) {
        this.currentSelectedItem = currentSelectedItem;
    }

    public void setOnClickListener(ItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /** Shows the tags in the given layout (an attribute row of the SKU dialog). */
    public void attach(TagFlowLayout layout) {
        // Reads the listener field at call time, so setOnClickListener has to come before attach.
        layout.setOnTagClickListener(onClickListener);
        layout.setAdapter(this);
    }

    @Override
    public View getView(FlowLayout parent, int position, AttributeBean.AttrValueBean value) {
        // Converts dp to pixels: at density 2.0 the 14dp side padding is 28 px, and the selected
        // stroke is (int) 2.0 = 2 px.
        float density = parent.getResources().getDisplayMetrics().density;
        TextView tag = new TextView(parent.getContext());
        tag.setText(value.getValueName());
        tag.setGravity(Gravity.CENTER);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tag.setPadding((int) (14 * density), (int) (6 * density), (int) (14 * density), (int) (6 * density));
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 10dp right margin spaces tags within a row, and the 5dp top and bottom margins
        // separate wrapped rows.
        params.setMargins(0, (int) (5 * density), (int) (10 * density), (int) (5 * density));
        tag.setLayoutParams(params);

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(4 * density);
        // Status 0, and any value other than 1 or 2, falls through to the default look.
        switch (value.getStatus()) {
            case 1:
                background.setColor(Color.WHITE);
                // Only the selected tag gets an outline. Its width is the density truncated to
                // int, so density 1.5 gives 1 px.
                background.setStroke((int) density, COLOR_SELECTED);
                tag.setTextColor(COLOR_SELECTED);
                break;
            case 2:
                // An unavailable tag keeps the normal background and differs only by its lighter
                // text.
                background.setColor(COLOR_NORMAL_BG);
                tag.setTextColor(COLOR_DISABLED_TEXT);
                break;
            default:
                background.setColor(COLOR_NORMAL_BG);
                tag.setTextColor(COLOR_NORMAL_TEXT);
                break;
        }
        tag.setBackground(background);
        return tag;
    }
}
