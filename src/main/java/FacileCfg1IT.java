/*
 * Swing configuration panel that edits the analog input, digital input and totalizer settings held
 * in a FacileParam object. initPage copies a FacileParam into the controls and keeps a reference
 * to it. savePage copies the controls back into a given FacileParam, and the factory button
 * reloads the controls from a new object set to factory defaults. Two flags guard the listeners:
 * initCfg keeps the refresh code idle until initPage has finished, and enableCheck is false while
 * the panel is changing its own controls. Combo box positions are stored directly as parameter
 * values, so the order of items in each model is their encoding.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FacileCfg1IT extends JPanel {

	/**
	 * False until initPage has loaded every control. While it is false, the refresh methods return
	 * at once, so events fired by programmatic selection changes in the constructor and in
	 * initPage are ignored.
	 */
	private boolean initCfg = false;
	/**
	 * The FacileParam last passed to initPage, kept by reference. refreshPageAin writes the new
	 * analog type into it and resets its scale. After the factory button is pressed, it refers to
	 * the new default object instead of the caller's.
	 */
	private FacileParam fpp;

	private FacileEventsInterface ev_handler;
	private JComboBox cmbAinType;
	private JButton btnFactory;
	private JLabel lblAinTempUM;
	private JLabel lblAinType;
	private JComboBox cmbAinTempUM;
	private JSpinner numAinAvg;
	private JLabel lblAinAvg;
	/**
	 * Read through getEnableCheck. It is set false around code where the panel changes its own
	 * controls, then set true again afterwards.
	 */
	private boolean enableCheck = false;
	private JComboBox cmbDinType;
	private JComboBox cmbTotInc;
	private JComboBox cmbTotEdge;
	private JComboBox cmbTotRoll;
	private JSpinner numTotFiltro;
	private JLabel lblTotFiltroEqCampioni;

	/**
	 * Create the panel.
	 */
	public FacileCfg1IT() {
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		// Absolute positioning: every child is placed with setBounds, on coordinates matching the
		// 774x465 background image.
		setLayout(null);

		numAinAvg = new JSpinner();
		// Integer model from 1 to 32 in steps of 1, which is why savePage can cast the value to
		// Integer.
		numAinAvg.setModel(new SpinnerNumberModel(1, 1, 32, 1));
		JSpinner.NumberEditor editor = (JSpinner.NumberEditor) numAinAvg.getEditor();
		DecimalFormat format = editor.getFormat();
		// Lets the editor show whole numbers without forced decimal digits.
		format.setMinimumFractionDigits(0);

		lblAinAvg = new JLabel("NUM. CAMPIONI PER MEDIA");
		lblAinAvg.setVerifyInputWhenFocusTarget(false);
		lblAinAvg.setRequestFocusEnabled(false);
		lblAinAvg.setHorizontalAlignment(SwingConstants.LEFT);
		lblAinAvg.setFocusable(false);
		lblAinAvg.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAinAvg.setBounds(102, 214, 248, 20);
		add(lblAinAvg);
		numAinAvg.setFocusTraversalKeysEnabled(false);
		numAinAvg.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numAinAvg.setOpaque(false);
		numAinAvg.setBounds(102, 242, 122, 28);
		add(numAinAvg);
		format = editor.getFormat();
		format.setMinimumFractionDigits(0);
		btnFactory = new JButton("<HTML><CENTER>DEFAULT DI<BR>FABBRICA</HTML>");
		btnFactory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				defaultPage();
			}
		});
		btnFactory.setHorizontalTextPosition(SwingConstants.CENTER);
		btnFactory.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnFactory.setBounds(306, 370, 161, 52);
		add(btnFactory);

		cmbAinType = new JComboBox();
		// The listener does not test the event's state change, so it runs for both the deselection
		// and the selection event of each change. refreshPageAin updates the stored analog type
		// and resets the scale before refreshPage updates the unit selector's visibility.
		cmbAinType.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent arg0) {
				refreshPageAin();
				refreshPage();
			}
		});

		cmbAinType.setFont(new Font("Segoe UI", Font.BOLD, 16));
		// The item position is the ainType value that savePage writes, and FacileParam.isAinTemp
		// decides from that position whether the unit selector is shown.
		cmbAinType.setModel(new DefaultComboBoxModel(
				new String[] { "<HTML><CENTER>TENSIONE</CENTER></HTML>", "<HTML><CENTER>CORRENTE</CENTER></HTML>",
						"<HTML><CENTER>POTENZIOMETRO</CENTER></HTML>", "<HTML><CENTER>RESISTENZA 400 2FILI</CENTER></HTML>",
						"<HTML><CENTER>RESISTENZA 400 3FILI</CENTER></HTML>",
						"<HTML><CENTER>RESISTENZA 400 4FILI</CENTER></HTML>",
						"<HTML><CENTER>RESISTENZA 4000 2FILI</CENTER></HTML>",
						"<HTML><CENTER>RESISTENZA 4000 3FILI</CENTER></HTML>",
						"<HTML><CENTER>RESISTENZA 4000 4FILI</CENTER></HTML>", "<HTML><CENTER>NI100 2FILI</CENTER></HTML>",
						"<HTML><CENTER>NI100 3FILI</CENTER></HTML>", "<HTML><CENTER>NI100 4FILI</CENTER></HTML>",
						"<HTML><CENTER>PT100 2FILI</CENTER></HTML>", "<HTML><CENTER>PT100 3FILI</CENTER></HTML>",
						"<HTML><CENTER>PT100 4FILI</CENTER></HTML>", "<HTML><CENTER>PT500 2FILI</CENTER></HTML>",
						"<HTML><CENTER>PT500 3FILI</CENTER></HTML>", "<HTML><CENTER>PT500 4FILI</CENTER></HTML>",
						"<HTML><CENTER>PT1000 2FILI</CENTER></HTML>", "<HTML><CENTER>PT1000 3FILI</CENTER></HTML>",
						"<HTML><CENTER>PT1000 4FILI</CENTER></HTML>", "<HTML><CENTER>TC J</CENTER></HTML>",
						"<HTML><CENTER>TC K</CENTER></HTML>", "<HTML><CENTER>TC R</CENTER></HTML>", "<HTML><CENTER>TC S</CENTER></HTML>",
						"<HTML><CENTER>TC T</CENTER></HTML>", "<HTML><CENTER>TC B</CENTER></HTML>", "<HTML><CENTER>TC E</CENTER></HTML>",
						"<HTML><CENTER>TC N</CENTER></HTML>" }));
		// Fires the item listener, but both refresh methods return early because initCfg is still
		// false.
		cmbAinType.setSelectedIndex(3);
		cmbAinType.setBounds(102, 115, 231, 22);
		add(cmbAinType);

		lblAinType = new JLabel("INGRESSO ANALOGICO");
		lblAinType.setVerifyInputWhenFocusTarget(false);
		lblAinType.setRequestFocusEnabled(false);
		lblAinType.setHorizontalAlignment(SwingConstants.LEFT);
		lblAinType.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAinType.setFocusable(false);
		lblAinType.setBounds(102, 86, 231, 20);
		add(lblAinType);

		lblAinTempUM = new JLabel("UNIT\u00C0 DI MISURA");
		lblAinTempUM.setVerifyInputWhenFocusTarget(false);
		lblAinTempUM.setRequestFocusEnabled(false);
		lblAinTempUM.setHorizontalAlignment(SwingConstants.LEFT);
		lblAinTempUM.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAinTempUM.setFocusable(false);
		lblAinTempUM.setBounds(102, 154, 248, 20);
		add(lblAinTempUM);

		cmbAinTempUM = new JComboBox();
		cmbAinTempUM.setModel(
				new DefaultComboBoxModel(new String[] { "<HTML><CENTER> °C</CENTER></HTML>", "<HTML><CENTER> °F</CENTER></HTML>" }));
		cmbAinTempUM.setSelectedIndex(0);
		cmbAinTempUM.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbAinTempUM.setBounds(102, 183, 69, 22);
		add(cmbAinTempUM);

		// enableCheck becomes true here, before the digital input and totalizer controls are
		// built; initPage resets it on every load.
		enableCheck = true;

		// -------------------------------------- INGRESSO DIGITALE
		cmbDinType = new JComboBox();

		cmbDinType.setModel(new DefaultComboBoxModel(new String[] { "<HTML><CENTER>REED</CENTER></HTML>",
				"<HTML><CENTER>NPN 2 FILI</CENTER></HTML>", "<HTML><CENTER>NPN 12V 3 FILI</CENTER></HTML>",
				"<HTML><CENTER>PNP 12V 3FILI</CENTER></HTML>", "<HTML><CENTER>NAMUR</CENTER></HTML>",
				"<HTML><CENTER>FOTOELETTRICO</CENTER></HTML>", "<HTML><CENTER>HALL</CENTER></HTML>",
				"<HTML><CENTER>INGRESSO 24V</CENTER></HTML>", "<HTML><CENTER>TTL</CENTER></HTML>",
			 "<HTML><CENTER>RILUTTANZA VARIABILE</CENTER></HTML>" }));
		cmbDinType.setSelectedIndex(3);
		cmbDinType.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbDinType.setBounds(413, 115, 231, 22);
		add(cmbDinType);

		JLabel lblIngressoDigitale = new JLabel("INGRESSO DIGITALE");
		lblIngressoDigitale.setVerifyInputWhenFocusTarget(false);
		lblIngressoDigitale.setRequestFocusEnabled(false);
		lblIngressoDigitale.setHorizontalAlignment(SwingConstants.LEFT);
		lblIngressoDigitale.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblIngressoDigitale.setFocusable(false);
		lblIngressoDigitale.setBounds(413, 86, 231, 20);
		add(lblIngressoDigitale);

		cmbTotInc = new JComboBox();
		// Hidden, yet initPage still sets it and savePage still reads its index, so tot_inc
		// round-trips through the page.
		cmbTotInc.setVisible(false);
		cmbTotInc.setModel(new DefaultComboBoxModel(new String[] { "<HTML><CENTER>INCREMENTO</CENTER></HTML>",
				"<HTML><CENTER>DECREMENTO</CENTER></HTML>" }));
		cmbTotInc.setSelectedIndex(0);
		cmbTotInc.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbTotInc.setBounds(413, 304, 231, 22);
		add(cmbTotInc);

		JLabel lblTotalizzatore = new JLabel("TOTALIZZATORE");
		lblTotalizzatore.setVerifyInputWhenFocusTarget(false);
		lblTotalizzatore.setRequestFocusEnabled(false);
		lblTotalizzatore.setHorizontalAlignment(SwingConstants.LEFT);
		lblTotalizzatore.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblTotalizzatore.setFocusable(false);
		lblTotalizzatore.setBounds(413, 154, 248, 20);
		add(lblTotalizzatore);

		cmbTotEdge = new JComboBox();
		cmbTotEdge.setModel(new DefaultComboBoxModel(
				new String[] { "<HTML><CENTER>FRONTE DI SALITA</CENTER></HTML>", "<HTML><CENTER>FRONTE DI DISCESA</CENTER></HTML>" }));
		cmbTotEdge.setSelectedIndex(0);
		cmbTotEdge.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbTotEdge.setBounds(413, 183, 231, 22);
		add(cmbTotEdge);

		cmbTotRoll = new JComboBox();
		// Hidden like cmbTotInc, and tot_roll round-trips through it the same way.
		cmbTotRoll.setVisible(false);
		cmbTotRoll.setModel(
				new DefaultComboBoxModel(new String[] { "<HTML><CENTER>ROLL OFF</CENTER></HTML>", "<HTML><CENTER>ROLL ON</CENTER></HTML>" }));
		cmbTotRoll.setSelectedIndex(0);
		cmbTotRoll.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbTotRoll.setBounds(413, 332, 231, 22);
		add(cmbTotRoll);

		numTotFiltro = new JSpinner();
		numTotFiltro.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
				refreshPage();
			}
		});
		// Float model from 3 to 10000 in steps of 1, starting at 10000. The lower bound keeps
		// refreshFilterTc from dividing by zero for values entered through the spinner, and the
		// Float type matches the cast in savePage and refreshFilterTc.
		numTotFiltro.setModel(new SpinnerNumberModel(new Float(10000.0f), new Float(3.0f), new Float(10000.0f), new Float(1.0f)));
		numTotFiltro.setOpaque(false);
		numTotFiltro.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numTotFiltro.setFocusTraversalKeysEnabled(false);
		numTotFiltro.setBounds(562, 240, 82, 28);
		add(numTotFiltro);

		JLabel lblNumCampioniEquivalente = new JLabel("NUM. CAMPIONI EQUIVALENTI :");
		lblNumCampioniEquivalente.setVisible(false);
		lblNumCampioniEquivalente.setVerifyInputWhenFocusTarget(false);
		lblNumCampioniEquivalente.setRequestFocusEnabled(false);
		lblNumCampioniEquivalente.setHorizontalAlignment(SwingConstants.LEFT);
		lblNumCampioniEquivalente.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblNumCampioniEquivalente.setFocusable(false);
		lblNumCampioniEquivalente.setBounds(413, 317, 174, 20);
		add(lblNumCampioniEquivalente);

		JLabel lblFiltrohz = new JLabel("<HTML>MASSIMA<BR>FREQUENZA<BR>DI ACQUISIZIONE [Hz]</HTML>");
		lblFiltrohz.setVerifyInputWhenFocusTarget(false);
		lblFiltrohz.setRequestFocusEnabled(false);
		lblFiltrohz.setHorizontalAlignment(SwingConstants.LEFT);
		lblFiltrohz.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFiltrohz.setFocusable(false);
		lblFiltrohz.setBounds(413, 216, 146, 77);
		add(lblFiltrohz);

		// Shows the equivalent sample count from refreshFilterTc; the constructor text is replaced
		// on the first initPage.
		lblTotFiltroEqCampioni = new JLabel("10000");
		lblTotFiltroEqCampioni.setVisible(false);
		lblTotFiltroEqCampioni.setVerifyInputWhenFocusTarget(false);
		lblTotFiltroEqCampioni.setRequestFocusEnabled(false);
		lblTotFiltroEqCampioni.setHorizontalAlignment(SwingConstants.LEFT);
		lblTotFiltroEqCampioni.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblTotFiltroEqCampioni.setFocusable(false);
		lblTotFiltroEqCampioni.setBounds(586, 317, 58, 20);
		add(lblTotFiltroEqCampioni);

		JLabel lblTempoDiCampionamento = new JLabel("TEMPO DI CAMPIONAMENTO : 100 ms");
		lblTempoDiCampionamento.setVerifyInputWhenFocusTarget(false);
		lblTempoDiCampionamento.setRequestFocusEnabled(false);
		lblTempoDiCampionamento.setHorizontalAlignment(SwingConstants.LEFT);
		lblTempoDiCampionamento.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblTempoDiCampionamento.setFocusable(false);
		lblTempoDiCampionamento.setBounds(102, 281, 231, 20);
		add(lblTempoDiCampionamento);

		
		// Background image. It is added last, so it has the highest child index, and Swing paints
		// it beneath every control added before it.
		JLabel label = new JLabel("");
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setIcon(new ImageIcon(FacileCfg1IT.class.getResource("/img/Template FACILE QI-50-V-485 774x465.png")));
		label.setBounds(0, 0, 774, 465);
		add(label);
		
	}

	public void setFacileEventHandler(FacileEventsInterface evh) {
		ev_handler = evh;
	}

	/**
	 * Lets callers tell user edits apart from changes the panel makes itself.
	 */
	protected boolean getEnableCheck() {
		return enableCheck;
	}

	/**
	 * Order matters here. Both flags are cleared first, so listener events raised by
	 * setSelectedIndex and setValue are ignored. The sample label is then recalculated once, and
	 * only after that is fp kept in fpp and initCfg set.
	 */
	public void initPage(FacileParam fp) {
		enableCheck = false;
		initCfg = false;
		// setSelectedIndex throws for an index outside the model's items, so the values must be
		// valid before they are applied below.
		fp.validateParam();

		cmbAinType.setSelectedIndex(fp.ainType);
		cmbAinTempUM.setSelectedIndex(fp.ainTempUM);
		// The unit selector and its label are shown only for analog types that isAinTemp marks as
		// temperature inputs.
		if (FacileParam.isAinTemp(fp.ainType)) {
			lblAinTempUM.setVisible(true);
			cmbAinTempUM.setVisible(true);
		} else {
			lblAinTempUM.setVisible(false);
			cmbAinTempUM.setVisible(false);
		}

		numAinAvg.setValue(new Integer(fp.ainAvg));
		cmbDinType.setSelectedIndex(fp.din_type);
		cmbTotInc.setSelectedIndex(fp.tot_inc);
		cmbTotEdge.setSelectedIndex(fp.tot_edge);
		cmbTotRoll.setSelectedIndex(fp.tot_roll);
		numTotFiltro.setValue(new Float(fp.tot_filter));
		refreshFilterTc();
		initCfg = true;
		fpp = fp;

		enableCheck = true;
	}

	/**
	 * Writes every control into fp, hidden ones included. The casts rely on the Integer and Float
	 * spinner models.
	 */
	public void savePage(FacileParam fp) {
		fp.ainType = cmbAinType.getSelectedIndex();
		fp.ainTempUM = cmbAinTempUM.getSelectedIndex();
		fp.ainAvg = (Integer) numAinAvg.getValue();

		fp.din_type = cmbDinType.getSelectedIndex();
		fp.tot_inc = cmbTotInc.getSelectedIndex();
		fp.tot_edge = cmbTotEdge.getSelectedIndex();
		fp.tot_roll = cmbTotRoll.getSelectedIndex();
		fp.tot_filter = (Float) numTotFiltro.getValue();
	}

	private void refreshFilterTc() {
		float f = (Float) numTotFiltro.getValue();

		// Divides 20000 by the frequency, then halves the result. For 10000 Hz, 20000 / 10000 = 2
		// and 2 / 2 gives 1. For 3 Hz, 6666.67 / 2 = 3333.33, which the int cast truncates to
		// 3333.
		f = (20000) / f; // Num Camp/sec
		int nc = (int) (f / 2.0);

		lblTotFiltroEqCampioni.setText(String.format("%d", nc));
	}

	/**
	 * Called only from the analog type listener. Once initPage has run, it copies the new
	 * selection into the stored FacileParam and calls resetScale on it.
	 */
	private void refreshPageAin() {
		if (!initCfg)
			return;

		fpp.ainType = cmbAinType.getSelectedIndex();

		// Reset segnale
		fpp.resetScale();

	}

	private void refreshPage() {
		if (!initCfg)
			return;
		// Held false while visibility and the sample label are updated, then set to true again.
		enableCheck = false;

		if (FacileParam.isAinTemp(cmbAinType.getSelectedIndex())) {
			lblAinTempUM.setVisible(true);
			cmbAinTempUM.setVisible(true);
		} else {
			lblAinTempUM.setVisible(false);
			cmbAinTempUM.setVisible(false);
		}
		refreshFilterTc();

		enableCheck = true;
	}

	/**
	 * Rebuilds the page from a new FacileParam set to factory defaults. initPage switches fpp to
	 * that new object, and the caller's object receives the defaults only when savePage is called
	 * on it.
	 */
	private void defaultPage() {
		enableCheck = false;
		FacileParam fp = new FacileParam();
		fp.setFactoryDefault();
		initPage(fp);
		enableCheck = true;
	}

}
