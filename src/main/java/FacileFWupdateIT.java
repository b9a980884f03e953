/*
 * Builds the Italian firmware-update panel, whose only button sends FacileEvFwStart to the
 * FacileEventsInterface set through setFacileEventHandler. getBtnStart exposes that button within
 * the package.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class FacileFWupdateIT extends JPanel {

	private FacileEventsInterface ev_handler;
	private JButton btnStart;
    
	//Constructor
	public FacileFWupdateIT() {
		//Form
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		
		//Layout
		setLayout(null);
		
		//START
		btnStart = new JButton("<HTML><CENTER>AVVIA LA PREPARAZIONE<BR>\r\nDELLA CHIAVETTA USB PER<BR>\r\nL'AGGIORNAMENTO DEL FIRMWARE</HTML>");
		btnStart.addActionListener(new ActionListener() {
			// ev_handler is dereferenced at click time, so setFacileEventHandler must be called
			// before the first click.
			public void actionPerformed(ActionEvent e) {
				//Invia un evento al controller tramite l'interfaccia facileeventhandler
				ev_handler.executeEvent(FacileEventsEnum.FacileEvFwStart);
			}
		});
		btnStart.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnStart.setBounds(184, 176, 405, 112);
		add(btnStart);
		
	}
	
    //setFacileEventHandler
    public void setFacileEventHandler(FacileEventsInterface evh) {
    	ev_handler = evh;
    }

	protected JButton getBtnStart() {
		return btnStart;
	}

}
