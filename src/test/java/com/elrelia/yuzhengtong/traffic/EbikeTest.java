package com.elrelia.yuzhengtong.traffic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.amap.api.maps.model.Polyline;
import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.ebike.activity.CallPoliceActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.CallPoliceRecordActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.EbikeDetailActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.EbikeInputInfoActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.EbikeTrajectoryActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.MessageActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.ModifyEbikeNameActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.UploadEbikeImgActivity;
import com.elrelia.yuzhengtong.project.ebike.fragment.MessageFragment;
import com.elrelia.yuzhengtong.project.traffic.project.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import server.Model;

import static com.elrelia.yuzhengtong.AppTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The e-bike jobs 21-27, driven from the traffic map page the way a rider reaches them. */
@RunWith(AppTestRunner.class)
public class EbikeTest {

    /** Job 21: the lock on the card arms the vehicle at the server; disarming asks first. */
    @Test
    public void lockArmsAndConfirmedLockDisarmsAtTheServer() throws Exception {
        Riders rider = Riders.loggedIn();
        Model.Vehicle bike = rider.vehicle("豫A21001", "D" + rider.phone, 3);
        HomeFragment map = Screens.trafficMap(1);

        Screens.click(Screens.card(map.vpContent).findViewById(R.id.ll_lock));
        await(() -> bike.protectionStatus && Screens.texts(Screens.card(map.vpContent)).contains("已设防"));
        assertEquals("设防成功", ShadowToast.getTextOfLatestToast());

        Screens.click(Screens.card(map.vpContent).findViewById(R.id.ll_lock));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("确定解除撤防？"));
        Screens.click(confirm.findViewById(R.id.dlgConfirmOk));
        await(() -> !bike.protectionStatus && Screens.texts(Screens.card(map.vpContent)).contains("未设防"));
    }

    /** A vehicle without a tracker can't be armed, tracked or messaged: the card says so and asks nothing. */
    @Test
    public void vehicleWithoutTrackerRefusesLockTrackAndMessages() throws Exception {
        Riders rider = Riders.loggedIn();
        Model.Vehicle bike = rider.vehicle("豫A21002", "", 3);
        HomeFragment map = Screens.trafficMap(1);
        View card = Screens.card(map.vpContent);

        Screens.click(card.findViewById(R.id.ll_lock));
        assertEquals("该车辆不支持设防", ShadowToast.getTextOfLatestToast());
        Screens.click(card.findViewById(R.id.ll_track));
        assertEquals("该车辆不支持轨迹查询", ShadowToast.getTextOfLatestToast());
        Screens.click(card.findViewById(R.id.ll_message));
        assertEquals("该车辆不支持消息", ShadowToast.getTextOfLatestToast());
        assertFalse(bike.protectionStatus);
        assertEquals(null, shadowOf(map.getActivity()).getNextStartedActivity());
    }

    /** Job 22: a vehicle waiting for installation shows its install QR code from the card. */
    @Test
    public void installCodeButtonShowsTheQrDialog() throws Exception {
        Riders rider = Riders.loggedIn();
        rider.vehicle("豫A22001", "", 2);
        HomeFragment map = Screens.trafficMap(1);
        assertTrue(Screens.texts(Screens.card(map.vpContent)).contains("当前车辆待扫码安装"));

        Screens.click(Screens.card(map.vpContent).findViewById(R.id.btn_operate));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dlgQrImage) != null);
    }

    /** The server refuses the QR code of a vehicle without photos; the detail page shows why. */
    @Test
    public void qrCodeOfVehicleWithoutPhotosShowsTheServerMessage() throws Exception {
        Riders rider = Riders.loggedIn();
        Model.Vehicle bike = rider.vehicle("豫A22002", "", 1);
        EbikeDetailActivity detail = detail(bike.id);
        Screens.click(detail.sbInstallQR);
        await(() -> "请先上传车辆照片".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Job 23: the track button opens the trajectory page, which draws the history the server kept. */
    @Test
    public void trackShowsTheHistoryOfTheChosenPeriod() throws Exception {
        Riders rider = Riders.loggedIn();
        Model.Vehicle bike = rider.vehicle("豫A23001", "D" + rider.phone, 3);
        Riders.server().addPosition(bike.deviceId, 34.7466, 113.6253);
        Riders.server().addPosition(bike.deviceId, 34.7511, 113.6340);
        HomeFragment map = Screens.trafficMap(1);

        Screens.click(Screens.card(map.vpContent).findViewById(R.id.ll_track));
        Intent next = shadowOf(map.getActivity()).getNextStartedActivity();
        assertEquals(EbikeTrajectoryActivity.class.getName(), next.getComponent().getClassName());
        EbikeTrajectoryActivity track = Robolectric.buildActivity(EbikeTrajectoryActivity.class, next).setup().get();
        await(() -> !track.aMap.getMapScreenMarkers().isEmpty());

        Screens.click(track.findViewById(R.id.tvReSearch));
        Screens.click(track.findViewById(R.id.sbStartDate));
        pickTime(LocalDateTime.now().minusHours(1));
        Screens.click(track.findViewById(R.id.sbEndDate));
        pickTime(LocalDateTime.now());
        Screens.click(track.findViewById(R.id.btnConfirm));
        await(() -> !track.aMap.getPolylines().isEmpty());
        Polyline line = track.aMap.getPolylines().get(0);
        assertEquals(2, line.getPoints().size());
    }

    /** Job 24: details, rename (saved at the server) and the registration record. */
    @Test
    public void detailsRenameAndRegistrationRecord() throws Exception {
        Riders rider = Riders.loggedIn();
        Model.Vehicle bike = rider.vehicle("豫A24001", "D" + rider.phone, 3);
        HomeFragment map = Screens.trafficMap(1);
        Screens.click(Screens.card(map.vpContent).findViewById(R.id.ll_info));
        Intent next = shadowOf(map.getActivity()).getNextStartedActivity();
        EbikeDetailActivity detail = Robolectric.buildActivity(EbikeDetailActivity.class, next).setup().get();
        await(() -> "我的电动车".contentEquals(detail.sbEbikeName.getRightText()));
        assertEquals("豫A24001", detail.sbEbikeInputInfo.getRightText().toString());
        assertEquals(bike.deviceName, detail.sbBindDevice.getRightText().toString());

        Screens.click(detail.sbEbikeName);
        Intent edit = shadowOf(detail).getNextStartedActivity();
        ModifyEbikeNameActivity editor = Robolectric.buildActivity(ModifyEbikeNameActivity.class, edit).setup().get();
        assertEquals("我的电动车", editor.etContent.getText().toString());
        editor.etContent.setText("通勤车");
        Screens.click(editor.getTitleBar().getRightView());
        assertTrue(editor.isFinishing());
        shadowOf(detail).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        await(() -> "通勤车".equals(bike.vehicleName) && "通勤车".contentEquals(detail.sbEbikeName.getRightText()));

        Screens.click(detail.sbEbikeInputInfo);
        Intent recordIntent = shadowOf(detail).getNextStartedActivity();
        EbikeInputInfoActivity record = Robolectric.buildActivity(EbikeInputInfoActivity.class, recordIntent).setup().get();
        await(() -> rider.phone.contentEquals(record.sbPhone.getRightText()));
        assertEquals("郑州市", record.sbCity.getRightText().toString());
        assertEquals("身份证", record.sbCardType.getRightText().toString());
        assertEquals("两轮", record.sbEbikeWheelNum.getRightText().toString());
    }

    /** Saving an unchanged or empty name sends nothing. */
    @Test
    public void renameEditorSendsNothingForEmptyOrUnchangedName() {
        Intent edit = new Intent().putExtra("name", "小蓝");
        ModifyEbikeNameActivity editor = Robolectric.buildActivity(ModifyEbikeNameActivity.class, edit).setup().get();
        editor.etContent.setText("");
        Screens.click(editor.getTitleBar().getRightView());
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        editor.etContent.setText("小蓝");
        Screens.click(editor.getTitleBar().getRightView());
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }

    /** Job 25: the four photos go to the upload store and the vehicle at the server, which then waits for installation. */
    @Test
    public void uploadFourPhotosStoresThemAndMovesVehicleOn() throws Exception {
        Riders rider = Riders.loggedIn();
        Model.Vehicle bike = rider.vehicle("豫A25001", "", 1);
        HomeFragment map = Screens.trafficMap(1);
        assertTrue(Screens.texts(Screens.card(map.vpContent)).contains("当前车辆未上传照片"));
        Screens.click(Screens.card(map.vpContent).findViewById(R.id.btn_operate));
        Intent next = shadowOf(map.getActivity()).getNextStartedActivity();
        UploadEbikeImgActivity upload = Robolectric.buildActivity(UploadEbikeImgActivity.class, next).setup().get();

        Screens.click(upload.ivEbikeFrontImg);
        Screens.click(upload.btnSubmit);
        assertEquals("请选择车辆背面照片", ShadowToast.getTextOfLatestToast());
        Screens.click(upload.ivEbikeBackImg);
        Screens.click(upload.ivEbikeLeftImg);
        Screens.click(upload.ivEbikeRightImg);
        Screens.click(upload.btnSubmit);
        await(upload::isFinishing);
        assertEquals(UploadEbikeImgActivity.RESULT_CODE_UPLOAD, shadowOf(upload).getResultCode());
        assertEquals(2, bike.vehicleStatus);
        assertEquals(4, bike.photos.size());
        for (String path : bike.photos.values()) {
            assertTrue(path, path.startsWith("/upload/vehicle/"));
            assertNotNull(path, Riders.server().uploaded(path));
        }

        Intent view = new Intent().putExtra("id", bike.id).putExtra("fromWhere", 0);
        UploadEbikeImgActivity viewer = Robolectric.buildActivity(UploadEbikeImgActivity.class, view).setup().get();
        assertEquals(View.GONE, viewer.btnSubmit.getVisibility());
        assertEquals("车辆正面照片", viewer.tvEbikeFrontImgWraning.getText().toString());
    }

    /** Job 26: a theft report reaches the server and the record list shows it. */
    @Test
    public void callPoliceSavesReportAndRecordListShowsIt() throws Exception {
        Riders rider = Riders.loggedIn();
        Model.Vehicle bike = rider.vehicle("豫A26001", "D" + rider.phone, 3);
        EbikeDetailActivity detail = detail(bike.id);
        Screens.click(detail.sbStolen);
        Intent next = shadowOf(detail).getNextStartedActivity();
        CallPoliceActivity police = Robolectric.buildActivity(CallPoliceActivity.class, next).setup().get();
        assertEquals("豫A26001", police.sbEbike.getRightText().toString());
        assertEquals(rider.phone, police.etPhone.getText().toString());

        Screens.click(police.btnSubmit);
        assertEquals("请选择被盗时间", ShadowToast.getTextOfLatestToast());
        Screens.click(police.sbEbikeStolenTime);
        pickTime(LocalDateTime.now().minusHours(2));
        Screens.click(police.btnSubmit);
        assertEquals("请输入被盗地址", ShadowToast.getTextOfLatestToast());
        police.etEbikeStolenAddress.setText("经三路50号");
        police.etContent.setText("车停在楼下被偷");
        Screens.click(police.btnSubmit);
        await(() -> Riders.server().alarms(rider.phone).size() == 1);
        Model.Alarm alarm = Riders.server().alarms(rider.phone).get(0);
        assertEquals(bike.id, alarm.vehicleId);
        assertEquals("经三路50号", alarm.stolenAddress);
        assertEquals(police.sbEbikeStolenTime.getRightText().toString(), alarm.stolenTime);

        await(police::isFinishing);
        Intent records = shadowOf(police).getNextStartedActivity();
        assertEquals(CallPoliceRecordActivity.class.getName(), records.getComponent().getClassName());
        CallPoliceRecordActivity list = Robolectric.buildActivity(CallPoliceRecordActivity.class, records).setup().get();
        await(() -> Screens.texts(list.rvContent).contains("丢失地址：经三路50号"));
        assertTrue(Screens.texts(list.rvContent).contains("车牌号：豫A26001"));
        assertTrue(Screens.texts(list.rvContent).contains("待接警"));
    }

    /** Job 27: the message page lists the vehicle's alarms, clears them at the server and switches the alarm push. */
    @Test
    public void alarmMessagesListClearAndSwitch() throws Exception {
        Riders rider = Riders.loggedIn();
        Model.Vehicle bike = rider.vehicle("豫A27001", "D" + rider.phone, 3);
        Model.VkmMessage shake = Riders.server().addAlarmMessage(bike.id, 1, "车辆发生震动，请注意车辆安全");
        HomeFragment map = Screens.trafficMap(1);
        Screens.click(Screens.card(map.vpContent).findViewById(R.id.ll_message));
        Intent next = shadowOf(map.getActivity()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
        MessageFragment list = Screens.fragment(messages, MessageFragment.class);

        await(() -> Screens.texts(list.rvContent).contains("震动告警")
                && "关闭警报".contentEquals(messages.getTitleBar().getRightTitle()));
        assertTrue(Screens.texts(list.rvContent).contains(shake.alarmBody));

        Screens.click(list.getView().findViewById(R.id.tv_clear));
        await(() -> shake.deletedStatus && "删除成功".equals(ShadowToast.getTextOfLatestToast()));

        Screens.click(messages.getTitleBar().getRightView());
        await(() -> !bike.alarmPushStatus && "开启警报".contentEquals(messages.getTitleBar().getRightTitle()));
    }

    private static EbikeDetailActivity detail(int vehicleId) {
        Intent intent = new Intent().putExtra("id", vehicleId);
        EbikeDetailActivity detail = Robolectric.buildActivity(EbikeDetailActivity.class, intent).setup().get();
        await(() -> detail.sbEbikeInputInfo.getRightText().length() > 0 && !detail.isShowDialog());
        return detail;
    }

    /** Sets the open date-time picker to {@code time} and confirms it. */
    static void pickTime(LocalDateTime time) {
        Dialog picker = ShadowDialog.getLatestDialog();
        set(picker, R.id.tvYear, time.format(DateTimeFormatter.ofPattern("yyyy")));
        set(picker, R.id.tvMonth, time.format(DateTimeFormatter.ofPattern("MM")));
        set(picker, R.id.tvDay, time.format(DateTimeFormatter.ofPattern("dd")));
        set(picker, R.id.tvHour, time.format(DateTimeFormatter.ofPattern("HH")));
        set(picker, R.id.tvMin, time.format(DateTimeFormatter.ofPattern("mm")));
        Screens.click(picker.findViewById(R.id.tvConfirm));
        assertFalse(picker.isShowing());
    }

    private static void set(Dialog dialog, int id, String text) {
        ((android.widget.TextView) dialog.findViewById(id)).setText(text);
    }
}
