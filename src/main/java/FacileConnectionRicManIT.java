/*
 * Builds the Italian manual-connection panel with the same layout and behaviour as the English
 * one, but with fixed Italian captions and a background image loaded from the classpath. Clicking
 * the start or refresh button sends FacileEvRicercaManualeStart or FacileEvRicercaManualeAggiorna
 * to the handler given to setFacileEventHandler, which must be set before either click. The
 * controller fills the combo through setSerialPorts and reads the user's choice through
 * getSelectedComPort.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class FacileConnectionRicManIT extends JPanel {

	private FacileEventsInterface ev_handler;
	private JComboBox cmbCommPort;
    
	//Constructor
	public FacileConnectionRicManIT() {
		//Form
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		
		//Layout
		setLayout(null);
		
		//Avvio ricerca manuale
        JButton btnRicMan = new JButton("<HTML><CENTER>AVVIA<BR>CONNESSIONE<BR>\r\nAL DISPOSITIVO</HTML>");
        btnRicMan.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnRicMan.addActionListener(new ActionListener() {
			// Dereferences ev_handler at click time, so clicking before setFacileEventHandler
			// throws NullPointerException.
			public void actionPerformed(ActionEvent e) {
				//Invia un evento al controller tramite l'interfaccia facileeventhandler
				ev_handler.executeEvent(FacileEventsEnum.FacileEvRicercaManualeStart);
			}
		});
		btnRicMan.setHorizontalTextPosition(SwingConstants.CENTER);
		btnRicMan.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnRicMan.setBounds(262, 265, 249, 112);
		add(btnRicMan);
		
		//Combo porte seriali
		cmbCommPort = new JComboBox();
		cmbCommPort.setAutoscrolls(true);
		cmbCommPort.setFont(new Font("Tahoma", Font.BOLD, 20));
		cmbCommPort.setBounds(106, 134, 419, 52);
		add(cmbCommPort);
		
		//PORTE SERIALI DISPONIBILI
		JLabel lblPorteSerialiDisponibili = new JLabel("PORTE SERIALI DISPONIBILI");
		lblPorteSerialiDisponibili.setFont(new Font("Tahoma", Font.BOLD, 18));
		lblPorteSerialiDisponibili.setBounds(177, 106, 269, 22);
		add(lblPorteSerialiDisponibili);
		
		//Aggiorna
		JButton btnAggiorna = new JButton("<HTML><CENTER>AGGIORNA</HTML>");
		btnAggiorna.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Invia un evento al controller tramite l'interfaccia facileeventhandler
				ev_handler.executeEvent(FacileEventsEnum.FacileEvRicercaManualeAggiorna);
			}
		});
		btnAggiorna.setHorizontalTextPosition(SwingConstants.CENTER);
		btnAggiorna.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnAggiorna.setBounds(535, 134, 133, 52);
		add(btnAggiorna);
		
		//Logo
		JLabel label = new JLabel("");
		// The leading slash resolves the image from the classpath root.
		label.setIcon(new ImageIcon(FacileConnectionRicManIT.class.getResource("/img/Template FACILE QI-50-V-485 774x465.png")));
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setBounds(0, 0, 774, 465);
		// Added after the controls, so it stays painted behind them.
		add(label);
		
	}
	
    //setFacileEventHandler
    public void setFacileEventHandler(FacileEventsInterface evh) {
    	ev_handler = evh;
    }

    //getCmbCommPort
    protected JComboBox getCmbCommPort() {
		return cmbCommPort;
	}

    //setSerialPorts
	public void setSerialPorts(String[] coms) {
		// Removing all items first means repeated refreshes never duplicate entries; a zero-length
		// array empties the list.
		cmbCommPort.removeAllItems();
		// The first item added to the emptied list becomes the selection, so the first port name
		// is preselected.
		for (int i=0; i < coms.length; i++)
			cmbCommPort.addItem(coms[i]);
	}

	//getSelectedComPort
	public String getSelectedComPort() {
		// Yields null if no ports were set; setSerialPorts adds only Strings, so the cast holds
		// for its items.
		return (String)cmbCommPort.getSelectedItem();
	}

}
