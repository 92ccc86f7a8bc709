/*
 * Shows a two-column grid of goods inside StoreDetailActivity. initView shows the loading hint and
 * turns off pull-to-refresh. After a 3000 ms delay it clears the hint, attaches a
 * StoreGoodsAdapter filled with 15 empty entries, and opens TicketsDetailActivity on any tap.
 * initData is empty, so all content comes from that delayed block.
 */
package com.elrelia.yuzhengtong.project.ticket.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyFragment;
import com.elrelia.yuzhengtong.project.coupon.activity.StoreDetailActivity;
import com.elrelia.yuzhengtong.project.ticket.activity.TicketsDetailActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.core.hint.HintPage;

import java.util.ArrayList;

public class StoreGoodsFragment extends MyFragment<StoreDetailActivity> implements HintPage {

    @BindView(R.id.hintLayout)
    public HintLayout hintLayout;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;

    /**
     * Stays null until the delayed block in initView runs, so any code reading it in the first
     * 3000 ms sees null.
     */
    public StoreGoodsAdapter goodsAdapter;

    public static final StoreGoodsFragment newInstance() {
        StoreGoodsFragment f = new StoreGoodsFragment();
        return f;
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tickets;
    }


    @Override
    public void initView() {
        showLoading();
        // No refresh listener is ever set here, so pulling would have nothing to reload.
        smartRefreshLayout.setEnableRefresh(false);
        // The grid, adapter and data are built only when this runs, 3000 ms after initView.
        postDelayed(() -> {
            showComplete();
            rvContent.setLayoutManager(new GridLayoutManager(getContext(),2));
            goodsAdapter = new StoreGoodsAdapter();
            rvContent.setAdapter(goodsAdapter);

            ArrayList<String> data = new ArrayList<>();
            // 15 entries in 2 columns give 8 rows, and the last row holds a single cell.
            for(int i = 0;i < 15;i++){
                data.add("");
            }

            goodsAdapter.setNewData(data);
            // Position is ignored, so every cell opens the same detail screen with no extras.
            goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    startActivity(TicketsDetailActivity.class);
                }
            });

        },3000);
    }

    @Override
    public void initData() {

    }


    public class StoreGoodsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public StoreGoodsAdapter() {
            super(R.layout.item_store_goods);

        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, String s) {


        }
    }

}
