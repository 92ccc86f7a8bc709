package com.elrelia.yuzhengtong.project.market.sku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.market.sku.UiData;
import com.elrelia.yuzhengtong.project.market.sku.model.BaseSkuModel;
import com.elrelia.yuzhengtong.widget.flowlayout.TagFlowLayout;

/**
 * Content of the SKU dialog: one row per attribute (its values as tags, see {@link SkuAdapter}) and,
 * unless hidden, a footer row to choose the quantity (1 up to the stock of the chosen SKU).
 */
public class CountChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ATTRIBUTE = 0;
    private static final int TYPE_COUNT = 1;

    /** Value of {@link #setState(int)} after the dialog header changed (a selection was made). */
    public static final int STATE_SELECTION_CHANGED = 2;

    private final Context mContext;
    private UiData mUiData;
    private boolean hide;
    private int number = 1;
    private int state;
    private View standardFootView;

    public CountChooseAdapter(Context context) {
        mContext = context;
    }

    /** Shows the attributes of this selection state. */
    public void add(UiData uiData) {
        mUiData = uiData;
    }

    public boolean isHide() {
        return hide;
    }

    /** true hides the quantity row; the count is then always 1. */
    public void setHide(boolean hide) {
        this.hide = hide;
    }

    /** The quantity row once it is shown, else null. */
    public View getStandardFootView() {
        return standardFootView;
    }

    public int getNumber() {
        return number;
    }

    /** Told by the dialog when the selection changed: the quantity is kept within the new stock. */
    public void setState(int state) {
        this.state = state;
        int max = maxNumber();
        if (max > 0 && number > max) {
            number = max;
        }
        if (standardFootView != null) {
            bindCount(standardFootView);
        }
    }

    public int getState() {
        return state;
    }

    private int attributeCount() {
        return mUiData == null ? 0 : mUiData.getAdapters().size();
    }

    /** Stock of the chosen SKU, or of the goods while nothing is fully chosen; 0 = unknown. */
    private int maxNumber() {
        if (mUiData == null) {
            return 0;
        }
        BaseSkuModel model = mUiData.getCurrentskumodel() != null ? mUiData.getCurrentskumodel() : mUiData.getBaseSkuModel();
        return model == null ? 0 : model.getQuantity();
    }

    @Override
    public int getItemCount() {
        return attributeCount() + (hide ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < attributeCount() ? TYPE_ATTRIBUTE : TYPE_COUNT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ATTRIBUTE ? R.layout.sku_item_attribute : R.layout.sku_item_count;
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (getItemViewType(position) == TYPE_ATTRIBUTE) {
            TextView name = view.findViewById(R.id.sku_tv_attribute_name);
            name.setText(position < mUiData.getAttrNameList().size() ? mUiData.getAttrNameList().get(position) : "");
            TagFlowLayout values = view.findViewById(R.id.sku_fl_attribute_values);
            mUiData.getAdapters().get(position).attach(values);
        } else {
            standardFootView = view;
            view.findViewById(R.id.sku_tv_count_minus).setOnClickListener(v -> {
                if (number > 1) {
                    number--;
                    bindCount(view);
                }
            });
            view.findViewById(R.id.sku_tv_count_plus).setOnClickListener(v -> {
                int max = maxNumber();
                if (max > 0 && number >= max) {
                    Toast.makeText(mContext, "超出库存数量", Toast.LENGTH_SHORT).show();
                    return;
                }
                number++;
                bindCount(view);
            });
            bindCount(view);
        }
    }

    private void bindCount(View footView) {
        TextView count = footView.findViewById(R.id.sku_tv_count_number);
        count.setText(String.valueOf(number));
    }
}
