/*
 * Stand-in for the vendor's update server, which UpdateFrame (File > Check for update...) and
 * Common.checkForUpdate reach at Common.updateHost(). It serves one folder, read-only, on the
 * loopback address:
 *  - over HTTP (default port 81) with Basic auth: a file is sent as it is (so "version.txt" in the
 *    folder is the version on offer); a folder is sent as a listing in the XML form of
 *    Common.writeXMLObject: a Properties with "items" -> Vector of Properties{name, type FILE|DIR};
 *  - over FTP (default port 21): USER, PASS, CWD, SIZE, TYPE, PASV, RETR, LIST and QUIT; the
 *    reply that ends a RETR carries the CRC32 of the bytes sent ("226 ... CRC32=<HEX> ...").
 * The accepted logins are the update and early-access ones UpdateFrame sends.
 *
 *   java -cp BraneVik.jar branevik.update.UpdateServer <folder> [httpPort] [ftpPort]
 */
package branevik.update;

import branevik.handlers.Common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.CRC32;

public class UpdateServer {
	static final String[][] LOGINS = { { "UPDATE_USERNAME", "UPDATE_PASSWORD" }, { "EARLY_USERNAME", "EARLY_PASSWORD" } };
	static final String CRLF = "\r\n";

	File root;
	ServerSocket http;
	ServerSocket ftp;

	/**
	 * Starts serving folder on 127.0.0.1; a port of 0 takes a free one.
	 */
	public UpdateServer(File folder, int httpPort, int ftpPort) throws Exception {
		root = folder.getCanonicalFile();
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		http = new ServerSocket(httpPort, 50, lo);
		try {
			ftp = new ServerSocket(ftpPort, 50, lo);
		} catch (Exception e) {
			http.close();
			throw e;
		}
		accept(http, false);
		accept(ftp, true);
	}

	public int httpPort() {
		return http.getLocalPort();
	}

	public int ftpPort() {
		return ftp.getLocalPort();
	}

