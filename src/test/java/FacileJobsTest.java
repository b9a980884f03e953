/*
 * Drives the whole program through Gui, which opens windows as the main entry does, clicks page
 * buttons by their translated text and answers each dialog in order, while Device processes on
 * their own serial port paths play the instrument. Private page components are read by field name,
 * and changes to them run on the event thread. Gui.start overwrites 005.ini, so it is saved once
 * before all tests and restored after them. Every window opened through open and every device
 * started through device is closed after each test. Helpers chain the usual navigation: toPorts
 * reaches the port page, search picks a port and starts the search, and connect ends on the load
 * menu.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job of the program, through FacileWinEN as FacileMain joins it. */
class FacileJobsTest {
	private static final Path INI = Paths.get("005.ini");
	/**
	 * Null means there was no file, so restoreIni deletes the one the tests leave behind.
	 */
	private static String userIni;
	/**
	 * Holds every window a test opened, including the one a language change replaced, so that each
	 * of them gets closed.
	 */
	private final List<Gui> opened = new ArrayList<>();
	private final List<Device> devices = new ArrayList<>();
	private Gui gui;

	@BeforeAll
	static void keepIni() throws Exception {
		userIni = Files.exists(INI) ? Files.readString(INI) : null;
	}

	@AfterAll
	static void restoreIni() throws Exception {
		if (userIni != null) Files.writeString(INI, userIni); else Files.deleteIfExists(INI);
	}

	@AfterEach
	void closeWindows() throws Exception {
		// Windows close first. Gui.close clicks Home, which stops the test page's polling, and
		// only then are the device processes ended.
		for (Gui g : opened) g.close();
		for (Device d : devices) d.close();
	}

	/** A stand-in that lives until the windows are closed. */
	private Device device(String port, String... args) throws Exception {
		Device d = new Device(port, args);
		devices.add(d);
		return d;
	}

	/**
	 * Also makes g the current window that click, page and assertPage act on.
	 */
	private Gui open(Gui g) {
		opened.add(g);
		gui = g;
		return g;
	}

	private static String t(String key) {
		return Gui.text(key);
	}

	private void assertPage(Class<?> page) {
		assertInstanceOf(page, gui.page());
	}

	/**
	 * The cast goes to whatever type the caller assigns, so a wrong type fails with
	 * ClassCastException at the assignment.
	 */
	private <T> T page(String field) {
		return Gui.field(gui.page(), field);
	}

	private static void waitFor(String what, Supplier<Boolean> condition) throws InterruptedException {
		// Polls every 50 ms, up to 200 times, which is about ten seconds. It then checks once more
		// so that a failure carries the message.
		for (int i = 0; i < 200 && !condition.get(); i++) Thread.sleep(50);
		assertTrue(condition.get(), what);
	}

	/** Home, Next, USB, Next: the page with the serial ports. */
	private void toPorts() throws Exception {
		// Clicked directly rather than through click, which asserts that the button is enabled. On
		// the intro page Home is disabled, and doClick there has no effect.
		Gui.edt(() -> gui.win.getBtnHome().doClick());
		gui.click("btnAvanti");
		gui.click("btnUSB");
		gui.click("btnAvanti");
		assertPage(FacileConnectionRicManEN.class);
	}

	/** Chooses the stand-in's port and starts the search. */
	private List<String> search(Device d, Object... answers) throws Exception {
		JComboBox<?> ports = ((FacileConnectionRicManEN) gui.page()).getCmbCommPort();
		// Selecting a port that the list lacks leaves the selection unchanged, and the next
		// assertion catches that.
		Gui.edt(() -> ports.setSelectedItem(d.port));
		assertEquals(d.port, ports.getSelectedItem());
		return gui.click("btnRicMan", answers);
	}

	/** Started, connected to the stand-in, on the menu that loads a configuration. */
	private void connect(Device d) throws Exception {
		open(Gui.start("EN"));
		toPorts();
		// Exactly one dialog, the connected message, which is closed with its button.
		assertEquals(List.of(t("boxTextConnected")), search(d, t("boxTextConnectedBtn")));
		assertPage(FacileMenuLoadTestEN.class);
	}

