/*
 * Builds a fixed-position Swing panel that edits which fail conditions and threshold alarms drive
 * the analog output and the digital output, and moves those settings between its controls and a
 * FacileParam. initPage copies a validated FacileParam into the controls and keeps a reference to
 * it in fpcopy. savePage writes the controls back into a caller-supplied FacileParam, and
 * defaultPage reloads the controls from a factory-default instance. Changes to the alarm mode or
 * to the three spinners run refreshPage, which uses fpcopy's output and input type to clamp
 * thresholds and hysteresis and to hide the high threshold in single-threshold modes. The initCfg
 * flag keeps refreshPage idle until initPage has stored fpcopy.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FacileCfg3IT extends JPanel {
	
	/**
	 * Stays false until initPage has filled every control and set fpcopy; refreshPage returns at
	 * once while it is false, so listeners fired during construction or loading never reach the
	 * null fpcopy.
	 */
	private boolean initCfg;
	/**
	 * Parameter set last passed to initPage; refreshPage reads only its aout_type, ainType and
	 * input limits, never writes to it.
	 */
	private FacileParam fpcopy = null;
	private FacileEventsInterface ev_handler;
	private JButton btnFactory;
	private JLabel lblAllarmefailUscitaAnalogica;
	private JComboBox cmbAFalarm;
	/**
	 * False while initPage, defaultPage or refreshPage are setting controls themselves, true once
	 * they finish; getEnableCheck exposes it to the package and subclasses.
	 */
	private boolean enableCheck = false;
	private JCheckBox chkAFanaUR;
	private JCheckBox chkAFanaOR;
	private JCheckBox chkAFanaHW;
	private JCheckBox chkAFanaLOG;
	private JCheckBox chkAFanaEEPROM;
	private JCheckBox chkAFanaALARM;
	private JSpinner numALARMisteresi;
	private JLabel lblALARMisteresiUM;
	private JSpinner numALARMsogliaBassa;
	private JLabel lblALARMsogliaBassaUM;
	private JCheckBox chkAFdoutUR;
	private JCheckBox chkAFdoutOR;
	private JCheckBox chkAFdoutHW;
	private JCheckBox chkAFdoutLOG;
	private JCheckBox chkAFdoutRTC;
	private JCheckBox chkAFdoutEEPROM;
	private JCheckBox chkAFdoutALARM;
	private JCheckBox chkAFdoutDin;
	private JSpinner numALARMsogliaAlta;
	private JLabel lblALARMsogliaAltaUM;
	private JLabel lblALARMsogliaAlta;
	private JLabel lblALARMsogliaBassa;
	private JComboBox cmbAFdoutStato;
	private JComboBox cmbAFdoutDin;
	private JCheckBox chkAFanaRTC;
	private JLabel lblMaxCicliminuto;
		
	public void setFacileEventHandler(FacileEventsInterface evh) {
		ev_handler=evh;
	}
	
	protected boolean getEnableCheck() {
		return enableCheck;
	}

	/**
	 * Create the panel.
	 */
	public FacileCfg3IT() {
		// Absolute layout over a fixed 774x465 area matching the background image; every child
		// below is positioned with setBounds.
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(null);
		
		chkAFanaALARM = new JCheckBox("ALLARME USCITA ANALOGICA");
		chkAFanaALARM.setOpaque(false);
		chkAFanaALARM.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFanaALARM.setBackground(Color.WHITE);
		chkAFanaALARM.setBounds(102, 236, 285, 23);
		add(chkAFanaALARM);
		
		lblAllarmefailUscitaAnalogica = new JLabel("ALLARME/FAIL USCITA ANALOGICA");
		lblAllarmefailUscitaAnalogica.setVerifyInputWhenFocusTarget(false);
		lblAllarmefailUscitaAnalogica.setRequestFocusEnabled(false);
		lblAllarmefailUscitaAnalogica.setHorizontalAlignment(SwingConstants.LEFT);
		lblAllarmefailUscitaAnalogica.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAllarmefailUscitaAnalogica.setFocusable(false);
		lblAllarmefailUscitaAnalogica.setBounds(102, 73, 285, 20);
		add(lblAllarmefailUscitaAnalogica);
		
		cmbAFalarm = new JComboBox();
		// The listener is attached before setModel and setSelectedIndex(0), so both fire
		// refreshPage during construction, and refreshPage returns early because initCfg is still
		// false.
		cmbAFalarm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshPage();
			}
		});
		// Index order matters: refreshPage treats indices 2 and 3, whose labels name two
		// thresholds, as the modes that use the high threshold, and savePage stores the raw index
		// as af_aout_alarm_mode.
		cmbAFalarm.setModel(new DefaultComboBoxModel(new String[] {"<HTML><CENTER>MAGGIORE DI UNA SOGLIA</CENTER></HTML>", "<HTML><CENTER>MINORE DI UNA SOGLIA</CENTER></HTML>", "<HTML><CENTER>NON COMPRESO TRA DUE SOGLIE</CENTER></HTML>", "<HTML><CENTER>COMPRESO TRA DUE SOGLIE</CENTER></HTML>"}));
		cmbAFalarm.setSelectedIndex(0);
		cmbAFalarm.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbAFalarm.setBounds(102, 261, 285, 22);
		add(cmbAFalarm);
		enableCheck=true;
		
		chkAFanaUR = new JCheckBox("UNDER-RANGE");
		chkAFanaUR.setBackground(Color.WHITE);
		chkAFanaUR.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFanaUR.setBounds(102, 95, 231, 23);
		add(chkAFanaUR);
		
		chkAFanaOR = new JCheckBox("OVER-RANGE");
		chkAFanaOR.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFanaOR.setBackground(Color.WHITE);
		chkAFanaOR.setBounds(102, 115, 231, 23);
		add(chkAFanaOR);
		
		chkAFanaHW = new JCheckBox("FAIL HW");
		chkAFanaHW.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFanaHW.setBackground(Color.WHITE);
		chkAFanaHW.setBounds(102, 135, 231, 23);
		add(chkAFanaHW);
		
		chkAFanaLOG = new JCheckBox("FAIL LOG");
		chkAFanaLOG.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFanaLOG.setBackground(Color.WHITE);
		chkAFanaLOG.setBounds(102, 155, 231, 23);
		add(chkAFanaLOG);
		
		chkAFanaRTC = new JCheckBox("FAIL RTC");
		chkAFanaRTC.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFanaRTC.setBackground(Color.WHITE);
		chkAFanaRTC.setBounds(102, 175, 231, 23);
		add(chkAFanaRTC);
		
		chkAFanaEEPROM = new JCheckBox("FAIL EEPROM");
		chkAFanaEEPROM.setOpaque(false);
		chkAFanaEEPROM.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFanaEEPROM.setBackground(Color.WHITE);
		chkAFanaEEPROM.setBounds(102, 195, 231, 23);
		add(chkAFanaEEPROM);
		
		numALARMisteresi = new JSpinner();
		numALARMisteresi.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				refreshPage();
			}
		});
		// Value, step and the null bounds are Float, so getValue returns a Float that the (float)
		// casts in savePage and refreshPage unbox; a model holding another Number type would make
		// those casts throw ClassCastException. Limits are applied by refreshPage, not by the
		// model.
		numALARMisteresi.setModel(new SpinnerNumberModel(new Float(0), null, null, new Float(1)));
		numALARMisteresi.setOpaque(false);
		numALARMisteresi.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numALARMisteresi.setFocusTraversalKeysEnabled(false);
		numALARMisteresi.setBounds(233, 293, 94, 28);
		add(numALARMisteresi);
				
		lblALARMisteresiUM = new JLabel("UM");
		lblALARMisteresiUM.setVerifyInputWhenFocusTarget(false);
		lblALARMisteresiUM.setRequestFocusEnabled(false);
		lblALARMisteresiUM.setHorizontalAlignment(SwingConstants.LEFT);
		lblALARMisteresiUM.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblALARMisteresiUM.setFocusable(false);
		lblALARMisteresiUM.setBounds(337, 297, 50, 20);
		add(lblALARMisteresiUM);
		
		JLabel lblIsteresi = new JLabel("ISTERESI");
		lblIsteresi.setVerifyInputWhenFocusTarget(false);
		lblIsteresi.setRequestFocusEnabled(false);
		lblIsteresi.setHorizontalAlignment(SwingConstants.LEFT);
		lblIsteresi.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblIsteresi.setFocusable(false);
		lblIsteresi.setBounds(112, 297, 83, 20);
		add(lblIsteresi);
		
		btnFactory = new JButton("<HTML><CENTER>DEFAULT DI FABBRICA</HTML>");
		btnFactory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only the controls are reset; nothing reaches a stored FacileParam until savePage
				// is called.
				defaultPage();
			}
		});
		btnFactory.setHorizontalTextPosition(SwingConstants.CENTER);
		btnFactory.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnFactory.setBounds(306, 394, 283, 28);
		add(btnFactory);
		
		JLabel lblAllarmefailUscitaDigitale = new JLabel("ALLARME/FAIL USCITA DIGITALE");
		lblAllarmefailUscitaDigitale.setVerifyInputWhenFocusTarget(false);
		lblAllarmefailUscitaDigitale.setRequestFocusEnabled(false);
		lblAllarmefailUscitaDigitale.setHorizontalAlignment(SwingConstants.LEFT);
		lblAllarmefailUscitaDigitale.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAllarmefailUscitaDigitale.setFocusable(false);
		lblAllarmefailUscitaDigitale.setBounds(406, 73, 285, 20);
		add(lblAllarmefailUscitaDigitale);
		
		chkAFdoutUR = new JCheckBox("UNDER-RANGE");
		chkAFdoutUR.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFdoutUR.setBackground(Color.WHITE);
		chkAFdoutUR.setBounds(406, 95, 231, 23);
		add(chkAFdoutUR);
		
		chkAFdoutOR = new JCheckBox("OVER-RANGE");
		chkAFdoutOR.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFdoutOR.setBackground(Color.WHITE);
		chkAFdoutOR.setBounds(406, 115, 231, 23);
		add(chkAFdoutOR);
		
		chkAFdoutHW = new JCheckBox("FAIL HW");
		chkAFdoutHW.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFdoutHW.setBackground(Color.WHITE);
		chkAFdoutHW.setBounds(406, 135, 231, 23);
		add(chkAFdoutHW);
		
		chkAFdoutLOG = new JCheckBox("FAIL LOG");
		chkAFdoutLOG.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFdoutLOG.setBackground(Color.WHITE);
		chkAFdoutLOG.setBounds(406, 155, 231, 23);
		add(chkAFdoutLOG);
		
		chkAFdoutRTC = new JCheckBox("FAIL RTC");
		chkAFdoutRTC.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFdoutRTC.setBackground(Color.WHITE);
		chkAFdoutRTC.setBounds(406, 175, 231, 23);
		add(chkAFdoutRTC);
		
		chkAFdoutEEPROM = new JCheckBox("FAIL EEPROM");
		chkAFdoutEEPROM.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFdoutEEPROM.setBackground(Color.WHITE);
		chkAFdoutEEPROM.setBounds(406, 195, 231, 23);
		add(chkAFdoutEEPROM);
		
		cmbAFdoutDin = new JComboBox();
		// Index 0 or 1 is stored unchanged in af_dout_din_state.
		cmbAFdoutDin.setModel(new DefaultComboBoxModel(new String[] {"<HTML><CENTER>ALTO</CENTER></HTML>", "<HTML><CENTER>BASSO</CENTER></HTML>"}));
		cmbAFdoutDin.setSelectedIndex(0);
		cmbAFdoutDin.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbAFdoutDin.setBounds(595, 218, 94, 22);
		add(cmbAFdoutDin);
		
		chkAFdoutDin = new JCheckBox("INGRESSO DIGITALE");
		chkAFdoutDin.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFdoutDin.setBackground(Color.WHITE);
		chkAFdoutDin.setBounds(406, 218, 183, 23);
		add(chkAFdoutDin);
		
		lblALARMsogliaBassa = new JLabel("SOGLIA BASSA");
		lblALARMsogliaBassa.setVerifyInputWhenFocusTarget(false);
		lblALARMsogliaBassa.setRequestFocusEnabled(false);
		lblALARMsogliaBassa.setHorizontalAlignment(SwingConstants.LEFT);
		lblALARMsogliaBassa.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblALARMsogliaBassa.setFocusable(false);
		lblALARMsogliaBassa.setBounds(112, 327, 111, 20);
		add(lblALARMsogliaBassa);
		
		numALARMsogliaBassa = new JSpinner();
		numALARMsogliaBassa.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				refreshPage();
			}
		});
		// Same Float model as the hysteresis spinner; the low threshold is clamped by refreshPage
		// to the range chosen from the output type.
		numALARMsogliaBassa.setModel(new SpinnerNumberModel(new Float(0), null, null, new Float(1)));
		numALARMsogliaBassa.setOpaque(false);
		numALARMsogliaBassa.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numALARMsogliaBassa.setFocusTraversalKeysEnabled(false);
		numALARMsogliaBassa.setBounds(233, 323, 94, 28);
		add(numALARMsogliaBassa);
		
		lblALARMsogliaBassaUM = new JLabel("UM");
		lblALARMsogliaBassaUM.setVerifyInputWhenFocusTarget(false);
		lblALARMsogliaBassaUM.setRequestFocusEnabled(false);
		lblALARMsogliaBassaUM.setHorizontalAlignment(SwingConstants.LEFT);
		lblALARMsogliaBassaUM.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblALARMsogliaBassaUM.setFocusable(false);
		lblALARMsogliaBassaUM.setBounds(337, 327, 50, 20);
		add(lblALARMsogliaBassaUM);
		
		lblALARMsogliaAlta = new JLabel("SOGLIA ALTA");
		lblALARMsogliaAlta.setVerifyInputWhenFocusTarget(false);
		lblALARMsogliaAlta.setRequestFocusEnabled(false);
		lblALARMsogliaAlta.setHorizontalAlignment(SwingConstants.LEFT);
		lblALARMsogliaAlta.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblALARMsogliaAlta.setFocusable(false);
		lblALARMsogliaAlta.setBounds(112, 357, 111, 20);
		add(lblALARMsogliaAlta);
		
		numALARMsogliaAlta = new JSpinner();
		numALARMsogliaAlta.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				refreshPage();
			}
		});
		// Shown only when the alarm mode index is above 1; hidden values are still clamped and
		// saved.
		numALARMsogliaAlta.setModel(new SpinnerNumberModel(new Float(0), null, null, new Float(1)));
		numALARMsogliaAlta.setOpaque(false);
		numALARMsogliaAlta.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numALARMsogliaAlta.setFocusTraversalKeysEnabled(false);
		numALARMsogliaAlta.setBounds(233, 353, 94, 28);
		add(numALARMsogliaAlta);
		
		lblALARMsogliaAltaUM = new JLabel("UM");
		lblALARMsogliaAltaUM.setVerifyInputWhenFocusTarget(false);
		lblALARMsogliaAltaUM.setRequestFocusEnabled(false);
		lblALARMsogliaAltaUM.setHorizontalAlignment(SwingConstants.LEFT);
		lblALARMsogliaAltaUM.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblALARMsogliaAltaUM.setFocusable(false);
		lblALARMsogliaAltaUM.setBounds(337, 357, 50, 20);
		add(lblALARMsogliaAltaUM);
		
		cmbAFdoutStato = new JComboBox();
		// Index 0 or 1 is stored unchanged in af_dout_state.
		cmbAFdoutStato.setModel(new DefaultComboBoxModel(new String[] {"<HTML><CENTER>CONTATTO APERTO</CENTER></HTML>", "<HTML><CENTER>CONTATTO CHIUSO</CENTER></HTML>"}));
		cmbAFdoutStato.setSelectedIndex(0);
		cmbAFdoutStato.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbAFdoutStato.setBounds(406, 313, 183, 22);
		add(cmbAFdoutStato);
		
		JLabel lblStatoUscitaDigitale = new JLabel("<HTML>STATO USCITA DIGITALE IN ALLARME/FAIL</HTML>");
		lblStatoUscitaDigitale.setVerifyInputWhenFocusTarget(false);
		lblStatoUscitaDigitale.setRequestFocusEnabled(false);
		lblStatoUscitaDigitale.setHorizontalAlignment(SwingConstants.LEFT);
		lblStatoUscitaDigitale.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblStatoUscitaDigitale.setFocusable(false);
		lblStatoUscitaDigitale.setBounds(406, 268, 302, 43);
		add(lblStatoUscitaDigitale);

		chkAFdoutALARM = new JCheckBox("ALLARME USCITA DIGITALE");
		chkAFdoutALARM.setOpaque(false);
		// Sits in the left column above the analog alarm box, although it belongs to the digital
		// output settings.
		chkAFdoutALARM.setBounds(102, 216, 285, 25);
		add(chkAFdoutALARM);
		chkAFdoutALARM.setFont(new Font("Tahoma", Font.BOLD, 14));
		chkAFdoutALARM.setBackground(Color.WHITE);
		
		// Added after the alarm controls, so with no layout manager it is painted beneath them and
		// frames the analog alarm group as a grey box.
		JPanel panel = new JPanel();
		panel.setBackground(new Color(211, 211, 211));
		panel.setFocusable(false);
		panel.setBorder(new LineBorder(new Color(0, 0, 0), 2));
		panel.setBounds(91, 217, 309, 175);
		add(panel);
		
		lblMaxCicliminuto = new JLabel("MAX 15 CICLI/MINUTO");
		lblMaxCicliminuto.setVerifyInputWhenFocusTarget(false);
		lblMaxCicliminuto.setRequestFocusEnabled(false);
		lblMaxCicliminuto.setHorizontalAlignment(SwingConstants.LEFT);
		lblMaxCicliminuto.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblMaxCicliminuto.setFocusable(false);
		lblMaxCicliminuto.setBounds(430, 240, 151, 20);
		add(lblMaxCicliminuto);
		
		// Added last so it is painted beneath every other child, acting as the full-size
		// background image.
		JLabel label = new JLabel("");
		label.setBackground(new Color(230, 230, 250));
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setVerticalAlignment(SwingConstants.TOP);
		// The resource path is absolute, so looking it up through FacileCfg1IT resolves the same
		// file on the classpath as through this class.
		label.setIcon(new ImageIcon(FacileCfg1IT.class.getResource("/img/Template FACILE QI-50-V-485 774x465.png")));
		label.setBounds(0, 0, 774, 465);
		add(label);
		
	}

	/**
	 * Loads the panel from fp. initCfg is cleared first, so each setSelected, setSelectedIndex and
	 * setValue below can fire listeners without refreshPage running against a stale or null
	 * fpcopy. validateParam runs before any read; setSelectedIndex still throws
	 * IllegalArgumentException if a stored index is outside its combo box range (0..3 for the
	 * alarm mode, 0..1 for the other two). Only after fpcopy is set does one refreshPage call
	 * apply the limits, which can change the spinner values from what fp holds.
	 */
	public void initPage(FacileParam fp) {
		enableCheck = false;
		initCfg = false;
		fp.validateParam();
		chkAFanaUR.setSelected(fp.af_aout_ur);
		chkAFanaOR.setSelected(fp.af_aout_or);
		chkAFanaHW.setSelected(fp.af_aout_hw);
		chkAFanaLOG.setSelected(fp.af_aout_log);
		chkAFanaRTC.setSelected(fp.af_aout_rtc);
		chkAFanaEEPROM.setSelected(fp.af_aout_eeprom);
		chkAFanaALARM.setSelected(fp.af_aout_alarm_en);
		cmbAFalarm.setSelectedIndex(fp.af_aout_alarm_mode);
		numALARMisteresi.setValue(new Float(fp.af_aout_alarm_hyst));
		numALARMsogliaBassa.setValue(new Float(fp.af_aout_alarm_th1));
		numALARMsogliaAlta.setValue(new Float(fp.af_aout_alarm_th2));
		// All three unit labels get the same text, because thresholds and hysteresis share the
		// unit chosen from the input type, output type and temperature unit.
		lblALARMisteresiUM.setText(FacileParam.getAinUM(fp.ainType, fp.aout_type, fp.ainTempUM));
		lblALARMsogliaBassaUM.setText(FacileParam.getAinUM(fp.ainType, fp.aout_type, fp.ainTempUM));
		lblALARMsogliaAltaUM.setText(FacileParam.getAinUM(fp.ainType, fp.aout_type, fp.ainTempUM));
		chkAFdoutUR.setSelected(fp.af_dout_ur);
		chkAFdoutOR.setSelected(fp.af_dout_or);
		chkAFdoutHW.setSelected(fp.af_dout_hw);
		chkAFdoutLOG.setSelected(fp.af_dout_log);
		chkAFdoutRTC.setSelected(fp.af_dout_rtc);
		chkAFdoutEEPROM.setSelected(fp.af_dout_eeprom);
		chkAFdoutALARM.setSelected(fp.af_dout_alarm_en);
		chkAFdoutDin.setSelected(fp.af_dout_din_en);
		cmbAFdoutDin.setSelectedIndex(fp.af_dout_din_state);
		cmbAFdoutStato.setSelectedIndex(fp.af_dout_state);
		initCfg=true;
		fpcopy=fp;
		refreshPage();
		enableCheck = true;
	}
	
	/**
	 * Copies every control into fp, including the high threshold while it is hidden. Spinner
	 * values are taken as they stand after refreshPage's clamping, and fp is not validated here.
	 */
	public void savePage(FacileParam fp) {
		fp.af_aout_ur = chkAFanaUR.isSelected();
		fp.af_aout_or = chkAFanaOR.isSelected();
		fp.af_aout_hw = chkAFanaHW.isSelected();
		fp.af_aout_log = chkAFanaLOG.isSelected();
		fp.af_aout_rtc = chkAFanaRTC.isSelected();
		fp.af_aout_eeprom = chkAFanaEEPROM.isSelected();
		fp.af_aout_alarm_en = chkAFanaALARM.isSelected();
		fp.af_aout_alarm_mode = cmbAFalarm.getSelectedIndex();
		fp.af_aout_alarm_hyst = (float)numALARMisteresi.getValue();
		fp.af_aout_alarm_th1 = (float)numALARMsogliaBassa.getValue();
		fp.af_aout_alarm_th2 = (float)numALARMsogliaAlta.getValue();
		fp.af_dout_ur = chkAFdoutUR.isSelected();
		fp.af_dout_or = chkAFdoutOR.isSelected();
		fp.af_dout_hw = chkAFdoutHW.isSelected();
		fp.af_dout_log = chkAFdoutLOG.isSelected();
		fp.af_dout_rtc = chkAFdoutRTC.isSelected();
		fp.af_dout_eeprom = chkAFdoutEEPROM.isSelected();
		fp.af_dout_alarm_en = chkAFdoutALARM.isSelected();
		fp.af_dout_din_en = chkAFdoutDin.isSelected();
		fp.af_dout_din_state = cmbAFdoutDin.getSelectedIndex();
		fp.af_dout_state = cmbAFdoutStato.getSelectedIndex();
	}
	
	/**
	 * Builds a fresh FacileParam, applies factory defaults and loads it through initPage, so
	 * fpcopy then points to this new instance and the limits in refreshPage follow its types.
	 */
	private void defaultPage() {
		enableCheck = false;
		FacileParam fp = new FacileParam();
		fp.setFactoryDefault();
		initPage(fp);
		enableCheck = true;
	}
	
	/**
	 * Clamps the spinners to the range allowed by fpcopy's output type and shows the high
	 * threshold only in the two-threshold modes. Its own setValue calls fire the spinner listeners
	 * and re-enter this method; SpinnerNumberModel fires only when the new value differs from the
	 * old, and a second pass over already clamped values changes nothing, so the recursion stops.
	 */
	private void refreshPage() {
		if (!initCfg) return;
		enableCheck = false;
		int v = cmbAFalarm.getSelectedIndex();
		if (v>1) {
			numALARMsogliaAlta.setVisible(true);
			lblALARMsogliaAltaUM.setVisible(true);
			lblALARMsogliaAlta.setVisible(true);
		} else {
			numALARMsogliaAlta.setVisible(false);
			lblALARMsogliaAltaUM.setVisible(false);
			lblALARMsogliaAlta.setVisible(false);
		}
		float ll,lh;
		float ist = (float)numALARMisteresi.getValue();
		float s1 = (float)numALARMsogliaBassa.getValue();
		float s2 = (float)numALARMsogliaAlta.getValue();
		// Output type 0 takes its limits from the analog input type; 1 and 2 use fixed ranges; any
		// other value uses a zero lower bound and a fixed large upper bound.
		int w=fpcopy.aout_type;
		if (w==0) {
			ll=fpcopy.getAinLimitLow(fpcopy.ainType);
			lh=fpcopy.getAinLimitHigh(fpcopy.ainType);
		} else if (w==1) {
			ll=1.0f;
			lh=10000.0f;
		} else if (w==2) {
			ll=0.0001f;
			lh=1.0f;
		} else {
			ll=0.0f;
			lh=16777217.0f*256.0f;
		}
		// Thresholds are clamped independently to [ll, lh]. Example with output type 2 (ll 0.0001,
		// lh 1): a low threshold of 5 becomes 1 and one of 0 becomes 0.0001.
		if (s1<ll) s1=ll;
		if (s1>lh) s1=lh;
		if (s2<ll) s2=ll;
		if (s2>lh) s2=lh;
		
		// Hysteresis may not be negative, and it is then capped so the low threshold minus
		// hysteresis stays at or above ll. Example with ll 0.0001, s1 1 and ist 3: 1 minus 3 is
		// below ll, so ist becomes 0.9999.
		if (ist<0) ist=0.0f;
		if (v>1) {
			// In the two-threshold modes the low threshold is pulled down to the high one, keeping
			// s1 no greater than s2 before the hysteresis cap uses s1.
			if (s1>s2) s1=s2;
			if (((s1-ist)<ll)) ist=s1-ll;
		} else {
			if (((s1-ist)<ll)) ist=s1-ll;
		}

		// Writing the clamped values back is what makes limits visible to the user and to
		// savePage; each write that changes a value re-enters this method once more.
		numALARMisteresi.setValue(new Float(ist));
		numALARMsogliaBassa.setValue(new Float(s1));
		numALARMsogliaAlta.setValue(new Float(s2));
		enableCheck = true;
	}
}
