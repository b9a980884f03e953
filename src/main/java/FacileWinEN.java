/*
 * Runs the main Swing window of a page-by-page configuration tool: a fixed 800x600 frame with an
 * action menu, four navigation buttons and one content panel that shows a single page panel at a
 * time. User input reaches actionPerformed (buttons, menu items, timer) and executeEvent (events
 * raised by the page panels), and currPage decides where each button leads. The configuration
 * lives in fapp.param. The Cfg pages load it on entry and store it on exit, and it is exchanged
 * with a text file or with a device through fapp's modbus_* calls at fixed register addresses. The
 * test page polls the device with a one-shot Swing Timer that re-arms on each tick and holds the
 * connection open until endTestTimer. Exit and language change dispose the frame and leave flags
 * on the FacileWinThreadEN.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Calendar;

import javax.swing.ImageIcon;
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

public class FacileWinEN implements FacileEventsInterface, ActionListener
{
	private FacileParam fpp;
	
	private JFrame frmFacileWinEN;
	private JButton btnIndietro;
	private JPanel pnlTab;
	private JButton btnAvanti;
	private JMenuBar menuBar;
	private JMenu mnAzioni;
	private JMenuItem mntmSelezioneLingua;
	private JMenuItem mntmEsci;
	
	private FacileIntroEN tabIntroEN;
	private FacileConnectionTypeEN tabConnectionTypeEN;
	private FacileConnectionModeEN tabConnectionModeEN;
	private FacileConnectionRicManEN tabConnectionRicManEN;
	private FacileMenuLoadTestEN tabMenuLoadTestEN;
	private FacileMenuSaveSendEN tabMenuSaveSendEN;
	private FacileCfg1EN tabCfg1EN;
	private FacileCfg2EN tabCfg2EN;
	private FacileCfg3EN tabCfg3EN;
	private FacileCfg4EN tabCfg4EN;
	private FacileTestEN tabTestEN;
	private JButton btnHome;
	private JButton btnEsci;
	/**
	 * Page now shown in pnlTab. It is null until the first setFacilePage call, and every
	 * navigation branch in actionPerformed tests it to pick its target.
	 */
	private FacilePagesEnum currPage;
	
	private FacileApp fapp;
	
	/**
	 * Receives the ended and changeLang flags when the frame is disposed: ended is set by
	 * startEsci, changeLang by the language menu item.
	 */
	private FacileWinThreadEN fth;
	
	/**
	 * Drives test-page polling. It is built with this object as listener, so its ticks arrive in
	 * the last else branch of actionPerformed.
	 */
	private Timer tmr;
	/**
	 * True while test polling holds a device connection open across ticks. readTestFromDev sets it
	 * on the first successful open, and only endTestTimer closes the connection and clears it.
	 */
	private boolean mbOpened=false;
	
	
	/**
	 * Create the application.
	 * @param winThread 
	 * @param app 
	 */
	public FacileWinEN( FacileApp app, FacileWinThreadEN winThread )
	{
		fapp = app;
		fth = winThread;
		initialize();
	}
	
	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize()
	{
		frmFacileWinEN = new JFrame();
		ImageIcon appIcon = new ImageIcon(FacileParam.getApplicationStartUpPath()+"/appicon.png");
		frmFacileWinEN.setIconImage(appIcon.getImage());
		
		// The window button does not close the frame by itself. windowClosing goes to startEsci,
		// so the frame is disposed only after the user confirms.
		frmFacileWinEN.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frmFacileWinEN.addWindowListener(new WindowAdapter(){
		  @Override public void windowClosing(WindowEvent evt){ startEsci();}
		});
		frmFacileWinEN.addComponentListener(new ComponentAdapter(){
		  @Override public void componentShown(ComponentEvent evt){}
		});
		
		frmFacileWinEN.setResizable(false);
		frmFacileWinEN.setTitle("005 v1.0.4");
		frmFacileWinEN.setSize(new Dimension(800, 600));
		frmFacileWinEN.setBounds(100, 100, 800, 600);
		
		menuBar = new JMenuBar();
		menuBar.setBackground(SystemColor.menu);
		menuBar.setFont(new Font("Segoe UI", Font.BOLD, 12));
		frmFacileWinEN.setJMenuBar(menuBar);
		
		// All captions are read once here through FacileParam.loadLanguage. Changing language
		// disposes this frame instead of relabelling it.
		mnAzioni = new JMenu(FacileParam.loadLanguage("mnAzioni"));
		mnAzioni.setBackground(SystemColor.menu);
		mnAzioni.setFont(new Font("Segoe UI", Font.BOLD, 12));
		menuBar.add(mnAzioni);
		
		mntmSelezioneLingua = new JMenuItem(FacileParam.loadLanguage("mntmSelezioneLingua"));
		mntmSelezioneLingua.addActionListener(this);
		mntmSelezioneLingua.setBackground(SystemColor.menu);
		mntmSelezioneLingua.setFont(new Font("Segoe UI", Font.BOLD, 12));
		mnAzioni.add(mntmSelezioneLingua);
		
		JMenuItem mntmVerificaAggiornamento = new JMenuItem(FacileParam.loadLanguage("mntmVerificaAggiornamento"));
		// This item is added hidden and has no action listener.
		mntmVerificaAggiornamento.setVisible(false);
		mntmVerificaAggiornamento.setBackground(SystemColor.menu);
		mntmVerificaAggiornamento.setFont(new Font("Segoe UI", Font.BOLD, 12));
		mnAzioni.add(mntmVerificaAggiornamento);
		
		mntmEsci = new JMenuItem(FacileParam.loadLanguage("mntmEsci"));
		mntmEsci.addActionListener(this);
		mntmEsci.setBackground(SystemColor.menu);
		mntmEsci.setFont(new Font("Segoe UI", Font.BOLD, 12));
		mnAzioni.add(mntmEsci);
		
		// With a null layout, each control below is placed by absolute bounds inside the
		// non-resizable frame.
		frmFacileWinEN.getContentPane().setLayout(null);
		
		btnIndietro = new JButton(FacileParam.loadLanguage("btnIndietro"));
		btnIndietro.addActionListener(this);
		btnIndietro.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnIndietro.setBounds(258, 487, 105, 52);
		frmFacileWinEN.getContentPane().add(btnIndietro);
		
		// pnlTab is the only content area. setFacilePage empties it and adds one page panel.
		// Because its layout is null too, each page panel is drawn at its own bounds.
		pnlTab = new JPanel();
		pnlTab.setName("PANEL1");
		pnlTab.setBackground(new Color(72, 209, 204));
		pnlTab.setBounds(10, 11, 774, 465);
		frmFacileWinEN.getContentPane().add(pnlTab);
		pnlTab.setLayout(null);
		
		btnAvanti = new JButton(FacileParam.loadLanguage("btnAvanti"));
		btnAvanti.addActionListener(this);
		btnAvanti.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnAvanti.setBounds(440, 487, 105, 52);
		frmFacileWinEN.getContentPane().add(btnAvanti);
		
		btnHome = new JButton(FacileParam.loadLanguage("btnHome"));
		btnHome.addActionListener(this);
		btnHome.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnHome.setBounds(10, 487, 163, 52);
		frmFacileWinEN.getContentPane().add(btnHome);
		
		btnEsci = new JButton(FacileParam.loadLanguage("btnEsci"));
		btnEsci.addActionListener(this);
		btnEsci.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnEsci.setBounds(679, 487, 105, 52);
		frmFacileWinEN.getContentPane().add(btnEsci);
		
		// Each page panel gets this window as its event handler, so its actions come back through
		// executeEvent.
		tabIntroEN = new FacileIntroEN();
		tabIntroEN.setFacileEventHandler(this);
		
		tabConnectionTypeEN = new FacileConnectionTypeEN();
		tabConnectionTypeEN.setFacileEventHandler(this);
		
		tabConnectionModeEN = new FacileConnectionModeEN();
		tabConnectionModeEN.setFacileEventHandler(this);
		
		tabConnectionRicManEN = new FacileConnectionRicManEN();
		tabConnectionRicManEN.setFacileEventHandler(this);
		
		tabMenuLoadTestEN = new FacileMenuLoadTestEN();
		tabMenuLoadTestEN.setFacileEventHandler(this);
		
		tabMenuSaveSendEN = new FacileMenuSaveSendEN();
		tabMenuSaveSendEN.setFacileEventHandler(this);
		
		tabCfg1EN = new FacileCfg1EN();
		tabCfg1EN.setFacileEventHandler(this);
		
		tabCfg2EN = new FacileCfg2EN();
		tabCfg2EN.setFacileEventHandler(this);
		
		tabCfg3EN = new FacileCfg3EN();
		tabCfg3EN.setFacileEventHandler(this);
		
		tabCfg4EN = new FacileCfg4EN();
		tabCfg4EN.setFacileEventHandler(this);
		
		tabTestEN = new FacileTestEN( frmFacileWinEN );
		tabTestEN.setFacileEventHandler(this);
		
		// The session starts offline with no valid previous page. The setFacilePageIntro call
		// below then stores the still-null currPage as fapp.ultimaPagina and marks it valid.
		fapp.isOffline = true;
		fapp.ultimaPaginaValida = false;
		
		// This 100 ms delay does not last: setFacilePageTest sets the delays and the one-shot mode
		// before every start.
		tmr = new Timer(100,this);
		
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
	
	/**
	 * Dispatches the events that page panels raise. Some only switch page; others first run a file
	 * or device operation and switch page depending on its result.
	 */
	@Override
	public void executeEvent(FacileEventsEnum ev)
	{
		if( ev == FacileEventsEnum.FacileEvCfg ){
			setFacilePageConnectionType();
		}else if( ev == FacileEventsEnum.FacileEvFWupd ){
			setFacilePageFWupdate();
		}else if( ev == FacileEventsEnum.FacileEvUSB ){
			setFacilePageConnectionMode();
		}else if( ev == FacileEventsEnum.FacileEvOffline ){
			// Choosing offline sets isOffline before the menu page, which receives the flag
			// through setOffline. Only btnAvanti on ConnectionMode or ConnectionRicMan sets it
			// back to false.
			fapp.isOffline = true;
			setFacilePageMenuLoadTest();
		}else if( ev == FacileEventsEnum.FacileEvRicercaAutomatica ){
		}else if( ev == FacileEventsEnum.FacileEvRicercaManuale ){
			setFacilePageConnectionRicMan();
		}else if( ev == FacileEventsEnum.FacileEvRicercaManualeAggiorna ){
			aggiornaFacilePageConnectionRicMan();
		}else if( ev == FacileEventsEnum.FacileEvCfgDefault ){
			// Factory defaults overwrite fapp.param first, so the initPage call inside
			// setFacilePageCfg1 shows the reset values.
			fapp.param.setFactoryDefault();
			setFacilePageCfg1();
		}else if( ev == FacileEventsEnum.FacileEvGoCfgStart ){
			setFacilePageMenuLoadTest();
		}else if( ev == FacileEventsEnum.FacileEvFwStart ){
		}else if( ev == FacileEventsEnum.FacileEvRicercaManualeStart ){
			startRicercaManuale();
		}else if( ev == FacileEventsEnum.FacileEvLoadFile ){
			startLoadFile();
		}else if( ev == FacileEventsEnum.FacileEvSaveFile ){
			startSaveFile();
		}else if( ev == FacileEventsEnum.FacileEvSendDev ){
			// The test page opens only if every write in sendCfgToDev succeeded. Otherwise the
			// user stays on the current page after an error dialog.
			if( sendCfgToDev() ) setFacilePageTest();
		}else if( ev == FacileEventsEnum.FacileEvLoadDev ){
			// Cfg1 is shown whatever readCfgFromDev returns. After a failed read the pages show
			// what fapp.param holds, which may be partly updated.
			readCfgFromDev();
			setFacilePageCfg1();
		}else if( ev == FacileEventsEnum.FacileEvTest ){
			setFacilePageTest(); 
		}else if( ev == FacileEventsEnum.FacileEvReadRTC ){
			readRTC(); 
		}else if( ev == FacileEventsEnum.FacileEvWriteRTC ){ 
			// false writes the date and time edited on tabCfg4EN; true writes the computer's
			// current clock.
			writeRTC(false);
		}else if( ev == FacileEventsEnum.FacileEvSyncWriteRTC ){ 
			writeRTC(true);
		}
	}
	
	/**
	 * The source is matched by identity. Any source not listed, which in this class is only tmr,
	 * falls into the last branch as a timer tick.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == btnHome)
        {
        	// The test page may be the one shown, so polling is stopped and its connection closed
        	// before going home.
        	endTestTimer();
        	setFacilePageIntro();
        }else if (e.getSource() == btnAvanti)
        {
        	if( currPage == FacilePagesEnum.FacilePageIntro ){
        		setFacilePageConnectionType();
        	}else if( currPage == FacilePagesEnum.FacilePageCfg1 ){
        		// Each Cfg page writes its fields into fapp.param before leaving, forward or back,
        		// and the next page's initPage reads them again. Edits therefore survive
        		// navigation in both directions.
        		tabCfg1EN.savePage( fapp.param );
        		setFacilePageCfg2();
        	}else if( currPage == FacilePagesEnum.FacilePageCfg2 ){
        		tabCfg2EN.savePage( fapp.param );
        		setFacilePageCfg3();
        	}else if( currPage == FacilePagesEnum.FacilePageCfg3 ){
        		tabCfg3EN.savePage( fapp.param );
        		setFacilePageCfg4();
        	}else if( currPage == FacilePagesEnum.FacilePageCfg4 ){
        		tabCfg4EN.savePage( fapp.param );
        		setFacilePageMenuSaveSend();
        	}else if( currPage == FacilePagesEnum.FacilePageConnectionMode ){
        		// Advancing past connection mode or manual search marks the session online. The
        		// menu, Cfg4 and save/send pages then receive false through setOffline.
        		fapp.isOffline = false;
        		setFacilePageConnectionRicMan();
        	}else if( currPage == FacilePagesEnum.FacilePageConnectionRicMan ){
        		fapp.isOffline = false;
        		setFacilePageMenuLoadTest();
        	}
        }else if (e.getSource() == btnIndietro)
        {
        	// Back targets follow the forward chain in reverse. From MenuLoadTest it returns
        	// straight to ConnectionType, skipping the connection mode and manual search pages.
        	if( currPage == FacilePagesEnum.FacilePageFWupdCfg ){
        		setFacilePageIntro();
        	}else if( currPage == FacilePagesEnum.FacilePageFWupdate ){
        		setFacilePageFWupdCfg();
        	}else if( currPage == FacilePagesEnum.FacilePageConnectionType ){
        		setFacilePageIntro();
        	}else if( currPage == FacilePagesEnum.FacilePageConnectionMode ){
        		setFacilePageConnectionType();
        	}else if( currPage == FacilePagesEnum.FacilePageConnectionRicMan ){
        		setFacilePageConnectionMode();
        	}else if( currPage == FacilePagesEnum.FacilePageMenuLoadTest ){
        		setFacilePageConnectionType();
        	}else if( currPage == FacilePagesEnum.FacilePageCfg1 ){
        		tabCfg1EN.savePage( fapp.param );
        		setFacilePageMenuLoadTest();
        	}else if( currPage == FacilePagesEnum.FacilePageCfg2 ){
        		tabCfg2EN.savePage( fapp.param );
        		setFacilePageCfg1();
        	}else if( currPage == FacilePagesEnum.FacilePageCfg3 ){
        		tabCfg3EN.savePage( fapp.param );
        		setFacilePageCfg2();
        	}else if( currPage == FacilePagesEnum.FacilePageCfg4 ){
        		tabCfg4EN.savePage( fapp.param );
        		setFacilePageCfg3();
        	}else if( currPage == FacilePagesEnum.FacilePageMenuSaveSend ){
        		// No save is needed here: setFacilePageMenuSaveSend already saved all four Cfg
        		// pages when this page was entered.
        		setFacilePageCfg4();
        	}else if( currPage == FacilePagesEnum.FacilePageTest ){
        		// Leaving the test page stops the timer and closes the open connection before the
        		// menu is shown.
        		endTestTimer();
        		setFacilePageMenuLoadTest();
        	}
        }else if (e.getSource() == btnEsci)
        {
        	startEsci();
        }else if (e.getSource() == mntmEsci)
        {
        	startEsci();
        }else if (e.getSource() == mntmSelezioneLingua)
        {
        	// Only on confirmation is the chosen language stored and saved, the frame disposed and
        	// fth flagged for a language change instead of an exit. fd is disposed in both cases.
        	FacileLangEN fd = new FacileLangEN();
        	fd.showCentered( frmFacileWinEN.getBounds() );
        	fd.setVisible(true);
        	if( fd.isOk() )
        	{
        		endTestTimer();
        		fapp.lang = fd.getLang();
        		fapp.saveAppIni();
        		frmFacileWinEN.setVisible(false);
        		frmFacileWinEN.dispose();
        		fth.ended = false;
        		fth.changeLang = true;
        	}
        	fd.dispose();
        }else // timer tick
        {
        	// The timer is one-shot. It is stopped here and started again only while the test page
        	// is current, so polling ends by itself once another page is shown. Each read runs on
        	// the event thread, so a new tick is armed only after the previous read has finished.
        	tmr.stop();
        	if( currPage == FacilePagesEnum.FacilePageTest )
        	{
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
	
	/**
	 * Before swapping pages, it records the outgoing page in fapp.ultimaPagina, which is null on
	 * the first call, and marks it valid. It then replaces pnlTab's only child with content.
	 */
	protected void setFacilePage( FacilePagesEnum page, Component content )
	{
		fapp.ultimaPagina = currPage;
		fapp.ultimaPaginaValida = true;
		currPage = page;
		pnlTab.removeAll();
		pnlTab.add(content);
		pnlTab.repaint();
		// The panel is hidden, the code pauses 50 ms, and the panel is shown again. The pause
		// blocks the calling thread, which is the Swing event thread whenever a button, menu item
		// or page event triggers the switch.
		pnlTab.setVisible(false);
		try {
		    Thread.sleep(50);
		} catch(InterruptedException ex) {
		    ex.printStackTrace();
		}
		pnlTab.setVisible(true);
	}
	
	/**
	 * Home is disabled only here. btnAvanti is enabled on Intro, ConnectionMode and Cfg1 to Cfg4,
	 * and btnIndietro on every page except Intro.
	 */
	protected void setFacilePageIntro(){
		setFacilePage( FacilePagesEnum.FacilePageIntro, tabIntroEN );
    	btnHome.setEnabled(false);
    	btnAvanti.setEnabled(true);
    	btnIndietro.setEnabled(false);
	}
	
	/**
	 * This and setFacilePageFWupdate set only the button states; currPage and pnlTab stay as they
	 * were.
	 */
	protected void setFacilePageFWupdCfg(){
    	btnHome.setEnabled(true);
    	btnAvanti.setEnabled(false);
    	btnIndietro.setEnabled(true);
	}
	
	protected void setFacilePageConnectionType(){
		setFacilePage( FacilePagesEnum.FacilePageConnectionType, tabConnectionTypeEN );
    	btnHome.setEnabled(true);
    	btnAvanti.setEnabled(false);
    	btnIndietro.setEnabled(true);
	}

	protected void setFacilePageFWupdate(){
    	btnHome.setEnabled(true);
    	btnAvanti.setEnabled(false);
    	btnIndietro.setEnabled(true);
	}

	protected void setFacilePageConnectionMode(){
		setFacilePage( FacilePagesEnum.FacilePageConnectionMode, tabConnectionModeEN );
    	btnHome.setEnabled(true);
    	btnAvanti.setEnabled(true);
    	btnIndietro.setEnabled(true);
	}
	
	/**
	 * The serial port list is reloaded from fapp.facileGetCommPorts on every entry.
	 * aggiornaFacilePageConnectionRicMan does the same reload without changing page.
	 */
	protected void setFacilePageConnectionRicMan(){
		String[] coms = fapp.facileGetCommPorts();
		tabConnectionRicManEN.setSerialPorts( coms );
		setFacilePage( FacilePagesEnum.FacilePageConnectionRicMan, tabConnectionRicManEN );
    	btnHome.setEnabled(true);
    	btnAvanti.setEnabled(false);
    	btnIndietro.setEnabled(true);
	}
	
	protected void aggiornaFacilePageConnectionRicMan(){
		String[] coms = fapp.facileGetCommPorts();
		tabConnectionRicManEN.setSerialPorts( coms );
	}
	
	/**
	 * The offline flag is passed in before the page is swapped in, so the panel already reflects
	 * the current mode when shown.
	 */
	protected void setFacilePageMenuLoadTest(){
		tabMenuLoadTestEN.setOffline( fapp.isOffline );
		setFacilePage( FacilePagesEnum.FacilePageMenuLoadTest, tabMenuLoadTestEN );
    	btnHome.setEnabled(true);
    	btnAvanti.setEnabled(false);
    	btnIndietro.setEnabled(true);
	}
	
	/**
	 * Each Cfg page is filled from fapp.param on entry. Loaded files, factory defaults and device
	 * reads all reach the screen through this call.
	 */
	protected void setFacilePageCfg1(){
		tabCfg1EN.initPage( fapp.param );
		setFacilePage( FacilePagesEnum.FacilePageCfg1, tabCfg1EN );
    	btnHome.setEnabled(true);
    	btnAvanti.setEnabled(true);
    	btnIndietro.setEnabled(true);
	}
	
	protected void setFacilePageCfg2(){
		tabCfg2EN.initPage( fapp.param );
		setFacilePage( FacilePagesEnum.FacilePageCfg2, tabCfg2EN );
    	btnHome.setEnabled(true);
    	btnAvanti.setEnabled(true);
    	btnIndietro.setEnabled(true);
	}
	
	protected void setFacilePageCfg3(){
		tabCfg3EN.initPage( fapp.param );
		setFacilePage( FacilePagesEnum.FacilePageCfg3, tabCfg3EN );
    	btnHome.setEnabled(true);
    	btnAvanti.setEnabled(true);
    	btnIndietro.setEnabled(true);
	}
	
	protected void setFacilePageCfg4(){
		tabCfg4EN.initPage( fapp.param );
		tabCfg4EN.setOffline( fapp.isOffline );
		// When online, entering Cfg4 first reads the device clock. That opens and closes a
		// connection and shows a result dialog on every entry, before the page is shown.
		if( !fapp.isOffline ) readRTC();
		setFacilePage( FacilePagesEnum.FacilePageCfg4, tabCfg4EN );
    	btnHome.setEnabled(true);
    	btnAvanti.setEnabled(true);
    	btnIndietro.setEnabled(true);
	}
	
	protected void setFacilePageMenuSaveSend(){
		// All four Cfg pages are saved again so that fapp.param is complete before it is written
		// to file or sent.
		tabCfg1EN.savePage( fapp.param );
		tabCfg2EN.savePage( fapp.param );
		tabCfg3EN.savePage( fapp.param );
		tabCfg4EN.savePage( fapp.param );
		tabMenuSaveSendEN.setOffline( fapp.isOffline );
		setFacilePage( FacilePagesEnum.FacilePageMenuSaveSend, tabMenuSaveSendEN );
    	btnHome.setEnabled(true);
    	btnAvanti.setEnabled(false);
    	btnIndietro.setEnabled(true);
	}
	
	protected void setFacilePageTest(){
		// Clears the shown values, sets the progress bar to 10, shows the serial settings and arms
		// the one-shot timer. The first tick comes after the 5 ms initial delay, and each re-arm
		// through start waits that initial delay again.
		tabTestEN.setNessunValore();
		tabTestEN.setPbar( 10 );
		tabTestEN.setCommString( String.format("%s Baud %s 8bit %s Stopbit", fapp.getBaudString(), fapp.getParityString(), fapp.getStopBitsString()) );
		setFacilePage( FacilePagesEnum.FacilePageTest, tabTestEN );
    	btnHome.setEnabled(true);
    	btnAvanti.setEnabled(false);
    	btnIndietro.setEnabled(true);
		tmr.setInitialDelay(5);
		tmr.setDelay(10);
		tmr.setRepeats(false);
		tmr.start();
	}
	
	
	public void facileShow()
	{
		frmFacileWinEN.setVisible(true);
	}
	
	/**
	 * Returns false once startEsci or a language change has hidden and disposed the frame.
	 */
	public boolean isFacileShowed()
	{
		return frmFacileWinEN.isVisible();
	}
	
	/**
	 * showOptionDialog returns the index of the chosen option, so only the first option exits. The
	 * second option, or closing the dialog (-1), keeps the window open. Polling is stopped before
	 * disposal so the test connection is closed.
	 */
	private void startEsci()
	{
		Object[] options = { FacileParam.loadLanguage("boxYesUscita"), FacileParam.loadLanguage("boxNoUscita") };
		int n = JOptionPane.showOptionDialog( frmFacileWinEN,
				FacileParam.loadLanguage("boxTextUscita"),
				FacileParam.loadLanguage("boxTitleUscita"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0] );
		if( n==0 )
		{
			endTestTimer();
			frmFacileWinEN.setVisible(false);
			frmFacileWinEN.dispose();
			fth.ended = true;
			fth.changeLang = false;
		}
	}
	
	/**
	 * A chain of dialogs where each step goes on only if the first option is chosen; the first two
	 * default to the cancelling option. The chosen file must be an existing regular file or an
	 * error is shown. After the disk choice and its confirmation, a success message is displayed.
	 */
	private void startFwUpdateUSBdisk()
	{
		Object[] options = { "SI", "ANNULLA" };
		int n = JOptionPane.showOptionDialog( frmFacileWinEN,
				"INSERT THE USB KEY TO BE USED FOR UPDATING THE FIRMWARE",
				"FACILE",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1] );
		if( n==0 )
		{
			Object[] options1 = { "CONFERMA", "ANNULLA" };
			n = JOptionPane.showOptionDialog( frmFacileWinEN,
					"ALL DATA WILL BE LOST THE USB KEY, SURE TO CONTINUE?",
					"FACILE",
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options1, options1[1] );
			if( n==0 )
			{
				JFileChooser chooser = new JFileChooser();
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				FileNameExtensionFilter filter = new FileNameExtensionFilter("FACILE FIRMWARE UPDATE", ".FFW");
				chooser.setFileFilter(filter);
				chooser.setMultiSelectionEnabled(false);
				int ret = chooser.showOpenDialog(frmFacileWinEN);
				if( ret == JFileChooser.APPROVE_OPTION )
				{
					File file = chooser.getSelectedFile();
					Object[] options2 = { "CONTINUA" };
					//Se il file esiste
					if( file.isFile() && file.exists() )
					{
						Object[] options3 = { "DISCO A", "DISCO B" };
						String diskSel = (String)JOptionPane.showInputDialog( 
								frmFacileWinEN,
								"SELEZIONARE IL DISCO RIMOVIBILE DA UTILIZZARE PER L'AGGIORNAMENTO FIRMWARE",
								"FACILE",
								JOptionPane.QUESTION_MESSAGE, null, options3, options3[0]);
						n = JOptionPane.showOptionDialog( frmFacileWinEN,
								String.format("SICURI DI SELEZIONARE IL DISCO %s", diskSel),
								"FACILE",
								JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1] );
						if( n==0 )
						{
							n = JOptionPane.showOptionDialog( frmFacileWinEN, "CHIAVETTA USB CREATA CON SUCCESSO", "FACILE",
									JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options2, options2[0] );
						}
					}else{
						n = JOptionPane.showOptionDialog( frmFacileWinEN, "ERRORE : IL FILE NON ESISTE", "FACILE",
								JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options2, options2[0] );
					}
				}
			}
		}
	}
	
	private void startRicercaManuale()
	{
	  	Object[] options = { FacileParam.loadLanguage("boxTextConnectedBtn") };
	  	String com = tabConnectionRicManEN.getSelectedComPort();
	  	// These fixed connection settings are set before every manual check. They replace any
	  	// settings adopted after an earlier sendCfgToDev.
	  	fapp.modbusAddr = 1;
	  	fapp.comBaud = 3;
	  	fapp.comParity = 0;
	  	fapp.comStopBits = 1;
    	if( fapp.checkConnected( com ) )
    	{
			// fw_read decides the outcome. -1 shows a wrong-device dialog and stays on the page.
			// Values 0 to 9 are accepted: the title gets the version and the menu opens. Any other
			// value shows the incompatible dialog and still opens the menu. Digits come from
			// fw_read/100, (fw_read%100)/10 and fw_read%10, so 7 gives 0.0.7 and 123 gives 1.2.3.
			if( fapp.fw_read == -1 ){
				JOptionPane.showOptionDialog( 
							frmFacileWinEN,
							FacileParam.loadLanguage("boxWrongDevice"),
							FacileParam.loadLanguage("boxWrongDeviceTitle"),
							JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0] );
			}else if( fapp.fw_read >= 0 && fapp.fw_read < 10 ){
				//Imposta il titolo della finestra con la versione del firmware
				frmFacileWinEN.setTitle( String.format("005 v1.0.4 FW: %d.%d.%d", fapp.fw_read / 100, (fapp.fw_read % 100) / 10, (fapp.fw_read % 100) % 10) );	
				JOptionPane.showOptionDialog(frmFacileWinEN,
					      FacileParam.loadLanguage("boxTextConnected"),
					      FacileParam.loadLanguage("boxTitleConnected"),
					      JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0] );
				setFacilePageMenuLoadTest();
			}else{
				JOptionPane.showOptionDialog( frmFacileWinEN,
					String.format("DEVICE CONNECTED WITH FIRMWARE VERSION %d.%d.%d INCOMPATIBLE WITH THIS SOFTWARE", fapp.fw_read / 100, (fapp.fw_read % 100) / 10, (fapp.fw_read % 100) % 10),
					FacileParam.loadLanguage("boxAppTitle"),
					JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0] );
				setFacilePageMenuLoadTest();
			}
		}else{
			// If checkConnected fails, only an error dialog is shown and the page stays unchanged.
			JOptionPane.showOptionDialog( frmFacileWinEN,
				FacileParam.loadLanguage("boxTextError"),
				FacileParam.loadLanguage("boxTitleError"),
				JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0] );
		}
	}
	
	/**
	 * The TXT filter only narrows what the chooser lists, so the file is still checked to be an
	 * existing regular file. A missing file gives boxLoadFileError3, and loadCfg returning false
	 * gives boxLoadFileError1. On success Cfg1 is shown filled from the loaded fapp.param.
	 */
	private void startLoadFile()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		FileNameExtensionFilter filter = new FileNameExtensionFilter("CONFIGURATION FILE", "TXT");
		chooser.setFileFilter(filter);
		chooser.setMultiSelectionEnabled(false);
		int ret = chooser.showOpenDialog( frmFacileWinEN );
		if( ret == JFileChooser.APPROVE_OPTION )
		{
			File file = chooser.getSelectedFile();
			Object[] options = { FacileParam.loadLanguage("boxLoadFileBtnText") };
			//Se il file esiste
			if( file.isFile() && file.exists() )
			{
				//Se il file contiene la configurazione
				if( fapp.loadCfg( file.getAbsolutePath() ) )
				{
					setFacilePageCfg1();
				}else{
					JOptionPane.showOptionDialog( frmFacileWinEN, FacileParam.loadLanguage("boxLoadFileError1"), FacileParam.loadLanguage("boxLoadFileTitle"),
							JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0] );
				}
			}else{
				JOptionPane.showOptionDialog( frmFacileWinEN, FacileParam.loadLanguage("boxLoadFileError3"), FacileParam.loadLanguage("boxLoadFileTitle"),
						JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0] );
			}
		}
	}
	
	private void startSaveFile()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		FileNameExtensionFilter filter = new FileNameExtensionFilter("CONFIGURATION FILE", "TXT");
		chooser.setFileFilter(filter);
		chooser.setMultiSelectionEnabled(false);
		int ret = chooser.showSaveDialog( frmFacileWinEN );
		if( ret == JFileChooser.APPROVE_OPTION )
		{
			File file = chooser.getSelectedFile();
			String path = file.getAbsolutePath();
			String ext = ".TXT";
			// The check is case-insensitive: "cfg" becomes "cfg.TXT", while "a.txt" is kept as
			// typed.
			if( !path.toUpperCase().endsWith(ext) ) file = new File(path+ext);
			Object[] options = { FacileParam.loadLanguage("boxSaveFileContinue") };
			boolean toSave = false;
			// Overwriting an existing file needs the first option; the dialog defaults to the
			// second, cancelling one. A new file is saved without asking.
			if( file.exists() )
			{
				Object[] options2 = { FacileParam.loadLanguage("boxSaveFileOK"), FacileParam.loadLanguage("boxSaveFileCancel") };
				int n = JOptionPane.showOptionDialog( frmFacileWinEN,
					FacileParam.loadLanguage("boxSaveFileQuestion"), FacileParam.loadLanguage("boxSaveFileTitle"),
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options2, options2[1] );
				if( n==0 ) toSave = true;
			}else toSave = true;
			
			if( toSave )
			{
				// A successful save is silent; only a false result from saveCfg shows a dialog.
				if( !fapp.saveCfg(file.getAbsolutePath()) ){
					JOptionPane.showOptionDialog( frmFacileWinEN, FacileParam.loadLanguage("boxSaveFileError"), FacileParam.loadLanguage("boxSaveFileTitle"),
							JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0] );
				}
			}
		}
	}
	
	/**
	 * Sends fapp.param in three writes on one connection: 12 registers at 100, 19 at 112, then 2
	 * into register 2000. ok is true only if all three replies are non-null. The connection stays
	 * open through the confirmation dialog, then 1 is written to register 2000 and the connection
	 * is closed. After a 2.5 s wait, fapp adopts the serial settings just sent, so later
	 * connections use them.
	 */
	private boolean sendCfgToDev()
	{
		boolean ok = false;
		byte[] reply = null;
		if( fapp.modbus_open() )
		{
			// Block at register 100: input types, packed averaging and unit, totalizer flags,
			// filter samples, the packed analog output word, two scaled floats and the output
			// range in the last two slots.
			int[] values = new int[12];
						values[0] = fapp.param.ainType;
						values[1] = fapp.param.din_type;
						// The high byte holds ainAvg and the low byte ainTempUM: ainAvg 3 with
						// ainTempUM 1 gives 3*256+1 = 769.
						values[2] = 256*fapp.param.ainAvg+fapp.param.ainTempUM;
						// The three totalizer flags fill bits 0 to 2. For example, inc 1, edge 0
						// and roll 1 give 5.
						values[3] = 1*fapp.param.tot_inc+2*fapp.param.tot_edge+4*fapp.param.tot_roll;
						values[4] = fapp.param.getTotFilterSamples( fapp.param.tot_filter );
			// For aout_type 4, bit 8192 is set and bits 1 to 2 stay clear. Otherwise aout_type
			// goes into bits 1 to 2 as 2*aout_type. For example, mode 1, type 2 and the ur flag
			// set give 1+4+8 = 13. Alarm mode takes bits 10 and 11 through 1024*mode.
			if( fapp.param.aout_type == 4 )
			{
						values[5] = 1*fapp.param.aout_mode + 8*fapp.param.getBooleanToInt(fapp.param.af_aout_ur)
										 + 16*fapp.param.getBooleanToInt(fapp.param.af_aout_or)
										 + 32*fapp.param.getBooleanToInt(fapp.param.af_aout_hw)
										 + 64*fapp.param.getBooleanToInt(fapp.param.af_aout_log)
										 +128*fapp.param.getBooleanToInt(fapp.param.af_aout_rtc)
										 +256*fapp.param.getBooleanToInt(fapp.param.af_aout_eeprom)
										 +512*fapp.param.getBooleanToInt(fapp.param.af_aout_alarm_en)
										 +1024*fapp.param.af_aout_alarm_mode
										 +4096*fapp.param.getBooleanToInt(fapp.param.af_aout_man)
										 +8192;
			}else
			{
						values[5] = 1*fapp.param.aout_mode + 2*fapp.param.aout_type + 8*fapp.param.getBooleanToInt(fapp.param.af_aout_ur)
										 + 16*fapp.param.getBooleanToInt(fapp.param.af_aout_or)
										 + 32*fapp.param.getBooleanToInt(fapp.param.af_aout_hw)
										 + 64*fapp.param.getBooleanToInt(fapp.param.af_aout_log)
										 +128*fapp.param.getBooleanToInt(fapp.param.af_aout_rtc)
										 +256*fapp.param.getBooleanToInt(fapp.param.af_aout_eeprom)
										 +512*fapp.param.getBooleanToInt(fapp.param.af_aout_alarm_en)
										 +1024*fapp.param.af_aout_alarm_mode
										 +4096*fapp.param.getBooleanToInt(fapp.param.af_aout_man);
			}
			// When aout_mode is 2, both scale values go out multiplied by 1000; readCfgFromDev
			// divides by 1000 to match.
			float inSS = fapp.param.inSS, inSE = fapp.param.inSE;
			if( fapp.param.aout_mode == 2 )
			{
				inSS *= 1000.0;
				inSE *= 1000.0;
			}
			// Each float takes two slots, 6 to 7 and 8 to 9, as the indices advance by two.
			fapp.float_to_modbus_lsw( values, 6, inSS );
			fapp.float_to_modbus_lsw( values, 8, inSE );
						values[10] = fapp.param.outSS;
						values[11] = fapp.param.outSE;
			reply = fapp.modbus_write_multiple_register(100, values );
			if( reply != null )
			{
				// Block at register 112: a flag word in slot 0, three floats in slots 1 to 6, the
				// packed serial word at 7, baud at 8, log settings at 9 and 10, and the file name
				// in slots 11 to 18, making 19.
				values = new int[19];
							values[0] = 2*fapp.param.getBooleanToInt(fapp.param.af_dout_ur)
						  				   +4*fapp.param.getBooleanToInt(fapp.param.af_dout_or)
							  			   +8*fapp.param.getBooleanToInt(fapp.param.af_dout_hw)
						  				   +16*fapp.param.getBooleanToInt(fapp.param.af_dout_log)
						  				   +32*fapp.param.getBooleanToInt(fapp.param.af_dout_rtc)
						  				   +64*fapp.param.getBooleanToInt(fapp.param.af_dout_eeprom)
						  				   +128*fapp.param.getBooleanToInt(fapp.param.af_dout_alarm_en)
						  				   +256*fapp.param.getBooleanToInt(fapp.param.af_dout_din_en)
						  				   +512*fapp.param.af_dout_din_state
						  				   +1024*fapp.param.af_dout_state;
				fapp.float_to_modbus_lsw( values, 1, fapp.param.af_aout_alarm_th1 );
				fapp.float_to_modbus_lsw( values, 3, fapp.param.af_aout_alarm_th2 );
				fapp.float_to_modbus_lsw( values, 5, fapp.param.af_aout_alarm_hyst );
							// Address goes in the high byte, parity in bits 0 to 1 and stop bits
							// in bit 2. Address 5, parity 2 and stop bits 1 give 1280+2+4 = 1286.
							values[7] = 256*fapp.param.mbAddr + 1*fapp.param.mbParity + 4*fapp.param.mbStopBits;
							values[8] = fapp.param.mbBaud;
							values[9] = fapp.param.log_en;
							values[10] = fapp.param.log_tc;
				fapp.modbus_string_write( values, 11, fapp.param.log_filename, 8 );
				reply = fapp.modbus_write_multiple_register(112, values );
				if( reply != null )
				{
					// This write happens only after both blocks succeeded, and ok also needs its
					// reply.
					reply = fapp.modbus_write_single_register( 2000, 2 );
					if( reply != null ) ok = true;
				}
			}
		}
		Object[] options = { FacileParam.loadLanguage("boxTextConfChangeBtn") };
		if( ok )
		{
			int n = JOptionPane.showOptionDialog(frmFacileWinEN,
				FacileParam.loadLanguage("boxTextConfChange"),
				FacileParam.loadLanguage("boxTitleConfChange"),
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0] );			  				   
			// Written after the user closes the dialog. The connection is then closed whatever the
			// reply.
			reply = fapp.modbus_write_single_register( 2000, 1 );
			fapp.modbus_close();
			if( reply != null )
			{
				ok = true;
				try {
				    // The 2.5 s sleep blocks the event thread that handled the page event.
				    Thread.sleep(2500);
				} catch(InterruptedException ex) {
				    ex.printStackTrace();
				}
				//Nuovi parametri di connessione
				fapp.modbusAddr = fapp.param.mbAddr;
				fapp.comBaud = fapp.param.mbBaud;
				fapp.comParity = fapp.param.mbParity;
				fapp.comStopBits = fapp.param.mbStopBits;
			}else{
				ok = false;
				fapp.modbus_close();
				n = JOptionPane.showOptionDialog(frmFacileWinEN,
						FacileParam.loadLanguage("boxTextErrorComm"),
						FacileParam.loadLanguage("boxTitleErrorCommTitle"),
						JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0] );
			}
		    return ok;
		}else
		{
			// When a write or the open fails, the connection is closed and the error dialog shown;
			// fapp's connection settings stay unchanged.
			fapp.modbus_close();
			JOptionPane.showOptionDialog(frmFacileWinEN,
				FacileParam.loadLanguage("boxTextConfChangeErrorSend"),
				FacileParam.loadLanguage("boxTitleConfChangeErrorTitleSend"),
				JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0] );
		}
    	return ok;
	}
	
	/**
	 * Reads the same two blocks that sendCfgToDev writes, 12 registers at 100 and 19 at 112, and
	 * unpacks them into fapp.param with the inverse masks and scaling. The connection is closed
	 * and a result dialog is shown on every path.
	 */
	private boolean readCfgFromDev()
	{
		boolean ok = false;
		if( fapp.modbus_open() )
		{
			int[] values = fapp.modbus_read_holding_register( 100, 12 );
			if( values != null )
			{
								fapp.param.ainType = values[0];
								fapp.param.din_type = values[1];
								// This reverses the packing in sendCfgToDev: 769 gives (769 &
								// 0xFF00)/256 = 3 and 769 & 0xFF = 1.
								fapp.param.ainAvg = ((values[2] & 0xFF00) / (256));
								fapp.param.ainTempUM = (values[2] & 0xFF);
								fapp.param.tot_inc = (values[3] &  1)/ 1;
								fapp.param.tot_edge = (values[3] &  2)/ 2;
								fapp.param.tot_roll = (values[3] &  4)/ 4;
								fapp.param.tot_filter = fapp.param.setTotFilterSamples( values[4] );
								fapp.param.aout_mode = (values[5] &  1)/ 1;
								// For example, 13 gives mode 13&1 = 1 and type (13&6)/2 = 2. If
								// bit 8192 is set, the next line replaces the type with 4.
								fapp.param.aout_type = (values[5] &  6)/ 2;
				if( (values[5] & 8192) != 0 ) fapp.param.aout_type = 4;
								fapp.param.af_aout_ur = fapp.param.setBooleanToInt( (values[5] &  8)/ 8 );
								fapp.param.af_aout_or = fapp.param.setBooleanToInt( (values[5] & 16)/16 );
								fapp.param.af_aout_hw = fapp.param.setBooleanToInt( (values[5] & 32)/32 );
								fapp.param.af_aout_log = fapp.param.setBooleanToInt( (values[5] & 64)/64 );
								fapp.param.af_aout_rtc = fapp.param.setBooleanToInt( (values[5] & 128)/128 );
								fapp.param.af_aout_eeprom = fapp.param.setBooleanToInt( (values[5] & 256)/256 );
								fapp.param.af_aout_alarm_en = fapp.param.setBooleanToInt( (values[5] & 512)/512 );
								// Mask 3072 covers bits 10 and 11, so the result ranges from 0 to
								// 3; 3072/1024 gives 3.
								fapp.param.af_aout_alarm_mode = (values[5] & 3072)/1024;
								fapp.param.af_aout_man = fapp.param.setBooleanToInt( (values[5] & 4096)/4096 );
				fapp.param.inSS = fapp.modbus_lsw_to_float( values, 6 );
				fapp.param.inSE = fapp.modbus_lsw_to_float( values, 8 );
				if( fapp.param.aout_mode == 2 )
				{
					fapp.param.inSS /= 1000.0;
					fapp.param.inSE /= 1000.0;
				}
								fapp.param.outSS = values[10];
								fapp.param.outSE = values[11];
				// If this second read fails, the fields from the first block are already
				// overwritten and ok stays false.
				values = fapp.modbus_read_holding_register( 112, 19 );
				if( values != null )
				{
						fapp.param.af_dout_ur = fapp.param.setBooleanToInt( (values[0] &   2)/  2 );
						fapp.param.af_dout_or = fapp.param.setBooleanToInt( (values[0] &   4)/  4 );
						fapp.param.af_dout_hw = fapp.param.setBooleanToInt( (values[0] &   8)/  8 );
						fapp.param.af_dout_log = fapp.param.setBooleanToInt( (values[0] &  16)/ 16 );
						fapp.param.af_dout_rtc = fapp.param.setBooleanToInt( (values[0] &  32)/ 32 );
						fapp.param.af_dout_eeprom = fapp.param.setBooleanToInt( (values[0] &  64)/ 64 );
						fapp.param.af_dout_alarm_en = fapp.param.setBooleanToInt( (values[0] &  128)/ 128 );
						fapp.param.af_dout_din_en = fapp.param.setBooleanToInt( (values[0] &  256)/ 256 );
						fapp.param.af_dout_din_state = (values[0] &  512)/ 512 ;
						fapp.param.af_dout_state = (values[0] &  1024)/ 1024 ;
					fapp.param.af_aout_alarm_th1 = fapp.modbus_lsw_to_float( values, 1 );
					fapp.param.af_aout_alarm_th2 = fapp.modbus_lsw_to_float( values, 3 );
					fapp.param.af_aout_alarm_hyst = fapp.modbus_lsw_to_float( values, 5 );
						// 1286 decodes to address (1286 & 65280)/256 = 5, parity 1286 & 3 = 2 and
						// stop bits (1286 & 4)/4 = 1.
						fapp.param.mbAddr = (values[7] & 65280)/ 256;
						fapp.param.mbParity = (values[7] &  3)/ 1;
						fapp.param.mbStopBits = (values[7] &  4)/ 4;
						fapp.param.mbBaud = values[8];
						fapp.param.log_en = values[9];
						fapp.param.log_tc = values[10];
					fapp.param.log_filename = fapp.modbus_string_read( values, 11, 8 );
					ok = true;
				}
			}
		}
		// Closed on every path, including when the open failed.
		fapp.modbus_close();
		Object[] options = { FacileParam.loadLanguage("boxAppContinue") };
		if( ok ) {
			JOptionPane.showOptionDialog( frmFacileWinEN,
				FacileParam.loadLanguage("boxTextReadConfOK"),
				FacileParam.loadLanguage("boxTitleReadConfOK"),
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0] );
		}else
		{
			JOptionPane.showOptionDialog( frmFacileWinEN,
				FacileParam.loadLanguage("boxTextReadConfERR"),
				FacileParam.loadLanguage("boxTitleReadConfERR"),
				JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0] );
		}
		return ok;
	}
	
	/**
	 * Runs on each timer tick. It reads 25 registers from address 0, shows them on tabTestEN, then
	 * sends at most one pending write from that page. It returns false and flags no communication
	 * when the open, the read or the write fails, or when any exception is thrown while decoding.
	 */
	private boolean readTestFromDev()
	{
		byte[] reply = null;
		boolean ok = false;
		// After the first successful open the connection is reused on every tick instead of being
		// reopened.
		if( mbOpened ) ok = true;
		else
		{
			if( fapp.modbus_open() )
			{
				mbOpened = true;
				ok = true;
			}
		}
		if( ok )
		{
			//Lettura misure e segnali in/out
			int[] values = fapp.modbus_read_holding_register( 0, 25 );
			if( values != null )
			{
				try{
					int status = values[4];
					// The counter spans registers 6 and 7 as a 32-bit value: 1 and 10 give
					// 65536+10 = 65546.
					long tot = values[6]*65536L+values[7];
					int aout = values[8];
					float ain = fapp.modbus_lsw_to_float( values, 9 );
					float period = fapp.modbus_lsw_to_float( values, 11 );
					period /= 1000.0;
					float dc = fapp.modbus_lsw_to_float( values, 23 );
					float freq = fapp.modbus_lsw_to_float( values, 13 );
					float freqNI = fapp.modbus_lsw_to_float( values, 15 );
					float tcmv = fapp.modbus_lsw_to_float( values, 17 );
					int dout = values[19];
					// The ain unit comes from a 4-bit field, 0 to 15, starting at bit 8; the aout
					// unit is bit 15, 0 or 1.
					int um_ain = (values[20] & 0xF00)/256;
					int um_aout = (values[20] & 0x8000)/32768;
					
					// UnitID joins registers 2 and 3 as 32 bits, and the firmware digits are split
					// as in startRicercaManuale.
					tabTestEN.setCommString(String.format("%s Baud %s 8bit %s Stopbit - UnitID = %d - FW = %d.%d.%d"
							, fapp.getBaudString(), fapp.getParityString(), fapp.getStopBitsString(), ((long)values[2])*65536L + values[3], fapp.fw_read / 100, (fapp.fw_read % 100) / 10, (fapp.fw_read % 100) % 10));
					tabTestEN.setNoCommunication(false);
					tabTestEN.setValori( status, tot, aout, ain, period, freq, tcmv, um_ain, um_aout, dc );
					tabTestEN.avanzamento();
						
						//Modifica parametri in scrittura
						if( tabTestEN.getWritePending() == 1 )
						{
							// The pending flag is cleared before writing, so a failed write is not
							// retried. Sources 0, 1 and 2 write registers 19, 8 and 6 to 7, the
							// same registers read back as dout, aout and the counter, so the next
							// tick shows the result.
							int source = tabTestEN.getWriteSource();
							int value = tabTestEN.getWriteValue();
							tabTestEN.resetWritePending();
							if( source == 0 )
							{
								reply = fapp.modbus_write_single_register(19, value);
							}else if( source == 1 )
							{
								reply = fapp.modbus_write_single_register(8, value);
							}else if( source == 2 )
							{
								// The value is split into high and low 16-bit halves; for
								// non-negative values, 65546 gives {1, 10}.
								int[] regs = new int[2];
								regs[0] = value / 65536;
								regs[1] = value % 65536;
								reply = fapp.modbus_write_multiple_register( 6, regs );
							}
							if( reply != null ) ok = true;
							else ok = false;
						}else ok = true;
						
				}catch( Exception  e ){ ok = false; };
				
				
			}else ok = false;
			
		}
		// On failure the connection is left open (mbOpened stays true) until endTestTimer closes
		// it.
		if( !ok ) tabTestEN.setNoCommunication(true);
		return ok;
	}
	
	/**
	 * Can be called at any time: it stops the timer and closes the connection only when polling
	 * has opened one.
	 */
	private void endTestTimer()
	{
		tmr.stop();
		if( mbOpened ){
			fapp.modbus_close();
			mbOpened = false;
		}
	}
	
	/**
	 * Reads six registers from 1000 into the Cfg4 clock fields. The connection is closed and a
	 * result dialog is shown whether or not the read succeeded.
	 */
	private boolean readRTC()
	{
		boolean ok = false;
		if( fapp.modbus_open() )
		{
			int[] values = fapp.modbus_read_holding_register( 1000, 6 );
			if( values != null )
			{
				tabCfg4EN.setRTC( values );
				ok = true;
			}
		}
		fapp.modbus_close();
		Object[] options = { FacileParam.loadLanguage("boxAppContinue") };
		if( ok )
		{
			JOptionPane.showOptionDialog( frmFacileWinEN,
					FacileParam.loadLanguage("boxDTReadOK"),
					FacileParam.loadLanguage("boxAppTitle"),
					JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
		}else
		{
			JOptionPane.showOptionDialog( frmFacileWinEN,
					FacileParam.loadLanguage("boxDTReadNOK"),
					FacileParam.loadLanguage("boxAppTitle"),
					JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0] );
		}
		return ok;
	}
	
	/**
	 * Writes six registers at 1000, taken from the computer clock or from tabCfg4EN. The
	 * connection is then closed and a result dialog is shown.
	 */
	private boolean writeRTC( boolean useCurrentTime )
	{
		boolean ok = false;
		if( fapp.modbus_open() )
		{
			byte[] reply = null;
			if( useCurrentTime )
			{
				Calendar now = Calendar.getInstance();
				int[] regs = new int[6];
				regs[0] = now.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, so March, stored as 2, is sent as 3.
				regs[1] = now.get(Calendar.MONTH)+1;
				regs[2] = now.get(Calendar.DAY_OF_MONTH);
				regs[3] = now.get(Calendar.HOUR_OF_DAY);
				regs[4] = now.get(Calendar.MINUTE);
				regs[5] = now.get(Calendar.SECOND);
				reply = fapp.modbus_write_multiple_register( 1000, regs );
				// The page shows the sent time only after the device accepted it.
				if( reply != null ) tabCfg4EN.setRTC( regs );
			}else{
				reply = fapp.modbus_write_multiple_register( 1000, tabCfg4EN.getRTC() );
			}
			if( reply != null ) ok = true;
		}
		// Closed on every path, including when the open failed.
		fapp.modbus_close();
		Object[] options = { FacileParam.loadLanguage("boxAppContinue") };
		if( ok )
		{
			JOptionPane.showOptionDialog( frmFacileWinEN,
					FacileParam.loadLanguage("boxDTWriteOK"),
					FacileParam.loadLanguage("boxAppTitle"),
					JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
		}else
		{
			JOptionPane.showOptionDialog( frmFacileWinEN,
					FacileParam.loadLanguage("boxDTWriteNOK"),
					FacileParam.loadLanguage("boxAppTitle"),
					JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0] );
		}
		return ok;
	}
}