	private void offlineDefaults() throws Exception {
		open(Gui.start("EN"));
		gui.click("btnAvanti");
		gui.click("btnOffline");
		gui.click("btnCfgDefault");
		assertPage(FacileCfg1EN.class);
	}

	@Test
	void startsOnTheIntroPageInTheLanguageOfTheIniFile() throws Exception {
		open(Gui.start("IT"));
		assertTrue(gui.frame.isShowing());
		// The window classes are the EN ones whatever the ini file says; the IT file changes only
		// the texts, as AVANTI shows.
		assertPage(FacileIntroEN.class);
		assertEquals("AVANTI", gui.win.getBtnAvanti().getText());
		assertEquals("FACILE QA-OMNI", ((JLabel) page("lblTitolo")).getText());
		assertFalse(gui.win.getBtnIndietro().isEnabled());
	}

	@Test
	void nextBackAndHomeMoveThroughThePages() throws Exception {
		open(Gui.start("EN"));
		gui.click("btnAvanti");
		assertPage(FacileConnectionTypeEN.class);
		gui.click("btnIndietro");
		assertPage(FacileIntroEN.class);
		gui.click("btnAvanti");
		gui.click("btnUSB");
		assertPage(FacileConnectionModeEN.class);
		gui.click("btnAvanti");
		assertPage(FacileConnectionRicManEN.class);
		gui.click("btnIndietro");
		gui.click("btnIndietro");
		assertPage(FacileConnectionTypeEN.class);
		gui.click("btnOffline");
		gui.click("btnCfgDefault");
		// The four configuration pages and the save menu, walked forward with Next and then back
		// with Back.
		Class<?>[] pages = { FacileCfg1EN.class, FacileCfg2EN.class, FacileCfg3EN.class, FacileCfg4EN.class, FacileMenuSaveSendEN.class };
		for (int i = 1; i < pages.length; i++) {
			gui.click("btnAvanti");
			assertPage(pages[i]);
		}
		for (int i = pages.length - 2; i >= 0; i--) {
			gui.click("btnIndietro");
			assertPage(pages[i]);
		}
		// Back from the first configuration page leads to the load menu, not to the connection
		// type page.
		gui.click("btnIndietro");
		assertPage(FacileMenuLoadTestEN.class);
		gui.click("btnHome");
		assertPage(FacileIntroEN.class);
		assertFalse(gui.win.getBtnHome().isEnabled());
	}

	@Test
	void exitAsksFromTheButtonTheMenuAndTheCloseBox() throws Exception {
		// Three ways to leave: the button, the menu item and a window-closing event.
		List<Consumer<Gui>> exits = List.of(g -> g.win.getBtnEsci().doClick(), g -> g.win.getMntmEsci().doClick(),
				g -> g.frame.dispatchEvent(new WindowEvent(g.frame, WindowEvent.WINDOW_CLOSING)));
		for (Consumer<Gui> exit : exits) {
			Gui g = open(Gui.start("EN"));
			// Declining keeps the window showing and the thread running.
			assertEquals(List.of(t("boxTextUscita")), g.act(() -> exit.accept(g), t("boxNoUscita")));
			assertTrue(g.frame.isShowing());
			assertFalse(g.thread.ended);
			g.act(() -> exit.accept(g), t("boxYesUscita"));
			assertTrue(g.thread.ended);
			// changeLang stays false, unlike after a language change, where it is set before the
			// window closes.
			assertFalse(g.thread.changeLang);
			assertFalse(g.frame.isDisplayable());
		}
	}

	@Test
	void actionsMenuChangesTheLanguage() throws Exception {
		open(Gui.start("EN"));
		for (String[] lang : new String[][] { { "IT", "AVANTI" }, { "EN", "NEXT" } }) {
			// The language dialog is described by its sorted list of languages. Choosing one
			// disposes of the window, sets changeLang and writes the code to 005.ini.
			assertEquals(List.of("[EN, IT]"), gui.act(gui.win.getMntmSelezioneLingua()::doClick, lang[0]));
			assertTrue(gui.thread.changeLang);
			assertFalse(gui.frame.isDisplayable());
			assertEquals(lang[0], Files.readString(INI));
			// A new Gui on the same FacileApp reopens the window, as happens after a language
			// change.
			open(new Gui(gui.app));
			assertEquals(lang[1], gui.win.getBtnAvanti().getText());
		}
	}

