/*
 * An Italian modal language dialog that offers one fixed choice. Unlike the English dialog, it
 * changes no setting itself: confirming only records the answer and hides the window. The caller's
 * setVisible(true) blocks until a button is pressed, after which the caller reads isOk and
 * getLang.
 */
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class FacileLangIT extends JDialog {

	private JButton btnSET;
	private JButton btnEsci;
	private JComboBox cmbLang;
	private JLabel lblLingueDisponibili;
	private boolean ok;

	/**
	 * Create the dialog.
	 */
	public FacileLangIT() {
		setResizable(false);
		setModal(true);
		setTitle("SELEZIONA LINGUAGGIO");
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(null);

		// The HTML markup centres the text and breaks it onto two lines at the BR tag. The CR LF
		// between them is treated as plain whitespace.
		btnSET = new JButton("<HTML><CENTER>CAMBIA<BR>\r\nLINGUA</HTML>");
		btnSET.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				setOK();
			}
		});
		btnSET.setEnabled(true);
		btnSET.setBounds(99, 198, 105, 52);
		getContentPane().add(btnSET);

		btnEsci = new JButton("ESCI");
		btnEsci.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setEsci();
			}
		});
		btnEsci.setEnabled(true);
		btnEsci.setBounds(247, 198, 105, 52);
		getContentPane().add(btnEsci);

		cmbLang = new JComboBox();
		cmbLang.setModel(new DefaultComboBoxModel(new String[] { "INGLESE" }));
		// Selecting index 0 up front means getSelectedItem is never null for this single-entry
		// model.
		cmbLang.setSelectedIndex(0);
		cmbLang.setFont(new Font("Tahoma", Font.BOLD, 20));
		cmbLang.setAutoscrolls(true);
		cmbLang.setBounds(31, 89, 372, 52);
		DefaultListCellRenderer dlcr = new DefaultListCellRenderer();
		dlcr.setHorizontalAlignment(SwingConstants.CENTER);
		cmbLang.setRenderer(dlcr);
		getContentPane().add(cmbLang);

		lblLingueDisponibili = new JLabel("LINGUE DISPONIBILI");
		lblLingueDisponibili.setHorizontalAlignment(SwingConstants.CENTER);
		lblLingueDisponibili.setFont(new Font("Tahoma", Font.BOLD, 18));
		lblLingueDisponibili.setBounds(82, 61, 269, 22);
		getContentPane().add(lblLingueDisponibili);
	}

	protected JButton getBtnSET() {
		return btnSET;
	}

	protected JButton getBtnEsci() {
		return btnEsci;
	}

	protected JComboBox getCmbLang() {
		return cmbLang;
	}

	protected JLabel getLblLingueDisponibili() {
		return lblLingueDisponibili;
	}

	protected void setOK() {
		// Hiding the dialog releases the caller's blocked modal setVisible call, which can then
		// read ok.
		ok = true;
		setVisible(false);
	}

	protected void setEsci() {
		ok = false;
		// A false result tells the caller the dialog was dismissed without choosing.
		setVisible(false);
	}

	public FacileLangEnum getLang() {
	  // Returns a fixed constant whatever item is selected in the combo.
	  return FacileLangEnum.FacileLangEN;
	}

	public boolean isOk() {
		return ok;
	}
	
	public void showCentered(Rectangle r) {
		// Uses the same centring as the English dialog. For example, r = (100, 50, 800, 600) gives
		// (100 + 175, 50 + 150), which is (275, 200).
		this.setLocation(r.x + (r.width - this.getWidth()) / 2, r.y + (r.height - this.getHeight()) / 2);
	}
}
