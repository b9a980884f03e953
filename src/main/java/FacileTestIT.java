/*
 * Builds a fixed-layout Swing panel that shows a device's live readings (analog input, period,
 * frequency, totalizer, digital input and output, duty cycle, thermocouple microvolts and analog
 * output) over a background image, plus red/green flags decoded from a status bitmask. A caller
 * pushes each set of readings through setValori, which formats the numbers, picks unit strings by
 * index and turns status bits into ON/OFF labels and flag colours. setNoCommunication recolours
 * the value boxes. Clicking the digital output, analog output or totalizer box runs
 * modificaNumero, which only records a pending write; the caller polls getWritePending, reads
 * getWriteSource and getWriteValue, then calls resetWritePending. last_dout and last_aout, filled
 * by setValori, decide what a click toggles and which range the editor allows.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class FacileTestIT extends JPanel {
	private FacileEventsInterface ev_handler;
	private JPanel pnlFailRtc;
	private JPanel pnlAllarme;
	private JLabel lblPeriodo;
	private JLabel lblAin;
	private JLabel lblIngressoAnalogico;
	private JLabel lblFailHw;
	private JLabel lblAllarme;
	private JLabel lblPeriodoms;
	private JPanel pnlFailLog;
	private JLabel lblFailLog;
	private JProgressBar pBar;
	private JLabel lblFailRtc;
	private JPanel pnlFailHw;
	private JLabel lblAinUm;
	private JLabel lblAout;
	private JLabel lblFreq;
	private JLabel lblTot;
	private JLabel lblDin;
	private JLabel lblDout;
	private JLabel lblAoutUM;
	private JPanel pnlOR;
	private JPanel pnlUR;
	private JPanel pnlFailEeprom;
	private JLabel lblComm;
	private JLabel lblTCmv;
	
	/**
	 * Pending-write flag: 1 after a click produced a value to send, 0 after resetWritePending; it
	 * starts at 0 as the int default, and nothing here sends the value.
	 */
	private int write_pend;
	/**
	 * Origin of the pending write, using modificaNumero's codes: 0 digital output, 1 analog
	 * output, 2 totalizer.
	 */
	private int write_source;
	/**
	 * Value to write: 0 or 1 for a digital output toggle, otherwise the number confirmed in the
	 * edit dialog.
	 */
	private int write_val;
	// valore uscita analogica <0=mV, 1=uA>
	private int last_aout;
	/**
	 * Digital output state from status bit 32 at the last setValori; a click requests its inverse,
	 * so before any setValori (default false) a click requests 1.
	 */
	private boolean last_dout;
	/**
	 * Owning frame, used only to centre the edit dialogs; if the constructor received null,
	 * clicking the analog output or totalizer box throws NullPointerException at getBounds.
	 */
	private JFrame jf;
	private JLabel lblDutyCycle;


	/**
	 * Create the panel.
	 */
	public FacileTestIT(JFrame ff) {
		// Null layout: every child is placed by absolute bounds so it lines up with the 774x465
		// template image added at the end.
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(null);
		
		jf = ff;
		
		lblIngressoAnalogico = new JLabel("INGRESSO ANALOGICO");
		lblIngressoAnalogico.setVerifyInputWhenFocusTarget(false);
		lblIngressoAnalogico.setRequestFocusEnabled(false);
		lblIngressoAnalogico.setHorizontalAlignment(SwingConstants.LEFT);
		lblIngressoAnalogico.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblIngressoAnalogico.setFocusable(false);
		lblIngressoAnalogico.setBounds(235, 113, 173, 20);
		add(lblIngressoAnalogico);
		
		lblPeriodoms = new JLabel("PERIODO [ms]");
		lblPeriodoms.setVerifyInputWhenFocusTarget(false);
		lblPeriodoms.setRequestFocusEnabled(false);
		lblPeriodoms.setHorizontalAlignment(SwingConstants.LEFT);
		lblPeriodoms.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblPeriodoms.setFocusable(false);
		lblPeriodoms.setBounds(235, 144, 184, 20);
		add(lblPeriodoms);
		
		// Flag squares start red and are switched between red and green by setFlag on each
		// setValori.
		pnlAllarme = new JPanel();
		pnlAllarme.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnlAllarme.setBackground(Color.RED);
		pnlAllarme.setBounds(516, 201, 15, 15);
		add(pnlAllarme);
		
		lblAllarme = new JLabel("ALLARME");
		lblAllarme.setVerifyInputWhenFocusTarget(false);
		lblAllarme.setRequestFocusEnabled(false);
		lblAllarme.setHorizontalAlignment(SwingConstants.LEFT);
		lblAllarme.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAllarme.setFocusable(false);
		lblAllarme.setBounds(541, 198, 151, 20);
		add(lblAllarme);
		
		lblFailHw = new JLabel("FAIL HW");
		lblFailHw.setVerifyInputWhenFocusTarget(false);
		lblFailHw.setRequestFocusEnabled(false);
		lblFailHw.setHorizontalAlignment(SwingConstants.LEFT);
		lblFailHw.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFailHw.setFocusable(false);
		lblFailHw.setBounds(541, 224, 151, 20);
		add(lblFailHw);
		
		lblFailLog = new JLabel("FAIL LOG");
		lblFailLog.setVerifyInputWhenFocusTarget(false);
		lblFailLog.setRequestFocusEnabled(false);
		lblFailLog.setHorizontalAlignment(SwingConstants.LEFT);
		lblFailLog.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFailLog.setFocusable(false);
		lblFailLog.setBounds(541, 250, 151, 20);
		add(lblFailLog);
		
		lblFailRtc = new JLabel("FAIL RTC");
		lblFailRtc.setVerifyInputWhenFocusTarget(false);
		lblFailRtc.setRequestFocusEnabled(false);
		lblFailRtc.setHorizontalAlignment(SwingConstants.LEFT);
		lblFailRtc.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFailRtc.setFocusable(false);
		lblFailRtc.setBounds(541, 276, 151, 20);
		add(lblFailRtc);
		
		pnlFailHw = new JPanel();
		pnlFailHw.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnlFailHw.setBackground(Color.RED);
		pnlFailHw.setBounds(516, 227, 15, 15);
		add(pnlFailHw);
		
		pnlFailLog = new JPanel();
		pnlFailLog.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnlFailLog.setBackground(Color.RED);
		pnlFailLog.setBounds(516, 253, 15, 15);
		add(pnlFailLog);
		
		pnlFailRtc = new JPanel();
		pnlFailRtc.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnlFailRtc.setBackground(Color.RED);
		pnlFailRtc.setBounds(516, 279, 15, 15);
		add(pnlFailRtc);
		
		// Value boxes are opaque so their background colour is painted; the placeholder text
		// "123.5" and the red start colour stay until setValori and setNoCommunication replace
		// them.
		lblAin = new JLabel("123.5");
		lblAin.setOpaque(true);
		lblAin.setIcon(null);
		lblAin.setDisabledIcon(null);
		lblAin.setBackground(Color.RED);
		lblAin.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblAin.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblAin.setVerifyInputWhenFocusTarget(false);
		lblAin.setRequestFocusEnabled(false);
		lblAin.setHorizontalAlignment(SwingConstants.RIGHT);
		lblAin.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAin.setFocusable(false);
		lblAin.setBounds(118, 113, 107, 20);
		add(lblAin);
		
		lblPeriodo = new JLabel("123.5");
		lblPeriodo.setBackground(Color.RED);
		lblPeriodo.setOpaque(true);
		lblPeriodo.setVerifyInputWhenFocusTarget(false);
		lblPeriodo.setRequestFocusEnabled(false);
		lblPeriodo.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblPeriodo.setHorizontalAlignment(SwingConstants.RIGHT);
		lblPeriodo.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblPeriodo.setFocusable(false);
		lblPeriodo.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblPeriodo.setBounds(118, 144, 107, 20);
		add(lblPeriodo);
		
		// Default JProgressBar range is 0 to 100, which avanzamento's steps of 10 rely on.
		pBar = new JProgressBar();
		pBar.setForeground(Color.GREEN);
		pBar.setBounds(314, 386, 146, 14);
		add(pBar);
		
		lblTot = new JLabel("123.5");
		// Clicking the totalizer box opens the numeric editor through modificaNumero(2).
		lblTot.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(2);
			}
		});
		lblTot.setVerifyInputWhenFocusTarget(false);
		lblTot.setRequestFocusEnabled(false);
		lblTot.setOpaque(true);
		lblTot.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblTot.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTot.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblTot.setFocusable(false);
		lblTot.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblTot.setBackground(Color.RED);
		lblTot.setBounds(118, 206, 107, 20);
		add(lblTot);
		
		JLabel lblTotalizzatore = new JLabel("TOTALIZZATORE");
		lblTotalizzatore.setVerifyInputWhenFocusTarget(false);
		lblTotalizzatore.setRequestFocusEnabled(false);
		lblTotalizzatore.setHorizontalAlignment(SwingConstants.LEFT);
		lblTotalizzatore.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblTotalizzatore.setFocusable(false);
		lblTotalizzatore.setBounds(235, 206, 184, 20);
		add(lblTotalizzatore);
		
		lblFreq = new JLabel("123.5");
		lblFreq.setVerifyInputWhenFocusTarget(false);
		lblFreq.setRequestFocusEnabled(false);
		lblFreq.setOpaque(true);
		lblFreq.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblFreq.setHorizontalAlignment(SwingConstants.RIGHT);
		lblFreq.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFreq.setFocusable(false);
		lblFreq.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblFreq.setBackground(Color.RED);
		lblFreq.setBounds(118, 175, 107, 20);
		add(lblFreq);
		
		JLabel lblFrequenzahz = new JLabel("FREQUENZA [Hz]");
		lblFrequenzahz.setVerifyInputWhenFocusTarget(false);
		lblFrequenzahz.setRequestFocusEnabled(false);
		lblFrequenzahz.setHorizontalAlignment(SwingConstants.LEFT);
		lblFrequenzahz.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFrequenzahz.setFocusable(false);
		lblFrequenzahz.setBounds(235, 175, 184, 20);
		add(lblFrequenzahz);
		
		JLabel lblIngressoDigitale = new JLabel("INGRESSO DIGITALE");
		lblIngressoDigitale.setVerifyInputWhenFocusTarget(false);
		lblIngressoDigitale.setRequestFocusEnabled(false);
		lblIngressoDigitale.setHorizontalAlignment(SwingConstants.LEFT);
		lblIngressoDigitale.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblIngressoDigitale.setFocusable(false);
		lblIngressoDigitale.setBounds(235, 236, 184, 20);
		add(lblIngressoDigitale);
		
		JLabel lblUscitaDigitale = new JLabel("USCITA DIGITALE");
		lblUscitaDigitale.setVerifyInputWhenFocusTarget(false);
		lblUscitaDigitale.setRequestFocusEnabled(false);
		lblUscitaDigitale.setHorizontalAlignment(SwingConstants.LEFT);
		lblUscitaDigitale.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblUscitaDigitale.setFocusable(false);
		lblUscitaDigitale.setBounds(235, 294, 184, 20);
		add(lblUscitaDigitale);
		
		pnlOR = new JPanel();
		pnlOR.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnlOR.setBackground(Color.RED);
		pnlOR.setBounds(516, 144, 15, 15);
		add(pnlOR);
		
		JLabel lblOverRange = new JLabel("OVER RANGE");
		lblOverRange.setVerifyInputWhenFocusTarget(false);
		lblOverRange.setRequestFocusEnabled(false);
		lblOverRange.setHorizontalAlignment(SwingConstants.LEFT);
		lblOverRange.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblOverRange.setFocusable(false);
		lblOverRange.setBounds(541, 141, 151, 20);
		add(lblOverRange);
		
		pnlUR = new JPanel();
		pnlUR.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnlUR.setBackground(Color.RED);
		pnlUR.setBounds(516, 170, 15, 15);
		add(pnlUR);
		
		JLabel lblUnderRange = new JLabel("UNDER RANGE");
		lblUnderRange.setVerifyInputWhenFocusTarget(false);
		lblUnderRange.setRequestFocusEnabled(false);
		lblUnderRange.setHorizontalAlignment(SwingConstants.LEFT);
		lblUnderRange.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblUnderRange.setFocusable(false);
		lblUnderRange.setBounds(541, 167, 151, 20);
		add(lblUnderRange);
		
		lblAinUm = new JLabel("UM");
		lblAinUm.setVerifyInputWhenFocusTarget(false);
		lblAinUm.setRequestFocusEnabled(false);
		lblAinUm.setHorizontalAlignment(SwingConstants.LEFT);
		lblAinUm.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAinUm.setFocusable(false);
		lblAinUm.setBounds(408, 113, 52, 20);
		add(lblAinUm);
		
		pnlFailEeprom = new JPanel();
		pnlFailEeprom.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnlFailEeprom.setBackground(Color.RED);
		pnlFailEeprom.setBounds(516, 308, 15, 15);
		add(pnlFailEeprom);
		
		JLabel lblFail = new JLabel("FAIL EEPROM");
		lblFail.setVerifyInputWhenFocusTarget(false);
		lblFail.setRequestFocusEnabled(false);
		lblFail.setHorizontalAlignment(SwingConstants.LEFT);
		lblFail.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFail.setFocusable(false);
		lblFail.setBounds(541, 305, 151, 20);
		add(lblFail);
		
		// Digital input box is display only; setValori sets it from status bit 16.
		lblDin = new JLabel("ON");
		lblDin.setVerifyInputWhenFocusTarget(false);
		lblDin.setRequestFocusEnabled(false);
		lblDin.setOpaque(true);
		lblDin.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblDin.setHorizontalAlignment(SwingConstants.CENTER);
		lblDin.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblDin.setFocusable(false);
		lblDin.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblDin.setBackground(Color.RED);
		lblDin.setBounds(118, 236, 107, 20);
		add(lblDin);
		
		lblDout = new JLabel("OFF");
		lblDout.setToolTipText("Fare click con il mouse per modificare il valore");
		// Clicking the digital output box toggles it through modificaNumero(0) with no dialog; the
		// box itself only changes when the next setValori reports the new status.
		lblDout.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(0);
			}
		});

		lblDout.setVerifyInputWhenFocusTarget(false);
		lblDout.setRequestFocusEnabled(false);
		lblDout.setOpaque(true);
		lblDout.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblDout.setHorizontalAlignment(SwingConstants.CENTER);
		lblDout.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblDout.setFocusable(false);
		lblDout.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblDout.setBackground(Color.RED);
		lblDout.setBounds(118, 294, 107, 20);
		add(lblDout);
		
		lblAout = new JLabel("123.5");
		lblAout.setToolTipText("Fare click con il mouse per modificare il valore");
		// Clicking the analog output box opens the numeric editor through modificaNumero(1), with
		// a range chosen by the last reported unit.
		lblAout.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(1);
			}
		});
		
		lblAout.setVerifyInputWhenFocusTarget(false);
		lblAout.setRequestFocusEnabled(false);
		lblAout.setOpaque(true);
		lblAout.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblAout.setHorizontalAlignment(SwingConstants.RIGHT);
		lblAout.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAout.setFocusable(false);
		lblAout.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblAout.setBackground(Color.RED);
		lblAout.setBounds(118, 325, 107, 20);
		add(lblAout);
		
		JLabel lblUscitaAnalogica = new JLabel("USCITA ANALOGICA");
		lblUscitaAnalogica.setVerifyInputWhenFocusTarget(false);
		lblUscitaAnalogica.setRequestFocusEnabled(false);
		lblUscitaAnalogica.setHorizontalAlignment(SwingConstants.LEFT);
		lblUscitaAnalogica.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblUscitaAnalogica.setFocusable(false);
		lblUscitaAnalogica.setBounds(235, 325, 151, 20);
		add(lblUscitaAnalogica);
		
		lblAoutUM = new JLabel("UM");
		lblAoutUM.setVerifyInputWhenFocusTarget(false);
		lblAoutUM.setRequestFocusEnabled(false);
		lblAoutUM.setHorizontalAlignment(SwingConstants.LEFT);
		lblAoutUM.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAoutUM.setFocusable(false);
		lblAoutUM.setBounds(385, 325, 52, 20);
		add(lblAoutUM);
		
		// Status line at the bottom; its starting text is shown until setCommString replaces it.
		lblComm = new JLabel("UNDER RANGE");
		lblComm.setVerifyInputWhenFocusTarget(false);
		lblComm.setRequestFocusEnabled(false);
		lblComm.setHorizontalAlignment(SwingConstants.CENTER);
		lblComm.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblComm.setFocusable(false);
		lblComm.setBounds(77, 401, 604, 20);
		add(lblComm);
		
		lblTCmv = new JLabel("123.5");
		lblTCmv.setVerifyInputWhenFocusTarget(false);
		lblTCmv.setRequestFocusEnabled(false);
		lblTCmv.setOpaque(true);
		lblTCmv.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblTCmv.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTCmv.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblTCmv.setFocusable(false);
		lblTCmv.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblTCmv.setBackground(Color.RED);
		lblTCmv.setBounds(118, 355, 107, 20);
		add(lblTCmv);
		
		JLabel lblUvTermocoppiauv = new JLabel("uV TERMOCOPPIA [uV]");
		lblUvTermocoppiauv.setVerifyInputWhenFocusTarget(false);
		lblUvTermocoppiauv.setRequestFocusEnabled(false);
		lblUvTermocoppiauv.setHorizontalAlignment(SwingConstants.LEFT);
		lblUvTermocoppiauv.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblUvTermocoppiauv.setFocusable(false);
		lblUvTermocoppiauv.setBounds(235, 355, 173, 20);
		add(lblUvTermocoppiauv);
		
		lblDutyCycle = new JLabel("123.5");
		lblDutyCycle.setVerifyInputWhenFocusTarget(false);
		lblDutyCycle.setRequestFocusEnabled(false);
		lblDutyCycle.setOpaque(true);
		lblDutyCycle.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblDutyCycle.setHorizontalAlignment(SwingConstants.RIGHT);
		lblDutyCycle.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblDutyCycle.setFocusable(false);
		lblDutyCycle.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblDutyCycle.setBackground(Color.RED);
		lblDutyCycle.setBounds(118, 266, 107, 20);
		add(lblDutyCycle);
		
		JLabel lblDutycycle = new JLabel("DUTY-CYCLE [%]");
		lblDutycycle.setVerifyInputWhenFocusTarget(false);
		lblDutycycle.setRequestFocusEnabled(false);
		lblDutycycle.setHorizontalAlignment(SwingConstants.LEFT);
		lblDutycycle.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblDutycycle.setFocusable(false);
		lblDutycycle.setBounds(235, 266, 184, 20);
		add(lblDutycycle);
		
		// The template image is added last: Swing paints earlier-added children on top, so the
		// image lies under every label and flag placed above.
		JLabel lblTemplate = new JLabel("");
		lblTemplate.setVerticalAlignment(SwingConstants.TOP);
		lblTemplate.setHorizontalTextPosition(SwingConstants.CENTER);
		lblTemplate.setHorizontalAlignment(SwingConstants.LEFT);
		lblTemplate.setIcon(new ImageIcon(FacileTestIT.class.getResource("/img/Template FACILE QI-50-V-485 774x465.png")));
		lblTemplate.setBounds(0, 0, 774, 465);
		add(lblTemplate);
		
		
	}
		
	public void setFacileEventHandler(FacileEventsInterface evh)
	{
		ev_handler = evh;
	}
	
	/**
	 * Maps a condition to a colour: true (condition active) paints red, false paints green.
	 */
	private void setFlag(JPanel p,boolean b)
	{
		if (b==true)
		{
			p.setBackground(Color.RED);
		}
		else
		{
			p.setBackground(Color.GREEN);
		}
	}
	
	/**
	 * Sets the bar directly; values outside 0..100 are clamped by the bar's model.
	 */
	public void setPbar(int v)
	{
		pBar.setValue(v);
	}
	
	/**
	 * Steps the bar by 10 and wraps past 100 back to 10, e.g. 90 -> 100 -> 10 -> 20; once it wraps
	 * it never shows 0 again.
	 */
	public void avanzamento()
	{
		int v = pBar.getValue();
		v=v+10;
		if (v>100)
			v=10;
		setPbar(v);
	}

	/**
	 * Returns true if any bit of mask is set in v, e.g. status 48 with mask 16 gives 16, so true;
	 * with mask 64 it gives 0, so false.
	 */
	public boolean getBitBoolean(int v,int mask)
	{
		int w;
		w=v & mask;
		if (w==0) return false;
		return true;
	}

	/**
	 * Shows ON on blue or OFF on grey; setNoCommunication does not touch these two boxes, so they
	 * keep these colours when communication is lost.
	 */
	public void setDigitalOnOff(JLabel lbl,boolean b)
	{
		if (b==true)
		{
			lbl.setText("ON");
			lbl.setBackground(Color.BLUE);
		}
		else
		{
			lbl.setText("OFF");
			lbl.setBackground(Color.GRAY);			
		}
		
	}
	
	/**
	 * Refreshes every display from one reading. status bits: 2 alarm, 4 over range, 8 under range,
	 * 16 digital input, 32 digital output, 64 HW fail, 128 LOG fail, 256 RTC fail, 512 EEPROM
	 * fail. um_ain must be 0..5 and um_aout 0..1, or the array lookups throw
	 * ArrayIndexOutOfBoundsException part way through, leaving earlier boxes already updated.
	 */
	public void setValori(int status,long tot,int aout,float ain,float period,float freq, float tcmv,int um_ain, int um_aout, float duty)
	{
		String [] um_str_ain={"mV","uA","%","\u00b0C","\u00b0F","Ohm"};
		String [] um_str_aout={"mV","uA"};
		
		// Decimals by unit: mV and uA get none, % gets one, °F and Ohm get one, and °C (index 3)
		// or any other index gets two, e.g. 23.456 °C becomes "23.46". String.format uses the
		// default locale, so the separator may be a comma.
		if ((um_ain==0) || (um_ain==1)) {
			lblAin.setText(String.format("%.0f",ain));
		} else if (um_ain==2) {
			lblAin.setText(String.format("%.1f",ain));		
		} else if ((um_ain==4) || (um_ain==5)) {
			lblAin.setText(String.format("%.1f",ain));
		} else {
			lblAin.setText(String.format("%.2f",ain));
		}
		lblAinUm.setText(um_str_ain[um_ain]);
		// Period and frequency always show three decimals, e.g. 0.5 becomes "0.500".
		lblPeriodo.setText(String.format("%.3f",period));
		lblFreq.setText(String.format("%.3f",freq));
		lblTCmv.setText(String.format("%.0f",tcmv));
		lblTot.setText(String.format("%d",tot));
		
		setDigitalOnOff(lblDin,getBitBoolean(status,16));
		// Stored so modificaNumero(0) knows which state to request on the next click.
		last_dout=getBitBoolean(status,32); 
		setDigitalOnOff(lblDout,last_dout);
		
		// Written with %d, so no grouping separators; modificaNumero later parses this text back
		// into the editor's start value.
		lblAout.setText(String.format("%d",aout));
		lblAoutUM.setText(um_str_aout[um_aout]);
		
		setFlag(pnlAllarme,getBitBoolean(status,2));
		setFlag(pnlOR,getBitBoolean(status,4));
		setFlag(pnlUR,getBitBoolean(status,8));

		setFlag(pnlFailHw,getBitBoolean(status,64));
		setFlag(pnlFailLog,getBitBoolean(status,128));
		setFlag(pnlFailRtc,getBitBoolean(status,256));
		setFlag(pnlFailEeprom,getBitBoolean(status,512));
		

		// Saved only after both unit arrays were indexed, so a bad um_aout throws before this and
		// the previous unit stays in use.
		last_aout=um_aout;
		
		lblDutyCycle.setText(String.format("%.1f",duty));
		
	}
	
	public void setNessunValore()
	{
	}
		
	
	/**
	 * True paints the seven numeric value boxes red, false paints them white; flags and digital
	 * boxes keep their colours.
	 */
	public void setNoCommunication(boolean b)
	{
		Color c=Color.white;
		if (b) c=Color.red;
		lblAin.setBackground(c);
		lblPeriodo.setBackground(c);
		lblFreq.setBackground(c);
		lblTot.setBackground(c);
		lblDutyCycle.setBackground(c);
		lblAout.setBackground(c);
		lblTCmv.setBackground(c);
		
		
	}
	
	public void setCommString(String s)
	{
		lblComm.setText(s);
	}

	public JLabel getLblTCmv() {
		return lblTCmv;
	}

	/**
	 * Each accepted request overwrites write_pend, write_source and write_val, so a second click
	 * before the caller polls replaces the first request. Codes other than 0, 1 and 2 do nothing.
	 * For 1 and 2 the result is read from isOk and getValore right after setVisible(true) returns;
	 * if not OK, nothing is recorded.
	 */
	public void modificaNumero(int m) {
		// m=<0:uscita digitale, 1:uscita analogica, 2:totalizzatore>
		if (m == 0) {
			write_pend = 1;
			write_source = m;
			if (last_dout)
				write_val = 0;
			else
				write_val = 1;
		} else if (m == 1) {
			FacileEditNumIT f = new FacileEditNumIT();

			int max_valore;
			int min_valore;
			// Unit 0 allows 0..10000 mV; any other value of last_aout is treated as current and
			// allows 0..20000 uA.
			if (last_aout == 0) {
				// tensione
				f.setDescrizione("Tensione [mV]");
				min_valore = 0;
				max_valore = 10000;
			} else {
				// corrente
				f.setDescrizione("Corrente [uA]");
				min_valore = 0;
				max_valore = 20000;
			}
			f.setPrecisione(0);
		
			try {
				// Parses the displayed text with the default-locale NumberFormat to seed the
				// editor; on ParseException the stack trace is printed, setValore is skipped and
				// the dialog still opens.
				f.setValore(NumberFormat.getNumberInstance().parse(lblAout.getText()).intValue(), min_valore, max_valore);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			f.showCentered(jf.getBounds());

			f.setVisible(true);
			if (f.isOk()) {
				int nv = f.getValore();
				write_pend = 1;
				write_source = m;
				write_val = nv;
			}
		} else if (m == 2) {
			FacileEditNumIT f = new FacileEditNumIT();

			int max_valore;
			int min_valore;
			f.setDescrizione("Totalizzatore");
			min_valore = 0;
			// The 2,000,000,000 upper limit fits in an int, matching the int values that setValore
			// and getValore work with.
			max_valore = 2000000000;
			f.setPrecisione(0);
		
			try {
				// lblTot comes from a long, and intValue keeps only the low 32 bits, e.g. a
				// totalizer of 3000000000 starts the editor at -1294967296.
				f.setValore(NumberFormat.getNumberInstance().parse(lblTot.getText()).intValue(), min_valore, max_valore);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			f.showCentered(jf.getBounds());

			f.setVisible(true);
			if (f.isOk()) {
				int nv = f.getValore();
				write_pend = 1;
				write_source = m;
				write_val = nv;
			}
			
		}

	}
	
	/**
	 * Polled by the caller: 1 means write_source and write_val hold a request not yet consumed.
	 */
	public int getWritePending()
	{
		return write_pend;
	}
	
	/**
	 * Clears only the flag; getWriteSource and getWriteValue keep returning the last request until
	 * a new click replaces it.
	 */
	public void resetWritePending()
	{
		write_pend=0;
	}
	
	public int getWriteSource()
	{
		return write_source;
	}
	
	public int getWriteValue()
	{
		return write_val;
	}

	public JLabel getLblDutyCycle() {
		return lblDutyCycle;
	}
}
