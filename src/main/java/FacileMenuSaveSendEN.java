/*
 * Builds a fixed 774x465 panel with three stacked buttons over a full-size logo image. Each button
 * only forwards a FacileEventsEnum value to the handler given through setFacileEventHandler, so
 * saving, sending and returning to the configuration start are all handled outside this panel. The
 * handler must be set before the first click, because each listener reads ev_handler only when it
 * fires. setOffline toggles just the send button, and the getters expose the buttons to callers.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * @file FacileMenuSaveSendEN.java
 * @brief Menu di salvataggio su file e invio al dispositivo, in inglese.
 *
 */
public class FacileMenuSaveSendEN extends JPanel {

	private FacileParam fpp;
	private FacileEventsInterface ev_handler;
	
	/**
	 * Button captions come from FacileParam.loadLanguage by key, so the text shown here depends on
	 * that lookup rather than on literals in this class.
	 */
	private JButton	btnSaveFile;
	private JButton btnSendDev;
	private JButton btnGoCfgStart;
	private JLabel label;

	public FacileMenuSaveSendEN() {
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		// With a null layout, every child is placed only by its own setBounds call, so the
		// absolute coordinates below are the entire layout.
		setLayout(null);
		/**
		 * btnSaveFile
		 */
		//@formatter:off
		btnSaveFile = new JButton(FacileParam.loadLanguage("btnSaveFile"));
		//@formatter:on
		btnSaveFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ev_handler.executeEvent(FacileEventsEnum.FacileEvSaveFile);
			}
		});
		btnSaveFile.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnSaveFile.setFont(new Font("Tahoma", Font.BOLD, 18));
		// The buttons stack with 11 px gaps: save spans y 94–170, send 181–266 and back 277–335,
		// all at x 222 and 330 px wide.
		btnSaveFile.setBounds(222, 94, 330, 76);
		add(btnSaveFile);
		
		/**
		 * btnGoCfgStart
		 */
		//@formatter:off
		btnGoCfgStart = new JButton(FacileParam.loadLanguage("btnGoCfgStart"));				
		//@formatter:on
		btnGoCfgStart.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnGoCfgStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				ev_handler.executeEvent(FacileEventsEnum.FacileEvGoCfgStart);
			}
		});
		btnGoCfgStart.setHorizontalTextPosition(SwingConstants.CENTER);
		btnGoCfgStart.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnGoCfgStart.setBounds(222, 277, 330, 58);
		add(btnGoCfgStart);
		
		/**
		 * btnSendDev
		 */
		//@formatter:off
		btnSendDev = new JButton(FacileParam.loadLanguage("btnSendDev"));				
		//@formatter:on
		btnSendDev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				ev_handler.executeEvent(FacileEventsEnum.FacileEvSendDev);
			}
		});
		btnSendDev.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnSendDev.setBounds(222, 181, 330, 85);
		add(btnSendDev);
		
		/**
		 * label
		 */
		label = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));		
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setBounds(0, 0, 774, 465);
		// The label is added last, so it sits lowest in Swing's z-order and is painted beneath the
		// buttons even though it covers the whole panel.
		add(label);
	}

	// Gestione event Handler
	public void setFacileEventHandler(FacileEventsInterface evh) {
		this.ev_handler = evh;
	}

	// Ret. bottone salvataggio su file
	protected JButton getBtnSaveFile() {
		return btnSaveFile;
	}

	// Ret. Bottone DEV
	public JButton getBtnSendDev() {
		return btnSendDev;
	}

	// Ret. bottone ritorno a inizio configurazione
	public JButton getBtnGoCfgStart() {
		return btnGoCfgStart;
	}

	
	/**
	 * Passing true disables only the send button; save and back stay usable.
	 */
	public void setOffline(boolean b) {
		if (b) {
			btnSendDev.setEnabled(false);
		} else {
			btnSendDev.setEnabled(true);
		}
	}
}
