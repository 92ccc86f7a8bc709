/*
 * Robolectric tests of the traffic home's four tabs and of the two tiles that lead to traffic
 * screens. Each test logs in a fresh user and seeds the in-process server with vehicles and
 * positions where it needs them. It then opens the screen, selects a tab with setCurrentPage, and
 * waits on the asynchronous loads before asserting. The checks cover map markers, vehicle cards,
 * navigation parameters, outlet, coupon and vehicle lists, and the intents the tiles start.
 */
package com.elrelia.yuzhengtong.traffic;

import android.content.Intent;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.Screens;
import com.elrelia.yuzhengtong.project.traffic.TrafficHomeActivity;
import com.elrelia.yuzhengtong.project.HomeMoreActivity;
import com.elrelia.yuzhengtong.project.ebike.EbikeHomeActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.EbikeDetailActivity;
import com.amap.api.location.AMapLocation;
import com.elrelia.yuzhengtong.project.traffic.project.EbikeServiceFragment;
import com.elrelia.yuzhengtong.project.traffic.project.EbikeServiceHomeFragment;
import com.elrelia.yuzhengtong.project.traffic.project.FindFragment;
import com.elrelia.yuzhengtong.project.traffic.project.HomeFragment;
import com.elrelia.yuzhengtong.project.traffic.project.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import server.Model;

