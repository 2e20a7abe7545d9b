package branevik.gui;

import static org.junit.Assert.*;

import branevik.update.UpdateServer;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class UpdateTest {
	static final String USER = "UPDATE_USERNAME";
	static final String PASS = "UPDATE_PASSWORD";

	static byte[] bytes(int size, long seed) {
		byte[] b = new byte[size];
		new Random(seed).nextBytes(b);
		return b;
	}

	static void write(File f, byte[] b) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), b);
	}

	/**
	 * A folder as the update server offers it: version.txt, the application jar (bigger than one
	 * 32K read), changes.html, plugins/ (with a hidden file, a folder and a name with a space) and
	 * UpdateWebInterface/ with images/.
	 */
	static File updateFolder(String version) throws Exception {
		File d = Files.createTempDirectory("updates").toFile();
		write(new File(d, "version.txt"), (version + "\n").getBytes());
		write(new File(d, "BraneVik.jar"), bytes(100000, 1));
		write(new File(d, "changes.html"), "<html><body><h2>Changes in 4.0.1</h2></body></html>".getBytes());
		write(new File(d, "plugins/Sample.jar"), bytes(40000, 2));
		write(new File(d, "plugins/My Plugin.jar"), bytes(10, 3));
		write(new File(d, "plugins/.hidden"), bytes(10, 4));
		write(new File(d, "plugins/sub/Inner.jar"), bytes(10, 5));
		write(new File(d, "UpdateWebInterface/index.html"), "<html>new</html>".getBytes());
		write(new File(d, "UpdateWebInterface/images/logo.png"), bytes(2000, 6));
		return d;
	}

	static byte[] read(File f) throws Exception {
		return Files.readAllBytes(f.toPath());
	}

	static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	/**
	 * The update host's written port 81 can't be bound without root: the JDK's proxy settings send
	 * the code's http://<update host>:81/ requests to the stand-in on a free port instead.
	 */
	static void proxyTo(int port) {
		System.setProperty("branevik.update.host", "127.0.0.1");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
		System.setProperty("http.nonProxyHosts", "");
	}

	/**
	 * Answers every option pane that shows with value (its message goes into messages) until
	 * interrupted. A pane is answered once it has been showing for a while: an answer given before
	 * its dialog's shown event is reset by that event.
	 */
	static Thread answering(final Object value, final Vector messages) {
		final Map seen = new IdentityHashMap();
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (!Thread.currentThread().isInterrupted()) {
					try {
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								for (Window w : Window.getWindows()) {
									if (w instanceof JDialog && w.isVisible() && seen.get(w) == null)
										seen.put(w, System.currentTimeMillis());
									else if (w instanceof JDialog && w.isVisible() && System.currentTimeMillis() - (Long) seen.get(w) > 300) {
										JOptionPane pane = (JOptionPane) MainFrameJobsSupport.find(((JDialog) w).getContentPane(), JOptionPane.class, null);
										if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
											messages.addElement(String.valueOf(pane.getMessage()));
											pane.setValue(value);
										}
									}
								}
							}
						});
						Thread.sleep(50);
					} catch (Exception e) {
						return;
					}
				}
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	/**
	 * Presses Check for Update and waits for the downloader thread to end.
	 */
	static void pressCheckForUpdate(final UpdateFrame f) throws Exception {
		final Thread[] downloader = new Thread[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				f.controlButton.doClick();
				downloader[0] = f.mainThread;
			}
		});
		downloader[0].join(60000);
	}

	/**
	 * Runs in a JVM whose working folder is the install: presses Check for Update with the HTTP
	 * route, answers Yes to every question and prints each message.
	 */
	public static class PressCheckForUpdate {
		public static void main(String[] args) throws Exception {
			UpdateFrame f = new UpdateFrame(args[0]);
			f.jbInit();
			Vector messages = new Vector();
			answering(JOptionPane.YES_OPTION, messages);
			pressCheckForUpdate(f);
			for (int x = 0; x < messages.size(); x++)
				System.out.println("MESSAGE " + messages.elementAt(x).toString().replace("\r\n", " "));
			System.exit(0);
		}
	}

	@Test
	public void httpRouteInstallsTheUpdateAndKeepsTheOldFilesInBackup() throws Exception {
		File served = updateFolder("4.0.1");
		File install = Files.createTempDirectory("install").toFile();
		write(new File(install, "BraneVik.jar"), "old jar".getBytes());
		write(new File(install, "plugins/Old.jar"), "old plugin".getBytes());
		write(new File(install, "WebInterface/index.html"), "<html>old</html>".getBytes());
		UpdateServer server = new UpdateServer(served, 0, 0);
		File out = new File(install.getParentFile(), install.getName() + ".out");
		Process p = null;
		try {
			// UpdateFrame writes into the working folder, so it runs in a JVM of its own there
			p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "-Dbranevik.update.host=127.0.0.1", "-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + server.httpPort(), "-Dhttp.nonProxyHosts=", PressCheckForUpdate.class.getName(), "4.0.0").directory(install).redirectErrorStream(true).redirectOutput(out).start();
			assertTrue("the update did not end", p.waitFor(90, TimeUnit.SECONDS));
		} finally {
			if (p != null)
				p.destroyForcibly();
		}
		String log = new String(read(out));
		assertTrue(log, log.indexOf("MESSAGE An update has been found! 4.0.1") >= 0);
		assertTrue(log, log.indexOf("MESSAGE You have been updated!") >= 0);
		assertArrayEquals(read(new File(served, "BraneVik.jar")), read(new File(install, "BraneVik.jar")));
		assertEquals("old jar", new String(read(new File(install, "BraneVik_4.0.0.jar"))));
		assertArrayEquals(read(new File(served, "changes.html")), read(new File(install, "changes.html")));
		String[] plugins = new File(install, "plugins").list();
		Arrays.sort(plugins);
		assertEquals("[My Plugin.jar, Sample.jar]", Arrays.toString(plugins));
		assertArrayEquals(read(new File(served, "plugins/Sample.jar")), read(new File(install, "plugins/Sample.jar")));
		assertEquals("old plugin", new String(read(new File(install, "backup/plugins_4.0.0/Old.jar"))));
		assertEquals("<html>new</html>", new String(read(new File(install, "WebInterface/index.html"))));
		assertArrayEquals(read(new File(served, "UpdateWebInterface/images/logo.png")), read(new File(install, "WebInterface/images/logo.png")));
		assertEquals("<html>old</html>", new String(read(new File(install, "backup/WebInterface_4.0.0/index.html"))));
	}

	static BufferedReader login(UpdateFrame f, int ftpPort) throws Exception {
		f.sock = new Socket("127.0.0.1", ftpPort);
		f.o = f.sock.getOutputStream();
		f.i = new BufferedReader(new InputStreamReader(f.sock.getInputStream()));
		f.o.write(("USER " + USER + "\r\nPASS " + PASS + "\r\n").getBytes());
		String data = "";
		while (!data.startsWith("230 "))
			data = f.i.readLine();
		return f.i;
	}

	static void cwd(UpdateFrame f, String path) throws Exception {
		f.o.write(("CWD " + path + "\r\n").getBytes());
		String data = "";
		while (!data.startsWith("250 "))
			data = f.i.readLine();
	}

	/**
	 * The FTP route's own steps as doFTPDownloads takes them (it connects to the written port 21):
	 * log in, CWD, LIST, then SIZE/PASV/RETR each file with its CRC checked.
	 */
	@Test
	public void ftpRouteFetchesTheListedFilesWithTheirCrcChecked() throws Exception {
		File served = updateFolder("4.0.1");
		File local = Files.createTempDirectory("local").toFile();
		UpdateServer server = new UpdateServer(served, 0, 0);
		Vector messages = new Vector();
		Thread answers = answering(JOptionPane.OK_OPTION, messages);
		UpdateFrame f = new UpdateFrame("4.0.0");
		f.jbInit();
		try {
			login(f, server.ftpPort());
			cwd(f, "/");
			assertEquals("", f.getFile(local + "/", "BraneVik", "jar", f.o, f.i));
			assertArrayEquals(read(new File(served, "BraneVik.jar")), read(new File(local, "BraneVik_new.jar")));
			cwd(f, "/plugins/");
			Vector list = f.getListing("plugins", f.o, f.i);
			assertEquals("[My Plugin.jar, Sample.jar]", list.toString());
			assertEquals("", f.getFile(local + "/", "My Plugin", "jar", f.o, f.i));
			assertArrayEquals(read(new File(served, "plugins/My Plugin.jar")), read(new File(local, "My Plugin_new.jar")));
			assertEquals("[]", messages.toString());
		} finally {
			answers.interrupt();
			f.sock.close();
		}
	}

	/**
	 * The version the stand-in serves against this version: a newer one is offered, the same one
	 * is offered again, none (server down) is said to be offline.
	 */
	@Test
	public void theServedVersionDecidesWhatIsOffered() throws Exception {
		File served = updateFolder("4.0.1");
		UpdateServer server = new UpdateServer(served, 0, 0);
		Vector messages = new Vector();
		Thread answers = answering(JOptionPane.NO_OPTION, messages);
		try {
			proxyTo(server.httpPort());
			UpdateFrame f = new UpdateFrame("4.0.0");
			f.jbInit();
			pressCheckForUpdate(f);
			assertEquals("Checking 127.0.0.1...", f.processingLabel.getText());
			assertEquals("[An update has been found!\r\n4.0.1\r\n\r\nDo you want to download and install this update?]", messages.toString());

			messages.clear();
			f = new UpdateFrame("4.0.1");
			f.jbInit();
			pressCheckForUpdate(f);
			assertEquals("[You are up to date, do you want to re-download the current version?, You are up to date!]", messages.toString());

			messages.clear();
			proxyTo(freePort());
			f = new UpdateFrame("4.0.1");
			f.jbInit();
			pressCheckForUpdate(f);
			assertEquals("[An update has been found!\r\n(update server offline)\r\n\r\nDo you want to download and install this update?]", messages.toString());
		} finally {
			answers.interrupt();
			System.getProperties().remove("http.proxyHost");
			System.getProperties().remove("http.proxyPort");
		}
	}

	/**
	 * Cancel (or closing the window) during a download stops it, over HTTP and over FTP, and the
	 * unfinished file is never put in place.
	 */
	@Test
	public void cancelStopsADownload() throws Exception {
		File served = Files.createTempDirectory("updates").toFile();
		long size = 1L << 30;
		RandomAccessFile big = new RandomAccessFile(new File(served, "Big.bin"), "rw");
		big.setLength(size);
		big.close();
		File local = Files.createTempDirectory("local").toFile();
		File part = new File(local, "Big_new.bin");
		UpdateServer server = new UpdateServer(served, 0, 0);
		try {
			for (int route = 0; route < 2; route++) {
				final boolean ftp = route == 1;
				final UpdateFrame f = new UpdateFrame("4.0.0");
				f.jbInit();
				if (ftp) {
					login(f, server.ftpPort());
					cwd(f, "/");
				}
				final String url = "http://127.0.0.1:" + server.httpPort() + "/";
				final String path = local + "/";
				final Exception[] thrown = new Exception[1];
				f.mainThread = new Thread(new Runnable() {
					public void run() {
						try {
							if (ftp)
								f.getFile(path, "Big", "bin", f.o, f.i);
							else
								f.getFileHTTP(path, "Big", "bin", url, USER, PASS);
						} catch (Exception e) {
							thrown[0] = e;
						}
					}
				});
				f.mainThread.start();
				for (int x = 0; x < 1000 && part.length() < 1000000; x++)
					Thread.sleep(10);
				f.controlButtonActionPerformed(null);
				f.mainThread.join(10000);
				assertFalse(f.mainThread.isAlive());
				assertNotNull(thrown[0]);
				assertTrue(part.length() + " bytes", part.length() < size);
				part.delete();
			}
		} finally {
			new File(served, "Big.bin").delete();
		}
	}

	/**
	 * The 226 reply's CRC32 decides: a different one aborts with a notice, none only warns.
	 */
	@Test
	public void ftpCrcMismatchAbortsAndAMissingCrcOnlyWarns() throws Exception {
		File local = Files.createTempDirectory("local").toFile();
		Vector messages = new Vector();
		Thread answers = answering(JOptionPane.OK_OPTION, messages);
		UpdateFrame f = new UpdateFrame("4.0.0");
		f.jbInit();
		try {
			try {
				f.getFile(local + "/", "hello", "txt", new ByteArrayOutputStream(), serve("hello", "226 Transfer complete. CRC32=DEADBEEF (binary)"));
				fail("a CRC mismatch passed");
			} catch (Exception e) {
				assertEquals("File verification failed! hello.txt", e.getMessage());
			}
			assertEquals(1, messages.size());
			assertTrue(messages.toString(), messages.elementAt(0).toString().startsWith("File download verification failed"));

			String warning = f.getFile(local + "/", "hello", "txt", new ByteArrayOutputStream(), serve("hello", "226 Transfer complete."));
			assertTrue(warning, warning.startsWith("Unable to verify"));
			assertEquals("hello", new String(read(new File(local, "hello_new.txt"))));
		} finally {
			answers.interrupt();
		}
	}

	/**
	 * The control replies of one RETR of text over a data port that sends it once, ending in
	 * transferReply.
	 */
	static BufferedReader serve(final String text, String transferReply) throws Exception {
		final ServerSocket data = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					Socket s = data.accept();
					OutputStream out = s.getOutputStream();
					out.write(text.getBytes());
					s.close();
				} catch (Exception e) {
				} finally {
					try {
						data.close();
					} catch (Exception e) {
					}
				}
			}
		});
		t.setDaemon(true);
		t.start();
		int p = data.getLocalPort();
		return new BufferedReader(new StringReader("213 " + text.length() + "\r\n200 Type set to I.\r\n227 Entering Passive Mode (127,0,0,1," + (p / 256) + "," + (p % 256) + ")\r\n150 Opening data connection.\r\n" + transferReply + "\r\n"));
	}
}
