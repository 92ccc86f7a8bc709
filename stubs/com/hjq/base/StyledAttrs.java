// Helper of the com.hjq stand-ins (hjq libraries are not served by any registry): reads the custom
// XML attributes of the stand-in views. The attributes are declared in res/values/hjq.xml;
// their ids are looked up by name at run time so the stand-ins need no compile-time R.
package com.hjq.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.util.Arrays;

/** Typed values of named custom attributes of a view's XML tag. */
public final class StyledAttrs {

    private final String[] mNames;
    private final int[] mIndex;
    private final TypedArray mArray;

    private StyledAttrs(String[] names, int[] index, TypedArray array) {
        mNames = names;
        mIndex = index;
        mArray = array;
    }

    /** Reads the given attributes (names without namespace) from the tag; null attrs reads none. */
    public static StyledAttrs obtain(Context context, AttributeSet attrs, String... names) {
        long[] pairs = new long[names.length];
        int count = 0;
        for (int i = 0; i < names.length; i++) {
            int id = attrs == null ? 0 : context.getResources().getIdentifier(names[i], "attr", context.getPackageName());
            if (id != 0) {
                pairs[count++] = ((long) id << 32) | i;
            }
        }
        // obtainStyledAttributes wants the ids sorted.
        long[] sorted = Arrays.copyOf(pairs, count);
        Arrays.sort(sorted);
        int[] ids = new int[count];
        int[] index = new int[names.length];
        Arrays.fill(index, -1);
        for (int i = 0; i < count; i++) {
            ids[i] = (int) (sorted[i] >>> 32);
            index[(int) (sorted[i] & 0xFFFFFFFFL)] = i;
        }
        TypedArray array = count == 0 ? null : context.obtainStyledAttributes(attrs, ids);
        return new StyledAttrs(names, index, array);
    }

    private int at(String name) {
        if (mArray == null) {
            return -1;
        }
        for (int i = 0; i < mNames.length; i++) {
            if (mNames[i].equals(name)) {
                int index = mIndex[i];
                return index >= 0 && mArray.hasValue(index) ? index : -1;
            }
        }
        return -1;
    }

    public boolean has(String name) {
        return at(name) >= 0;
    }

    public CharSequence getText(String name) {
        int i = at(name);
        return i < 0 ? null : mArray.getText(i);
    }

    public Drawable getDrawable(String name) {
        int i = at(name);
        return i < 0 ? null : mArray.getDrawable(i);
    }

    public boolean getBoolean(String name, boolean defValue) {
        int i = at(name);
        return i < 0 ? defValue : mArray.getBoolean(i, defValue);
    }

    public int getColor(String name, int defValue) {
        int i = at(name);
        return i < 0 ? defValue : mArray.getColor(i, defValue);
    }

    public int getDimensionPixelSize(String name, int defValue) {
        int i = at(name);
        return i < 0 ? defValue : mArray.getDimensionPixelSize(i, defValue);
    }

    public void recycle() {
        if (mArray != null) {
            mArray.recycle();
        }
    }
}
