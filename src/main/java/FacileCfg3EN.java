/*
 * A Swing panel with absolute positioning that edits the fail and alarm options of a FacileParam
 * for the analog and digital outputs, using check boxes, combo boxes and three float spinners.
 * initPage validates a FacileParam, copies its fields into the controls and keeps a reference to
 * it; savePage later writes the control states back into a FacileParam given by the caller.
 * refreshPage runs whenever the alarm mode or a spinner changes. It shows or hides the
 * high-threshold row and clamps the thresholds and hysteresis to limits picked by the stored
 * parameter's aout_type. The initCfg flag keeps refreshPage idle until initPage has run, and
 * enableCheck is false while these programmatic updates are in progress.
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

public class FacileCfg3EN extends JPanel
{
    private FacileParam fpp;
    private boolean initCfg, enableCheck;
    /**
     * Holds the FacileParam last passed to initPage, as the same object reference rather than a
     * duplicate; refreshPage reads its aout_type and ainType to choose the threshold limits, so it
     * must be set before refreshPage does any work.
     */
    private FacileParam fpcopy = null;

    private FacileEventsInterface ev_handler;
    private JButton btnFactory;
    private JLabel lblAllarmefailUscitaAnalogica;
    private JComboBox cmbAFalarm;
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


 public void setFacileEventHandler( FacileEventsInterface evh ) { ev_handler = evh; }
 /**
  * Reports false while initPage, defaultPage or refreshPage is changing controls, and true once
  * the panel is idle after construction or after those updates.
  */
 protected boolean getEnableCheck() { return enableCheck; }


