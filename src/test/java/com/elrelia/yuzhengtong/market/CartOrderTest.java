/*
 * Exercises the cart, order confirmation and payment-choice screens as the demo user, checking
 * both what the screens show and what the server model records. Helpers read the demo user's
 * orders, add an address only if none exists, find a goods row in the cart list, and start
 * ConfirmOderActivity directly from a GoodsBean. The tests change shared server state (cart rows,
 * points, addresses), so they compare counts before and after instead of absolute sizes, and
 * points are topped up or restored in finally.
 */
package com.elrelia.yuzhengtong.market;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.AppTests;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.other.PayParams;
import com.elrelia.yuzhengtong.project.market.activity.ConfirmOderActivity;
import com.elrelia.yuzhengtong.project.market.activity.GoodsDetailActivity;
import com.elrelia.yuzhengtong.project.market.activity.SelectPayWayActivity;
import com.elrelia.yuzhengtong.project.user.activity.GoodsCartActivity;
import com.elrelia.yuzhengtong.project.user.activity.MyOrderActivity;
import com.elrelia.yuzhengtong.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.Model;

import static com.elrelia.yuzhengtong.AppTests.*;
import static com.elrelia.yuzhengtong.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart, placing an order and paying it (the payment stand-ins never pay). */
@RunWith(AppTestRunner.class)
public class CartOrderTest {

    @Before
    public void login() throws Exception {
        AppTests.loginDemo();
    }

    /**
     * Returns the server's order list for the demo phone; callers compare its size before and
     * after a submit.
     */
    private static List<Model.Order> orders() {
        return server().orders(DEMO_PHONE);
    }

    /**
     * Treats the last element as the newest order, so it depends on new orders being appended; an
     * empty list makes get(-1) throw.
     */
    private static Model.Order lastOrder() {
        List<Model.Order> all = orders();
        return all.get(all.size() - 1);
    }

    /**
     * Adds an address only when the demo user has none, so repeated runs do not pile up addresses;
     * the confirm screen needs one to show llAddressContainer.
     */
    private static void ensureAddress() throws Exception {
        if (server().addresses(DEMO_PHONE).isEmpty()) {
            addAddress("张三", true);
        }
    }

    /** Opens the cart and returns the row position of the goods, which must be listed. */
    private static int cartRow(GoodsCartActivity cart, String goodsName) {
        RecyclerView list = cart.findViewById(R.id.rvContent);
        // The adapter fills after a request, so wait for at least one row; the loop returns the
        // first row showing the name, else fails with AssertionError.
        await(() -> list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (shows(row(list, i), goodsName)) return i;
        }
        throw new AssertionError(goodsName + " not in the cart");
    }

    private static ConfirmOderActivity confirm(int fromWhere, ConfirmOderActivity.GoodsBean bean) {
        // fromWhere selects the confirm screen's entry path (these tests pass FROM_BUY) and array
        // carries the goods as a one-element Parcelable array.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOderActivity.class)
                .putExtra("fromWhere", fromWhere).putExtra("array", new Parcelable[]{bean});
        return Robolectric.buildActivity(ConfirmOderActivity.class, intent).setup().get();
    }

    @Test
    public void checkedCartRowsCheckOutIntoAnOrderAwaitingPayment() throws Exception {
        ensureAddress();
        // Seeds the cart through the API with goods 2003, SKU key 12, quantity 1; a code of 200
        // means the save succeeded.
        assertEquals(200, postJson("/api/goods/cart/save", "{\"goodsId\":2003,\"quantity\":1,\"skuKey\":\"12\"}").get("code").getAsInt());
        GoodsCartActivity cart = Robolectric.buildActivity(GoodsCartActivity.class).setup().get();
        RecyclerView list = cart.findViewById(R.id.rvContent);
        int position = cartRow(cart, "电动车头盔");
        assertTrue(shows(row(list, position), "黑色"));
        // With no row checked, the checkout button starts disabled.
        assertFalse(cart.findViewById(R.id.btnManage).isEnabled());

        click(row(list, position).findViewById(R.id.cbCheck));
        assertTrue(cart.findViewById(R.id.btnManage).isEnabled());
        // Checking the row enables checkout, and the total includes 69, the price later asserted
        // on the order.
        assertTrue(((TextView) cart.findViewById(R.id.tvTotalPrice)).getText().toString().contains("69"));
        click(cart.findViewById(R.id.btnManage));

        ConfirmOderActivity confirm = follow(cart, ConfirmOderActivity.class);
        // Submit needs the address block shown, which happens once the address has loaded.
        await(() -> confirm.findViewById(R.id.llAddressContainer).getVisibility() == View.VISIBLE);
        assertTrue(shows(confirm, "电动车头盔"));
        int before = orders().size();
        click(confirm.findViewById(R.id.btnSubmit));
        // The confirm screen finishes after a successful submit, and the order count then grows by
        // exactly one.
        await(confirm::isFinishing);
        assertEquals(before + 1, orders().size());

        SelectPayWayActivity pay = follow(confirm, SelectPayWayActivity.class);
        Model.Order order = lastOrder();
        assertEquals(order.orderNumber, pay.orderNumber);
        assertEquals(Model.Order.UNPAID, order.status);
        // An orderSource of 2 is what this cart checkout records on the order.
        assertEquals(2, order.orderSource);
        assertEquals("黑色", order.lines.get(0).skuValue);
        assertEquals(69.0, order.totalPrice, 0.001);
        // The checked-out row, goods 2003 with key 12, must be gone from the server cart.
        for (Model.CartItem c : server().cart(DEMO_PHONE)) {
            assertFalse("the ordered row left the cart", c.goodsId == 2003 && c.skuKey.equals("12"));
        }
    }

