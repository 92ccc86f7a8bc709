/*
 * Builds a drop-down vehicle list dialog. The Builder inflates the list layout, and setData turns
 * each non-null entry into a clickable text row inside the container. setListener stores the
 * callback that the rows read when tapped, and create lowers the window by the given top offset. A
 * tap dismisses the dialog before the listener hears the chosen entry, so setListener may be
 * called before or after setData.
 */
package app.main.core.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.EbikeListEntity;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;

import java.util.List;

/**
 *    desc   : 车辆选择对话框: one row per vehicle (plate number and name); tapping a row dismisses
 *             the dialog and reports that vehicle. The row whose id is the selected id is
 *             highlighted.
 */
public final class EbikeListDialog {

    /**
     * Called once per row tap, after the dialog has already been dismissed.
     */
    public interface OnListener {
        void onSelect(EbikeListEntity item);
    }

    public static class Builder extends BaseDialog.Builder<Builder> {

        /**
         * Parent of the rows; each setData call clears it and fills it again.
         */
        private final LinearLayout container;
        /**
         * Read only in create; zero or less leaves the window where its gravity puts it.
         */
        private final int topOffset;
        private OnListener listener;

        /** @param topOffset pixels from the top of the screen at which the list drops down */
        public Builder(Context context, int topOffset) {
            super(context);
            this.topOffset = topOffset;
            // The content view must be set before the findViewById call below, or the container
            // lookup has no layout to search.
            setContentView(R.layout.dialog_ebike_list);
            setGravity(Gravity.TOP);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setAnimStyle(AnimAction.TOP);
            container = findViewById(R.id.dlgEbikeContainer);
        }

        public Builder setData(List<EbikeListEntity> data) {
            // Integer.MIN_VALUE as the selected id means a row is highlighted only if its id
            // equals that value.
            return setData(data, Integer.MIN_VALUE);
        }

        /** @param selectedId id of the vehicle to highlight */
        public Builder setData(List<EbikeListEntity> data, int selectedId) {
            // Old rows are removed first, so a second setData call replaces the list; null data
            // leaves it empty.
            container.removeAllViews();
            if (data == null) {
                return this;
            }
            Context context = getContext();
            // 16dp turned into pixels for the current screen, e.g. 32 px at a density of 2.0.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            int height = context.getResources().getDimensionPixelSize(R.dimen.dlg_button_height);
            for (EbikeListEntity item : data) {
                if (item == null) {
                    continue;
                }
                TextView row = new TextView(context);
                String name = item.getVehicleName();
                String plate = item.getPlateNumber();
                // The plate alone when the name is empty, otherwise the plate, two spaces and the
                // name: "A123" and "Blue" give "A123  Blue".
                row.setText(TextUtils.isEmpty(name) ? plate : plate + "  " + name);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(padding, 0, padding, 0);
                boolean selected = item.getId() == selectedId;
                row.setTextColor(context.getResources().getColor(selected ? R.color.dlg_accent : R.color.dlg_text));
                if (selected) {
                    row.setBackgroundResource(R.color.dlg_selected_bg);
                }
                // The listener field is read at tap time, not captured when the row is built.
                row.setOnClickListener(v -> {
                    dismiss();
                    if (listener != null) {
                        listener.onSelect(item);
                    }
                });
                container.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public BaseDialog create() {
            BaseDialog dialog = super.create();
            Window window = dialog.getWindow();
            if (window != null && topOffset > 0) {
                WindowManager.LayoutParams params = window.getAttributes();
                // With top gravity, y is the distance from the top edge, so the list opens just
                // below that point.
                params.y = topOffset;
                window.setAttributes(params);
            }
            return dialog;
        }
    }
}