	@Test
	void offlineDisablesTheDeviceActions() throws Exception {
		open(Gui.start("EN"));
		gui.click("btnAvanti");
		gui.click("btnOffline");
		assertTrue(gui.app.isOffline);
		FacileMenuLoadTestEN menu = (FacileMenuLoadTestEN) gui.page();
		assertFalse(menu.getBtnLoadDev().isEnabled());
		assertFalse(menu.getBtnTest().isEnabled());
		gui.click("btnCfgDefault");
		// Three Next clicks from page one reach page four.
		for (int i = 0; i < 3; i++) gui.click("btnAvanti");
		assertFalse(((FacileCfg4EN) gui.page()).getBtnRTCread().isVisible());
		gui.click("btnAvanti");
		assertFalse(((JButton) page("btnSendDev")).isEnabled());
	}

	@Test
	void configurationPagesValidateKeepAndResetTheirValues() throws Exception {
		offlineDefaults();
		JComboBox<?> ainType = page("cmbAinType");
		JSpinner avg = page("numAinAvg");
		Gui.edt(() -> {
			ainType.setSelectedIndex(13); // PT100 3 wires: -200..600 degrees
			avg.setValue(8);
		});
		// The unit combo appears only for a temperature input.
		assertTrue(((JComboBox<?>) page("cmbAinTempUM")).isVisible(), "a temperature input shows its unit");
		gui.click("btnAvanti");
		JSpinner inSS = page("numInSS");
		// The start of the scale follows the lower limit of the chosen sensor.
		assertEquals(-200f, inSS.getValue());
		assertEquals("\u00B0C", ((JLabel) page("lblInSSUm")).getText());
		// 5000 is out of range, so a message opens and the value goes back to -200.
		assertEquals(List.of(t("cw2msgBox")), gui.act(() -> inSS.setValue(5000f), t("cw2msgBoxDefBtn")));
		assertEquals(-200f, inSS.getValue());
		assertEquals(600f, ((JSpinner) page("numInSE")).getValue());
		// 100 is in range, and no dialog opens.
		assertEquals(List.of(), gui.act(() -> inSS.setValue(100f)));
		// Going back a page and forward again keeps the values on both pages.
		gui.click("btnIndietro");
		assertEquals(13, ainType.getSelectedIndex());
		assertEquals(8, avg.getValue());
		gui.click("btnAvanti");
		assertEquals(100f, inSS.getValue());
		// cw1b resets this page's scale to 0..10000.
		gui.click("cw1b");
		assertEquals(0f, inSS.getValue());
		assertEquals(10000f, ((JSpinner) page("numInSE")).getValue());

		gui.click("btnAvanti");
		JCheckBox ur = page("chkAFanaUR");
		Gui.edt(() -> ur.setSelected(true));
		// On page three, cw1b clears the check box.
		gui.click("cw1b");
		assertFalse(ur.isSelected());

		gui.click("btnAvanti");
		JComboBox<?> parity = page("cmbMBparity");
		JComboBox<?> stopBits = page("cmbMBstopbits");
		JSpinner addr = page("numMBaddr");
		Gui.edt(() -> {
			// Parity 2, stop bits index 1 and address 254 are set together. Leaving the page and
			// coming back shows what validation kept.
			parity.setSelectedIndex(2);
			stopBits.setSelectedIndex(1);
			addr.setValue(254);
		});
		gui.click("btnIndietro");
		gui.click("btnAvanti");
		assertEquals(0, stopBits.getSelectedIndex(), "with a parity there is one stop bit");
		assertEquals(1, addr.getValue(), "addresses end at 252");
		assertEquals(2, parity.getSelectedIndex());
		gui.click("cw1b");
		assertEquals(0, parity.getSelectedIndex());
		// The reset also puts the baud combo back on index 3.
		assertEquals(3, ((JComboBox<?>) page("cmbMBbaud")).getSelectedIndex());

		gui.click("btnIndietro");
		gui.click("btnIndietro");
		gui.click("btnIndietro");
		// On page one the reset sets the input type back to index 0.
		gui.click("cw1b");
		assertEquals(0, ainType.getSelectedIndex());
	}

