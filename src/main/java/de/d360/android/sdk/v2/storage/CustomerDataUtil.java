package de.d360.android.sdk.v2.storage;

import android.content.Context;

import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360String;

public class CustomerDataUtil {

	/**
	 * The salted hash is stored under this file and key; the plain customer info is never written.
	 */
	private final String sharedPreferencesFileName = "D360CustomerInfo";
	private final String infoKey = "data";
	
	private Context mContext;
	
	public CustomerDataUtil(final Context context){
		mContext = context;
	}
	
	/**
	 * @param customerInfo
	 * @return salted MD5 hash of the given customer info
	 */
	public String hashString(final String customerInfo) {
		// The same input always gives the same hash, so getCustomerInfo returns the hash, not the
		// original info.
		final String hash = D360String.md5("HASH_SALT_PLACEHOLDER" + customerInfo);
		
		D360Log.d("CustomerDataUtil::hashString: Calculated hash: " + hash);
		
		return hash;
	}
	
	/**
	 * Persists the customer info
	 * 
	 * @param customerInfo
	 */
	public void persistCustomerInfo(final String customerInfo) {
		final String hash = hashString(customerInfo);
		D360Log.d("CustomerDataUtil::persistCustomerInfo: Saving hash: " + hash);
		// commit() writes synchronously, so the value is on disk before this method returns.
		mContext.getSharedPreferences(sharedPreferencesFileName, Context.MODE_PRIVATE).edit().putString(infoKey, hash).commit();
	}
	
	/**
	 * Returns the persisted customer info. If the customer info was not set yet, it will return null.
	 */
	public String getCustomerInfo() {
		final String hash = mContext.getSharedPreferences(sharedPreferencesFileName, Context.MODE_PRIVATE).getString(infoKey, null);
		D360Log.d("CustomerDataUtil::getCustomerInfo: Hash: " + hash);
		return hash;
	}
	
}
