/*
 * Carries one delivery address between screens as a Parcelable. writeToParcel writes the fields in
 * a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The public no-argument constructor serves JSON mapping and building an address by hand.
 */
package com.elrelia.yuzhengtong.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address. Parcelable because the address list hands the chosen one back in an
 * Intent extra. The display text joins province, city, district and address.
 */
public class AddressDetailEntity implements Parcelable {

    public int id;
    public String userName;
    public String phone;
    public String province;
    public String city;
    public String district;
    public String address;
    /**
     * Sent through a Parcel as one byte, 1 for true and 0 for false.
     */
    public boolean defaultStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isDefaultStatus() {
        return defaultStatus;
    }

    public void setDefaultStatus(boolean defaultStatus) {
        this.defaultStatus = defaultStatus;
    }

    public AddressDetailEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: an int id, six strings, then one byte;
     * changing one side without the other shifts every later field.
     */
    protected AddressDetailEntity(Parcel in) {
        id = in.readInt();
        userName = in.readString();
        phone = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        address = in.readString();
        // Any nonzero byte reads back as true.
        defaultStatus = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(userName);
        dest.writeString(phone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(address);
        // The flag goes out as a byte, matched by readByte in the Parcel constructor.
        dest.writeByte((byte) (defaultStatus ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances from a Parcel, so it has
     * to stay public, static and final.
     */
    public static final Creator<AddressDetailEntity> CREATOR = new Creator<AddressDetailEntity>() {
        @Override
        public AddressDetailEntity createFromParcel(Parcel in) {
            return new AddressDetailEntity(in);
        }

        @Override
        public AddressDetailEntity[] newArray(int size) {
            // Used when an array of addresses is read back from a Parcel.
            return new AddressDetailEntity[size];
        }
    };
}