public FacileCfg3EN()
{
 enableCheck = false;

 // The panel uses a null layout, so every child is placed with explicit setBounds coordinates
 // inside this fixed 774 by 465 area.
 setBounds(new Rectangle(0, 0, 774, 465));

  
 setBorder(new LineBorder(new Color(0, 0, 0)));

 setLayout(null);
 


 
 chkAFanaALARM =  new JCheckBox( FacileParam.loadLanguage("chkAFanaALARM") );
 // Not opaque, so the gray alarm panel added later shows through behind this check box.
 chkAFanaALARM.setOpaque(false);
 chkAFanaALARM.setFont(new Font("Tahoma", Font.BOLD, 14));
 chkAFanaALARM.setBackground(Color.WHITE);
 chkAFanaALARM.setBounds(102, 236, 285, 23);
 this.add(chkAFanaALARM);
 
 lblAllarmefailUscitaAnalogica = new JLabel(  FacileParam.loadLanguage("chkAFAO") );
 lblAllarmefailUscitaAnalogica.setVerifyInputWhenFocusTarget(false);
 lblAllarmefailUscitaAnalogica.setRequestFocusEnabled(false);
 lblAllarmefailUscitaAnalogica.setHorizontalAlignment(SwingConstants.LEFT);
 lblAllarmefailUscitaAnalogica.setFont(new Font("Tahoma", Font.BOLD, 14));
 lblAllarmefailUscitaAnalogica.setFocusable(false);
 lblAllarmefailUscitaAnalogica.setBounds(102, 73, 285, 20);
 this.add(lblAllarmefailUscitaAnalogica);
 
             // The listener is attached before the model and selected index are set, so it already
             // fires during construction; refreshPage returns at once then because initCfg is
             // still false and fpcopy is still null.
             cmbAFalarm = new javax.swing.JComboBox<>();
            cmbAFalarm.addActionListener( new java.awt.event.ActionListener()
                                {
                                    public void actionPerformed( java.awt.event.ActionEvent e ) { refreshPage();  }
                                 });
            // Four entries, so the stored alarm mode must be 0 to 3: setSelectedIndex in initPage
            // throws for any other index, and refreshPage treats indices 2 and 3 differently from
            // 0 and 1.
            cmbAFalarm.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { FacileParam.loadLanguage("cw3af1"), FacileParam.loadLanguage("cw3af2"), FacileParam.loadLanguage("cw3af3"), FacileParam.loadLanguage("cw3af4")  }));
            cmbAFalarm.setSelectedIndex(0);
            cmbAFalarm.setFont(new Font("Segoe UI", Font.BOLD, 16));
            cmbAFalarm.setBounds(102, 261, 285, 22);
            this.add(cmbAFalarm);
            
            
            enableCheck = true;

            
            
            chkAFanaUR =  new JCheckBox( FacileParam.loadLanguage("chkAFanaUR") );
            chkAFanaUR.setBackground(Color.WHITE);
            chkAFanaUR.setFont(new Font("Tahoma", Font.BOLD, 14));
            chkAFanaUR.setBounds(102, 95, 231, 23);
            this.add(chkAFanaUR);
            
            
            chkAFanaOR =  new JCheckBox( FacileParam.loadLanguage("chkAFanaOR") );
            chkAFanaOR.setFont(new Font("Tahoma", Font.BOLD, 14));
            chkAFanaOR.setBackground(Color.WHITE);
            chkAFanaOR.setBounds(102, 115, 231, 23);
            this.add(chkAFanaOR);
            
            
            chkAFanaHW =  new JCheckBox( FacileParam.loadLanguage("chkAFanaHW") );
            chkAFanaHW.setFont(new Font("Tahoma", Font.BOLD, 14));
            chkAFanaHW.setBackground(Color.WHITE);
            chkAFanaHW.setBounds(102, 135, 231, 23);
            this.add(chkAFanaHW);
            
            
            chkAFanaLOG =  new JCheckBox( FacileParam.loadLanguage("chkAFanaLOG") );
            chkAFanaLOG.setFont(new Font("Tahoma", Font.BOLD, 14));
            chkAFanaLOG.setBackground(Color.WHITE);
            chkAFanaLOG.setBounds(102, 155, 231, 23);
            this.add(chkAFanaLOG);
            
             chkAFanaRTC =  new JCheckBox( FacileParam.loadLanguage("chkAFanaRTC") );
            chkAFanaRTC.setFont(new Font("Tahoma", Font.BOLD, 14));
            chkAFanaRTC.setBackground(Color.WHITE);
            chkAFanaRTC.setBounds(102, 175, 231, 23);
            this.add(chkAFanaRTC);

            
            
            chkAFanaEEPROM =  new JCheckBox( FacileParam.loadLanguage("chkAFanaEEPROM") );
            chkAFanaEEPROM.setOpaque(false);
            chkAFanaEEPROM.setFont(new Font("Tahoma", Font.BOLD, 14));
            chkAFanaEEPROM.setBackground(Color.WHITE);
            chkAFanaEEPROM.setBounds(102, 195, 231, 23);
            this.add(chkAFanaEEPROM);
            
            
            numALARMisteresi = new JSpinner();
            numALARMisteresi.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) { refreshPage(); }
            });
            // Neither minimum nor maximum is set, so the spinner itself accepts any float; the
            // range is enforced only afterwards by refreshPage. Because the value is a Float,
            // savePage and refreshPage can cast getValue to Float.
            numALARMisteresi.setModel(new SpinnerNumberModel(new Float(0f), null, null, new Float(1f)));
            numALARMisteresi.setOpaque(false);
            numALARMisteresi.setFont(new Font("Tahoma", Font.PLAIN, 18));
            numALARMisteresi.setFocusTraversalKeysEnabled(false);
            numALARMisteresi.setBounds(233, 293, 94, 28);
            this.add(numALARMisteresi);
            
            
            lblALARMisteresiUM = new JLabel( FacileParam.loadLanguage("lblALARMisteresiUM") );
            lblALARMisteresiUM.setVerifyInputWhenFocusTarget(false);
            lblALARMisteresiUM.setRequestFocusEnabled(false);
            lblALARMisteresiUM.setHorizontalAlignment(SwingConstants.LEFT);
            lblALARMisteresiUM.setFont(new Font("Tahoma", Font.BOLD, 14));
            lblALARMisteresiUM.setFocusable(false);
            lblALARMisteresiUM.setBounds(337, 297, 50, 20);
            this.add(lblALARMisteresiUM);


            JLabel lblIsteresi = new JLabel( FacileParam.loadLanguage("lblSoglia") );
            lblIsteresi.setVerifyInputWhenFocusTarget(false);
            lblIsteresi.setRequestFocusEnabled(false);
            lblIsteresi.setHorizontalAlignment(SwingConstants.LEFT);
            lblIsteresi.setFont(new Font("Tahoma", Font.BOLD, 14));
            lblIsteresi.setFocusable(false);
            lblIsteresi.setBounds(112, 297, 83, 20);
            this.add(lblIsteresi);


            // bottoni
            btnFactory = new JButton( FacileParam.loadLanguage("cw1b") );
            // Resets every control on this page to factory values through defaultPage; the change
            // reaches a FacileParam only when savePage is called.
            btnFactory.addActionListener( new java.awt.event.ActionListener()
                                {
                                    public void actionPerformed( java.awt.event.ActionEvent e ) { defaultPage(); }
                                 });
            btnFactory.setHorizontalTextPosition(SwingConstants.CENTER);
            btnFactory.setFont(new Font("Tahoma", Font.BOLD, 18));
            btnFactory.setBounds(420, 357, 161, 52);
            this.add(btnFactory);



            JLabel lblAllarmefailUscitaDigitale = new JLabel( FacileParam.loadLanguage("lblAllarmefailUscitaDigitale") );
            lblAllarmefailUscitaDigitale.setVerifyInputWhenFocusTarget(false);
            lblAllarmefailUscitaDigitale.setRequestFocusEnabled(false);
            lblAllarmefailUscitaDigitale.setHorizontalAlignment(SwingConstants.LEFT);
            lblAllarmefailUscitaDigitale.setFont(new Font("Tahoma", Font.BOLD, 14));
            lblAllarmefailUscitaDigitale.setFocusable(false);
            lblAllarmefailUscitaDigitale.setBounds(406, 73, 285, 20);
            this.add(lblAllarmefailUscitaDigitale);


            chkAFdoutUR =  new JCheckBox( FacileParam.loadLanguage("chkAFdoutUR") );
            chkAFdoutUR.setFont(new Font("Tahoma", Font.BOLD, 14));
            chkAFdoutUR.setBackground(Color.WHITE);
            chkAFdoutUR.setBounds(406, 95, 231, 23);
            this.add(chkAFdoutUR);
            
            
            chkAFdoutOR =  new JCheckBox( FacileParam.loadLanguage("chkAFdoutOR") );
            chkAFdoutOR.setFont(new Font("Tahoma", Font.BOLD, 14));
            chkAFdoutOR.setBackground(Color.WHITE);
            chkAFdoutOR.setBounds(406, 115, 231, 23);
            this.add(chkAFdoutOR);
            
            
            chkAFdoutHW =  new JCheckBox( FacileParam.loadLanguage("chkAFdoutHW") );
            chkAFdoutHW.setFont(new Font("Tahoma", Font.BOLD, 14));
            chkAFdoutHW.setBackground(Color.WHITE);
            chkAFdoutHW.setBounds(406, 135, 231, 23);
            this.add(chkAFdoutHW);
            
            
            chkAFdoutLOG =  new JCheckBox( FacileParam.loadLanguage("chkAFdoutLOG") );
            chkAFdoutLOG.setFont(new Font("Tahoma", Font.BOLD, 14));
            chkAFdoutLOG.setBackground(Color.WHITE);
            chkAFdoutLOG.setBounds(406, 155, 231, 23);
            this.add(chkAFdoutLOG);


            chkAFdoutRTC =  new JCheckBox( FacileParam.loadLanguage("chkAFdoutRTC") );
            chkAFdoutRTC.setFont(new Font("Tahoma", Font.BOLD, 14));
            chkAFdoutRTC.setBackground(Color.WHITE);
            chkAFdoutRTC.setBounds(406, 175, 231, 23);
            this.add(chkAFdoutRTC);


            chkAFdoutEEPROM =  new JCheckBox( FacileParam.loadLanguage("chkAFdoutEEPROM") );
            chkAFdoutEEPROM.setFont(new Font("Tahoma", Font.BOLD, 14));
            chkAFdoutEEPROM.setBackground(Color.WHITE);
            chkAFdoutEEPROM.setBounds(406, 195, 231, 23);
            this.add(chkAFdoutEEPROM);


            cmbAFdoutDin = new javax.swing.JComboBox<>();
            // Two entries, so af_dout_din_state must be 0 or 1 when initPage selects it.
            cmbAFdoutDin.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] {  FacileParam.loadLanguage("cw3fdd1"),  FacileParam.loadLanguage("cw3fdd2") }));
            cmbAFdoutDin.setSelectedIndex(0);
            cmbAFdoutDin.setFont(new Font("Segoe UI", Font.BOLD, 16));
            cmbAFdoutDin.setBounds(595, 218, 94, 22);
            this.add(cmbAFdoutDin);


            chkAFdoutDin =  new JCheckBox( FacileParam.loadLanguage("chkAFdoutDin") );
            chkAFdoutDin.setFont(new Font("Tahoma", Font.BOLD, 14));
            chkAFdoutDin.setBackground(Color.WHITE);
            chkAFdoutDin.setBounds(406, 218, 183, 23);
            this.add(chkAFdoutDin);

            
            lblALARMsogliaBassa = new JLabel( FacileParam.loadLanguage("lblALARMsogliaBassa") );
            lblALARMsogliaBassa.setVerifyInputWhenFocusTarget(false);
            lblALARMsogliaBassa.setRequestFocusEnabled(false);
            lblALARMsogliaBassa.setHorizontalAlignment(SwingConstants.LEFT);
            lblALARMsogliaBassa.setFont(new Font("Tahoma", Font.BOLD, 14));
            lblALARMsogliaBassa.setFocusable(false);
            lblALARMsogliaBassa.setBounds(112, 327, 111, 20);
            this.add(lblALARMsogliaBassa);
            
            
            numALARMsogliaBassa = new JSpinner();
            numALARMsogliaBassa.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {   refreshPage(); }
            });
            numALARMsogliaBassa.setModel(new SpinnerNumberModel(new Float(0f), null, null, new Float(1f)));
            numALARMsogliaBassa.setOpaque(false);
            numALARMsogliaBassa.setFont(new Font("Tahoma", Font.PLAIN, 18));
            numALARMsogliaBassa.setFocusTraversalKeysEnabled(false);
            numALARMsogliaBassa.setBounds(233, 323, 94, 28);
            this.add(numALARMsogliaBassa);
            
            
            lblALARMsogliaBassaUM = new JLabel( FacileParam.loadLanguage("lblALARMsogliaBassaUM") );
            lblALARMsogliaBassaUM.setVerifyInputWhenFocusTarget(false);
            lblALARMsogliaBassaUM.setRequestFocusEnabled(false);
            lblALARMsogliaBassaUM.setHorizontalAlignment(SwingConstants.LEFT);
            lblALARMsogliaBassaUM.setFont(new Font("Tahoma", Font.BOLD, 14));
            lblALARMsogliaBassaUM.setFocusable(false);
            lblALARMsogliaBassaUM.setBounds(337, 327, 50, 20);
            this.add(lblALARMsogliaBassaUM);
            
            
            lblALARMsogliaAlta = new JLabel( FacileParam.loadLanguage("lblALARMsogliaAlta") );
            lblALARMsogliaAlta.setVerifyInputWhenFocusTarget(false);
            lblALARMsogliaAlta.setRequestFocusEnabled(false);
            lblALARMsogliaAlta.setHorizontalAlignment(SwingConstants.LEFT);
            lblALARMsogliaAlta.setFont(new Font("Tahoma", Font.BOLD, 14));
            lblALARMsogliaAlta.setFocusable(false);
            lblALARMsogliaAlta.setBounds(112, 357, 111, 20);
            this.add(lblALARMsogliaAlta);
            
            
            numALARMsogliaAlta = new JSpinner();
            numALARMsogliaAlta.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {   refreshPage(); }
            });
            numALARMsogliaAlta.setModel(new SpinnerNumberModel(new Float(0f), null, null, new Float(1f)));
            numALARMsogliaAlta.setOpaque(false);
            numALARMsogliaAlta.setFont(new Font("Tahoma", Font.PLAIN, 18));
            numALARMsogliaAlta.setFocusTraversalKeysEnabled(false);
            numALARMsogliaAlta.setBounds(233, 353, 94, 28);
            this.add(numALARMsogliaAlta);
            
            
            lblALARMsogliaAltaUM = new JLabel( FacileParam.loadLanguage("lblALARMsogliaAltaUM") );
            lblALARMsogliaAltaUM.setVerifyInputWhenFocusTarget(false);
            lblALARMsogliaAltaUM.setRequestFocusEnabled(false);
            lblALARMsogliaAltaUM.setHorizontalAlignment(SwingConstants.LEFT);
            lblALARMsogliaAltaUM.setFont(new Font("Tahoma", Font.BOLD, 14));
            lblALARMsogliaAltaUM.setFocusable(false);
            lblALARMsogliaAltaUM.setBounds(337, 357, 50, 20);
            this.add(lblALARMsogliaAltaUM);


            cmbAFdoutStato = new javax.swing.JComboBox<>();
            // Two entries, so af_dout_state must be 0 or 1 when initPage selects it.
            cmbAFdoutStato.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] {  FacileParam.loadLanguage("cw3afds1"),  FacileParam.loadLanguage("cw3afds2") }));
            cmbAFdoutStato.setSelectedIndex(0);
            cmbAFdoutStato.setFont(new Font("Segoe UI", Font.BOLD, 16));
            cmbAFdoutStato.setBounds(406, 313, 220, 22);
            this.add(cmbAFdoutStato);


            JLabel lblStatoUscitaDigitale = new JLabel( FacileParam.loadLanguage("lblStatoUscitaDigitale") );
            lblStatoUscitaDigitale.setVerifyInputWhenFocusTarget(false);
            lblStatoUscitaDigitale.setRequestFocusEnabled(false);
            lblStatoUscitaDigitale.setHorizontalAlignment(SwingConstants.LEFT);
            lblStatoUscitaDigitale.setFont(new Font("Tahoma", Font.BOLD, 14));
            lblStatoUscitaDigitale.setFocusable(false);
            lblStatoUscitaDigitale.setBounds(406, 268, 302, 43);
            this.add(lblStatoUscitaDigitale);



            chkAFdoutALARM =  new JCheckBox( FacileParam.loadLanguage("chkAFdoutALARM") );
            // Not opaque, like the analog alarm check box, so the gray alarm panel behind it stays
            // visible.
            chkAFdoutALARM.setOpaque(false);
            chkAFdoutALARM.setBounds(102, 216, 285, 25);
            add(chkAFdoutALARM);
            chkAFdoutALARM.setFont(new Font("Tahoma", Font.BOLD, 14));
            chkAFdoutALARM.setBackground(Color.WHITE);


            /////////////////////////////////////////////////////////////////////////////////////////////
            // zona allarme
            javax.swing.JPanel panel = new javax.swing.JPanel(); 
            panel.setBackground(new Color(211, 211, 211)); 
            panel.setFocusable(false);
            panel.setBorder(new LineBorder(new Color(0, 0, 0), 2));
            panel.setBounds(91, 217, 309, 175);
            // Swing paints children added earlier on top of those added later, so this panel,
            // added after the alarm check boxes, spinners and labels, lies behind them as a gray
            // frame around that group.
            add(panel);


            lblMaxCicliminuto = new JLabel( FacileParam.loadLanguage("lblMaxCicliminuto") );
            lblMaxCicliminuto.setVerifyInputWhenFocusTarget(false);
            lblMaxCicliminuto.setRequestFocusEnabled(false);
            lblMaxCicliminuto.setHorizontalAlignment(SwingConstants.LEFT);
            lblMaxCicliminuto.setFont(new Font("Tahoma", Font.BOLD, 10));
            lblMaxCicliminuto.setFocusable(false);
            lblMaxCicliminuto.setBounds(430, 240, 151, 20);
            this.add(lblMaxCicliminuto);
            /////////////////////////////////////////////////////////////////////////////////////////////
              
            
            JLabel label = new JLabel(new ImageIcon( FacileParam.getApplicationLogo() ));
            label.setBackground(new Color(230, 230, 250));
            label.setHorizontalAlignment(SwingConstants.LEFT);
            label.setVerticalAlignment(SwingConstants.TOP);
            label.setBounds(0, 0, 774, 465);
            add(label);

 
 
 
}

                                      
/**
 * Loads a FacileParam into the controls; any caller that will later read the page should call this
 * before refreshPage or savePage can do useful work.
 */
