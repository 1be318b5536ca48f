/* Stand-in for Google Play services' Api token (play-services-base): names an API added to a GoogleApiClient. */
package com.google.android.gms.common.api;

public final class Api {
}
