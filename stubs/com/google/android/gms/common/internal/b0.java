// Stand-in for the Play services class that a ResultParcel carries as its extras (not in
// play-services-basement 18.3.0): a Parcelable with no content.
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class b0 implements Parcelable {
    public static final Parcelable.Creator<b0> CREATOR = new Parcelable.Creator<b0>() {
        @Override
        public b0 createFromParcel(Parcel source) {
            return new b0();
        }

        @Override
        public b0[] newArray(int size) {
            return new b0[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
