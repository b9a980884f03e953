/*
 * Shows a fixed 774x465 instruction page made of a dip switch picture, a text line and the
 * application logo as the background. The text is looked up by key through
 * FacileParam.loadLanguage. The panel keeps the handler passed to setFacileEventHandler.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class FacileConnectionModeEN extends JPanel
{
	private FacileEventsInterface ev_handler;
	private FacileParam fpp;

	public FacileConnectionModeEN() 
	{
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		
		setLayout(null);
		
		JLabel lblDipSwitch = new JLabel("");
		lblDipSwitch.setIcon(new ImageIcon(FacileConnectionModeEN.class.getResource("/img/QA-OMNI_dip6on.png")));
		lblDipSwitch.setHorizontalAlignment(SwingConstants.CENTER);
		lblDipSwitch.setBounds(123, 84, 527, 261);
		add(lblDipSwitch);
		
		// The text comes from loadLanguage with this key; its bounds are fixed by the null layout,
		// so longer text does not enlarge the label.
		JLabel lblImpostareIlDipswitch = new JLabel(FacileParam.loadLanguage("lblImpostareIlDipswitch"));
		lblImpostareIlDipswitch.setHorizontalTextPosition(SwingConstants.CENTER);
		lblImpostareIlDipswitch.setHorizontalAlignment(SwingConstants.CENTER);
		lblImpostareIlDipswitch.setFont(new Font("Tahoma", Font.BOLD, 18));
		lblImpostareIlDipswitch.setBounds(114, 335, 546, 112);
		add(lblImpostareIlDipswitch);
		
        // Added last so that, under the null layout, it is painted beneath the picture and the
        // text.
        JLabel label = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
        label.setVerticalAlignment(SwingConstants.TOP);
        label.setHorizontalAlignment(SwingConstants.LEFT);
        label.setBounds(0, 0, 774, 465);
        add(label);
	}
		
	public void setFacileEventHandler(FacileEventsInterface evh)
	{
		ev_handler=evh;
	}
}
