/*
 * Builds the English connection-type panel, offering a USB connection or offline work through two
 * large buttons over the application logo. A click sends FacileEvUSB or FacileEvOffline to the
 * FacileEventsInterface registered with setFacileEventHandler, leaving all further navigation to
 * that handler. The USB button is kept in a field so that getBtnUSB can expose it within the
 * package.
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

public class FacileConnectionTypeEN extends JPanel {

	private FacileParam fpp;
	private FacileEventsInterface ev_handler;
	private JButton btnUSB;
    
	//Constructor
	public FacileConnectionTypeEN() {
		//Form
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		
		//Layout
		setLayout(null);
		
		//USB
		btnUSB = new JButton(FacileParam.loadLanguage("btnUSB"));
		btnUSB.addActionListener(new ActionListener() {
			// ev_handler is only read when the button fires, so setFacileEventHandler must have
			// been called by then.
			public void actionPerformed(ActionEvent e) {
				//Invia un evento al controller tramite l'interfaccia facileeventhandler
				ev_handler.executeEvent(FacileEventsEnum.FacileEvUSB);
			}
		});
		btnUSB.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnUSB.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnUSB.setBounds(262, 92, 249, 112);
		add(btnUSB);
		
		//OFFLINE
        JButton btnOffline = new JButton(FacileParam.loadLanguage("btnOffline"));
        btnOffline.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        btnOffline.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Invia un evento al controller tramite l'interfaccia facileeventhandler
				ev_handler.executeEvent(FacileEventsEnum.FacileEvOffline);
			}
		});
		btnOffline.setHorizontalTextPosition(SwingConstants.CENTER);
		btnOffline.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnOffline.setBounds(262, 265, 249, 112);
		add(btnOffline);
		
		//Logo
		JLabel label = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setBounds(0, 0, 774, 465);
		// Added last so it is painted beneath both buttons.
		add(label);
		
	}
	
    //setFacileEventHandler
    public void setFacileEventHandler(FacileEventsInterface evh) {
    	ev_handler = evh;
    }

	protected JButton getBtnUSB() {
		return btnUSB;
	}

}
