/*
 * Rebuilds a zzte from a parcel. Field id 1 is read as the provider id and field id 2 as the
 * access token; any other id is skipped, and fields not present stay null.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.zzte;

import parcel.ParcelReader;

public final class ProviderCredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String providerId = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        String accessToken = null;
        // Stops at the end position taken from the object header, which lets fields arrive in any
        // order.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int u = ParcelReader.getFieldId(header);
            if (u == 1) {
                providerId = ParcelReader.createString(parcel, header);
            } else if (u != 2) {
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                accessToken = ParcelReader.createString(parcel, header);
            }
        }
        // Checks that the read position ended exactly at the object's recorded end.
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzte(providerId, accessToken);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzte[i];
    }
}
