/*
 * Sends the app's registerLocationListener broadcast, feeds the LocationManager shadow a network
 * fix, and reads the "currentLocation" value the receiver stores in the key-value table. After the
 * unRegisterLocationListener broadcast, a second fix must leave that value unchanged. The main
 * looper is idled after every broadcast and fix, because both the broadcasts and the fixes are
 * delivered on it.
 */
package selnevik.vms.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selnevik.vms.provider.ContentProviderManager;

/** The location receiver: asked to listen, it keeps the network fixes as the current location. */
@RunWith(RobolectricTestRunner.class)
public class LocationProviderTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * A network-provider fix with a fixed accuracy of 20. For example, fix(52.37, 4.53) is stored
	 * as "52.37,4.53,20.0,0.0", as the assertion shows.
	 */
	private static Location fix(double lat, double lng) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(20f);
		return l;
	}

	@Test
	public void aNetworkFixIsKeptAsTheCurrentLocationUntilUnregistered() {
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		// The network provider is enabled first, so the request to listen has a provider to attach
		// to.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		ctx.sendBroadcast(new Intent("registerLocationListener"));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(lm).simulateLocation(fix(52.37, 4.53));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("52.37,4.53,20.0,0.0", ContentProviderManager.getValueFromKeyValueTable(ctx, "currentLocation"));

		ctx.sendBroadcast(new Intent("unRegisterLocationListener"));
		shadowOf(Looper.getMainLooper()).idle();
		// Unregistering also clears the static network listener that LocationClass keeps.
		assertNull(LocationClass.getLocationListenerNetwork());
		shadowOf(lm).simulateLocation(fix(50.44, 5.97));
		shadowOf(Looper.getMainLooper()).idle();
		// An unchanged value shows the second fix at 50.44, 5.97 never reached the app.
		assertEquals("52.37,4.53,20.0,0.0", ContentProviderManager.getValueFromKeyValueTable(ctx, "currentLocation"));
	}
}
