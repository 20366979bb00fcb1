package parcel.result;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.b0;

/**
 * Safe-parcel form of a connection result plus optional extras; field ids 1, 2 and 3 are the wire
 * layout, so ids and their types must stay fixed for readers.
 */
public final class ResultParcel extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Parcelable.Creator<ResultParcel> CREATOR = new ResultParcelCreator();
    private final int code;
    private final com.google.android.gms.common.ConnectionResult result;
    @Nullable
    private final b0 extras;

    ResultParcel(int version, com.google.android.gms.common.ConnectionResult result, @Nullable b0 extras) {
        // The first constructor argument is stored as the code written under field id 1; the
        // private constructor always passes 1.
        this.code = version;
        this.result = result;
        this.extras = extras;
    }

    /**
     * Returns the connection result.
     * @see com.google.android.gms.common.ConnectionResult
     */
    public final com.google.android.gms.common.ConnectionResult getResult() {
        return result;
    }

    /**
     * Returns additional information about the result.
     */
    @Nullable
    public final b0 getExtras() {
        return extras;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header start must be kept and handed to finishObjectHeader so the total object
        // length is patched in after all fields are written.
        int m = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(parcel);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(parcel, 1, code);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(parcel, 2, result, flags, false);
        // Extras may be null; with the last argument false, a null value writes no field rather
        // than failing.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(parcel, 3, extras, flags, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(parcel, m);
    }

    /**
     * Constructs an instance holding a result with code 8; the argument is not used.
     */
    public ResultParcel(int i) {
        // Delegates with null extras, and the private constructor drops its extras argument
        // anyway, so instances built here never carry extras.
        this(new com.google.android.gms.common.ConnectionResult(8, null), null);
    }

    /**
     * Constructs an instance with a {@link com.google.android.gms.common.ConnectionResult} associated;
     * the extras argument is not stored.
     */
    private ResultParcel(com.google.android.gms.common.ConnectionResult status, @Nullable b0 extras) {
        this(1, status, null);
    }
}
