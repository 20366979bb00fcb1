package parcel.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.b0;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads the safe-parcel that ResultParcel.writeToParcel writes: field 1 the code, 2 the
 * connection result, 3 the extras (absent when null). Unknown fields are skipped.
 */
public final class ResultParcelCreator implements Parcelable.Creator<ResultParcel> {

    @Override
    public final ResultParcel createFromParcel(Parcel parcel) {
        // The header gives the end position of the object; fields are read until it is reached.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int code = 0;
        ConnectionResult result = null;
        b0 extras = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    code = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    result = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                case 3:
                    extras = SafeParcelReader.createParcelable(parcel, header, b0.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ResultParcel(code, result, extras);
    }

    @Override
    public final ResultParcel[] newArray(int size) {
        return new ResultParcel[size];
    }
}
