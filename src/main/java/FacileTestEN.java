/*
 * Shows one device's live readings on a fixed-layout Swing panel and lets the user queue a single
 * write back to it. setValori receives a packed status word plus measured values. It formats the
 * numbers into labels, decodes status bits into ON/OFF labels and red/green flag squares, and
 * records the last digital-output state and analog-output unit. Clicking the digital-output,
 * analog-output or totalizer label runs modificaNumero. That method does not send anything; it
 * stores one pending write (source, value) that callers read through the getters and clear with
 * resetWritePending. setNoCommunication recolours the value labels, and avanzamento steps the
 * progress bar.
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

public class FacileTestEN extends JPanel {
	private FacileParam fpp;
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
	 * Together with write_source and write_val this forms a one-slot outbox. write_pend is 1 while
	 * a write is waiting and 0 after resetWritePending. A new click overwrites any earlier pending
	 * source and value, so at most one write is ever queued.
	 */
	private int write_pend;
	private int write_source;
	private int write_val;
	/**
	 * Holds the analog-output unit index um_aout from the latest setValori, not the output value.
	 * modificaNumero uses it to pick the allowed range: 0 gives 0..10000, anything else gives
	 * 0..20000.
	 */
	private int last_aout;
	/**
	 * Digital-output state decoded from status bit 0x20 on the latest setValori. Source 0 in
	 * modificaNumero writes its inverse.
	 */
	private boolean last_dout;
	/**
	 * Parent frame, used only to centre the edit dialogs. It must be non-null, or sources 1 and 2
	 * of modificaNumero throw a NullPointerException.
	 */
	private JFrame jf;
	private JLabel lblDutyCycle;

	/**
	 * Constructor
	 */
	public FacileTestEN(JFrame mother_frame) {
		// With a null layout every child is placed only by its own setBounds. A child added
		// without bounds has zero size and never shows. The panel size matches the background logo
		// label added last.
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(null);

		jf = mother_frame;

		lblIngressoAnalogico = new JLabel(FacileParam.loadLanguage("lblCorrenteRmsma")); //$NON-NLS-1$
		lblIngressoAnalogico.setVerifyInputWhenFocusTarget(false);
		lblIngressoAnalogico.setRequestFocusEnabled(false);
		lblIngressoAnalogico.setHorizontalAlignment(SwingConstants.LEFT);
		lblIngressoAnalogico.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblIngressoAnalogico.setFocusable(false);
		lblIngressoAnalogico.setBounds(235, 113, 122, 20);
		add(lblIngressoAnalogico);

		lblPeriodoms = new JLabel(FacileParam.loadLanguage("lblTensioneDiUscita")); //$NON-NLS-1$
		lblPeriodoms.setVerifyInputWhenFocusTarget(false);
		lblPeriodoms.setRequestFocusEnabled(false);
		lblPeriodoms.setHorizontalAlignment(SwingConstants.LEFT);
		lblPeriodoms.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblPeriodoms.setFocusable(false);
		lblPeriodoms.setBounds(235, 144, 184, 20);
		add(lblPeriodoms);

		pnlAllarme = new JPanel();
		pnlAllarme.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnlAllarme.setBackground(Color.RED);
		pnlAllarme.setBounds(516, 201, 15, 15);
		add(pnlAllarme);

		lblAllarme = new JLabel(FacileParam.loadLanguage("lblErroreFlashSettaggi")); //$NON-NLS-1$
		lblAllarme.setVerifyInputWhenFocusTarget(false);
		lblAllarme.setRequestFocusEnabled(false);
		lblAllarme.setHorizontalAlignment(SwingConstants.LEFT);
		lblAllarme.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblAllarme.setFocusable(false);
		lblAllarme.setBounds(541, 198, 151, 20);
		add(lblAllarme);

		lblFailHw = new JLabel(FacileParam.loadLanguage("lblErroreFlashTarature")); //$NON-NLS-1$
		lblFailHw.setVerifyInputWhenFocusTarget(false);
		lblFailHw.setRequestFocusEnabled(false);
		lblFailHw.setHorizontalAlignment(SwingConstants.LEFT);
		lblFailHw.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblFailHw.setFocusable(false);
		lblFailHw.setBounds(541, 224, 151, 20);
		add(lblFailHw);

		lblFailLog = new JLabel(FacileParam.loadLanguage("lblOverrange")); //$NON-NLS-1$
		lblFailLog.setVerifyInputWhenFocusTarget(false);
		lblFailLog.setRequestFocusEnabled(false);
		lblFailLog.setHorizontalAlignment(SwingConstants.LEFT);
		lblFailLog.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblFailLog.setFocusable(false);
		lblFailLog.setBounds(541, 250, 151, 20);
		add(lblFailLog);

		lblFailRtc = new JLabel(FacileParam.loadLanguage("lblUnderrange")); //$NON-NLS-1$
		lblFailRtc.setVerifyInputWhenFocusTarget(false);
		lblFailRtc.setRequestFocusEnabled(false);
		lblFailRtc.setHorizontalAlignment(SwingConstants.LEFT);
		lblFailRtc.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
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

		// The "123.5" text is a placeholder until the first setValori. Opaque must be true for a
		// JLabel to paint its background, which setNoCommunication uses to signal link state.
		// Value labels start red, as if there were no communication, until
		// setNoCommunication(false) turns them white.
		lblAin = new JLabel("123.5"); //$NON-NLS-1$
		lblAin.setOpaque(true);
		lblAin.setIcon(null);
		lblAin.setDisabledIcon(null);
		lblAin.setBackground(Color.RED);
		lblAin.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblAin.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblAin.setVerifyInputWhenFocusTarget(false);
		lblAin.setRequestFocusEnabled(false);
		lblAin.setHorizontalAlignment(SwingConstants.RIGHT);
		lblAin.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblAin.setFocusable(false);
		lblAin.setBounds(118, 113, 107, 20);
		add(lblAin);

		lblPeriodo = new JLabel("123.5"); //$NON-NLS-1$
		lblPeriodo.setBackground(Color.RED);
		lblPeriodo.setOpaque(true);
		lblPeriodo.setVerifyInputWhenFocusTarget(false);
		lblPeriodo.setRequestFocusEnabled(false);
		lblPeriodo.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblPeriodo.setHorizontalAlignment(SwingConstants.RIGHT);
		lblPeriodo.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblPeriodo.setFocusable(false);
		lblPeriodo.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblPeriodo.setBounds(118, 144, 107, 20);
		add(lblPeriodo);

		pBar = new JProgressBar();
		pBar.setForeground(Color.GREEN);
		pBar.setBounds(314, 386, 146, 14);
		add(pBar);

		lblTot = new JLabel("123.5"); //$NON-NLS-1$
		// Clicking the totalizer value opens the edit dialog for source 2.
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
		lblTot.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblTot.setFocusable(false);
		lblTot.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblTot.setBackground(Color.RED);
		lblTot.setBounds(118, 206, 107, 20);
		add(lblTot);

		JLabel lblTotalizzatore = new JLabel(FacileParam.loadLanguage("lblTotalizzatore")); //$NON-NLS-1$
		lblTotalizzatore.setVerifyInputWhenFocusTarget(false);
		lblTotalizzatore.setRequestFocusEnabled(false);
		lblTotalizzatore.setHorizontalAlignment(SwingConstants.LEFT);
		lblTotalizzatore.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblTotalizzatore.setFocusable(false);
		lblTotalizzatore.setBounds(235, 206, 184, 20);
		add(lblTotalizzatore);

		lblFreq = new JLabel("123.5"); //$NON-NLS-1$
		lblFreq.setVerifyInputWhenFocusTarget(false);
		lblFreq.setRequestFocusEnabled(false);
		lblFreq.setOpaque(true);
		lblFreq.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblFreq.setHorizontalAlignment(SwingConstants.RIGHT);
		lblFreq.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblFreq.setFocusable(false);
		lblFreq.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblFreq.setBackground(Color.RED);
		lblFreq.setBounds(118, 175, 107, 20);
		add(lblFreq);

		JLabel lblFrequenzahz = new JLabel(FacileParam.loadLanguage("lblFrequenzahz")); //$NON-NLS-1$
		lblFrequenzahz.setVerifyInputWhenFocusTarget(false);
		lblFrequenzahz.setRequestFocusEnabled(false);
		lblFrequenzahz.setHorizontalAlignment(SwingConstants.LEFT);
		lblFrequenzahz.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblFrequenzahz.setFocusable(false);
		lblFrequenzahz.setBounds(235, 175, 184, 20);
		add(lblFrequenzahz);

		JLabel lblIngressoDigitale = new JLabel(FacileParam.loadLanguage("lblIngressoDigitale")); //$NON-NLS-1$
		lblIngressoDigitale.setVerifyInputWhenFocusTarget(false);
		lblIngressoDigitale.setRequestFocusEnabled(false);
		lblIngressoDigitale.setHorizontalAlignment(SwingConstants.LEFT);
		lblIngressoDigitale.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblIngressoDigitale.setFocusable(false);
		lblIngressoDigitale.setBounds(235, 236, 184, 20);
		add(lblIngressoDigitale);

		JLabel lblUscitaDigitale = new JLabel(FacileParam.loadLanguage("lblUscitaDigitale")); //$NON-NLS-1$
		lblUscitaDigitale.setVerifyInputWhenFocusTarget(false);
		lblUscitaDigitale.setRequestFocusEnabled(false);
		lblUscitaDigitale.setHorizontalAlignment(SwingConstants.LEFT);
		lblUscitaDigitale.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblUscitaDigitale.setFocusable(false);
		lblUscitaDigitale.setBounds(235, 294, 184, 20);
		add(lblUscitaDigitale);

		// Flag squares start red and turn green or red on each setValori via setFlag.
		pnlOR = new JPanel();
		pnlOR.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnlOR.setBackground(Color.RED);
		pnlOR.setBounds(516, 144, 15, 15);
		add(pnlOR);

		JLabel lblOverRangeText = new JLabel(FacileParam.loadLanguage("lblOverRange")); //$NON-NLS-1$
		lblOverRangeText.setVerifyInputWhenFocusTarget(false);
		lblOverRangeText.setRequestFocusEnabled(false);
		lblOverRangeText.setHorizontalAlignment(SwingConstants.LEFT);
		lblOverRangeText.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblOverRangeText.setFocusable(false);
		lblOverRangeText.setBounds(541, 141, 151, 20);
		add(lblOverRangeText);

		pnlUR = new JPanel();
		pnlUR.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnlUR.setBackground(Color.RED);
		pnlUR.setBounds(516, 170, 15, 15);
		add(pnlUR);

		JLabel lblUnderRangeText = new JLabel(FacileParam.loadLanguage("lblUnderRange")); //$NON-NLS-1$
		lblUnderRangeText.setVerifyInputWhenFocusTarget(false);
		lblUnderRangeText.setRequestFocusEnabled(false);
		lblUnderRangeText.setHorizontalAlignment(SwingConstants.LEFT);
		lblUnderRangeText.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblUnderRangeText.setFocusable(false);
		lblUnderRangeText.setBounds(541, 167, 151, 20);
		add(lblUnderRangeText);

		lblAinUm = new JLabel(FacileParam.loadLanguage("lblAinUm")); //$NON-NLS-1$
		lblAinUm.setVerifyInputWhenFocusTarget(false);
		lblAinUm.setRequestFocusEnabled(false);
		lblAinUm.setHorizontalAlignment(SwingConstants.LEFT);
		lblAinUm.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblAinUm.setFocusable(false);
		lblAinUm.setBounds(356, 113, 52, 20);
		add(lblAinUm);

		pnlFailEeprom = new JPanel();
		pnlFailEeprom.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnlFailEeprom.setBackground(Color.RED);
		pnlFailEeprom.setBounds(516, 308, 15, 15);
		add(pnlFailEeprom);

		JLabel lblFail = new JLabel(FacileParam.loadLanguage("lblFail")); //$NON-NLS-1$
		lblFail.setVerifyInputWhenFocusTarget(false);
		lblFail.setRequestFocusEnabled(false);
		lblFail.setHorizontalAlignment(SwingConstants.LEFT);
		lblFail.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblFail.setFocusable(false);
		lblFail.setBounds(541, 305, 151, 20);
		add(lblFail);

		// The initial text from loadLanguage is replaced by ON or OFF on the first setValori.
		lblDin = new JLabel(FacileParam.loadLanguage("lblDin")); //$NON-NLS-1$
		lblDin.setVerifyInputWhenFocusTarget(false);
		lblDin.setRequestFocusEnabled(false);
		lblDin.setOpaque(true);
		lblDin.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblDin.setHorizontalAlignment(SwingConstants.CENTER);
		lblDin.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblDin.setFocusable(false);
		lblDin.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblDin.setBackground(Color.RED);
		lblDin.setBounds(118, 236, 107, 20);
		add(lblDin);

		lblDout = new JLabel(FacileParam.loadLanguage("lblDout")); //$NON-NLS-1$
		lblDout.setToolTipText(FacileParam.loadLanguage("lblDoutToolTip")); //$NON-NLS-1$
		// Clicking the digital-output label queues a toggle (source 0) without asking for a value.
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
		lblDout.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblDout.setFocusable(false);
		lblDout.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblDout.setBackground(Color.RED);
		lblDout.setBounds(118, 294, 107, 20);
		add(lblDout);

		lblAout = new JLabel("123.5"); //$NON-NLS-1$
		lblAout.setToolTipText(FacileParam.loadLanguage("lblAoutToolTip")); //$NON-NLS-1$
		// Clicking the analog-output value opens the edit dialog for source 1.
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
		lblAout.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblAout.setFocusable(false);
		lblAout.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblAout.setBackground(Color.RED);
		lblAout.setBounds(118, 325, 107, 20);
		add(lblAout);

		JLabel lblUscitaAnalogica = new JLabel(FacileParam.loadLanguage("lblUscitaAnalogica")); //$NON-NLS-1$
		lblUscitaAnalogica.setVerifyInputWhenFocusTarget(false);
		lblUscitaAnalogica.setRequestFocusEnabled(false);
		lblUscitaAnalogica.setHorizontalAlignment(SwingConstants.LEFT);
		lblUscitaAnalogica.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblUscitaAnalogica.setFocusable(false);
		lblUscitaAnalogica.setBounds(235, 325, 130, 20);
		add(lblUscitaAnalogica);

		lblAoutUM = new JLabel(FacileParam.loadLanguage("lblAoutUM")); //$NON-NLS-1$
		lblAoutUM.setVerifyInputWhenFocusTarget(false);
		lblAoutUM.setRequestFocusEnabled(false);
		lblAoutUM.setHorizontalAlignment(SwingConstants.LEFT);
		lblAoutUM.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblAoutUM.setFocusable(false);
		lblAoutUM.setBounds(367, 325, 52, 20);
		add(lblAoutUM);

		lblComm = new JLabel(FacileParam.loadLanguage("lblComm")); //$NON-NLS-1$
		lblComm.setVerifyInputWhenFocusTarget(false);
		lblComm.setRequestFocusEnabled(false);
		lblComm.setHorizontalAlignment(SwingConstants.CENTER);
		lblComm.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblComm.setFocusable(false);
		lblComm.setBounds(77, 401, 604, 20);
		add(lblComm);

		lblTCmv = new JLabel("123.5"); //$NON-NLS-1$
		lblTCmv.setVerifyInputWhenFocusTarget(false);
		lblTCmv.setRequestFocusEnabled(false);
		lblTCmv.setOpaque(true);
		lblTCmv.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblTCmv.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTCmv.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblTCmv.setFocusable(false);
		lblTCmv.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblTCmv.setBackground(Color.RED);
		lblTCmv.setBounds(118, 355, 107, 20);
		add(lblTCmv);

		JLabel lblUvTermocoppiauv = new JLabel(FacileParam.loadLanguage("lblUvTermocoppiauv")); //$NON-NLS-1$
		lblUvTermocoppiauv.setVerifyInputWhenFocusTarget(false);
		lblUvTermocoppiauv.setRequestFocusEnabled(false);
		lblUvTermocoppiauv.setHorizontalAlignment(SwingConstants.LEFT);
		lblUvTermocoppiauv.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblUvTermocoppiauv.setFocusable(false);
		lblUvTermocoppiauv.setBounds(235, 355, 173, 20);
		add(lblUvTermocoppiauv);

		lblDutyCycle = new JLabel("123.5"); //$NON-NLS-1$
		lblDutyCycle.setVerifyInputWhenFocusTarget(false);
		lblDutyCycle.setRequestFocusEnabled(false);
		lblDutyCycle.setOpaque(true);
		lblDutyCycle.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblDutyCycle.setHorizontalAlignment(SwingConstants.RIGHT);
		lblDutyCycle.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblDutyCycle.setFocusable(false);
		lblDutyCycle.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblDutyCycle.setBackground(Color.RED);
		lblDutyCycle.setBounds(118, 266, 107, 20);
		add(lblDutyCycle);

		JLabel lblDutycycle = new JLabel(FacileParam.loadLanguage("lblDutycycle")); //$NON-NLS-1$
		lblDutycycle.setVerifyInputWhenFocusTarget(false);
		lblDutycycle.setRequestFocusEnabled(false);
		lblDutycycle.setHorizontalAlignment(SwingConstants.LEFT);
		lblDutycycle.setFont(new Font("Tahoma", Font.BOLD, 14)); //$NON-NLS-1$
		lblDutycycle.setFocusable(false);
		lblDutycycle.setBounds(235, 266, 184, 20);
		add(lblDutycycle);

		// Added last on purpose. Swing paints higher-index children first, so this full-panel logo
		// ends up behind every earlier component. Adding it earlier would hide the labels under
		// it.
		JLabel label = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setHorizontalTextPosition(SwingConstants.CENTER);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setBounds(0, 0, 774, 465);
		add(label);

	}

	public void setFacileEventHandler(FacileEventsInterface i) {
		this.ev_handler = i;
	}

	/**
	 * true means the condition is active and paints red; false paints green.
	 */
	private void setFlag(JPanel p, boolean value) {
		if (value) {
			p.setBackground(Color.RED);
		} else {
			p.setBackground(Color.GREEN);
		}
	}

	public void setPbar(int value) {
		pBar.setValue(value);
	}

	/**
	 * Advances the bar by 10 and wraps once it would pass 100, against the progress bar's default
	 * 0..100 range. For example, 90 becomes 100, then 100 becomes 110, which is over 100, so the
	 * bar is set to 10. After wrapping, 0 is never shown again.
	 */
	public void avanzamento() {
		int new_val;

		new_val = pBar.getValue();
		new_val += 10;

		if (new_val > 100)
			new_val = 10;

		setPbar(new_val);
	}

	/**
	 * True when any bit of mask is set in n. For example, n=0x34 with mask 0x20 gives 0x20, which
	 * is true, while mask 0x02 gives 0, which is false.
	 */
	public boolean getBitBoolean(int n, int mask) {
		if ((n & mask) == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Opaque is already set on both digital labels, so the blue/grey background paints.
	 */
	public void setDigitalOnOff(JLabel label, boolean value) {
		if (value) {
			label.setText("ON"); //$NON-NLS-1$
			label.setBackground(Color.BLUE);
		} else {
			label.setText("OFF"); //$NON-NLS-1$
			label.setBackground(Color.GRAY);
		}
	}

	/**
	 * Refreshes every reading from one poll. status is a bit field, um indexes um_str_ain and must
	 * be 0..5, and um_aout indexes um_str_aout and must be 0..1. An index outside these ranges
	 * throws ArrayIndexOutOfBoundsException partway through, leaving earlier labels updated and
	 * later ones unchanged. Label backgrounds are not changed here.
	 */
	public void setValori(int status, long tot, int aout, float ain1, float period, float freq, float tcmv, int um,
			int um_aout, float dutyc) {

		String[] um_str_ain = { "mV", "uA", "%", "\u00B0C", "\u00B0F", "Ohm" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		String[] um_str_aout = { "mV", "uA" }; //$NON-NLS-1$ //$NON-NLS-2$

		// Decimal places depend on the unit index: 0 or 1 gives none, 2, 4 or 5 give one, and 3 or
		// any other value gives two. For example, ain1=23.456 with um=3 shows "23.46", and with
		// um=0 shows "23". String.format uses the default locale, so the decimal separator follows
		// it.
		if (um == 0 || um == 1) {
			lblAin.setText(String.format("%.0f", ain1)); //$NON-NLS-1$
		} else if (um == 2) {
			lblAin.setText(String.format("%.1f", ain1)); //$NON-NLS-1$
		} else if (um == 4 || um == 5) {
			lblAin.setText(String.format("%.1f", ain1)); //$NON-NLS-1$
		} else {
			lblAin.setText(String.format("%.2f", ain1)); //$NON-NLS-1$
		}

		lblAinUm.setText(um_str_ain[um]);

		lblPeriodo.setText(String.format("%.3f", period)); //$NON-NLS-1$
		lblFreq.setText(String.format("%.3f", freq)); //$NON-NLS-1$
		lblTCmv.setText(String.format("%.0f", tcmv)); //$NON-NLS-1$
		// tot is a long printed with %d, with no grouping separators, so modificaNumero can parse
		// it back.
		lblTot.setText(String.format("%d", tot)); //$NON-NLS-1$

		// Bit 0x10 drives the digital input and bit 0x20 the digital output. The output state is
		// also kept in last_dout for the toggle. For example, status=0x34 shows both ON, makes the
		// 0x04 square red, and makes the other flag squares green.
		setDigitalOnOff(lblDin, getBitBoolean(status, 0x10));
		last_dout = getBitBoolean(status, 0x20);
		setDigitalOnOff(lblDout, last_dout);

		// Printed as a plain integer so the dialog for source 1 can parse it back.
		lblAout.setText(String.format("%d", aout)); //$NON-NLS-1$
		lblAoutUM.setText(um_str_aout[um_aout]);

		// Each remaining bit maps to one square: 0x02, 0x04, 0x08, 0x40, 0x80, 0x100 and 0x200.
		setFlag(pnlAllarme, getBitBoolean(status, 0x02));

		setFlag(pnlOR, getBitBoolean(status, 0x04));
		setFlag(pnlUR, getBitBoolean(status, 0x08));

		setFlag(pnlFailHw, getBitBoolean(status, 0x40));
		setFlag(pnlFailLog, getBitBoolean(status, 0x80));
		setFlag(pnlFailRtc, getBitBoolean(status, 0x100));
		setFlag(pnlFailEeprom, getBitBoolean(status, 0x200));

		// Recorded after um_aout has already been used as an index, so a value that reaches here
		// is 0 or 1.
		last_aout = um_aout;

		lblDutyCycle.setText(String.format("%.1f", dutyc)); //$NON-NLS-1$
	}

	public void setNessunValore() {
	}

	/**
	 * true paints the seven numeric value labels red, and false paints them white. The digital
	 * ON/OFF labels keep the colours set by setDigitalOnOff.
	 */
	public void setNoCommunication(boolean status) {
		Color c;

		c = Color.white;
		if (status)
			c = Color.red;

		lblAin.setBackground(c);
		lblPeriodo.setBackground(c);
		lblFreq.setBackground(c);
		lblTot.setBackground(c);
		lblDutyCycle.setBackground(c);
		lblAout.setBackground(c);
		lblTCmv.setBackground(c);
	}

	public void setCommString(String s) {
		lblComm.setText(s);
	}

	/**
	 * Returns the live label, so a caller's changes appear on this panel directly.
	 */
	public JLabel getLblTCmv() {
		return lblTCmv;
	}

	/**
	 * Queues a write for one of three sources and returns without sending it. Source 0 is decided
	 * from state alone. Sources 1 and 2 open an edit dialog and queue only if it reports OK, so a
	 * cancel leaves any earlier pending write untouched. Any other source value does nothing.
	 */
	public void modificaNumero(int source) {
		// Identificano la variabile da modificare
		// source = 0-DOUT, 1-DAC, 2-TOTALIZZATORE

		if (source == 0) {
			// Toggle relative to last_dout as last reported by the device. Clicking twice before
			// the next setValori queues the same value twice rather than toggling back.
			write_pend = 1;
			write_source = source;

			if (last_dout) {
				write_val = 0;
			} else {
				write_val = 1;
			}
		} else if (source == 1) {
			FacileEditNumIT enm = new FacileEditNumIT();
			int min, max;
			int ret;

			if (last_aout == 0) {
				enm.setDescrizione(FacileParam.loadLanguage("f1.setDescrizione")); //$NON-NLS-1$
				min = 0;
				max = 10000;
			} else {
				enm.setDescrizione(FacileParam.loadLanguage("f2.setDescrizione")); //$NON-NLS-1$
				min = 0;
				max = 20000;
			}

			enm.setPrecisione(0);

			try {
				// The dialog's starting value is parsed back from the label with the
				// default-locale NumberFormat, and intValue truncates. Before the first setValori
				// the label still holds "123.5", which gives 123.
				enm.setValore(NumberFormat.getNumberInstance().parse(lblAout.getText()).intValue(), min,
						max);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			enm.showCentered(jf.getBounds());
			enm.setVisible(true);

			// Only a confirmed dialog sets write_pend, so the poller never sees a half-filled
			// write.
			if (enm.isOk()) {
				ret = enm.getValore();
				write_pend = 1;
				write_source = source;
				write_val = ret;
			}
		} else if (source == 2) {
			FacileEditNumIT enm = new FacileEditNumIT();
			int min, max;
			int ret;

			enm.setDescrizione(FacileParam.loadLanguage("f3.setDescrizione")); //$NON-NLS-1$
			min = 0;
			// 2000000000 still fits in an int, below Integer.MAX_VALUE 2147483647.
			max = 2000000000;
			enm.setPrecisione(0);

			try {
				// The totalizer is a long but is narrowed with intValue. A displayed total above
				// the int range wraps; for example, 3000000000 becomes -1294967296.
				enm.setValore(NumberFormat.getNumberInstance().parse(lblTot.getText()).intValue(), min,
						max);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			enm.showCentered(jf.getBounds());
			enm.setVisible(true);

			if (enm.isOk()) {
				ret = enm.getValore();
				write_pend = 1;
				write_source = source;
				write_val = ret;
			}
		}
	}

	/**
	 * 1 while a write from modificaNumero is waiting, 0 otherwise. The value stays 1 until
	 * resetWritePending is called.
	 */
	public int getWritePending() {
		return write_pend;
	}

	/**
	 * Clears only the flag; write_source and write_val keep their last values.
	 */
	public void resetWritePending() {
		write_pend = 0;
	}

	/**
	 * 0 for digital output, 1 for analog output, 2 for totalizer. It is meaningful only while
	 * getWritePending returns 1.
	 */
	public int getWriteSource() {
		return write_source;
	}

	/**
	 * 0 or 1 for source 0, or the confirmed dialog value for sources 1 and 2.
	 */
	public int getWriteValue() {
		return write_val;
	}

	/**
	 * Returns the live label, so a caller's changes appear on this panel directly.
	 */
	public JLabel getLblDutyCycle() {
		return lblDutyCycle;
	}
}