import static com.elrelia.yuzhengtong.AppTests.PASSWORD;
import static com.elrelia.yuzhengtong.AppTests.await;
import static com.elrelia.yuzhengtong.AppTests.loginAs;
import static com.elrelia.yuzhengtong.AppTests.newUser;
import static com.elrelia.yuzhengtong.AppTests.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class TrafficHomeTest {

    /**
     * The home tile opens the traffic home; its map page lists the vehicles, marks the one with a fix
     * with its address and navigates to it from the card.
     */
    @Test
    public void trafficTileShowsVehiclesAndMarksTheVehicleOnTheMap() throws Exception {
        String phone = newUser();
        loginAs(phone, PASSWORD);
        // The first vehicle gets a device id built from the phone number and then a position. The
        // second has an empty device id and no position, which is why exactly one map marker is
        // expected.
        Model.Vehicle bike = server().addVehicle(phone, "豫A20001", "D" + phone, 3);
        server().addVehicle(phone, "豫A20002", "", 1);
        Model.Position fix = server().addPosition(bike.deviceId, 34.7511, 113.634);

        MainActivity main = Screens.open(MainActivity.class, new Intent());
        Screens.click(main.findViewById(R.id.mv_traffic));
        TrafficHomeActivity home = Screens.follow(main, TrafficHomeActivity.class);
        HomeFragment map = Screens.fragment(home, HomeFragment.class);

        // Only the vehicle with a position fix gets a marker. Its title is the fix's event time,
        // and its snippet is the coordinates joined as "lat,lng".
        await(() -> map.aMap.getMapScreenMarkers().size() == 1);
        Marker marker = map.aMap.getMapScreenMarkers().get(0);
        assertEquals(34.7511, marker.getPosition().latitude, 1e-9);
        assertEquals(113.634, marker.getPosition().longitude, 1e-9);
        assertEquals(fix.eventTime, marker.getTitle());
        assertEquals("34.7511,113.634", marker.getSnippet());
        // The vehicle list still has both vehicles, including the one without a fix.
        assertEquals(2, map.adapter.getData().size());
        // The card is the ViewPager's current page. The wait lasts until the address text arrives,
        // and only then is a snapshot of the card's texts taken.
        await(() -> Screens.texts(Screens.currentPage(map.vpContent)).contains("34.7511,113.634"));
        List<String> card = Screens.texts(Screens.currentPage(map.vpContent));
        // The card's texts serve as the failure message, so a failing run shows what the card
        // held.
        assertTrue(card.toString(), card.contains("豫A20001"));
        assertTrue(card.contains("未设防"));
        assertTrue(card.contains(fix.eventTime));
        assertTrue(card.contains("一键导航"));

        // The card's operate button starts navigation. The last parameters recorded by
        // AmapNaviPage must end at the vehicle's fix, named as the user's e-bike.
        Screens.click(Screens.currentPage(map.vpContent).findViewById(R.id.btn_operate));
        Poi end = AmapNaviPage.getInstance().getLastParams().getEnd();
        assertEquals("我的电动车", end.getName());
        assertEquals(34.7511, end.getCoordinate().latitude, 1e-9);
        assertEquals(113.634, end.getCoordinate().longitude, 1e-9);
    }

    /** The service tab lists the outlets of the server under their types. */
    @Test
    public void serviceTabListsOutlets() throws Exception {
        loginAs(newUser(), PASSWORD);
        TrafficHomeActivity home = Screens.open(TrafficHomeActivity.class, new Intent());
        // Page 1 is the service tab. Its category tabs and its child fragments load separately, so
        // the wait covers both.
        home.setCurrentPage(1);
        EbikeServiceHomeFragment service = Screens.fragment(home, EbikeServiceHomeFragment.class);
        await(() -> Screens.texts(service.tlCategory).contains("服务网点")
                && service.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EbikeServiceFragment && f.isResumed()));
        // The service tab can hold more than one EbikeServiceFragment, so the resumed one is taken
        // as the list on screen.
        EbikeServiceFragment outlets = (EbikeServiceFragment) service.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EbikeServiceFragment && f.isResumed()).findFirst().get();
        // The list waits for a location fix, which the device's location service would report.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(34.7690);
        fix.setLongitude(113.6820);
        // The location fix is handed straight to the fragment's listener, which is the callback
        // the location service would call. The outlet list only loads after this.
        outlets.onLocationChanged(fix);
        await(() -> Screens.texts(outlets.rvContent).contains("金水区电动车服务点"));
        // The test only asserts that this named outlet is absent from the list, and draws no
        // conclusion about why.
        assertFalse(Screens.texts(outlets.rvContent).contains("中原区快充站"));
    }

    /** The find tab lists the server's coupons; a coupon opens the traffic coupon detail. */
    @Test
    public void findTabListsCouponsAndOpensDetail() throws Exception {
        loginAs(newUser(), PASSWORD);
        TrafficHomeActivity home = Screens.open(TrafficHomeActivity.class, new Intent());
        home.setCurrentPage(2);
        FindFragment find = Screens.fragment(home, FindFragment.class);
        // Page 2 is the Find tab. Coupons load asynchronously, so the wait is on one title before
        // a second title is checked.
        await(() -> Screens.texts(find.getView()).contains("满100减20"));
        assertTrue(Screens.texts(find.getView()).contains("咖啡第二杯半价"));
    }

    /** The mine tab shows the user's vehicles as tiles; a tile opens the vehicle's details. */
    @Test
    public void mineTabShowsVehicleTiles() throws Exception {
        String phone = newUser();
        loginAs(phone, PASSWORD);
        Model.Vehicle bike = server().addVehicle(phone, "豫A30001", "", 3);
        server().addVehicle(phone, "豫A30002", "", 1);
        TrafficHomeActivity home = Screens.open(TrafficHomeActivity.class, new Intent());
        // Page 3 is the Mine tab. The wait is on the second vehicle, and then the first vehicle
        // and the add-vehicle tile must both be there.
        home.setCurrentPage(3);
        MineFragment mine = Screens.fragment(home, MineFragment.class);
        await(() -> Screens.texts(mine.llEbikeContainer).contains("豫A30002"));
        assertTrue(Screens.texts(mine.llEbikeContainer).contains("豫A30001"));
        assertTrue(Screens.texts(mine.llEbikeContainer).contains("添加车辆"));
        Screens.tap(Screens.findText(mine.llEbikeContainer, "豫A30001"));
        // The tile's intent carries the vehicle's server id, not its device id, as the "id" extra.
        assertEquals(bike.id, Screens.started(home, EbikeDetailActivity.class).getIntExtra("id", 0));
    }

    /** The traffic tile of the more page opens the older e-bike home with the first vehicle and its address. */
    @Test
    public void moreTrafficTileOpensOlderEbikeHome() throws Exception {
        String phone = newUser();
        loginAs(phone, PASSWORD);
        // The vehicle and its position are seeded in one chain, using the device id returned by
        // addVehicle.
        server().addPosition(server().addVehicle(phone, "豫A31001", "D" + phone, 3).deviceId, 34.76, 113.65);
        HomeMoreActivity more = Screens.open(HomeMoreActivity.class, new Intent());
        Screens.click(more.findViewById(R.id.mv_traffic));
        EbikeHomeActivity ebike = Screens.follow(more, EbikeHomeActivity.class);
        // Both texts are read from the whole window. The wait lasts until the first vehicle's
        // plate and its name are shown.
        await(() -> Screens.texts(ebike.getWindow().getDecorView()).contains("豫A31001")
                && Screens.texts(ebike.getWindow().getDecorView()).contains("名称：我的电动车"));
        // The current location text is the fix's coordinates as "lat,lng", here "34.76,113.65".
        await(() -> "34.76,113.65".contentEquals(ebike.tvCurrentDeviceLocation.getText()));
    }
}
