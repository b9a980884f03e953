import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A FacileWinEN joined as FacileMain joins it, driven as a user drives it. The message boxes,
 * file choosers and dialogs that an action opens are answered in turn: a String presses the
 * button of that text (in the language dialog it chooses that language), a File is chosen in a
 * file chooser, an Integer is entered in the number dialog.
 */
class Gui {
	final FacileApp app;
	final FacileWinThreadEN thread;
	final FacileWinEN win;
	final JFrame frame;

	/** Starts as FacileMain does, with lang in 005.ini. */
	static Gui start(String lang) throws Exception {
		Files.writeString(Paths.get("005.ini"), lang);
		FacileApp app = new FacileApp();
		app.loadAppIni();
		new FacileWinThreadIT(app);
		return new Gui(app);
	}

	/** Opens a new window on the same application, as FacileMain does after a language change. */
	Gui(FacileApp app) throws Exception {
		this.app = app;
		thread = new FacileWinThreadEN(app);
		win = thread.win;
		// thread runs on the event thread, and the constructor waits until it finishes.
		EventQueue.invokeAndWait(thread);
		frame = (JFrame) SwingUtilities.getWindowAncestor(win.getPanel());
	}

	static String text(String key) {
		return FacileParam.loadLanguage(key);
	}

	/** The page the window shows. */
	Component page() {
		// The window shows one page at a time, as the first component of its panel.
		return win.getPanel().getComponent(0);
	}

	/** Clicks the showing button whose text is that of key. */
	List<String> click(String key, Object... answers) throws Exception {
		for (JButton b : all(frame.getContentPane(), JButton.class)) {
			// Only showing buttons count, so a button with the same text on a hidden page is
			// skipped. A disabled one fails the test instead of doing nothing.
			if (b.isShowing() && b.getText().equals(text(key))) {
				assertTrue(b.isEnabled(), key + " is disabled");
				return act(b::doClick, answers);
			}
		}
		throw new AssertionError("no button " + key + " on " + page().getClass().getName());
	}

	/** Runs action on the event thread, answers the dialogs it opens and returns their messages. */
	List<String> act(Runnable action, Object... answers) throws Exception {
		// The set compares by identity and starts with the windows already up, so each new dialog
		// is described and answered once.
		Set<Window> known = Collections.newSetFromMap(new IdentityHashMap<>());
		for (Window w : Window.getWindows()) if (w.isShowing()) known.add(w);
		List<String> seen = new ArrayList<>();
		AtomicBoolean finished = new AtomicBoolean();
		AtomicReference<Throwable> failure = new AtomicReference<>();
		// invokeLater is used rather than invokeAndWait, because a modal dialog keeps the action
		// from returning until this thread answers it.
		EventQueue.invokeLater(() -> {
			try {
				action.run();
			} catch (Throwable t) {
				failure.set(t);
			}
			finished.set(true);
		});
		long end = System.currentTimeMillis() + 30000;
		while (!finished.get() && System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && known.add(w)) {
					seen.add(describe(w));
					// Dialogs beyond the answers given are hidden, and the count check below then
					// fails.
					answer((JDialog) w, seen.size() <= answers.length ? answers[seen.size() - 1] : null);
				}
			}
			Thread.sleep(20);
		}
		assertTrue(finished.get(), "still running after the dialogs " + seen);
		if (failure.get() != null) throw new AssertionError(failure.get());
		assertEquals(answers.length, seen.size(), "dialogs seen: " + seen);
		return seen;
	}

	/** Runs r on the event thread and waits for it. */
	static void edt(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
	}

	/** Leaves the window: ends the test page's polling and closes it. */
	void close() throws Exception {
		edt(() -> {
			// Home comes first, so the test page stops polling before the frame goes.
			win.getBtnHome().doClick();
			frame.dispose();
		});
	}

	private static String describe(Window w) {
		// The languages are sorted so the description does not depend on their order in the combo.
		if (w instanceof FacileLangEN) {
			JComboBox<?> c = ((FacileLangEN) w).getCmbLang();
			List<String> langs = new ArrayList<>();
			for (int i = 0; i < c.getItemCount(); i++) langs.add((String) c.getItemAt(i));
			Collections.sort(langs);
			return langs.toString();
		}
		if (w instanceof FacileEditNumIT) return ((FacileEditNumIT) w).getLblValore().getText();
		List<JOptionPane> panes = all((Container) w, JOptionPane.class);
		// A dialog without an option pane, such as a file chooser, is described by its title.
		return panes.isEmpty() ? ((JDialog) w).getTitle() : String.valueOf(panes.get(0).getMessage());
	}

	private static void answer(JDialog d, Object a) {
		// This is queued on the event thread, which the modal dialog's own loop keeps serving.
		EventQueue.invokeLater(() -> {
			if (a == null) {
				d.setVisible(false);
			} else if (d instanceof FacileLangEN) {
				((FacileLangEN) d).getCmbLang().setSelectedItem(a);
				((FacileLangEN) d).getBtnSET().doClick();
			} else if (d instanceof FacileEditNumIT) {
				((FacileEditNumIT) d).getNumValore().setValue(a);
				((FacileEditNumIT) d).getBtnSET().doClick();
			} else if (a instanceof File) {
				JFileChooser chooser = all(d, JFileChooser.class).get(0);
				chooser.setSelectedFile((File) a);
				chooser.approveSelection();
			} else {
				for (JButton b : all(d, JButton.class)) {
					if (a.equals(b.getText())) {
						b.doClick();
						return;
					}
				}
				d.setVisible(false);
			}
		});
	}

	static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(all((Container) child, type));
		}
		return found;
	}

	/** A private component of a page. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		try {
			// Only fields declared on the page's own class are found, not inherited ones.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
