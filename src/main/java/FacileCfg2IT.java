/*
 * Builds a fixed-layout Swing form for editing the analog-output scaling, analog output mode, the
 * digital output's default state and the manual-control flag held in a FacileParam. initPage
 * copies a FacileParam into the widgets and keeps its reference, and savePage writes the widget
 * values back into a caller's FacileParam. Every change to the scale spinners or combos calls
 * refreshPage, which clamps the input and output ranges to limits chosen by the output type and
 * mode, writes them back and warns once if anything was altered. The enableCheck flag is cleared
 * around each of these programmatic updates so the listeners that setValue and setSelectedIndex
 * fire do not re-enter the validation.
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
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Uses absolute positioning, so each component's bounds are fixed pixel rectangles inside a
 * 774x465 panel sized to the background image.
 */
public class FacileCfg2IT extends JPanel {

	/**
	 * Holds the same object last passed to initPage, not a duplicate; refreshPage reads ainType,
	 * ainTempUM and the input limits from it, and it stays null until initPage runs, so validation
	 * is skipped before then.
	 */
	private FacileParam fpcopy=null;
	private FacileEventsInterface ev_handler;
	private JComboBox cmbAnaOutType;
	private JButton btnFactory;
	private JLabel lblAnaOutMode;
	private JLabel lblAnaOutType;
	private JComboBox cmbAnaOutMode;
	private JSpinner numInSS;
	private JLabel lblinss;
	/**
	 * Re-entrancy guard: refreshPage and setIV do nothing while it is false, and each clears it
	 * while it sets widget values itself, because those setValue calls fire the same listeners
	 * again.
	 */
	private boolean enableCheck=false;
	private JLabel lblInSSUm;
	private JLabel lblInSEUm;
	private JLabel lblOutSSUm;
	private JLabel lblOutSEUm;
	private JComboBox cmbDoutValDef;
	private JSpinner numInSE;
	private JSpinner numOutSS;
	private JSpinner numOutSE;
	private JCheckBox chkMan;

