/*
 * Shows one catalog item: initData reads the item id and optional live price type from the
 * launching intent, requestData fetches the item, and bindDetail fills either the regular or the
 * points-exchange layout, loads the description page and builds the SKU data through
 * prepareSkuData. Buy, exchange, add-to-cart and the SKU row all set the mode field and open one
 * SKU dialog, which is built on first show from skuData and productModel. Confirming the dialog
 * then shows the choice, saves it to the cart, or opens order confirmation, depending on mode.
 * Buying, carting and favoriting need a login, and a successful login reloads the item.
 */
package com.elrelia.yuzhengtong.project.market.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyShareActivity;
import com.elrelia.yuzhengtong.http.Url;
import com.elrelia.yuzhengtong.http.entity.GoodsDetailEntity;
import com.elrelia.yuzhengtong.project.market.sku.ItemClickListener;
import com.elrelia.yuzhengtong.project.market.sku.SelectGoodsSKUDialog;
import com.elrelia.yuzhengtong.project.market.sku.SkuUtil;
import com.elrelia.yuzhengtong.project.market.sku.UiData;
import com.elrelia.yuzhengtong.project.market.sku.adapter.SkuAdapter;
import com.elrelia.yuzhengtong.project.market.sku.model.AttributeBean;
import com.elrelia.yuzhengtong.project.market.sku.model.BaseSkuModel;
import com.elrelia.yuzhengtong.project.market.sku.model.ProductModel;
import com.elrelia.yuzhengtong.project.market.sku.model.SkuBean;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;
import com.elrelia.yuzhengtong.widget.BrowserView;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.hjq.base.BaseActivity;
import com.zhpan.bannerview.BannerViewPager;

import app.banner.adapter.BannerBaseAdapter;
import app.banner.adapter.BannerBaseViewHolder;
import app.main.ImageLoader;
import app.dialog.ConfirmDialog;
import app.main.core.hint.HintView;
import app.share.model.ShareMiniProgram;
import app.traffic.ui.user.UserStore;
import app.main.util.NumberFormatter;
import app.main.core.util.NumberParser;
import app.main.core.util.ViewUtils;
import app.rx.life.LifecycleBinder;
import http.HttpGetRequest;
import net.HttpPostRequest;
import net.HttpRequest;

import java.util.List;

public class GoodsDetailActivity extends MyShareActivity implements HintView {



    @BindView(R.id.llLikeClick) public LinearLayout llLikeClick;
    @BindView(R.id.ivLike) public ImageView ivLike;
    @BindView(R.id.tvLike) public TextView tvLike;
    @BindView(R.id.tvBuyNum) public TextView tvBuyNum;
    @BindView(R.id.tvOldPrice) public TextView tvOldPrice;
    @BindView(R.id.bannerView) public BannerViewPager bannerView;
    @BindView(R.id.flBack) public FrameLayout flBack;
    @BindView(R.id.tvPrice) public TextView tvPrice;
    @BindView(R.id.tvScore) public TextView tvScore;


    @BindView(R.id.hintLayout) public HintLayout hintLayout;
    @BindView(R.id.nestedScrollView) public NestedScrollView nestedScrollView;
    @BindView(R.id.tvGoodsName) public TextView tvGoodsName;
    @BindView(R.id.ivShare) public ImageView ivShare;
    @BindView(R.id.webView) public BrowserView webView;

    @BindView(R.id.tvSku) public TextView tvSku;
    @BindView(R.id.tvExpressFee) public TextView tvExpressFee;


    @BindView(R.id.btnBuy)
    public Button btnBuy;
    @BindView(R.id.btnAddCart)
    public Button btnAddCart;
    @BindView(R.id.btnExchange)
    public Button btnExchange;
    @BindView(R.id.llSku)
    public LinearLayout llSku;
    @BindView(R.id.flScoreGoodsOperation)
    public FrameLayout flScoreGoodsOperation;
    @BindView(R.id.tvScoreGoodsExchangeNum)
    public TextView tvScoreGoodsExchangeNum;
    @BindView(R.id.tvScoreGoodsOldPrice)
    public TextView tvScoreGoodsOldPrice;
    @BindView(R.id.tvScoreGoodsPrice)
    public TextView tvScoreGoodsPrice;
    @BindView(R.id.btnLiveBuy)
    public Button btnLiveBuy;

