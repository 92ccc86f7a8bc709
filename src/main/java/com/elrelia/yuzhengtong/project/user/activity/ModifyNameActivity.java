/*
 * Edits the nickname passed in the "nickname" extra and returns it to the caller. initData either
 * fills the field or shows a hint when no name was passed. The right title button rejects empty
 * input, and sets a result only when the text differs from the original.
 */
package com.elrelia.yuzhengtong.project.user.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;

import app.main.core.util.ViewUtils;

public class ModifyNameActivity extends MyActivity {


    @BindView(R.id.etContent)
    public EditText etContent;

    /**
     * Used as the result code, not as a request code.
     */
    public static final int REQUEST_MODIFY_NAME =1222;

    public String originalNickname;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_name;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        originalNickname = getString("nickname");
        if(TextUtils.isEmpty(originalNickname)){
            etContent.setHint("请输入昵称");
        }else {
            etContent.setText(originalNickname);
        }
    }

    @Override
    public void onRightClick(View v) {
        String content = ViewUtils.getText(etContent);
        if(TextUtils.isEmpty(content)){
            toast("请输入昵称");
            return;
        }

        // An unchanged name finishes without a result, so the caller sees no new nickname.
        if(!content.equals(originalNickname)){
            Intent intent = new Intent();
            intent.putExtra("nickname",content);
            setResult(REQUEST_MODIFY_NAME , intent);
        }
        finish();
    }
}
