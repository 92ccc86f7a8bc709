/*
 * Shows an activity poster in a dialog and reports a tap on the poster. showActive stores the
 * entity and loads its poster URL into the cover image, which is center-cropped and given rounded
 * corners. The cover and the cancel icon both close the dialog. Only the cover also passes the
 * stored entity to the listener, so showActive must run before the user can tap, or the listener
 * receives null.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.ActiveEntity;
import com.hjq.base.BaseDialog;

import app.main.ImageLoader;
import app.main.core.util.DensityUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 *    desc   : 活动海报对话框
 */
public final class ActiveDialog {

    public interface OnActiveClickListener {
        void onActiveClick(ActiveEntity active);
    }

    public static final class ActiveDialogBuilder extends BaseDialog.Builder<ActiveDialogBuilder>{

        public ImageView coverView;


        public OnActiveClickListener listener;
        public ActiveEntity active;

        public ActiveDialogBuilder(Context context) {
            super(context);

            setContentView(R.layout.dialog_main_active);
            setAnimStyle(android.R.style.Animation_Toast);
            setCanceledOnTouchOutside(false);

            coverView = findViewById(R.id.iv_active_cover);
            // Both ids are sent to this builder's onClick override, which tells them apart by view
            // id.
            setOnClickListener(R.id.iv_active_cover, R.id.iv_cancel);
        }

        public ActiveDialogBuilder showActive(ActiveEntity active){
            this.active = active;
            ImageLoader.getRequestManager(coverView)
                    .load(active.getPosterUrl())
                    .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(getContext(), 6)))
                    .into(coverView);
            return this;
        }

        @Override
        public void onClick(View v) {
            // The dialog is dismissed on either click before the listener runs, so the listener
            // cannot keep the dialog open.
            dismiss();
            if (v.getId() == R.id.iv_active_cover){
                if (listener!=null){
                    listener.onActiveClick(active);
                }
            }
        }

        public ActiveDialogBuilder setListener(OnActiveClickListener listener){
            this.listener = listener;
            return this;
        }
    }
}
