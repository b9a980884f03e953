import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs the stand-in of stubs/ on a port of its own and keeps what it prints. */
class Device implements AutoCloseable {
	final String port;
	private final Process process;
	private final List<String> log = new ArrayList<>();

	Device(String port, String... args) throws IOException {
		this(port, "", args);
	}

	/** A stand-in whose replies r, bytes, are changed by the Python expression reply. */
	static Device replying(String port, String reply) throws IOException {
		return new Device(port, reply, new String[0]);
	}

	private Device(String port, String reply, String[] args) throws IOException {
		this.port = port;
		String wrap = reply.isEmpty() ? "" : "answer = f.Device.answer; f.Device.answer = lambda self, frame: "
				+ "(lambda r: r and (" + reply + "))(answer(self, frame)); ";
		List<String> cmd = new ArrayList<>(Arrays.asList("python3", "-c", "import sys; sys.path.insert(0, 'stubs'); "
				+ "import facile_device as f; " + wrap + "f.main()", "--port", port));
		cmd.addAll(Arrays.asList(args));
		process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		// The constructor returns only after the ready line, so the port exists before a test
		// opens it.
		String ready = out.readLine();
		if (ready == null || !ready.contains("ready")) throw new IOException("stand-in did not start: " + ready);
		// Draining the output keeps the child from blocking on a full pipe. As a daemon, the
		// reader never holds the JVM open.
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = out.readLine()) != null;) synchronized (log) { log.add(line); }
			} catch (IOException e) {
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	/** Opens app's port on the stand-in with the settings of the search: address 1, 9600 baud, 2 stop bits. */
	boolean open(FacileApp app) {
		app.comName = port;
		app.modbusAddr = 1;
		app.comBaud = 3;
		app.comStopBits = 1;
		return app.modbus_open();
	}

	/** The values of the last write that started at register reg, or null. */
	int[] written(int reg) {
		synchronized (log) {
			// The log is searched from the end so the latest write wins. A write that only covered
			// reg from a lower start does not match.
			for (int i = log.size() - 1; i >= 0; i--) {
				String[] w = log.get(i).split(" = ");
				if (w[0].equals("write " + reg)) return Arrays.stream(w[1].split(" ")).mapToInt(Integer::parseInt).toArray();
			}
		}
		return null;
	}

	/** Whether the stand-in printed this line. */
	boolean printed(String line) {
		synchronized (log) { return log.contains(line); }
	}

	@Override
	public void close() throws InterruptedException {
		process.destroy();
		process.waitFor();
	}
}