public void initPage( FacileParam fp )
{
enableCheck = false;
// Clearing initCfg first makes every listener fired by the setSelected, setSelectedIndex and
// setValue calls below return from refreshPage at once, so fields are not clamped against the
// previous parameter's limits while half loaded.
initCfg = false;
// validateParam runs before any field is read, so the controls receive the values as left by that
// method.
fp.validateParam();


 chkAFanaUR.setSelected( fp.af_aout_ur );
 chkAFanaOR.setSelected( fp.af_aout_or );
 chkAFanaHW.setSelected( fp.af_aout_hw );
 chkAFanaLOG.setSelected( fp.af_aout_log );
 chkAFanaRTC.setSelected( fp.af_aout_rtc );
 chkAFanaEEPROM.setSelected( fp.af_aout_eeprom );
 chkAFanaALARM.setSelected( fp.af_aout_alarm_en );
 // setSelectedIndex throws IllegalArgumentException for an index outside the four mode entries.
 cmbAFalarm.setSelectedIndex( fp.af_aout_alarm_mode );
 // The fields are wrapped in Float so the spinner values keep the Float type that savePage and
 // refreshPage cast to.
 numALARMisteresi.setValue( new Float(fp.af_aout_alarm_hyst) );
 numALARMsogliaBassa.setValue( new Float(fp.af_aout_alarm_th1) );
 numALARMsogliaAlta.setValue( new Float(fp.af_aout_alarm_th2) );
 // The same unit text from getAinUM, derived from ainType, aout_type and ainTempUM, is shown
 // beside all three numeric fields.
 lblALARMisteresiUM.setText( FacileParam.getAinUM( fp.ainType, fp.aout_type, fp.ainTempUM ) );
 lblALARMsogliaBassaUM.setText( FacileParam.getAinUM( fp.ainType, fp.aout_type, fp.ainTempUM ) );
 lblALARMsogliaAltaUM.setText( FacileParam.getAinUM( fp.ainType, fp.aout_type, fp.ainTempUM ) );
 
 chkAFdoutUR.setSelected( fp.af_dout_ur );
 chkAFdoutOR.setSelected( fp.af_dout_or );
 chkAFdoutHW.setSelected( fp.af_dout_hw );
 chkAFdoutLOG.setSelected( fp.af_dout_log );
 chkAFdoutRTC.setSelected( fp.af_dout_rtc );
 chkAFdoutEEPROM.setSelected( fp.af_dout_eeprom );
 chkAFdoutALARM.setSelected( fp.af_dout_alarm_en );
 chkAFdoutDin.setSelected( fp.af_dout_din_en );
 cmbAFdoutDin.setSelectedIndex( fp.af_dout_din_state );
 cmbAFdoutStato.setSelectedIndex( fp.af_dout_state );
 
 // initCfg is raised and fpcopy stored only after all controls are filled, then a single
 // refreshPage applies visibility and clamping to the complete set of loaded values.
 initCfg = true;
fpcopy = fp;
refreshPage();

enableCheck = true;
}



