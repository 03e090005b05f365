package com.beltarex.gsmfieldtest;

	/**
	 * Enum used to identify the tracker that needs to be used for tracking.
	 */
	public enum TrackerId {
	  /**
	   * getTracker builds APP_TRACKER from a property id and the others from XML resources.
	   */
	  APP_TRACKER,
	  GLOBAL_TRACKER,
	  ECOMMERCE_TRACKER,
	}
