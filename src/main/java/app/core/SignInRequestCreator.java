/*
 * Rebuilds a zzzy from a parcel. Field ids 2 to 6 map in turn to the id token, refresh token,
 * expiration, scopes and expires values. Any other id is skipped, including 1, and absent fields
 * stay null.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.zzzy;

import parcel.ParcelReader;

public final class SignInRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        String idToken = null;
        String refreshToken = null;
        Long expiration = null;
        String scopes = null;
        Long expires = null;
        // Reads until the end position recorded by the object header.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int u = ParcelReader.getFieldId(header);
            // The nested checks work as a switch: id 2 is the id token, 3 the refresh token, 4 the
            // expiration, 5 the scopes and 6 the expires value.
            if (u != 2) {
                if (u != 3) {
                    if (u != 4) {
                        if (u != 5) {
                            if (u != 6) {
                                ParcelReader.skipUnknownField(parcel, header);
                            } else {
                                // Read as a boxed Long, so this field can stay null when it is
                                // absent.
                                expires = ParcelReader.readLongObject(parcel, header);
                            }
                        } else {
                            scopes = ParcelReader.createString(parcel, header);
                        }
                    } else {
                        expiration = ParcelReader.readLongObject(parcel, header);
                    }
                } else {
                    refreshToken = ParcelReader.createString(parcel, header);
                }
            } else {
                idToken = ParcelReader.createString(parcel, header);
            }
        }
        // Checks that parsing consumed exactly up to the recorded end.
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzzy(idToken, refreshToken, expiration, scopes, expires);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzzy[i];
    }
}
