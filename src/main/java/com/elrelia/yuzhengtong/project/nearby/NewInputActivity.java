/*
 * Screen that only inflates its layout; start() launches it with a plain intent carrying no
 * extras.
 */
package com.elrelia.yuzhengtong.project.nearby;

import android.content.Context;
import android.content.Intent;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;

public class NewInputActivity extends MyActivity {
    public static final void start(Context context) {
        Intent intent = new Intent(context, NewInputActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nearby_activity_new_input;
    }

    /**
     * Both setup hooks are empty, so nothing is bound or loaded beyond the static layout.
     */
    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }
}
