/*
 * A fixed-layout Swing panel for editing serial link settings (baud rate, parity, stop bits and
 * the address spinner) and log settings (enable, file name and the numLOGtc value), plus year,
 * month, day, hour and minute fields with read, write and sync buttons. initPage copies a
 * FacileParam into the widgets, and savePage copies them back as combo indexes and integers.
 * defaultPage sends a factory-default FacileParam through initPage. The three clock buttons only
 * forward events to the handler given to setFacileEventHandler, so that call must come first.
 * setRTC and getRTC exchange a five-element array of year, month 1 to 12, day, hour and minute.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FacileCfg4EN extends JPanel {
	private FacileParam fpp;
	/**
	 * Receives the events raised by the three clock buttons; it stays null until
	 * setFacileEventHandler is called, and a click before then throws a NullPointerException
	 * inside the listener.
	 */
	private FacileEventsInterface ev_handler;
	/**
	 * The selected index, not the rate, is what savePage stores in fp.mbBaud, so the item order
	 * below is the encoding: index 0 is 1200 and index 7 is 115200.
	 */
	private JComboBox cmbMBbaud;
	private JButton btnFactory;
	private JLabel lblMBparity;
	private JLabel lblMBbaud;
	private JComboBox cmbMBparity;
	private JSpinner numMBaddr;
	private JLabel lblMBaddr;
	
	// Flag interno per proibire l'intercettazione del evento di cambiamento
	private boolean enableCheck=false;	
	
	private JTextField txtLOGFilename;
	private JComboBox cmbLOGen;
	private JSpinner numLOGtc;
	private JComboBox cmbMBstopbits;
	private JSpinner numRTCanno;
	private JComboBox cmbRTCmese;
	private JSpinner numRTCgiorno;
	private JSpinner numRTCora;
	private JSpinner numRTCminuti;
	private JButton btnRTCread;
	private JButton btnRTCwrite;
	private JButton btnRTCsync;
	private JLabel lblAnno;
	private JLabel lblMese;
	private JLabel lblGiorno;
	private JLabel lblOra;
	private JLabel lblMinuti;

	// Costruttore


	/**
	 * Create the panel.
	 */
	public FacileCfg4EN()  {
		// With a null layout nothing is sized automatically, so every child below gets explicit
		// bounds inside this 774 by 465 area.
		setBounds(new  Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(null);
		
		numMBaddr = new JSpinner();
		numMBaddr.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
			}
		});
		// The address is limited to 1 to 255 and starts at 1.
		numMBaddr.setModel(new SpinnerNumberModel(1, 1, 255, 1));
		JSpinner.NumberEditor editor = (JSpinner.NumberEditor)numMBaddr.getEditor();
	    DecimalFormat  format = editor.getFormat();
	    // The address editor shares this DecimalFormat, so it always shows at least one fraction
	    // digit.
	    format.setMinimumFractionDigits(1);
		
		lblMBaddr = new JLabel(FacileParam.loadLanguage("cw4a"));
		lblMBaddr.setVerifyInputWhenFocusTarget(false);
		lblMBaddr.setRequestFocusEnabled(false);
		lblMBaddr.setHorizontalAlignment(SwingConstants.LEFT);
		lblMBaddr.setFocusable(false);
		lblMBaddr.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblMBaddr.setBounds(89, 252, 101, 20);
		add(lblMBaddr);
		numMBaddr.setFocusTraversalKeysEnabled(false);
		numMBaddr.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numMBaddr.setOpaque(false);
		numMBaddr.setBounds(239, 247, 81, 28);
		add(numMBaddr);
		format = editor.getFormat();
		format.setMinimumFractionDigits(1);
		
		btnFactory = new JButton(FacileParam.loadLanguage("cw1b"));
		btnFactory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				defaultPage();
			}
		});
		btnFactory.setHorizontalTextPosition(SwingConstants.CENTER);
		btnFactory.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnFactory.setBounds(136, 368, 161, 52);
		add(btnFactory);
		
		cmbMBbaud = new JComboBox();
		cmbMBbaud.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbMBbaud.setModel(new DefaultComboBoxModel(new String[] {"<HTML><CENTER>1200</CENTER></HTML>", "<HTML><CENTER>2400</CENTER></HTML>", "<HTML><CENTER>4800</CENTER></HTML>", "<HTML><CENTER>9600</CENTER></HTML>", "<HTML><CENTER>19200</CENTER></HTML>", "<HTML><CENTER>38400</CENTER></HTML>", "<HTML><CENTER>57600</CENTER></HTML>", "<HTML><CENTER>115200</CENTER></HTML>"}));
		// Index 3 makes 9600 the initial selection.
		cmbMBbaud.setSelectedIndex(3);
		cmbMBbaud.setBounds(186, 144, 134, 22);
		add(cmbMBbaud);
		
		lblMBbaud = new JLabel(FacileParam.loadLanguage("cw4b"));
		lblMBbaud.setVerifyInputWhenFocusTarget(false);
		lblMBbaud.setRequestFocusEnabled(false);
		lblMBbaud.setHorizontalAlignment(SwingConstants.LEFT);
		lblMBbaud.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblMBbaud.setFocusable(false);
		lblMBbaud.setBounds(89, 146, 94, 20);
		add(lblMBbaud);
		
		lblMBparity = new JLabel(FacileParam.loadLanguage("cw4c"));
		lblMBparity.setVerifyInputWhenFocusTarget(false);
		lblMBparity.setRequestFocusEnabled(false);
		lblMBparity.setHorizontalAlignment(SwingConstants.LEFT);
		lblMBparity.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblMBparity.setFocusable(false);
		lblMBparity.setBounds(89, 179, 81, 20);
		add(lblMBparity);
		
		cmbMBparity = new JComboBox();
		// Index 0 is NONE, 1 is ODD and 2 is EVEN, and that index is the value exchanged with
		// fp.mbParity.
		cmbMBparity.setModel(new DefaultComboBoxModel(new String[] {"<HTML><CENTER>NONE</CENTER></HTML>", "<HTML><CENTER>ODD</CENTER></HTML>", "<HTML><CENTER>EVEN</CENTER></HTML>"}));
		cmbMBparity.setSelectedIndex(0);
		cmbMBparity.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbMBparity.setBounds(211, 177, 109, 22);
		add(cmbMBparity);
		// The flag is already true when the constructor ends, so a page built but never filled
		// reports checks as enabled.
		enableCheck=true;
		
		cmbLOGen = new JComboBox();
		// Two localized entries; the selected index, 0 or 1, goes to fp.log_en.
		cmbLOGen.setModel(new DefaultComboBoxModel(new String[] {FacileParam.loadLanguage("cw4Log1"), FacileParam.loadLanguage("cw4Log2")}));
		cmbLOGen.setSelectedIndex(0);
		cmbLOGen.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbLOGen.setBounds(489, 102, 66, 22);
		add(cmbLOGen);
		
		JLabel lblLOGen = new JLabel(FacileParam.loadLanguage("cw4d"));
		lblLOGen.setVerifyInputWhenFocusTarget(false);
		lblLOGen.setRequestFocusEnabled(false);
		lblLOGen.setHorizontalAlignment(SwingConstants.LEFT);
		lblLOGen.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblLOGen.setFocusable(false);
		lblLOGen.setBounds(385, 104, 94, 20);
		add(lblLOGen);
		
		numLOGtc = new JSpinner();
		// Range 1 to 65535, which is the span of an unsigned 16-bit value.
		numLOGtc.setModel(new SpinnerNumberModel(1, 1, 65535, 1));
		numLOGtc.setOpaque(false);
		numLOGtc.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numLOGtc.setFocusTraversalKeysEnabled(false);
		numLOGtc.setBounds(565, 174, 100, 28);
		add(numLOGtc);
		
		JLabel lblLOGtc = new JLabel(FacileParam.loadLanguage("cw4e"));
		lblLOGtc.setVerifyInputWhenFocusTarget(false);
		lblLOGtc.setRequestFocusEnabled(false);
		lblLOGtc.setHorizontalAlignment(SwingConstants.LEFT);
		lblLOGtc.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblLOGtc.setFocusable(false);
		lblLOGtc.setBounds(385, 171, 170, 34);
		add(lblLOGtc);
		
		JLabel lblStopBit = new JLabel(FacileParam.loadLanguage("cw4f"));
		lblStopBit.setVerifyInputWhenFocusTarget(false);
		lblStopBit.setRequestFocusEnabled(false);
		lblStopBit.setHorizontalAlignment(SwingConstants.LEFT);
		lblStopBit.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblStopBit.setFocusable(false);
		lblStopBit.setBounds(89, 216, 101, 20);
		add(lblStopBit);
		
		cmbMBstopbits = new JComboBox();
		// Index 0 means one stop bit and index 1 means two, stored as fp.mbStopBits.
		cmbMBstopbits.setModel(new DefaultComboBoxModel(new String[] {"<HTML><CENTER>1</CENTER></HTML>", "<HTML><CENTER>2</CENTER></HTML>"}));
		cmbMBstopbits.setSelectedIndex(0);
		cmbMBstopbits.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbMBstopbits.setBounds(252, 214, 66, 22);
		add(cmbMBstopbits);
		
		JLabel lblModbus = new JLabel(FacileParam.loadLanguage("cw4g"));
		lblModbus.setVerifyInputWhenFocusTarget(false);
		lblModbus.setRequestFocusEnabled(false);
		lblModbus.setHorizontalAlignment(SwingConstants.LEFT);
		lblModbus.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblModbus.setFocusable(false);
		lblModbus.setBounds(152, 102, 94, 20);
		add(lblModbus);
		
		txtLOGFilename = new JTextField();
		txtLOGFilename.setBorder(UIManager.getBorder("TextField.border"));
		// Fifteen placeholder characters that initPage replaces with fp.log_filename.
		txtLOGFilename.setText("123456789012345");
		txtLOGFilename.setFont(new Font("Tahoma", Font.BOLD, 14));
		txtLOGFilename.setBounds(489, 135, 176, 25);
		add(txtLOGFilename);
		txtLOGFilename.setColumns(10);
		
		JLabel lblNomeFile = new JLabel(FacileParam.loadLanguage("cw4h"));
		lblNomeFile.setVerifyInputWhenFocusTarget(false);
		lblNomeFile.setRequestFocusEnabled(false);
		lblNomeFile.setHorizontalAlignment(SwingConstants.LEFT);
		lblNomeFile.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblNomeFile.setFocusable(false);
		lblNomeFile.setBounds(385, 137, 94, 20);
		add(lblNomeFile);
		
		numRTCanno = new JSpinner();
		// Year 2014 to 2099. Grouping is turned off so 2014 is not shown with a thousands
		// separator.
		numRTCanno.setModel(new SpinnerNumberModel(2014, 2014, 2099, 1));
		editor = (JSpinner.NumberEditor)numRTCanno.getEditor();
	    format = editor.getFormat();
	    format.setGroupingUsed(false);
		numRTCanno.setOpaque(false);
		numRTCanno.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numRTCanno.setFocusTraversalKeysEnabled(false);
		numRTCanno.setBounds(385, 239, 94, 28);
		add(numRTCanno);
		
		lblAnno=new JLabel(FacileParam.loadLanguage("cw4i"));
		lblAnno.setVerifyInputWhenFocusTarget(false);
		lblAnno.setRequestFocusEnabled(false);
		lblAnno.setHorizontalAlignment(SwingConstants.LEFT);
		lblAnno.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAnno.setFocusable(false);
		lblAnno.setBounds(385, 216, 101, 20);
		add(lblAnno);
		
		cmbRTCmese = new JComboBox();
		// Twelve localized month names; index 0 to 11 stands for month 1 to 12 in setRTC and
		// getRTC.
		cmbRTCmese.setModel(new DefaultComboBoxModel(new String[] {FacileParam.loadLanguage("cw4m1") , FacileParam.loadLanguage("cw4m2"), FacileParam.loadLanguage("cw4m3"), FacileParam.loadLanguage("cw4m4"),
				FacileParam.loadLanguage("cw4m5"), FacileParam.loadLanguage("cw4m6"), FacileParam.loadLanguage("cw4m7"), FacileParam.loadLanguage("cw4m8"), FacileParam.loadLanguage("cw4m9"), FacileParam.loadLanguage("cw4m10"), FacileParam.loadLanguage("cw4m11"), FacileParam.loadLanguage("cw4m12")}));
		cmbRTCmese.setSelectedIndex(0);
		cmbRTCmese.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbRTCmese.setBounds(490, 242, 134, 22);
		add(cmbRTCmese);
		
		numRTCgiorno = new JSpinner();
		// The day range is fixed at 1 to 31 whatever month is chosen.
		numRTCgiorno.setModel(new SpinnerNumberModel(1, 1, 31, 1));
		numRTCgiorno.setOpaque(false);
		numRTCgiorno.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numRTCgiorno.setFocusTraversalKeysEnabled(false);
		numRTCgiorno.setBounds(634, 239, 54, 28);
		add(numRTCgiorno);
		
		numRTCora = new JSpinner();
		numRTCora.setModel(new SpinnerNumberModel(0, 0, 23, 1));
		numRTCora.setOpaque(false);
		numRTCora.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numRTCora.setFocusTraversalKeysEnabled(false);
		numRTCora.setBounds(385, 291, 94, 28);
		add(numRTCora);
		
		numRTCminuti = new JSpinner();
		numRTCminuti.setModel(new SpinnerNumberModel(0, 0, 59, 1));
		numRTCminuti.setOpaque(false);
		numRTCminuti.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numRTCminuti.setFocusTraversalKeysEnabled(false);
		numRTCminuti.setBounds(489, 291, 94, 28);
		add(numRTCminuti);
		
		lblMese=new JLabel(FacileParam.loadLanguage("cw4j"));
		lblMese.setVerifyInputWhenFocusTarget(false);
		lblMese.setRequestFocusEnabled(false);
		lblMese.setHorizontalAlignment(SwingConstants.LEFT);
		lblMese.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblMese.setFocusable(false);
		lblMese.setBounds(489, 216, 101, 20);
		add(lblMese);
		
		lblGiorno=new JLabel(FacileParam.loadLanguage("cw4k"));
		lblGiorno.setVerifyInputWhenFocusTarget(false);
		lblGiorno.setRequestFocusEnabled(false);
		lblGiorno.setHorizontalAlignment(SwingConstants.LEFT);
		lblGiorno.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblGiorno.setFocusable(false);
		lblGiorno.setBounds(633, 216, 101, 20);
		add(lblGiorno);
		
		lblOra=new JLabel(FacileParam.loadLanguage("cw4l"));
		lblOra.setVerifyInputWhenFocusTarget(false);
		lblOra.setRequestFocusEnabled(false);
		lblOra.setHorizontalAlignment(SwingConstants.LEFT);
		lblOra.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblOra.setFocusable(false);
		lblOra.setBounds(385, 271, 101, 20);
		add(lblOra);
		
		lblMinuti=new JLabel(FacileParam.loadLanguage("cw4m"));
		lblMinuti.setVerifyInputWhenFocusTarget(false);
		lblMinuti.setRequestFocusEnabled(false);
		lblMinuti.setHorizontalAlignment(SwingConstants.LEFT);
		lblMinuti.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblMinuti.setFocusable(false);
		lblMinuti.setBounds(489, 271, 101, 20);
		add(lblMinuti);
		
		btnRTCread = new JButton(FacileParam.loadLanguage("cw4n"));
		btnRTCread.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The panel only raises the event; any change to the date fields has to come from
				// the handler, for example through setRTC.
				ev_handler.executeEvent(FacileEventsEnum.FacileEvReadRTC);
			}
		});
		btnRTCread.setHorizontalTextPosition(SwingConstants.CENTER);
		btnRTCread.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnRTCread.setBounds(385, 321, 303, 28);
		add(btnRTCread);
		
		btnRTCwrite = new JButton(FacileParam.loadLanguage("cw4o"));
		btnRTCwrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Raises the write event. The handler can read the values to send with getRTC.
				ev_handler.executeEvent(FacileEventsEnum.FacileEvWriteRTC);
			}
		});
		btnRTCwrite.setHorizontalTextPosition(SwingConstants.CENTER);
		btnRTCwrite.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnRTCwrite.setBounds(385, 351, 303, 28);
		add(btnRTCwrite);
		
		btnRTCsync = new JButton(FacileParam.loadLanguage("cw4p"));
		btnRTCsync.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Raises a third event, separate from plain write, through the same handler.
				ev_handler.executeEvent(FacileEventsEnum.FacileEvSyncWriteRTC);
			}
		});
		btnRTCsync.setHorizontalTextPosition(SwingConstants.CENTER);
		btnRTCsync.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnRTCsync.setBounds(385, 381, 303, 39);
		add(btnRTCsync);
		
		// The logo label fills the whole panel and is added last. Swing paints later-added
		// children beneath earlier ones, so it acts as the background behind every control.
		JLabel label = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setBounds(0, 0, 774, 465);
		add(label);
	}

	/**
	 * Must be called before any clock button is used, because the button listeners dereference
	 * ev_handler without a check.
	 */
	public void setFacileEventHandler(FacileEventsInterface evh)
	{
		this.ev_handler=evh;
	}
	
	/**
	 * Ritorna lo stato del flag enable check
	 * 
	 * @return Valore del flag enablecheck
	 * 
	 */
	protected boolean getEnableCheck()
	{
		return enableCheck;
	}
	
	/**
	 *  Inizializza la pagina con i dati definiti nell'oggetto fp specificato
	 *  
	 * @param fp Oggetto contentente i dati di inizializzazione
	 */
	public  void initPage(FacileParam fp) {
		enableCheck=false;
		fp.validateParam();
		// Each combo index comes straight from fp; mbBaud 3 selects 9600.
		cmbMBbaud.setSelectedIndex(fp.mbBaud);
		cmbMBparity.setSelectedIndex(fp.mbParity);
		cmbMBstopbits.setSelectedIndex(fp.mbStopBits);
		// SpinnerNumberModel.setValue does not check the model's bounds, so an mbAddr of 0 would
		// be shown as is.
		numMBaddr.setValue (new Integer(fp.mbAddr));
		cmbLOGen.setSelectedIndex(fp.log_en);
		txtLOGFilename.setText(fp.log_filename);
		numLOGtc.setValue(new Integer( fp.log_tc));
		enableCheck=true;
	}
	
	/**
	 * Aggiorna il FacileParam fp con i valori delle componenti della pagina
	 * 
	 * @param fp  Oggetto da aggiornare con i dai della pagina
	 */
	public void savePage(FacileParam fp ) {
		fp.mbBaud = cmbMBbaud.getSelectedIndex();
		fp.mbParity = cmbMBparity.getSelectedIndex();
		fp.mbStopBits = cmbMBstopbits.getSelectedIndex();
		fp.mbAddr = ((Integer)numMBaddr.getValue()).intValue();
		fp.log_en=cmbLOGen.getSelectedIndex();
		fp.log_filename=txtLOGFilename.getText();
		// The spinner values are cast to Integer because every model here was built with int
		// arguments.
		fp.log_tc=((Integer)numLOGtc.getValue()).intValue();
	}	
	
	/**
	 * Passa le impostazioni di default nella pagina
	 */
	private void defaultPage()
	{
		enableCheck=false;
        FacileParam fp=new FacileParam();
		fp.setFactoryDefault();
		// initPage itself clears the flag and sets it again, so the flag is already true when it
		// returns.
		initPage(fp);
		enableCheck=true;
	}	
	
	/**
	 * Aggiorna la pagina
	 */
	private void refreshPage() {
		enableCheck=false;
		enableCheck=true;
	}	

	/**
	 * These getters hand out the clock widgets themselves, so outside code can read them or add
	 * listeners to them directly.
	 */
	public JSpinner getNumRTCanno() {
		return numRTCanno;
	}

	public JComboBox getCmbRTCmese() {
		return cmbRTCmese;
	}

	public JSpinner getNumRTCgiorno() {
		return numRTCgiorno;
	}

	public JSpinner getNumRTCora() {
		return numRTCora;
	}

	public JSpinner getNumRTCminuti() {
		return numRTCminuti;
	}

	public JButton getBtnRTCread() {
		return btnRTCread;
	}

	public JButton getBtnRTCwrite() {
		return btnRTCwrite;
	}

	public JButton getBtnRTCsync() {
		return btnRTCsync;
	}
	
	/**
	 * Expects at least five entries in getRTC order. Any exception stops the copy and is
	 * swallowed. With regs[1] at 13, setSelectedIndex(12) throws, so the year has changed but day,
	 * hour and minute keep their old values.
	 */
	public  void setRTC(int[] regs) {
		try
		{
		 // The year is set twice, first to 2000 and then to regs[0]; only the second value
		 // remains, and the model does not reject values outside 2014 to 2099.
		 numRTCanno.setValue(new Integer(2000));
		 numRTCanno.setValue(new Integer(regs[0]));
		 // Month 1 selects index 0. A month of 0 gives index -1, which clears the selection
		 // without an exception.
		 cmbRTCmese.setSelectedIndex(regs[1]-1);
		 numRTCgiorno.setValue(new Integer(regs[2]));
		 numRTCora.setValue(new Integer(regs[3]));
		 numRTCminuti.setValue(new Integer(regs[4]));
		}
		catch (Exception e)
		{
			// Non fa nulla
		}
	}
	
	/**
	 * Returns a new array on each call. The month is the selected index plus one, so with no
	 * selection the month comes back as 0.
	 */
	public int[] getRTC() {
		int []regs=new int[5];
		regs[0]=((Integer)numRTCanno.getValue()).intValue();
		regs[1]=cmbRTCmese.getSelectedIndex()+1;
		regs[2]=((Integer)numRTCgiorno.getValue()).intValue();
		regs[3]=((Integer)numRTCora.getValue()).intValue();
		regs[4]=((Integer)numRTCminuti.getValue()).intValue();
		return regs;
	}
	
    /**
     * Passing true hides all thirteen clock controls (three buttons, five labels and five inputs),
     * and false shows them again. The serial and log fields stay visible either way.
     */
    public void setOffline(boolean b)
	{
		btnRTCread.setVisible(!b);
		btnRTCwrite.setVisible(!b);
		btnRTCsync.setVisible(!b);
		lblAnno.setVisible(!b);
		lblMese.setVisible(!b);
		lblGiorno.setVisible(!b);
		lblOra.setVisible(!b);
		lblMinuti.setVisible(!b);
        numRTCanno.setVisible(!b);
		cmbRTCmese.setVisible(!b);
		numRTCgiorno.setVisible(!b);
		numRTCora.setVisible(!b);
		numRTCminuti.setVisible(!b);
	}

	/**
	 * Exposes the clock labels, which are the same labels that setOffline hides and shows.
	 */
	public JLabel getLblAnno() {
		return lblAnno;
	}

	public JLabel getLblMese() {
		return lblMese;
	}

	public JLabel getLblGiorno() {
		return lblGiorno;
	}

	public JLabel getLblOra() {
		return lblOra;
	}

	public JLabel getLblMinuti() {
		return lblMinuti;
	}
}
