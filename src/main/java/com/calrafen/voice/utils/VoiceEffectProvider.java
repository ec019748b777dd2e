/*
 * Transforms arrays of 16-bit PCM samples. applyFilters copies the input and chains the selected
 * effects in a fixed order. Each effect rewrites the array it is given in place and returns that
 * same array. Effects that applyFilters does not call change the caller's array directly.
 */
package com.calrafen.voice.utils;

import java.util.Random;

public class VoiceEffectProvider {


	/**
	 * Filter slots 0..4 run reverse, noise, a 150 ms reverb, a 400 ms reverb and robot, in that
	 * order; getFilters() must have at least five entries. Working on a copy leaves mData
	 * untouched.
	 */
	public static short[] applyFilters(short[] mData, VoiceEffect voiceEffect) {
		
		short[] tempData = new short[mData.length];
		
		System.arraycopy(mData, 0, tempData, 0, mData.length);
		
		if (voiceEffect.getFilters()[0]) {
			tempData = reverseEffect(tempData);
		}
		if (voiceEffect.getFilters()[1]) {
			tempData = noiseEffect(tempData);
		}
		if (voiceEffect.getFilters()[2]) {
			tempData = reverbEffect(tempData, 150);
		}
		if (voiceEffect.getFilters()[3]) {
			tempData = reverbEffect(tempData, 400);
		}
		if (voiceEffect.getFilters()[4]) {
			tempData = robotEffect(tempData);
		}
		
		return tempData;
	}

	public static short[] hoarsenessEffect(short[] shArr) {

		double re, im, ae, ph;

		// Treats each sample pair (2i, 2i+1) as real and imaginary parts, keeps the magnitude and
		// replaces the phase with a random angle in [0, π); pair 0 is skipped.
		for (int i = 1; i < shArr.length / 2; i++) {
			re = shArr[2 * i];
			im = shArr[2 * i + 1];
			ae = Math.sqrt(Math.pow(re, 2) + Math.pow(im, 2));
			ph = ( (new Random().nextFloat() )  *  Math.PI);
			shArr[2 * i] = (short) (ae * Math.cos(ph));
			shArr[2 * i + 1] = (short) (ae * Math.sin(ph));
		}

		return shArr;
	}
	
	public static short[] amplifyEffect(short[] shArr) {

		float gainFactor = 12;

		for (int i = 0; i < shArr.length; i++) {
			float temp = shArr[i] * gainFactor;
			
			// With a gain of 12, 3000 becomes 36000 and is clamped to 32767.
			if (temp > Short.MAX_VALUE) shArr[i] = Short.MAX_VALUE;
            else if (temp < Short.MIN_VALUE) shArr[i] = Short.MIN_VALUE; 
            else shArr[i] = (short) temp; 
		}

		return shArr;
	}
	
	public static short[] fanEffect(short[] shArr) {

		int period = 16000;
		
		// The first half of each period is silenced and the second half is kept.
		for (int i = 0; i < shArr.length; i+=period) {
			
			for(int k=0;k<period/2 && i+k<shArr.length;k++)
				shArr[i+k]=0;
			
		}

		return shArr;
	}
	
	public static short[] robotEffect(short[] shArr) {

		float re, im, ae;

		// Uses the same pairing as the hoarseness effect but sets the phase to zero: the first
		// slot gets the magnitude and the second becomes 0.
		for (int i = 1; i < shArr.length / 2; i++) {
			re = shArr[2 * i];
			im = shArr[2 * i + 1];
			ae = (float) Math.sqrt(Math.pow(re, 2) + Math.pow(im, 2));
			shArr[2 * i] = (short) (ae);
			shArr[2 * i + 1] = 0;
		}

		return shArr;
	}

	public static short[] reverseEffect(short[] shArr) {
		int length = shArr.length;
		// Swaps from both ends toward the middle; in an odd-length array the middle sample stays
		// in place.
		for (int i = 0, j = length - 1; i < j; i++, j--) {
			short temp = shArr[i];
			shArr[i] = shArr[j];
			shArr[j] = temp;
		}
		return shArr;
	}

	public static short[] noiseEffect(short[] shArr) {
		double gain = 3.051850947599719e-05;
		double th = 1.0 / 3;
		for (int i = 0; i < shArr.length; i++) {
			// gain times 32767 is about 1, so x lies in -1..1. The curve is 2x below 1/3, bends
			// between 1/3 and 2/3 and saturates at ±1. For x = 0.5, z = (3 - 0.25)/3 ≈ 0.917,
			// about 30037 after rescaling.
			double x = shArr[i] * gain;
			double z = 0;
			if (Math.abs(x) < th) {
				z = 2 * x;
			} else if (Math.abs(x) < 2 * th) {
				if (x > 0) {
					z = (3 - Math.pow((2 - 3 * x), 2)) / 3;
				} else if (x < 0) {
					z = -(3 - Math.pow((2 - 3 * Math.abs(x)), 2)) / 3;
				}
			} else if (Math.abs(x) >= 2 * th) {
				if (x > 0) {
					z = 1;
				} else if (x < 0) {
					z = -1;
				}
			}

			shArr[i] = (short) (z / gain);
		}

		return shArr;
	}

	public static short[] reverbEffect(short[] shArr, int msec) {

		// Counts 16 samples per millisecond, so 150 ms gives a 2400-sample delay; an array no
		// longer than the delay is left unchanged.
		int delay = msec * 16;
		float decay = 0.5f;

		// The loop runs forward, so samples that already got an echo feed later echoes again. Sums
		// are clamped to the short range.
		for (int i = 0; i < shArr.length - delay; i++) {
			int sum = shArr[i + delay] + (short) (shArr[i] * decay);
			shArr[i + delay] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum));
		}

		return shArr;
	}
}
