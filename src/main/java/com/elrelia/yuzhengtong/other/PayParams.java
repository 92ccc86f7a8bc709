/*
 * Wraps a single long so it can travel in a Parcel. writeToParcel writes exactly one long and the
 * Parcel constructor reads exactly one, so the two must stay in step; CREATOR is the static field
 * Android looks up to rebuild instances and arrays.
 */
package com.elrelia.yuzhengtong.other;

import android.os.Parcel;
import android.os.Parcelable;

public class PayParams implements Parcelable {
    public long value;

    public PayParams(long value){
        this.value=value;
    }

    public long getValue() {
        return value;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(value);
    }


    public void setValue(long value){
        this.value=value;
    }

    public PayParams(Parcel in) {
        value = in.readLong();
    }

    public static final Creator<PayParams> CREATOR = new Creator<PayParams>() {
        @Override
        public PayParams createFromParcel(Parcel in) {
            return new PayParams(in);
        }

        @Override
        public PayParams[] newArray(int size) {
            return new PayParams[size];
        }
    };
}
