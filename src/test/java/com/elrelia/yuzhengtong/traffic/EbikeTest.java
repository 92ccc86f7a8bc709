/*
 * Drives the e-bike screens under Robolectric: each test makes a new user with newUser, logs in
 * and adds vehicles through server().addVehicle with a plate, a device id (empty for no tracker)
 * and a status number. It then reaches a screen through the traffic home's map page or opens it
 * directly. Assertions read both the screen and the server's Model objects, whose fields such as
 * protectionStatus, vehicleName or photos change when the app's requests arrive, so most checks
 * wait with await. trafficMap waits until the map page's chained requests are done, openTrack and
 * searchLastHour drive the trajectory page, and pickTime fills the date-time picker by setting its
 * text views directly.
 */
package com.elrelia.yuzhengtong.traffic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.model.Polyline;
import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.Screens;
import com.elrelia.yuzhengtong.project.ebike.activity.CallPoliceActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.CallPoliceRecordActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.EbikeDetailActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.EbikeInputInfoActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.EbikeTrajectoryActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.MessageActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.ModifyEbikeNameActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.UploadEbikeImgActivity;
import com.elrelia.yuzhengtong.project.ebike.fragment.MessageFragment;
import com.elrelia.yuzhengtong.project.traffic.TrafficHomeActivity;
import com.elrelia.yuzhengtong.project.traffic.project.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

import server.Model;

import static com.elrelia.yuzhengtong.AppTests.PASSWORD;
import static com.elrelia.yuzhengtong.AppTests.answerPermissions;
import static com.elrelia.yuzhengtong.AppTests.await;
import static com.elrelia.yuzhengtong.AppTests.loginAs;
import static com.elrelia.yuzhengtong.AppTests.newUser;
import static com.elrelia.yuzhengtong.AppTests.server;
import static com.elrelia.yuzhengtong.Screens.currentPage;
import static com.elrelia.yuzhengtong.Screens.click;
import static com.elrelia.yuzhengtong.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The e-bike screens, driven from the traffic map page the way a rider reaches them. */
@RunWith(AppTestRunner.class)
public class EbikeTest {

    /** The lock on the card arms the vehicle at the server; disarming asks first. */
    @Test
    public void lockArmsAndConfirmedLockDisarmsAtTheServer() throws Exception {
        // A fresh phone per test keeps the server's vehicles, alarms and messages of one test out
        // of the others.
        String phone = newUser();
        loginAs(phone, PASSWORD);
        // A device id of "D" plus the phone gives the vehicle a tracker; an empty id, as in the
        // next test, means none.
        Model.Vehicle bike = server().addVehicle(phone, "豫A21001", "D" + phone, 3);
        // trafficMap(1) waits until exactly one vehicle is on the pager and the page's loading has
        // ended, so later answers can't overwrite the lock state.
        HomeFragment map = trafficMap(1);

        click(currentPage(map.vpContent).findViewById(R.id.ll_lock));
        // The test waits for both the server's flag and the card text, so the request and the card
        // refresh after it are both checked.
        await(() -> bike.protectionStatus && texts(currentPage(map.vpContent)).contains("已设防"));
        assertEquals("设防成功", ShadowToast.getTextOfLatestToast());

        click(currentPage(map.vpContent).findViewById(R.id.ll_lock));
        // Disarming opens a confirm dialog instead of sending; only its OK button sends the
        // request.
        Dialog confirm = Screens.latestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定解除撤防？"));
        Screens.clickInDialog(R.id.dlgConfirmOk);
        await(() -> !bike.protectionStatus && texts(currentPage(map.vpContent)).contains("未设防"));
    }

    /** A vehicle without a tracker can't be armed, tracked or messaged: the card says so and asks nothing. */
    @Test
    public void vehicleWithoutTrackerRefusesLockTrackAndMessages() throws Exception {
        String phone = newUser();
        loginAs(phone, PASSWORD);
        Model.Vehicle bike = server().addVehicle(phone, "豫A21002", "", 3);
        HomeFragment map = trafficMap(1);
        View card = currentPage(map.vpContent);

        // These refusals are toasts shown at once, with no request, so no await is needed.
        click(card.findViewById(R.id.ll_lock));
        assertEquals("该车辆不支持设防", ShadowToast.getTextOfLatestToast());
        click(card.findViewById(R.id.ll_track));
        assertEquals("该车辆不支持轨迹查询", ShadowToast.getTextOfLatestToast());
        click(card.findViewById(R.id.ll_message));
        assertEquals("该车辆不支持消息", ShadowToast.getTextOfLatestToast());
        assertFalse(bike.protectionStatus);
        // No screen was started by any of the three taps.
        assertEquals(null, shadowOf(map.getActivity()).getNextStartedActivity());
    }

