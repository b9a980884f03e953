/*
 * A modal dialog that lists the available language files by base name. On confirmation it makes
 * the selected file the current language and saves the application settings. Because the dialog is
 * modal, the caller's setVisible(true) returns only after one of the two buttons hides it. isOk
 * then tells which button was pressed.
 */
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class FacileLangEN extends JDialog {

	private JButton btnSET;
	private JButton btnEsci;
	private JComboBox cmbLang;
	private JLabel lblLingueDisponibili;
	/**
	 * Starts false, becomes true only through setOK, and is reset to false by setEsci.
	 */
	private boolean ok;

	/**
	 * Create the dialog.
	 */
	public FacileLangEN() {
		setResizable(false);
		setModal(true);
		setTitle(FacileParam.loadLanguage("TitleWnd"));
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(null);

		btnSET = new JButton(FacileParam.loadLanguage("btnSETlng"));
		btnSET.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				setOK();
			}
		});
		btnSET.setEnabled(true);
		btnSET.setBounds(99, 198, 105, 52);
		getContentPane().add(btnSET);

		btnEsci = new JButton(FacileParam.loadLanguage("btnEscilng"));
		btnEsci.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setEsci();
			}
		});
		btnEsci.setEnabled(true);
		btnEsci.setBounds(247, 198, 105, 52);
		getContentPane().add(btnEsci);

		ArrayList<HashMap<String, String>> listFiles = FacileParam.getLanguageFileList();
		String[] array = new String[listFiles.size()];
		String fileName = "";

		// Each entry's "languagePath" names a file, and its name without the last extension
		// becomes the combo item. For example, "English.lang" gives pos 7 and the item "English".
		// A name with no dot, or with only a leading dot, gives pos <= 0 and leaves that array
		// slot null.
		for (int i = 0; i < array.length; i++) {
			File f = new File(listFiles.get(i).get("languagePath"));
			fileName = f.getName();
			int pos = fileName.lastIndexOf(".");
			if (pos > 0) {
				// Get file name without extension
				fileName = fileName.substring(0, pos);
				array[i] = fileName;
			}
		}
		// The combo shows the items in the same order as getLanguageFileList returned the files.
		cmbLang = new JComboBox<String>(array);
		cmbLang.setFont(new Font("Tahoma", Font.BOLD, 20));
		cmbLang.setAutoscrolls(true);
		cmbLang.setBounds(31, 89, 372, 52);
		DefaultListCellRenderer dlcr = new DefaultListCellRenderer();
		dlcr.setHorizontalAlignment(SwingConstants.CENTER);
		cmbLang.setRenderer(dlcr);
		getContentPane().add(cmbLang);

		lblLingueDisponibili = new JLabel(FacileParam.loadLanguage("lblLingueDisponibili"));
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
		
		// The selected item is the base name built in the constructor, and it is passed unchanged
		// to setLanguage. The language is set before saveAppIni runs on a new FacileApp instance.
		String lang = (String) getCmbLang().getSelectedItem();
		System.out.println(lang);
		FacileParam.setLanguage(lang);
		FacileApp fapp = new FacileApp();
		fapp.saveAppIni();
		ok = true;
		setVisible(false);			
		
		
	}

	protected void setEsci() {
		ok = false;
		setVisible(false);
	}

	public FacileLangEnum getLang() {
	  // Returns a fixed constant whatever item is selected in the combo.
	  return FacileLangEnum.FacileLangIT;
	}

	public boolean isOk() {
		return ok;
	}
	
	public void showCentered(Rectangle r) {
		// Centres the dialog within r using integer division. For example, r = (0, 0, 1024, 768)
		// with this 450x300 dialog gives the location (287, 234). It only moves the dialog;
		// showing it is a separate call.
		this.setLocation(r.x + (r.width - this.getWidth()) / 2, r.y + (r.height - this.getHeight()) / 2);
	}
}
