/*
 * Provides a modal dialog that edits one integer with a spinner and reports whether the user
 * confirmed. The caller sets range and value with setValore, optionally the label and decimal
 * digits, positions it with showCentered, then calls setVisible(true), which blocks until a button
 * hides the dialog. After that, isOk tells which button was pressed and getValore returns the
 * committed value.
 */
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class FacileEditNumIT extends JDialog {

	private JButton btnSET;
	private JButton btnEsci;
	private JLabel lblValore;
	
	/**
	 * Starts false, and only the two buttons change it.
	 */
	private boolean ok;
	private JSpinner numValore;
	
	/*
	 * Constructor
	 */
	public FacileEditNumIT() {
		//funz
		setResizable(false);
		// Being modal, setVisible(true) blocks the calling thread until setOK or setEsci hides the
		// dialog.
		setModal(true);
		setTitle(FacileParam.loadLanguage("chVWndTitle"));
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(null);
		
		//SET
		btnSET = new JButton(FacileParam.loadLanguage("chVWndBtnOK"));
		btnSET.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setOK();
			}
		});
		btnSET.setEnabled(true);
		btnSET.setBounds(99, 198, 105, 52);
		getContentPane().add(btnSET);
		//Esci
		btnEsci = new JButton(FacileParam.loadLanguage("chVWndBtnCancel"));
		btnEsci.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setEsci();
			}
		});
		btnEsci.setEnabled(true);
		btnEsci.setBounds(247, 198, 105, 52);
		getContentPane().add(btnEsci);
		
		//Valore Puntatore [Label]
		lblValore = new JLabel(FacileParam.loadLanguage("chVWndValue"));
		lblValore.setHorizontalAlignment(SwingConstants.CENTER);
		lblValore.setFont(new Font("Tahoma", Font.BOLD, 18));
		lblValore.setBounds(10, 61, 424, 22);
		getContentPane().add(lblValore);

		//numValore
		numValore = new JSpinner();
		// Starts at 0 with step 1 and no bounds; setValore supplies the limits later.
		numValore.setModel(new SpinnerNumberModel(new Integer(0), null, null, new Integer(1)));
		numValore.setOpaque(false);
		numValore.setFont(new Font("Tahoma", Font.PLAIN, 18));
		// Disabling focus traversal keys lets Tab presses reach the spinner instead of moving
		// focus.
		numValore.setFocusTraversalKeysEnabled(false);
		numValore.setBounds(123, 113, 197, 28);
		getContentPane().add(numValore);
	}

	/*
	 * Getter
	 */
	protected JButton getBtnSET() {
		return btnSET;
	}
	
	protected JButton getBtnEsci() {
		return btnEsci;
	}
	
	/*
	 * Setter
	 */
	protected void setOK() {
		// Hiding the dialog releases the caller's blocked setVisible(true), which can then read
		// isOk.
		ok=true;
		setVisible(false);
	}
	
	protected void setEsci() {
		ok=false;
		setVisible(false);
	}
	
	/*
	 * isOK
	 */
	public boolean isOk() {
		return ok;
	}
	
	public int getValore() {
		try {
			// Pushes text typed in the editor into the model; if parsing fails the trace is
			// printed and the last valid value is returned.
			numValore.commitEdit();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ((Integer)numValore.getValue()).intValue();
	}

	public void setValore(int f, int fmin, int fmax) {
		SpinnerNumberModel mod = (SpinnerNumberModel)numValore.getModel();
		// Bounds are set before the value, so the new value is checked against the new range, not
		// the old one.
		mod.setMinimum(new Integer(fmin));
		mod.setMaximum(new Integer(fmax));
		numValore.setValue(new Integer(f));
	}
	
	public void setPrecisione(int n) {
		JSpinner.NumberEditor editor = (JSpinner.NumberEditor)numValore.getEditor();
		DecimalFormat format = editor.getFormat();
		// Only sets a minimum number of fraction digits, so with n=2 a value of 5 is shown as
		// "5.00".
		format.setMinimumFractionDigits(n);
	}
	
	public void setDescrizione(String s) {
		lblValore.setText(s);
	}
	
	public void showCentered(Rectangle r) {
		// Centra la finestra nel rettangolo dato
		setLocation(	r.x+((r.width-this.getWidth())/2),
						r.y+((r.height-this.getHeight())/2));
	}

	/**
	 * @return the numValore
	 */
	public JSpinner getNumValore() {
		return numValore;
	}

	/**
	 * @return the lblValore
	 */
	public JLabel getLblValore() {
		return lblValore;
	}
}
