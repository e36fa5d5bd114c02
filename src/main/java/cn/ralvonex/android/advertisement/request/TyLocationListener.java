/*
 * Forwards each location fix to an AdTyRequest, and ignores all status and provider callbacks.
 */
package cn.ralvonex.android.advertisement.request;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps the request's position current while location updates arrive.
 */
class TyLocationListener implements LocationListener {
	final AdTyRequest request;

	TyLocationListener(AdTyRequest request) {
		this.request = request;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Passes each new fix on unchanged; what the request keeps from it depends on
		// updateLocation.
		request.updateLocation(location);
	}

	/**
	 * The status and provider callbacks are left empty, because only the position is used.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
