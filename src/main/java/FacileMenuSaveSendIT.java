/*
 * Provides the Italian version of the save-and-send menu: the same 774x465 null-layout panel, with
 * the same three button positions and the same events. Here the captions are hard-coded HTML
 * strings, and the background image is loaded from a classpath resource. Clicks only forward a
 * FacileEventsEnum value to the handler set through setFacileEventHandler, which must be set
 * before the first click. setOffline enables or disables just the send button.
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
 * @file FacileMenuSaveSendIT.java
 * @brief Menu di salvataggio su file e invio al dispositivo, in italiano.
 *
 */
public class FacileMenuSaveSendIT extends JPanel {

	private FacileEventsInterface ev_handler;
	
	/**
	 * Captions begin with <HTML>, so Swing renders them as HTML: <BR> breaks the lines and
	 * <CENTER> centres them, while the embedded \r\n is plain whitespace.
	 */
	private JButton	btnSaveFile;
	private JButton btnSendDev;
	private JButton btnGoCfgStart;
	private JLabel label;

	public FacileMenuSaveSendIT() {
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(null);
		/**
		 * btnSaveFile
		 */
		//@formatter:off
		btnSaveFile = new JButton("<HTML><CENTER>SALVA CONFIGURAZIONE<BR>\r\n" + 
				"SU FILE</HTML>");				
		//@formatter:on
		btnSaveFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ev_handler.executeEvent(FacileEventsEnum.FacileEvSaveFile);
			}
		});
		btnSaveFile.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnSaveFile.setFont(new Font("Tahoma", Font.BOLD, 18));
		// In the stack geometry, save spans y 94–170, send 181–266 and back 277–335, leaving 11 px
		// gaps, with every button 330 px wide at x 222.
		btnSaveFile.setBounds(222, 94, 330, 76);
		add(btnSaveFile);
		
		/**
		 * btnGoCfgStart
		 */
		//@formatter:off
		btnGoCfgStart = new JButton("<HTML><CENTER>RITORNA ALLA PAGINA<BR>\r\n" +
					 				"DI INIZIO CONFIGURAZIONE</HTML>");				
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
		btnSendDev = new JButton("<HTML><CENTER>INVIA E TESTA LA <BR>" +
								"CONFIGURAZIONE<BR>\r\n" +
								"DEL DISPOSITIVO</CENTER></HTML>");				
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
		label = new JLabel("New label");
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setVerticalAlignment(SwingConstants.TOP);
		// The absolute resource path is resolved from the classpath root, and the image is
		// anchored top-left by the two alignments set just above.
		label.setIcon(new ImageIcon(FacileMenuSaveSendIT.class.getResource("/img/Template FACILE QI-50-V-485 774x465.png")));
		label.setBounds(0, 0, 774, 465);
		// The label is added last, so Swing paints it beneath the buttons even though it covers
		// the whole panel.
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
	 * true disables the send button and false re-enables it; the other two buttons are never
	 * touched.
	 */
	public void setOffline(boolean b) {
		if (b) {
			btnSendDev.setEnabled(false);
		} else {
			btnSendDev.setEnabled(true);
		}
	}
}
