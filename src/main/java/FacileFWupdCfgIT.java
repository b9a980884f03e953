/*
 * Builds the Italian start panel with two buttons, configuration and firmware update, placed by
 * absolute bounds and without a background image. Each click sends FacileEvCfg or FacileEvFWupd to
 * the FacileEventsInterface given to setFacileEventHandler. That handler must be set before the
 * first click, and getBtnCfg exposes the configuration button to same-package code.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class FacileFWupdCfgIT extends JPanel {

	private FacileEventsInterface ev_handler;
	private JButton btnCfg;
    
	//Constructor
	public FacileFWupdCfgIT() {
		//Form
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		
		//Layout
		setLayout(null);
		
		//CFG
		btnCfg = new JButton("CONFIGURAZIONE");
		btnCfg.addActionListener(new ActionListener() {
			// ev_handler is read only when the click arrives, so a handler registered after
			// construction is used.
			public void actionPerformed(ActionEvent e) {
				//Invia un evento al controller tramite l'interfaccia facileeventhandler
				ev_handler.executeEvent(FacileEventsEnum.FacileEvCfg);
			}
		});
		btnCfg.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnCfg.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnCfg.setBounds(262, 92, 249, 112);
		add(btnCfg);
		
		//Aggiornamento FW
        JButton btnFWupd = new JButton("<HTML><CENTER>AGGIORNAMENTO<BR>\r\nDEL FIRMWARE</HTML>");
        btnFWupd.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        btnFWupd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Invia un evento al controller tramite l'interfaccia facileeventhandler
				ev_handler.executeEvent(FacileEventsEnum.FacileEvFWupd);
			}
		});
		btnFWupd.setHorizontalTextPosition(SwingConstants.CENTER);
		btnFWupd.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnFWupd.setBounds(262, 265, 249, 112);
		// Both buttons share width and x position, so they stack centred vertically.
		add(btnFWupd);
		
	}
	
    //setFacileEventHandler
    public void setFacileEventHandler(FacileEventsInterface evh) {
    	ev_handler = evh;
    }

	protected JButton getBtnCfg() {
		return btnCfg;
	}

}