    @BindView(R.id.llGoodsContentContainer)
    public LinearLayout llGoodsContentContainer;

    @BindView(R.id.llScoreGoodsContentContainer)
    public LinearLayout llScoreGoodsContentContainer;

    @BindView(R.id.llGoodsOperation)
    public LinearLayout llGoodsOperation;
    @BindView(R.id.flLiveGoodsOperation)
    public FrameLayout flLiveGoodsOperation;



    /**
     * Both are replaced on every successful load by prepareSkuData, and the SKU dialog is cached
     * inside skuData, so a reload also drops the cached dialog.
     */
    public UiData skuData;
    public ProductModel productModel;
    /**
     * Stays null until a load returns at least one picture; until then the share icon and the
     * title bar share button do nothing.
     */
    public ShareMiniProgram shareInfo;

    // What confirming the SKU dialog does: show the choice, add to cart, or buy
    public static final int SKU_MODE = 0;
    public static final int CART_MODE = 1;
    public static final int BUY_MODE = 2;

    /**
     * Set by each click handler just before showSkuDialog and read only when the dialog is
     * confirmed, so the last button pressed decides what the confirmation does.
     */
    public int mode = SKU_MODE;

    /**
     * View.setOnScrollChangeListener exists only from API 23.
     */
    @RequiresApi(api = 23)
    @Override
    public void initView() {


        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange( View v,  int scrollX,  int scrollY,  int oldScrollX,  int oldScrollY) {

                // Any scroll away from the top swaps the floating back button for a solid title
                // bar showing the goods name. Scrolling back to the top restores the transparent,
                // untitled bar.
                if (scrollY != 0) {
                    ViewUtils.setVisibility(flBack, View.GONE);
                    getTitleBar().setLeftIcon(R.drawable.arrow_white_left_title);
                    getTitleBar().setBackgroundColor(getResources().getColor(R.color.colorMain));
                    getTitleBar().setTitle(ViewUtils.getText(tvGoodsName));
                    // pointsStatus is false until bindDetail runs, and points goods never show a
                    // share control. Regular goods move share between the floating ivShare and the
                    // title bar's right icon, so only one of them is visible at a time.
                    if(!pointsStatus){
                        ViewUtils.setVisibility(ivShare, View.GONE);
                        getTitleBar().setRightIcon(R.drawable.ic_title_share);
                    }
                } else {
                    ViewUtils.setVisibility(flBack, View.VISIBLE);
                    getTitleBar().setLeftIcon(R.drawable.shape_empty);
                    getTitleBar().setTitle(" ");
                    getTitleBar().setBackgroundColor(0);
                    if(!pointsStatus){
                        ViewUtils.setVisibility(ivShare, View.VISIBLE);
                        getTitleBar().setRightIcon(R.drawable.shape_empty);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The web view's own teardown runs before the activity's.
        if (webView != null) {
            webView.onDestroy();
        }
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            // The banner loops only while the page is in the foreground, and onResume restarts it.
            bannerView.stopLoop();
        }
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.startLoop();
        }
        if (webView != null) {
            webView.onResume();
        }

    }

    @Override
    public void initData() {
        // Set by start and startWithLiveType under the "id" extra.
        goodsId = getInt("id");
        // Without a live price type extra this is -1, so the livePriceType > 0 branch in
        // bindDetail is skipped and the sale price is shown.
        livePriceType = getIntent().getIntExtra("livePriceType", -1);

        // The loading state is left by showComplete or showError in requestData's callbacks.
        showLoading();
        requestData();
    }


    public int goodsId;
    /**
     * Its initializer is overwritten in initData, so the effective default is -1.
     */
    public int livePriceType = 0;
    /**
     * Copied from the response in bindDetail and read by the scroll listener and the share icon
     * logic.
     */
    public boolean pointsStatus = false;
    private void requestData() {

        // Success binds the views and then clears the loading state. Failure shows the message and
        // an error state whose retry runs this same request again.
        HttpGetRequest get = HttpRequest.get("/api/goods/" + goodsId);
        get.setAssemblyEnabled(false)
                .asClass(GoodsDetailEntity.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(t -> {
                    bindDetail(t);
                    showComplete();
                }, e -> {
                    toast(e.getMessage());
                    showError(retryListener);
                });
    }

    /**
     * Retry calls requestData directly without showLoading, so the error view stays until the new
     * request answers.
     */
    public View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            requestData();
        }
    };


