/*
 * Builds a fixed-layout Swing configuration page that edits the ainType, ainTempUM, ainAvg,
 * din_type and tot_* fields of a FacileParam. initPage copies a validated FacileParam into the
 * controls and keeps it as the live target, and savePage copies the controls back into a given
 * FacileParam. The factory button loads a fresh default FacileParam through the same initPage
 * path. Listeners on cmbAinType and numTotFiltro do their work only after initPage has set
 * initCfg, so filling controls from code never re-enters them, and enableCheck is held false while
 * code is changing controls.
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

/**
 * Panel of absolutely positioned controls; every control is placed with setBounds because the
 * layout manager is set to null.
 */
public class FacileCfg1EN extends JPanel{
	
	/**
	 * Gate for the listeners: false until initPage has loaded every control, so the events fired
	 * while loading are ignored.
	 */
	private boolean					initCfg = false;
	/**
	 * The FacileParam last passed to initPage; refreshPageAin writes into it directly, before any
	 * savePage call.
	 */
	private FacileParam				fpp;
    private FacileEventsInterface	ev_handler;
 	private JComboBox 				cmbAinType;
	private JButton btnFactory;
	private JLabel lblAinTempUM;
	private JLabel lblAinType;
	private JComboBox cmbAinTempUM;
	private JSpinner numAinAvg;
	private JLabel lblAinAvg;
	/**
	 * Reported through getEnableCheck; false while controls are being set by code, true once the
	 * page is in a stable state.
	 */
	private boolean enableCheck = false;
	private JComboBox cmbDinType;
	private JComboBox cmbTotInc;
	private JComboBox cmbTotEdge;
	private JComboBox cmbTotRoll;
	private JSpinner numTotFiltro;
	private JLabel lblTotFiltroEqCampioni;
	