	@Test
	void saveWritesATxtFileAndAsksBeforeOverwriting(@TempDir Path dir) throws Exception {
		offlineDefaults();
		// The file chooser gets a name without an extension, and the file is saved as plant.TXT.
		for (int i = 0; i < 4; i++) gui.click("btnAvanti");
		assertPage(FacileMenuSaveSendEN.class);
		File plant = dir.resolve("plant").toFile();
		Path saved = dir.resolve("plant.TXT");
		gui.click("btnSaveFile", plant);
		assertTrue(Files.readString(saved).contains("AIN-TYPE=0"));

		// The file is overwritten by hand so that it can show whether Cancel leaves it untouched.
		Files.writeString(saved, "kept");
		// The first dialog seen is the chooser and the second is the overwrite question.
		List<String> seen = gui.click("btnSaveFile", plant, t("boxSaveFileCancel"));
		assertEquals(t("boxSaveFileQuestion"), seen.get(1));
		assertEquals("kept", Files.readString(saved));
		gui.click("btnSaveFile", plant, t("boxSaveFileOK"));
		assertTrue(Files.readString(saved).contains("MB-ADDR=1"));

		// A file in a directory that does not exist makes the save fail with an error message.
		seen = gui.click("btnSaveFile", dir.resolve("none/plant.TXT").toFile(), t("boxSaveFileContinue"));
		assertEquals(t("boxSaveFileError"), seen.get(1));
	}

	@Test
	void loadReadsASavedConfigurationAndRejectsOtherFiles(@TempDir Path dir) throws Exception {
		// A separate FacileApp writes the file, so the loaded values come only from disk.
		FacileApp other = new FacileApp();
		other.param.setFactoryDefault();
		other.param.ainType = 13;
		other.param.mbAddr = 42;
		File cfg = dir.resolve("cfg.TXT").toFile();
		assertTrue(other.saveCfg(cfg.getPath()));

		open(Gui.start("EN"));
		gui.click("btnAvanti");
		gui.click("btnOffline");
		gui.click("btnLoadFile", cfg);
		assertPage(FacileCfg1EN.class);
		assertEquals(13, ((JComboBox<?>) page("cmbAinType")).getSelectedIndex());
		assertEquals(42, gui.app.param.mbAddr);
		gui.click("btnAvanti");
		gui.click("btnAvanti");
		// Three Back clicks from page three reach the load menu again.
		for (int i = 0; i < 3; i++) gui.click("btnIndietro");

		// A missing file gives error 3 and a plain text file gives error 1. Both leave the menu
		// showing and the earlier parameters in place, including the default log file name.
		List<String> seen = gui.click("btnLoadFile", dir.resolve("none.TXT").toFile(), t("boxLoadFileBtnText"));
		assertEquals(t("boxLoadFileError3"), seen.get(1));
		File text = dir.resolve("notes.TXT").toFile();
		Files.writeString(text.toPath(), "not a configuration\n");
		seen = gui.click("btnLoadFile", text, t("boxLoadFileBtnText"));
		assertEquals(t("boxLoadFileError1"), seen.get(1));
		assertPage(FacileMenuLoadTestEN.class);
		assertEquals(13, gui.app.param.ainType);
		assertEquals("LOG.CSV", gui.app.param.log_filename);

		// A second file with an alarm mode and thresholds is loaded over the pages already
		// visited, and two Next clicks reach page three, where the low threshold is checked.
		other.param.ainType = 0;
		other.param.af_aout_alarm_mode = 3;
		other.param.af_aout_alarm_th1 = 2000f;
		other.param.af_aout_alarm_th2 = 3000f;
		assertTrue(other.saveCfg(cfg.getPath()));
		gui.click("btnLoadFile", cfg);
		gui.click("btnAvanti");
		gui.click("btnAvanti");
		assertEquals(2000f, ((JSpinner) page("numALARMsogliaBassa")).getValue(), "loading again over the pages keeps the low threshold");
	}

