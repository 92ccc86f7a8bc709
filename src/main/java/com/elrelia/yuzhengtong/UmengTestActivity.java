/*
 * Push test screen that shows the device token YZTApplication stored under "deviceToken" and
 * copies it to the clipboard on a button press. It also installs a message handler that adds each
 * received push's time, title and text to a running log shown on screen.
 */
package com.elrelia.yuzhengtong;

import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrelia.yuzhengtong.common.MyActivity;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import app.core.main.util.SpUtils;
import app.push.PushManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UmengTestActivity extends MyActivity {
    @BindView(R.id.tv_token)
    public TextView tvToken;
    @BindView(R.id.tv_message)
    public TextView tvMessage;

    /**
     * Collects every message for the life of this screen and is never cleared, so the text view
     * always shows the full history.
     */
    public StringBuffer messageLog = new StringBuffer();
    public SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public int getLayoutId() {
        return R.layout._umeng_test;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        String token = SpUtils.get("spNameApp").getString("deviceToken");
        tvToken.setText(token);
        PushManager.setMessageHandler(this, new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // The log entry is written before the notification is chosen, so every message is
                // recorded whatever builder_id it carries.
                messageLog.append("\n").append(format.format(new Date()))
                        .append("接受到消息：")
                        .append("\n").append("title:").append(msg.title)
                        .append("\n").append("text:").append(msg.text)
                        .append("================================================");
                // The text view is updated through runOnUiThread because views may only be touched
                // on the main thread; if the caller is already there, it runs at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvMessage.setText(messageLog.toString());
                    }
                });
                switch (msg.builder_id) {
                    case 1://自定义样式1：
                        // For builder_id 1 the notification comes from a builder with nothing set;
                        // every other id uses the handler's default.
                        Notification.Builder builder = new Notification.Builder(context);
                        return builder.getNotification();
                    default://默认为0，若填写的builder_id并不存在，也使用默认。
                        return super.getNotification(context, msg);
                }
            }
        });
    }

    /**
     * Copies the displayed token as plain text to the primary clip, trimmed so whitespace around
     * it is not copied.
     */
    @OnClick(R.id.btn_copy_token)
    public void onViewClicked() {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData =
                ClipData.newPlainText("Label", tvToken.getText().toString().trim());
        // 将ClipData内容放到系统剪贴板里。
        cmb.setPrimaryClip(mClipData);
        toast("复制成功");
    }
}
