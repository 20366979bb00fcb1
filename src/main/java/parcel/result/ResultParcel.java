package parcel.result;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.b0;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Safe-parcel form of a connection result plus optional extras; field ids 1, 2 and 3 are the wire
 * layout, so ids and their types must stay fixed for readers.
 */
public final class ResultParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResultParcel> CREATOR = new ResultParcelCreator();
    private final int code;
    private final ConnectionResult result;
    @Nullable
    private final b0 extras;

    ResultParcel(int version, ConnectionResult result, @Nullable b0 extras) {
        // The first constructor argument is stored as the code written under field id 1; the
        // private constructor always passes 1.
        this.code = version;
        this.result = result;
        this.extras = extras;
    }

    /**
     * Returns the connection result.
     * @see ConnectionResult
     */
    public final ConnectionResult getResult() {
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
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, code);
        SafeParcelWriter.writeParcelable(parcel, 2, result, flags, false);
        // Extras may be null; with the last argument false, a null value writes no field rather
        // than failing.
        SafeParcelWriter.writeParcelable(parcel, 3, extras, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    /**
     * Constructs an instance holding an INTERNAL_ERROR result; the argument is not used.
     */
    public ResultParcel(int i) {
        // Delegates with null extras, and the private constructor drops its extras argument
        // anyway, so instances built here never carry extras.
        this(new ConnectionResult(ConnectionResult.INTERNAL_ERROR, null), null);
    }

    /**
     * Constructs an instance with a {@link ConnectionResult} associated;
     * the extras argument is not stored.
     */
    private ResultParcel(ConnectionResult status, @Nullable b0 extras) {
        this(1, status, null);
    }
}