	@Test
	void connectListsThePortsAndReportsWhatAnswers() throws Exception {
		// Firmware 7 appears in the title as 0.0.7.
		connect(device("/dev/ttyUSB91", "--firmware", "7"));
		assertEquals("005 v1.0.4 FW: 0.0.7", gui.frame.getTitle());
		assertFalse(gui.app.isOffline);
		assertTrue(((FacileMenuLoadTestEN) gui.page()).getBtnLoadDev().isEnabled());

		toPorts();
		JComboBox<?> ports = ((FacileConnectionRicManEN) gui.page()).getCmbCommPort();
		// This device starts after the port list was built, so the list lacks it until Refresh is
		// clicked.
		Device wrong = device("/dev/ttyUSB92", "0=7");
		Gui.edt(() -> ports.setSelectedItem(wrong.port));
		assertFalse(wrong.port.equals(ports.getSelectedItem()), "listed before it was there");
		gui.click("btnAggiorna");
		// Presetting register 0 to 7 is all that sets this device apart from the others, and the
		// search reports it as the wrong device.
		assertEquals(List.of(t("boxWrongDevice")), search(wrong, t("boxTextConnectedBtn")), "refresh lists the new port");
		assertPage(FacileConnectionRicManEN.class);

		Device newer = device("/dev/ttyUSB93", "--firmware", "12");
		gui.click("btnAggiorna");
		// Firmware 12 reads as version 0.1.2, which the search rejects.
		assertEquals(List.of("DEVICE CONNECTED WITH FIRMWARE VERSION 0.1.2 INCOMPATIBLE WITH THIS SOFTWARE"),
				search(newer, t("boxTextConnectedBtn")));

		// Register 119 is preset to 0x0700. A separate FacileApp then writes 1 to register 2000,
		// after which the search, which asks address 1, finds nothing.
		Device elsewhere = device("/dev/ttyUSB94", "119=0x0700");
		FacileApp restart = new FacileApp();
		assertTrue(elsewhere.open(restart));
		assertNotNull(restart.modbus_write_single_register(2000, 1));
		restart.modbus_close();
		toPorts();
		assertEquals(List.of(t("boxTextError")), search(elsewhere, t("boxTextConnectedBtn")), "nothing answers at address 1");
	}

	@Test
	void readFromDeviceFillsThePages() throws Exception {
		// PT100 3 wires, NAMUR, 8 samples in F, falling edge, 100 Hz; frequency to current 4-20 mA, 10.0..500.0 Hz;
		// address 5, even parity, 19200 baud, log on every 60 s in DATA.CSV
		Device d = device("/dev/ttyUSB95", "100=13", "101=4", "102=0x0801", "103=2", "104=100", "105=0x0B",
			"107=0x4120", "109=0x43FA", "110=4000", "111=20000", "112=2", "119=0x0502", "120=4", "121=1", "122=60",
			"123=0x4441", "124=0x5441", "125=0x2E43", "126=0x5356");
		connect(d);
		// Reading the device opens one confirmation dialog and then shows page one filled with the
		// preset values.
		assertEquals(List.of(t("boxTextReadConfOK")), gui.click("btnLoadDev", t("boxAppContinue")));
		assertPage(FacileCfg1EN.class);
		assertEquals(13, ((JComboBox<?>) page("cmbAinType")).getSelectedIndex());
		assertEquals(4, ((JComboBox<?>) page("cmbDinType")).getSelectedIndex());
		assertEquals(8, ((JSpinner) page("numAinAvg")).getValue());
		assertEquals(1, ((JComboBox<?>) page("cmbAinTempUM")).getSelectedIndex());
		assertEquals(1, ((JComboBox<?>) page("cmbTotEdge")).getSelectedIndex());
		assertEquals(100f, ((JSpinner) page("numTotFiltro")).getValue());
		gui.click("btnAvanti");
		assertEquals(1, ((JComboBox<?>) page("cmbAnaOutType")).getSelectedIndex());
		assertEquals(1, ((JComboBox<?>) page("cmbAnaOutMode")).getSelectedIndex());
		assertEquals(10f, ((JSpinner) page("numInSS")).getValue());
		assertEquals(500f, ((JSpinner) page("numInSE")).getValue());
		assertEquals(4000, ((JSpinner) page("numOutSS")).getValue());
		gui.click("btnAvanti");
		assertTrue(((JCheckBox) page("chkAFanaUR")).isSelected());
		assertTrue(((JCheckBox) page("chkAFdoutUR")).isSelected());
		// Entering page four while connected reads the device clock and confirms it with a dialog.
		assertEquals(List.of(t("boxDTReadOK")), gui.click("btnAvanti", t("boxAppContinue")));
		assertEquals(5, ((JSpinner) page("numMBaddr")).getValue());
		assertEquals(2, ((JComboBox<?>) page("cmbMBparity")).getSelectedIndex());
		assertEquals(4, ((JComboBox<?>) page("cmbMBbaud")).getSelectedIndex());
		assertEquals(60, ((JSpinner) page("numLOGtc")).getValue());
		assertEquals("DATA.CSV", ((JTextField) page("txtLOGFilename")).getText());
	}