	public FacileCfg1EN() {

		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(null);
		
		numAinAvg = new JSpinner();
		// Whole-number range 1..32 with step 1; values stay Integer, which savePage relies on when
		// it casts.
		numAinAvg.setModel(new SpinnerNumberModel(1, 1, 32, 1));
		
		// number format
		JSpinner.NumberEditor ne = (JSpinner.NumberEditor) numAinAvg.getEditor();
		// The editor's DecimalFormat is changed in place, so setting zero minimum fraction digits
		// affects how the spinner shows its value.
		DecimalFormat fmt = ne.getFormat();
		fmt.setMinimumFractionDigits(0);		
		
		lblAinAvg = new JLabel(FacileParam.loadLanguage("cw1a"));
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
		
		fmt = ne.getFormat();
		fmt.setMinimumFractionDigits(0);		
		
		btnFactory = new JButton(FacileParam.loadLanguage("cw1b"));
		btnFactory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				defaultPage();
			}
		});
		btnFactory.setHorizontalTextPosition(SwingConstants.CENTER);
		btnFactory.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnFactory.setBounds(306, 370, 161, 52);
		add(btnFactory);

		cmbAinType = new JComboBox();
		// Listener is attached before the model and the initial selection are set, so those steps
		// fire it; both methods it calls return at once while initCfg is false, which also keeps
		// them from touching fpp while it is still null.
		cmbAinType.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// refreshPageAin runs first so the new ainType is stored in fpp and its scale
				// reset before the temperature controls are shown or hidden.
				refreshPageAin();
				refreshPage();
			}
		});
		cmbAinType.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbAinType.setModel(new DefaultComboBoxModel(new String[] {
				FacileParam.loadLanguage("cw1ain1"),
				FacileParam.loadLanguage("cw1ain2"),
				FacileParam.loadLanguage("cw1ain3"),
				FacileParam.loadLanguage("cw1ain4"),
				FacileParam.loadLanguage("cw1ain5"),
				FacileParam.loadLanguage("cw1ain6"),
				FacileParam.loadLanguage("cw1ain7"),
				FacileParam.loadLanguage("cw1ain8"),
				FacileParam.loadLanguage("cw1ain9"),
				FacileParam.loadLanguage("cw1ain10"),
				FacileParam.loadLanguage("cw1ain11"),
				FacileParam.loadLanguage("cw1ain12"),
				FacileParam.loadLanguage("cw1ain13"),
				FacileParam.loadLanguage("cw1ain14"),
				FacileParam.loadLanguage("cw1ain15"),
				FacileParam.loadLanguage("cw1ain16"),
				FacileParam.loadLanguage("cw1ain17"),
				FacileParam.loadLanguage("cw1ain18"),
				FacileParam.loadLanguage("cw1ain19"),
				FacileParam.loadLanguage("cw1ain20"),
				FacileParam.loadLanguage("cw1ain21"),
				FacileParam.loadLanguage("cw1ain22"),
				FacileParam.loadLanguage("cw1ain23"),
				FacileParam.loadLanguage("cw1ain24"),
				FacileParam.loadLanguage("cw1ain25"),
				FacileParam.loadLanguage("cw1ain26"),
				FacileParam.loadLanguage("cw1ain27"),
				FacileParam.loadLanguage("cw1ain28"),
				FacileParam.loadLanguage("cw1ain29"),
		}));
		// 29 entries, so valid indices are 0..28; setSelectedIndex throws IllegalArgumentException
		// for any other value.
		cmbAinType.setSelectedIndex(3);
		cmbAinType.setBounds(102, 115, 231, 22);
		add(cmbAinType);
		
		lblAinType = new JLabel(FacileParam.loadLanguage("cw1c"));
		lblAinType.setVerifyInputWhenFocusTarget(false);
		lblAinType.setRequestFocusEnabled(false);
		lblAinType.setHorizontalAlignment(SwingConstants.LEFT);
		lblAinType.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAinType.setFocusable(false);
		lblAinType.setBounds(102, 86, 231, 20);
		add(lblAinType);
		
		lblAinTempUM = new JLabel(FacileParam.loadLanguage("cw1d"));
		lblAinTempUM.setVerifyInputWhenFocusTarget(false);
		lblAinTempUM.setRequestFocusEnabled(false);
		lblAinTempUM.setHorizontalAlignment(SwingConstants.LEFT);
		lblAinTempUM.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblAinTempUM.setFocusable(false);
		lblAinTempUM.setBounds(102, 154, 248, 20);
		add(lblAinTempUM);
		
		cmbAinTempUM = new JComboBox();
		cmbAinTempUM.setModel(new DefaultComboBoxModel(new String[] {"<HTML><CENTER> \u00B0C</CENTER></HTML>", "<HTML><CENTER> \u00B0F</CENTER></HTML>"}));
		cmbAinTempUM.setSelectedIndex(0);
		cmbAinTempUM.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbAinTempUM.setBounds(102, 183, 69, 22);
		add(cmbAinTempUM);
		// Set true after the analog-input controls are built; initPage and defaultPage clear it
		// again while they work.
		enableCheck = true;
		
		cmbDinType = new JComboBox<Object>();
		cmbDinType.setModel(new DefaultComboBoxModel<Object>(new String[] {
				FacileParam.loadLanguage("cw1din1"),
				FacileParam.loadLanguage("cw1din2"),
				FacileParam.loadLanguage("cw1din3"),
				FacileParam.loadLanguage("cw1din4"),
				FacileParam.loadLanguage("cw1din5"),
				FacileParam.loadLanguage("cw1din6"),
				FacileParam.loadLanguage("cw1din7"),
				FacileParam.loadLanguage("cw1din8"),
				FacileParam.loadLanguage("cw1din9"),
				FacileParam.loadLanguage("cw1din10")
		}));
		cmbDinType.setSelectedIndex(3);
		cmbDinType.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbDinType.setBounds(413, 115, 231, 22);
		add(cmbDinType);
		
		JLabel lblIngressoDigitale = new JLabel(FacileParam.loadLanguage("cw1e"));
		lblIngressoDigitale.setVerifyInputWhenFocusTarget(false);
		lblIngressoDigitale.setRequestFocusEnabled(false);
		lblIngressoDigitale.setHorizontalAlignment(SwingConstants.LEFT);
		lblIngressoDigitale.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblIngressoDigitale.setFocusable(false);
		lblIngressoDigitale.setBounds(413, 86, 231, 20);
		add(lblIngressoDigitale);
		
		cmbTotInc = new JComboBox<Object>();
		// Hidden, and nothing in this class shows it, yet its index is still loaded by initPage
		// and saved by savePage.
		cmbTotInc.setVisible(false);
		cmbTotInc.setModel(new DefaultComboBoxModel<Object>(new String[] {
				FacileParam.loadLanguage("cw1tot1"),
				FacileParam.loadLanguage("cw1tot2")
		}));
		cmbTotInc.setSelectedIndex(0);
		cmbTotInc.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbTotInc.setBounds(413, 304, 231, 22);
		add(cmbTotInc);
		
		JLabel lblTotalizzatore = new JLabel(FacileParam.loadLanguage("cw1f"));
		lblTotalizzatore.setVerifyInputWhenFocusTarget(false);
		lblTotalizzatore.setRequestFocusEnabled(false);
		lblTotalizzatore.setHorizontalAlignment(SwingConstants.LEFT);
		lblTotalizzatore.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblTotalizzatore.setFocusable(false);
		lblTotalizzatore.setBounds(413, 154, 248, 20);
		add(lblTotalizzatore);
		
		cmbTotEdge = new JComboBox<Object>();
		cmbTotEdge.setModel(new DefaultComboBoxModel<Object>(new String[] {
				FacileParam.loadLanguage("cw1edge1"),
				FacileParam.loadLanguage("cw1edge2")
		}));
		cmbTotEdge.setSelectedIndex(0);
		cmbTotEdge.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbTotEdge.setBounds(413, 183, 231, 22);
		add(cmbTotEdge);
		
		cmbTotRoll = new JComboBox<Object>();
		cmbTotRoll.setVisible(false);
		cmbTotRoll.setModel(new DefaultComboBoxModel<Object>(new String[] {
				FacileParam.loadLanguage("cw1totedge1"),
				FacileParam.loadLanguage("cw1totedge2")
		}));
		cmbTotRoll.setSelectedIndex(0);
		cmbTotRoll.setFont(new Font("Segoe UI", Font.BOLD, 16));
		cmbTotRoll.setBounds(413, 332, 231, 22);
		add(cmbTotRoll);
		
		numTotFiltro = new JSpinner();
		// Each change of the filter value recomputes the equivalent-sample label via refreshPage,
		// once initCfg is true.
		numTotFiltro.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				refreshPage();
			}
		});
		// Float model with initial 10000, minimum 3, maximum 10000 and step 1; the minimum of 3
		// keeps refreshFilterTc from dividing by zero.
		numTotFiltro.setModel(new SpinnerNumberModel(new Float(10000), new Float(3), new Float(10000), new Float(1)));
		numTotFiltro.setOpaque(false);
		numTotFiltro.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numTotFiltro.setFocusTraversalKeysEnabled(false);
		numTotFiltro.setBounds(562, 240, 82, 28);
		add(numTotFiltro);
		
		JLabel lblNumCampioniEquivalente = new JLabel(FacileParam.loadLanguage("cw1g"));
		lblNumCampioniEquivalente.setVisible(false);
		lblNumCampioniEquivalente.setVerifyInputWhenFocusTarget(false);
		lblNumCampioniEquivalente.setRequestFocusEnabled(false);
		lblNumCampioniEquivalente.setHorizontalAlignment(SwingConstants.LEFT);
		lblNumCampioniEquivalente.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblNumCampioniEquivalente.setFocusable(false);
		lblNumCampioniEquivalente.setBounds(413, 317, 174, 20);
		add(lblNumCampioniEquivalente);
		
		JLabel lblFiltrohz = new JLabel(FacileParam.loadLanguage("cw1h"));
		lblFiltrohz.setVerifyInputWhenFocusTarget(false);
		lblFiltrohz.setRequestFocusEnabled(false);
		lblFiltrohz.setHorizontalAlignment(SwingConstants.LEFT);
		lblFiltrohz.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFiltrohz.setFocusable(false);
		lblFiltrohz.setBounds(413, 216, 146, 77);
		add(lblFiltrohz);
		
		// Placeholder text; refreshFilterTc replaces it on the first initPage.
		lblTotFiltroEqCampioni = new JLabel("10000");
		lblTotFiltroEqCampioni.setVisible(false);
		lblTotFiltroEqCampioni.setVerifyInputWhenFocusTarget(false);
		lblTotFiltroEqCampioni.setRequestFocusEnabled(false);
		lblTotFiltroEqCampioni.setHorizontalAlignment(SwingConstants.LEFT);
		lblTotFiltroEqCampioni.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblTotFiltroEqCampioni.setFocusable(false);
		lblTotFiltroEqCampioni.setBounds(586, 317, 58, 20);
		add(lblTotFiltroEqCampioni);
		
		JLabel lblTempoDiCampionamento = new JLabel(FacileParam.loadLanguage("cw1i"));
		lblTempoDiCampionamento.setVerifyInputWhenFocusTarget(false);
		lblTempoDiCampionamento.setRequestFocusEnabled(false);
		lblTempoDiCampionamento.setHorizontalAlignment(SwingConstants.LEFT);
		lblTempoDiCampionamento.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblTempoDiCampionamento.setFocusable(false);
		lblTempoDiCampionamento.setBounds(102, 281, 231, 20);
		add(lblTempoDiCampionamento);

		// Logo added last, covering the whole panel; with a null layout, components added earlier
		// paint above it, so it serves as the background.
		JLabel label = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setBounds(0, 0, 774, 465);
		add(label);
	}

    public void setFacileEventHandler(FacileEventsInterface eventHandler) {
        ev_handler = eventHandler;
    }
    
    /**
     * Lets other classes tell whether the page is being updated by code (false) or is ready for
     * user changes (true).
     */
    protected boolean getEnableCheck() {
    	return enableCheck;
    }
    
	/**
	 * Loads every control from fp and makes fp the target of later ainType changes; fp must not be
	 * null.
	 */
	public void initPage(FacileParam fp) {
		enableCheck = false;
		// Cleared before any setSelectedIndex/setValue so the listeners fired by these calls
		// return without resetting the scale in the parameter being loaded.
		initCfg = false;
		
		// Called before any field is read into a control, since out-of-range indices would make
		// setSelectedIndex throw.
		fp.validateParam();
		
		// update controls from param
		cmbAinType.setSelectedIndex(fp.ainType);
		cmbAinTempUM.setSelectedIndex(fp.ainTempUM);
		if(FacileParam.isAinTemp(fp.ainType)) {
			lblAinTempUM.setVisible(true);
			cmbAinTempUM.setVisible(true);
		} else {
			lblAinTempUM.setVisible(false);
			cmbAinTempUM.setVisible(false);
		}
		// An Integer value keeps the spinner consistent with its integer model and with the
		// Integer cast in savePage.
		numAinAvg.setValue(new Integer(fp.ainAvg));
		cmbDinType.setSelectedIndex(fp.din_type);
		cmbTotInc.setSelectedIndex(fp.tot_inc);
		cmbTotEdge.setSelectedIndex(fp.tot_edge);
		cmbTotRoll.setSelectedIndex(fp.tot_roll);
		// Stored as Float to match the Float model, so savePage's Float cast holds after a load.
		numTotFiltro.setValue(new Float(fp.tot_filter));
		// Called directly because the change listener skipped its refresh while initCfg was false.
		refreshFilterTc();
		
		// ready to change
		initCfg = true;
		// fpp is set after initCfg becomes true; this is fine only because the listeners run on
		// later events, not during this method.
		fpp = fp;
		
		enableCheck = true;
	}
	
	// save page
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

	/**
	 * Converts the filter value into an equivalent sample count as (int)((20000 / value) / 2),
	 * truncating toward zero: 10000 gives 20000/10000 = 2, then 1; 3 gives 6666.67, then 3333.
	 */
	private void refreshFilterTc() {
		float f = (Float) numTotFiltro.getValue();
		f = 20000f/f;
		int nc = (int)(f/2.0);
		lblTotFiltroEqCampioni.setText(String.format("%d", nc));
	}
	
	/**
	 * Writes the new ainType straight into fpp and resets its scale, so changing the type changes
	 * the loaded parameter even if savePage is never called.
	 */
	private void refreshPageAin() {
		if(!initCfg)
			return;

		// update param
		fpp.ainType = cmbAinType.getSelectedIndex();
		
		// reset scale
		fpp.resetScale();
	}

	/**
	 * Shows the temperature unit controls only when the selected ainType is a temperature type,
	 * then refreshes the equivalent-sample label.
	 */
	private void refreshPage() {
		if(!initCfg)
			return;
		
		enableCheck = false;

		if(FacileParam.isAinTemp(cmbAinType.getSelectedIndex())) {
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
	 * Builds a new FacileParam with factory defaults and loads it through initPage, so fpp then
	 * points to this new object rather than the one loaded before.
	 */
	private void defaultPage() {
		enableCheck = false;
		
		// create factory default
		FacileParam fp = new FacileParam();
		fp.setFactoryDefault();
		initPage(fp);
		
		enableCheck = true;
	}
}
