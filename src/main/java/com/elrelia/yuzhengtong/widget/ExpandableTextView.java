/*
 * Shows a text cut to two lines with an ellipsis, with a toggle row under it that switches between
 * the cut text and the full text. The text view is set up once by setUp. A view built in code
 * calls it from the constructor, and an inflated view calls it from onFinishInflate. applyState
 * then sets the line limit, the ellipsis and the toggle label from the shared collapsed flag.
 */
package com.elrelia.yuzhengtong.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text that shows at most a few lines until its toggle ("展开"/"收起") is tapped. The text view is
 * the first TextView child given in the layout, or one made here; the toggle is added below it.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 2;
    private static final String TEXT_EXPAND = "展开";
    private static final String TEXT_COLLAPSE = "收起";

    private TextView textView;
    private TextView toggleView;
    /**
     * Starts true, and setText puts it back to true, so new text always opens cut.
     */
    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // An inflated view gets its layout children only after construction, so setUp waits for
        // onFinishInflate there.
        if (attrs == null) {
            setUp();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUp();
    }

    private void setUp() {
        // Makes repeat calls no-ops, so calling setText before or after inflation never adds a
        // second toggle.
        if (textView != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                textView = (TextView) getChildAt(i);
                break;
            }
        }
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(0xFF666666);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        toggleView = new TextView(getContext());
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        toggleView.setTextColor(0xFF2A6FDB);
        toggleView.setGravity(Gravity.END);
        toggleView.setOnClickListener(this);
        addView(toggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        applyState();
    }

    public void setText(CharSequence text) {
        setUp();
        collapsed = true;
        textView.setText(text);
        applyState();
    }

    public CharSequence getText() {
        // Null until setUp has run, as in an inflated view before onFinishInflate.
        return textView == null ? null : textView.getText();
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        applyState();
    }

    private void applyState() {
        CharSequence text = textView.getText();
        // Integer.MAX_VALUE lifts the line limit, and a null ellipsize turns truncation off;
        // together they show the whole text.
        textView.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        textView.setEllipsize(collapsed ? TextUtils.TruncateAt.END : null);
        toggleView.setText(collapsed ? TEXT_EXPAND : TEXT_COLLAPSE);
        // The toggle is offered only for text that can be longer than the collapsed lines.
        toggleView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
