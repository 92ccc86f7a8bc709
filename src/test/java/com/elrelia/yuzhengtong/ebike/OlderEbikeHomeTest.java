/*
 * Drives the older e-bike home screen and its service-point screen under Robolectric against the
 * stub server. Each test makes a fresh rider, seeds that rider's vehicles and device positions on
 * the server, opens a screen, then steps through taps, permission answers and dialogs, checking
 * views, the stored vehicle choice and the intents started. In every test the server is seeded
 * before the screen opens. The private helpers log in a new rider, open the home with an empty
 * intent, build a location fix, read the first map marker's latitude and check whether the latest
 * dialog is showing a given view.
 */
package com.elrelia.yuzhengtong.ebike;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.AppTests;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.ebike.EbikeHomeActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.EbikeDetailActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.ServicePointActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.traffic.ui.ebike.storage.EbikeStore;
import server.Model;

import static com.elrelia.yuzhengtong.AppTests.answerPermissions;
import static com.elrelia.yuzhengtong.AppTests.await;
import static com.elrelia.yuzhengtong.Screens.click;
import static com.elrelia.yuzhengtong.Screens.follow;
import static com.elrelia.yuzhengtong.Screens.latestDialog;
import static com.elrelia.yuzhengtong.Screens.open;
import static com.elrelia.yuzhengtong.Screens.row;
import static com.elrelia.yuzhengtong.Screens.started;
import static com.elrelia.yuzhengtong.Screens.tap;
import static com.elrelia.yuzhengtong.Screens.text;
import static com.elrelia.yuzhengtong.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older single-screen e-bike home (EbikeHomeActivity): its service points and vehicle switch. */
@RunWith(AppTestRunner.class)
public class OlderEbikeHomeTest {

    /**
     * Creates a new server user and logs in with the shared test password. The returned phone
     * number is the key that later addVehicle calls attach vehicles to, so each test starts with
     * its own user and only the vehicles it seeds.
     */
    private static String rider() throws Exception {
        String phone = AppTests.newUser();
        AppTests.loginAs(phone, AppTests.PASSWORD);
        return phone;
    }

    private static EbikeHomeActivity openHome() {
        return open(EbikeHomeActivity.class, new Intent());
    }

