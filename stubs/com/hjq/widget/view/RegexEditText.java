// Stand-in for com.hjq.widget.view.RegexEditText (hjq widget library, not served by any registry).
package com.hjq.widget.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/** An edit text that only accepts input after which the whole text still matches a regex. */
public class RegexEditText extends AppCompatEditText implements InputFilter {

    /** Mobile number being typed: starts with 1, up to 11 digits. */
    public static final String REGEX_MOBILE = "[1]\\d{0,10}";
    /** Chinese characters only. */
    public static final String REGEX_CHINESE = "[\\u4e00-\\u9fa5]*";
    /** English letters only. */
    public static final String REGEX_ENGLISH = "[a-zA-Z]*";
    /** Digits only. */
    public static final String REGEX_NUMBER = "\\d*";
    /** No whitespace. */
    public static final String REGEX_NONNULL = "\\S+";

    private Pattern mPattern;

    public RegexEditText(Context context) {
        this(context, null);
    }

    public RegexEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public RegexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        List<InputFilter> filters = new ArrayList<>(Arrays.asList(getFilters()));
        filters.add(this);
        setFilters(filters.toArray(new InputFilter[0]));
    }

    public void setInputRegex(String regex) {
        mPattern = regex == null || regex.isEmpty() ? null : Pattern.compile(regex);
    }

    public String getInputRegex() {
        return mPattern == null ? null : mPattern.pattern();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (mPattern == null) {
            return null;
        }
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || mPattern.matcher(result).matches()) {
            return null;
        }
        // Reject the change.
        return dest.subSequence(dstart, dend);
    }
}