	void accept(final ServerSocket ss, final boolean isFtp) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (!ss.isClosed()) {
					try {
						final Socket s = ss.accept();
						Thread session = new Thread(new Runnable() {
							public void run() {
								try {
									if (isFtp)
										ftpSession(s);
									else
										httpRequest(s);
								} catch (Exception e) {
								} finally {
									try {
										s.close();
									} catch (Exception e) {
									}
								}
							}
						});
						session.setDaemon(true);
						session.start();
					} catch (Exception e) {
					}
				}
			}
		}, "Update server " + (isFtp ? "FTP" : "HTTP") + " " + ss.getLocalPort());
		t.setDaemon(true);
		t.start();
	}

	static boolean login(String user, String pass) {
		for (int x = 0; x < LOGINS.length; x++)
			if (LOGINS[x][0].equals(user) && LOGINS[x][1].equals(pass))
				return true;
		return false;
	}

	/**
	 * The file or folder for path in the served folder.
	 */
	File resolve(File dir, String path) throws Exception {
		return (path.startsWith("/") ? new File(root, path) : new File(dir, path)).getCanonicalFile();
	}

	void httpRequest(Socket s) throws Exception {
		s.setSoTimeout(30000);
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
		OutputStream out = s.getOutputStream();
		String request = in.readLine();
		if (request == null)
			return;
		String auth = "";
		String line;
		while ((line = in.readLine()) != null && !line.equals(""))
			if (line.toLowerCase().startsWith("authorization:"))
				auth = line.substring(14).trim();
		// the target may hold spaces (the client sends names as they are); the tests reach this
		// server as an HTTP proxy (UpdateFrame's port 81 is fixed), so it may come in absolute form
		String target = request.indexOf(' ') < request.lastIndexOf(' ') ? request.substring(request.indexOf(' ') + 1, request.lastIndexOf(' ')) : "/";
		if (target.startsWith("http://"))
			target = target.indexOf('/', 7) > 0 ? target.substring(target.indexOf('/', 7)) : "/";
		String path = URLDecoder.decode(target.replace("+", "%2B"), "UTF-8");
		boolean ok = false;
		if (auth.startsWith("Basic ")) {
			String userPass = new String(Base64.getDecoder().decode(auth.substring(6).trim()), "UTF-8");
			int colon = userPass.indexOf(':');
			ok = colon > 0 && login(userPass.substring(0, colon), userPass.substring(colon + 1));
		}
		if (!ok) {
			out.write(("HTTP/1.1 401 Unauthorized" + CRLF + "WWW-Authenticate: Basic realm=\"updates\"" + CRLF + "Content-Length: 0" + CRLF + "Connection: close" + CRLF + CRLF).getBytes());
			out.flush();
			return;
		}
		File f = resolve(root, path);
		if (!f.exists()) {
			reply(out, "404 Not Found", "text/plain", ("Not found: " + path).getBytes());
		} else if (f.isDirectory()) {
			reply(out, "200 OK", "text/xml", listingXML(f));
		} else {
			out.write(("HTTP/1.1 200 OK" + CRLF + "Content-Type: application/octet-stream" + CRLF + "Content-Length: " + f.length() + CRLF + "Connection: close" + CRLF + CRLF).getBytes());
			sendFile(f, out);
			out.flush();
		}
	}

	static void reply(OutputStream out, String status, String type, byte[] body) throws Exception {
		out.write(("HTTP/1.1 " + status + CRLF + "Content-Type: " + type + CRLF + "Content-Length: " + body.length + CRLF + "Connection: close" + CRLF + CRLF).getBytes());
		out.write(body);
		out.flush();
	}

	/**
	 * The folder's entries as Common.writeXMLObject writes {items: [{name, type}, ...]}.
	 */
	static byte[] listingXML(File dir) throws Exception {
		Vector items = new Vector();
		File[] files = sorted(dir);
		for (int x = 0; x < files.length; x++) {
			Properties p = new Properties();
			p.put("name", files[x].getName());
			p.put("type", files[x].isDirectory() ? "DIR" : "FILE");
			items.addElement(p);
		}
		Properties listing = new Properties();
		listing.put("items", items);
		File tmp = File.createTempFile("listing", ".XML");
		try {
			Common.writeXMLObject(tmp.getPath(), listing, "listing");
			return Files.readAllBytes(tmp.toPath());
		} finally {
			tmp.delete();
		}
	}

	static File[] sorted(File dir) {
		File[] files = dir.listFiles();
		if (files == null)
			files = new File[0];
		Arrays.sort(files);
		return files;
	}

	void ftpSession(Socket s) throws Exception {
		s.setSoTimeout(300000);
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
		OutputStream out = s.getOutputStream();
		String user = null;
		boolean loggedIn = false;
		File cwd = root;
		ServerSocket pasv = null;
		send(out, "220 Update server ready.");
		try {
			String line;
			while ((line = in.readLine()) != null) {
				String cmd = line.indexOf(' ') > 0 ? line.substring(0, line.indexOf(' ')).toUpperCase() : line.trim().toUpperCase();
				String arg = line.indexOf(' ') > 0 ? line.substring(line.indexOf(' ') + 1) : "";
				if (cmd.equals("USER")) {
					user = arg;
					loggedIn = false;
					send(out, "331 Password required for " + arg + ".");
				} else if (cmd.equals("PASS")) {
					loggedIn = login(user, arg);
					send(out, loggedIn ? "230 Logged in." : "530 Login incorrect.");
				} else if (cmd.equals("QUIT")) {
					send(out, "221 Goodbye.");
					return;
				} else if (!loggedIn) {
					send(out, "530 Not logged in.");
				} else if (cmd.equals("TYPE")) {
					send(out, "200 Type set to " + arg + ".");
				} else if (cmd.equals("CWD")) {
					File d = resolve(cwd, arg);
					if (d.isDirectory()) {
						cwd = d;
						send(out, "250 CWD command successful.");
					} else {
						send(out, "550 " + arg + ": No such directory.");
					}
				} else if (cmd.equals("SIZE")) {
					File f = resolve(cwd, arg);
					if (f.isFile())
						send(out, "213 " + f.length());
					else
						send(out, "550 " + arg + ": No such file.");
				} else if (cmd.equals("PASV")) {
					if (pasv != null)
						pasv.close();
					pasv = new ServerSocket(0, 1, s.getLocalAddress());
					pasv.setSoTimeout(30000);
					byte[] ip = s.getLocalAddress().getAddress();
					int p = pasv.getLocalPort();
					send(out, "227 Entering Passive Mode (" + (ip[0] & 255) + "," + (ip[1] & 255) + "," + (ip[2] & 255) + "," + (ip[3] & 255) + "," + (p / 256) + "," + (p % 256) + ")");
				} else if (cmd.equals("RETR") || cmd.equals("LIST")) {
					File f = cmd.equals("LIST") ? cwd : resolve(cwd, arg);
					if (pasv == null) {
						send(out, "425 Use PASV first.");
					} else if (cmd.equals("RETR") ? !f.isFile() : !f.isDirectory()) {
						send(out, "550 " + arg + ": No such file.");
					} else {
						Socket data = pasv.accept();
						try {
							send(out, "150 Opening data connection for " + (cmd.equals("LIST") ? "file list" : f.getName() + " (" + f.length() + " bytes)") + ".");
							OutputStream dout = data.getOutputStream();
							if (cmd.equals("LIST")) {
								dout.write(listing(f).getBytes("UTF-8"));
								dout.close();
								send(out, "226 Transfer complete.");
							} else {
								String crc = sendFile(f, dout);
								dout.close();
								send(out, "226 Transfer complete. CRC32=" + crc + " (binary)");
							}
						} finally {
							data.close();
							pasv.close();
							pasv = null;
						}
					}
				} else {
					send(out, "502 " + cmd + " not implemented.");
				}
			}
		} finally {
			if (pasv != null)
				pasv.close();
		}
	}

	static void send(OutputStream out, String line) throws Exception {
		out.write((line + CRLF).getBytes("UTF-8"));
		out.flush();
	}

	/**
	 * Sends the file and returns its CRC32 in upper-case hex.
	 */
	static String sendFile(File f, OutputStream out) throws Exception {
		CRC32 crc = new CRC32();
		InputStream in = new FileInputStream(f);
		try {
			byte[] buf = new byte[32768];
			int n;
			while ((n = in.read(buf)) > 0) {
				crc.update(buf, 0, n);
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return Long.toHexString(crc.getValue()).toUpperCase();
	}

	/**
	 * One "ls -l" line per entry: folders start with "d", the name is the ninth field.
	 */
	static String listing(File dir) {
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd HH:mm", Locale.US);
		StringBuffer sb = new StringBuffer();
		File[] files = sorted(dir);
		for (int x = 0; x < files.length; x++) {
			File f = files[x];
			sb.append(f.isDirectory() ? "drwxr-xr-x" : "-rw-r--r--").append(" 1 update update ").append(f.isDirectory() ? 0 : f.length()).append(" ").append(sdf.format(new Date(f.lastModified()))).append(" ").append(f.getName()).append(CRLF);
		}
		return sb.toString();
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.out.println("usage: java -cp BraneVik.jar branevik.update.UpdateServer <folder> [httpPort (81)] [ftpPort (21)]");
			System.exit(1);
		}
		UpdateServer server = new UpdateServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 81, args.length > 2 ? Integer.parseInt(args[2]) : 21);
		System.out.println("Update server on 127.0.0.1: HTTP " + server.httpPort() + ", FTP " + server.ftpPort() + ", serving " + server.root);
		while (true)
			Thread.sleep(60000);
	}
}
