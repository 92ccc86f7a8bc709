package com.elrelia.yuzhengtong.http.response;

import android.os.Parcel;

import com.elrelia.yuzhengtong.http.entity.AddressDetailEntity;

import java.util.List;

/**
 * Envelope of /api/user/address/list: data is the plain array of addresses.
 */
public class ResponseAddressListEntity {

    /** 200 = success. */
    public int code;
    public String message;
    public List<AddressDetailBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<AddressDetailBean> getData() {
        return data;
    }

    public void setData(List<AddressDetailBean> data) {
        this.data = data;
    }

    /**
     * A delivery address: the same object as {@link AddressDetailEntity} (so it can be handed to the
     * address screens), parcelled as this type.
     */
    public static class AddressDetailBean extends AddressDetailEntity {

        public AddressDetailBean() {
        }

        protected AddressDetailBean(Parcel in) {
            super(in);
        }

        public static final Creator<AddressDetailBean> CREATOR = new Creator<AddressDetailBean>() {
            @Override
            public AddressDetailBean createFromParcel(Parcel in) {
                return new AddressDetailBean(in);
            }

            @Override
            public AddressDetailBean[] newArray(int size) {
                return new AddressDetailBean[size];
            }
        };
    }
}