/**
 * Copies the control states into fp field by field; nothing is validated or clamped here, so the
 * values saved are whatever refreshPage last left in the spinners, including the high threshold
 * even when its row is hidden.
 */
public void savePage( FacileParam fp )
{

 fp.af_aout_ur  = chkAFanaUR.isSelected();
 fp.af_aout_or  = chkAFanaOR.isSelected();
 fp.af_aout_hw  = chkAFanaHW.isSelected();
 fp.af_aout_log  = chkAFanaLOG.isSelected();
 fp.af_aout_rtc  = chkAFanaRTC.isSelected();
 fp.af_aout_eeprom  = chkAFanaEEPROM.isSelected();
 fp.af_aout_alarm_en  = chkAFanaALARM.isSelected();
 fp.af_aout_alarm_mode  = cmbAFalarm.getSelectedIndex();
 // The cast to Float relies on the spinner models having been built with Float values, as in the
 // constructor and initPage.
 fp.af_aout_alarm_hyst  = ((Float) numALARMisteresi.getValue()).floatValue();
 fp.af_aout_alarm_th1  = ((Float) numALARMsogliaBassa.getValue()).floatValue();
 fp.af_aout_alarm_th2 = ((Float) numALARMsogliaAlta.getValue()).floatValue();
 
 fp.af_dout_ur = chkAFdoutUR.isSelected() ;
 fp.af_dout_or = chkAFdoutOR.isSelected();
 fp.af_dout_hw = chkAFdoutHW.isSelected();
 fp.af_dout_log = chkAFdoutLOG.isSelected();
 fp.af_dout_rtc = chkAFdoutRTC.isSelected();
 fp.af_dout_eeprom = chkAFdoutEEPROM.isSelected();
 fp.af_dout_alarm_en = chkAFdoutALARM.isSelected();
 fp.af_dout_din_en = chkAFdoutDin.isSelected();
 fp.af_dout_din_state = cmbAFdoutDin.getSelectedIndex();
 fp.af_dout_state  = cmbAFdoutStato.getSelectedIndex();
 

}



