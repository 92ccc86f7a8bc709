/*
 * Shows one child view per adapter item, built by the adapter, and routes taps on them to the
 * click listener with the item's position. setAdapter registers changeAdapter as the adapter's
 * data-change callback. Each notifyDataChanged then discards all tag views and builds them again
 * in item order.
 */
package com.elrelia.yuzhengtong.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A {@link FlowLayout} of tags made by a {@link TagAdapter}; a tap on a tag goes to the
 * {@link OnTagClickListener}.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        /** @return true when the click was handled */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        // The adapter holds a single callback, so handing the same adapter to a second layout
        // replaces this one's refresh hook.
        adapter.setOnDataChangedListener(this::changeAdapter);
        changeAdapter();
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void changeAdapter() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // The raw type lets getView take the value returned by getItem without a wildcard capture
        // mismatch.
        TagAdapter raw = adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = raw.getView(this, i, raw.getItem(i));
            // The listener is read at tap time, so setOnTagClickListener works whether it is
            // called before or after setAdapter.
            tag.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                }
            });
            addView(tag);
        }
    }
}