    @Test
    public void managingTheCartDeletesTheCheckedRows() throws Exception {
        assertEquals(200, postJson("/api/goods/cart/save", "{\"goodsId\":2003,\"quantity\":1,\"skuKey\":\"11\"}").get("code").getAsInt());
        GoodsCartActivity cart = Robolectric.buildActivity(GoodsCartActivity.class).setup().get();
        RecyclerView list = cart.findViewById(R.id.rvContent);
        int position = cartRow(cart, "白色");
        // The title bar's right view switches the cart into manage mode, where btnManage turns
        // into a delete button labelled with the checked count, 0 here.
        click(cart.getTitleBar().getRightView());
        assertEquals("删除(0)", ((TextView) cart.findViewById(R.id.btnManage)).getText().toString());

        click(row(list, position).findViewById(R.id.cbCheck));
        assertEquals("删除(1)", ((TextView) cart.findViewById(R.id.btnManage)).getText().toString());
        // Captured before deleting so the list is expected to shrink by exactly one row.
        int rows = list.getAdapter().getItemCount();
        click(cart.findViewById(R.id.btnManage));
        awaitToast("删除成功");
        assertEquals(rows - 1, list.getAdapter().getItemCount());
        for (Model.CartItem c : server().cart(DEMO_PHONE)) {
            assertFalse(c.goodsId == 2003 && c.skuKey.equals("11"));
        }
    }

