/*
 * Edits a vehicle name. The incoming name extra fills the field, or a hint is shown when the extra
 * is empty. Save in the title bar rejects empty input. It returns the new name with result code
 * REQUEST_CODE only when the name differs from the original, and an unchanged name finishes with
 * no result set.
 */
package com.elrelia.yuzhengtong.project.ebike.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;

import app.main.core.util.ViewUtils;

public class ModifyEbikeNameActivity extends MyActivity {

    @BindView(R.id.etContent)
    public EditText etContent;

    /**
     * Null when the caller sent no name. name.equals(null) is false, so any non-empty input then
     * counts as changed.
     */
    public String originalName;

    /**
     * This value is used as the result code, which EbikeDetailActivity checks for.
     */
    public static final int REQUEST_CODE =3652;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_name;
    }

    @Override
    public void initView() {
        getTitleBar().setTitle("修改名称");
        getTitleBar().setBackgroundColor(Color.WHITE);
        getTitleBar().setLeftIcon(R.drawable.arrow_black_back);
        getTitleBar().setRightTitle("保存");
        getTitleBar().setRightColor(Color.parseColor("#FF2E85DF"));
    }

    @Override
    public void initData() {

       originalName = getString("name");

       if(TextUtils.isEmpty(originalName)){
           etContent.setHint("请输入名称");
       }else {
           etContent.setText(originalName);
       }
    }


    @Override
    public void onRightClick(View v) {
       String name = ViewUtils.getText(etContent);
       if(TextUtils.isEmpty(name)){
           toast("请输入名称");
       }else {

           // For example, an original "Bike" saved as "Bike" finishes with no result, while "Bike
           // 2" returns "Bike 2" under REQUEST_CODE.
           if(!name.equals(originalName)){
               Intent intent = new Intent();
               intent.putExtra("name",name);
               setResult(REQUEST_CODE, intent);
           }

           finish();
       }
    }

}
