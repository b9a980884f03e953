/*
 * Builds a fixed-layout instruction panel that shows a switch-setting picture above a bold Italian
 * HTML caption, with a full-size background image behind both. It reacts to no input, and the
 * handler passed to setFacileEventHandler is only stored.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class FacileConnectionModeIT extends JPanel {

	private FacileEventsInterface ev_handler;
	
	//Constructor
	public FacileConnectionModeIT() {
		
		//Form
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		// With a null layout each child is placed only by its own setBounds call, and nothing is
		// repositioned if the panel is resized.
		setLayout(null);
		
		//Immagine DIP SW
		JLabel lblDipSwitch = new JLabel("");
		// The leading slash resolves the image from the classpath root, not from this class's
		// package.
		lblDipSwitch.setIcon(new ImageIcon(FacileConnectionModeIT.class.getResource("/img/QA-OMNI_dip6on.png")));
		lblDipSwitch.setHorizontalAlignment(SwingConstants.CENTER);
		lblDipSwitch.setBounds(123, 84, 527, 261);
		add(lblDipSwitch);
		
		//Label #1
		JLabel lblImpostareIlDipswitch = new JLabel("<HTML><CENTER>IMPOSTARE IL DIP-SWITCH COME DA FIGURA,<BR>SPEGNERE E RIACCENDERE IL DISPOSITIVO<BR>E PREMERE AVANTI PER CONTINUARE</CENTER></HTML>");
		lblImpostareIlDipswitch.setHorizontalTextPosition(SwingConstants.CENTER);
		lblImpostareIlDipswitch.setHorizontalAlignment(SwingConstants.CENTER);
		lblImpostareIlDipswitch.setFont(new Font("Tahoma", Font.BOLD, 18));
		lblImpostareIlDipswitch.setBounds(114, 335, 546, 112);
		add(lblImpostareIlDipswitch);

		//Logo App + Background
		JLabel label = new JLabel("");
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setIcon(new ImageIcon(FacileConnectionModeIT.class.getResource("/img/Template FACILE QI-50-V-485 774x465.png")));
		label.setBounds(0, 0, 774, 465);
		// Swing paints children with lower indices on top, so adding this full-panel label last
		// keeps it beneath the picture and caption.
		add(label);
	
	}
	
    //setFacileEventHandler
    public void setFacileEventHandler(FacileEventsInterface evh) {
    	ev_handler = evh;
    }

}
