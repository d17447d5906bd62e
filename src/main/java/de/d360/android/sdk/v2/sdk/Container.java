/*
 * Lazy service registry keyed by name. registerService stores an Injectable factory. The first get
 * for that name runs load, caches the result and drops the factory, so later gets return the same
 * object.
 */
package de.d360.android.sdk.v2.sdk;

import de.d360.android.sdk.v2.utils.D360Log;

import java.util.HashMap;

public class Container {

	public interface Injectable {
		Object load();
	}

	private HashMap registeredServices = new HashMap();
	private HashMap loadedServices = new HashMap();

	public void registerService(String name, Injectable service) {
		// Only names that are still pending are checked, so registering again after a load
		// replaces the cached object on the next get.
		if (!this.registeredServices.containsKey(name)) {
			this.registeredServices.put(name, service);
			D360Log.i("Registering service: " + name);
		}
	}

	public Object get(String name) {
		Object service = null;
		boolean done = false;
		if (this.registeredServices.containsKey(name)) {
			service = ((Injectable) this.registeredServices.get(name)).load();
			this.loadedServices.put(name, service);
			this.registeredServices.remove(name);
			done = true;
		}
		if (!done && this.loadedServices.containsKey(name)) {
			service = this.loadedServices.get(name);
			done = true;
		}
		// An unknown name is logged and yields null.
		if (!done) {
			D360Log.e("Service " + name
					+ " not found by 360 SDK");
		}
		return service;
	}

}
