/*
 * Opens an activity named by a class path carried in a message. resolveActivityClass loads and
 * vets the class, then startMessageActivity builds and starts the intent.
 */
package app.traffic.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elrelia.yuzhengtong.http.entity.MessageMainExtralParamsEntity;

import app.common.core.util.json.JsonUtils;

public class MessageRouter {

    /**
     * Returns false if the path resolves to no Activity, or if the JSON parse or startActivity
     * throws. "id" is added only when jumpParam parses to a non-null entity.
     */
    public static final boolean startMessageActivity(Context context, int messageId, String messageName, String jumpPath, String jumpParam) {
        Class<?> clazz = resolveActivityClass(jumpPath);
        if (clazz == null) {
            return false;
        }
        try {
            MessageMainExtralParamsEntity extralParamsEntity = JsonUtils.fromJson(jumpParam, MessageMainExtralParamsEntity.class);
            Intent intent = new Intent(context, clazz);
            if (extralParamsEntity != null) {
                intent.putExtra("id", extralParamsEntity.getId());
            }
            intent.putExtra("messageId", messageId);
            intent.putExtra("name", messageName);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取消息类对应的 Class 对象
     *
     * @param classPath 类名/包含package的类名
     * @return
     */
    public static Class<?> resolveActivityClass(String classPath) {
        if (TextUtils.isEmpty(classPath)) {
            return null;
        }
        Class<?> clazz = null;
        try {
            // With initialize false, the class loads without running its static initializers; a
            // load failure is caught and leaves clazz null.
            clazz = Class.forName(classPath, false, MessageRouter.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A class that loads but is not an Activity subclass is turned into null here.
        if (clazz != null && !Activity.class.isAssignableFrom(clazz)) {
            return null;
        }
        return clazz;
    }

}