	@Test
	void sendToDeviceRestartsItWithTheNewModbusSettings() throws Exception {
		Device d = device("/dev/ttyUSB96");
		connect(d);
		gui.click("btnCfgDefault");
		gui.click("btnAvanti");
		gui.click("btnAvanti");
		assertEquals(List.of(t("boxDTReadOK")), gui.click("btnAvanti", t("boxAppContinue")));
		JSpinner addr = page("numMBaddr");
		JComboBox<?> baud = page("cmbMBbaud");
		Gui.edt(() -> {
			addr.setValue(9);
			baud.setSelectedIndex(7);
		});
		gui.click("btnAvanti");
		assertEquals(List.of(t("boxTextConfChange")), gui.click("btnSendDev", t("boxTextConfChangeBtn")));
		// The first block starts at register 100. Registers 108 and 109 hold 0x4000 and 0x461C,
		// which is 10000f with its low word first, the default end of the scale.
		assertArrayEquals(new int[] { 0, 0, 256, 0, 1, 0, 0, 0, 0x4000, 0x461C, 0, 10000 }, d.written(100));
		// The second block starts at 112. Index 7 is register 119, with address 9 in its high
		// byte; index 8 is register 120, with baud index 7; index 11, register 123, begins the log
		// file name.
		int[] second = d.written(112);
		assertEquals(9 * 256 + 4, second[7]);
		assertEquals(7, second[8]);
		assertEquals(0x4C4F, second[11]); // "LO"
		assertTrue(d.printed("restart at address 9"));
		assertPage(FacileTestEN.class);
		// FacileApp follows the device to its new address, and the test page's status line soon
		// shows 115200 Baud and a UnitID.
		assertEquals(9, gui.app.modbusAddr);
		JLabel comm = page("lblComm");
		waitFor("the test page talks at the new address", () -> comm.getText().startsWith("115200 Baud") && comm.getText().contains("UnitID"));
	}

