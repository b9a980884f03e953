/*
 * Tests FacileParam alone, without a window or a port: how validateParam clamps values, the ranges
 * resetScale takes, the unit names, and the totalizer filter conversion. Each test starts from the
 * factory defaults, sets fields out of range and checks what is left afterwards.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The rules of FacileParam that the configuration pages and the device exchanges rest on. */
class FacileParamTest {

	private static FacileParam defaults() {
		FacileParam p = new FacileParam();
		p.setFactoryDefault();
		return p;
	}

	@Test
	void validateParamPutsValuesOutOfRangeBackToTheirFallbacks() {
		FacileParam p = defaults();
		// Each value here is out of range, and each falls back to a default rather than to the
		// nearest bound: mbAddr 253 becomes 1, mbBaud 8 becomes 3, tot_filter 0.5 becomes 10000.
		p.ainType = 29;
		p.ainTempUM = 2;
		p.ainAvg = 0;
		p.din_type = 10;
		p.tot_filter = 0.5f;
		p.aout_type = 5;
		p.aout_mode = 2;
		p.af_aout_alarm_mode = 4;
		p.af_dout_state = -1;
		p.mbAddr = 253;
		p.mbBaud = 8;
		p.mbParity = 3;
		p.mbStopBits = 2;
		p.log_tc = 0;
		// The name is cut to its first 15 characters, which drops the extension.
		p.log_filename = "A_VERY_LONG_NAME.CSV";
		p.validateParam();
		assertEquals(0, p.ainType);
		assertEquals(0, p.ainTempUM);
		assertEquals(1, p.ainAvg);
		assertEquals(0, p.din_type);
		assertEquals(10000f, p.tot_filter);
		assertEquals(0, p.aout_type);
		assertEquals(0, p.aout_mode);
		assertEquals(0, p.af_aout_alarm_mode);
		assertEquals(0, p.af_dout_state);
		assertEquals(1, p.mbAddr);
		assertEquals(3, p.mbBaud);
		assertEquals(0, p.mbParity);
		assertEquals(1, p.mbStopBits);
		assertEquals(1, p.log_tc);
		assertEquals("A_VERY_LONG_NAM", p.log_filename);
	}

	@Test
	void validateParamBoundsTheScalesByTypeAndMode() {
		FacileParam p = defaults();
		// Parity 2 forces stop bits to 0, and outSS above outSE is pulled down to outSE. The input
		// scale is clamped to the sensor's -200..600.
		p.mbParity = 2;
		p.mbAddr = 252;
		p.aout_mode = 1;
		p.outSS = 15000;
		p.outSE = 12000;
		p.ainType = 12; // PT100: -200..600
		p.inSS = -300;
		p.inSE = 700;
		p.validateParam();
		assertEquals(0, p.mbStopBits, "a parity leaves one stop bit");
		assertEquals(252, p.mbAddr);
		assertEquals(12000, p.outSS, "start after end moves to the end");
		assertEquals(12000, p.outSE);
		assertEquals(-200f, p.inSS);
		assertEquals(600f, p.inSE);

		p.aout_mode = 0;
		p.outSE = 15000;
		p.validateParam();
		// With mode 0, an end above 10000 is capped at 10000.
		assertEquals(10000, p.outSE, "voltage ends at 10000 mV");

		// Type 1 raises 0 to 0.001 and caps 20000 at 10000. Type 2 raises 50 to 100 and caps 2e9
		// at 1e9. Type 3 raises -1 to 0. Type 4 moves a start of 80, which lies above the end of
		// 20, down to 20.
		float[][] cases = { // aout_type, inSS, inSE -> inSS, inSE
				{ 1, 0f, 20000f, 0.001f, 10000f }, { 2, 50f, 2e9f, 100f, 1e9f }, { 3, -1f, 5f, 0f, 5f }, { 4, 80f, 20f, 20f, 20f } };
		for (float[] c : cases) {
			p.aout_type = (int) c[0];
			p.inSS = c[1];
			p.inSE = c[2];
			p.validateParam();
			assertEquals(c[3], p.inSS, "start of type " + p.aout_type);
			assertEquals(c[4], p.inSE, "end of type " + p.aout_type);
		}
	}

	@Test
	void resetScaleTakesTheWholeRangeOfTheSource() {
		FacileParam p = defaults();
		p.ainType = 22; // TC K
		// Indexed by aout_type: type 0 takes the TC K input's -260..1360, and the other types take
		// fixed ranges of their own.
		float[][] ranges = { { -260f, 1360f }, { 0.001f, 10000f }, { 100f, 1e9f }, { 0f, 4294967295f }, { 0f, 100f } };
		for (int type = 0; type < ranges.length; type++) {
			p.aout_type = type;
			p.resetScale();
			assertEquals(ranges[type][0], p.inSS, "start of type " + type);
			assertEquals(ranges[type][1], p.inSE, "end of type " + type);
		}
	}

	@Test
	void getAinUMNamesTheUnitOfTheSource() {
		Object[][] cases = { // ainType, aoutType, tempUM, unit
				{ 0, 0, 0, "mV" }, { 1, 0, 0, "uA" }, { 2, 0, 0, "%" }, { 3, 0, 0, "Ohm" }, { 8, 0, 1, "Ohm" },
				{ 9, 0, 0, "\u00B0C" }, { 28, 0, 1, "\u00B0F" }, { 13, 1, 0, "Hz" }, { 13, 2, 0, "ms" }, { 13, 3, 0, "" },
				{ 13, 4, 0, "%" } };
		for (Object[] c : cases)
			assertEquals(c[3], FacileParam.getAinUM((int) c[0], (int) c[1], (int) c[2]), Arrays.toString(c));
		assertEquals("mV", FacileParam.getOutUM(0));
		assertEquals("uA", FacileParam.getOutUM(1));
	}

	@Test
	void totalizerFilterTurnsBetweenHertzAndSamples() {
		FacileParam p = new FacileParam();
		// Samples are 10000 divided by the rate in Hz: 10000 / 3 = 3333.3 gives 3333, and the
		// reverse, 10000 / 3333, gives 3.0003 Hz.
		assertEquals(1, p.getTotFilterSamples(10000f));
		assertEquals(100, p.getTotFilterSamples(100f));
		assertEquals(3333, p.getTotFilterSamples(3f));
		assertEquals(10000f, p.setTotFilterSamples(1));
		assertEquals(100f, p.setTotFilterSamples(100));
		assertEquals(3.0003f, p.setTotFilterSamples(3333), 0.0001f);
	}
}
