/*
 * Shows the user's shopping cart as a list with a bottom bar that works in one of two modes:
 * checkout, where selected rows are totalled and sent to order confirmation, and manage, where
 * selected rows are deleted. Loading goes through checkLoginAndLoad, which either posts the
 * cart-list request or shows a login hint; login, logout and cart-change events re-run it. Two
 * selection lists, one per mode, are shared by the row checkboxes, the select-all box and
 * updateBottomBar, which rebuilds the button text, its enabled state, the total and the select-all
 * state from them. The lists and adapter are created in initView, and the network callbacks and
 * click handlers use them directly.
 */
package com.elrelia.yuzhengtong.project;

import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyFragment;
import com.elrelia.yuzhengtong.entity.EventBusGoodsAddCartEntity;
import com.elrelia.yuzhengtong.entity.EventBusLoginEntity;
import com.elrelia.yuzhengtong.http.request.RequestGoodsCartDeleteEntity;
import com.elrelia.yuzhengtong.http.request.RequestOnePageEntity;
import com.elrelia.yuzhengtong.http.response.ResponseCodeAndMsgEntity;
import com.elrelia.yuzhengtong.http.response.ResponseGoodsCartEntity;
import com.elrelia.yuzhengtong.project.market.activity.ConfirmOderActivity;
import com.elrelia.yuzhengtong.project.market.activity.GoodsDetailActivity;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;

