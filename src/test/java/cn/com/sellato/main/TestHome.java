package cn.com.sellato.main;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Runs the tests in a copy of config/, console/ and help/, so the tracked files are never
 * changed, and drives the program's dialogs as a user would.
 */
public final class TestHome {

	public static final Path HOME;
	/** The project folder, where the tests were started. */
	public static final Path PROJECT = Paths.get(System.getProperty("user.dir"));
	private static SNMPMainJFrame frame;

	static {
		try {
			HOME = Files.createTempDirectory("snmp-home");
			for (String dir : new String[] { "config", "console", "help" }) {
				copy(Paths.get(dir), HOME.resolve(dir));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("user.dir", HOME.toString());
		// the cards' SSH host keys go to a known_hosts of the tests' own
		System.setProperty("user.home", HOME.toString());
	}

	private TestHome() {
	}

	/** Must be called before any class of the program reads its config. */
	public static void init() {
	}

	/** The main window, opened once for all tests of this JVM. */
	public static synchronized SNMPMainJFrame frame() throws Exception {
		if (frame == null) {
			frame = SNMPMainJFrame.getInstanse();
			SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
		}
		return frame;
	}

	public static Path config() {
		return HOME.resolve("config").resolve("config.properties");
	}

	/** The components of a type below a container, in order. */
	public static <T> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}

	/**
	 * Waits for a dialog, types text into its field when text is given, clicks button, and
	 * returns what the dialog said.
	 */
	public static String answer(String text, String button) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JDialog dialog = (JDialog) w;
					AbstractButton target = null;
					for (AbstractButton b : find(dialog.getContentPane(), AbstractButton.class)) {
						if (button.equals(b.getText())) {
							target = b;
						}
					}
					if (target != null) {
						StringBuilder said = new StringBuilder();
						for (javax.swing.JLabel label : find(dialog.getContentPane(), javax.swing.JLabel.class)) {
							said.append(label.getText()).append('\n');
						}
						final AbstractButton click = target;
						SwingUtilities.invokeAndWait(() -> {
							if (text != null) {
								find(dialog.getContentPane(), JTextField.class).get(0).setText(text);
							}
							click.doClick();
						});
						waitFor(() -> !dialog.isShowing());
						return said.toString();
					}
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog with " + button);
	}

	/** Waits up to 60 s for a condition; false when it never came. */
	public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(100);
		}
		return true;
	}

	/** Scans the given addresses as Scan does, and waits for the table. */
	public static void scan(List<String> ips) throws Exception {
		SNMPMainJFrame frame = frame();
		SwingUtilities.invokeAndWait(() -> frame.autoRun(new ArrayList<String>(ips)));
		waitFor(() -> SNMPMainJFrame.bt_scanSnmp.isEnabled());
	}

	/** Clicks the card's row in the table, and waits until it is read. */
	public static void select(String ip) throws Exception {
		SNMPMainJFrame frame = frame();
		int row = frame.ipStrList.indexOf(ip);
		java.awt.Rectangle cell = SNMPMainJFrame.jTable1.getCellRect(row, 0, true);
		SwingUtilities.invokeAndWait(() -> SNMPMainJFrame.jTable1.dispatchEvent(new java.awt.event.MouseEvent(
				SNMPMainJFrame.jTable1, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				cell.x + 2, cell.y + 2, 1, false, java.awt.event.MouseEvent.BUTTON1)));
	}

	/** Clicks into a component with the mouse, which also gives it the focus. */
	public static void mouseClick(Component c) throws Exception {
		java.awt.Point at = c.getLocationOnScreen();
		java.awt.Robot robot = new java.awt.Robot();
		robot.mouseMove(at.x + c.getWidth() / 2, at.y + c.getHeight() / 2);
		robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
	}

	/** Clicks a button as a user does: the test goes on while its dialogs are open. */
	public static void click(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Chooses a file in the open file dialog. */
	public static void choose(File file) throws Exception {
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()
						&& !find(((JDialog) w).getContentPane(), javax.swing.JFileChooser.class).isEmpty()) {
					return true;
				}
			}
			return false;
		});
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				for (javax.swing.JFileChooser chooser : find(((JDialog) w).getContentPane(), javax.swing.JFileChooser.class)) {
					SwingUtilities.invokeAndWait(() -> {
						chooser.setSelectedFile(file);
						chooser.approveSelection();
					});
				}
			}
		}
	}

	/** A field of the program's own, private or not. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	/** Waits until the event queue has run what is in it. */
	public static void idle() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	private static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	public static String java() {
		return System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
	}
}
