/*
 * Gathers device attributes (build fields, locale, telephony data gated by READ_PHONE_STATE and
 * privacy flags, screen and window sizes) into JSON, and can hash that JSON with MD5. The screen
 * size is computed once per process, cached statically and always stored portrait-shaped. Window
 * sizes are measured per orientation from an activity's visible display frame in a runnable posted
 * to the main thread, then kept in static fields and in shared preferences. getWindowDimensions
 * looks in the static field first, then shared preferences, then the reoriented screen size. Each
 * instance fixes its orientation at construction, so the orientation-dependent results reflect the
 * moment it was created.
 */
package de.d360.android.sdk.v2.infoUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;
import de.d360.android.sdk.v2.utils.D360String;

import java.lang.reflect.Method;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class responsible for gather information about current device.
 */
@SuppressLint("NewApi")
public class DeviceInfo {
	/**
	 * Permission string checked before every carrier or device-id query; without it those getters
	 * return the string "null".
	 */
	public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
	public static final String CURRENT_ORIENTATION_PORTRAIT = "portrait";
	public static final String CURRENT_ORIENTATION_LANDSCAPE = "landscape";
	public static final String CURRENT_ORIENTATION_UNKNOWN = "unknown";

	/**
	 * Used both when the configuration orientation is undefined and as the fixed orientation in
	 * which the screen size is cached.
	 */
	protected static final int DEFAULT_ORIENTATION_FOR_RESOLUTION = Configuration.ORIENTATION_PORTRAIT;

	/**
	 * Static, so all instances share one measurement for the lifetime of the process.
	 */
	private static Point screenSize = null;
	/**
	 * Shared across instances; filled only by the runnable in updateWindowDimension and read by
	 * getWindowDimensions.
	 */
	static Point windowSizePortrait = null;
	static Point windowSizeLandscape = null;
	/**
	 * Stays 0 when no application context exists. Then getDeviceCurrentOrientation reports
	 * "unknown" and getWindowDimensions takes its landscape branch.
	 */
	protected int currentOrientation = 0;

	public DeviceInfo() {
		if (D360SdkInternalCore.getApplicationContext() != null) {
			currentOrientation = D360SdkInternalCore.getApplicationContext().getResources().getConfiguration().orientation;
			if (Configuration.ORIENTATION_UNDEFINED == currentOrientation) {
				currentOrientation = DEFAULT_ORIENTATION_FOR_RESOLUTION;
			}
		}
	}

	/**
	 * Generate MD5 hash of device info in JSON format
	 *
	 * @return device info hash
	 */
	public static String getDeviceInfoHash() {
		// A fresh instance is built on each call, so the hash covers the current orientation and
		// the current privacy-flag choices of keys.
		JSONObject deviceInfo = new DeviceInfo().getJsonDeviceInfo();
		return D360String.md5(deviceInfo.toString());
	}


	/**
	 * Hardware name
	 *
	 * @return device hardware name
	 */
	public String getHardwareName() {
		return android.os.Build.PRODUCT;
	}

	/**
	 * Model
	 *
	 * @return device model
	 */
	public String getModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * Vendor
	 *
	 * @return device vendor
	 */
	public String getVendor() {
		return android.os.Build.MANUFACTURER;
	}

	/**
	 * Device OS version
	 *
	 * @return device os
	 */
	public String getOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Return copy of Point dimension point normalized to correct orientation
	 */
	private Point normalizeDimensionOrientation(final Point dimension, int orientation) {
		// Returns a new Point and leaves the input untouched. Orientations other than landscape or
		// portrait are treated as portrait. Example: 1080x1920 in landscape gives 1920x1080, and
		// in portrait gives 1080x1920.
		if (dimension != null) {
			if (Configuration.ORIENTATION_LANDSCAPE != orientation
					&& Configuration.ORIENTATION_PORTRAIT != orientation) {
				orientation = Configuration.ORIENTATION_PORTRAIT;
			}
			if (Configuration.ORIENTATION_PORTRAIT == orientation) {
				return new Point(Math.min(dimension.x, dimension.y),
						Math.max(dimension.x, dimension.y));
			}

			return new Point(Math.max(dimension.x, dimension.y),
					Math.min(dimension.x, dimension.y));
		}
		return null;
	}

