/*
 * Startup task that installs a global TitleBar style on the main thread without making the main
 * thread wait. It starts from the night style and overrides it to a white background, a black
 * title, a resource back arrow, fixed dp sizes and no bottom line. Its result is only its own
 * class name; the style itself is the output.
 */
package com.elrelia.yuzhengtong.helper.startup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.elrelia.yuzhengtong.R;
import com.hjq.bar.TitleBar;
import com.hjq.bar.style.TitleBarNightStyle;
import com.rousetime.android_startup.AndroidStartup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TitleBarStartUp extends AndroidStartup<String> {

    @Override
    public boolean callCreateOnMainThread() {
        return true;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }

    @Nullable
    @Override
    public String create(@NotNull Context context) {
        init(context);
        return TitleBarStartUp.class.getSimpleName();
    }

    private void init(@NotNull Context context){
        TitleBar.initStyle(new TitleBarNightStyle(context){
            @Override
            public Drawable getBackIcon() {
                // Back arrow comes from the app's drawable resources instead of the night style's
                // icon.
                return getDrawable(R.drawable.arrow_black_back);
            }

            @Override
            public Drawable getBackground() {
                return new ColorDrawable(Color.WHITE);
            }

            @Override
            public int getTitleBarHeight() {
                // Height and title size are both given in dp and passed through dp2px before use.
                return dp2px(44);
            }

            @Override
            public float getTitleSize() {
                return dp2px(18);
            }

            @Override
            public int getTitleColor() {
                return Color.BLACK;
            }

            @Override
            public boolean isLineVisible() {
                // Hides the divider line under the bar.
                return false;
            }
        });
    }
}
