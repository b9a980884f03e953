/*
 * Runs a Swing wizard window that configures and tests a Modbus device, showing one page panel at
 * a time inside pnlTab and moving between pages with the INDIETRO/AVANTI/home buttons or with
 * events raised by the pages through executeEvent. Every page edit, file load or save, and device
 * transfer goes through the shared FacileApp object: its param holds the configuration, isOffline
 * records whether a device is used, and its link settings and Modbus calls carry all device
 * traffic. Configuration, clock and test values travel as 16-bit registers, with flags packed into
 * single registers and floats split across two. On the test page a single-shot Swing Timer polls
 * the device, keeping the Modbus link open between ticks until endTestTimer closes it. Quitting
 * and switching language both dispose the frame and leave different flags on the FacileWinThreadIT
 * object.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Serves both as the event handler for every page panel, through executeEvent, and as the one
 * ActionListener for the four buttons, the two active menu items and the poll timer.
 */
public class FacileWinIT implements FacileEventsInterface, ActionListener {

	private JFrame frmFacileWinIT;

	private JButton btnIndietro;
	private JPanel pnlTab;
	private JButton btnAvanti;
	private JMenuBar menuBar;
	private JMenu mnAzioni;
	private JMenuItem mntmSelezioneLingua;
	private JMenuItem mntmEsci;

	private FacileIntroIT tabIntroIT;
	private FacileConnectionTypeIT tabConnectionTypeIT;
	private FacileConnectionModeIT tabConnectionModeIT;
	private FacileConnectionRicManIT tabConnectionRicManIT;
	private FacileMenuLoadTestIT tabMenuLoadTestIT;
	private FacileMenuSaveSendIT tabMenuSaveSendIT;
	private FacileCfg1IT tabCfg1IT;
	private FacileCfg2IT tabCfg2IT;
	private FacileCfg3IT tabCfg3IT;
	private FacileCfg4IT tabCfg4IT;
	private FacileTestIT tabTestIT;

	private JButton btnHome;
	private JButton btnEsci;

	/**
	 * Page now shown in pnlTab; the AVANTI and INDIETRO handlers branch on it, and setFacilePage
	 * copies its old value into fapp.ultimaPagina before replacing it.
	 */
	private FacilePagesEnum currPage;


