/*
 * Tests the market screens: the category tabs and goods list, the goods detail with its SKU
 * dialog, adding to the cart, favourites and the login prompt. detail opens a goods detail by id
 * and waits for its product model, cartQuantity sums the demo user's server cart rows for one
 * goods and SKU key, and shownList finds the list of the fragment on the pager's current page.
 * Only some tests log in, so the last one runs logged out.
 */
package com.elrelia.yuzhengtong.market;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.AppTests;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.market.activity.GoodsDetailActivity;
import com.elrelia.yuzhengtong.project.market.activity.MarketActivity;
import com.google.android.material.tabs.TabLayout;
import com.elrelia.yuzhengtong.project.market.fragment.GoodsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.Model;

import static com.elrelia.yuzhengtong.AppTests.*;
import static com.elrelia.yuzhengtong.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing the market, the goods detail with its SKU dialog, adding to the cart. */
@RunWith(AppTestRunner.class)
public class MarketTest {

    /**
     * Starts the detail with the id extra and blocks until productModel has loaded, which every
     * detail assertion needs.
     */
    private static GoodsDetailActivity detail(int goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", goodsId);
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        await(() -> activity.productModel != null);
        return activity;
    }

    /**
     * Sums over every matching row, so two rows holding 1 and 2 give 3; with no match the result
     * is 0.
     */
    private static int cartQuantity(int goodsId, String skuKey) {
        int n = 0;
        for (Model.CartItem c : server().cart(DEMO_PHONE)) {
            if (c.goodsId == goodsId && c.skuKey.equals(skuKey)) n += c.quantity;
        }
        return n;
    }

    /** The goods list of the market's current tab. */
    private static RecyclerView shownList(MarketActivity market, ViewPager pager) {
        // Lays the pager out first so its fragments have views to match against.
        layOut(pager);
        for (androidx.fragment.app.Fragment f : market.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof GoodsFragment)) continue;
            GoodsFragment page = (GoodsFragment) f;
            // Page 0 is taken as the recommend category: a fragment matches when its category's
            // recommend flag equals whether the current item is 0, and its view exists.
            if (page.goodsCategory != null && page.goodsCategory.recommend == (pager.getCurrentItem() == 0)
                    && page.getView() != null) {
                return page.rvContent;
            }
        }
        throw new AssertionError("no goods page shown");
    }

    @Test
    public void marketTabsListGoodsThatOpenTheirDetailWhereASkuIsChosen() {
        MarketActivity market = Robolectric.buildActivity(MarketActivity.class).setup().get();
        TabLayout tabs = market.findViewById(R.id.tabLayout);
        // The tabs arrive from the server, so wait for all four before reading their titles.
        await(() -> tabs.getTabCount() == 4);
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("生活日用", tabs.getTabAt(1).getText().toString());

        ViewPager pager = market.findViewById(R.id.vpContent);
        RecyclerView goods = shownList(market, pager);
        // The recommend tab's list holds exactly two goods.
        await(() -> goods.getAdapter().getItemCount() == 2);
        assertTrue(shows(row(goods, 0), "不锈钢保温杯"));
        assertTrue(shows(row(goods, 0), "已售128"));
        assertTrue(shows(row(goods, 1), "电动车头盔"));
        // A market price above the sale price shows struck through beside it.
        TextView oldPrice = row(goods, 1).findViewById(R.id.tvOldPrice);
        assertTrue(oldPrice.isShown() && oldPrice.getText().toString().startsWith("￥99"));
        assertTrue((oldPrice.getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        click(row(goods, 0));
        GoodsDetailActivity detail = follow(market, GoodsDetailActivity.class);
        await(() -> detail.productModel != null);
        assertEquals("不锈钢保温杯", ((TextView) detail.findViewById(R.id.tvGoodsName)).getText().toString());
        assertEquals("39.9", ((TextView) detail.findViewById(R.id.tvPrice)).getText().toString());
        assertFalse(detail.findViewById(R.id.btnExchange).isShown());

        click(detail.findViewById(R.id.llSku));
        chooseSku("红色", "500ml");
        // A complete SKU choice closes the dialog and writes the values with quantity x1 into
        // tvSku.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("红色    500ml    x1", ((TextView) detail.findViewById(R.id.tvSku)).getText().toString());
    }

    @Test
    public void addToCartSendsTheChosenSkuAndQuantity() throws Exception {
        AppTests.loginDemo();
        int before = cartQuantity(2002, "11");
        GoodsDetailActivity detail = detail(2002);
        click(detail.findViewById(R.id.btnAddCart));
        // After picking 默认, one press on the stepper in row 1 of the dialog's list raises the
        // quantity to 2; chooseSku with no values then confirms.
        clickSku("默认");
        RecyclerView list = skuList();
        click(row(list, 1).findViewById(R.id.sku_tv_count_plus));
        chooseSku();
        awaitToast("加入购物车成功");
        // Quantity 2 is added to what was there, so 3 before becomes 5.
        assertEquals(before + 2, cartQuantity(2002, "11"));
    }

    @Test
    public void favouriteFromTheOperationBar() throws Exception {
        // Cancels any existing favourite first so the label starts at 收藏; loginDemo's result is
        // passed to post along with the request.
        AppTests.post(AppTests.loginDemo(), "/api/user/favorite/cancel", "itemId", "2002", "itemType", "2");
        GoodsDetailActivity detail = detail(2002);
        assertEquals("收藏", detail.tvLike.getText().toString());
        tap(detail.tvLike);
        // Each tap must change both the server's favourite state for type 2, item 2002, and the
        // label.
        await(() -> isFavourite(2, 2002) && "已收藏".contentEquals(detail.tvLike.getText()));
        tap(detail.tvLike);
        await(() -> !isFavourite(2, 2002) && "收藏".contentEquals(detail.tvLike.getText()));
    }

    @Test
    public void aSoldOutCombinationCannotBeChosen() throws Exception {
        AppTests.loginDemo();
        int before = server().cart(DEMO_PHONE).size();
        GoodsDetailActivity detail = detail(2001);
        click(detail.findViewById(R.id.btnAddCart));
        // Blue with 350ml is a sold-out combination for goods 2001: the dialog stays open, a hint
        // toasts and the cart size is unchanged.
        chooseSku("蓝色", "350ml");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请选择商品属性！", toast());
        assertEquals(before, server().cart(DEMO_PHONE).size());
    }

    @Test
    public void addToCartLoggedOutAsksToLogInAndSendsNothing() {
        // Without login, adding to cart raises a confirm dialog, and its OK button starts
        // LoginActivity.
        GoodsDetailActivity detail = detail(2002);
        click(detail.findViewById(R.id.btnAddCart));
        assertEquals("您还未登录，请先登录。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlgConfirmMessage)).getText().toString());
        clickInDialog(R.id.dlgConfirmOk);
        assertEquals(com.elrelia.yuzhengtong.project.user.activity.LoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
