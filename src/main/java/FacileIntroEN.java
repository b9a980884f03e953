/*
 * Builds a fixed-size splash panel with a title, an info line and a version line over a background
 * logo. The title and info texts come from FacileParam.loadLanguage. After construction, callers
 * can replace the title and version text through the setters.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class FacileIntroEN extends JPanel {
	
	private JLabel lblTitolo;
	private JLabel lblVersione;
	private FacileEventsInterface ev_handler;
	private FacileParam fpp;

	/**
	 * Create the panel.
	 */
	public FacileIntroEN() {
		
		
		this.setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		// With a null layout every child needs explicit bounds. The panel is sized 774x465 to
		// match the full-size background label.
		setLayout(null);
		
		
		// The key is resolved once, at construction, for whichever language FacileParam holds at
		// that moment. A later language change only shows up in a newly built panel.
		lblTitolo = new JLabel(FacileParam.loadLanguage("lblTitolo"));
		lblTitolo.setHorizontalTextPosition(SwingConstants.CENTER);
		lblTitolo.setHorizontalAlignment(SwingConstants.CENTER);
		lblTitolo.setFont(new Font("Tahoma", Font.BOLD, 26));
		lblTitolo.setBounds(48, 95, 677, 32);
		add(lblTitolo);
		
		JLabel lblInfo = new JLabel(FacileParam.loadLanguage("lblInfo"));
		lblInfo.setHorizontalTextPosition(SwingConstants.CENTER);
		lblInfo.setHorizontalAlignment(SwingConstants.CENTER);
		lblInfo.setFont(new Font("Tahoma", Font.BOLD, 26));
		lblInfo.setBounds(145, 349, 483, 32);
		add(lblInfo);
		
		// The background is added after the title and info labels, so it gets a higher index and
		// Swing paints it beneath them.
		JLabel lblbg = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		lblbg.setHorizontalAlignment(SwingConstants.LEFT);
		lblbg.setVerticalAlignment(SwingConstants.TOP);
		lblbg.setBounds(0, 0, 774, 465);
		add(lblbg);
		
		lblVersione = new JLabel("ver. 1.0.4");
		
		lblVersione.setHorizontalTextPosition(SwingConstants.CENTER);
		lblVersione.setHorizontalAlignment(SwingConstants.CENTER);
		lblVersione.setFont(new Font("Tahoma", Font.BOLD, 26));
		lblVersione.setBounds(48, 188, 677, 32);
		add(lblVersione);

	}

	public JLabel getLblTitolo() {
		return lblTitolo;
	}

	public void setVersion(String v) { 
		// Replaces the whole label text with the "ver.: " prefix followed by v.
		lblVersione.setText("ver.: "+v);
	}

	public void setTitle(String v) {
		lblTitolo.setText(v);
	}

	protected JLabel getLblVersione() {
		return lblVersione;
	}
	
	public void setFacileEventHandler(FacileEventsInterface evh) {
		// Only stores the handler; no method in this panel calls it.
		ev_handler=evh;
	}

}