/**
 * Builds a fresh FacileParam, applies setFactoryDefault to it and loads it through initPage; as a
 * result fpcopy then refers to this new default object, so later clamping uses its aout_type and
 * ainType rather than those of the parameter loaded before.
 */
private void defaultPage()
{
FacileParam fp;
enableCheck = false;

 fp = new FacileParam();
 fp.setFactoryDefault();

 initPage( fp );
// initPage already ends with enableCheck set to true; this repeats it after the whole reset has
// finished.
enableCheck = true;
}



/**
 * Shows or hides the high-threshold row by alarm mode, then clamps both thresholds to a range [ll,
 * lh] chosen by fpcopy.aout_type and limits the hysteresis so that the low threshold minus the
 * hysteresis stays at or above ll.
 */
private void refreshPage()
{
int v;
float ist, s1, s2, ll, lh;

 // Returns at once before initPage has finished, which also avoids reading fpcopy while it is
 // still null.
 if( !initCfg ) return;
 
 enableCheck = false;


 v = cmbAFalarm.getSelectedIndex();
 // Mode indices 2 and 3 show the high threshold row; 0 and 1 hide it, though its value is still
 // clamped and saved.
 if( v > 1 )
 {
  numALARMsogliaAlta.setVisible( true );
  lblALARMsogliaAltaUM.setVisible( true );
  lblALARMsogliaAlta.setVisible( true );  
 }
 else
 {
  numALARMsogliaAlta.setVisible( false );
  lblALARMsogliaAltaUM.setVisible( false );
  lblALARMsogliaAlta.setVisible( false );   
 }
 
 
 ist = ((Float) numALARMisteresi.getValue()).floatValue();
 s1 = ((Float) numALARMsogliaBassa.getValue()).floatValue();
 s2 = ((Float) numALARMsogliaAlta.getValue()).floatValue();

 
 // limiti delle soglie secondo il tipo di uscita analogica
 if( fpcopy.aout_type == 0 )
 {
  ll = fpcopy.getAinLimitLow( fpcopy.ainType );
  lh = fpcopy.getAinLimitHigh( fpcopy.ainType );
 }
 else if( fpcopy.aout_type == 1 )
 {
  ll = 1.0f;
  lh = 10000.0f;
 }
 else if( fpcopy.aout_type == 2 )
 {
  ll = 0.0001f;
  lh = 1.0f;
 }
 else
 {
  ll = 0;
  lh = 4.2949673E09f;
 } 
 

 
 // Each threshold is clamped independently; for example with aout_type 2 the range is 0.0001 to 1,
 // so a low threshold of 5 becomes 1 and a high threshold of -3 becomes 0.0001.
 if( s1 < ll )  s1 = ll;
 if( s1 > lh )  s1 = lh;
 if( s2 < ll )  s2 = ll;
 if( s2 > lh )  s2 = lh;



 // A negative hysteresis is reset to zero before the threshold rule below is applied.
 if( ist < 0.0 )  ist = 0.0f;
        
 // With a high threshold in use, the low threshold is first pulled down to it: s1 0.8 and s2 0.5
 // give s1 0.5.
 if( v > 1 )
 {
  if( s1 > s2 )  s1 = s2;
  // Limits the hysteresis so s1 minus ist never drops below ll; with ll 0.0001, s1 1 and ist 2,
  // ist becomes 0.9999. Because s1 is already at least ll, ist stays non-negative, and is 0 when
  // s1 equals ll.
  if( (s1-ist) < ll )  ist = s1 - ll;
 }
 else
 {   
  // Same hysteresis limit as above, applied to the low threshold alone because the high threshold
  // does not take part in modes 0 and 1.
  if( (s1-ist) < ll )  ist = s1 - ll;
 }
 
 // Each setValue fires that spinner's change listener and so can re-enter refreshPage while
 // initCfg is true; SpinnerNumberModel fires only when the new value differs, so a value that is
 // already in range causes no further call.
 numALARMisteresi.setValue( new Float(ist) );
 numALARMsogliaBassa.setValue( new Float(s1) );
 numALARMsogliaAlta.setValue( new Float(s2) );


 enableCheck = true;
}

}
