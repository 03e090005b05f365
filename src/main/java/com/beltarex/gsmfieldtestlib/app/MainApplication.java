/*
 * Keeps the application-wide list of CellListener objects and hands it to a MonitorService once
 * one is set; refresh requests go to that service and do nothing while no provider is set.
 */
package com.beltarex.gsmfieldtestlib.app;

import android.app.Application;

import com.beltarex.gsmfieldtestlib.monitor.CellListener;
import com.beltarex.gsmfieldtestlib.monitor.MonitorService;

import java.util.LinkedList;

public class MainApplication extends Application {

	private MonitorService provider;
	private final LinkedList listeners = new LinkedList();
	
	/**
	 * Passing null clears the provider; a non-null provider receives this same list object.
	 */
	public void setProvider(MonitorService provider) {
		this.provider = provider;
		
		if (this.provider != null) {
			this.provider.setListeners(listeners);
		}
	}
	
	public void addListener(CellListener listener) {
		if (listeners.contains(listener) == false) {
			listeners.add(listener);
		}
	}
	
	public void removeListener(CellListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}
	
	public void refreshListeners() {
		if (provider != null) {
			provider.refreshListeners();
		}
	}
}