    private void bindDetail(GoodsDetailEntity goodsDetailEntity) {

        List<String> bannerList = goodsDetailEntity.getPictureList();

        // With no pictures the banner keeps its layout-defined visibility and initBanner is never
        // called.
        if (bannerList != null && bannerList.size() > 0) {
            ViewUtils.setVisibility(bannerView, View.VISIBLE);
            initBanner(bannerList);
        }
        ViewUtils.setText(tvGoodsName, goodsDetailEntity.getGoodsName());
        pointsStatus = goodsDetailEntity.isPointsStatus();

        // Regular goods show both content containers. The bottom bar is the live buy bar when the
        // item is live, otherwise the buy and cart bar.
        if(!goodsDetailEntity.isPointsStatus()){
            ViewUtils.setVisibility(llGoodsContentContainer, View.VISIBLE);
            ViewUtils.setVisibility(llScoreGoodsContentContainer, View.VISIBLE);
            if(goodsDetailEntity.isLiveStatus()){
                ViewUtils.setVisibility(llGoodsOperation, View.GONE);
                ViewUtils.setVisibility(flLiveGoodsOperation, View.VISIBLE);
                ViewUtils.setVisibility(flScoreGoodsOperation, View.GONE);
            } else {
                ViewUtils.setVisibility(llGoodsOperation, View.VISIBLE);
                ViewUtils.setVisibility(flLiveGoodsOperation, View.GONE);
                ViewUtils.setVisibility(flScoreGoodsOperation, View.GONE);
            }
            ViewUtils.setText(tvBuyNum, "已售" + NumberFormatter.format(goodsDetailEntity.getQuantitySold()));

            // Seeds the local favorite flag, which toggleFavorite flips after each successful
            // request.
            favorite = goodsDetailEntity.isUserFavoriteStatus();
            refreshFavoriteView();

            ViewUtils.setText(tvOldPrice, "￥" + String.valueOf(goodsDetailEntity.getMarketPrice()));
            ViewUtils.setStrikeThrough(tvOldPrice);

            // A positive live price type from the intent shows the live price. The default -1
            // falls back to the sale price.
            if(livePriceType > 0){
                goodsDetailEntity.setPointsStatus(false);
                ViewUtils.setText(tvPrice, String.valueOf(goodsDetailEntity.getLivePrice()));

            } else {
                ViewUtils.setText(tvPrice, String.valueOf(goodsDetailEntity.getSalePrice()));
            }

            // The reward line is derived from the sale price. A sale price that converts to 0
            // hides it, and any other value shows as "可得N积分".
            int score = NumberParser.toInt(goodsDetailEntity.getSalePrice());
            if(score == 0){
                ViewUtils.setVisibility(tvScore, View.GONE);
            } else {
                ViewUtils.setVisibility(tvScore, View.VISIBLE);
                ViewUtils.setText(tvScore, "可得" + score + "积分");
            }

            // The first picture is the share cover, so an item without pictures gets no share
            // info.
            if (bannerList != null && bannerList.size() > 0) {
                shareInfo = new ShareMiniProgram(bannerList.get(0), goodsDetailEntity.getGoodsName(), null
                        , "pages/shop/goodsDetail?id=" + goodsId);
            }
        } else {
            // Points goods hide the regular content and show only the exchange container and bar.
            ViewUtils.setVisibility(llGoodsContentContainer, View.GONE);
            ViewUtils.setVisibility(llScoreGoodsContentContainer, View.VISIBLE);
            ViewUtils.setVisibility(llGoodsOperation, View.GONE);
            ViewUtils.setVisibility(flLiveGoodsOperation, View.GONE);
            ViewUtils.setVisibility(flScoreGoodsOperation, View.VISIBLE);

            ViewUtils.setText(tvScoreGoodsExchangeNum, NumberFormatter.format(goodsDetailEntity.getQuantitySold()) + "人已兑");

            ViewUtils.setText(tvScoreGoodsOldPrice, "￥" + String.valueOf(goodsDetailEntity.getMarketPrice()));
            ViewUtils.setStrikeThrough(tvScoreGoodsOldPrice);

            // For example, 200 points with a sale price of 9.9 reads "200积分+9.9元". A sale price of
            // 0 leaves just "200积分".
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(goodsDetailEntity.getPoints());
            stringBuffer.append("积分");

            if(goodsDetailEntity.getSalePrice()!=0){
                stringBuffer.append('+');
                stringBuffer.append(goodsDetailEntity.getSalePrice());
                stringBuffer.append("元");
            }
            ViewUtils.setText(tvScoreGoodsPrice, stringBuffer.toString());
        }

        webView.loadUrl(Url.BASE_URL + "/html/goods/description/" + goodsId);
        // Runs on every load, replacing productModel and skuData, so any SKU choice and cached
        // dialog from an earlier load are discarded.
        prepareSkuData(goodsDetailEntity);

        // Points goods never show the floating share icon.
        if(!pointsStatus){
            ViewUtils.setVisibility(ivShare, View.VISIBLE);
        }
    }


