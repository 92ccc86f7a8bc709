/*
 * Tests the order list and the order detail as the demo user. Each test places a fresh order with
 * placeOrder and moves it through server states with markPaid and shipOrder before opening a
 * screen. Because other orders can sit in the same tab, rows are found by order number, not
 * position. openList returns the RecyclerView of the chosen tab's fragment and hands the activity
 * back through a one-element array.
 */
package com.elrelia.yuzhengtong.market;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.AppTests;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.market.activity.AddressListActivity;
import com.elrelia.yuzhengtong.project.user.activity.MyOrderActivity;
import com.elrelia.yuzhengtong.project.user.activity.OrderDetailActivity;
import com.elrelia.yuzhengtong.project.user.fragment.MyOrderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Model;

import static com.elrelia.yuzhengtong.AppTests.*;
import static com.elrelia.yuzhengtong.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The order list with cancel and confirm receipt, the order detail and its address change. */
@RunWith(AppTestRunner.class)
public class OrdersTest {

    @Before
    public void login() throws Exception {
        AppTests.loginDemo();
    }

    /** The order list opened at a tab, and the row of the order there. */
    private static RecyclerView openList(MyOrderActivity[] holder, int tab) {
        // The position extra selects the tab; the pager is laid out so the fragment has a view,
        // then the wait lasts until its adapter has rows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("position", tab);
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        // The holder lets the caller keep the activity alongside the returned list.
        holder[0] = orders;
        layOut(orders.vpContent);
        MyOrderFragment page = orders.pagerAdapter.getItem(tab);
        await(() -> page.adapter != null && page.adapter.getItemCount() > 0);
        return page.rvContent;
    }

    /**
     * Matches on order number because earlier orders may share the tab; fails with AssertionError
     * when the order is absent.
     */
    private static int rowOf(RecyclerView list, long orderNumber) {
        MyOrderFragment.OrderAdapter adapter = (MyOrderFragment.OrderAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getOrderNumber() == orderNumber) return i;
        }
        throw new AssertionError("order " + orderNumber + " not listed");
    }

    @Test
    public void anUnpaidOrderIsCancelledFromTheList() throws Exception {
        long number = placeOrder(2002, "11");
        MyOrderActivity[] orders = new MyOrderActivity[1];
        RecyclerView list = openList(orders, MyOrderActivity.TAB_UNPAID);
        int rows = list.getAdapter().getItemCount();
        // btnCancel asks for confirmation first; OK sends the cancel.
        click(row(list, rowOf(list, number)).findViewById(R.id.btnCancel));
        clickInDialog(R.id.dlgConfirmOk);
        awaitToast("取消成功");
        assertEquals(Model.Order.CANCELLED, server().order(number).status);
        // The cancelled order drops out of the unpaid tab, leaving one row fewer.
        assertEquals(rows - 1, list.getAdapter().getItemCount());
    }

    @Test
    public void aShippedOrderIsConfirmedReceivedFromTheList() throws Exception {
        long number = placeOrder(2002, "11");
        // markPaid then shipOrder move the order into the waiting-to-receive tab; both must
        // succeed.
        assertTrue(markPaid(number));
        assertTrue(server().shipOrder(number));
        MyOrderActivity[] orders = new MyOrderActivity[1];
        RecyclerView list = openList(orders, MyOrderActivity.TAB_WAITING_RECEIVE);
        click(row(list, rowOf(list, number)).findViewById(R.id.btnConfirmReceive));
        clickInDialog(R.id.dlgConfirmOk);
        // Wait for the server status COMPLETED, then for the row to leave the list; the second
        // check returns false while any row still carries the number.
        await(() -> server().order(number).status == Model.Order.COMPLETED);
        await(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                if (((MyOrderFragment.OrderAdapter) list.getAdapter()).getItem(i).getOrderNumber() == number) return false;
            }
            return true;
        });
    }

    @Test
    public void cancellingAnOrderPaidMeanwhileShowsTheServersRefusal() throws Exception {
        long number = placeOrder(2002, "11");
        MyOrderActivity[] orders = new MyOrderActivity[1];
        RecyclerView list = openList(orders, MyOrderActivity.TAB_UNPAID);
        // Paying after the list has loaded keeps a cancel button on the row, so the server's
        // refusal is what the toast shows and the status stays PAID.
        assertTrue(markPaid(number));
        click(row(list, rowOf(list, number)).findViewById(R.id.btnCancel));
        clickInDialog(R.id.dlgConfirmOk);
        awaitToast("只有待付款订单可以取消");
        assertEquals(Model.Order.PAID, server().order(number).status);
    }

    @Test
    public void theDetailOfAnUnpaidOrderChangesItsAddress() throws Exception {
        long number = placeOrder(2002, "11");
        // A second, non-default address named 李四 gives the chooser more than one row.
        addAddress("李四", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderNumber", number);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        await(() -> detail.address != null);
        assertEquals("待支付", detail.tvOrderState.getText().toString());
        assertEquals(String.valueOf(number), detail.tvOrderNum.getText().toString());
        assertTrue(shows(detail, "车载手机支架"));

        click(detail.llAddressContainer);
        AddressListActivity chooser = follow(detail, AddressListActivity.class);
        RecyclerView list = chooser.findViewById(R.id.rvContent);
        await(() -> list.getAdapter().getItemCount() > 1);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Keeps the last matching row; with no match position stays -1.
            if (shows(row(list, i), "李四")) position = i;
        }
        click(row(list, position));
        // returnResult delivers the chooser's result to the detail, which then sends the address
        // change.
        returnResult(detail, chooser);

        awaitToast("修改收货地址成功");
        // Reads the public address field by reflection and checks that its string form holds the
        // JSON userName.
        Object address = Model.Order.class.getField("address").get(server().order(number));
        assertTrue(address.toString().contains("\"userName\":\"李四\""));
        assertEquals("李四", detail.tvReceiverName.getText().toString());
    }

    @Test
    public void theDetailOfAPaidOrderShowsItWaitsForShippingAndKeepsItsAddress() throws Exception {
        long number = placeOrder(2002, "11");
        assertTrue(markPaid(number));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderNumber", number);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        await(() -> detail.address != null);
        assertEquals("待发货", detail.tvOrderState.getText().toString());
        assertEquals(server().order(number).payTime, detail.tvPayTime.getText().toString());
        // Once paid, the address row is disabled and the bottom operation bar is hidden.
        assertFalse(detail.llAddressContainer.isEnabled());
        assertEquals(android.view.View.GONE, detail.flBottomOpration.getVisibility());
    }
}
