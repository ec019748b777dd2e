package com.calrafen.voice.utils;

/**
 * The filter switches read by VoiceEffectProvider.applyFilters, in its order: reverse, noise,
 * echo 150 ms, echo 400 ms, robot.
 */
public class VoiceEffect {

	private boolean[] filters;

	public VoiceEffect(boolean[] filters) {
		this.filters = filters;
	}

	public boolean[] getFilters() {
		return filters;
	}
}
