/*
 * Stand-in for the ad service's configuration, which is not rebuilt here: the placements the app
 * names.
 */
package com.mivorio.dev700274.app1028391;

public final class AdConfig {
	private AdConfig() {
	}

	public enum Placement {
		CONTENT
	}
}