    @OnClick({R.id.flBack, R.id.llLikeClick, R.id.llSku, R.id.ivShare, R.id.btnAddCart, R.id.btnBuy, R.id.btnExchange,R.id.btnLiveBuy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Live buy, regular buy and points exchange all confirm into the same purchase path.
            case R.id.btnLiveBuy:
            case R.id.btnBuy:
            case R.id.btnExchange:
                // Returning after the prompt leaves mode unchanged, so no dialog opens until the
                // user is logged in.
                if (!UserStore.isLoggedIn()) {showLoginDialog(); return;}
                mode = BUY_MODE;
                showSkuDialog();
                break;
            case R.id.btnAddCart:
                if (!UserStore.isLoggedIn()) {showLoginDialog(); return;}
                mode = CART_MODE;
                showSkuDialog();
                break;
            case R.id.llLikeClick:
                toggleFavorite();
                break;
            case R.id.ivShare:
                if (shareInfo != null) {
                    this.shareMiniProgram(shareInfo, null);
                }
                break;
            // Choosing a SKU needs no login. Its confirmation only updates tvSku.
            case R.id.llSku:
                mode = SKU_MODE;
                showSkuDialog();
                break;
            case R.id.flBack:
                this.finish();
                break;
            default:
                break;

        }

    }

    /**
     * The title bar's right icon is the share icon only while scrolled on regular goods; otherwise
     * it is an empty shape, yet a click still shares if shareInfo is set.
     */
    @Override
    public void onRightClick(View view) {
        if (shareInfo != null) {
            this.shareMiniProgram(shareInfo, null);
        }
    }


    public boolean favorite;

