/*
 * Tests the shipping address screens for the demo user, who is logged in before each test: adding
 * an address with the region picker, editing then deleting one, and the add form's field checks.
 * The tests drive AddressListActivity opened in manage mode, or AddressDetailActivity in add mode.
 * They check results in the server's address list for DEMO_PHONE, not only on screen. named finds
 * an address there by receiver name, and edit opens the editor of the listed row showing a name.
 * Each name a test uses must therefore be unique among the demo user's addresses.
 */
package com.elrelia.yuzhengtong.market;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.AppTests;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.market.activity.AddressDetailActivity;
import com.elrelia.yuzhengtong.project.market.activity.AddressListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Model;

import static com.elrelia.yuzhengtong.AppTests.*;
import static com.elrelia.yuzhengtong.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Shipping addresses: add with the region picker, edit, delete, and the form's checks. */
@RunWith(AppTestRunner.class)
public class AddressTest {

    @Before
    public void login() throws Exception {
        AppTests.loginDemo();
    }

    private static AddressListActivity manage() {
        // FROM_MANAGE opens the list for managing addresses, so a tapped row opens the editor.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class)
                .putExtra("fromWhere", AddressListActivity.FROM_MANAGE);
        return Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
    }

    /**
     * Returns the first of the demo user's server addresses with this receiver name, or null when
     * none has it; the delete test asserts on that null.
     */
    private static Model.Address named(String name) {
        for (Model.Address a : server().addresses(DEMO_PHONE)) {
            if (name.equals(a.userName)) return a;
        }
        return null;
    }

    /** Opens the editor of the listed address with this receiver name. */
    private static AddressDetailActivity edit(AddressListActivity list, String name) {
        RecyclerView rows = list.findViewById(R.id.rvContent);
        // The list loads after setup, so rows are scanned only once the adapter holds at least
        // one.
        await(() -> rows.getAdapter().getItemCount() > 0);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (shows(row(rows, i), name)) {
                click(row(rows, i));
                return follow(list, AddressDetailActivity.class);
            }
        }
        // Throwing AssertionError fails the test with the missing name instead of a null later on.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void anAddressAddedWithTheRegionPickerIsSavedAndListed() {
        AddressListActivity list = manage();
        // The add button is clicked only after the list reports its dialog closed.
        await(() -> !list.isShowDialog());
        click(list.findViewById(R.id.btnAdd));
        AddressDetailActivity form = follow(list, AddressDetailActivity.class);
        form.etReceiverName.setText("王五");
        form.etReceiverPhone.setText("13711112222");
        click(form.tvReceiverAddress);
        // Confirming the region picker without choosing takes its current selection; the next line
        // checks that a province was filled in.
        clickInDialog(R.id.dlgRegionConfirm);
        assertTrue(form.province != null && !form.province.isEmpty());
        form.etAddress.setText("文化路8号");
        click(form.btnSave);
        // The form finishes only after the save has succeeded, so the server already holds the
        // address when it is read below.
        await(form::isFinishing);

        Model.Address saved = named("王五");
        assertEquals("13711112222", saved.phone);
        assertEquals(form.province, saved.province);
        assertEquals(form.city, saved.city);
        assertEquals(form.district, saved.district);
        assertEquals("文化路8号", saved.address);
        // The form's result is handed back to the list, which must then show the new receiver.
        returnResult(list, form);
        RecyclerView rows = list.findViewById(R.id.rvContent);
        await(() -> {
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                if (shows(row(rows, i), "王五")) return true;
            }
            return false;
        });
    }

    @Test
    public void anAddressIsEditedThenDeleted() throws Exception {
        addAddress("赵六", false);
        AddressDetailActivity form = edit(manage(), "赵六");
        assertEquals("赵六", form.etReceiverName.getText().toString());
        form.etReceiverName.setText("赵六六");
        form.cbDefault.setChecked(true);
        click(form.btnSave);
        await(form::isFinishing);
        Model.Address edited = named("赵六六");
        assertTrue(edited.defaultStatus);
        // The street was not touched in the editor, so it must keep the value addAddress gave it.
        assertEquals("花园路1号", edited.address);

        AddressDetailActivity again = edit(manage(), "赵六六");
        // The title bar's right view starts the delete, which needs the confirm dialog's OK.
        tap(again.getTitleBar().getRightView());
        clickInDialog(R.id.dlgConfirmOk);
        awaitToast("删除成功");
        // After the delete the server has no address with this name, so named returns null.
        assertNull(named("赵六六"));
    }

    @Test
    public void theFormNamesTheFirstMissingOrWrongFieldAndSendsNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressDetailActivity.class)
                .putExtra("fromWhere", AddressDetailActivity.FROM_ADD);
        AddressDetailActivity form = Robolectric.buildActivity(AddressDetailActivity.class, intent).setup().get();
        // The count taken before is compared at the end, proving that no failed save reached the
        // server.
        int before = server().addresses(DEMO_PHONE).size();

        // Each save names only the first invalid field, in this order: name, phone, phone format,
        // region, street.
        click(form.btnSave);
        assertEquals("请输入收货人姓名", toast());
        form.etReceiverName.setText("孙七");
        click(form.btnSave);
        assertEquals("请输入收货人手机号", toast());
        // Ten digits get past the empty check but fail the format check; the eleven-digit number
        // after it passes.
        form.etReceiverPhone.setText("1371111222");
        click(form.btnSave);
        assertEquals("手机号格式错误", toast());
        form.etReceiverPhone.setText("13711112222");
        click(form.btnSave);
        assertEquals("请选择收货地址的省市区", toast());
        click(form.tvReceiverAddress);
        clickInDialog(R.id.dlgRegionConfirm);
        click(form.btnSave);
        assertEquals("请输入收货详细地址", toast());
        assertEquals(before, server().addresses(DEMO_PHONE).size());
    }
}
