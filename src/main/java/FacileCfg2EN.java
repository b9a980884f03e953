/*
 * A Swing panel with a fixed pixel layout edits analog output settings: output type and mode, a
 * float input scale start and end, an integer output scale start and end, a hidden digital output
 * default and a manual checkbox. initPage loads a FacileParam into the widgets and keeps that
 * object in fpcopy, and savePage writes the widget values back into a FacileParam. Changes to the
 * spinners and to the type and mode combo boxes call refreshPage, which clamps the values to
 * limits chosen by type and mode and shows a warning if anything was changed. A mode change first
 * calls setIV, which resets the output scale. The enableCheck flag is cleared while the panel sets
 * its own widgets, so their change events do not run the checks again, and nothing is checked
 * until initPage has set fpcopy.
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JSpinner.NumberEditor;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FacileCfg2EN extends javax.swing.JPanel {

	private FacileParam fpp; 
	/**
	 * The object last passed to initPage, kept as the same reference. refreshPage reads its
	 * ainType, ainTempUM and input limits. While it is null, refreshPage and setIV return at once,
	 * so any change events fired while the constructor builds the widgets have no effect.
	 */
	private FacileParam fpcopy = null;
	private FacileEventsInterface ev_handler;
	private JComboBox cmbAnaOutType;
	private JButton btnFactory;
	private JLabel lblAnaOutMode;
	private JLabel lblAnaOutType;
	private JComboBox cmbAnaOutMode;
	private JSpinner numInSS;
	private JLabel lblinss;
	/**
	 * Guard flag. When false, refreshPage and setIV do nothing. It is cleared whenever the panel
	 * itself is writing widget values and restored afterwards.
	 */
	private boolean enableCheck = false;
	private JLabel lblInSSUm;
	private JLabel lblInSEUm;
	private JLabel lblOutSSUm;
	private JLabel lblOutSEUm;
	private JComboBox cmbDoutValDef;
	private JSpinner numInSE;
	private JSpinner numOutSS;
	private JSpinner numOutSE;
	private JCheckBox chkMan;
	/**
	 * Create the panel.
	 */
	public FacileCfg2EN() {
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(null);
		
		numInSS = new JSpinner();
		numInSS.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				
				refreshPage();
			}
		});
		// The model holds Float values with no minimum or maximum and a step of 1. refreshPage and
		// savePage cast getValue() to float, so the value must stay a Float; the limits are
		// enforced only by refreshPage.
		numInSS.setModel(new SpinnerNumberModel(new Float(0), null, null, new Float(1)));
		NumberEditor editor = (NumberEditor) numInSS.getEditor();
		DecimalFormat format = editor.getFormat();
		// One minimum fraction digit makes whole values display with a decimal, for example 0 as
		// "0.0", which marks the field as a real number.
		format.setMinimumFractionDigits(1);
		
		lblinss = new JLabel(FacileParam.loadLanguage("cw2a"));
		lblinss.setVerifyInputWhenFocusTarget(false);
		lblinss.setRequestFocusEnabled(false);
		lblinss.setHorizontalAlignment(SwingConstants.LEFT);
		lblinss.setFocusable(false);
		lblinss.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblinss.setBounds(102, 168, 231, 20);
		add(lblinss);
		numInSS.setFocusTraversalKeysEnabled(false);
		numInSS.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numInSS.setOpaque(false);
		numInSS.setBounds(102, 192, 122, 28);
		add(numInSS);
		
		format = editor.getFormat();
		format.setMinimumFractionDigits(1);
		
		
		
		
		btnFactory = new JButton(FacileParam.loadLanguage("cw1b"));
		btnFactory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Builds a fresh FacileParam with factory values and loads it through initPage.
				// fpcopy then points to that new object.
				defaultPage();
			}
		});
		btnFactory.setHorizontalTextPosition(SwingConstants.CENTER);
		btnFactory.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnFactory.setBounds(306, 370, 161, 52);
		add(btnFactory);
		
		cmbAnaOutType = new JComboBox();
		cmbAnaOutType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshPage();
			}
		});
		cmbAnaOutType.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbAnaOutType.setModel(new DefaultComboBoxModel(new String[] {FacileParam.loadLanguage("cw2aot1"), FacileParam.loadLanguage("cw2aot2"), FacileParam.loadLanguage("cw2aot3"), FacileParam.loadLanguage("cw2aot4"), FacileParam.loadLanguage("cw2aot5")}));
		// Set before fpcopy exists, so the listener's refreshPage returns without checking
		// anything.
		cmbAnaOutType.setSelectedIndex(3);
		cmbAnaOutType.setBounds(102, 89, 231, 22);
		add(cmbAnaOutType);
		
		lblAnaOutType = new JLabel(FacileParam.loadLanguage("cw2b"));
		lblAnaOutType.setVerifyInputWhenFocusTarget(false);
		lblAnaOutType.setRequestFocusEnabled(false);
		lblAnaOutType.setHorizontalAlignment(SwingConstants.LEFT);
		lblAnaOutType.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAnaOutType.setFocusable(false);
		lblAnaOutType.setBounds(102, 68, 231, 20);
		add(lblAnaOutType);
		
		lblAnaOutMode = new JLabel(FacileParam.loadLanguage("cw2c"));
		lblAnaOutMode.setVerifyInputWhenFocusTarget(false);
		lblAnaOutMode.setRequestFocusEnabled(false);
		lblAnaOutMode.setHorizontalAlignment(SwingConstants.LEFT);
		lblAnaOutMode.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAnaOutMode.setFocusable(false);
		lblAnaOutMode.setBounds(102, 145, 110, 20);
		add(lblAnaOutMode);
		
		cmbAnaOutMode = new JComboBox();
		cmbAnaOutMode.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// Set outSS e outSE
				setIV();
				refreshPage();
				
			}
		});
		cmbAnaOutMode.setModel(new DefaultComboBoxModel(new String[] {FacileParam.loadLanguage("cw2aom1"), FacileParam.loadLanguage("cw2aom2")}));
		cmbAnaOutMode.setSelectedIndex(0);
		cmbAnaOutMode.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbAnaOutMode.setBounds(226, 144, 107, 22);
		add(cmbAnaOutMode);
		
		// ena checI fine configurazione
		enableCheck=true;
		
		
		
		cmbDoutValDef = new JComboBox();
		// The digital output default and its two labels are hidden, but savePage still copies
		// cmbDoutValDef's index into dout_def, and initPage still sets it.
		cmbDoutValDef.setVisible(false);
		cmbDoutValDef.setModel(new DefaultComboBoxModel(new String[] {FacileParam.loadLanguage("cw2dout1"), FacileParam.loadLanguage("cw2dout2")}));
		cmbDoutValDef.setSelectedIndex(0);
		cmbDoutValDef.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbDoutValDef.setBounds(413, 135, 231, 22);
		add(cmbDoutValDef);
		
		JLabel lblUscitaDigitale = new JLabel(FacileParam.loadLanguage("cw2d"));
		lblUscitaDigitale.setVisible(false);
		lblUscitaDigitale.setVerifyInputWhenFocusTarget(false);
		lblUscitaDigitale.setRequestFocusEnabled(false);
		lblUscitaDigitale.setHorizontalAlignment(SwingConstants.LEFT);
		lblUscitaDigitale.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblUscitaDigitale.setFocusable(false);
		lblUscitaDigitale.setBounds(413, 68, 231, 20);
		add(lblUscitaDigitale);
		
		JLabel lblDoutValDef = new JLabel(FacileParam.loadLanguage("cw2e"));
		lblDoutValDef.setVisible(false);
		lblDoutValDef.setVerifyInputWhenFocusTarget(false);
		lblDoutValDef.setRequestFocusEnabled(false);
		lblDoutValDef.setHorizontalAlignment(SwingConstants.LEFT);
		lblDoutValDef.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblDoutValDef.setFocusable(false);
		lblDoutValDef.setBounds(413, 112, 248, 20);
		add(lblDoutValDef);
		
		lblInSSUm = new JLabel(FacileParam.loadLanguage("cw2f"));
		lblInSSUm.setVerifyInputWhenFocusTarget(false);
		lblInSSUm.setRequestFocusEnabled(false);
		lblInSSUm.setHorizontalAlignment(SwingConstants.LEFT);
		lblInSSUm.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblInSSUm.setFocusable(false);
		lblInSSUm.setBounds(234, 195, 50, 20);
		add(lblInSSUm);
		
		JLabel lblFineScalaIngresso = new JLabel(FacileParam.loadLanguage("cw2g"));
		lblFineScalaIngresso.setVerifyInputWhenFocusTarget(false);
		lblFineScalaIngresso.setRequestFocusEnabled(false);
		lblFineScalaIngresso.setHorizontalAlignment(SwingConstants.LEFT);
		lblFineScalaIngresso.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFineScalaIngresso.setFocusable(false);
		lblFineScalaIngresso.setBounds(102, 225, 231, 20);
		add(lblFineScalaIngresso);
		
		numInSE = new JSpinner();
		numInSE.setModel(new SpinnerNumberModel(new Float(0), null, null, new Float(1)));
		numInSE.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
				refreshPage();
			}
		});
		 editor = (NumberEditor) numInSE.getEditor();
		 format = editor.getFormat();
		format.setMinimumFractionDigits(1);
		numInSE.setOpaque(false);
		numInSE.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numInSE.setFocusTraversalKeysEnabled(false);
		numInSE.setBounds(102, 249, 122, 28);
		add(numInSE);
		
		lblInSEUm = new JLabel(FacileParam.loadLanguage("cw2h"));
		lblInSEUm.setVerifyInputWhenFocusTarget(false);
		lblInSEUm.setRequestFocusEnabled(false);
		lblInSEUm.setHorizontalAlignment(SwingConstants.LEFT);
		lblInSEUm.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblInSEUm.setFocusable(false);
		lblInSEUm.setBounds(234, 252, 50, 20);
		add(lblInSEUm);
		
		JLabel lblInizioScalaUscita = new JLabel(FacileParam.loadLanguage("cw2i"));
		lblInizioScalaUscita.setVerifyInputWhenFocusTarget(false);
		lblInizioScalaUscita.setRequestFocusEnabled(false);
		lblInizioScalaUscita.setHorizontalAlignment(SwingConstants.LEFT);
		lblInizioScalaUscita.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblInizioScalaUscita.setFocusable(false);
		lblInizioScalaUscita.setBounds(102, 282, 231, 20);
		add(lblInizioScalaUscita);
		
		numOutSS = new JSpinner();
		numOutSS.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
				refreshPage();
			}
		});
		 editor = (NumberEditor) numOutSS.getEditor();
		 format = editor.getFormat();
		// numOutSS keeps JSpinner's default integer model, so savePage and refreshPage can cast
		// its value to int. Zero fraction digits shows it as a whole number.
		format.setMinimumFractionDigits(0);
		numOutSS.setOpaque(false);
		numOutSS.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numOutSS.setFocusTraversalKeysEnabled(false);
		numOutSS.setBounds(102, 306, 122, 28);
		add(numOutSS);
		
		lblOutSSUm = new JLabel(FacileParam.loadLanguage("cw2j"));
		lblOutSSUm.setVerifyInputWhenFocusTarget(false);
		lblOutSSUm.setRequestFocusEnabled(false);
		lblOutSSUm.setHorizontalAlignment(SwingConstants.LEFT);
		lblOutSSUm.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblOutSSUm.setFocusable(false);
		lblOutSSUm.setBounds(234, 309, 50, 20);
		add(lblOutSSUm);
		
		
		
		JLabel lblFineScalaUscita = new JLabel(FacileParam.loadLanguage("cw2k"));
		lblFineScalaUscita.setVerifyInputWhenFocusTarget(false);
		lblFineScalaUscita.setRequestFocusEnabled(false);
		lblFineScalaUscita.setHorizontalAlignment(SwingConstants.LEFT);
		lblFineScalaUscita.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFineScalaUscita.setFocusable(false);
		lblFineScalaUscita.setBounds(102, 341, 231, 20);
		add(lblFineScalaUscita);
		
		numOutSE = new JSpinner();
		numOutSE.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
				refreshPage();
			}
		});
		 editor = (NumberEditor) numOutSE.getEditor();
		 format = editor.getFormat();
		format.setMinimumFractionDigits(0);
		numOutSE.setOpaque(false);
		numOutSE.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numOutSE.setFocusTraversalKeysEnabled(false);
		numOutSE.setBounds(102, 365, 122, 28);
		add(numOutSE);
		
		lblOutSEUm = new JLabel(FacileParam.loadLanguage("cw2l"));
		lblOutSEUm.setVerifyInputWhenFocusTarget(false);
		lblOutSEUm.setRequestFocusEnabled(false);
		lblOutSEUm.setHorizontalAlignment(SwingConstants.LEFT);
		lblOutSEUm.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblOutSEUm.setFocusable(false);
		lblOutSEUm.setBounds(234, 368, 50, 20);
		add(lblOutSEUm);
		
		
		chkMan = new JCheckBox(FacileParam.loadLanguage("cw2m"));
		chkMan.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkMan.setBackground(Color.WHITE);
		chkMan.setBounds(102, 118, 305, 23);
		add(chkMan);
		
		// A logo label sized to the whole panel is added last. With a null layout, components
		// added earlier are painted on top, so the logo acts as the background behind every other
		// widget.
		JLabel label = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setBounds(0, 0, 774, 465);
		add(label);

	}
	
	public void setFacileEventHandler(FacileEventsInterface evh)
	{
		ev_handler = evh;
	}
	

	/**
	 * Returns false while the panel is loading or correcting its own widgets, and true otherwise.
	 */
	protected boolean getEnableCheck()
	{
		return enableCheck;
	}

	// ###################################
	//     Init Page
	// ###################################
	public void initPage(FacileParam fp) {
			// Checks are disabled first, so each setSelectedIndex or setValue below does not
			// trigger refreshPage or setIV on a half-loaded page. On a second call fpcopy is still
			// the previous object, which makes the guard necessary. fp.validateParam() runs before
			// any field is read.
			enableCheck=false;
			fp.validateParam();


			// setSelectedIndex throws IllegalArgumentException for an index outside the list.
			// aout_type must therefore be 0 to 4 and aout_mode 0 to 1.
			cmbAnaOutType.setSelectedIndex(fp.aout_type);
			cmbAnaOutMode.setSelectedIndex(fp.aout_mode);
			
					
			numInSS.setValue(new Float(fp.inSS));
			numInSE.setValue(new Float(fp.inSE));
			// The spinner takes whatever type fp.outSS autoboxes to. savePage and refreshPage
			// later cast it to int.
			numOutSS.setValue(fp.outSS);
			numOutSE.setValue(fp.outSE);

			// The input unit label depends on the input type, the output type and the temperature
			// unit. Both input labels get the same text, and both output labels follow the output
			// mode.
			lblInSSUm.setText(FacileParam.getAinUM(fp.ainType, fp.aout_type, fp.ainTempUM));
			lblInSEUm.setText(FacileParam.getAinUM(fp.ainType, fp.aout_type, fp.ainTempUM));
			lblOutSSUm.setText(FacileParam.getOutUM(fp.aout_mode));
			lblOutSEUm.setText(FacileParam.getOutUM(fp.aout_mode));
			cmbDoutValDef.setSelectedIndex(fp.dout_def);
		
			fpcopy=fp;
			
			
			// Manual State
			chkMan.setSelected(fp.af_aout_man);
			
			
			// Checks are re-enabled only after every widget is set. Loaded values are not clamped
			// here; they are first checked when the user changes a spinner or combo box.
			enableCheck=true;

	}

	// ###################################
	//     Save Page
	// ###################################
	public void savePage(FacileParam fp) {


		
		// Copies widget values into fp as they stand, without calling refreshPage. The casts rely
		// on the input spinners holding Float and the output spinners holding Integer.
		fp.aout_type=cmbAnaOutType.getSelectedIndex();
		fp.aout_mode=cmbAnaOutMode.getSelectedIndex();
		fp.inSS=(float) numInSS.getValue();
		fp.inSE= (float) numInSE.getValue();
		fp.outSS= (int) numOutSS.getValue();
		fp.outSE= (int) numOutSE.getValue();
		fp.dout_def= cmbDoutValDef.getSelectedIndex();
		fp.af_aout_man= this.chkMan.isSelected();
	}


	
	// ###################################
	//     Default Page
	// ###################################
	private void defaultPage()
	{
		// Once initPage has loaded the defaults, fpcopy refers to this new object instead of the
		// caller's, so later unit and limit lookups use its ainType and ainTempUM.
		enableCheck=false;
		FacileParam fp=new FacileParam();
		fp.setFactoryDefault();
		initPage(fp);
		enableCheck=true;

	}

	// ###################################
	//     Refresh Page
	// ###################################
	private void refreshPage()
	{
        
		// The guard is cleared before any widget is written. Otherwise the setValue calls at the
		// end would re-enter this method through the spinners' change listeners.
		if (fpcopy==null) return;
        if (enableCheck==false) return;
        enableCheck=false;
        
        boolean avv=false;
        float inSS;
        float inSE;
        int outSS;
        int outSE;
        
        // Set Um
        int outv=cmbAnaOutMode.getSelectedIndex();
        // The units follow the currently selected output type and mode, not the values stored in
        // fpcopy.
        lblInSSUm.setText(FacileParam.getAinUM(fpcopy.ainType,cmbAnaOutType.getSelectedIndex(), fpcopy.ainTempUM));
        lblInSEUm.setText(FacileParam.getAinUM(fpcopy.ainType,cmbAnaOutType.getSelectedIndex(), fpcopy.ainTempUM));
        lblOutSSUm.setText(FacileParam.getOutUM(outv));
        lblOutSEUm.setText(FacileParam.getOutUM(outv));
        
        // Set Limiti
        int v=cmbAnaOutType.getSelectedIndex();
        float ll; // low input limit
        float lh; // high input limit
        // Input limits by output type index. Index 0 takes the limits of fpcopy's input type,
        // indexes 1 to 3 use fixed pairs, and any other index, in practice 4, uses 0 to 100.
        if (v==0)
        {
        	ll=fpcopy.getAinLimitLow(fpcopy.ainType);
        	lh=fpcopy.getAinLimitHigh(fpcopy.ainType);
        }
        else if (v==1)
        {
        	ll=0.001f;
        	lh=10000f;
        }
        else if (v==2) {
        	ll=100f;
        	lh=1000000000f;
        }
        else if (v==3)
        {
        	ll=0;
        	lh=4294967295f;
        }
        else
        {
        	ll=0;
        	lh=100f;
        }
        
        
        
        
        // The values are read from the spinners, then clamped one at a time to ll..lh. Each change
        // sets avv, so the warning is shown.
        inSS=(float)numInSS.getValue(); 
        inSE= (float)numInSE.getValue(); 
        
        if (inSS<ll) {
        	avv=true;
        	inSS = ll;
        }
        if (inSS>lh) {
        	avv=true;
        	inSS = lh;
        }
        
        if (inSE<ll) {
        	avv=true;
        	inSE = ll;
        }
        
        if (inSE>lh) {
        	avv=true;
        	inSE = lh;
        }
        
        // If start is not below end after clamping, both go back to the full range. For example,
        // with type 4, start 50 and end 20 are both in range, but 50 >= 20 gives start 0 and end
        // 100 with a warning. Equal values also trigger the reset.
        if (inSS>= inSE) {
        	avv=true;
        	inSS = ll;
        	inSE = lh;
        }
   
        outSS= (int) numOutSS.getValue(); 
        outSE= (int) numOutSE.getValue(); 
        
        int vll; // low output limit
        int vlh; // high output limit
        // Output limits are 0 to 10000 for mode 0 and 0 to 20000 for any other mode. The low limit
        // here is 0 even in mode 1, where setIV uses 4000 as the start.
        if (outv==0)
        {
        	vll=0;
        	vlh=10000;
        }
        else
        {
        	vll=0;
        	vlh=20000;
        }
        
        if (outSS<vll) {
        	avv=true;
        	outSS = vll;
        }
        if (outSS>vlh) {
        	avv=true;
        	outSS = vlh;
        }
        
        if (outSE<vll) {
        	avv=true;
        	outSE = vll;
        }
        if (outSE>vlh) {
        	avv=true;
        	outSE = vlh;
        }
        
        // Same reset rule as the input scale: an empty or reversed output range becomes vll..vlh.
        if (outSS>= outSE) {
        	avv=true;
        	outSE = vlh;
        	outSS = vll;
        }
        
        // Show result
     	numInSS.setValue(inSS);
     	// All four spinners are written back even when nothing changed. With enableCheck false,
     	// any change events they fire return immediately.
     	numInSE.setValue(inSE);
     	numOutSS.setValue(outSS);
     	numOutSE.setValue(outSE);
     	
        // The warning appears only if at least one value was corrected. Its single localized
        // button is also the default, so the user can only acknowledge it.
        if (avv)
        {
        	Object[] options3 = { FacileParam.loadLanguage("cw2msgBoxDefBtn") };

			// The dialog is modal, and enableCheck stays false until it is closed, so no other
			// check can run meanwhile.
			javax.swing.JOptionPane.showOptionDialog(this,FacileParam.loadLanguage("cw2msgBox"),
	        					FacileParam.loadLanguage("cw2msgBoxTitle"),
	        					JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE,null,options3, options3[0]);
        }
		
        enableCheck=true;
		
	}
	
	/**
	 * Resets the output scale to the default endpoints of the selected mode: 0 and 10000 for mode
	 * 0, otherwise 4000 and 20000. It has the same guards as refreshPage and restores enableCheck
	 * before returning, so the refreshPage call that follows in the mode listener still runs its
	 * checks.
	 */
	public void setIV() {
		
		if (fpcopy==null) return;
        if (enableCheck==false) return;
        enableCheck=false;
			
		// Set Limiti
        int outv=cmbAnaOutMode.getSelectedIndex();
        int vll; // low output limit
        int vlh; // high output limit
        if (outv==0)
        {
        	vll=0;
        	vlh=10000;
        }
        else
        {
        	vll=4000;
        	vlh=20000;
        }
     	int outSE = vlh;
     	int outSS = vll;

       // Show result
       numOutSS.setValue(outSS);
       numOutSE.setValue(outSE);
	
       enableCheck=true;
       
	}

	/**
	 * Exposes the manual checkbox to other code. It has no listener here, so toggling it changes
	 * nothing until savePage reads it.
	 */
	public JCheckBox getChkMan() {
		return chkMan;
	}
}