    /**
     * Builds a fix with provider "gps" at the given coordinates. The test hands it straight to
     * onLocationChanged, so the test chooses the position the distances are measured from.
     */
    private static AMapLocation fix(double lat, double lng) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        return fix;
    }

    /** Service points open from the home, list by distance after a fix, filter by label, dial an outlet. */
    @Test
    public void servicePointsListFilterAndDial() throws Exception {
        // Called first because this test ends by expecting the confirmed call to start an
        // ACTION_DIAL intent.
        AppTests.registerDialler();
        String phone = rider();
        // The empty third argument gives this vehicle no device, so the home has a plate to show
        // but no device address, which the next assertion checks.
        AppTestRunner.server().addVehicle(phone, "豫A28001", "", 3);
        EbikeHomeActivity home = openHome();
        // The plate comes back from the server after the screen opens, so the test waits for it
        // instead of asserting at once.
        await(() -> "豫A28001".contentEquals(home.tvEbikeNum.getText()));
        assertFalse("no device, no address", home.tvCurrentDeviceLocation.isShown());

        click(home.tvEbikeServicePoint);
        ServicePointActivity points = follow(home, ServicePointActivity.class);
        // Location is granted here, yet the list stays empty: the labels load, but no outlet is
        // listed until a position arrives.
        answerPermissions(points, true);
        // The labels keep server order, so index 2 is 充电, which the filter tap further down relies
        // on.
        await(() -> texts(points.fblTagContainer).equals(List.of("维修", "上牌", "充电")));
        assertEquals(0, points.adapter.getData().size());

        // The device's location service reports a fix near the 金水区 outlet.
        points.onLocationChanged(fix(34.7690, 113.6820));
        // With a position, all three outlets are listed. The first row is the 金水区 outlet, and its
        // distance reads 0米 for this fix.
        await(() -> points.adapter.getData().size() == 3);
        assertEquals("金水区电动车服务点", text(row(points.rvContent, 0), R.id.tvServicePointName));
        assertEquals("0米", text(row(points.rvContent, 0), R.id.tvDistance));
        assertEquals("电话：0371-61000001", text(row(points.rvContent, 0), R.id.tvPhone));

        // Tapping the third label, 充电, narrows the list to the single outlet carrying that label.
        click(points.fblTagContainer.getChildAt(2));
        await(() -> points.adapter.getData().size() == 1);
        assertEquals("中原区快充站", text(row(points.rvContent, 0), R.id.tvServicePointName));
        assertEquals(List.of("充电"), texts(row(points.rvContent, 0).findViewById(R.id.fblTagContainer)));

        // Dialling first explains the CALL_PHONE permission, then asks to confirm the number.
        click(row(points.rvContent, 0).findViewById(R.id.flCallPhone));
        // The first dialog only explains the permission. Its confirm button is what leads to the
        // system request answered on the next lines.
        assertEquals("拨打电话需要您同意拨打电话权限。", text(latestDialog(), R.id.tvMessage));
        click(latestDialog().findViewById(R.id.btnConfirm));
        // answerPermissions returns the request it answered; its first requested permission must
        // be CALL_PHONE.
        assertEquals("android.permission.CALL_PHONE", answerPermissions(points, true).requestedPermissions[0]);
        // The number is the filtered row's outlet, 中原区 (0371-61000003), not the 金水区 number shown
        // in the first row before filtering.
        assertEquals("您确定拨打0371-61000003?", text(latestDialog(), R.id.tvMessage));
        click(latestDialog().findViewById(R.id.btnConfirm));
        // getNextStartedActivity takes the intent the confirm button started, so this checks the
        // dial action and its tel: URI.
        Intent dial = shadowOf(points).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0371-61000003", dial.getDataString());
    }

    /**
     * Refusing location shows the permission hint, whose button asks again; refusing it for good
     * opens the app's permission settings.
     */
    @Test
    public void refusedLocationShowsTheHintAndRefusedForGoodOpensSettings() throws Exception {
        rider();
        // With the rationale flag true for both location permissions, a refusal is one the app may
        // ask about again, so the screen shows its hint instead of sending the user to settings.
        for (String p : new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        ServicePointActivity points = open(ServicePointActivity.class, new Intent());
        answerPermissions(points, false);
        assertEquals("需要定位权限才能查看附近的网点，请授予权限", points.hlStatusHint.hintView.getText().toString());
        assertTrue(points.permissionDenied);

        // Turning the flag off makes the next refusal look permanent, which is the case where the
        // screen opens the app's detail settings.
        for (String p : new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(p, false);
        }
        click(points.hlStatusHint.btnRefresh);
        answerPermissions(points, false);
        Intent settings = shadowOf(points).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's own package. No fix ever arrived, so the list is
        // still empty.
        assertEquals("package:" + points.getPackageName(), settings.getDataString());
        assertEquals(0, points.adapter.getData().size());
    }

    /**
     * With location switched off the screen asks to open the location settings; cancelling shows
     * the permission hint. A label tapped before any fix asks for location again instead of listing.
     */
    @Test
    public void locationSwitchedOffAsksForTheSettingsAndListsNothing() throws Exception {
        rider();
        // Both location permissions are granted, so only the switched-off providers stand between
        // the screen and a position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both the GPS and the network provider are off, so no provider can deliver a fix.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ServicePointActivity points = open(ServicePointActivity.class, new Intent());
        assertEquals("检测到您未打开GPS，请您打开GPS。", text(latestDialog(), R.id.tvMessage));
        click(latestDialog().findViewById(R.id.btnCancel));
        assertEquals("需要定位权限才能查看附近的网点，请授予权限", points.hlStatusHint.hintView.getText().toString());

        // Waiting for the three labels makes sure the label load has finished before the
        // outlet-request count is read.
        await(() -> points.fblTagContainer.getChildCount() == 3);
        // Snapshot of outlet-list requests. Comparing it after the tap proves that a label tapped
        // without a fix sends no list request.
        int asked = AppTestRunner.server().requests("/api/outlet/list");
        click(points.fblTagContainer.getChildAt(0));
        // Tapping the label brings up the location dialog again; confirming it opens the system
        // location-source settings.
        click(latestDialog().findViewById(R.id.btnConfirm));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(points).getNextStartedActivity().getAction());
        assertEquals(asked, AppTestRunner.server().requests("/api/outlet/list"));
        assertEquals(0, points.adapter.getData().size());
    }

    /** The plate row opens the user's vehicles; choosing one stores it and shows its details and its own position. */
    @Test
    public void vehicleListSwitchesTheShownVehicle() throws Exception {
        String phone = rider();
        AppTestRunner.server().addVehicle(phone, "豫A31101", "DEV31101", 3);
        // The returned model supplies the id that EbikeStore must hold after the switch.
        Model.Vehicle second = AppTestRunner.server().addVehicle(phone, "豫A31102", "DEV31102", 2);
        AppTestRunner.server().addPosition("DEV31101", 34.70, 113.60);
        AppTestRunner.server().addPosition("DEV31102", 34.80, 113.70);
        EbikeHomeActivity home = openHome();
        // The first vehicle is shown by default. The device container must also be visible before
        // its marker is checked.
        await(() -> "豫A31101".contentEquals(home.tvEbikeNum.getText()) && home.llCurrentDeviceContainer.getVisibility() == View.VISIBLE);
        // The marker sits at the first device's seeded latitude, 34.70.
        await(() -> markerLat(home) == 34.70);
        // The QR row is hidden for the default vehicle and becomes visible only after the switch,
        // which is checked below.
        assertEquals(View.GONE, home.llShowQr.getVisibility());

        tap(home.tvEbikeNum);
        // The vehicle dialog is awaited by its container view, so an earlier dialog that is still
        // the latest one cannot satisfy the check.
        await(() -> latestDialogHas(R.id.dlgEbikeContainer));
        ViewGroup rows = latestDialog().findViewById(R.id.dlgEbikeContainer);
        assertEquals(2, rows.getChildCount());
        // Each row reads as the plate, two spaces, then 我的电动车; row 1 is the second vehicle.
        assertEquals("豫A31102  我的电动车", ((TextView) rows.getChildAt(1)).getText().toString());
        Dialog list = latestDialog();
        click(rows.getChildAt(1));
        // Choosing a row dismisses the list dialog.
        assertFalse(list.isShowing());

        assertEquals("豫A31102", home.tvEbikeNum.getText().toString());
        // The cast selects the Object overload of assertEquals, so the stored id is compared with
        // equals.
        assertEquals((Object) second.id, EbikeStore.getEbikeId());
        await(() -> home.llShowQr.getVisibility() == View.VISIBLE);
        assertEquals("车牌号：豫A31102", home.tvContentEbikeNum.getText().toString());
        // The marker moves to the second device's seeded latitude, 34.80.
        await(() -> markerLat(home) == 34.80);

        // The vehicle card opens the vehicle's details.
        tap(home.tvContentEbikeNum);
        started(home, EbikeDetailActivity.class);
    }

    /** Switching to a vehicle without a device drops the previous vehicle's marker and shows the user's own position. */
    @Test
    public void vehicleWithoutDeviceClearsThePreviousPosition() throws Exception {
        String phone = rider();
        AppTestRunner.server().addVehicle(phone, "豫A31201", "DEV31201", 3);
        AppTestRunner.server().addVehicle(phone, "豫A31202", "", 3);
        AppTestRunner.server().addPosition("DEV31201", 34.70, 113.60);
        EbikeHomeActivity home = openHome();
        await(() -> markerLat(home) == 34.70);
        // While a device marker is shown, the map's own-location layer is off.
        assertFalse(home.aMap.isMyLocationEnabled());

        tap(home.tvEbikeNum);
        await(() -> latestDialogHas(R.id.dlgEbikeContainer));
        // Row 1 is the vehicle without a device.
        click(((ViewGroup) latestDialog().findViewById(R.id.dlgEbikeContainer)).getChildAt(1));
        // A vehicle without a device hides the address row entirely (GONE).
        await(() -> "豫A31202".contentEquals(home.tvEbikeNum.getText()) && home.llAddress.getVisibility() == View.GONE);
        // No markers remain from the previous vehicle, and the own-location layer replaces them.
        assertTrue(home.aMap.getMapScreenMarkers().isEmpty());
        assertTrue(home.aMap.isMyLocationEnabled());
    }

    /**
     * Returns the first screen marker's latitude, or 0 when there is none, so awaits can poll
     * before any marker exists without an index error. 0 matches none of the seeded latitudes.
     */
    private static double markerLat(EbikeHomeActivity home) {
        return home.aMap.getMapScreenMarkers().isEmpty() ? 0 : home.aMap.getMapScreenMarkers().get(0).getPosition().latitude;
    }

    /** With no vehicle: the header says so and the dialog offers the registration line, dialled after the permission. */
    @Test
    public void noVehicleOffersToCallForRegistration() throws Exception {
        AppTests.registerDialler();
        rider();
        EbikeHomeActivity home = openHome();
        // With no vehicle, the header shows 暂无车辆 in place of a plate.
        await(() -> "暂无车辆".contentEquals(home.tvEbikeNum.getText()));
        // INVISIBLE keeps the arrow's space in the header row, while the function area is removed
        // with GONE.
        assertEquals(View.INVISIBLE, home.ivEbikeMore.getVisibility());
        assertEquals(View.GONE, home.llFunctionContainer.getVisibility());
        assertFalse(home.llLock.isShown());
        // The no-vehicle dialog is already showing after load, without any tap.
        assertEquals("您当前暂无车辆", text(latestDialog(), R.id.tvTitle));
        click(latestDialog().findViewById(R.id.btnConfirm));
        assertEquals("拨打电话需要您同意拨打电话权限。", text(latestDialog(), R.id.tvMessage));
        // The order is the same as for an outlet: explanation dialog, system request, then the
        // confirm dialog with the registration number.
        click(latestDialog().findViewById(R.id.btnConfirm));
        answerPermissions(home, true);
        assertEquals("您确定拨打400000000?", text(latestDialog(), R.id.tvMessage));
        click(latestDialog().findViewById(R.id.btnConfirm));
        assertEquals("tel:400000000", shadowOf(home).getNextStartedActivity().getDataString());
    }

    /**
     * True only when a latest dialog exists, is still showing and contains the view. A dismissed
     * dialog or one with other content therefore does not count.
     */
    private static boolean latestDialogHas(int id) {
        Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(id) != null;
    }
}