    /** A vehicle waiting for installation shows its install QR code from the card. */
    @Test
    public void installCodeButtonShowsTheQrDialog() throws Exception {
        String phone = newUser();
        loginAs(phone, PASSWORD);
        server().addVehicle(phone, "豫A22001", "", 2);
        HomeFragment map = trafficMap(1);
        assertTrue(texts(currentPage(map.vpContent)).contains("当前车辆待扫码安装"));

        // On this card btn_operate shows the install QR dialog; the await needs the dialog showing
        // and holding its QR image view.
        click(currentPage(map.vpContent).findViewById(R.id.btn_operate));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dlgQrImage) != null);
    }

    /**
     * The server refuses the QR code of a vehicle without photos; the detail page shows why. Its
     * upload row uploads for the vehicle shown, not for the one the home page holds.
     */
    @Test
    public void vehicleWithoutPhotosGetsNoQrCodeAndUploadsForItself() throws Exception {
        String phone = newUser();
        loginAs(phone, PASSWORD);
        // Two vehicles: the home page shows the first, while the detail page opens the second.
        server().addVehicle(phone, "豫A22001", "", 1);
        Model.Vehicle bike = server().addVehicle(phone, "豫A22002", "", 1);
        // trafficMap(2) is called for its wait, so the map page's requests have finished before
        // the detail page opens.
        trafficMap(2);
        EbikeDetailActivity detail = detail(bike.id);
        click(detail.sbInstallQR);
        await(() -> "请先上传车辆照片".equals(ShadowToast.getTextOfLatestToast()));
        click(detail.sbUploadEbikeImage);
        // The upload screen receives the detail's own vehicle id, not the id of the vehicle shown
        // on the map page.
        assertEquals(bike.id, Screens.started(detail, UploadEbikeImgActivity.class).getIntExtra("id", 0));
    }

    /** The track button opens the trajectory page, which draws the history the server kept. */
    @Test
    public void trackShowsTheHistoryOfTheChosenPeriod() throws Exception {
        String phone = newUser();
        loginAs(phone, PASSWORD);
        Model.Vehicle bike = server().addVehicle(phone, "豫A23001", "D" + phone, 3);
        // Two positions within the last hour, so the searched history draws a line of 2 points.
        server().addPosition(bike.deviceId, 34.7466, 113.6253);
        server().addPosition(bike.deviceId, 34.7511, 113.6340);
        EbikeTrajectoryActivity track = openTrack(trafficMap(1));
        // The play control stays hidden until a history has been loaded.
        assertFalse(track.tvPlayStatus.isShown());

        searchLastHour(track);
        await(() -> !track.aMap.getPolylines().isEmpty());
        Polyline line = track.aMap.getPolylines().get(0);
        assertEquals(2, line.getPoints().size());

        // The operation card: play the route, then switch to the points.
        Screens.tap(track.tvPlayStatus);
        // While playing the label reads the pause text; switching to the point view ends playback
        // and restores the play text.
        assertEquals("暂停播放", track.tvPlayStatus.getText().toString());
        Screens.tap(track.tvShowModel);
        assertEquals("播放轨迹", track.tvPlayStatus.getText().toString());
        assertEquals("切换为路径", track.tvShowModel.getText().toString());
    }

    /**
     * The camera frames the history from its first to its last point, in the route and the point
     * view, also when the period holds a single point.
     */
    @Test
    public void trackFramesTheWholeHistoryEvenOfOnePoint() throws Exception {
        String phone = newUser();
        loginAs(phone, PASSWORD);
        Model.Vehicle bike = server().addVehicle(phone, "豫A23002", "D" + phone, 3);
        server().addPosition(bike.deviceId, 34.7400, 113.6200);
        EbikeTrajectoryActivity track = openTrack(trafficMap(1));

        searchLastHour(track);
        await(() -> !track.aMap.getPolylines().isEmpty());
        // With one point the camera target is that point.
        assertEquals(34.7400, track.aMap.getCameraPosition().target.latitude, 1e-9);
        Screens.tap(track.tvShowModel);
        assertEquals("切换为路径", track.tvShowModel.getText().toString());
        assertEquals(1, track.aMap.getMapScreenMarkers().size());

        // A second point is added; the route is framed around its middle: (34.7400 + 34.7600) / 2
        // = 34.7500 and (113.6200 + 113.6400) / 2 = 113.6300.
        server().addPosition(bike.deviceId, 34.7600, 113.6400);
        searchLastHour(track);
        await(() -> track.aMap.getPolylines().size() == 1 && track.aMap.getPolylines().get(0).getPoints().size() == 2);
        assertEquals(34.7500, track.aMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(113.6300, track.aMap.getCameraPosition().target.longitude, 1e-9);
        Screens.tap(track.tvShowModel);
        // The point view has one marker per point and keeps the same camera target.
        assertEquals(2, track.aMap.getMapScreenMarkers().size());
        assertEquals(34.7500, track.aMap.getCameraPosition().target.latitude, 1e-9);
    }

    /**
     * Switching the view while the route plays ends that playback: it can't stop the next one
     * before its end.
     */
    @Test
    public void switchingTheViewEndsThePlayback() throws Exception {
        String phone = newUser();
        loginAs(phone, PASSWORD);
        Model.Vehicle bike = server().addVehicle(phone, "豫A23003", "D" + phone, 3);
        // 21 points from latitude 34.740 to 34.760 in steps of 0.001.
        for (int i = 0; i <= 20; i++) {
            server().addPosition(bike.deviceId, 34.7400 + i * 0.001, 113.6200);
        }
        EbikeTrajectoryActivity track = openTrack(trafficMap(1));
        searchLastHour(track);
        await(() -> !track.aMap.getPolylines().isEmpty());

        // The 21 points play in 20 steps of 100 ms.
        Screens.tap(track.tvPlayStatus);
        // 500 ms plays 5 of the 20 steps, leaving 15 steps (1500 ms) of the first playback.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Screens.tap(track.tvShowModel);
        // The view switch ends the first playback, and this tap starts a new one that needs 2000
        // ms.
        Screens.tap(track.tvPlayStatus);
        assertEquals("暂停播放", track.tvPlayStatus.getText().toString());
        // At 1600 ms the first playback would have run out its remaining 1500 ms; the label still
        // showing pause means it didn't stop the new playback.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertEquals("暂停播放", track.tvPlayStatus.getText().toString());
        // 2100 ms in total passes the new playback's 2000 ms, so it has ended and shows the play
        // text again.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("播放轨迹", track.tvPlayStatus.getText().toString());
    }

    /** Details, rename (saved at the server) and the registration record. */
    @Test
    public void detailsRenameAndRegistrationRecord() throws Exception {
        String phone = newUser();
        loginAs(phone, PASSWORD);
        Model.Vehicle bike = server().addVehicle(phone, "豫A24001", "D" + phone, 3);
        HomeFragment map = trafficMap(1);
        // The card's info row opens the detail screen of the shown vehicle.
        click(currentPage(map.vpContent).findViewById(R.id.ll_info));
        EbikeDetailActivity detail = Screens.follow(map.getActivity(), EbikeDetailActivity.class);
        // The detail fields fill asynchronously, so the test waits for the name before reading the
        // plate and device.
        await(() -> "我的电动车".contentEquals(detail.sbEbikeName.getRightText()));
        assertEquals("豫A24001", detail.sbEbikeInputInfo.getRightText().toString());
        assertEquals(bike.deviceName, detail.sbBindDevice.getRightText().toString());

        click(detail.sbEbikeName);
        ModifyEbikeNameActivity editor = Screens.follow(detail, ModifyEbikeNameActivity.class);
        assertEquals("我的电动车", editor.etContent.getText().toString());
        editor.etContent.setText("通勤车");
        click(editor.getTitleBar().getRightView());
        // returnResult hands the editor's result back to the detail screen, which then shows the
        // new name.
        Screens.returnResult(detail, editor);
        // Both the server's vehicleName and the detail row must show the new name.
        await(() -> "通勤车".equals(bike.vehicleName) && "通勤车".contentEquals(detail.sbEbikeName.getRightText()));

        click(detail.sbEbikeInputInfo);
        EbikeInputInfoActivity record = Screens.follow(detail, EbikeInputInfoActivity.class);
        await(() -> phone.contentEquals(record.sbPhone.getRightText()));
        assertEquals("郑州市", record.sbCity.getRightText().toString());
        assertEquals("身份证", record.sbCardType.getRightText().toString());
        assertEquals("两轮", record.sbEbikeWheelNum.getRightText().toString());
    }

    /** Saving an unchanged or empty name sends nothing. */
    @Test
    public void renameEditorSendsNothingForEmptyOrUnchangedName() {
        // The name extra fills the editor, so "小蓝" is the unchanged value for the second save.
        Intent edit = new Intent().putExtra("name", "小蓝");
        ModifyEbikeNameActivity editor = Screens.open(ModifyEbikeNameActivity.class, edit);
        editor.etContent.setText("");
        click(editor.getTitleBar().getRightView());
        // An empty name is refused with a toast and the editor stays open.
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        editor.etContent.setText("小蓝");
        click(editor.getTitleBar().getRightView());
        assertTrue(editor.isFinishing());
        // An unchanged name closes the editor with RESULT_CANCELED, so the caller has nothing to
        // save.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }

    /** The four photos go to the upload store and the vehicle at the server, which then waits for installation. */
    @Test
    public void uploadFourPhotosStoresThemAndMovesVehicleOn() throws Exception {
        String phone = newUser();
        loginAs(phone, PASSWORD);
        Model.Vehicle bike = server().addVehicle(phone, "豫A25001", "", 1);
        HomeFragment map = trafficMap(1);
        assertTrue(texts(currentPage(map.vpContent)).contains("当前车辆未上传照片"));
        click(currentPage(map.vpContent).findViewById(R.id.btn_operate));
        UploadEbikeImgActivity upload = Screens.follow(map.getActivity(), UploadEbikeImgActivity.class);

        click(upload.ivEbikeFrontImg);
        click(upload.btnSubmit);
        // With only the front photo chosen, submitting names the first missing photo, the back
        // one.
        assertEquals("请选择车辆背面照片", ShadowToast.getTextOfLatestToast());
        click(upload.ivEbikeBackImg);
        click(upload.ivEbikeLeftImg);
        click(upload.ivEbikeRightImg);
        click(upload.btnSubmit);
        await(upload::isFinishing);
        assertEquals(UploadEbikeImgActivity.RESULT_CODE_UPLOAD, shadowOf(upload).getResultCode());
        // After the upload the server's vehicle status is 2, the status whose card offers the
        // install code.
        assertEquals(2, bike.vehicleStatus);
        assertEquals(4, bike.photos.size());
        for (String path : bike.photos.values()) {
            // Each stored photo path lies under /upload/vehicle/ and the server holds a file under
            // it.
            assertTrue(path, path.startsWith("/upload/vehicle/"));
            assertNotNull(path, server().uploaded(path));
        }

        // fromWhere 0 opens the upload screen for viewing, which hides the submit button.
        Intent view = new Intent().putExtra("id", bike.id).putExtra("fromWhere", 0);
        UploadEbikeImgActivity viewer = Screens.open(UploadEbikeImgActivity.class, view);
        assertEquals(View.GONE, viewer.btnSubmit.getVisibility());
        assertEquals("车辆正面照片", viewer.tvEbikeFrontImgWraning.getText().toString());
    }

    /** A theft report reaches the server and the record list shows it. */
    @Test
    public void callPoliceSavesReportAndRecordListShowsIt() throws Exception {
        String phone = newUser();
        loginAs(phone, PASSWORD);
        Model.Vehicle bike = server().addVehicle(phone, "豫A26001", "D" + phone, 3);
        // detail() opens the page directly and waits for its info, without the map page.
        EbikeDetailActivity detail = detail(bike.id);
        click(detail.sbStolen);
        CallPoliceActivity police = Screens.follow(detail, CallPoliceActivity.class);
        assertEquals("豫A26001", police.sbEbike.getRightText().toString());
        // The contact phone is filled with the logged-in user's phone.
        assertEquals(phone, police.etPhone.getText().toString());

        // The title bar's right view opens the record list; Screens.started checks that the list
        // was started.
        Screens.tap(police.getTitleBar().getRightView());
        Screens.started(police, CallPoliceRecordActivity.class);

        // Validation goes in order: the stolen time first, then the address.
        click(police.btnSubmit);
        assertEquals("请选择被盗时间", ShadowToast.getTextOfLatestToast());
        click(police.sbEbikeStolenTime);
        pickTime(LocalDateTime.now().minusHours(2));
        click(police.btnSubmit);
        assertEquals("请输入被盗地址", ShadowToast.getTextOfLatestToast());
        police.etEbikeStolenAddress.setText("经三路50号");
        police.etContent.setText("车停在楼下被偷");
        click(police.btnSubmit);
        await(() -> server().alarms(phone).size() == 1);
        Model.Alarm alarm = server().alarms(phone).get(0);
        assertEquals(bike.id, alarm.vehicleId);
        assertEquals("经三路50号", alarm.stolenAddress);
        // The server stores the time exactly as the row shows it.
        assertEquals(police.sbEbikeStolenTime.getRightText().toString(), alarm.stolenTime);

        await(police::isFinishing);
        // After a successful report the form finishes and the record list follows.
        CallPoliceRecordActivity list = Screens.follow(police, CallPoliceRecordActivity.class);
        await(() -> texts(list.rvContent).contains("丢失地址：经三路50号"));
        assertTrue(texts(list.rvContent).contains("车牌号：豫A26001"));
        assertTrue(texts(list.rvContent).contains("待接警"));
    }

    /**
     * Refused location covers the theft report with the permission hint. Granting it through the
     * hint's button, or in the settings before that button is tapped, uncovers the form.
     */
    @Test
    public void locationGrantedFromTheHintUncoversTheReportForm() throws Exception {
        loginAs(newUser(), PASSWORD);
        String[] location = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        for (String p : location) {
            // Both location permissions are marked as needing a rationale before answerPermissions
            // answers the screen's request.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        CallPoliceActivity police = Screens.open(CallPoliceActivity.class, new Intent());
        answerPermissions(police, false);
        assertTrue(police.hintLayout.isContentVisible());
        // The hint's button asks for the permissions again; granting them uncovers the form.
        click(police.hintLayout.btnRefresh);
        answerPermissions(police, true);
        assertFalse(police.hintLayout.isContentVisible());

        // The second case revokes location at the app level, then grants it as the settings would
        // before the button is tapped; the button then only re-checks and uncovers.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        CallPoliceActivity again = Screens.open(CallPoliceActivity.class, new Intent());
        answerPermissions(again, false);
        assertTrue(again.hintLayout.isContentVisible());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        click(again.hintLayout.btnRefresh);
        assertFalse(again.hintLayout.isContentVisible());
    }

    /** The message page lists the vehicle's alarms, clears them at the server and switches the alarm push. */
    @Test
    public void alarmMessagesListClearAndSwitch() throws Exception {
        String phone = newUser();
        loginAs(phone, PASSWORD);
        Model.Vehicle bike = server().addVehicle(phone, "豫A27001", "D" + phone, 3);
        Model.VkmMessage shake = server().addAlarmMessage(bike.id, 1, "车辆发生震动，请注意车辆安全");
        HomeFragment map = trafficMap(1);
        click(currentPage(map.vpContent).findViewById(R.id.ll_message));
        MessageActivity messages = Screens.follow(map.getActivity(), MessageActivity.class);
        MessageFragment list = Screens.fragment(messages, MessageFragment.class);

        // The right title reflects the vehicle's alarm push state; the push starts on, so the
        // title offers to turn it off.
        await(() -> texts(list.rvContent).contains("震动告警")
                && "关闭警报".contentEquals(messages.getTitleBar().getRightTitle()));
        assertTrue(texts(list.rvContent).contains(shake.alarmBody));

        click(list.getView().findViewById(R.id.tv_clear));
        // Clearing marks the message deleted at the server and confirms with a toast.
        await(() -> shake.deletedStatus && "删除成功".equals(ShadowToast.getTextOfLatestToast()));

        click(messages.getTitleBar().getRightView());
        // The title's right view switches the push off at the server, and the title then offers to
        // turn it back on.
        await(() -> !bike.alarmPushStatus && "开启警报".contentEquals(messages.getTitleBar().getRightTitle()));
    }

    /**
     * The traffic home on its map page, once the logged-in user's vehicles are on the pager and the
     * page has finished loading: the trip, location and address of the shown vehicle are asked for
     * one after another under the wait dialog, and an answer landing later would overwrite what the
     * test does next (a trip read before arming flips the card back to unarmed; the wait dialog
     * shown again covers a date picker).
     */
    private static HomeFragment trafficMap(int vehicles) {
        TrafficHomeActivity home = Screens.open(TrafficHomeActivity.class, new Intent());
        HomeFragment map = Screens.fragment(home, HomeFragment.class);
        // A non-zero id means the first vehicle's data has arrived, and isShowDialog false means
        // the chained trip, location and address requests are done.
        await("the map page loaded", () -> map.adapter != null && map.adapter.getData().size() == vehicles
                && map.adapter.getData().get(0).getId() != 0 && currentPage(map.vpContent) != null
                && !home.isShowDialog());
        return map;
    }

    /** The trajectory page opened from the shown vehicle's card, once it shows the vehicle's position. */
    private static EbikeTrajectoryActivity openTrack(HomeFragment map) {
        click(currentPage(map.vpContent).findViewById(R.id.ll_track));
        EbikeTrajectoryActivity track = Screens.follow(map.getActivity(), EbikeTrajectoryActivity.class);
        // A marker on the map means the vehicle's position has arrived, so searches run after the
        // page's own requests.
        await(() -> !track.aMap.getMapScreenMarkers().isEmpty());
        return track;
    }

    /** Asks the trajectory page for the history of the last hour. */
    private static void searchLastHour(EbikeTrajectoryActivity track) {
        // tvReSearch opens the period form; start and end are picked one after the other, then
        // btnConfirm asks for the history.
        click(track.findViewById(R.id.tvReSearch));
        click(track.findViewById(R.id.sbStartDate));
        pickTime(LocalDateTime.now().minusHours(1));
        click(track.findViewById(R.id.sbEndDate));
        pickTime(LocalDateTime.now());
        click(track.findViewById(R.id.btnConfirm));
    }

    private static EbikeDetailActivity detail(int vehicleId) {
        Intent intent = new Intent().putExtra("id", vehicleId);
        EbikeDetailActivity detail = Screens.open(EbikeDetailActivity.class, intent);
        // A non-empty plate row and no wait dialog mean the detail's requests are done.
        await(() -> detail.sbEbikeInputInfo.getRightText().length() > 0 && !detail.isShowDialog());
        return detail;
    }

    /** Sets the open date-time picker to {@code time} and confirms it. */
    private static void pickTime(LocalDateTime time) {
        Dialog picker = Screens.latestDialog();
        // Tapping the hour field moves the picker's pager to page 1, the time page, checked next.
        Screens.tap(picker.findViewById(R.id.tvHour));
        assertEquals(1, ((ViewPager) picker.findViewById(R.id.vpContent)).getCurrentItem());
        set(picker, R.id.tvYear, time.format(DateTimeFormatter.ofPattern("yyyy")));
        set(picker, R.id.tvMonth, time.format(DateTimeFormatter.ofPattern("MM")));
        set(picker, R.id.tvDay, time.format(DateTimeFormatter.ofPattern("dd")));
        set(picker, R.id.tvHour, time.format(DateTimeFormatter.ofPattern("HH")));
        set(picker, R.id.tvMin, time.format(DateTimeFormatter.ofPattern("mm")));
        // Confirming must close the picker, so the next click reaches the screen underneath.
        click(picker.findViewById(R.id.tvConfirm));
        assertFalse(picker.isShowing());
    }

    /**
     * Sets the field's text directly instead of scrolling a wheel.
     */
    private static void set(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }
}
