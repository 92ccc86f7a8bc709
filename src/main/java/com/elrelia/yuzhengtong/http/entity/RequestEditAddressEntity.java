/*
 * Carries a delivery address (recipient, phone, province, city, district, street detail and a
 * default flag) for a save request. The two factories differ only in the id: getAdd always passes
 * null and getEdit boxes the given int, so an edit body carries an id and an add body does not.
 */
package com.elrelia.yuzhengtong.http.entity;

public class RequestEditAddressEntity {

    public Integer id;//提交的时候 为空
    public String userName;//收货人
    public String phone;//电话
    public String province;//省
    public String city;//市
    public String district;//区
    public String address;//详细地址

    public boolean defaultStatus;//是否默认

    public RequestEditAddressEntity(Integer id, String userName, String phone, String province, String city, String district, String address, boolean defaultStatus) {
        this.id = id;
        this.userName = userName;
        this.phone = phone;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.defaultStatus = defaultStatus;
    }

    /**
     * Builds a new-address body by passing null as the id.
     */
    public static final RequestEditAddressEntity getAdd(String userName, String phone, String province, String city, String district, String address, boolean defaultStatus) {
        return new RequestEditAddressEntity(null, userName, phone, province, city, district, address, defaultStatus);
    }

    /**
     * The int id is autoboxed into the Integer field, so on this path it is never null.
     */
    public static final RequestEditAddressEntity getEdit(int id, String userName, String phone, String province, String city, String district, String address, boolean defaultStatus) {
        return new RequestEditAddressEntity(id, userName, phone, province, city, district, address, defaultStatus);
    }

}