	@Test
	void testPageShowsTheMeasuresAndSetsTheOutputs() throws Exception {
		// unit 1234, alarm and digital input on, totalizer 65538, output 2500, input 21.5 %, period 2 s, 50 Hz, duty 25 %
		Device d = device("/dev/ttyUSB97", "3=1234", "4=0x12", "6=1", "7=2", "8=2500", "10=0x41AC", "12=0x44FA",
			"14=0x4248", "20=0x0200", "24=0x41C8");
		connect(d);
		gui.click("btnTest");
		assertPage(FacileTestEN.class);
		JLabel ain = page("lblAin");
		// The expected text is built with String.format, so it follows the default locale's
		// decimal separator.
		waitFor("measures shown", () -> ain.getText().equals(String.format("%.1f", 21.5f)));
		assertEquals("%", ((JLabel) page("lblAinUm")).getText());
		// Registers 6 and 7 hold 1 and 2, high word first: 1 * 65536 + 2 = 65538.
		assertEquals("65538", ((JLabel) page("lblTot")).getText());
		assertEquals("2500", ((JLabel) page("lblAout")).getText());
		assertEquals(String.format("%.3f", 2f), ((JLabel) page("lblPeriodo")).getText());
		assertEquals(String.format("%.3f", 50f), ((JLabel) page("lblFreq")).getText());
		assertEquals(String.format("%.1f", 25f), ((JLabel) page("lblDutyCycle")).getText());
		assertEquals("ON", ((JLabel) page("lblDin")).getText());
		assertEquals(Color.RED, ((JPanel) page("pnlAllarme")).getBackground());
		assertEquals(Color.GREEN, ((JPanel) page("pnlOR")).getBackground());
		assertTrue(((JLabel) page("lblComm")).getText().contains("UnitID = 1234"));

		JLabel dout = page("lblDout");
		assertEquals("OFF", dout.getText());
		// Clicking the output label writes 1 to register 19 without opening a dialog.
		gui.act(() -> clickOn(dout));
		waitFor("digital output on", () -> dout.getText().equals("ON"));
		assertArrayEquals(new int[] { 1 }, d.written(19));
		// The analog output label opens the number dialog, which is answered with 7000.
		assertEquals(List.of(t("f1.setDescrizione")), gui.act(() -> clickOn(page("lblAout")), 7000));
		waitFor("analog output written", () -> d.written(8) != null);
		assertArrayEquals(new int[] { 7000 }, d.written(8));
		assertEquals(List.of(t("f3.setDescrizione")), gui.act(() -> clickOn(page("lblTot")), 100000));
		waitFor("totalizer written", () -> d.written(6) != null);
		// 100000 = 1 * 65536 + 34464, high word first as in the reading.
		assertArrayEquals(new int[] { 1, 34464 }, d.written(6));
		waitFor("totalizer read back", () -> ((JLabel) page("lblTot")).getText().equals("100000"));
		// Once the process ends, the polling fails and the input label turns red.
		d.close();
		waitFor("a device that stops answering is shown", () -> Color.RED.equals(ain.getBackground()));
	}

	@Test
	void clockOnPageFourIsReadWrittenAndSetFromThePc() throws Exception {
		// Clock registers 1000 to 1005 are preset, and page four shows the first five of them.
		Device d = device("/dev/ttyUSB98", "1000=2025", "1001=3", "1002=4", "1003=5", "1004=6", "1005=7");
		connect(d);
		gui.click("btnCfgDefault");
		gui.click("btnAvanti");
		gui.click("btnAvanti");
		assertEquals(List.of(t("boxDTReadOK")), gui.click("btnAvanti", t("boxAppContinue")));
		FacileCfg4EN cfg4 = (FacileCfg4EN) gui.page();
		assertTrue(cfg4.getBtnRTCread().isVisible());
		assertArrayEquals(new int[] { 2025, 3, 4, 5, 6 }, cfg4.getRTC());

		Gui.edt(() -> {
			cfg4.getNumRTCanno().setValue(2030);
			// Month index 11 is written as 12, so the combo counts from zero.
			cfg4.getCmbRTCmese().setSelectedIndex(11);
			cfg4.getNumRTCgiorno().setValue(31);
			cfg4.getNumRTCora().setValue(23);
			cfg4.getNumRTCminuti().setValue(59);
		});
		assertEquals(List.of(t("boxDTWriteOK")), gui.click("cw4o", t("boxAppContinue")));
		assertArrayEquals(new int[] { 2030, 12, 31, 23, 59 }, d.written(1000));

		Gui.edt(() -> cfg4.getNumRTCanno().setValue(2040));
		// cw4n reads the clock back and replaces the typed 2040 with the stored 2030.
		assertEquals(List.of(t("boxDTReadOK")), gui.click("cw4n", t("boxAppContinue")));
		assertEquals(2030, cfg4.getNumRTCanno().getValue());

		// cw4p sends the PC clock, which takes six registers, one more than a manual write.
		assertEquals(List.of(t("boxDTWriteOK")), gui.click("cw4p", t("boxAppContinue")));
		int[] pc = d.written(1000);
		assertEquals(6, pc.length);
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), pc[0]);
		assertEquals(pc[0], cfg4.getNumRTCanno().getValue());
	}

	/**
	 * A synthetic single click at (1, 1), for labels that react to mouse events rather than to
	 * doClick. The callers run it inside gui.act, on the event thread.
	 */
	private static void clickOn(JComponent c) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false));
	}
}