	/**
	 * Shared state: the configuration being edited (param), the offline flag, the serial and
	 * Modbus link settings and every Modbus read and write go through this object.
	 */
	private FacileApp fapp;
	/**
	 * Receives the ended and changeLang flags when the frame is disposed; these are how quitting
	 * is told apart from a language switch.
	 */
	private FacileWinThreadIT fth;
	/**
	 * Poll timer for the test page; since this class is its listener, each tick arrives in the
	 * last branch of actionPerformed.
	 */
	private Timer tmr;
	/**
	 * True while the test-page poll holds the Modbus link open across ticks; endTestTimer closes
	 * the link and clears it, and readTestFromDev opens the link only when it is false.
	 */
	private boolean mbOpened = false;
	/**
	 * Create the application.
	 */
	public FacileWinIT(FacileApp fa, FacileWinThreadIT wth) {
		// fapp and fth must be set before initialize, because initialize writes fapp flags and
		// shows the first page.
		fapp = fa;
		fth = wth;
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frmFacileWinIT = new JFrame();
		frmFacileWinIT.setIconImage(Toolkit.getDefaultToolkit().getImage(FacileWinEN.class.getResource("/img/QEED_icona_64x64.png")));
		// Closing from the title bar does nothing on its own; the listener below routes it to
		// startEsci, so the same confirmation as the ESCI button applies and fth gets its flags.
		frmFacileWinIT.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frmFacileWinIT.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent arg0) {
				startEsci();
			}
		});
		frmFacileWinIT.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent arg0) {
			}
		});
		frmFacileWinIT.setResizable(false);
		frmFacileWinIT.setTitle("FACILE QA-OMNI V1.00");
		frmFacileWinIT.setSize(new Dimension(800, 600));
		// setBounds repeats the 800x600 size and also places the window at screen position
		// 100,100.
		frmFacileWinIT.setBounds(100, 100, 800, 600);

		menuBar = new JMenuBar();
		menuBar.setBackground(SystemColor.menu);
		menuBar.setFont(new Font("Segoe UI", Font.BOLD, 12));
		frmFacileWinIT.setJMenuBar(menuBar);

		mnAzioni = new JMenu("Azioni");
		mnAzioni.setBackground(SystemColor.menu);
		mnAzioni.setFont(new Font("Segoe UI", Font.BOLD, 12));
		menuBar.add(mnAzioni);

		mntmSelezioneLingua = new JMenuItem("Selezione Lingua...");
		mntmSelezioneLingua.addActionListener(this);
		mntmSelezioneLingua.setBackground(SystemColor.menu);
		mntmSelezioneLingua.setFont(new Font("Segoe UI", Font.BOLD, 12));
		mnAzioni.add(mntmSelezioneLingua);

        JMenuItem mntmVerificaAggiornamento = new JMenuItem("Verifica Aggiornamento...");
        mntmVerificaAggiornamento.setVisible(false);
        mntmVerificaAggiornamento.setBackground(SystemColor.menu);
        mntmVerificaAggiornamento.setFont(new Font("Segoe UI", Font.BOLD, 12));
        mnAzioni.add(mntmVerificaAggiornamento);

        mntmEsci = new JMenuItem("Esci...");
		mntmEsci.addActionListener(this);
		mntmEsci.setBackground(SystemColor.menu);
		mntmEsci.setFont(new Font("Segoe UI", Font.BOLD, 12));
		mnAzioni.add(mntmEsci);
		// With a null layout every component below is placed only by its own setBounds rectangle,
		// so the fixed, non-resizable 800x600 frame is what keeps them all in view.
		frmFacileWinIT.getContentPane().setLayout(null);

		btnIndietro = new JButton("INDIETRO");
		btnIndietro.addActionListener(this);
		btnIndietro.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnIndietro.setBounds(258, 487, 105, 52);
		frmFacileWinIT.getContentPane().add(btnIndietro);

		pnlTab = new JPanel();

		pnlTab.setName("PANEL1");
		pnlTab.setBackground(new Color(72, 209, 204));
		pnlTab.setBounds(10, 11, 774, 465);
		frmFacileWinIT.getContentPane().add(pnlTab);
		pnlTab.setLayout(null);

		btnAvanti = new JButton("AVANTI");
		btnAvanti.addActionListener(this);
		btnAvanti.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnAvanti.setBounds(440, 487, 105, 52);
		frmFacileWinIT.getContentPane().add(btnAvanti);

		btnHome = new JButton("VAI A PAGINA INIZIALE");
		btnHome.addActionListener(this);
		btnHome.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnHome.setBounds(10, 487, 163, 52);
		frmFacileWinIT.getContentPane().add(btnHome);

		btnEsci = new JButton("ESCI");
		btnEsci.addActionListener(this);
		btnEsci.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnEsci.setBounds(679, 487, 105, 52);
		frmFacileWinIT.getContentPane().add(btnEsci);

		// Each page gets this window as its event handler, so actions inside the pages come back
		// through executeEvent.
		tabIntroIT = new FacileIntroIT();
		tabIntroIT.setFacileEventHandler(this);

		tabConnectionTypeIT = new FacileConnectionTypeIT();
		tabConnectionTypeIT.setFacileEventHandler(this);

		tabConnectionModeIT = new FacileConnectionModeIT();
		tabConnectionModeIT.setFacileEventHandler(this);

		tabConnectionRicManIT = new FacileConnectionRicManIT();
		tabConnectionRicManIT.setFacileEventHandler(this);

		tabMenuLoadTestIT = new FacileMenuLoadTestIT();
		tabMenuLoadTestIT.setFacileEventHandler(this);

		tabMenuSaveSendIT = new FacileMenuSaveSendIT();
		tabMenuSaveSendIT.setFacileEventHandler(this);

		tabCfg1IT = new FacileCfg1IT();
		tabCfg1IT.setFacileEventHandler(this);

		tabCfg2IT = new FacileCfg2IT();
		tabCfg2IT.setFacileEventHandler(this);

		tabCfg3IT = new FacileCfg3IT();
		tabCfg3IT.setFacileEventHandler(this);

		tabCfg4IT = new FacileCfg4IT();
		tabCfg4IT.setFacileEventHandler(this);

		tabTestIT = new FacileTestIT(frmFacileWinIT);
		tabTestIT.setFacileEventHandler(this);

		// The program starts offline with no previous page marked valid; the timer is created here
		// but first started by setFacilePageTest.
		fapp.isOffline = true;
		fapp.ultimaPaginaValida = false;
		tmr = new Timer(100, this);
		setFacilePageIntro();

	}

	public JButton getBtnIndietro() {
		return btnIndietro;
	}

	public JPanel getPanel() {
		return pnlTab;
	}

	public JButton getBtnAvanti() {
		return btnAvanti;
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	}

	public JMenu getMnAzioni() {
		return mnAzioni;
	}

	public JMenuItem getMntmSelezioneLingua() {
		return mntmSelezioneLingua;
	}

	public JMenuItem getMntmEsci() {
		return mntmEsci;
	}

	@Override
	public void executeEvent(FacileEventsEnum ev) {
		// Maps each page event to a page change or to a device or file action; an event value with
		// no branch below does nothing.
		if (ev == FacileEventsEnum.FacileEvCfg) {
			setFacilePageConnectionType();
		} else if (ev == FacileEventsEnum.FacileEvFWupd) {
			setFacilePageFWupdate();
		} else if (ev == FacileEventsEnum.FacileEvUSB) {
			setFacilePageConnectionMode();
		} else if (ev == FacileEventsEnum.FacileEvOffline) {
			// Choosing offline makes the menu, Cfg4 and save/send pages work without a device,
			// since each reads isOffline when shown.
			fapp.isOffline = true;
			setFacilePageMenuLoadTest();
		} else if (ev == FacileEventsEnum.FacileEvRicercaAutomatica) {
		} else if (ev == FacileEventsEnum.FacileEvRicercaManuale) {
			setFacilePageConnectionRicMan();
		} else if (ev == FacileEventsEnum.FacileEvRicercaManualeAggiorna) {
			aggiornaFacilePageConnectionRicMan();
		} else if (ev == FacileEventsEnum.FacileEvCfgDefault) {
			// The edited configuration is overwritten with factory defaults before Cfg1 loads it
			// into its fields.
			fapp.param.setFactoryDefault();
			setFacilePageCfg1();
		} else if (ev == FacileEventsEnum.FacileEvGoCfgStart) {
			setFacilePageMenuLoadTest();
		} else if (ev == FacileEventsEnum.FacileEvFwStart) {
		} else if (ev == FacileEventsEnum.FacileEvRicercaManualeStart) {
			startRicercaManuale();
		} else if (ev == FacileEventsEnum.FacileEvLoadFile) {
			startLoadFile();
		} else if (ev == FacileEventsEnum.FacileEvSaveFile) {
			startSaveFile();
		} else if (ev == FacileEventsEnum.FacileEvSendDev) {
			// When sending fails the current page stays; sendCfgToDev has already shown the error
			// dialog.
			if (sendCfgToDev())
				setFacilePageTest();
		} else if (ev == FacileEventsEnum.FacileEvLoadDev) {
			// Cfg1 opens whether or not the read succeeded; if only the first register block was
			// read, fapp.param holds those decoded values with the remaining fields unchanged.
			readCfgFromDev();
			setFacilePageCfg1();
		} else if (ev == FacileEventsEnum.FacileEvTest) {
			setFacilePageTest();
		} else if (ev == FacileEventsEnum.FacileEvReadRTC) {
			readRTC();
		} else if (ev == FacileEventsEnum.FacileEvWriteRTC) {
			writeRTC(false);
		} else if (ev == FacileEventsEnum.FacileEvSyncWriteRTC) {
			writeRTC(true);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The sources registered with this listener are the four buttons, the two menu items and
		// tmr, so the final else branch handles only timer ticks.
		if (e.getSource() == btnHome) {
			// Going home stops polling and closes any Modbus link the test page holds open.
			endTestTimer();
			setFacilePageIntro();
		} else if (e.getSource() == btnAvanti) {
			// On each Cfg page the fields are written into fapp.param before moving on, so edits
			// survive navigation; on pages with no branch here AVANTI has no effect, and their
			// setters disable it.
			if (currPage == FacilePagesEnum.FacilePageIntro) {
				setFacilePageConnectionType();
			} else if (currPage == FacilePagesEnum.FacilePageCfg1) {
				tabCfg1IT.savePage(fapp.param);
				setFacilePageCfg2();
			} else if (currPage == FacilePagesEnum.FacilePageCfg2) {
				tabCfg2IT.savePage(fapp.param);
				setFacilePageCfg3();
			} else if (currPage == FacilePagesEnum.FacilePageCfg3) {
				tabCfg3IT.savePage(fapp.param);
				setFacilePageCfg4();
			} else if (currPage == FacilePagesEnum.FacilePageCfg4) {
				tabCfg4IT.savePage(fapp.param);
				setFacilePageMenuSaveSend();
			} else if (currPage == FacilePagesEnum.FacilePageConnectionMode) {
				// Moving forward from connection mode means a device will be used, so the offline
				// flag is cleared.
				fapp.isOffline = false;
				setFacilePageConnectionRicMan();
			} else if (currPage == FacilePagesEnum.FacilePageConnectionRicMan) {
				fapp.isOffline = false;
				setFacilePageMenuLoadTest();
			}
		} else if (e.getSource() == btnIndietro) {
			// Back mostly retraces the forward path, but from the load/test menu it jumps to
			// connection type, skipping mode and port selection.
			if (currPage == FacilePagesEnum.FacilePageFWupdCfg) {
				setFacilePageIntro();
			} else if (currPage == FacilePagesEnum.FacilePageFWupdate) {
				setFacilePageFWupdCfg();
			} else if (currPage == FacilePagesEnum.FacilePageConnectionType) {
				setFacilePageIntro();
			} else if (currPage == FacilePagesEnum.FacilePageConnectionMode) {
				setFacilePageConnectionType();
			} else if (currPage == FacilePagesEnum.FacilePageConnectionRicMan) {
				setFacilePageConnectionMode();
			} else if (currPage == FacilePagesEnum.FacilePageMenuLoadTest) {
				setFacilePageConnectionType();
			} else if (currPage == FacilePagesEnum.FacilePageCfg1) {
				// Saving on Back too keeps edits made on a Cfg page when the user steps backwards.
				tabCfg1IT.savePage(fapp.param);
				setFacilePageMenuLoadTest();
			} else if (currPage == FacilePagesEnum.FacilePageCfg2) {
				tabCfg2IT.savePage(fapp.param);
				setFacilePageCfg1();
			} else if (currPage == FacilePagesEnum.FacilePageCfg3) {
				tabCfg3IT.savePage(fapp.param);
				setFacilePageCfg2();
			} else if (currPage == FacilePagesEnum.FacilePageCfg4) {
				tabCfg4IT.savePage(fapp.param);
				setFacilePageCfg3();
			} else if (currPage == FacilePagesEnum.FacilePageMenuSaveSend) {
				setFacilePageCfg4();
			} else if (currPage == FacilePagesEnum.FacilePageTest) {
				endTestTimer();
				setFacilePageMenuLoadTest();
			}
		} else if (e.getSource() == btnEsci) {
			startEsci();
		} else if (e.getSource() == mntmEsci) {
			startEsci();
		} else if (e.getSource() == mntmSelezioneLingua) {
			// After the language dialog returns, an accepted choice is stored in fapp and written
			// to the ini file, polling stops, the frame is disposed and fth is flagged for a
			// language change instead of an exit.
			FacileLangIT fd = new FacileLangIT();

			fd.showCentered(frmFacileWinIT.getBounds());
			fd.setVisible(true);
			if (fd.isOk()) {
				endTestTimer();
				fapp.lang = fd.getLang();
				fapp.saveAppIni();
				frmFacileWinIT.setVisible(false);
				frmFacileWinIT.dispose();
				fth.ended = false;
				fth.changeLang = true;
			}
			// The dialog is disposed whether or not a language was accepted.
			fd.dispose();
		} else {
			// Timer tick: the timer is single-shot, so the chain continues only while the test
			// page is shown. It is restarted whatever readTestFromDev returns, so a failed poll is
			// retried on the next tick.
			tmr.stop();
			if (currPage == FacilePagesEnum.FacilePageTest) {
				readTestFromDev();
				tmr.start();
			}
		}
	}

	protected JButton getBtnHome() {
		return btnHome;
	}

	protected JButton getBtnEsci() {
		return btnEsci;
	}

	protected void setFacilePage(FacilePagesEnum page, Component content) {
		// The page being left is recorded in fapp, then pnlTab's only child is replaced by content
		// and the panel is hidden and shown again with a 50 ms pause between; callers set the
		// button states afterwards.
		fapp.ultimaPagina = currPage;
		fapp.ultimaPaginaValida = true;
		currPage = page;
		pnlTab.removeAll();
		pnlTab.add(content);
		pnlTab.repaint();
		pnlTab.setVisible(false);
		try {
			// An interruption is only logged; the panel is made visible again either way.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			System.out.println("ERROR: " + e.getMessage());
			e.printStackTrace();
		}
		pnlTab.setVisible(true);
	}

	protected void setFacilePageIntro() {
		setFacilePage(FacilePagesEnum.FacilePageIntro, tabIntroIT);
		btnHome.setEnabled(false);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(false);
	}

	/**
	 * Only button states change here; currPage and the panel content stay as they were.
	 */
	protected void setFacilePageFWupdCfg() {
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageConnectionType() {
		setFacilePage(FacilePagesEnum.FacilePageConnectionType, tabConnectionTypeIT);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}

	/**
	 * As with setFacilePageFWupdCfg, only button states change; neither currPage nor pnlTab is
	 * touched.
	 */
	protected void setFacilePageFWupdate() {
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageConnectionMode() {
		setFacilePage(FacilePagesEnum.FacilePageConnectionMode, tabConnectionModeIT);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageConnectionRicMan() {
		// The port list is fetched again on every entry, so ports added since the last visit
		// appear.
		String[] coms = fapp.facileGetCommPorts();
		tabConnectionRicManIT.setSerialPorts(coms);
		setFacilePage(FacilePagesEnum.FacilePageConnectionRicMan, tabConnectionRicManIT);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}

	protected void aggiornaFacilePageConnectionRicMan() {
		String[] coms = fapp.facileGetCommPorts();
		tabConnectionRicManIT.setSerialPorts(coms);
	}

	protected void setFacilePageMenuLoadTest() {
		// The offline flag is pushed to the page before it is shown, so the page can adapt its
		// choices to the mode.
		tabMenuLoadTestIT.setOffline(fapp.isOffline);
		setFacilePage(FacilePagesEnum.FacilePageMenuLoadTest, tabMenuLoadTestIT);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageCfg1() {
		// Each Cfg page is refilled from fapp.param on entry, so values from a file load, a device
		// read or a factory reset appear there.
		tabCfg1IT.initPage(fapp.param);
		setFacilePage(FacilePagesEnum.FacilePageCfg1, tabCfg1IT);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageCfg2() {
		tabCfg2IT.initPage(fapp.param);
		setFacilePage(FacilePagesEnum.FacilePageCfg2, tabCfg2IT);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageCfg3() {
		tabCfg3IT.initPage(fapp.param);
		setFacilePage(FacilePagesEnum.FacilePageCfg3, tabCfg3IT);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageCfg4() {
		tabCfg4IT.initPage(fapp.param);
		tabCfg4IT.setOffline(fapp.isOffline);
		// Online only: the device clock is read into the page first; readRTC opens and closes its
		// own Modbus link and shows a result dialog before the page appears.
		if (fapp.isOffline == false)
			readRTC();
		setFacilePage(FacilePagesEnum.FacilePageCfg4, tabCfg4IT);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageMenuSaveSend() {
		// All four pages are saved again, so fapp.param matches every field before a file save or
		// device send.
		tabCfg1IT.savePage(fapp.param);
		tabCfg2IT.savePage(fapp.param);
		tabCfg3IT.savePage(fapp.param);
		tabCfg4IT.savePage(fapp.param);
		tabMenuSaveSendIT.setOffline(fapp.isOffline);
		setFacilePage(FacilePagesEnum.FacilePageMenuSaveSend, tabMenuSaveSendIT);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageTest() {
		// Values are cleared and the current link settings are shown before the first poll.
		tabTestIT.setNessunValore();
		tabTestIT.setPbar(10);
		tabTestIT.setCommString(String.format("%s Baud %s 8bit %s Stopbit", fapp.getBaudString(), fapp.getParityString(), fapp.getStopBitsString()));
		setFacilePage(FacilePagesEnum.FacilePageTest, tabTestIT);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
		// The first tick fires 5 ms after start; since repeats is off and each tick restarts the
		// timer, the initial delay, not setDelay, sets the gap between polls, about 5 ms plus the
		// poll time.
		tmr.setInitialDelay(5);
		tmr.setDelay(10);
		tmr.setRepeats(false);
		tmr.start();
	}

	public void facileShow() {
		frmFacileWinIT.setVisible(true);
	}

	public boolean isFacileShowed() {
		return frmFacileWinIT.isVisible();
	}

	private void startEsci() {
		Object[] options = { "SI", "NO" };
		// Option 0, "SI", maps to YES_OPTION; choosing "NO" or closing the dialog keeps the window
		// open.
		int n = JOptionPane.showOptionDialog(frmFacileWinIT, "SICURI DI USCIRE DALL'APPLICAZIONE?", "FACILE", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		if (n == JOptionPane.YES_OPTION) {
			// Polling stops and the link closes before the frame is disposed; ended true with
			// changeLang false marks a plain exit.
			endTestTimer();
			frmFacileWinIT.setVisible(false);
			frmFacileWinIT.dispose();
			fth.ended = true;
			fth.changeLang = false;
		}
	}

	private void startFwUpdateUSBdisk() {
		Object[] options = { "SI", "ANNULLA" };
		// Runs a chain of confirmations, each defaulting to the cancel choice; any choice other
		// than the first option ends the chain without a message.
		int n = JOptionPane.showOptionDialog(frmFacileWinIT, "INSERIRE LA CHIAVETTA USB DA UTILIZZARE PER L'AGGIORNAMENTO DEL FIRMWARE", "FACILE",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
		if (n == JOptionPane.YES_OPTION) {
			Object[] options2 = { "CONFERMA", "ANNULLA" };
			n = JOptionPane.showOptionDialog(frmFacileWinIT, "TUTTI I DATI DELLA CHIAVETTA USB ANDRANNO PERSI, SICURI DI CONTINUARE?", "FACILE",
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options2, options2[1]);
			if (n == JOptionPane.YES_OPTION) {
				JFileChooser f = new JFileChooser();
				f.setFileSelectionMode(JFileChooser.FILES_ONLY);
				f.setFileFilter(new FileNameExtensionFilter("FACILE FIRMWARE UPDATE", ".FFW"));
				f.setMultiSelectionEnabled(false);
				if (f.showOpenDialog(frmFacileWinIT) == JFileChooser.APPROVE_OPTION) {
					File fn = f.getSelectedFile();
					Object[] options3 = { "CONTINUA" };
					// Both isFile and exists must hold; otherwise an error dialog is shown and the
					// chain ends.
					if (fn.isFile() && fn.exists() == true) {
						Object[] disks = { "DISCO A", "DISCO B" };
						String diskSel = (String) JOptionPane.showInputDialog(frmFacileWinIT, "SELEZIONARE IL DISCO RIMOVIBILE DA UTILIZZARE PER L'AGGIORNAMENTO FIRMWARE", "FACILE",
								JOptionPane.QUESTION_MESSAGE, null, disks, disks[0]);
						// The SI/NO options from the first dialog are reused here, with NO as the
						// default.
						n = JOptionPane.showOptionDialog(frmFacileWinIT, String.format("SICURI DI SELEZIONARE IL DISCO %s", diskSel), "FACILE", JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
						if (n == JOptionPane.YES_OPTION) {
							n = JOptionPane.showOptionDialog(frmFacileWinIT, "CHIAVETTA USB CREATA CON SUCCESSO", "FACILE", JOptionPane.YES_NO_OPTION,
									JOptionPane.INFORMATION_MESSAGE, null, options3, options3[0]);
						}
					} else {
						n = JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE : IL FILE NON ESISTE", "FACILE", JOptionPane.YES_NO_OPTION,
								JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
					}
				}
			}
		}
	}

	private void startRicercaManuale() {
		Object[] options = { "CONTINUA" };
		String com = tabConnectionRicManIT.getSelectedComPort();
  		// Fixed values for address, baud, parity and stop bits are set before probing the selected
  		// port, so the probe does not depend on settings from an earlier device.
  		fapp.modbusAddr = 1;
		fapp.comBaud = 3;
		fapp.comParity = 0;
		fapp.comStopBits = 1;
		if (fapp.checkConnected(com) == true) {
	  		// After a successful probe fw_read decides the outcome: -1 keeps the user on this
	  		// page, 0 to 9 moves on to the menu, and any larger value is shown as a version but
	  		// still moves on. For example 123 is shown as 1.2.3 (123/100, 23/10, 23%10).
	  		if (fapp.fw_read == -1) {
	  			JOptionPane.showOptionDialog(frmFacileWinIT, "DISPOSITIVO CONNESSO NON COMPATIBILE", "FACILE", JOptionPane.YES_NO_OPTION,
	  					JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
	  		}
	  		else if (fapp.fw_read >= 0 && fapp.fw_read < 10){
				JOptionPane.showOptionDialog(frmFacileWinIT, "DISPOSITIVO CONNESSO", "FACILE", JOptionPane.YES_NO_OPTION,
						JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
				setFacilePageMenuLoadTest();
	  		}
	  		else {
				JOptionPane.showOptionDialog(frmFacileWinIT, String.format("DISPOSITIVO CONNESSO CON FIRMWARE VERSIONE %d.%d.%d INCOMPATIBILE CON QUESTO SOFTWARE",
						fapp.fw_read / 100, (fapp.fw_read % 100) / 10, (fapp.fw_read % 100) % 10), "FACILE",
						JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
				setFacilePageMenuLoadTest();
	  		}
		} else {
			// When checkConnected fails only the error dialog is shown, and the page does not
			// change.
			JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE: DISPOSITIVO NON CONNESSO", "FACILE", JOptionPane.YES_NO_OPTION,
					JOptionPane.ERROR_MESSAGE, null, options, options[0]);
		}
	}

	private void startLoadFile() {
		// Cancelling the chooser does nothing; Cfg1 opens only when loadCfg returns true, so a bad
		// file leaves the current page and fapp.param as loadCfg left them.
		JFileChooser f = new JFileChooser();
		f.setFileSelectionMode(JFileChooser.FILES_ONLY);
		f.setFileFilter(new FileNameExtensionFilter("QA-OMNI FILE DI CONFIGURAZIONE", "QAOMNI"));
		f.setMultiSelectionEnabled(false);
		if (f.showOpenDialog(frmFacileWinIT) == JFileChooser.APPROVE_OPTION) {
			File fn = f.getSelectedFile();
			Object[] options3 = { "CONTINUA" };
			if (fn.isFile() && fn.exists() == true) {
				if (fapp.loadCfg(fn.getAbsolutePath()) == true) {
					setFacilePageCfg1();
				} else {
					JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE : FORMATO DEL FILE INVALIDO", "FACILE", JOptionPane.YES_NO_OPTION,
							JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
				}
			} else {
				JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE : IL FILE NON ESISTE", "FACILE", JOptionPane.YES_NO_OPTION,
						JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
			}
		}
	}

	private void startSaveFile() {
		JFileChooser f = new JFileChooser();
		f.setFileSelectionMode(JFileChooser.FILES_ONLY);
		f.setFileFilter(new FileNameExtensionFilter("QA-OMNI FILE DI CONFIGURAZIONE", "QAOMNI"));
		f.setMultiSelectionEnabled(false);
		if (f.showSaveDialog(frmFacileWinIT) == JFileChooser.APPROVE_OPTION) {
			File fn = f.getSelectedFile();
			String path = fn.getAbsolutePath();
			String extension = ".QAOMNI";
			// The fixed extension is appended when missing; endsWith is case-sensitive, so a name
			// ending in the same letters in lower case gets the extension added again.
			if (path.endsWith(extension) == false) {
				fn = new File(path + extension);
			}
			Object[] options3 = { "CONTINUA" };
			boolean toSave = false;
			// An existing file needs confirmation, defaulting to ANNULLA; declining skips the save
			// with no message.
			if (fn.exists() == true) {
				Object[] options2 = { "CONFERMA", "ANNULLA" };
				int n = JOptionPane.showOptionDialog(frmFacileWinIT, "SOVRASCRIVERE IL FILE ESISTENTE?", "FACILE", JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, null, options2, options2[1]);
				if (n == JOptionPane.YES_OPTION) {
					toSave = true;
				}
			} else {
				toSave = true;
			}
			// The error dialog appears only when a save was attempted and saveCfg returned false.
			if (toSave == true && fapp.saveCfg(fn.getAbsolutePath()) == false) {
				JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE : IMPOSSIBILE SALVARE IL FILE SELEZIONATO", "FACILE", JOptionPane.YES_NO_OPTION,
						JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
			}
		}
	}

	private boolean sendCfgToDev() {
        // Writes the configuration in three steps (12 registers at 100, 19 at 112, then value 2 to
        // register 2000), and any null reply skips the rest. On success the user is asked to set
        // the DIP switch, value 1 is written to 2000 and fapp switches to the new link settings;
        // on failure an error dialog is shown and false is returned.
        boolean ok = false;
        byte[] reply;

        reply = null;
		if (fapp.modbus_open() == true) {
	        int values[] = new int[12];
	        values[0] = fapp.param.ainType;
	        values[1] = fapp.param.din_type;
	        // Averaging goes in the high byte and the temperature unit in the low byte: ainAvg 4
	        // with ainTempUM 1 gives 4*256+1 = 1025.
	        values[2] = fapp.param.ainAvg * 256 + fapp.param.ainTempUM;
	        // Three flags are packed into bits 0 to 2: inc 1, edge 0, roll 1 gives 1+0+4 = 5.
	        values[3] = fapp.param.tot_inc * 1 + fapp.param.tot_edge * 2 + fapp.param.tot_roll * 4;
	        values[4] = fapp.param.getTotFilterSamples(fapp.param.tot_filter);
	        // Type 4 does not fit the two-bit type field (bits 1 and 2 hold 0 to 3), so its field
	        // stays 0 and bit 13 (8192) is set instead; readCfgFromDev reverses this.
	        if (fapp.param.aout_type == 4)
	        {
	        	values[5] = fapp.param.aout_mode * 1 + 
	        			fapp.param.getBooleanToInt(fapp.param.af_aout_ur) * 8 +
	        			fapp.param.getBooleanToInt(fapp.param.af_aout_or) * 16 +
		        		fapp.param.getBooleanToInt(fapp.param.af_aout_hw) * 32 +
                        fapp.param.getBooleanToInt(fapp.param.af_aout_log) * 64 +
                        fapp.param.getBooleanToInt(fapp.param.af_aout_rtc) * 128 +
                        fapp.param.getBooleanToInt(fapp.param.af_aout_eeprom) * 256 +
		        		fapp.param.getBooleanToInt(fapp.param.af_aout_alarm_en) * 512 +
		        		fapp.param.af_aout_alarm_mode * 1024 +
		        		fapp.param.getBooleanToInt(fapp.param.af_aout_man) * 4096 + 8192;
	        }
	        else
	        {
	        	// Bit 0 mode, bits 1-2 type, bits 3-9 flags, bits 10-11 alarm mode, bit 12 manual:
	        	// mode 1, type 2 and only af_aout_ur set gives 1+4+8 = 13.
	        	values[5] = fapp.param.aout_mode * 1 + fapp.param.aout_type * 2 + 
	        			fapp.param.getBooleanToInt(fapp.param.af_aout_ur) * 8 +
	        			fapp.param.getBooleanToInt(fapp.param.af_aout_or) * 16 +
		        		fapp.param.getBooleanToInt(fapp.param.af_aout_hw) * 32 +
                        fapp.param.getBooleanToInt(fapp.param.af_aout_log) * 64 +
                        fapp.param.getBooleanToInt(fapp.param.af_aout_rtc) * 128 +
                        fapp.param.getBooleanToInt(fapp.param.af_aout_eeprom) * 256 +
		        		fapp.param.getBooleanToInt(fapp.param.af_aout_alarm_en) * 512 +
		        		fapp.param.af_aout_alarm_mode * 1024 +
		        		fapp.param.getBooleanToInt(fapp.param.af_aout_man) * 4096;
	        }
	        // Scaling by 1000 is done on local copies, so fapp.param keeps the values the user
	        // entered.
	        float inSS = fapp.param.inSS, inSE = fapp.param.inSE;
	        if (fapp.param.aout_mode == 2)
	        {
	            inSS *= 1000;
	            inSE *= 1000;
	        }
	        // Each float fills two registers, 6-7 and 8-9, leaving 10 and 11 for outSS and outSE,
	        // which is why the block has 12 entries.
	        fapp.float_to_modbus_lsw(values, 6, inSS);
	        fapp.float_to_modbus_lsw(values, 8, inSE);
	        values[10] = fapp.param.outSS;
	        values[11] = fapp.param.outSE;
	        reply = fapp.modbus_write_multiple_register(100, values);
	        if (reply != null) {
		        // 19 registers: flags at 0, three floats at 1-6, link settings at 7-8, logging at
		        // 9-10 and the file name in 8 registers at 11-18.
		        values = new int[19];
		        values[0] = fapp.param.dout_def * 1 + fapp.param.getBooleanToInt(fapp.param.af_dout_ur) * 2 +
		        		fapp.param.getBooleanToInt(fapp.param.af_dout_or) * 4 +
		        		fapp.param.getBooleanToInt(fapp.param.af_dout_hw) * 8 +
		        		fapp.param.getBooleanToInt(fapp.param.af_dout_log) * 16 +
		        		fapp.param.getBooleanToInt(fapp.param.af_dout_rtc) * 32 +
		        		fapp.param.getBooleanToInt(fapp.param.af_dout_eeprom) * 64 +
		        		fapp.param.getBooleanToInt(fapp.param.af_dout_alarm_en) * 128 +
		        		fapp.param.getBooleanToInt(fapp.param.af_dout_din_en) * 256 +
		        		fapp.param.af_dout_din_state * 512 +
		        		fapp.param.af_dout_state * 1024;
		        fapp.float_to_modbus_lsw(values, 1, fapp.param.af_aout_alarm_th1);
		        fapp.float_to_modbus_lsw(values, 3, fapp.param.af_aout_alarm_th2);
		        fapp.float_to_modbus_lsw(values, 5, fapp.param.af_aout_alarm_hyst);
		        // Address in the high byte, parity in bits 0-1, stop bits in bit 2: address 5,
		        // parity 2, stop bits 1 gives 1280+2+4 = 1286.
		        values[7] = fapp.param.mbAddr * 256 + fapp.param.mbParity * 1 + fapp.param.mbStopBits * 4;
		        values[8] = fapp.param.mbBaud;
		        values[9] = fapp.param.log_en;
		        values[10] = fapp.param.log_tc;
		        fapp.modbus_string_write(values, 11, fapp.param.log_filename, 8);
		        reply = fapp.modbus_write_multiple_register(112, values);
		        if (reply != null) {
			        // This third write decides ok; the following dialog is shown only once all
			        // three writes returned a reply.
			        reply = fapp.modbus_write_single_register(2000, 2);
			        if (reply != null) {
			        	ok = true;
					}
				}
	        }
		}
        Object[] continueOptions = { "CONTINUA" };
        if (ok == true) {
			int n = JOptionPane.showOptionDialog(
					frmFacileWinIT,
					"<HTML><CENTER>CONFIGURAZIONE IMPOSTATA SUL DISPOSITIVO : PER RENDERE EFFETTIVE LE MODIFICHE<BR>IMPOSTARE IL DIP-SWITCH A TUTTI ZERI</CENTER></HTML>",
					"FACILE", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
					continueOptions, continueOptions[0]);

	        // After the user acknowledges the dialog, value 1 goes to register 2000 and the link
	        // is closed before the reply is checked.
	        reply = fapp.modbus_write_single_register(2000, 1);
	        fapp.modbus_close();
	        if (reply != null) {
	        	ok = true;
	        	try {
					// On success the code waits 2.5 s, then switches fapp's link settings to the
					// ones just sent, so later connections use the new address, baud, parity and
					// stop bits.
					Thread.sleep(2500);
				} catch (InterruptedException e) {
					System.out.println("ERROR: " + e.getMessage());
					e.printStackTrace();
				}
		  		fapp.modbusAddr = fapp.param.mbAddr;
				fapp.comBaud = fapp.param.mbBaud;
				fapp.comParity = fapp.param.mbParity;
				fapp.comStopBits = fapp.param.mbStopBits;
			}
			else {
				ok = false;
		        fapp.modbus_close();
				n = JOptionPane.showOptionDialog(
						frmFacileWinIT,
						"ERRORE : IMPOSSIBILE COMUNICARE CON IL DISPOSITIVO",
						"FACILE", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null,
						continueOptions, continueOptions[0]);
			}
			return ok;
        }
        // Reached when the link could not be opened or any of the three writes failed.
        fapp.modbus_close();
		JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE : IMPOSSIBILE INVIARE LA CONFIGURAZIONE AL DISPOSITIVO", "FACILE",
				JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, continueOptions, continueOptions[0]);
		return ok;
	}

	private boolean readCfgFromDev() {
		// Reverses sendCfgToDev's packing from the same blocks, 12 registers at 100 and 19 at 112;
		// the second block is read only when the first succeeded, and ok is true only when both
		// were decoded.
		int[] values_r;
        boolean ok = false;
		if (fapp.modbus_open() == true) {

	        values_r = fapp.modbus_read_holding_register(100, 12);
	        if (values_r != null) {
	            fapp.param.ainType = values_r[0];
	            fapp.param.din_type = values_r[1];
	            // 1025 splits into ainAvg 4 (high byte) and ainTempUM 1 (low byte).
	            fapp.param.ainAvg = (values_r[2] & 0xFF00) / 256;
	            fapp.param.ainTempUM = (values_r[2] & 0x00FF);
	            fapp.param.tot_inc = ((values_r[3] & 1) / 1);
	            fapp.param.tot_edge = ((values_r[3] & 2) / 2);
	            fapp.param.tot_roll = ((values_r[3] & 4) / 4);
	            fapp.param.tot_filter = fapp.param.setTotFilterSamples(values_r[4]);
	            fapp.param.aout_mode = (values_r[5] & 1) / 1;
	            // Bits 1-2 give a type from 0 to 3, and bit 13 then overrides it with 4: 0x2001
	            // decodes as mode 1, type 4.
	            fapp.param.aout_type = (values_r[5] & 6) / 2;
	            if ((values_r[5] & 0x2000) != 0)
	            {
	            	fapp.param.aout_type = 4;
	            }
	            fapp.param.af_aout_ur = fapp.param.setBooleanToInt((values_r[5] & 0x0008) / 8);
	            fapp.param.af_aout_or = fapp.param.setBooleanToInt((values_r[5] & 0x0010) / 16);
	            fapp.param.af_aout_hw = fapp.param.setBooleanToInt((values_r[5] & 0x0020) / 32);
	            fapp.param.af_aout_log = fapp.param.setBooleanToInt((values_r[5] & 0x0040) / 64);
	            fapp.param.af_aout_rtc = fapp.param.setBooleanToInt((values_r[5] & 0x0080) / 128);
	            fapp.param.af_aout_eeprom = fapp.param.setBooleanToInt((values_r[5] & 0x0100) / 256);
	            fapp.param.af_aout_alarm_en = fapp.param.setBooleanToInt((values_r[5] & 0x0200) / 512);
	            // Bits 10-11 give an alarm mode from 0 to 3.
	            fapp.param.af_aout_alarm_mode = (values_r[5] & 0x0C00) / 1024;
	            fapp.param.af_aout_man = fapp.param.setBooleanToInt((values_r[5] & 0x1000) / 4096);
		        fapp.param.inSS = fapp.modbus_lsw_to_float(values_r, 6);
		        fapp.param.inSE = fapp.modbus_lsw_to_float(values_r, 8);
		        // Undoes the factor of 1000 applied by sendCfgToDev.
		        if (fapp.param.aout_mode == 2)
		        {
		        	fapp.param.inSS /= 1000;
		        	fapp.param.inSE /= 1000;
		        }
		        fapp.param.outSS = values_r[10];
		        fapp.param.outSE = values_r[11];

		        values_r = fapp.modbus_read_holding_register(112, 19);
		        if (values_r != null) {
		            fapp.param.dout_def = (values_r[0] & 1) / 1;
		            fapp.param.af_dout_ur = fapp.param.setBooleanToInt((values_r[0] & 0x0002) / 2);
		            fapp.param.af_dout_or = fapp.param.setBooleanToInt((values_r[0] & 0x0004) / 4);
		            fapp.param.af_dout_hw = fapp.param.setBooleanToInt((values_r[0] & 0x0008) / 8);
		            fapp.param.af_dout_log = fapp.param.setBooleanToInt((values_r[0] & 0x0010) / 16);
		            fapp.param.af_dout_rtc = fapp.param.setBooleanToInt((values_r[0] & 0x0020) / 32);
		            fapp.param.af_dout_eeprom = fapp.param.setBooleanToInt((values_r[0] & 0x0040) / 64);
		            fapp.param.af_dout_alarm_en = fapp.param.setBooleanToInt((values_r[0] & 0x0080) / 128);
		            fapp.param.af_dout_din_en = fapp.param.setBooleanToInt((values_r[0] & 0x0100) / 256);
		            fapp.param.af_dout_din_state = (values_r[0] & 0x0200) / 512;
		            fapp.param.af_dout_state = (values_r[0] & 0x0400) / 1024;
			        fapp.param.af_aout_alarm_th1 = fapp.modbus_lsw_to_float(values_r, 1);
			        fapp.param.af_aout_alarm_th2 = fapp.modbus_lsw_to_float(values_r, 3);
			        fapp.param.af_aout_alarm_hyst = fapp.modbus_lsw_to_float(values_r, 5);
			        // 1286 decodes as address 5, parity 2 and stop bits 1.
			        fapp.param.mbAddr = (values_r[7] & 0xFF00) / 256;
			        fapp.param.mbParity = (values_r[7] & 0x0003) / 1;
			        fapp.param.mbStopBits = (values_r[7] & 0x0004) / 4;
			        fapp.param.mbBaud = values_r[8];
			        fapp.param.log_en = values_r[9];
			        fapp.param.log_tc = values_r[10];
			        fapp.param.log_filename = fapp.modbus_string_read(values_r, 11, 8);
			        ok = true;
				}
			}
		}
        // The link is closed on every path, and a result dialog is shown in both outcomes.
        fapp.modbus_close();
        Object[] continueOptions = { "CONTINUA" };
        if (ok == true) {
    		JOptionPane.showOptionDialog(frmFacileWinIT, "CONFIGURAZIONE LETTA CORRETTAMENTE DAL DISPOSITIVO", "FACILE",
    				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, continueOptions, continueOptions[0]);
        } else {
    		JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE : IMPOSSIBILE LEGGERE LA CONFIGURAZIONE DAL DISPOSITIVO", "FACILE",
    				JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, continueOptions, continueOptions[0]);
        }
		return ok;
	}

	private boolean readTestFromDev() {
        // Called on each timer tick: the link is opened only when mbOpened is false and stays open
        // between ticks. Each call reads 25 registers from address 0, updates the test page, then
        // sends at most one write the page has queued.
        int[] values_r;
        byte[] reply= null;
        boolean ok = false;
		if (mbOpened == true)
		{
			ok = true;
		}
		else if (fapp.modbus_open() == true) {
        	mbOpened = true;
			ok = true;
		}
		if (ok == true) {
            values_r = fapp.modbus_read_holding_register(0, 25);
            if (values_r != null) {
            	try {
		            int status = values_r[4];
		            // The long factor keeps the high word times 65536 from overflowing int:
		            // registers 2 and 10 give 131082.
		            long tot = values_r[6] * 65536L + values_r[7];

		            int aout = values_r[8];
		            float ain = fapp.modbus_lsw_to_float(values_r, 9);
		            float period = fapp.modbus_lsw_to_float(values_r, 11);
		            // period is divided by 1000 before display.
		            period /= 1000;
		            float fdc = fapp.modbus_lsw_to_float(values_r, 23);
		            float freq = fapp.modbus_lsw_to_float(values_r, 13);
		            fapp.modbus_lsw_to_float(values_r, 15);
		            float tcmv = fapp.modbus_lsw_to_float(values_r, 17);
		            int dout = values_r[19];

		            // The ain unit is taken from bits 8-11 of register 20 and the aout unit from
		            // bit 15, so 0x8000 gives 1.
		            int um_ain = (values_r[20] & 0x0F00) / 256;
		            int um_aout = (values_r[20] & 0x8000) / 32768;
		            // The unit ID comes from registers 2 and 3 in the same way as the total; the
		            // firmware version comes from fapp.fw_read and not from this read.
		            tabTestIT.setCommString(String.format("%s Baud %s 8bit %s Stopbit - UnitID = %d - FW = %d.%d.%d", fapp.getBaudString(), fapp.getParityString(), fapp.getStopBitsString(),
		            		values_r[2] * 65536L + values_r[3], fapp.fw_read / 100, (fapp.fw_read % 100) / 10, (fapp.fw_read % 100) % 10));
		            tabTestIT.setNoCommunication(false);
		            tabTestIT.setValori(status, tot, aout, ain, period, freq, tcmv, um_ain, um_aout, fdc);
		            tabTestIT.avanzamento();
		            // The pending write is cleared before it is sent, so a failed write is not
		            // repeated; the failure only sets ok to false.
		            if (tabTestIT.getWritePending() == 1)
		            {
		            	int source = tabTestIT.getWriteSource();
		            	int value = tabTestIT.getWriteValue();
		            	tabTestIT.resetWritePending();
			            if (source == 0)
			            {
			            	// Source 0 writes the register read back as dout (19), source 1 the
			            	// one read as aout (8), and source 2 the pair read as the total (6-7).
			            	reply = fapp.modbus_write_single_register(19, value);
			            }
			            else if (source == 1)
			            {
			            	reply = fapp.modbus_write_single_register(8, value);
			            }
			            else if (source == 2)
			            {
			            	int v2[] = new int[2];
			            	// Splits into high and low 16-bit words: 131082 becomes 2 and 10.
			            	v2[0] = value / 65536;
			            	v2[1] = value % 65536;
			            	reply = fapp.modbus_write_multiple_register(6, v2);
			            }
			            if (reply != null)
			            {
			            	ok = true;
			            }
			            else
			            {
			            	ok = false;
			            }
		            }
		            else
		            {
		            	ok = true;
		            }
            	} catch (Exception ex) {
					System.out.println("ERROR: " + ex.getMessage());
					ok = false;
				}
            }
            else
            {
            	ok = false;
            }
		}
		if (ok == false) {
            // Shown on every failure, including a failed open, a null read and a failed write.
            tabTestIT.setNoCommunication(true);
        }
		return ok;
	}

	private void endTestTimer() {
		// When mbOpened is false only the timer is stopped, so callers invoke this whether or not
		// the test page was polling.
		tmr.stop();
    	if (mbOpened == true)
    	{
    		fapp.modbus_close();
    		mbOpened = false;
    	}
	}

	private boolean readRTC() {
        int[] values_r;
        boolean ok = false;

		// Reads 6 registers from 1000 into the Cfg4 page, using its own open and close, and shows
		// a result dialog either way.
		if (fapp.modbus_open() == true) {
	        values_r = fapp.modbus_read_holding_register(1000, 6);
	        if (values_r != null) {
	        	ok = true;
	        	tabCfg4IT.setRTC(values_r);
			}
        }
        fapp.modbus_close();
        Object[] continueOptions = { "CONTINUA" };
        if (ok == true) {
    		JOptionPane.showOptionDialog(frmFacileWinIT, "DATA/ORA LETTA CORRETTAMENTE DAL DISPOSITIVO", "FACILE",
    				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, continueOptions, continueOptions[0]);
        } else {
    		JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE : IMPOSSIBILE LEGGERE LA DATA/ORA DAL DISPOSITIVO", "FACILE",
    				JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, continueOptions, continueOptions[0]);
        }
		return ok;
	}

	private boolean writeRTC(boolean syncWithPc) {
        boolean ok = false;

        if (fapp.modbus_open() == true)
        {
        	byte[] reply = null;
        	// syncWithPc true sends the PC's clock; false sends the registers currently on the
        	// Cfg4 page.
        	if (syncWithPc)
        	{
                // Get the current date
                Calendar now = Calendar.getInstance();
                int[] regs = new int[6];
                regs[0] = now.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so March (2) is sent as 3.
                regs[1] = now.get(Calendar.MONTH) + 1;
                regs[2] = now.get(Calendar.DATE);
                regs[3] = now.get(Calendar.HOUR_OF_DAY);
                regs[4] = now.get(Calendar.MINUTE);
                regs[5] = now.get(Calendar.SECOND);
	        	reply = fapp.modbus_write_multiple_register(1000, regs);	        	
                // The page is updated only after the device accepted the write.
                if (reply != null)
                {
    				tabCfg4IT.setRTC(regs);
                }
        	}
        	else
        	{
	        	reply = fapp.modbus_write_multiple_register(1000, tabCfg4IT.getRTC());
        	}
	        if (reply != null)
	        {
	        	ok = true;
	        }
        }
        // The link is closed whether or not it opened, before the result dialog is shown.
        fapp.modbus_close();
        Object[] continueOptions = { "CONTINUA" };
        if (ok == true)
        {
    		JOptionPane.showOptionDialog(frmFacileWinIT, "DATA/ORA INVIATA CORRETTAMENTE AL DISPOSITIVO", "FACILE",
    				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, continueOptions, continueOptions[0]);
        } else {
    		JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE : IMPOSSIBILE INVIARE LA DATA/ORA AL DISPOSITIVO", "FACILE",
    				JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, continueOptions, continueOptions[0]);
        }
		return ok;
	}

}