    private void toggleFavorite() {
        if (!UserStore.isLoggedIn()) {
            showLoginDialog();
            return;
        }

        // Posts to the cancel or add endpoint depending on the current state.
        HttpPostRequest httpPostRequest =
                HttpRequest.post(favorite ? "/api/user/favorite/cancel" : "/api/user/favorite/add")
                        .add("itemId", goodsId)
                        .add("itemType", 2);

        httpPostRequest.asClass(String.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(t -> {
                    hideDialog();
                    // The flag and icon change only after the server accepts the request, so a
                    // failed call leaves the displayed state as it was.
                    favorite = !favorite;
                    refreshFavoriteView();
                }, e -> {
                    hideDialog();
                    toast(e.getMessage());
                });
    }


    /**
     * navigateToLogin, reloadData and getSkuData are static forwarders to instance members, called
     * from this file's anonymous listeners.
     */
    public static void navigateToLogin(GoodsDetailActivity goodsDetailActivity) {
        goodsDetailActivity.openLoginPage();
    }

    public static void reloadData(GoodsDetailActivity goodsDetailActivity) {
        goodsDetailActivity.requestData();
    }

    public static UiData getSkuData(GoodsDetailActivity goodsDetailActivity) {
        return goodsDetailActivity.skuData;
    }

    private void openLoginPage() {

        startActivityForResult(LoginActivity.class, new BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // Any other result, such as backing out of login, leaves the page as it is.
                if (resultCode == LoginActivity.RESULT_LOGIN_OK) {
                    reloadData(GoodsDetailActivity.this);
                }
            }
        });
    }


    /**
     * Needs skuData.getResult() filled first; showSkuDialog sets it just before calling this. Each
     * value of each attribute adapter is looked up by its value code as a string. A value with no
     * entry, or one whose quantity is zero or less, gets status 2.
     */
    private void markOutOfStock() {


        for (int i = 0; i < skuData.getAdapters().size(); i++) {

            List<AttributeBean.AttrValueBean> list =
                    skuData.getAdapters().get(i).getAttributeMembersEntities();

            for (AttributeBean.AttrValueBean item : list) {
                if (skuData.getResult().get(item.getValueCode() + "") == null
                        || skuData.getResult().get(item.getValueCode() + "").getQuantity() <= 0) {
                    item.setStatus(2);
                }
            }

        }

    }


    private void refreshFavoriteView() {
        if (favorite) {
            ViewUtils.setImageResource(ivLike, R.drawable.ic_like_stroke);
            ViewUtils.setText(tvLike, "已收藏");
            ViewUtils.setTextColor(tvLike, Color.parseColor("#FF4646"));
        } else {
            ViewUtils.setImageResource(ivLike, R.drawable.ic_like_stroke_off);
            ViewUtils.setText(tvLike, "收藏");
            ViewUtils.setTextColor(tvLike, Color.parseColor("#CCCCCC"));
        }
    }


    /**
     * Confirming opens the login page, whose successful result reloads this item.
     */
    private void showLoginDialog() {
        new ConfirmDialog.Builder(this).setMessage("您还未登录，请先登录。")
                .setListener(new ConfirmDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        navigateToLogin(GoodsDetailActivity.this);
                    }
                })
                .show();
    }



    private void showSkuDialog() {

        // Does nothing before the first successful load, because both objects come from
        // prepareSkuData.
        if (productModel == null || skuData == null) {
            return;
        }

        // The adapters, stock map and dialog are built only once per skuData. Later opens reuse
        // the dialog and keep earlier selections until a reload replaces skuData.
        if (skuData.getmBottomSheetDialog() == null) {
            skuData.getSelectedEntities().clear();
            skuData.getAdapters().clear();
            // One adapter per attribute, in the same order as productModel's attribute list and
            // skuData's attribute names.
            for (int i = 0; i < productModel.getAttributes().size(); i++) {
                AttributeBean item = productModel.getAttributes().get(i);
                SkuAdapter skuAdapter = new SkuAdapter(item.getValueList());
                skuData.getAdapters().add(skuAdapter);
            }
            for (SkuAdapter adapter : skuData.getAdapters()) {
                adapter.setOnClickListener(new ItemClickListener(skuData, adapter));
            }

            // The stock lookup must exist before markOutOfStock runs, since that method reads it.
            skuData.setResult(SkuUtil.skuCollection(productModel.getProductStocks()));
            markOutOfStock();

            SelectGoodsSKUDialog.Builder builder =
                    new SelectGoodsSKUDialog.Builder(this, skuData);

            skuData.setmBottomSheetDialog(builder);

        }

        // Runs on every open so the header reflects the current selection.
        SkuUtil.setTopShowTitle(skuData);
        skuData.getmBottomSheetDialog().show();
        // The listener is attached again on each open; it reads mode only when confirmed, so it
        // follows the button that opened the dialog.
        skuData.getmBottomSheetDialog().setOnItemClickListener(new SelectGoodsSKUDialog.OnItemClickListener() {
            @Override
            public void onClickOKPop( String m_quality) {
                BaseSkuModel baseSkuModel = getSkuData(GoodsDetailActivity.this).getCurrentskumodel();
                int buyNum = NumberParser.parseInt(m_quality);
                // The current SKU model is missing or the quantity parses to 0, so nothing is
                // shown, carted or bought.
                if (baseSkuModel == null || buyNum == 0) {
                    toast("未知错误");
                    return;
                }

                switch (mode) {
                    case SKU_MODE:
                        StringBuffer stringBuffer = new StringBuffer();
                        // For example, a value "红##XL" with quantity 2 shows as "红    XL    x2".
                        String[] vaule = baseSkuModel.getSkuVaule().split("##");
                        for (int i = 0; i < vaule.length; i++) {
                            stringBuffer.append(vaule[i]);
                            stringBuffer.append("    ");
                        }

                        stringBuffer.append("x").append(buyNum);
                        ViewUtils.setText(tvSku, stringBuffer.toString());
                        break;
                    case BUY_MODE:
                        buyNowFrom(GoodsDetailActivity.this, baseSkuModel, buyNum);
                        break;
                    case CART_MODE:
                        addToCartFrom(GoodsDetailActivity.this, baseSkuModel, buyNum);
                        break;

                }
            }
        });

    }

    public static void addToCartFrom(GoodsDetailActivity goodsDetailActivity, BaseSkuModel baseSkuModel, int buyNum) {
        goodsDetailActivity.addToCart(baseSkuModel, buyNum);
    }

    private void addToCart(BaseSkuModel baseSkuModel, int buyNum) {
        // The progress dialog is hidden in both callbacks. Success only shows a toast and updates
        // no view here.
        showDialog();

        HttpRequest.post("/api/goods/cart/save")
                .add("goodsId", goodsId)
                .add("quantity", buyNum)
                .add("skuKey", baseSkuModel.getSkuKey())
                .add("skuValue", baseSkuModel.getSkuVaule())
                .asClass(Integer.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(t -> {
                    hideDialog();
                    toast("加入购物车成功");

                }, e -> {
                    hideDialog();
                    toast(e.getMessage());
                });

    }

    public static void buyNowFrom(GoodsDetailActivity goodsDetailActivity, BaseSkuModel baseSkuModel, int buyNum) {
        goodsDetailActivity.buyNow(baseSkuModel, buyNum);
    }

    private void buyNow(BaseSkuModel baseSkuModel, int buyNum) {

        // The name comes from the displayed title, while price, points and cover come from the
        // chosen SKU model. The single item is passed as a one-element Parcelable array with the
        // direct-buy source flag.
        ConfirmOderActivity.GoodsBean goodsBean = new ConfirmOderActivity.GoodsBean();
        goodsBean.setGoodsId(goodsId);
        goodsBean.setCover(baseSkuModel.getCover());
        goodsBean.setGoodsName(ViewUtils.getText(tvGoodsName));
        goodsBean.setPrice(baseSkuModel.getPrice());
        goodsBean.setPoints(baseSkuModel.getPoints());
        goodsBean.setSkuKey(baseSkuModel.getSkuKey());
        goodsBean.setSkuValue(baseSkuModel.getSkuVaule());
        goodsBean.setQuantity(buyNum);
        goodsBean.setLivePriceType(livePriceType);

        Parcelable[] goodsBeans = {goodsBean};
        ConfirmOderActivity.start(GoodsDetailActivity.this, ConfirmOderActivity.FROM_BUY, goodsBeans);
    }

    private void prepareSkuData(GoodsDetailEntity goodsDetailEntity) {
        productModel = new ProductModel();

        skuData = new UiData();

        // The base model stands for the item before any SKU is chosen: live price for live items,
        // otherwise sale price, the first picture or null as cover, and the total stock.
        BaseSkuModel baseSkuModel = new BaseSkuModel();
        baseSkuModel.setPrice(goodsDetailEntity.isLiveStatus()?goodsDetailEntity.getLivePrice():goodsDetailEntity.getSalePrice());
        baseSkuModel.setPoints(goodsDetailEntity.getPoints());
        baseSkuModel.setCover(goodsDetailEntity.getPictureList() != null
                && goodsDetailEntity.getPictureList().size() > 0 ? goodsDetailEntity.getPictureList().get(0) : null);
        baseSkuModel.setQuantity(goodsDetailEntity.getStockTotal());

        skuData.setBaseSkuModel(baseSkuModel);

        List<AttributeBean> attrs = goodsDetailEntity.getAttributeList();



        for (int i = 0; i < attrs.size(); i++) {

            AttributeBean item = attrs.get(i);
            List<AttributeBean.AttrValueBean> list =
                    item.getValueList();
            // Attributes without a value list are skipped and never reach productModel or the
            // attribute names.
            if (list ==null || attrs.size() == 0) { continue; }

            for (int j = 0; j < list.size(); j++) {
                AttributeBean.AttrValueBean bean = list.get(j);
                // Each value is tagged with its attribute's id and name so it can be tied back to
                // its group.
                bean.setGroupId(item.getKeyId());
                bean.setGroupName(item.getKeyName());
            }
            productModel.getAttributes().add(item);
            skuData.getAttrNameList().add(item.getKeyName());
        }

        List<SkuBean> skuBeans = goodsDetailEntity.getSkuList();

        for (int i = 0; i < skuBeans.size(); i++) {
            SkuBean item = skuBeans.get(i);
            // For live items the live price overwrites each SKU's price before the SKU model is
            // built, so the dialog and orders use live prices.
            if(goodsDetailEntity.isLiveStatus()){
                item.setPrice(item.getLivePrice());
            }
            // Stock entries are keyed by SKU key, and all of them share the base model's cover.
            productModel.getProductStocks().put(item.getSkuKey(), new BaseSkuModel(item, baseSkuModel.getCover()));
        }
    }

    public BannerBaseAdapter<String, BannerViewHolder> bannerAdapter = new BannerBaseAdapter<String, BannerViewHolder>() {

        // Left empty because BannerViewHolder.bindData loads each picture.
        @Override
        public void onBind(BannerViewHolder holder,  String data, int position, int pageSize) {

        }

        @Override
        public BannerViewHolder createViewHolder( View itemView,  int viewType) {
            return new BannerViewHolder(itemView);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_banner;
        }
    };

    private void initBanner( List<String> bannerList) {
        // Auto-plays and loops every 3000 ms with a 1000 ms page scroll, indicator colors white
        // and #FF4646, over the given picture URLs.
        bannerView.setIndicatorVisibility(View.VISIBLE)
                .setIndicatorStyle(0)
                .setIndicatorSliderColor(Color.WHITE, Color.parseColor("#FF4646"))
                .setInterval(3000)
                .setAutoPlay(true)
                .setCanLoop(true)
                .setRoundCorner(0)
                .setScrollDuration(1000)
                .setAdapter(bannerAdapter)
                .create(bannerList);

    }


    /**
     * Launches without a live price type, so initData falls back to -1 and the sale price is
     * shown.
     */
    public static final void start(Context context, int goodsId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("id", goodsId);
        context.startActivity(intent);
    }

    /**
     * A positive livePriceType makes bindDetail show the live price and is forwarded in the order
     * item from buyNow.
     */
    public static final void startWithLiveType(Context context, int goodsId, int livePriceType) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("id", goodsId);
        intent.putExtra("livePriceType", livePriceType);
        context.startActivity(intent);
    }


    public class BannerViewHolder extends BannerBaseViewHolder<String> {
        public BannerViewHolder(@NonNull  View itemView) {
            super(itemView);
        }

        @Override
        public void bindData( String content, int position, int size) {
            // The holder's bound data is the picture URL loaded into iv_banner.
            ImageView img = itemView.findViewById(R.id.iv_banner);
            ImageLoader.with(itemView)
                    .load(content)
                    .into(img);
        }
    }




    @Override
    public int getLayoutId() {
        return R.layout.market_activity_goods_detail;
    }






    /**
     * Gives the HintView loading, error and complete states the view they are drawn in.
     */
    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }
}
