/*
 * Fills the nickname field from the "nickname" extra and, when the right title button is pressed,
 * returns a non-empty, changed nickname to the caller under REQUEST_CODE_MODIFY_NAME, then closes.
 */
package com.elrelia.yuzhengtong.project.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;

import app.shared.core.annotation.SingleClick;
import app.main.core.util.ViewUtils;

/**
 * 修改昵称
 */
public class ModifyNameActivity extends MyActivity {
    @BindView(R.id.etContent)
    public EditText etContent;

    public String originalNickname;
    /**
     * Used as the result code in setResult, not as a request code.
     */
    public static final int REQUEST_CODE_MODIFY_NAME = 1222;
    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_name;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // With no incoming nickname the field stays empty and shows a hint instead.
        originalNickname = getString("nickname");
        if (TextUtils.isEmpty(originalNickname)) {
            etContent.setHint("请输入昵称");
        } else {
            etContent.setText(originalNickname);
        }
    }

    @SingleClick
    @Override
    public void onRightClick(View v) {
        String nickname = ViewUtils.getText(etContent);
        if (TextUtils.isEmpty(nickname)) {
            showToast("请输入昵称");
            return;
        }
        // An unchanged nickname sets no result, so the caller gets no new value; the screen closes
        // either way.
        if (!nickname.equals(originalNickname)) {
            // 如果两者不相同
            Intent intent = new Intent();
            intent.putExtra("nickname", nickname);
            setResult(REQUEST_CODE_MODIFY_NAME, intent);
        }
        finish();
    }
}