import app.main.ImageLoader;
import app.main.core.hint.HintPage;
import app.shared.core.annotation.SingleClick;
import app.common.core.http.ApiCallback;
import app.common.core.http.ApiClient;
import lib.app.common.util.PriceFormatter;
import base.app.core.util.UserManager;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsCartFragment extends MyFragment<MainActivity> implements HintPage {
    @BindView(R.id.hintLayout)
    public HintLayout hintLayout;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.cbCheckAll)
    public AppCompatCheckBox cbCheckAll;
    @BindView(R.id.tvTotalPriceTitle)
    public TextView tvTotalPriceTitle;
    @BindView(R.id.tvTotalPrice)
    public TextView tvTotalPrice;
    @BindView(R.id.btnManage)
    public Button btnManage;

    public GoodsCartAdapter cartAdapter;

    /**
     * One list per mode; they hold the adapter's own item objects, and membership is tested with
     * List.contains and remove, so it depends on the item class's equals.
     */
    public ArrayList<ResponseGoodsCartEntity.DataBean.ListBean> selectedForDelete, selectedForCheckout;

    /**
     * Chooses which selection list the row checkboxes and the select-all box act on. It is flipped
     * by onRightClick and again after a successful delete.
     */
    public boolean manageMode = false;//标记管理ui模式，默认不开启管理模式

    public static final GoodsCartFragment newInstance() {
        return new GoodsCartFragment();
    }

    public GoodsCartFragment() {
    }

    public int getLayoutId() {
        return R.layout.fragment_shopping_cart;
    }

    public void initData() {
        checkLoginAndLoad();
    }

    public void initView() {
        // Paired with the unregister in onDestroy; without it the three Subscribe methods below
        // never receive events.
        EventBus.getDefault().register(this);
        selectedForDelete = new ArrayList<>();
        selectedForCheckout = new ArrayList<>();
        rvContent.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // The adapter is an inner class, so each bind reads the fragment's current manageMode and
        // selection lists.
        rvContent.setAdapter(cartAdapter = new GoodsCartAdapter());
        cartAdapter.setOnItemClickListener(new GoodsItemClickListener(this));
    }

    /**
     * 商品详情
     */
    public class GoodsItemClickListener implements OnItemClickListener {
        private final GoodsCartFragment fragment;

        public GoodsItemClickListener(GoodsCartFragment fragment) {
            this.fragment = fragment;
        }


        @SingleClick
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
            // Opens the product page using the goods id, not the cart row id.
            GoodsDetailActivity.start(fragment.getContext(), fragment.cartAdapter.getItem(position).getGoodsId());
        }
    }



    @Override
    public boolean isStatusBarEnabled() {
        // Inverts whatever the base fragment reports for status bar handling.
        return !super.isStatusBarEnabled();
    }

    /**
     * 适配器
     */
    public class GoodsCartAdapter extends BaseQuickAdapter<ResponseGoodsCartEntity.DataBean.ListBean, BaseViewHolder> {
        public GoodsCartAdapter() {
            super(R.layout.item_goods_shopping_cart);
        }

        @Override
        public void convert(BaseViewHolder holder, final ResponseGoodsCartEntity.DataBean.ListBean item) {
            ImageView iv = holder.findView(R.id.ivGoodsCover);
            ImageLoader.with(iv).load(item.getGoodsPosterUrl()).into(iv);
            ViewUtils.setText(holder.findView(R.id.tvGoodsName), item.getGoodsName());
            TextView tvSku = holder.findView(R.id.tvSku);
            StringBuffer sbSku = new StringBuffer();
            // A value such as 黑色##S becomes 黑色 and S, each followed by four spaces, so the shown
            // text has trailing spaces.
            String[] skuValues = item.getSkuValue().split("##");//【黑色##S】
            for (int i = 0; i < skuValues.length; i++) {
                sbSku.append(skuValues[i]);
                sbSku.append("    ");
            }
            ViewUtils.setText(tvSku, sbSku.toString());
            ViewUtils.setText(holder.findView(R.id.tvGoodsCount), "x" + item.getQuantity());
            ViewUtils.setText(holder.findView(R.id.tvPrice), PriceFormatter.format(item.getSalePrice()));
            AppCompatCheckBox checkBox = holder.findView(R.id.cbCheck);
            // Rows are recycled, so the checked state is recomputed on every bind from the list
            // for the current mode.
            if (manageMode) {
                //如果是管理模式
                checkBox.setChecked(selectedForDelete.contains(item));
            } else {
                //如果是结算模式
                checkBox.setChecked(selectedForCheckout.contains(item));
            }
            // A new listener is set on each bind so that it captures the item now shown in this
            // row rather than one from an earlier bind.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //选中或取消选中，刷新界面
                    if (manageMode) {
                        //如果是管理模式
                        if (selectedForDelete.contains(item)) {
                            selectedForDelete.remove(item);
                        } else {
                            selectedForDelete.add(item);
                        }
                    } else {
                        //如果是结算模式
                        if (selectedForCheckout.contains(item)) {
                            selectedForCheckout.remove(item);
                        } else {
                            selectedForCheckout.add(item);
                        }
                    }
                    // Only the bottom bar is refreshed; the adapter is not notified because the
                    // clicked checkbox has already toggled itself.
                    updateBottomBar();
                }
            });
        }
    }

    /**
     * 检查是否已经登录，并决定是否进行加载
     */
    private void checkLoginAndLoad() {
        // Only a logged-in user triggers a network request; otherwise the hint page offers a
        // button that opens LoginActivity.
        if (UserManager.isLogin()) {
            loadCartList();
        } else {
            showLayout(R.drawable.ic_hint_goods_cart_empty, R.string.hint_loyout_no_login, R.string.hint_loyout_btn_no_login, loginClickListener);
        }
    }

    private void updateBottomBar() {
        // The title bar can be absent, so the right title is only updated when it exists.
        if (getTitleBar() != null)
            getTitleBar().setRightTitle(manageMode ? "完成" : "管理");
        //总是初始化全选按钮为未选中
        ViewUtils.setChecked(cbCheckAll, false);
        ViewUtils.setVisibility(tvTotalPriceTitle, manageMode ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(tvTotalPrice, manageMode ? View.GONE : View.VISIBLE);
        if (manageMode) {
            ViewUtils.setText(btnManage, "删除(" + selectedForDelete.size() + ")");
            ViewUtils.setEnabled(btnManage, selectedForDelete.size() != 0);//不等于0时才可用
            // Compares counts, not contents: with 3 rows and 3 selected the box is checked, with 2
            // selected it is cleared.
            ViewUtils.setChecked(cbCheckAll, selectedForDelete.size() == cartAdapter.getItemCount() ? true : false);
        } else {
            ViewUtils.setText(btnManage, "结算");
            ViewUtils.setEnabled(btnManage, selectedForCheckout.size() != 0);//不等于0时才可用，否则变灰
            ViewUtils.setChecked(cbCheckAll, selectedForCheckout.size() == cartAdapter.getItemCount() ? true : false);
            double totalPrice = 0;
            for (int i = 0; i < selectedForCheckout.size(); i++) {
                ResponseGoodsCartEntity.DataBean.ListBean listBean = selectedForCheckout.get(i);
                // The total is the sum of price times quantity over the checkout selection, for
                // example 12.5 x 2 + 3.0 x 1 = 28.0, computed in double.
                totalPrice += listBean.getSalePrice() * listBean.getQuantity();
            }
            ViewUtils.setText(tvTotalPrice, PriceFormatter.format(totalPrice));
        }
        // With no rows the size comparison above would be 0 == 0 and tick the select-all box, so
        // it is cleared here.
        if (cartAdapter.getItemCount() == 0) {
            ViewUtils.setChecked(cbCheckAll, false);//如果没有商品，那就取消全选按钮
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 事件总线的监听
    ///////////////////////////////////////////////////////////////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusLogin(EventBusLoginEntity event) {
        // Takes the same event type as eventBusLogout, so each posted EventBusLoginEntity reaches
        // both methods and both call checkLoginAndLoad.
        checkLoginAndLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusLogout(EventBusLoginEntity event) {
        checkLoginAndLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusGoodsCartChange(EventBusGoodsAddCartEntity entity) {
        // Reloads without a login check, unlike the two login handlers.
        loadCartList();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 网络请求加载
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 加载购物车列表
     */
    private void loadCartList() {
        // Asks for the cart through the shared one-page request entity; every failure path ends in
        // the error page whose retry button calls this method again.
        ApiClient.post(
                RequestOnePageEntity.getInstance(),
                "/api/goods/cart/list",
                mActivity,
                new ApiCallback() {
                    @Override
                    public void onSucceed(String data) {
                        ResponseGoodsCartEntity entity = JsonUtils.fromJson(data, ResponseGoodsCartEntity.class);
                        if (entity != null) {
                            if (entity.getCode() == 200) {
                                // Null data, a null list and an empty list all count as an empty
                                // cart.
                                if (entity.getData() != null &&
                                        entity.getData().getList() != null &&
                                        entity.getData().getList().size() > 0) {
                                    //有数据了
                                    selectedForDelete.clear();
                                    selectedForCheckout.clear();
                                    cartAdapter.setNewData(entity.getData().getList());
                                    updateBottomBar();
                                    showComplete();//显示列表
                                } else {
                                    //没数据
                                    showEmpty(R.drawable.ic_hint_goods_cart_empty, R.string.hint_loyout_goods_cart_empty, R.string.hint_layout_go_shop, shopClickListener);
                                }
                            } else {
                                //数据错误
                                onFail((Exception) null);
                            }
                        } else {
                            //解析错误
                            onFail((Exception) null);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        showError(retryClickListener);
                    }
                }
        );
    }

    /**
     * 删除商品
     */
    private void deleteSelectedGoods() {
        // Nothing selected means no request and no dialog.
        if (selectedForDelete.size() == 0) return;
        //需要获取id
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < selectedForDelete.size(); i++) {
            // The request carries cart row ids, while the item click above uses goods ids.
            ids.add(selectedForDelete.get(i).getId());//添加的是购物车的id
        }
        RequestGoodsCartDeleteEntity requestGoodsCartDeleteEntity = new RequestGoodsCartDeleteEntity(ids);
        // The progress dialog opened here is closed in onEnd of the callback below.
        showDialog();
        ApiClient.post(requestGoodsCartDeleteEntity, "/api/goods/cart/del", mActivity, new ApiCallback() {
            @Override
            public void onSucceed(String data) {
                ResponseCodeAndMsgEntity entity = JsonUtils.fromJson(data, ResponseCodeAndMsgEntity.class);
                if (entity != null) {
                    if (entity.getCode() == 200) {
                        //删除成功
                        toast("删除成功");
                        //列表中删除数据
                        for (int i = 0; i < selectedForDelete.size(); i++) {
                            // Rows are removed from the adapter's backing list directly, so
                            // notifyDataSetChanged is needed afterwards to redraw them.
                            cartAdapter.getData().remove(selectedForDelete.get(i));
                        }
                        cartAdapter.notifyDataSetChanged();
                        //是否全部删除完
                        if (cartAdapter.getItemCount() == 0) {
                            showEmpty(R.drawable.ic_hint_goods_cart_empty, R.string.hint_loyout_goods_cart_empty, R.string.hint_layout_go_shop, shopClickListener);
                        }
                        //切换编辑模式
                        manageMode = !manageMode;
                        //清空集合
                        selectedForDelete.clear();
                        selectedForCheckout.clear();
                        //刷新标题
                        updateBottomBar();
                    } else {
                        //数据错误
                        toast(entity.getMessage());
                    }
                } else {
                    //解析错误
                    toast(R.string.net_parse_data_error);
                }
            }

            @Override
            public void onEnd() {
                hideDialog();
            }

            @Override
            public void onFail(Exception e) {
                // Shows the exception's message as a toast; the page itself does not change.
                toast(e.getMessage());
            }
        });
    }

    /**
     * Built during construction, each holding this fragment; they are passed to the hint page for
     * its button.
     */
    public android.view.View.OnClickListener loginClickListener = new LoginClickListener(this);
    public android.view.View.OnClickListener shopClickListener = new ShopClickListener(this);
    public android.view.View.OnClickListener retryClickListener = new RetryClickListener(this);


    /**
     * 登录点击事件处理
     */
    public class LoginClickListener implements android.view.View.OnClickListener {
        private final GoodsCartFragment fragment;

        public LoginClickListener(GoodsCartFragment fragment) {
            this.fragment = fragment;
        }


        @SingleClick
        @Override
        public void onClick(View v) {
            //前往登录
            fragment.startActivity(LoginActivity.class);
        }
    }

    /**
     * 去购物点击事件处理
     */
    public class ShopClickListener implements android.view.View.OnClickListener {
        private final GoodsCartFragment fragment;

        public ShopClickListener(GoodsCartFragment fragment) {
            this.fragment = fragment;
        }


        @SingleClick
        @Override
        public void onClick(View v) {
            //切换到商城页面
            if (fragment.getAttachActivity() != null) {
                ((MainActivity) fragment.getAttachActivity()).switchFragment(1, null);
            }
        }
    }

    /**
     * 重新加载点击事件处理
     */
    public class RetryClickListener implements android.view.View.OnClickListener {
        private final GoodsCartFragment fragment;

        public RetryClickListener(GoodsCartFragment fragment) {
            this.fragment = fragment;
        }


        @SingleClick
        @Override
        public void onClick(View v) {
            //重新加载
            fragment.loadCartList();
        }
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    /**
     * Both the select-all box and the bottom button are dispatched here by view id.
     */
    @OnClick({R.id.cbCheckAll, R.id.btnManage})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnManage:
                // The same button deletes in manage mode and checks out otherwise; its label is
                // set in updateBottomBar.
                if (manageMode) {
                    //管理模式，则执行删除
                    deleteSelectedGoods();
                } else {
                    //结算模式，则执行结算
                    goToConfirmOrder();
                }
                break;
            case R.id.cbCheckAll:
                // With no rows the click is ignored, and updateBottomBar is not called.
                if (cartAdapter.getItemCount() == 0)
                    break;
                if (manageMode) {
                    //管理模式
                    selectedForDelete.clear();
                    // isChecked already reflects the state after this click, so a checked box
                    // selects every row and an unchecked one leaves the list cleared.
                    if (cbCheckAll.isChecked()) {
                        //添加所有
                        selectedForDelete.addAll(cartAdapter.getData());
                    }
                    // Rebinds the rows so that each checkbox picks up the new selection.
                    cartAdapter.notifyDataSetChanged();
                    updateBottomBar();
                    break;
                } else {
                    //结算模式
                    selectedForCheckout.clear();
                    // Same flow as manage mode, but the checkout list feeds the total price shown
                    // by updateBottomBar.
                    if (cbCheckAll.isChecked()) {
                        //已经点击了全选，需要全部选中并计算
                        selectedForCheckout.addAll(cartAdapter.getData());
                    }
                    cartAdapter.notifyDataSetChanged();
                    updateBottomBar();
                    break;
                }
        }
    }

    /**
     * 前往确认订单界面
     */
    private void goToConfirmOrder() {
        // An empty selection opens nothing; the button is also disabled in updateBottomBar when
        // nothing is selected.
        if (selectedForCheckout != null && selectedForCheckout.size() == 0) {
            return;
        }
        //构建确认订单页面传入数据
        Parcelable[] goodsBeans = new Parcelable[selectedForCheckout.size()];
        for (int i = 0; i < selectedForCheckout.size(); i++) {
            ResponseGoodsCartEntity.DataBean.ListBean listBean = selectedForCheckout.get(i);
            // Each selected cart row is copied field by field into a GoodsBean so it can travel in
            // a Parcelable array.
            ConfirmOderActivity.GoodsBean goodsBean = new ConfirmOderActivity.GoodsBean();
            goodsBean.setGoodsId(listBean.getGoodsId());
            goodsBean.setGoodsPosterUrl(listBean.getGoodsPosterUrl());
            goodsBean.setGoodsName(listBean.getGoodsName());
            goodsBean.setSalePrice(listBean.getSalePrice());
            goodsBean.setSkuKey(listBean.getSkuKey());
            goodsBean.setSkuValue(listBean.getSkuValue());
            goodsBean.setQuantity(listBean.getQuantity());
            goodsBeans[i] = goodsBean;
        }
        // FROM_CART tells the confirmation screen where these goods came from.
        ConfirmOderActivity.start(getAttachActivity(), ConfirmOderActivity.FROM_CART,goodsBeans);
    }



    /**
     * 标题栏右侧按钮，切换管理模式
     */
    @Override
    @SingleClick
    public void onRightClick(android.view.View v) {
        // With an empty cart the mode cannot be switched.
        if (cartAdapter.getItemCount() == 0)
            return;
        // Both lists are cleared, so every mode switch starts with nothing selected.
        selectedForCheckout.clear();
        selectedForDelete.clear();//清空选中集合
        manageMode = !manageMode;//取反状态
        updateBottomBar();
        // Rebinds all rows so that their checkboxes read from the list for the new mode.
        cartAdapter.notifyDataSetChanged();
    }
}
