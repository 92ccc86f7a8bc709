/*
 * Lists the user's addresses in one of two modes set by the "fromWhere" extra. In FROM_SELECT, the
 * passed-in address gets a check mark, and tapping a row returns that address with
 * RESULT_SELECTED. In FROM_MANAGE, tapping a row opens AddressDetailActivity for editing. The add
 * button and the empty-hint button open the detail screen in add mode, and returning from it
 * reloads the list whatever the result code. loadAddresses fetches page 1 of up to 60 addresses
 * and switches between the empty hint, the list and the error hint. The HintView methods delegate
 * to HintHelper.
 */
package com.elrelia.yuzhengtong.project.market.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.AddressDetailEntity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.hjq.base.BaseActivity;

import app.main.core.hint.HintHelper;
import app.main.core.hint.HintView;
import app.main.base.util.PhoneMasker;
import app.main.core.util.ViewUtils;

import app.rx.life.LifecycleBinder;

import net.HttpRequest;

public class AddressListActivity extends MyActivity implements HintView {

    /**
     * Result code returned with the chosen address in the "entity" extra.
     */
    public static final int RESULT_SELECTED = 1002;

    public static final int FROM_SELECT = 1;
    public static final int FROM_MANAGE = 2;

    public AddressAdapter adapter;
    public int fromWhere;
    /**
     * The address passed in select mode. convert compares its id with each row's to place the
     * check mark.
     */
    public AddressDetailEntity selectedAddress;

    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.hintLayout)
    public HintLayout hintLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(adapter = new AddressAdapter());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // This local shadows the field of the same name, so a tap does not change the
                // remembered selection.
                AddressDetailEntity selectedAddress = AddressListActivity.this.adapter.getItem(position);
                // A tap does nothing when fromWhere holds any other value.
                if (fromWhere == FROM_MANAGE) {
                    openDetail(AddressListActivity.this, selectedAddress);
                } else if (fromWhere == FROM_SELECT) {
                    Intent intent = new Intent();
                    intent.putExtra("entity", selectedAddress);
                    setResult(RESULT_SELECTED, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        // fromWhere is read here rather than in initView. The click listener and convert only read
        // it later, when a row is tapped or bound.
        fromWhere = getInt("fromWhere");
        if (fromWhere == FROM_SELECT) {
            selectedAddress = getIntent().getParcelableExtra("entity");
            getTitleBar().setTitle("选择地址");
        } else if (fromWhere == FROM_MANAGE) {
            getTitleBar().setTitle("地址管理");
        }
        // Only the first load shows the loading hint; later refreshes use a modal dialog instead.
        showLoading();
        loadAddresses(true);
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @OnClick(R.id.btnAdd)
    public void onViewClicked(View view) {
        startDetailActivity(null);
    }

    private void startDetailActivity(AddressDetailEntity entity) {
        Intent intent = new Intent(this, AddressDetailActivity.class);
        // A non-null entity opens edit mode with that entity, and null opens add mode.
        if (entity != null) {
            intent.putExtra("fromWhere", AddressDetailActivity.FROM_EDIT);
            intent.putExtra("entity", entity);
        } else {
            intent.putExtra("fromWhere", AddressDetailActivity.FROM_ADD);
        }
        startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // The list reloads on every return, including a back press without saving. isFirst
                // is false, so a failed refresh keeps the current list.
                refreshAddresses(AddressListActivity.this, false);
            }
        });
    }

    public static void refreshAddresses(AddressListActivity addressListActivity, boolean isFirst) {
        addressListActivity.loadAddresses(isFirst);
    }

    public static void openDetail(AddressListActivity addressListActivity, AddressDetailEntity entity) {
        addressListActivity.startDetailActivity(entity);
    }

    private void loadAddresses(boolean isFirst) {
        // isFirst is true for the initial load and for retry, which use the hint layout. Refreshes
        // show a dialog instead.
        if (!isFirst) {
            showDialog();
        }
        HttpRequest.post("/api/user/address/list")
                .params("pageNumber", 1)
                .params("pageSize", 60)
                .parseList(AddressDetailEntity.class)
                .as(LifecycleBinder.bind(AddressListActivity.this))
                .subscribe((result) -> {
                    hideDialog();
                    // A null or empty result shows the empty hint with an add button and leaves
                    // the adapter's data as it was.
                    if (result == null || result.size() <= 0) {
                        showEmptyHint(R.drawable.ic_hint_address, R.string.hint_layout_address_empty, R.string.common_add, addClickListener);
                    } else {
                        adapter.setNewData(result);
                        hideHint();
                    }
                }, throwable -> {
                    hideDialog();
                    // Only initial and retry loads switch to the error hint; a failed refresh just
                    // hides the dialog.
                    if (isFirst) {
                        showError(retryClickListener);
                    }
                });
    }


    public View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openDetail(AddressListActivity.this, null);
        }
    };


    /**
     * Retries as a first load, so another failure shows the error hint again.
     */
    public View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            refreshAddresses(AddressListActivity.this, true);
        }
    };

    /**
     * An inner class, so each bind reads the activity's current fromWhere and selectedAddress.
     */
    public class AddressAdapter extends BaseQuickAdapter<AddressDetailEntity, BaseViewHolder> {

        public AddressAdapter() {
            super(R.layout.item_address);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, AddressDetailEntity entity) {
            ImageView isCheckedView = baseViewHolder.findView(R.id.ivIsChecked);
            if (fromWhere == FROM_MANAGE) {
                ViewUtils.setVisibility(isCheckedView, View.GONE);
            } else if (fromWhere == FROM_SELECT) {
                // The check mark appears only in select mode and only on the row whose id matches
                // the passed-in address.
                if (selectedAddress != null && selectedAddress.getId() == entity.getId()) {
                    ViewUtils.setVisibility(isCheckedView, View.VISIBLE);
                } else {
                    ViewUtils.setVisibility(isCheckedView, View.GONE);
                }
            }
            ViewUtils.setText(baseViewHolder.findView(R.id.tvReceiverName), entity.getUserName());
            // The phone is masked for display only; the entity keeps the full number for editing.
            ViewUtils.setText(baseViewHolder.findView(R.id.tvReceiverPhone), PhoneMasker.mask(entity.getPhone()));
            // The four parts are joined with no separator, unlike the spaced region text on the
            // detail screen.
            ViewUtils.setText(baseViewHolder.findView(R.id.tvReceiverAddress), new StringBuffer().append(entity.getProvince())
                    .append(entity.getCity()).append(entity.getDistrict()).append(entity.getAddress()).toString());

            TextView defaultChecked = baseViewHolder.findView(R.id.tvDefaultStatus);
            if (entity.isDefaultStatus()) {
                ViewUtils.setVisibility(defaultChecked, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(defaultChecked, View.GONE);
            }

            // The edit icon opens the detail screen in either mode, so in select mode it edits
            // instead of selecting.
            baseViewHolder.findView(R.id.ivEdit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDetail(AddressListActivity.this, entity);
                }
            });
        }
    }

    /**
     * Starts the list for a result. fromWhere and entity go into the extras, and entity may be
     * null.
     */
    public static final void start(MyActivity activity, int fromWhere, AddressDetailEntity entity, BaseActivity.OnActivityCallback callback) {
        Intent intent = new Intent(activity, AddressListActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("entity", entity);
        activity.startActivityForResult(intent, callback);
    }

    @Override
    public void showHint(@DrawableRes int resId, @StringRes int strId) {
        HintHelper.showHint(this, resId, strId);
    }

    @Override
    public void showErrorHint(@DrawableRes int resId, @StringRes int strId, @StringRes int btnTxtResId, View.OnClickListener clickListener) {
        HintHelper.showErrorHint(this, resId, strId, btnTxtResId, clickListener);
    }

    @Override
    public void showHint(Drawable drawable, CharSequence text, CharSequence desc, View.OnClickListener clickListener) {
        HintHelper.showHint(this, drawable, text, desc, clickListener);
    }

    @Override
    public void showError(View.OnClickListener clickListener) {
        HintHelper.showError(this, clickListener);
    }

    @Override
    public void showEmptyHint(@DrawableRes int resId, @StringRes int strId, @StringRes int txtResId, View.OnClickListener clickListener) {
        HintHelper.showEmptyHint(this, resId, strId, txtResId, clickListener);
    }

    @Override
    public void hideHint() {
        HintHelper.hideHint(this);
    }

    @Override
    public void showLottie(@RawRes int lottieResId) {
        HintHelper.showLottie(this, lottieResId);
    }

    @Override
    public void showLoading() {
        HintHelper.showLoading(this);
    }

    @Override
    public void showNetworkError() {
        HintHelper.showNetworkError(this);
    }
}
