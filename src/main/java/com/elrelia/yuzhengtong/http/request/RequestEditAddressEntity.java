/*
 * Request body for saving a delivery address, used both to create one and to update one. getAdd
 * leaves id null, while getEdit boxes the given int id. That null-versus-set id is the only
 * difference between the two factories.
 */
package com.elrelia.yuzhengtong.http.request;

public class RequestEditAddressEntity {

    /**
     * Boxed Integer so it can be null; a primitive int would always carry a value, defaulting to
     * 0.
     */
    public Integer id;

    public String userName;
    public String phone;
    public String province;
    public String city;
    public String district;
    public String address;
    public boolean defaultStatus;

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

    public static final RequestEditAddressEntity getAdd(String userName, String phone, String province, String city, String district, String address, boolean defaultStatus) {
        return new RequestEditAddressEntity(null, userName, phone, province, city, district, address, defaultStatus);
    }

    public static final RequestEditAddressEntity getEdit(int id, String userName, String phone, String province, String city, String district, String address, boolean defaultStatus) {
        return new RequestEditAddressEntity(id, userName, phone, province, city, district, address, defaultStatus);
    }
}
