/*
 * Rebuilds a zzri from a parcel. It validates the object header to learn where the object ends,
 * then reads field headers in a loop. Field ids 1, 2 and 3 are stored as the email, password and
 * tenant id strings, and any other id is skipped. Fields that are absent stay null.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.zzri;

import parcel.ParcelReader;

public final class EmailCredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        String email = null;
        String password = null;
        String tenantId = null;
        // Loops only while the position is before the end recorded by the header, so fields are
        // read in whatever order they were written.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    email = ParcelReader.createString(parcel, header);
                    break;
                case 2:
                    password = ParcelReader.createString(parcel, header);
                    break;
                case 3:
                    tenantId = ParcelReader.createString(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the recorded end.
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzri(email, password, tenantId);
    }

    @Override
    public final Object[] newArray(int i) {
        // Supplies the typed array that the Parcelable.Creator contract asks for.
        return new zzri[i];
    }
}