	/**
	 * Get device screen size (if possible, use real screen dimension)
	 *
	 * @return device screen size
	 */
	public Point getScreenDimensions() {
		// The first call requires a non-null application context, because it goes straight to the
		// window service.
		if (screenSize == null) {
			final Display display = ((WindowManager) D360SdkInternalCore.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();

			final Point size = new Point();

			// API 17+ gives the real size of the whole display. API 13–16 uses the raw size
			// getters by reflection and falls back to getSize on any failure. Older versions use
			// getWidth and getHeight.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				display.getRealSize(size);
			} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
				try {
					Method mGetRawH = Display.class.getMethod("getRawHeight");
					Method mGetRawW = Display.class.getMethod("getRawWidth");
					size.x = (Integer) mGetRawW.invoke(display);
					size.y = (Integer) mGetRawH.invoke(display);
				} catch (Exception ex) {
					display.getSize(size);
				}
			} else {
				size.x = display.getWidth();
				size.y = display.getHeight();
			}

			// Stored portrait-shaped, so x is always the shorter side whatever the current
			// orientation.
			screenSize = normalizeDimensionOrientation(size, DEFAULT_ORIENTATION_FOR_RESOLUTION);
			D360Log.i("DeviceInfo::getScreenDimensions() " + screenSize.x + "x" + screenSize.y);
		}
		return screenSize;
	}

	public void updateWindowDimension(final Activity activity) {
		// Measures only when the size for the current orientation is still missing. With
		// orientation 0 neither condition holds, so nothing is measured.
		Boolean sizeNeedToUpdate = (Configuration.ORIENTATION_PORTRAIT == currentOrientation && windowSizePortrait == null)
								|| (Configuration.ORIENTATION_LANDSCAPE == currentOrientation && windowSizeLandscape == null);

		if (sizeNeedToUpdate) {
			D360Log.i("DeviceInfo::updateWindowDimension() size need to update");
			if (activity == null || activity.getWindow() == null) {
				return;
			}

			// The measurement runs later on the main looper, so this method returns before any
			// size is stored. The activity must still have its window when the runnable executes.
			final Handler mainHandler = new Handler(Looper.getMainLooper());
			Runnable updateDimension = new Runnable() {

				@Override
				public void run() {
					D360Log.i("DeviceInfo::updateWindowDimension() size update pending");

					final Point size = new Point();
					Rect visibleFrame = new Rect();
					activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

					size.x = visibleFrame.width();
					size.y = visibleFrame.height();

					// A frame with top 0 is treated as not yet laid out, so nothing is stored and
					// a later call measures again.
					if (visibleFrame.top != 0) {
						D360Log.i("DeviceInfo::getWindowDimensions() storing to SharedPreferences");
						if (Configuration.ORIENTATION_PORTRAIT == currentOrientation) {
							D360SharedPreferences.getInstance().setWindowSizePortrait(size);
							windowSizePortrait = size;
						} else {
							D360SharedPreferences.getInstance().setWindowSizeLandscape(size);
							windowSizeLandscape = size;
						}
						D360Log.i("DeviceInfo::updateWindowDimension() " + size.x + "x" + size.y);
					} else {
						D360Log.i("DeviceInfo::updateWindowDimension() got invalid size " + size.x + "x" + size.y);
					}
				};
			};

			mainHandler.post(updateDimension);
		} else {
			D360Log.i("DeviceInfo::updateWindowDimension() size already updated");
		}
	}

	/**
	 * Get window size for the current orientation. Falls back to the stored size, then to the screen size.
	 *
	 * @return device view size
	 */

	public Point getWindowDimensions() {
		// Portrait uses the portrait cache. Any other value, including 0, uses the landscape
		// cache.
		if (Configuration.ORIENTATION_PORTRAIT == currentOrientation) {
			if (windowSizePortrait != null) {
				return windowSizePortrait;
			}
			if (D360SharedPreferences.getInstance().hasWindowSizePortrait()) {
				D360Log.i("DeviceInfo::getWindowDimensions() forced restore from SharedPreferences");
				return D360SharedPreferences.getInstance().getWindowSizePortrait();
			}
			D360Log.i("DeviceInfo::getWindowDimensions() No activity, fallback to getScreenDimensions");
			// This is the full screen size reshaped for the orientation, not a window size.
			// Example: cached 1080x1920 stays 1080x1920 in portrait.
			return normalizeDimensionOrientation(getScreenDimensions(), currentOrientation);
		} else {
			if (windowSizeLandscape != null) {
				return windowSizeLandscape;
			}
			if (D360SharedPreferences.getInstance().hasWindowSizeLandscape()) {
				D360Log.i("DeviceInfo::getWindowDimensions() forced restore from SharedPreferences");
				return D360SharedPreferences.getInstance().getWindowSizeLandscape();
			}
			D360Log.i("DeviceInfo::getWindowDimensions() No activity, fallback to getScreenDimensions");
			// Example: cached 1080x1920 becomes 1920x1080 here.
			return normalizeDimensionOrientation(getScreenDimensions(), currentOrientation);
		}

	}

	/**
	 * Just get width from device display size
	 *
	 * @return Width
	 */
	public int getDisplayWidth() {
		// The width is the shorter screen side, because the screen size is portrait-normalized; 0
		// is returned only when no size exists.
		Point size = getScreenDimensions();
		return size != null ? size.x : 0;
	}

	/**
	 * Just get height from device display size
	 *
	 * @return Height
	 */
	public int getDisplayHeight() {
		Point size = getScreenDimensions();
		return size != null ? size.y : 0;
	}

	/**
	 * Just get width of window
	 *
	 * Returns windows's size, and if is not available returns screen size as fallback
	 *
	 * @return Width
	 */
	public int getWindowWidth() {
		Point size = getWindowDimensions();
		return size != null ? size.x : 0;
	}

	/**
	 * Just get height of window
	 *
	 * If view dimension is not available returns screen size as fallback.
	 *
	 * @return Height
	 */
	public int getWindowHeight() {
		Point size = getWindowDimensions();
		return size != null ? size.y : 0;
	}

	/**
	 * Verify that device has phone in it
	 *
	 * @return is it tablet or phone
	 */
	public boolean hasPhone() {
		TelephonyManager telephony = null;
		Context context = D360SdkInternalCore.getApplicationContext();
		if (context != null) {
			telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		}
		// A missing telephony service is reported as no phone, which getJsonDeviceInfo turns into
		// "tablet".
		if (telephony != null) {
			if (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}

	}


	/**
	 * MobileCarrierName
	 *
	 * @return Carrier Name
	 */
	public String getCarrierName() {
		// Falls back to the literal string "null", not a null reference, so the JSON always gets a
		// string value.
		String carrierName = "null";
		if (D360SdkInternalCore.checkPermission( READ_PHONE_STATE )) {
			TelephonyManager manager = (TelephonyManager) D360SdkInternalCore.getApplicationContext().getSystemService( Context.TELEPHONY_SERVICE );
			if (manager.getSimOperatorName() != null) {
				carrierName = manager.getSimOperatorName();
			}
		}
		return carrierName;
	}


	/**
	 * MobileCarrierICC
	 *
	 * Country ISO code of the SIM operator
	 * @return MobileCarrierICC
	 */
	public String getCarrierICC() {
		String result = "null";
		if (D360SdkInternalCore.checkPermission( READ_PHONE_STATE )) {
			TelephonyManager manager = (TelephonyManager) D360SdkInternalCore.getApplicationContext().getSystemService( Context.TELEPHONY_SERVICE );
			if (manager.getSimCountryIso() != null) {
				result = manager.getSimCountryIso();
			}
		}
		return result;
	}

	/**
	 * MobileCarrierMCC
	 *
	 * Country ISO code of the current network operator
	 * @return MobileCarrierMCC
	 */
	public String getCarrierMCC() {
		String result = "null";
		if (D360SdkInternalCore.checkPermission( READ_PHONE_STATE )) {
			TelephonyManager manager = (TelephonyManager) D360SdkInternalCore.getApplicationContext().getSystemService( Context.TELEPHONY_SERVICE );
			if (manager.getNetworkCountryIso() != null) {
				result = manager.getNetworkCountryIso();
			}
		}
		return result;
	}

	/**
	 * MobileCarrierMNC
	 *
	 * @return MobileCarrierMNC (value of getNetworkOperator)
	 */
	public String getCarrierMNC() {
		String result = "null";
		if (D360SdkInternalCore.checkPermission( READ_PHONE_STATE )) {
			TelephonyManager manager = (TelephonyManager) D360SdkInternalCore.getApplicationContext().getSystemService( Context.TELEPHONY_SERVICE );
			if (manager.getNetworkOperator() != null) {
				result = manager.getNetworkOperator();
			}
		}
		return result;
	}

	/**
	 * SimExists
	 *
	 * @return SimExists
	 */
	public int isSimExists() {
		// Has no permission check and needs a non-null context. Every state except
		// SIM_STATE_ABSENT, including unknown, yields 1.
		TelephonyManager manager = (TelephonyManager) D360SdkInternalCore.getApplicationContext().getSystemService( Context.TELEPHONY_SERVICE );
		return manager.getSimState() != TelephonyManager.SIM_STATE_ABSENT ? 1 : 0;
	}

	/**
	 * Device id from TelephonyManager
	 *
	 * @return Returns the hardware id.
	 */
	public String getHardwareId() {
		String hardwareId = "null";

		if (D360SdkInternalCore.checkPermission( READ_PHONE_STATE )) {
			TelephonyManager tm = (TelephonyManager) D360SdkInternalCore.getApplicationContext().getSystemService( Context.TELEPHONY_SERVICE );
			if (tm != null && D360SdkInternalCore.checkPermission( Manifest.permission.READ_PHONE_STATE )) {
				try {
					hardwareId = tm.getDeviceId();
				} catch (SecurityException e) {
					// Newer platforms withhold the device id from ordinary apps even with the
					// permission; it is then reported as "null".
				}
			}
			// getDeviceId may return null, which is turned into the string "null" like the other
			// telephony getters.
			hardwareId = hardwareId == null ? "null" : hardwareId;
		}
		return hardwareId;
	}

	/**
	 * Get Locale e.g. en_US
	 *
	 * @return locale
	 */
	public String getLocale() {
		return Locale.getDefault().toString();
	}

	/**
	 * Get Language e.g. en
	 *
	 * @return locale
	 */
	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public String getDeviceCurrentOrientation() {
		String orientation = CURRENT_ORIENTATION_UNKNOWN;
		// 0 and any other unexpected value fall through to "unknown".
		switch (currentOrientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				orientation = CURRENT_ORIENTATION_LANDSCAPE;
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				orientation = CURRENT_ORIENTATION_PORTRAIT;
				break;
			default:
				break;
		}
		return orientation;
	}

	/**
	 * Get JSON formatted DeviceInfo
	 *
	 * @return device info in JSON
	 */
	public JSONObject getJsonDeviceInfo() {
		JSONObject json = new JSONObject();
		try {
			// The privacy flags decide whether the carrier and hardwareId keys appear at all; the
			// other keys are always written.
			if (D360SdkInternalCore.getD360SharedPreferences().getPrivacyField("MobileCarrierMnc")) {
				json.put("mobileCarrierMnc", getCarrierMNC());
			}
			if (D360SdkInternalCore.getD360SharedPreferences().getPrivacyField("MobileCarrierIcc")) {
				json.put("mobileCarrierIcc", getCarrierICC());
			}
			if (D360SdkInternalCore.getD360SharedPreferences().getPrivacyField("MobileCarrierMcc")) {
				json.put("mobileCarrierMcc", getCarrierMCC());
			}
			if (D360SdkInternalCore.getD360SharedPreferences().getPrivacyField("MobileCarrierName")) {
				json.put("mobileCarrierName", getCarrierName());
			}

			json.put("deviceTypeName", hasPhone() ? "phone" : "tablet");
			json.put("displayHeight", getDisplayHeight());
			json.put("displayWidth", getDisplayWidth());

			if (D360SdkInternalCore.getD360SharedPreferences().getPrivacyField("HardwareId")) {
				json.put("hardwareId", getHardwareId());
			}
			json.put("hardwareName", getHardwareName());
			json.put("language", getLanguage());
			json.put("locale", getLocale());
			json.put("model", getModel());
			json.put("os", "android");
			json.put("osVersion", getOSVersion());
			json.put("simExists", isSimExists());
			json.put("vendor", getVendor());

		} catch (JSONException e) {
			D360Log.e("(DeviceInfo#getJsonDeviceInfo()) JSONException caught: " + e.getMessage());
		} catch (Exception e) {
			D360Log.e("(DeviceInfo#getJsonDeviceInfo()) Exception caught: " + e.getMessage());
		}
		return json;
	}

	/**
	 * Like getJsonDeviceInfo, but add (windowHeight,windowWidth) values
	 *
	 * @return device info with windowSize in JSON
	 */
	public JSONObject getJsonDeviceInfoEx() {
		// Window sizes are added only here, so they never take part in getDeviceInfoHash. They
		// depend on this instance's orientation.
		JSONObject json = getJsonDeviceInfo();
		try {
			json.put("windowHeight", getWindowHeight());
			json.put("windowWidth", getWindowWidth());
		} catch (JSONException e) {
			D360Log.e("(DeviceInfo#getJsonDeviceInfo()) JSONException caught: " + e.getMessage());
		} catch (Exception e) {
			D360Log.e("(DeviceInfo#getJsonDeviceInfo()) Exception caught: " + e.getMessage());
		}
		return json;
	}

}
