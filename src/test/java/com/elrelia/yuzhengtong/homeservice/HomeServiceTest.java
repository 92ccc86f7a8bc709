/*
 * Walks the home-service screens against the stub server's seeded categories and services. The
 * tests cover browsing and search, paged loading of the recommended list, the full category page,
 * a completed reservation, the form's local checks, and a reservation the server refuses. Screens
 * open with open(), data is awaited because it arrives from the server, and the server's request
 * counts and stored reservations show what was sent. One test adds twenty services to the server's
 * shared store and removes them in finally, so the other tests see only the seed.
 */
package com.elrelia.yuzhengtong.homeservice;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.AppTests;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.Screens;
import com.elrelia.yuzhengtong.project.homeservice.HomeServiceActivity;
import com.elrelia.yuzhengtong.project.homeservice.HomeServiceListActivity;
import com.elrelia.yuzhengtong.project.homeservice.HomeServiceMoudleMoreActivity;
import com.elrelia.yuzhengtong.project.homeservice.HomeServiceOrderActivity;
import com.elrelia.yuzhengtong.project.homeservice.HomeServiceSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Model;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class HomeServiceTest {

    /** The landing page's categories and recommended services, a category list, search, a search without results. */
    @Test
    public void browseCategoriesListAndSearch() {
        HomeServiceActivity home = Screens.open(HomeServiceActivity.class, new Intent());
        // The landing page waits for both loads: three categories and the two seeded recommended
        // services.
        AppTests.await(() -> home.categoryAdapter.getData().size() == 3
                && home.serviceAdapter.getData().size() == 2);
        assertEquals("保洁", Screens.text(Screens.row(home.rvMoudle, 0), R.id.tv_name));
        assertEquals("日常保洁 3小时", Screens.text(Screens.row(home.rvRecommend, 0), R.id.tv_title));

        // Category row 1 opens its service list, which holds one service.
        Screens.clickRow(home.rvMoudle, 1);
        HomeServiceListActivity list = Screens.follow(home, HomeServiceListActivity.class);
        AppTests.await(() -> list.serviceAdapter.getData().size() == 1);
        assertEquals("空调深度清洗", Screens.text(Screens.row(list.rvContent, 0), R.id.tv_title));

        // follow is taken from home, since the search box is on the landing page and the list
        // screen is ignored from here on.
        Screens.click(home.findViewById(R.id.fl_search));
        HomeServiceSearchActivity search = Screens.follow(home, HomeServiceSearchActivity.class);
        search.etSearchContent.setText("维修");
        // Search runs on the keyboard's search action, not on each text change.
        search.etSearchContent.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTests.await(() -> search.serviceAdapter.getData().size() == 1);
        assertEquals("水电维修", Screens.text(Screens.row(search.rvContent, 0), R.id.tv_title));
        Screens.clickRow(search.rvContent, 0);
        // The only match for 维修 is service 5003, and its id is passed as the "id" extra.
        assertEquals(5003, Screens.started(search, HomeServiceOrderActivity.class).getIntExtra("id", 0));

        search.etSearchContent.setText("无此服务");
        search.etSearchContent.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A new search with no match replaces the earlier results with an empty list.
        AppTests.await("a keyword without results clears the list", () -> search.serviceAdapter.getData().isEmpty());
    }

    /** Recommended services come a page at a time: opening asks for page 1 only, scrolling the list to its end asks for page 2. */
    @Test
    public void recommendListLoadsNextPageWhenScrolledToItsEnd() {
        StubServer server = AppTestRunner.server();
        @SuppressWarnings({"unchecked", "rawtypes"})
        List<Object> services = (List) server.store().list("homeServices");
        List<Object> added = new ArrayList<>();
        // With ids 5100 to 5119 and showType 1, there are 22 recommended services in all. Pages of
        // 10 give 10 after page 1 and 20 after page 2.
        for (int i = 0; i < 20; i++) {  // 2 + 20 recommended, pages of 10
            added.add(AppTests.serverJson("{\"id\":" + (5100 + i) + ",\"serviceTitle\":\"推荐服务" + i
                    + "\",\"servicePosterUrl\":\"/img/service-5001.png\",\"showType\":1,\"sort\":" + (10 + i) + "}"));
        }
        // The list is changed under the store's lock, and the removal in finally takes the same
        // lock.
        synchronized (server.store()) {
            services.addAll(added);
        }
        try {
            // Snapshot before opening, so page requests are counted from here.
            int asked = server.requests("/api/home/service/list");
            HomeServiceActivity home = Screens.open(HomeServiceActivity.class, new Intent());
            AppTests.await(() -> home.serviceAdapter.getData().size() == 10);
            // Idling 100 ms lets the list lay out before the load-more state is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));  // the screen is drawn
            // Complete here means the first page's load finished and no next page is being loaded
            // yet.
            assertEquals("no next page asked for", LoadMoreStatus.Complete, home.serviceAdapter.getLoadMoreModule().getLoadMoreStatus());
            assertEquals("page 1 only", asked + 1, server.requests("/api/home/service/list"));
            RecyclerView list = home.rvRecommend;
            // Scrolls by one list height at a time and idles the main looper after each step, so
            // layout and the load-more check run before the next scroll, until the list cannot
            // scroll further down.
            while (list.canScrollVertically(1)) {
                list.scrollBy(0, list.getHeight());
                shadowOf(Looper.getMainLooper()).idle();
            }
            AppTests.await(() -> home.serviceAdapter.getData().size() == 20);
            // Exactly one more request is sent, for page 2.
            assertEquals("page 2", asked + 2, server.requests("/api/home/service/list"));
        } finally {
            // Removing the added services keeps the shared store at its seed for the other tests,
            // even when an assertion fails.
            synchronized (server.store()) {
                services.removeAll(added);
            }
        }
    }

    /** The "more" page lists every category and opens the chosen one's services. */
    @Test
    public void moreCategoriesOpenTheirServiceList() {
        HomeServiceMoudleMoreActivity more = Screens.open(HomeServiceMoudleMoreActivity.class, new Intent());
        AppTests.await(() -> more.categoryAdapter.getData().size() == 3);
        // Row 2 is 维修, whose name and id 83 are passed to the list screen as extras.
        Screens.clickRow(more.rvContent, 2);
        Intent next = Screens.started(more, HomeServiceListActivity.class);
        assertEquals("维修", next.getStringExtra("name"));
        assertEquals(83, next.getIntExtra("id", 0));
    }

    /** From a recommended service to a stored reservation. */
    @Test
    public void reserveRecommendedService() {
        HomeServiceActivity home = Screens.open(HomeServiceActivity.class, new Intent());
        AppTests.await(() -> home.serviceAdapter.getData().size() == 2);
        // Recommended row 1 is service 5002, which the saved reservation must refer to.
        Screens.clickRow(home.rvRecommend, 1);
        HomeServiceOrderActivity order = Screens.follow(home, HomeServiceOrderActivity.class);
        // The reservation count is taken before sending, so the check below sees exactly one new
        // entry.
        int before = AppTestRunner.server().reservations().size();

        order.etPhone.setText("13912345678");
        Screens.click(order.llSelectTime);
        // Confirms the time picker with its preset time. The saved time is therefore compared with
        // whatever the picker wrote into tvTime.
        Screens.clickText("确定");
        Screens.click(order.llSelectAddress);
        // Confirms the region dialog as preset, so only a non-empty province is checked.
        Screens.clickInDialog(R.id.dlgRegionConfirm);
        order.etAddressDetail.setText("花园路1号");
        Screens.click(order.btnConfirm);

        // The screen finishes once the server accepts, and that reply arrives later, so the test
        // waits for it.
        AppTests.await(order::isFinishing);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.home_service_order_success),
                ShadowToast.getTextOfLatestToast());
        List<Model.Reservation> all = AppTestRunner.server().reservations();
        assertEquals(before + 1, all.size());
        // The new reservation is the last in the server's list.
        Model.Reservation saved = all.get(all.size() - 1);
        assertEquals(5002, saved.serviceId);
        assertEquals("13912345678", saved.phone);
        assertEquals("花园路1号", saved.address);
        assertTrue(saved.province != null && !saved.province.isEmpty());
        assertEquals(order.tvTime.getText().toString(), saved.onsiteTime);
    }

    /** The form's checks stop at the first gap, in order, and send nothing. */
    @Test
    public void orderFormChecksEachFieldBeforeSending() throws Exception {
        // With the demo user logged in, the form starts with that user's phone filled in.
        AppTests.loginDemo();
        HomeServiceOrderActivity order = Screens.open(HomeServiceOrderActivity.class,
                new Intent().putExtra("id", 5001));
        assertEquals("the stored user's phone is filled in", AppTests.DEMO_PHONE, order.etPhone.getText().toString());
        int before = AppTestRunner.server().reservations().size();

        // The fields are checked in order: phone format, time, region, address detail. Each click
        // shows only the first failing field's message.
        order.etPhone.setText("1380013");
        Screens.click(order.btnConfirm);
        assertEquals(string(R.string.user_phone_format_error), ShadowToast.getTextOfLatestToast());
        order.etPhone.setText(AppTests.DEMO_PHONE);
        Screens.click(order.btnConfirm);
        assertEquals(string(R.string.time_hint), ShadowToast.getTextOfLatestToast());
        // The time is written straight into the view, bypassing the picker.
        order.tvTime.setText("2099-01-01 10:00:00");
        Screens.click(order.btnConfirm);
        assertEquals(string(R.string.area_hint), ShadowToast.getTextOfLatestToast());
        Screens.click(order.llSelectAddress);
        Screens.clickInDialog(R.id.dlgRegionConfirm);
        Screens.click(order.btnConfirm);
        assertEquals(string(R.string.address_hint), ShadowToast.getTextOfLatestToast());
        // None of the failed checks sent a reservation.
        assertEquals(before, AppTestRunner.server().reservations().size());
    }

    /** A reservation the server refuses (time in the past) keeps the form open with its message. */
    @Test
    public void refusedReservationShowsServerMessage() {
        HomeServiceOrderActivity order = Screens.open(HomeServiceOrderActivity.class,
                new Intent().putExtra("id", 5001));
        int before = AppTestRunner.server().reservations().size();
        order.etPhone.setText("13912345678");
        // A past time passes the form's own checks and is refused by the server instead.
        order.tvTime.setText("2000-01-01 10:00:00");
        Screens.click(order.llSelectAddress);
        Screens.clickInDialog(R.id.dlgRegionConfirm);
        order.etAddressDetail.setText("花园路1号");
        Screens.click(order.btnConfirm);
        // The server's refusal arrives after the click, so the test waits for its message as the
        // latest toast.
        AppTests.await(() -> "请选择正确的上门时间".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!order.isFinishing());
        assertEquals(before, AppTestRunner.server().reservations().size());
    }

    /**
     * Reads a string resource from the test application so messages are compared with the app's
     * own text.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
