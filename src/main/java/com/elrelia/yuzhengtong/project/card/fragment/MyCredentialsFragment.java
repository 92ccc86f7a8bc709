/*
 * Lists the user's credentials below a header row inflated from recycler_headerview_card_add.
 * initView adds the header before setting the data. The adapter's convert picks each row's title
 * and description from its position, not from the item, so the three empty strings only fix the
 * row count. With one header, the rows sit at adapter positions 1 to 3 and map to data indices 0
 * to 2.
 */
package com.elrelia.yuzhengtong.project.card.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.card.MyCardActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.core.base.BaseFragment;
import app.main.core.util.ViewUtils;

import java.util.ArrayList;

public class MyCredentialsFragment extends BaseFragment<MyCardActivity> {

    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    @BindView(R.id.hint_layout)
    public HintLayout hintLayout;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout smartRefreshLayout;

    public CredentialsAdapter adapter;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_rv_refresh_hintlayout;
    }

    public static final MyCredentialsFragment newInstance() {
        MyCredentialsFragment fragment = new MyCredentialsFragment();
        return fragment;
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rvContent.setAdapter(adapter = new CredentialsAdapter());
        // The header takes adapter position 0, which is why convert subtracts getHeaderLayoutCount
        // before choosing the text.
        adapter.addHeaderView(createHeaderView());
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            data.add("");
        }
        adapter.setNewInstance(data);
    }

    @Override
    public void initData() {

    }

    private View createHeaderView() {
        // Passing rvContent as the parent with attachToRoot false lets the header's layout params
        // resolve against the RecyclerView without adding the view to it; the adapter attaches it
        // later.
        View headerView = LayoutInflater.from(getAttachActivity()).inflate(R.layout.recycler_headerview_card_add, rvContent, false);
        return headerView;
    }

    public class CredentialsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public CredentialsAdapter() {
            super(R.layout.recycler_item_credentials);
        }

        @Override
        public void convert(BaseViewHolder viewHolder, String item) {
            // Both views are looked up by id, so the row layout must contain tvCardTitle and
            // tvCardDesc.
            TextView tvCardTitle = viewHolder.findView(R.id.tvCardTitle);
            TextView tvCardDesc = viewHolder.findView(R.id.tvCardDesc);
            // getAdapterPosition counts the header row, so the header count is subtracted to get
            // the index into data; any index above 1 gets the default text.
            switch (viewHolder.getAdapterPosition() - getHeaderLayoutCount()){
                case 0:
                    ViewUtils.setText(tvCardTitle, "洛阳电子行驶证");
                    ViewUtils.setText(tvCardDesc, "电动车备案登记信息卡");
                    break;
                case 1:
                    ViewUtils.setText(tvCardTitle, "电子通行证");
                    ViewUtils.setText(tvCardDesc, "屏联网智慧通行证");
                    break;
                // For example, the third row is at adapter position 3, and 3 minus 1 header gives
                // index 2, which falls here.
                default:
                    ViewUtils.setText(tvCardTitle, "电子身份证");
                    ViewUtils.setText(tvCardDesc, "居民电子身份证");
                    break;
            }
        }
    }
}
