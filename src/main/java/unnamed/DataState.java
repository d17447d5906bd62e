package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;

/** The device's data connection state, read from the connectivity and telephony services. */
public final class DataState {

	private final Context context;
	private final ConnectivityManager connectivity;
	private final TelephonyManager telephony;

	DataState(Context context) {
		// The services are looked up once here from the application context and reused by every
		// query.
		this.context = context.getApplicationContext();
		connectivity = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		telephony = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** True when the active network is connected. */
	public boolean isConnected() {
		// getActiveNetworkInfo is null when there is no network at all, which counts as not
		// connected.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** True when the active network is the mobile network. */
	public boolean isActive() {
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// Checks only the type, so an active mobile network that is still connecting also counts.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/** True when the mobile network can carry data, so the backend can be reached over it. */
	public boolean isAvailable() {
		NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return info != null && info.isAvailable();
	}

	/** True when the mobile data connection is roaming. */
	public boolean isRoaming() {
		NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return info != null && info.isRoaming();
	}

	/** True when the phone is registered with a network. */
	public boolean isRegistered() {
		// A null or empty operator code means the phone is not registered.
		return !TextUtils.isEmpty(telephony.getNetworkOperator());
	}

	/** True when the mobile network failed to connect. */
	public boolean hasConnectionError() {
		NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Only FAILED counts; other states such as DISCONNECTED do not.
		return info != null && info.getDetailedState() == NetworkInfo.DetailedState.FAILED;
	}

	public boolean isDataEnabled() {
		// A missing setting reads as 1, so data counts as enabled unless it is explicitly 0.
		return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 1) != 0;
	}

	public boolean isDataRoamingAllowed() {
		// A missing setting reads as 0, so roaming data counts as not allowed unless it was set.
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DATA_ROAMING, 0) != 0;
	}

	/** Asks for a route to the given host over the mobile network (runs a name lookup: call it off the main thread). */
	public void requestRouteToHost(String host) {
		try {
			// getByName throws UnknownHostException, an IOException, when the name cannot be
			// resolved; then no route is requested and the method returns normally.
			connectivity.requestRouteToHostAddress(ConnectivityManager.TYPE_MOBILE, InetAddress.getByName(host));
		} catch (IOException e) {
			new StringBuilder("no route to ").append(host).append(": ").append(e);
		}
	}
}
