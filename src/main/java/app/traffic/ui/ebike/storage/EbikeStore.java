/*
 * Persists the chosen e-bike's id, device id, plate number, name and status through SpStore, and
 * reads them back one key at a time. saveEbike must have run before the getters can return saved
 * values. Every getter reopens the store by name rather than caching it.
 */
package app.traffic.ui.ebike.storage;

import android.text.TextUtils;

import com.elrelia.yuzhengtong.http.entity.EbikeListEntity;

import app.traffic.util.SpStore;

public class EbikeStore {

    /**
     * This is the same store name UserStore uses, so these keys share a store with the user data
     * and must never reuse its key names.
     */
    private static final String DB_NAME_EBIKE = "spNameUser";
    private static final String EBIKE_ID = "ebikeId";
    private static final String EBIKE_LOCATION_DEVICE_ID = "ebikeLocationDeviceId";
    private static final String EBIKE_PLATE_NUM = "ebikePlateNum";
    private static final String EBIKE_NAME = "ebikeName";
    private static final String EBIKE_STATUS = "ebikeStatus";


    /**
     * 保存电瓶车基本信息
     *
     * @param ebikeEntity
     */
    public static final void saveEbike(EbikeListEntity ebikeEntity) {
        // The store is opened once and reused for all five writes, and each field is read straight
        // from the entity.
        SpStore spStore = SpStore.named(DB_NAME_EBIKE);
        spStore.put(EBIKE_ID, ebikeEntity.getId());
        spStore.put(EBIKE_LOCATION_DEVICE_ID, ebikeEntity.getDeviceId());
        spStore.put(EBIKE_PLATE_NUM, ebikeEntity.getPlateNumber());
        spStore.put(EBIKE_NAME, ebikeEntity.getVehicleName());
        spStore.put(EBIKE_STATUS, ebikeEntity.getVehicleStatus());
    }


    /**
     * get location device id
     *
     * @return
     */
    public static final String getDeviceId() {
        return SpStore.named(DB_NAME_EBIKE).getString(EBIKE_LOCATION_DEVICE_ID);
    }

    /**
     * get ebike name
     *
     * @return
     */
    public static final String getEbikeName() {
        return SpStore.named(DB_NAME_EBIKE).getString(EBIKE_NAME);
    }

    /**
     * get plate number
     *
     * @return
     */
    public static final String getPlateNumber() {
        return SpStore.named(DB_NAME_EBIKE).getString(EBIKE_PLATE_NUM);
    }


    /**
     * for show,ebike name first then plate number
     *
     * @return
     */
    public static final String getDisplayName() {
        // Example: with the name null and the plate "A123", TextUtils.isEmpty is true and "A123"
        // is returned. With the name "Blue", the plate is never read.
        String ebikeName = getEbikeName();
        return TextUtils.isEmpty(ebikeName) ? getPlateNumber() : ebikeName;
    }

    /**
     * get ebike status
     *
     * @return
     */
    public static final int getEbikeStatus() {
        // Status is written from getVehicleStatus and read back with getInt, so it must keep being
        // stored as an int for this read to match.
        return SpStore.named(DB_NAME_EBIKE).getInt(EBIKE_STATUS);
    }

    /**
     * get ebike id
     *
     * @return
     */
    public static final int getEbikeId() {
        return SpStore.named(DB_NAME_EBIKE).getInt(EBIKE_ID);
    }
}
