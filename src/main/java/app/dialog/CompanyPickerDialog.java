/*
 * Bottom-sheet style picker that lists the express companies from the static
 * ExpressCompanies.expressCompanies list. Each row shows a logo, a name and a check mark. The
 * builder owns a CompanyAdapter whose selectedPosition decides which row shows the selected icon.
 * Tapping a row passes its index to the listener, moves the check mark to that row and closes the
 * dialog. Tapping the view_click area closes the dialog without a selection. Row 0 is marked when
 * the dialog is built, and callers can override that with selectCompany.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import app.traffic.ui.express.ExpressCompanies;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;

/**
 *    desc   : 快递公司选择对话框
 */
public final class CompanyPickerDialog {

    /**
     * Receives only the row index; it indexes ExpressCompanies.expressCompanies, the list the adapter
     * shows.
     */
    public interface OnCompanySelectListener {
        void onSelect(int position);
    }

    public static final class CompanyPickerBuilder extends BaseDialog.Builder<CompanyPickerBuilder> {

        public RecyclerView recyclerView;
        public CompanyAdapter adapter;
        public OnCompanySelectListener listener;

        public CompanyPickerBuilder(Context context) {
            super(context);
            setContentView(R.layout.express_dialog_select_company);
            setAnimStyle(AnimAction.IOS);

            recyclerView = findViewById(R.id.rv_content);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // The adapter is assigned in the same statement so that selectCompany, which needs the
            // field, works from this point on.
            recyclerView.setAdapter(adapter = new CompanyAdapter());
            // The shared static list is handed to the adapter directly, so positions in the
            // adapter are positions in ExpressCompanies.expressCompanies.
            adapter.setNewInstance(ExpressCompanies.expressCompanies);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // The listener is notified before the check mark moves and before dismissal;
                    // it only receives the index, not the company object.
                    if (listener != null) {
                        listener.onSelect(position);
                    }
                    selectCompany(position);
                    dismiss();
                }
            });

            // Row 0 starts as selected; a caller who calls selectCompany after construction
            // replaces this default.
            selectCompany(0);
            // view_click is a region of the layout outside the list; tapping it dismisses the
            // dialog without calling the listener.
            findViewById(R.id.view_click).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

        public CompanyPickerBuilder selectCompany(int position){
            // The adapter is created in the constructor, so this guard only matters if this method
            // is reached before that assignment.
            if(adapter!=null){
                adapter.setSelectedPosition(position);
            }
            return this;
        }

        public CompanyPickerBuilder setListener(OnCompanySelectListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * 选择快递公司
     */
    public static class CompanyAdapter extends BaseQuickAdapter<ExpressCompanies.ExpressCompany, BaseViewHolder> {
        /**
         * The value -1 matches no row, so no check mark is shown until setSelectedPosition is
         * called.
         */
        public int selectedPosition = -1;

        public CompanyAdapter() {
            super(R.layout.express_recycler_item_express_company);
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            // Every row is rebound so the previously selected row also redraws and loses its check
            // mark.
            notifyDataSetChanged();
        }


        @Override
        public void convert(@NonNull BaseViewHolder holder, ExpressCompanies.ExpressCompany item) {
            ((ImageView)holder.findView(R.id.iv_logo)).setImageResource(item.getIconRes());
            ((TextView)holder.findView(R.id.tv_name)).setText(item.getName());
            ImageView iv_is_select = holder.findView(R.id.iv_is_select);
            // The holder's adapter position is compared with selectedPosition, so only the row at
            // that index gets the selected icon and all others get the unselected one.
            if(selectedPosition == holder.getAdapterPosition()){
                iv_is_select.setImageResource(R.drawable.express_ic_selected);
            }else{
                iv_is_select.setImageResource(R.drawable.express_ic_unselected);
            }
        }
    }
}
