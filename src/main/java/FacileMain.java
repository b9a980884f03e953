/*
 * Starts the application by applying the Windows look and feel, loading the settings, then
 * scheduling the English window runnable on the Swing event thread. The main thread polls that
 * runnable's flags every 100 ms. When it ends, the process exits; on a language change, a fresh
 * runnable is built and launched again.
 */
import java.awt.EventQueue;

import javax.swing.UIManager;

public class FacileMain {
	
	private static FacileApp fapp;
	private static FacileWinThreadIT winIT;
	private static FacileWinThreadEN winEN;
	
	public static void main(String[] args) {
		
		try {

			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

		} catch (Exception ex) {
			// If the look and feel cannot be set, the error is printed and Swing keeps its
			// default.
			System.out.println("ERROR: " + ex.getMessage());
		}

		fapp = new FacileApp();
		fapp.loadAppIni();

		winIT = new FacileWinThreadIT(fapp);
		winEN = new FacileWinThreadEN(fapp);

		while (true) {
			EventQueue.invokeLater(winEN);

			while (!winEN.ended && !winEN.changeLang)
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					System.out.println("ERROR: " + e.getMessage());
					e.printStackTrace();
				}
			if (winEN.ended)
			{
				System.exit(0);
				winEN = null;
			}

			winEN.changeLang = false;
			// A new runnable is built so that the next loop pass starts a fresh window.
			winEN = new FacileWinThreadEN(fapp);
		}
		
	}

}
