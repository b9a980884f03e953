/*
 * Checks FacileApp's configuration file round trip and its Modbus calls against a Python device
 * process that each test starts through Device on its own serial port path. A test opens the port
 * with the settings Device.open applies, calls the read and write methods, then compares what
 * FacileApp returns with what the process logged as written. The @AfterEach method closes
 * FacileApp's port before ending the process, and the test that swaps devices calls it by hand
 * between them.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The configuration file and the Modbus exchanges of FacileApp, across a serial port to the stand-in. */
class FacileAppTest {
	/**
	 * JUnit builds a new instance for each test, so each test gets its own FacileApp and port
	 * state does not carry over.
	 */
	private final FacileApp app = new FacileApp();
	private Device device;

	@AfterEach
	void stop() throws Exception {
		app.modbus_close();
		if (device != null) device.close();
	}

	private void open(Device d) {
		// Kept before the open is asserted, so stop() still ends the process when opening fails.
		device = d;
		assertTrue(d.open(app));
	}

	@Test
	void configurationFileKeepsEveryParameter(@TempDir Path dir) {
		FacileParam p = app.param;
		p.setFactoryDefault();
		p.ainType = 22;
		p.ainTempUM = 1;
		p.tot_filter = 333.5f;
		p.inSS = -12.25f;
		p.af_aout_alarm_th2 = 1e9f;
		p.af_dout_din_en = true;
		p.af_dout_state = 1;
		p.mbAddr = 247;
		p.log_filename = "PLANT 7.CSV";
		p.af_aout_man = true;
		String file = dir.resolve("cfg.TXT").toString();
		assertTrue(app.saveCfg(file));

		FacileApp loaded = new FacileApp();
		assertTrue(loaded.loadCfg(file));
		assertArrayEquals(p.getAll(), loaded.param.getAll());
	}

	@Test
	void registersAreReadAndWrittenThroughTheSerialPort() throws Exception {
		// Each argument presets a holding register as index=value; register 11 is left unset and
		// reads back as 0.
		open(new Device("/dev/ttyUSB81", "10=0x1234", "12=65535"));
		assertArrayEquals(new int[] { 0x1234, 0, 65535 }, app.modbus_read_holding_register(10, 3));
		assertNotNull(app.modbus_write_single_register(300, 0xBEEF));
		assertArrayEquals(new int[] { 0xBEEF }, device.written(300));
		assertNotNull(app.modbus_write_multiple_register(400, new int[] { 1, 0x8000, 0 }));
		assertArrayEquals(new int[] { 1, 0x8000, 0 }, device.written(400));
		// Reading 300 back shows that the device keeps what the single write stored.
		assertArrayEquals(new int[] { 0xBEEF }, app.modbus_read_holding_register(300, 1));
	}

	@Test
	void floatsCrossThePortLowWordFirst() throws Exception {
		open(new Device("/dev/ttyUSB82"));
		int[] regs = new int[4];
		app.float_to_modbus_lsw(regs, 0, -12.5f);
		// As a float, 4294967295f rounds to 2^32, whose bits are 0x4F800000, so its pair is
		// 0x0000, 0x4F80; -12.5f is 0xC1480000, with its low word in the first register.
		app.float_to_modbus_lsw(regs, 2, 4294967295f);
		assertNotNull(app.modbus_write_multiple_register(106, regs));
		assertArrayEquals(new int[] { 0x0000, 0xC148, 0x0000, 0x4F80 }, device.written(106));
		int[] back = app.modbus_read_holding_register(106, 4);
		assertEquals(-12.5f, app.modbus_lsw_to_float(back, 0));
		assertEquals(4294967295f, app.modbus_lsw_to_float(back, 2));
	}

	@Test
	void stringsCrossThePortTwoCharactersARegisterAndEndWithAZero() throws Exception {
		open(new Device("/dev/ttyUSB83"));
		// Sixteen characters in 8 registers leave room for only 15 plus the ending zero, so the
		// final F is dropped.
		String[][] cases = { { "LOG.CSV", "LOG.CSV" }, { "DATA", "DATA" }, { "0123456789ABCDEF", "0123456789ABCDE" } };
		for (String[] c : cases) {
			int[] regs = new int[8];
			app.modbus_string_write(regs, 0, c[0], 8);
			assertNotNull(app.modbus_write_multiple_register(123, regs));
			assertEquals(c[1], app.modbus_string_read(app.modbus_read_holding_register(123, 8), 0, 8));
		}
		// Only the last case's write is checked: its last register, 0x4500, holds E followed by
		// the zero byte.
		assertArrayEquals(new int[] { 0x3031, 0x3233, 0x3435, 0x3637, 0x3839, 0x4142, 0x4344, 0x4500 }, device.written(123));
	}

	@Test
	void noAnswerAndBadRepliesGiveNull() throws Exception {
		open(new Device("/dev/ttyUSB84"));
		// The device answers only at address 1, the one Device.open sets, so a read at address 2
		// gets no reply and returns null.
		app.modbusAddr = 2;
		assertNull(app.modbus_read_holding_register(0, 2), "another address does not answer");
		stop();

		// The reply expression flips every bit of the last byte, so the CRC no longer matches.
		open(Device.replying("/dev/ttyUSB85", "r[:-1] + bytes([r[-1] ^ 0xFF])"));
		assertNull(app.modbus_read_holding_register(0, 2), "a reply with a wrong CRC");
		stop();

		// The address byte is replaced with 9 and the CRC is recomputed, so only the address is
		// wrong.
		open(Device.replying("/dev/ttyUSB86", "bytes([9]) + r[1:-2] + f.crc16(bytes([9]) + r[1:-2])"));
		assertNull(app.modbus_write_single_register(19, 1), "a reply from another address");
		stop();

		// The high bit of the function code is set, exception code 2 is added, and the CRC is
		// valid.
		open(Device.replying("/dev/ttyUSB87", "(lambda e: e + f.crc16(e))(bytes([r[0], r[1] | 0x80, 2]))"));
		assertNull(app.modbus_read_holding_register(0, 2), "an exception reply to a read");
		assertNull(app.modbus_write_single_register(19, 1), "an exception reply to a write");
	}
}
