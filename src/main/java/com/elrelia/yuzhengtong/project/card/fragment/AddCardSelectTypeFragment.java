/*
 * Shows a fixed list of five card types and opens the housing-estate selection screen when any row
 * is tapped. initView builds CardType items with ids 0 to 4 and hands them to CardTypeAdapter,
 * whose convert writes each item's name into the row's SettingBar. Neither the tapped position nor
 * the type id is passed to the next screen, so every row leads to the same place.
 */
package com.elrelia.yuzhengtong.project.card.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.card.activity.AddCardActivity;
import com.elrelia.yuzhengtong.project.card.activity.AddCartSelectHousingEstateActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.hjq.widget.layout.SettingBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.core.base.BaseFragment;

import java.util.ArrayList;

public class AddCardSelectTypeFragment extends BaseFragment<AddCardActivity> {
    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    @BindView(R.id.hint_layout)
    public HintLayout hintLayout;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout smartRefreshLayout;

    /**
     * Created and assigned in initView; it is null until that runs.
     */
    public CardTypeAdapter adapter;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_rv_refresh_hintlayout;
    }

    public static final AddCardSelectTypeFragment newInstance() {
        AddCardSelectTypeFragment fragment = new AddCardSelectTypeFragment();
        return fragment;
    }


    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        // The adapter is assigned inside the setAdapter call, so the field and the RecyclerView
        // hold the same instance, and the data and listener set below reach the visible list.
        rvContent.setAdapter(adapter = new CardTypeAdapter());
        ArrayList<CardType> data = new ArrayList<>();
        data.add(new CardType(0, "电子通行证（智慧屏联网）"));
        data.add(new CardType(1, "电子行驶证"));
        data.add(new CardType(2, "电子公交卡"));
        data.add(new CardType(3, "银行卡"));
        data.add(new CardType(4, "电子身份证"));
        adapter.setNewInstance(data);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                startActivity(AddCartSelectHousingEstateActivity.class);
            }
        });
    }

    @Override
    public void initData() {

    }


    /**
     * Holds one list row: a numeric id and the label shown. As an inner class, each instance keeps
     * a reference to the fragment.
     */
    public class CardType {
        public int typeId;
        public String typeName;

        public CardType(int typeId, String typeName) {
            this.typeId = typeId;
            this.typeName = typeName;
        }
    }

    public class CardTypeAdapter extends BaseQuickAdapter<CardType, BaseViewHolder> {

        public CardTypeAdapter() {
            super(R.layout.recycler_item_select_cardtype);
        }

        @Override
        public void convert(BaseViewHolder helper, CardType item) {
            // The cast assumes the root view of recycler_item_select_cardtype is a SettingBar; any
            // other root type would throw ClassCastException here.
            SettingBar view = (SettingBar) helper.itemView;
            view.setLeftText(item.typeName);
        }
    }
}
