/*
 * Runs the sample filters on small arrays with known results. Among the points covered:
 * applyFilters works on a copy in its fixed order, echo is added after a delay and clamped, noise
 * is shaped in tiers, robot and hoarseness work on pairs, amplify clamps, and fan silences
 * half-periods.
 */
package com.calrafen.voice.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VoiceEffectProviderTest {

	@Test
	public void applyFiltersWorksOnACopyInItsOrder() {
		// One sample at 1000; all the others are 0.
		short[] input = new short[3000];
		input[0] = 1000;
		// reverse runs before the 150 ms echo, so the sample moved to the end has no room to echo
		short[] out = VoiceEffectProvider.applyFilters(input,
				new VoiceEffect(new boolean[] { true, false, true, false, false }));
		short[] expected = new short[3000];
		expected[2999] = 1000;
		assertArrayEquals(expected, out);
		// The input still holds 1000 at 0, so the filters ran on a copy.
		assertEquals(1000, input[0]);
	}

	@Test
	public void echoAddsHalfTheSampleAfterTheDelayClampedToTheShortRange() {
		// The delay for 150 ms is 2400 samples here: the 1000 at index 0 echoes at 2400, which is
		// 16 samples per ms.
		short[] data = new short[2402];
		data[0] = 1000;
		data[1] = 30000;
		data[2401] = 30000;
		VoiceEffectProvider.reverbEffect(data, 150);
		// 0 + 1000 / 2 = 500.
		assertEquals(500, data[2400]);
		// 30000 + 30000 / 2 = 45000, clamped to 32767.
		assertEquals(Short.MAX_VALUE, data[2401]);
		short[] shorter = { 1000, 0 };
		// An array shorter than the delay comes back unchanged.
		assertArrayEquals(new short[] { 1000, 0 }, VoiceEffectProvider.reverbEffect(shorter, 150));
	}

	@Test
	public void noiseDoublesSoftSamplesBendsMiddleOnesAndSaturatesLoudOnes() {
		// 100 and 2000 double to 200 and 4000. ±16384 is bent to ±30036, and ±30000 saturates to
		// ±32767, with the same magnitude for both signs.
		assertArrayEquals(new short[] { 32767, -32767, 0, 200, 4000, 30036, -30036 },
				VoiceEffectProvider.noiseEffect(new short[] { 30000, -30000, 0, 100, 2000, 16384, -16384 }));
	}

	@Test
	public void robotKeepsTheFirstPairAndTakesTheMagnitudeOfTheOthers() {
		// (3,4) → (5,0) and (6,8) → (10,0): each later pair becomes its length and 0.
		assertArrayEquals(new short[] { 3, 4, 5, 0, 10, 0 },
				VoiceEffectProvider.robotEffect(new short[] { 3, 4, 3, 4, 6, 8 }));
	}

	@Test
	public void amplifyClampsToTheShortRange() {
		// ×12: 1000 → 12000, while 36000 and -36000 clamp to 32767 and -32768.
		assertArrayEquals(new short[] { 12000, 32767, -32768 },
				VoiceEffectProvider.amplifyEffect(new short[] { 1000, 3000, -3000 }));
	}

	@Test
	public void hoarsenessKeepsTheFirstPairAndTheMagnitudeOfTheOthers() {
		short[] data = VoiceEffectProvider.hoarsenessEffect(new short[] { 3, 4, 300, 400, 7 });
		assertEquals(3, data[0]);
		assertEquals(4, data[1]);
		// The 1.5 tolerance allows for rounding of the stored pair.
		assertEquals(500, Math.hypot(data[2], data[3]), 1.5);
		assertEquals(7, data[4]);
	}

	@Test
	public void fanSilencesTheFirstHalfOfEachPeriodUpToTheArrayEnd() {
		short[] data = new short[16001];
		java.util.Arrays.fill(data, (short) 7);
		short[] expected = data.clone();
		java.util.Arrays.fill(expected, 0, 8000, (short) 0);
		// The period is 16000 samples: 0..7999 go silent, and the next silent half starts at 16000
		// and is cut off by the end of the array.
		expected[16000] = 0;
		assertArrayEquals(expected, VoiceEffectProvider.fanEffect(data));
	}
}