	public FacileCfg2IT() {
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(null);

		numInSS = new JSpinner();
		numInSS.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				refreshPage();
			}
		});
		// Float model with no bounds and step 1.0; the limits are enforced in refreshPage instead
		// of by the model.
		numInSS.setModel(new SpinnerNumberModel(new Float(0.0f), null, null, new Float(1.0f)));
		// The editor is read after setModel because replacing the model can install a new default
		// editor, whose format would otherwise not get the change.
		JSpinner.NumberEditor editor = (JSpinner.NumberEditor) numInSS.getEditor();
		DecimalFormat format = editor.getFormat();
		// Forces at least one decimal, so a whole value such as 5 shows as 5.0.
		format.setMinimumFractionDigits(1);

		lblinss = new JLabel("INIZIO SCALA INGRESSO");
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



		/* ======== BOTTONE per IMPOSTAZIONI DI FABBRICA =======*/
		btnFactory = new JButton(
				"<HTML><CENTER>DEFAULT DI<BR>FABBRICA</HTML>");
		btnFactory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				defaultPage();
			}
		});
		btnFactory.setHorizontalTextPosition(SwingConstants.CENTER);
		btnFactory.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnFactory.setBounds(306, 370, 161, 52);
		add(btnFactory);


		/* ======== COMBO per TIPO USCITA ANALOGICA =======*/
		cmbAnaOutType = new JComboBox();
		cmbAnaOutType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshPage();
			}
		});
		cmbAnaOutType.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbAnaOutType.setModel(new DefaultComboBoxModel(new String[] {
				"<HTML><CENTER>INGRESSO ANALOGICO</CENTER></HTML>",
				"<HTML><CENTER>INGRESSO FREQUENZA</CENTER></HTML>",
				"<HTML><CENTER>INGRESSO PERIODO</CENTER></HTML>",
				"<HTML><CENTER>INGRESSO TOTALIZZATORE</CENTER></HTML>",
				"<HTML><CENTER>DUTY-CYCLE</CENTER></HTML>" }));
		// Fires the action listener, but refreshPage returns at once here because fpcopy is still
		// null.
		cmbAnaOutType.setSelectedIndex(3);
		cmbAnaOutType.setBounds(102, 89, 248, 22);
		add(cmbAnaOutType);

		lblAnaOutType = new JLabel("USCITA ANALOGICA");
		lblAnaOutType.setVerifyInputWhenFocusTarget(false);
		lblAnaOutType.setRequestFocusEnabled(false);
		lblAnaOutType.setHorizontalAlignment(SwingConstants.LEFT);
		lblAnaOutType.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAnaOutType.setFocusable(false);
		lblAnaOutType.setBounds(102, 68, 231, 20);
		add(lblAnaOutType);

		lblAnaOutMode = new JLabel("MODALITÀ");
		lblAnaOutMode.setVerifyInputWhenFocusTarget(false);
		lblAnaOutMode.setRequestFocusEnabled(false);
		lblAnaOutMode.setHorizontalAlignment(SwingConstants.LEFT);
		lblAnaOutMode.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAnaOutMode.setFocusable(false);
		lblAnaOutMode.setBounds(102, 145, 110, 20);
		add(lblAnaOutMode);

		cmbAnaOutMode = new JComboBox();
		// The mode change first resets the output range to the new mode's defaults, then
		// revalidates the whole page.
		cmbAnaOutMode.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setIV();
				refreshPage();
			}
		});

		cmbAnaOutMode.setModel(new DefaultComboBoxModel(new String[] {
				"<HTML><CENTER>TENSIONE</CENTER></HTML>",
				"<HTML><CENTER>CORRENTE</CENTER></HTML>"}));
		cmbAnaOutMode.setSelectedIndex(0);
		cmbAnaOutMode.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbAnaOutMode.setBounds(226, 144, 107, 22);
		add(cmbAnaOutMode);

		// Set only after the combos have their initial selections, though refreshPage still
		// returns early until initPage supplies fpcopy.
		enableCheck=true;

		cmbDoutValDef = new JComboBox();
		cmbDoutValDef.setModel(new DefaultComboBoxModel(new String[] {
				"<HTML><CENTER>CONTATTO APERTO</CENTER></HTML>",
				"<HTML><CENTER>CONTATTO CHIUSO</CENTER></HTML>" }));
		cmbDoutValDef.setSelectedIndex(0);
		cmbDoutValDef.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbDoutValDef.setBounds(413, 135, 231, 22);
		add(cmbDoutValDef);

		JLabel lblUscitaDigitale = new JLabel("USCITA DIGITALE");
		lblUscitaDigitale.setVerifyInputWhenFocusTarget(false);
		lblUscitaDigitale.setRequestFocusEnabled(false);
		lblUscitaDigitale.setHorizontalAlignment(SwingConstants.LEFT);
		lblUscitaDigitale.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblUscitaDigitale.setFocusable(false);
		lblUscitaDigitale.setBounds(413, 68, 231, 20);
		add(lblUscitaDigitale);

		JLabel lblDoutValDef = new JLabel("VALORE DI DEFAULT");
		lblDoutValDef.setVerifyInputWhenFocusTarget(false);
		lblDoutValDef.setRequestFocusEnabled(false);
		lblDoutValDef.setHorizontalAlignment(SwingConstants.LEFT);
		lblDoutValDef.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblDoutValDef.setFocusable(false);
		lblDoutValDef.setBounds(413, 112, 248, 20);
		add(lblDoutValDef);

		lblInSSUm = new JLabel("UM");
		lblInSSUm.setVerifyInputWhenFocusTarget(false);
		lblInSSUm.setRequestFocusEnabled(false);
		lblInSSUm.setHorizontalAlignment(SwingConstants.LEFT);
		lblInSSUm.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblInSSUm.setFocusable(false);
		lblInSSUm.setBounds(234, 195, 50, 20);
		add(lblInSSUm);

		JLabel lblFineScalaIngresso = new JLabel("FINE SCALA INGRESSO");
		lblFineScalaIngresso.setVerifyInputWhenFocusTarget(false);
		lblFineScalaIngresso.setRequestFocusEnabled(false);
		lblFineScalaIngresso.setHorizontalAlignment(SwingConstants.LEFT);
		lblFineScalaIngresso.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFineScalaIngresso.setFocusable(false);
		lblFineScalaIngresso.setBounds(102, 225, 231, 20);
		add(lblFineScalaIngresso);

		numInSE = new JSpinner();
		numInSE.setModel(new SpinnerNumberModel(new Float(0.0f), null, null, new Float(1.0f)));
		numInSE.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
				refreshPage();
			}
		});
		editor = (JSpinner.NumberEditor) numInSE.getEditor();
		format = editor.getFormat();
		format.setMinimumFractionDigits(1);
		numInSE.setOpaque(false);
		numInSE.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numInSE.setFocusTraversalKeysEnabled(false);
		numInSE.setBounds(102, 249, 122, 28);
		add(numInSE);

		lblInSEUm = new JLabel("UM");
		lblInSEUm.setVerifyInputWhenFocusTarget(false);
		lblInSEUm.setRequestFocusEnabled(false);
		lblInSEUm.setHorizontalAlignment(SwingConstants.LEFT);
		lblInSEUm.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblInSEUm.setFocusable(false);
		lblInSEUm.setBounds(234, 252, 50, 20);
		add(lblInSEUm);

		JLabel lblInizioScalaUscita = new JLabel("INIZIO SCALA USCITA");
		lblInizioScalaUscita.setVerifyInputWhenFocusTarget(false);
		lblInizioScalaUscita.setRequestFocusEnabled(false);
		lblInizioScalaUscita.setHorizontalAlignment(SwingConstants.LEFT);
		lblInizioScalaUscita.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblInizioScalaUscita.setFocusable(false);
		lblInizioScalaUscita.setBounds(102, 282, 231, 20);
		add(lblInizioScalaUscita);

		// No model is set, so this spinner keeps JSpinner's default integer model; savePage and
		// refreshPage rely on its value being an Integer.
		numOutSS = new JSpinner();
		numOutSS.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				refreshPage();
			}
		});
		editor = (JSpinner.NumberEditor) numOutSS.getEditor();
		format = editor.getFormat();
		// Zero fraction digits keep whole-number display for the integer output scale.
		format.setMinimumFractionDigits(0);
		numOutSS.setOpaque(false);
		numOutSS.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numOutSS.setFocusTraversalKeysEnabled(false);
		numOutSS.setBounds(102, 306, 122, 28);
		add(numOutSS);

		lblOutSSUm = new JLabel("UM");
		lblOutSSUm.setVerifyInputWhenFocusTarget(false);
		lblOutSSUm.setRequestFocusEnabled(false);
		lblOutSSUm.setHorizontalAlignment(SwingConstants.LEFT);
		lblOutSSUm.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblOutSSUm.setFocusable(false);
		lblOutSSUm.setBounds(234, 309, 50, 20);
		add(lblOutSSUm);

		JLabel lblFineScalaUscita = new JLabel("FINE SCALA USCITA");
		lblFineScalaUscita.setVerifyInputWhenFocusTarget(false);
		lblFineScalaUscita.setRequestFocusEnabled(false);
		lblFineScalaUscita.setHorizontalAlignment(SwingConstants.LEFT);
		lblFineScalaUscita.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFineScalaUscita.setFocusable(false);
		lblFineScalaUscita.setBounds(102, 341, 231, 20);
		add(lblFineScalaUscita);

		numOutSE = new JSpinner();
		numOutSE.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				refreshPage();
			}
		});
		editor = (JSpinner.NumberEditor) numOutSE.getEditor();
		format = editor.getFormat();
		format.setMinimumFractionDigits(0);
		numOutSE.setOpaque(false);
		numOutSE.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numOutSE.setFocusTraversalKeysEnabled(false);
		numOutSE.setBounds(102, 365, 122, 28);
		add(numOutSE);

		lblOutSEUm = new JLabel("UM");
		lblOutSEUm.setVerifyInputWhenFocusTarget(false);
		lblOutSEUm.setRequestFocusEnabled(false);
		lblOutSEUm.setHorizontalAlignment(SwingConstants.LEFT);
		lblOutSEUm.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblOutSEUm.setFocusable(false);
		lblOutSEUm.setBounds(234, 368, 50, 20);
		add(lblOutSEUm);

		chkMan = new JCheckBox("CONTROLLO MANUALE VIA MODBUS");
		chkMan.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkMan.setBackground(Color.WHITE);
		chkMan.setBounds(102, 118, 305, 23);
		add(chkMan);

		// Added last, so it sits at the bottom of the z-order and the background image is drawn
		// behind all earlier components.
		JLabel label = new JLabel("");
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setIcon(new ImageIcon(FacileCfg1IT.class.getResource("/img/Template FACILE QI-50-V-485 774x465.png")));
		label.setBounds(0, 0, 774, 465);
		add(label);
	}

	public void setFacileEventHandler(FacileEventsInterface evh)
	{
		ev_handler=evh;

	}

	/**
	 * Lets other code see whether the page is between programmatic updates; it is false only while
	 * initPage, refreshPage, setIV or defaultPage is setting widgets.
	 */
	protected boolean getEnableCheck() {
		return enableCheck;
	}


	/**
	 * Loads every widget from fp; each combo index must already be in range (0 to 4 for the type,
	 * 0 or 1 for the mode and digital default), since setSelectedIndex throws
	 * IllegalArgumentException otherwise, and validateParam is called on fp first.
	 */
	public void initPage(FacileParam fp) {
		// Cleared first so the listeners fired by the setSelectedIndex and setValue calls below do
		// not clamp a half-loaded page or pop up warnings.
		enableCheck=false;
		fp.validateParam();
		cmbAnaOutType.setSelectedIndex(fp.aout_type); 
		cmbAnaOutMode.setSelectedIndex(fp.aout_mode);
		numInSS.setValue(new Float(fp.inSS));
		numInSE.setValue(new Float(fp.inSE));
		numOutSS.setValue(fp.outSS);
		numOutSE.setValue(fp.outSE);
		lblInSSUm.setText(FacileParam.getAinUM(fp.ainType, fp.aout_type, fp.ainTempUM));
		lblInSEUm.setText(FacileParam.getAinUM(fp.ainType, fp.aout_type, fp.ainTempUM));
		lblOutSSUm.setText(FacileParam.getOutUM(fp.aout_mode));
		lblOutSEUm.setText(FacileParam.getOutUM(fp.aout_mode));

		cmbDoutValDef.setSelectedIndex(fp.dout_def);		
		// Stored only after the widgets are filled; from here on the listeners validate against
		// this object's sensor type and limits.
		fpcopy=fp;
		chkMan.setSelected(fp.af_aout_man);
		enableCheck=true;
	}

	/**
	 * Writes the widgets back into fp without re-running refreshPage; the casts assume the input
	 * spinners hold Float and the output spinners Integer, as their models set them up.
	 */
	public void savePage(FacileParam fp) {
		fp.aout_type = cmbAnaOutType.getSelectedIndex();
		fp.aout_mode = cmbAnaOutMode.getSelectedIndex(); 
		fp.inSS = ((Float) numInSS.getValue()).floatValue();
		fp.inSE =((Float) numInSE.getValue()).floatValue();
		fp.outSS = ((Integer) numOutSS.getValue()).intValue();
		fp.outSE = ((Integer) numOutSE.getValue()).intValue();
		fp.dout_def = cmbDoutValDef.getSelectedIndex();	
		fp.af_aout_man = chkMan.isSelected();
	}

	/**
	 * Loads factory values through initPage, which also makes the new default object the one
	 * fpcopy refers to, so later unit labels and limits use its ainType and ainTempUM.
	 */
	private void defaultPage() {
		enableCheck=false;
		FacileParam fp=new FacileParam();
		fp.setFactoryDefault();
		initPage(fp);
		enableCheck=true;
	}

	/**
	 * Clamps both input and output scale pairs and rewrites them; both guards must pass, and the
	 * flag is restored at the end, after the warning dialog closes.
	 */
	private void refreshPage() {
		if (fpcopy==null) return;
		if (enableCheck==false) return;
		enableCheck=false;
		boolean avv = false;

		int outv=cmbAnaOutMode.getSelectedIndex();

		// The input unit depends on the selected output type as well as the sensor type, so the
		// labels are recomputed from the combo instead of the saved aout_type.
		lblInSSUm.setText(FacileParam.getAinUM(fpcopy.ainType, cmbAnaOutType.getSelectedIndex(), fpcopy.ainTempUM));
		lblInSEUm.setText(FacileParam.getAinUM(fpcopy.ainType, cmbAnaOutType.getSelectedIndex(), fpcopy.ainTempUM));
		lblOutSSUm.setText(FacileParam.getOutUM(outv));
		lblOutSEUm.setText(FacileParam.getOutUM(outv));

		float ll, lh;
		int v = cmbAnaOutType.getSelectedIndex();

		// Type 0 takes its range from the sensor; the others use fixed ranges, for example type 4
		// allows 0 to 100.
		if (v == 0) {
			ll = fpcopy.getAinLimitLow(fpcopy.ainType);
			lh = fpcopy.getAinLimitHigh(fpcopy.ainType);
		} else if (v == 1) {
			ll = 0.001f;
			lh = 10000f;
		} else if (v == 2) {
			ll = 100f;
			lh = 1e9f;
		} else if (v == 3) {
			ll = 0f;
			lh = 4294967296f-1;
		} else {
			ll = 0.0f;
			lh = 100f;
		}

		float inSS = ((Float) numInSS.getValue()).floatValue(), inSE = ((Float) numInSE.getValue()).floatValue();

		// Each end is clamped separately to [ll, lh]; for type 1, a start of 0 becomes 0.001 and
		// raises the warning.
		if (inSS < ll) {
			avv = true;
			inSS = ll;
		}
		if (inSS > lh) {
			avv = true;
			inSS = lh;
		}
		if (inSE < ll) {
			avv = true;
			inSE = ll;
		}
		if (inSE > lh) {
			avv = true;
			inSE = lh;
		}
		// An empty or reversed interval is not repaired piecewise but reset to the full range;
		// with type 4, a start of 50 and end of 30 become 0 and 100.
		if (inSS >= inSE) {
			avv = true;
			inSS = ll;
			inSE = lh;
		}

		int outSS = ((Integer) numOutSS.getValue()).intValue(), outSE = ((Integer) numOutSE.getValue()).intValue();

		int vll, vlh;

		// The upper limit is 10000 for voltage and 20000 otherwise, with 0 as the floor in both
		// cases, so the 4000 start that setIV gives current mode passes unchanged.
		if(outv==0) { 
			vll =0;
			vlh =10000;
		}
		else {
			vll =0;
			vlh =20000;
		}
		if (outSS < vll) {
			avv = true;
			outSS = vll;
		}
		if (outSS > vlh) {
			avv = true;
			outSS = vlh;		}
		if (outSE < vll) {
			avv = true;
			outSE = vll;
		}
		if (outSE > vlh) {
			avv = true;
			outSE = vlh;
		}
		// The same full-range reset as for the input: a voltage start of 8000 and end of 2000
		// become 0 and 10000.
		if (outSS >= outSE) {
			avv = true;
			outSE = vlh;
			outSS = vll;
		}

		// Values are written back even when unchanged; the listeners they fire return early
		// because the flag is still false.
		numInSS.setValue(new Float(inSS));
		numInSE.setValue(new Float(inSE));
		numOutSS.setValue(outSS);
		numOutSE.setValue(outSE);

		// The dialog is modal with a single CONTINUA button, and its return value is ignored,
		// since the values are already corrected.
		if (avv) {
			Object[] options3 = { "CONTINUA" };
			JOptionPane.showOptionDialog(this,
					"AVVERTIMENTO : VALORI INSERITI NON VALIDI", "FACILE",
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
					null, options3, options3[0]);
		}
		enableCheck=true;

	}

	/**
	 * Replaces the output scale with the defaults for the selected mode, 0 to 10000 for voltage
	 * and 4000 to 20000 for current, discarding what the user typed; it is guarded like
	 * refreshPage, so it does nothing before initPage.
	 */
	public void setIV()
	{
		if (fpcopy==null) return;
		if (enableCheck==false) return;
		enableCheck=false;


		int vll, vlh,outv;
		
		outv=cmbAnaOutMode.getSelectedIndex();
		
		if(outv==0) { 
			vll =0;
			vlh =10000;
		}
		else {
			vll =4000;
			vlh =20000;
		}

		// Both ends are set together, so the start never exceeds the end while the change
		// listeners are suppressed.
		int outSS = vll, outSE = vlh;
		numOutSS.setValue(outSS);
		numOutSE.setValue(outSE);


		enableCheck=true;
	}
	
	/**
	 * Exposes the checkbox itself so outside code can attach listeners or read its state directly;
	 * no listener is registered on it here.
	 */
	public JCheckBox getChkMan() {
		return chkMan;
	}
}
