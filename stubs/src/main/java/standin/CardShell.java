package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

/**
 * Stand-in for the SSH and SFTP side of a Linux card (a device, not rebuilt): root logs in with
 * the card's password on port 22 of the card's address. Each command runs in a real shell in the
 * card's own home, which is /root for that command only (a private mount namespace), with the
 * scripts of stubs/card-bin standing for the card's own commands; what they append to the
 * card's state the card then takes, so its UDP side reports it. SFTP sees the card's files,
 * /root being its home. Needs root, and runs inside the namespace of stubs/netns.sh.
 */
public class CardShell {

	private final SnmpCard card;
	private final Path dir;
	private final Path bin;
	private SshServer sshd;

	private CardShell(SnmpCard card, Path bin) throws IOException {
		this.card = card;
		this.bin = bin.toAbsolutePath();
		this.dir = Files.createTempDirectory("card-" + card.ip);
		Files.createDirectories(dir.resolve("root"));
	}

	/** Starts the SSH side of the card; bin holds the card's own commands (stubs/card-bin). */
	public static CardShell start(SnmpCard card, Path bin) throws IOException {
		CardShell shell = new CardShell(card, bin);
		shell.listen();
		return shell;
	}

	/** The card's home, /root as its commands see it. */
	public Path home() {
		return dir.resolve("root");
	}

	private synchronized void listen() throws IOException {
		sshd = SshServer.setUpDefaultServer();
		sshd.setHost(card.ip);
		sshd.setPort(22);
		SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider(hostKey(card.ip));
		keys.setAlgorithm(KeyUtils.EC_ALGORITHM);
		keys.setKeySize(256);
		sshd.setKeyPairProvider(keys);
		sshd.setPasswordAuthenticator((user, password, session) -> "root".equals(user) && card.password.equals(password));
		sshd.setCommandFactory((channel, command) -> new CardCommand(command));
		sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(dir));
		sshd.start();
	}

	/** The card's host key, kept for its address across starts, as a card keeps its own. */
	public static Path hostKey(String ip) {
		return Paths.get(System.getProperty("java.io.tmpdir"), "snmp-card-" + ip + ".hostkey");
	}

	/** The SSH side stops listening. */
	public synchronized void stop() throws IOException {
		sshd.stop(true);
	}

	/** After a new address the SSH side moves there too. */
	private synchronized void follow() throws IOException {
		if (!card.ip.equals(sshd.getHost())) {
			sshd.stop(true);
			listen();
		}
	}

	private class CardCommand implements Command, Runnable {
		private final String command;
		private OutputStream out;
		private OutputStream err;
		private ExitCallback exit;

		CardCommand(String command) {
			this.command = command;
		}

		public void setInputStream(InputStream in) {
		}

		public void setOutputStream(OutputStream out) {
			this.out = out;
		}

		public void setErrorStream(OutputStream err) {
			this.err = err;
		}

		public void setExitCallback(ExitCallback exit) {
			this.exit = exit;
		}

		public void start(ChannelSession channel, Environment env) {
			new Thread(this, "card command").start();
		}

		public void destroy(ChannelSession channel) {
		}

		public void run() {
			int code = 1;
			try {
				Path state = dir.resolve("state");
				String before = card.state();
				Files.write(state, before.getBytes(StandardCharsets.UTF_8));
				ProcessBuilder pb = new ProcessBuilder("unshare", "-m", "--", "sh", "-c",
						"mount --bind \"$0\" /root && cd /root && exec bash -c \"$1\"", home().toString(), command);
				pb.environment().put("PATH", bin + File.pathSeparator + pb.environment().get("PATH"));
				pb.environment().put("HOME", "/root");
				pb.environment().put("CARD_STATE", state.toString());
				pb.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
				Process process = pb.start();
				Thread errors = copy(process.getErrorStream(), err);
				copy(process.getInputStream(), out).join();
				errors.join();
				code = process.waitFor();
				List<String> lines = Files.readAllLines(state, StandardCharsets.UTF_8);
				card.apply(lines.subList(before.split("\n").length, lines.size()));
				follow();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				exit.onExit(code);
			}
		}

		private Thread copy(InputStream from, OutputStream to) {
			Thread thread = new Thread(() -> {
				byte[] buffer = new byte[4096];
				int n;
				try {
					while ((n = from.read(buffer)) > 0) {
						to.write(buffer, 0, n);
						to.flush();
					}
				} catch (IOException e) {
					// the client has gone
				}
			});
			thread.start();
			return thread;
		}
	}
}