    @Test
    public void anEmptyCartShowsItsHintAndOffersNoCheckOut() {
        // Removes the demo user's cart rows under the store's lock, the lock these tests hold
        // whenever they edit store lists.
        synchronized (server().store()) {
            int me = server().user(DEMO_PHONE).id;
            server().store().cart.removeIf(c -> c.userId == me);
        }
        GoodsCartActivity cart = Robolectric.buildActivity(GoodsCartActivity.class).setup().get();
        await(() -> shows(cart, RuntimeEnvironment.getApplication().getString(R.string.hint_loyout_goods_cart_empty)));
        // Checkout on an empty cart starts no activity.
        click(cart.findViewById(R.id.btnManage));
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void exchangingPointsGoodsSpendsPointsAndOpensTheOrderList() throws Exception {
        ensureAddress();
        int points = server().user(DEMO_PHONE).points;
        // Guarantees at least 300 points for the 300-point goods 2004: 120 points becomes 500,
        // while 800 stays 800; before keeps whichever applies.
        if (points < 300) {
            server().user(DEMO_PHONE).points = points = 500;
        }
        final int before = points;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", 2004);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        await(() -> detail.productModel != null);
        assertEquals("300积分", ((TextView) detail.findViewById(R.id.tvScoreGoodsPrice)).getText().toString());
        click(detail.findViewById(R.id.btnExchange));
        // Choosing the single value 均码 confirms the SKU dialog and leads on to the confirm screen.
        chooseSku("均码");

        ConfirmOderActivity confirm = follow(detail, ConfirmOderActivity.class);
        assertEquals("300积分", ((TextView) confirm.findViewById(R.id.tvGoodsTotalPrice)).getText().toString());
        await(() -> confirm.findViewById(R.id.llAddressContainer).getVisibility() == View.VISIBLE);
        click(confirm.findViewById(R.id.btnSubmit));
        await(confirm::isFinishing);

        // A points exchange goes straight to the order list with the order already PAID, skipping
        // the payment screen.
        follow(confirm, MyOrderActivity.class);
        Model.Order order = lastOrder();
        assertEquals(Model.Order.PAID, order.status);
        assertEquals(300, order.pointsTotal);
        // For example, 500 points before the exchange leaves 200.
        assertEquals(before - 300, server().user(DEMO_PHONE).points);
    }

    @Test
    public void anOrderIsRefusedWithoutEnoughPointsOrWithoutAnAddress() throws Exception {
        ensureAddress();
        ConfirmOderActivity.GoodsBean bean = new ConfirmOderActivity.GoodsBean();
        bean.setGoodsId(2004);
        bean.setSkuKey("11");
        bean.setSkuValue("均码");
        bean.setQuantity(1);
        bean.setPoints(300);
        Model.User user = server().user(DEMO_PHONE);
        int saved = user.points;
        // 100 points is below the 300 the bean asks for; the finally restores the real balance so
        // later tests keep it.
        user.points = 100;
        try {
            ConfirmOderActivity confirm = confirm(ConfirmOderActivity.FROM_BUY, bean);
            // Waiting for the default address makes the refusal come from the points check, not a
            // missing address.
            await(() -> confirm.selectedAddress != null);
            int before = orders().size();
            click(confirm.findViewById(R.id.btnSubmit));
            awaitToast("积分不足");
            assertFalse(confirm.isFinishing());
            // The refused submit keeps the screen open, creates no order and spends no points.
            assertEquals(before, orders().size());
            assertEquals(100, server().user(DEMO_PHONE).points);
        } finally {
            user.points = saved;
        }

        synchronized (server().store()) {
            // Removes every address of the demo user so the screen shows the add-address block
            // instead.
            server().store().addresses.removeIf(a -> a.userId == user.id);
        }
        ConfirmOderActivity confirm = confirm(ConfirmOderActivity.FROM_BUY, bean);
        await(() -> confirm.findViewById(R.id.flAddReceiverAddress).getVisibility() == View.VISIBLE);
        click(confirm.findViewById(R.id.btnSubmit));
        // The missing-address toast shows at once, so toast() is read without waiting.
        assertEquals("请先选择地址", toast());
    }

    @Test
    public void alipayThatDoesNotPayLeavesTheOrderUnpaidAndSaysSo() throws Exception {
        // placeOrder returns the new order's number for goods 2002, key 11; PayParams carries that
        // number into the payment screen.
        long number = placeOrder(2002, "11");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPayWayActivity.class)
                .putExtra("entity", new PayParams(number));
        SelectPayWayActivity pay = Robolectric.buildActivity(SelectPayWayActivity.class, intent).setup().get();
        click(pay.findViewById(R.id.btnPay));
        // Paying with no channel chosen is refused, and no channel is recorded on the order.
        assertEquals("请选择支付方式", toast());
        assertEquals(null, server().order(number).payChannel);
        click(pay.findViewById(R.id.llAlipay));
        assertTrue(pay.cbAlipay.isChecked());
        assertTrue(pay.findViewById(R.id.btnPay).isEnabled());
        click(pay.findViewById(R.id.btnPay));

        // The failed payment still records alipay as the channel but leaves the order unpaid, then
        // opens the order list at the unpaid tab.
        awaitToast("支付失败，请您稍后再试。");
        Model.Order order = server().order(number);
        assertEquals("alipay", order.payChannel);
        assertEquals(Model.Order.UNPAID, order.status);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MyOrderActivity.TAB_UNPAID, next.getIntExtra("position", -1));
    }

    @Test
    public void wechatCancelledByTheUserLeavesTheOrderUnpaidAndSaysSo() throws Exception {
        long number = placeOrder(2002, "11");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPayWayActivity.class)
                .putExtra("entity", new PayParams(number));
        SelectPayWayActivity pay = Robolectric.buildActivity(SelectPayWayActivity.class, intent).setup().get();
        click(pay.findViewById(R.id.llWepay));
        click(pay.findViewById(R.id.btnPay));

        // The WeChat screen is started asynchronously, so wait until an intent is pending before
        // following it.
        await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        WXPayEntryActivity wechat = follow(pay, WXPayEntryActivity.class);
        assertEquals("支付失败，支付取消。", toast());
        // Cancelling closes both the WeChat entry screen and the payment-choice screen.
        assertTrue(wechat.isFinishing() && pay.isFinishing());
        assertEquals("wechat", server().order(number).payChannel);
        assertEquals(Model.Order.UNPAID, server().order(number).status);
    }
}
