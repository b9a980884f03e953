/*
 * A main menu panel with four buttons over a background logo. Each click is forwarded as a
 * FacileEventsEnum value to an event handler supplied from outside, and the button texts come from
 * FacileParam.loadLanguage. setOffline disables the two buttons that need the device, leaving the
 * load-from-file and default-configuration buttons usable.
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

public class FacileMenuLoadTestEN extends JPanel {
	private FacileParam fpp;
	/**
	 * Must be set through setFacileEventHandler before any button is clicked, because every
	 * listener calls it without a null check.
	 */
	private FacileEventsInterface ev_handler;
	private JButton btnLoadFile;
	private JButton btnLoadDev;
	private JButton btnCfgDefault;
	private JButton btnTest;
	private JLabel label;

	/**
	 * Create the panel.
	 */
	public FacileMenuLoadTestEN() {
		this.setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(null);

		btnLoadFile = new JButton(FacileParam.loadLanguage("btnLoadFile"));
		btnLoadFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ev_handler.executeEvent(FacileEventsEnum.FacileEvLoadFile);
			}
		});
		btnLoadFile.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnLoadFile.setFont(new Font("Tahoma", Font.BOLD, 18));
		// The buttons form a column at x 222, width 330. Load-file sits at y 82, load-device at
		// 169, default at 238 and test at 320, so the on-screen order differs from the creation
		// order.
		btnLoadFile.setBounds(222, 82, 330, 76);
		add(btnLoadFile);

		btnCfgDefault = new JButton(FacileParam.loadLanguage("btnCfgDefault"));
		btnCfgDefault.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnCfgDefault.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				ev_handler.executeEvent(FacileEventsEnum.FacileEvCfgDefault);
			}
		});
		btnCfgDefault.setHorizontalTextPosition(SwingConstants.CENTER);
		btnCfgDefault.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnCfgDefault.setBounds(222, 238, 330, 58);
		add(btnCfgDefault);

		btnLoadDev = new JButton(FacileParam.loadLanguage("btnLoadDev"));
		btnLoadDev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				ev_handler.executeEvent(FacileEventsEnum.FacileEvLoadDev);
			}
		});
		btnLoadDev.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnLoadDev.setBounds(222, 169, 330, 58);
		add(btnLoadDev);

		btnTest = new JButton(FacileParam.loadLanguage("btnTest"));
		btnTest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				ev_handler.executeEvent(FacileEventsEnum.FacileEvTest);
			}
		});
		btnTest.setFont(new Font("Tahoma", Font.BOLD, 18));
		// At 100 pixels, this button is the tallest in the column.
		btnTest.setBounds(222, 320, 330, 100);
		add(btnTest);

		// This is a local variable, not the label field. It is added last, so it has the highest
		// index and Swing paints it behind all four buttons.
		JLabel label = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setBounds(0, 0, 774, 465);
		add(label);
	}

	public void setFacileEventHandler(FacileEventsInterface evh) {
		this.ev_handler = evh;
	}

	protected JButton getBtnLoadFile() {
		return btnLoadFile;
	}

	public void setOffline(boolean b) {
		// Only the test and load-from-device buttons are touched. true disables both and false
		// re-enables both, while the other two buttons keep their state.
		if (b) {
			btnTest.setEnabled(false);
			btnLoadDev.setEnabled(false);
		} else {
			btnTest.setEnabled(true);
			btnLoadDev.setEnabled(true);
		}
		return;
	}

	public JButton getBtnLoadDev() {
		return this.btnLoadDev;
	}

	public JButton getBtnCfgDefault() {
		return this.btnCfgDefault;
	}

	public JButton getBtnTest() {
		return this.btnTest;
	}

}
