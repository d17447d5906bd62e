/*
 * Records, for each Service value, whether it is currently marked as running. setRunning and
 * setNotRunning write through one synchronized setter into a static map, and isRunning reads that
 * map back, treating a service that was never set as not running.
 */
package de.d360.android.sdk.v2.sdk.thread;

import java.util.HashMap;

public class Manager {

	/**
	 * The map is static, so every Manager object shares it, and each access goes through a
	 * synchronized method.
	 */
	private static HashMap<Service, Boolean> states = new HashMap<Service, Boolean>();
	
	Manager(){
		
	}
	
	public static Manager getInstance(){
		return InstanceHolder.instance;
	}
	
	public void setRunning(Service service){
		setServiceState(service, true);
		
	}
	
	public synchronized boolean isRunning(Service service){
		Boolean running = states.get(service);
		return (running != null ? running.booleanValue() : false);
	}
	
	public void setNotRunning(Service service){
		setServiceState(service, false);
	}
	
	private synchronized void setServiceState(Service service, boolean state){
		states.put(service, state);
	}
	
	/**
	 * Holder idiom: the JVM creates instance on the first getInstance call, once, with no extra
	 * locking.
	 */
	static class InstanceHolder {

		public final static Manager instance = new Manager();
		
		private InstanceHolder(){}
		
	}
	
	public enum Service {
		REQUEST,
		GCM_REGISTRATION,
		ACTIVITY_OVERLAY,
		ACTIVITY_OVERLAY_PROGRESS;
	}
	
}
