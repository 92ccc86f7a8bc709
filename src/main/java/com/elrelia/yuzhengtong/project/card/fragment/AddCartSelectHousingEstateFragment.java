/*
 * Shows a housing-estate picker made of a search field above a list, where tapping any row opens
 * the card input screen. The editor listener reacts only to the keyboard's search action. It hides
 * the keyboard when the field has text and does nothing more. The list gets five empty strings,
 * which only set the row count, because convert ignores each string and writes the same fixed
 * estate name into every row.
 */
package com.elrelia.yuzhengtong.project.card.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.card.activity.AddCardInputGetActivity;
import com.elrelia.yuzhengtong.project.card.activity.AddCartSelectHousingEstateActivity;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.ClearEditText;

import app.main.core.base.BaseFragment;
import app.main.core.util.ViewUtils;

import java.util.ArrayList;

public class AddCartSelectHousingEstateFragment extends BaseFragment<AddCartSelectHousingEstateActivity> {
    @BindView(R.id.etSearchContent)
    public ClearEditText etSearchContent;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    public HousingEstateAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_addcard_select_housing_estate;
    }

    @Override
    public boolean statusBarDarkFont() {
        // Inverts whatever the base class chooses for dark status-bar text, so this screen uses
        // the opposite setting.
        return !super.statusBarDarkFont();
    }

    public static final AddCartSelectHousingEstateFragment newInstance() {
        AddCartSelectHousingEstateFragment fragment = new AddCartSelectHousingEstateFragment();
        return fragment;
    }

    @Override
    public void initView() {
        // For the search action the listener returns true whether or not the field is empty,
        // marking the event handled. Any other action returns false so default handling goes on.
        etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String inputSearchText = ViewUtils.getText(etSearchContent);
                    // Empty input leaves the keyboard open; only non-empty input hides it.
                    if (TextUtils.isEmpty(inputSearchText)) {
                        return true;
                    } else {
                        getAttachActivity().hideSoftKeyboard();
                        return true;
                    }
                }
                return false;
            }
        });

        rvContent.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        // The field and the RecyclerView share one adapter instance, so setNewData and the click
        // listener below apply to the visible list.
        rvContent.setAdapter(adapter = new HousingEstateAdapter());
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            data.add("");
        }
        adapter.setNewData(data);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The position is not used, so every row opens the same screen with no estate
                // passed along.
                startActivity(AddCardInputGetActivity.class);
            }
        });
    }

    @Override
    public void initData() {

    }

    public class HousingEstateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public HousingEstateAdapter() {
            super(R.layout.recycler_item_housing_estate);
        }

        /**
         * The item string is never read; each row shows the same literal name.
         */
        @Override
        public void convert(BaseViewHolder helper, String item) {
            ((SettingBar) helper.itemView).setLeftText("龙丰小区");
        }
    }
}
