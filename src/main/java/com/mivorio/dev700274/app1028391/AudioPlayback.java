/*
 * Declares AudioState, whose only constant is Paused, inside AudioPlayback.
 */
package com.mivorio.dev700274.app1028391;

final class AudioPlayback {
	enum AudioState {
		Paused
	}
}
