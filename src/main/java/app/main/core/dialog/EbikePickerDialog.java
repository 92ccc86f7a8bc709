/*
 * Reuses the vehicle list builder as a bottom sheet and adapts its selection callback to
 * OnEbikeSelectedListener.
 */
package app.main.core.dialog;

import android.content.Context;
import android.view.Gravity;

import com.elrelia.yuzhengtong.http.entity.EbikeListEntity;

import com.hjq.base.action.AnimAction;

import java.util.List;

/**
 *    desc   : 车辆选择对话框 under the names the alarm screen uses: the vehicle list
 *             ({@link EbikeListDialog}) as a bottom sheet.
 */
public final class EbikePickerDialog {

    public interface OnEbikeSelectedListener {
        void onEbikeSelected(EbikeListEntity bean);
    }

    public static class EbikePickerBuilder extends EbikeListDialog.Builder {

        public EbikePickerBuilder(Context context) {
            // A top offset of 0 makes create leave the window position alone.
            super(context, 0);
            // These run after the super constructor, so they replace its top gravity and top
            // animation.
            setGravity(Gravity.BOTTOM);
            setAnimStyle(AnimAction.BOTTOM);
        }

        @Override
        public EbikePickerBuilder setData(List<EbikeListEntity> data, int selectedId) {
            super.setData(data, selectedId);
            return this;
        }

        public EbikePickerBuilder setListener(OnEbikeSelectedListener listener) {
            // Wraps the listener in an OnListener that forwards the chosen entry; the list builder
            // stores only the wrapper.
            setListener(new EbikeListDialog.OnListener() {
                @Override
                public void onSelect(EbikeListEntity item) {
                    listener.onEbikeSelected(item);
                }
            });
            return this;
        }
    }
}
