/*
 * Round-trips a ResultParcel through an Android Parcel. The test checks the fields read back, that
 * reading consumes every written byte, and that writing the copy again gives the same bytes as
 * writing a fresh object.
 */
package parcel.result;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.AppState;

@RunWith(RobolectricTestRunner.class)
public class ResultParcelTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void readsBackWhatItWrites() {
        ResultParcel read = roundTrip(new ResultParcel(5));
        // A ResultParcel built from 5 reads back with error code 8 and no extras.
        assertEquals(8, read.getResult().getErrorCode());
        assertNull(read.getExtras());
        // Written again, the copy gives the same bytes, code included.
        assertArrayEquals(bytes(new ResultParcel(5)), bytes(read));
    }

    private static ResultParcel roundTrip(ResultParcel value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ResultParcel read = ResultParcel.CREATOR.createFromParcel(parcel);
        // The reader stopped exactly at the end of the written data, so write and read use the
        // same layout.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return read;
    }

    /**
     * Marshalls the written parcel to raw bytes so that two objects can be compared byte for byte.
     */
    private static byte[] bytes(ResultParcel value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }
}
