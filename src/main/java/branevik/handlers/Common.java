package branevik.handlers;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Shared helpers of the admin program: system properties, the command queue, string and path
 * utilities, the XML object format, password encoding, the on-disk user store, settings defaults,
 * plugins, network helpers and the operating-system jobs.
 */
public class Common {

	public Common() {
	}

	/**
	 * Sets branevik.home (kept when already set, else the working folder), branevik.users,
	 * branevik.plugins and the branevik.commands queue. All paths end in "/".
	 */
	public static void initSystemProperties(boolean server) {
		String home = System.getProperty("branevik.home", "");
		if (home.equals(""))
			home = new File("").getAbsolutePath();
		home = home.replace('\\', '/');
		if (!home.endsWith("/"))
			home += "/";
		System.getProperties().put("branevik.home", home);
		System.getProperties().put("branevik.users", home + "users/");
		System.getProperties().put("branevik.plugins", home);
		commands();
		if (server)
			new File(home + "users/").mkdirs();
	}

	/**
	 * Removes the paths derived from branevik.home; the branevik.remote.* values stay.
	 */
	public static void killSystemProperties() {
		System.getProperties().remove("branevik.home");
		System.getProperties().remove("branevik.users");
		System.getProperties().remove("branevik.plugins");
	}

	public static boolean debug(int level) {
		try {
			return Integer.parseInt(System.getProperty("branevik.debug", "0")) >= level;
		} catch (Exception e) {
			return false;
		}
	}

	static String os() {
		return System.getProperty("os.name", "").toUpperCase();
	}

	public static boolean machine_is_x() {
		return os().startsWith("MAC OS X");
	}

	public static boolean machine_is_mac() {
		return os().startsWith("MAC") && !machine_is_x();
	}

	public static boolean machine_is_windows() {
		return os().startsWith("WINDOWS");
	}

	public static boolean machine_is_linux() {
		return os().startsWith("LINUX");
	}

	public static boolean machine_is_unix() {
		return !machine_is_windows() && !machine_is_mac() && !machine_is_x();
	}

	/**
	 * True when running from inside an OS X application bundle.
	 */
	public static boolean OSXApp() {
		return machine_is_x() && new File("").getAbsolutePath().indexOf(".app/Contents") >= 0;
	}

	public static boolean haveWriteAccess() {
		try {
			File f = File.createTempFile("access", ".tmp", new File("").getAbsoluteFile());
			f.delete();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isSymbolicLink(String path) {
		try {
			return Files.isSymbolicLink(Paths.get(path));
		} catch (Exception e) {
			return false;
		}
	}

	static synchronized Vector commands() {
		Vector v = (Vector) System.getProperties().get("branevik.commands");
		if (v == null) {
			v = new Vector();
			System.getProperties().put("branevik.commands", v);
		}
		return v;
	}

	public static Properties addCommand(String name) {
		return addCommand(name, null);
	}

	/**
	 * Queues {type:"method", name, data} on branevik.commands and returns it.
	 */
	public static Properties addCommand(String name, Object data) {
		Properties p = new Properties();
		p.put("type", "method");
		p.put("name", name);
		if (data != null)
			p.put("data", data);
		commands().addElement(p);
		return p;
	}

	public static String makeBoundary() {
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		SecureRandom r = new SecureRandom();
		StringBuffer sb = new StringBuffer();
		for (int x = 0; x < 20; x++)
			sb.append(chars.charAt(r.nextInt(chars.length())));
		return sb.toString();
	}

	public static String replace_str(String master_string, String search_data, String replace_data) {
		if (master_string == null || search_data == null || search_data.equals(""))
			return master_string;
		StringBuffer sb = new StringBuffer();
		int start = 0;
		int loc = master_string.indexOf(search_data);
		while (loc >= 0) {
			sb.append(master_string, start, loc).append(replace_data);
			start = loc + search_data.length();
			loc = master_string.indexOf(search_data, start);
		}
		sb.append(master_string.substring(start));
		return sb.toString();
	}

	/**
	 * Decodes %XX escapes (UTF-8); "+" stays as it is. Null gives "".
	 */
	public static String url_decode(String s) {
		if (s == null)
			return "";
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		for (int x = 0; x < b.length; x++) {
			if (b[x] == '%' && x + 2 < b.length && Character.digit(b[x + 1], 16) >= 0 && Character.digit(b[x + 2], 16) >= 0) {
				baos.write(Character.digit(b[x + 1], 16) * 16 + Character.digit(b[x + 2], 16));
				x += 2;
			} else {
				baos.write(b[x]);
			}
		}
		return new String(baos.toByteArray(), StandardCharsets.UTF_8);
	}

	static String url_encode(String s, boolean all) {
		if (s == null)
			return "";
		StringBuffer sb = new StringBuffer();
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		for (int x = 0; x < b.length; x++) {
			char c = (char) (b[x] & 0xff);
			if (!all && c < 128 && (Character.isLetterOrDigit(c) || "-_.".indexOf(c) >= 0))
				sb.append(c);
			else
				sb.append('%').append(Character.toUpperCase(Character.forDigit((c >> 4) & 15, 16))).append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
		}
		return sb.toString();
	}

	/**
	 * %-encodes everything but letters, digits and "-_.".
	 */
	public static String url_encode(String s) {
		return url_encode(s, false);
	}

	/**
	 * %-encodes every character.
	 */
	public static String url_encode_all(String s) {
		return url_encode(s, true);
	}

	/**
	 * The path without its last element, keeping the trailing "/": "/a/b/c" gives "/a/b/",
	 * "/a/b/" gives "/a/", "/" and "docs" give "".
	 */
	public static String all_but_last(String path) {
		if (path.endsWith("/"))
			path = path.substring(0, path.length() - 1);
		return path.substring(0, path.lastIndexOf("/") + 1);
	}

	/**
	 * The text after the last "/".
	 */
	public static String last(String path) {
		return path.substring(path.lastIndexOf("/") + 1);
	}

	static String format(double v, String[] units) {
		int u = 0;
		while (v >= 1024 && u < units.length - 1) {
			v /= 1024;
			u++;
		}
		return (u == 0 ? "" + (long) v : new java.text.DecimalFormat("0.0").format(v)) + " " + units[u];
	}

	/**
	 * A short size such as "12.5 KB"; number and unit are parted by a space.
	 */
	public static String format_bytes_short(long bytes) {
		return format(bytes, new String[] { "B", "KB", "MB", "GB", "TB" });
	}

	/**
	 * A byte count given as text, as a readable size; text that is not a number comes back as it
	 * is.
	 */
	public static String format_bytes(String bytes) {
		try {
			return format(Long.parseLong(bytes.trim()), new String[] { "bytes", "KB", "MB", "GB", "TB" });
		} catch (Exception e) {
			return bytes;
		}
	}

	/**
	 * Seconds as "h:mm:ss".
	 */
	public String format_time(long seconds) {
		if (seconds < 0)
			seconds = 0;
		long m = (seconds / 60) % 60;
		long s = seconds % 60;
		return (seconds / 3600) + ":" + (m < 10 ? "0" : "") + m + ":" + (s < 10 ? "0" : "") + s;
	}

	/**
	 * Writes a tree of Properties, Vectors and Strings as XML: the root element is named rootName
	 * and says in its "type" attribute whether it holds a properties or a vector; each value is an
	 * "item" element with its key (for properties) in the "key" attribute. Text keeps its spaces
	 * and line breaks.
	 */
	public static void writeXMLObject(String path, Object obj, String rootName) throws Exception {
		Element root = toElement(rootName, null, obj);
		File f = new File(path);
		if (f.getAbsoluteFile().getParentFile() != null)
			f.getAbsoluteFile().getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(f);
		try {
			new XMLOutputter(Format.getPrettyFormat().setTextMode(Format.TextMode.PRESERVE)).output(new Document(root), out);
		} finally {
			out.close();
		}
	}

	static Element toElement(String name, String key, Object obj) {
		Element e = new Element(name);
		if (key != null)
			e.setAttribute("key", key);
		if (obj instanceof Properties) {
			e.setAttribute("type", "properties");
			Properties p = (Properties) obj;
			Enumeration keys = p.keys();
			while (keys.hasMoreElements()) {
				Object k = keys.nextElement();
				e.addContent(toElement("item", k.toString(), p.get(k)));
			}
		} else if (obj instanceof Vector) {
			e.setAttribute("type", "vector");
			Vector v = (Vector) obj;
			for (int x = 0; x < v.size(); x++)
				e.addContent(toElement("item", null, v.elementAt(x)));
		} else {
			e.setAttribute("type", "string");
			e.setText(obj == null ? "" : obj.toString());
		}
		return e;
	}

	/**
	 * Reads a file written by writeXMLObject; null when it is missing or unreadable.
	 */
	public static Object readXMLObject(String path) {
		try {
			if (!new File(path).exists())
				return null;
			SAXBuilder builder = new SAXBuilder();
			return getElements(builder.build(new File(path)).getRootElement());
		} catch (Exception e) {
			if (debug(2))
				e.printStackTrace();
			return null;
		}
	}

	/**
	 * Turns an element of the writeXMLObject form into Properties, Vector or String.
	 */
	public static Object getElements(Element e) {
		String type = e.getAttributeValue("type", "string");
		Object[] children = e.getChildren().toArray();
		if (type.equals("properties")) {
			Properties p = new Properties();
			for (int x = 0; x < children.length; x++) {
				Element c = (Element) children[x];
				p.put(c.getAttributeValue("key", c.getName()), getElements(c));
			}
			return p;
		} else if (type.equals("vector")) {
			Vector v = new Vector();
			for (int x = 0; x < children.length; x++)
				v.addElement(getElements((Element) children[x]));
			return v;
		}
		return e.getText();
	}

	/**
	 * Makes dest equal to src in place, keeping the identity of dest and of its nested Properties
	 * and Vectors.
	 */
	public static void updateObject(Object src, Object dest) {
		if (src instanceof Properties && dest instanceof Properties) {
			Properties s = (Properties) src;
			Properties d = (Properties) dest;
			Object[] keys = d.keySet().toArray();
			for (int x = 0; x < keys.length; x++)
				if (!s.containsKey(keys[x]))
					d.remove(keys[x]);
			Enumeration e = s.keys();
			while (e.hasMoreElements()) {
				Object k = e.nextElement();
				Object dv = d.get(k);
				Object sv = s.get(k);
				if (dv != null && !(dv instanceof String) && dv.getClass() == sv.getClass())
					updateObject(sv, dv);
				else
					d.put(k, sv);
			}
		} else if (src instanceof Vector && dest instanceof Vector) {
			Vector s = (Vector) src;
			Vector d = (Vector) dest;
			while (d.size() > s.size())
				d.removeElementAt(d.size() - 1);
			for (int x = 0; x < s.size(); x++) {
				Object sv = s.elementAt(x);
				if (x < d.size()) {
					Object dv = d.elementAt(x);
					if (dv != null && !(dv instanceof String) && dv.getClass() == sv.getClass())
						updateObject(sv, dv);
					else
						d.setElementAt(sv, x);
				} else {
					d.addElement(sv);
				}
			}
		}
	}

	static final byte[] DES_KEY = "BrnVk4pw".getBytes(StandardCharsets.US_ASCII);

	/**
	 * "DES" gives a reversible encoding, "SHA" a one-way hash marked "SHA:"; a value already
	 * hashed is kept.
	 */
	public String encode_pass(String text, String method) {
		if (text == null || text.equals(""))
			return "";
		try {
			if (method != null && method.equalsIgnoreCase("SHA")) {
				// The auto-set marker stays readable, so the next login can still find it.
				if (text.startsWith("SHA:") || text.equals(AUTO_SET_PASS))
					return text;
				MessageDigest md = MessageDigest.getInstance("SHA-1");
				return "SHA:" + Base64.getEncoder().encodeToString(md.digest(text.getBytes(StandardCharsets.UTF_8)));
			}
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DES_KEY, "DES"));
			return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return text;
		}
	}

	/**
	 * Reverses the DES encoding; "" and null give "", a one-way hash or text that is not encoded
	 * comes back as it is.
	 */
	public String decode_pass(String text) {
		if (text == null || text.equals(""))
			return "";
		if (text.startsWith("SHA:"))
			return text;
		try {
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DES_KEY, "DES"));
			return new String(c.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return text;
		}
	}

	public String encode64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Deletes path itself, file or folder, with everything inside.
	 */
	public void recurseDelete(String path, boolean onlyContents) {
		File f = new File(path);
		if (f.isDirectory() && !Files.isSymbolicLink(f.toPath())) {
			String[] items = f.list();
			for (int x = 0; items != null && x < items.length; x++)
				recurseDelete(new File(f, items[x]).getPath(), false);
		}
		if (!onlyContents)
			f.delete();
	}

	/**
	 * Adds every file and folder under dir (as java.io.File), down to depth levels.
	 */
	public void getAllFileListing(Vector list, String dir, int depth) throws Exception {
		File[] items = new File(dir).listFiles();
		for (int x = 0; items != null && x < items.length; x++) {
			list.addElement(items[x]);
			if (items[x].isDirectory() && depth > 0)
				getAllFileListing(list, items[x].getPath(), depth - 1);
		}
	}

	static void copyStream(InputStream in, OutputStream out) throws Exception {
		byte[] b = new byte[32768];
		int bytes_read = 0;
		while ((bytes_read = in.read(b)) >= 0)
			out.write(b, 0, bytes_read);
		in.close();
		out.close();
	}

	static String users() {
		return System.getProperty("branevik.users", "./users/");
	}

	/**
	 * The group folders between users/<server>/ and the user's own folder: "" or ending in "/".
	 */
	public String get_user_path(String server, String username) {
		String found = find_user(users() + server + "/", username, "");
		return found == null ? "" : found;
	}

	/**
	 * The group folders between dir and the user's folder, searched from dir+sub; null when the
	 * user is not there.
	 */
	public String find_user(String dir, String username, String sub) {
		if (new File(dir + sub + username + "/user.XML").exists())
			return sub;
		String[] items = new File(dir + sub).list();
		for (int x = 0; items != null && x < items.length; x++) {
			if (new File(dir + sub + items[x] + "/user.XML").exists()) {
				String found = find_user(dir, username, sub + items[x] + "/");
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public String get_real_path_to_user(String server, String username) {
		return users() + server + "/" + get_user_path(server, username) + username + "/";
	}

	/**
	 * Fills list with the names of every user and group under usersDir (groups included).
	 */
	public void get_user_group_list(Vector list, String usersDir) {
		if (!usersDir.endsWith("/"))
			usersDir += "/";
		String[] items = new File(usersDir).list();
		if (items == null)
			return;
		java.util.Arrays.sort(items);
		for (int x = 0; x < items.length; x++) {
			if (new File(usersDir + items[x] + "/user.XML").exists()) {
				list.addElement(items[x]);
				get_user_group_list(list, usersDir + items[x] + "/");
			}
		}
	}

	/**
	 * The name of the group holding the user, "" at the top level.
	 */
	public String get_group(String server, String username) {
		String path = get_user_path(server, username);
		if (path.equals(""))
			return "";
		return last(path.substring(0, path.length() - 1));
	}

	public Properties read_user(String server, String username) {
		return read_user_no_cache(server, username);
	}

	public Properties read_user_no_cache(String server, String username) {
		if (username == null || username.equals(""))
			return null;
		Object o = readXMLObject(get_real_path_to_user(server, username) + "user.XML");
		if (o instanceof Properties)
			return (Properties) o;
		return null;
	}

	public void write_user(String server, String username, Properties user) throws Exception {
		String path = get_real_path_to_user(server, username);
		new File(path + "VFS/").mkdirs();
		writeXMLObject(path + "user.XML", user, "user");
	}

	public void delete_user(String server, String username) {
		if (username == null || username.equals(""))
			return;
		recurseDelete(get_real_path_to_user(server, username), false);
	}

	/**
	 * Moves a user's folder under the folder of newParent; the tree root or "" means the top
	 * level.
	 */
	public void rename_user(String server, String username, String newParent) {
		String from = get_real_path_to_user(server, username);
		String to = users() + server + "/";
		if (!newParent.equals("") && !newParent.equals("Users & Groups") && read_user(server, newParent) != null)
			to = get_real_path_to_user(server, newParent);
		if (to.startsWith(from))
			return;
		new File(from.substring(0, from.length() - 1)).renameTo(new File(to + username));
	}

	public void change_name(String server, String oldName, String newName) throws Exception {
		String from = get_real_path_to_user(server, oldName);
		File to = new File(all_but_last(from) + newName);
		if (to.exists())
			throw new Exception("User " + newName + " already exists.");
		if (!new File(from.substring(0, from.length() - 1)).renameTo(to))
			throw new Exception("Unable to rename " + oldName + " to " + newName);
		Properties user = read_user(server, newName);
		if (user != null) {
			user.put("username", newName);
			write_user(server, newName, user);
		}
	}

	/**
	 * Keeps the 50 newest backup/users-* folders.
	 */
	public void purgeOldBackups() {
		File[] items = new File(System.getProperty("branevik.home", "./") + "backup/").listFiles();
		if (items == null)
			return;
		Vector backups = new Vector();
		for (int x = 0; x < items.length; x++)
			if (items[x].isDirectory() && items[x].getName().startsWith("users-"))
				backups.addElement(items[x]);
		while (backups.size() > 50) {
			File oldest = (File) backups.elementAt(0);
			for (int x = 1; x < backups.size(); x++)
				if (((File) backups.elementAt(x)).lastModified() < oldest.lastModified())
					oldest = (File) backups.elementAt(x);
			backups.removeElement(oldest);
			recurseDelete(oldest.getPath(), false);
		}
	}

	/**
	 * True when an account_expire value ("MM/dd/yyyy hh:mm aa", optionally followed by
	 * ":days:hours") lies in the past.
	 */
	public boolean check_date_expired_roll(String account_expire) {
		if (account_expire == null || account_expire.trim().equals(""))
			return false;
		String date = account_expire.trim();
		int ampm = Math.max(date.toUpperCase().lastIndexOf("AM"), date.toUpperCase().lastIndexOf("PM"));
		if (ampm > 0)
			date = date.substring(0, ampm + 2);
		try {
			return new SimpleDateFormat("MM/dd/yyyy hh:mm aa").parse(date.trim()).getTime() < new Date().getTime();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Replaces the "from" start of every VFS item url of every user with "to"; returns a report.
	 */
	public String migrateUsersVFS(String server, String from, String to) {
		Vector users = new Vector();
		get_user_group_list(users, users() + server + "/");
		int changed = 0;
		String report = "";
		for (int x = 0; x < users.size(); x++) {
			Vector files = new Vector();
			try {
				getAllFileListing(files, get_real_path_to_user(server, users.elementAt(x).toString()) + "VFS/", 99);
			} catch (Exception e) {
			}
			for (int xx = 0; xx < files.size(); xx++) {
				File f = (File) files.elementAt(xx);
				Object o = f.isFile() ? readXMLObject(f.getPath()) : null;
				if (!(o instanceof Vector))
					continue;
				boolean dirty = false;
				Vector v = (Vector) o;
				for (int i = 0; i < v.size(); i++) {
					Properties item = (Properties) v.elementAt(i);
					String url = item.getProperty("url", "");
					String prefix = url.startsWith("FILE:/") && !from.startsWith("FILE:") ? "FILE:/" : "";
					if (url.startsWith(prefix + from) || url.startsWith(prefix + "/" + from)) {
						String rest = url.startsWith(prefix + from) ? url.substring((prefix + from).length()) : url.substring((prefix + "/" + from).length());
						item.put("url", prefix + (url.startsWith(prefix + "/" + from) ? "/" : "") + to + rest);
						report += users.elementAt(x) + ": " + url + " -> " + item.getProperty("url") + "\r\n";
						dirty = true;
					}
				}
				try {
					if (dirty) {
						writeXMLObject(f.getPath(), v, "VFS");
						changed++;
					}
				} catch (Exception e) {
					report += users.elementAt(x) + ": " + e + "\r\n";
				}
			}
		}
		return "Migrated " + changed + " item(s) of " + users.size() + " user(s).\r\n" + report;
	}

	/**
	 * Writes an admin user that may administer the server remotely.
	 */
	public void writeAdminUser(String username, String password, String serverFolder, boolean admin) {
		try {
			Properties user = read_user(serverFolder, username);
			if (user == null)
				user = new Properties();
			user.put("username", username);
			user.put("password", encode_pass(password, "DES"));
			user.put("max_logins", "-1");
			if (admin)
				user.put("site", "(CONNECT)(USER_ADMIN)");
			write_user(serverFolder, username, user);
		} catch (Exception e) {
			if (debug(1))
				e.printStackTrace();
		}
	}

	/**
	 * Adds the loopback admin connection of the given server to the managed servers.
	 */
	public boolean setup_admin_user(String username, Properties server_item, Vector manage_servers) {
		if (server_item == null || manage_servers == null)
			return false;
		String protocol = server_item.getProperty("serverType", "FTP");
		String url = protocol.toLowerCase() + "://" + username + ":" + username + "@127.0.0.1:" + server_item.getProperty("port", "21") + "/";
		for (int x = 0; x < manage_servers.size(); x++)
			if (decode_pass(((Properties) manage_servers.elementAt(x)).getProperty("url", "")).equals(url))
				return true;
		Properties p = new Properties();
		p.put("url", encode_pass(url, "DES"));
		manage_servers.addElement(p);
		return true;
	}

	/**
	 * Forgets the automatic remote admin start, so the next start opens the local GUI.
	 */
	public static void removeAutoStartupOption() {
		System.getProperties().remove("branevik.remote.ip");
		new File(System.getProperty("branevik.home", "./") + "remote_admin.XML").delete();
	}

	/**
	 * Fills every settings key the admin windows read with its default.
	 */
	public void set_defaults(Properties p) {
		p.put("registration_name", "");
		p.put("registration_email", "");
		p.put("registration_code", "");
		p.put("max_max_users", "");
		p.put("max_users", "100");
		p.put("cert_path", "");
		p.put("filter1", "");
		p.put("filter2", "");
		p.put("max_server_download_speed", "0");
		p.put("max_server_upload_speed", "0");
		p.put("stats_min", "10");
		p.put("stats_download_count", "100");
		p.put("stats_upload_count", "100");
		p.put("stats_login_count", "100");
		p.put("stats_unique_ips_count", "100");
		p.put("log_buffer", "200");
		p.put("rendezvous_name", "BraneVik Server");
		p.put("user_default_folder_privs", "(read)(view)(resume)");
		p.put("pasv_ports", "1025-65535");
		p.put("hammer_attempts", "20");
		p.put("hammer_banning", "60");
		p.put("ban_timeout", "5");
		p.put("chammer_attempts", "20");
		p.put("chammer_banning", "60");
		p.put("cban_timeout", "5");
		p.put("filename_filters_str", "");
		p.put("day_of_week_allow", "1234567");
		p.put("roll_log_count", "5");
		p.put("roll_log_size", "10");
		p.put("password_encryption", "DES");
		p.put("server_ip", "lookup");
		p.put("log_date_format", "MM/dd/yyyy hh:mm:ss aa");
		p.put("discover_ip_refresh", "60");
		p.put("server_download_queue_size", "0");
		p.put("server_upload_queue_size", "0");
		p.put("server_download_queue_size_max", "0");
		p.put("server_upload_queue_size_max", "0");
		p.put("write_to_log", "true");
		p.put("binary_mode", "false");
		p.put("roll_log", "true");
		p.put("hide_splash", "false");
		p.put("beep_connect", "false");
		p.put("bonjour_enabled", "false");
		p.put("deny_fxp", "false");
		p.put("ftp_aware_router", "false");
		p.put("newversion", "true");
		p.put("deny_localhost_admin", "false");
		p.put("deny_reserved_ports", "true");
		p.put("auto_ip_discovery", "false");
		p.put("server_download_queueing", "false");
		p.put("server_upload_queueing", "false");
		p.put("lsla", "false");
		p.put("web_wait_timeout", "0");
		p.put("Update_To_Latest_Version", "false");
		String tokens = "(ERROR)(DENIAL)(START)(STOP)(RUN_SERVER)(QUIT_SERVER)(KICK)(BAN)(DATE_TIME)(ACCEPT)(DICONNECT)(GET)(POST)(PROPFIND)(LOCK)(DELETE)(MKCOL)(PUT)(MOVE)(PAUSE_RESUME)(STAT)(HELP)(USER)(RNFR)(RNTO)(PWD)(CWD)(RMD)(MACB)(ABOR)(RETR)(NLST)(CDUP)(PASV)(PORT)(AUTH)(PBSZ)(PROT)(SYST)(NOOP)(SIZE)(MDTM)(TYPE)(REST)(DELE)(MKD)(STOR)(APPE)(LIST)(DIR_LIST)(SITE)(QUIT)";
		p.put("log_allow_str", tokens);
		p.put("window_log_allow_str", tokens);
		Vector server_list = new Vector();
		Properties server_item = new Properties();
		server_item.put("ip", "lookup");
		server_item.put("port", "21");
		server_item.put("serverType", "FTP");
		server_item.put("httpFormat", "HTML");
		server_item.put("httpsFormat", "HTML");
		server_item.put("require_encryption", "false");
		server_item.put("explicit_ssl", "false");
		server_item.put("explicit_tls", "false");
		server_list.addElement(server_item);
		p.put("server_list", server_list);
		p.put("manage_servers", new Vector());
		p.put("plugins", new Vector());
	}

	/**
	 * Reads ${branevik.home}prefs.XML over the defaults.
	 */
	public static Properties loadSettings() {
		Properties settings = new Properties();
		new Common().set_defaults(settings);
		Object saved = readXMLObject(System.getProperty("branevik.home", "./") + "prefs.XML");
		if (saved instanceof Properties)
			settings.putAll((Properties) saved);
		return settings;
	}

	/**
	 * The row text of a server item: "type://ip:port/", with the server it shares users with.
	 */
	public String setServerStatus(Properties server_item, String ip) {
		String s = server_item.getProperty("serverType", "FTP").toLowerCase() + "://" + ip + ":" + server_item.getProperty("port", "21") + "/";
		if (!server_item.getProperty("linkedServer", "").equals(""))
			s += " (users of " + server_item.getProperty("linkedServer") + ")";
		return s;
	}

	/**
	 * Checks a registration. No key format is known to this program, so every code is refused.
	 */
	public boolean register(String name, String email, String code) {
		return false;
	}

	/**
	 * The limit a registration code grants; an unchecked code grants nothing.
	 */
	public String getRegistrationAccess(String what, String code) {
		return register("", "", code) ? "" : "0";
	}

	/**
	 * Lets the user pick one server item whose type is in allowedTypes ("FTP,HTTP,"); with
	 * skipLinked true, servers that use another server's users are left out. Null on cancel.
	 */
	public Properties pickAServer(Vector server_list, String prompt, String allowedTypes, boolean skipLinked) {
		Vector items = new Vector();
		Vector names = new Vector();
		for (int x = 0; server_list != null && x < server_list.size(); x++) {
			Properties p = (Properties) server_list.elementAt(x);
			if ((allowedTypes.toUpperCase()).indexOf(p.getProperty("serverType", "FTP").toUpperCase() + ",") < 0)
				continue;
			if (skipLinked && !p.getProperty("linkedServer", "").equals(""))
				continue;
			items.addElement(p);
			names.addElement(setServerStatus(p, p.getProperty("ip", "lookup")));
		}
		if (items.size() == 0)
			return null;
		if (items.size() == 1)
			return (Properties) items.elementAt(0);
		Object o = JOptionPane.showInputDialog(null, prompt, "Servers", JOptionPane.QUESTION_MESSAGE, null, names.toArray(), names.elementAt(0));
		if (o == null)
			return null;
		return (Properties) items.elementAt(names.indexOf(o));
	}

	/**
	 * A connected socket to the url's host and port; https gets an SSL socket that accepts any
	 * certificate.
	 */
	public Socket getSock(URL url) throws Exception {
		int port = url.getPort() < 0 ? url.getDefaultPort() : url.getPort();
		if (url.getProtocol().equalsIgnoreCase("https")) {
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(null, new TrustManager[] { new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			} }, new SecureRandom());
			SSLSocket s = (SSLSocket) ctx.getSocketFactory().createSocket(url.getHost(), port);
			s.startHandshake();
			return s;
		}
		return new Socket(url.getHost(), port);
	}

	/**
	 * An SSL server socket from a JKS keystore; both passwords are DES-encoded.
	 */
	public ServerSocket getServerSocket(int port, String bindIp, String certPath, String keystorePass, String keyPass) throws Exception {
		if (certPath.startsWith("/") && certPath.length() > 2 && certPath.charAt(2) == ':')
			certPath = replace_str(certPath.substring(1), "\\/", "/");
		KeyStore ks = KeyStore.getInstance("JKS");
		InputStream in = new FileInputStream(certPath);
		try {
			ks.load(in, decode_pass(keystorePass).toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, decode_pass(keyPass).toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		SSLServerSocket ss = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket();
		ss.bind(new InetSocketAddress(bindIp, port));
		return ss;
	}

	/**
	 * Sends a mail through the given SMTP server and returns the outcome as text.
	 */
	public String send_mail(String server_ip, String to, String cc, String bcc, String from, String subject, String body, String smtp_server, String smtp_user, String smtp_pass) {
		try {
			Properties props = new Properties();
			String host = smtp_server;
			String port = "25";
			if (host.indexOf(":") >= 0) {
				port = host.substring(host.indexOf(":") + 1);
				host = host.substring(0, host.indexOf(":"));
			}
			props.put("mail.smtp.host", host);
			props.put("mail.smtp.port", port);
			if (!server_ip.equals("") && !server_ip.equals("lookup"))
				props.put("mail.smtp.localhost", server_ip);
			props.put("mail.smtp.auth", (!smtp_user.equals("")) + "");
			javax.mail.Session session = javax.mail.Session.getInstance(props);
			javax.mail.internet.MimeMessage msg = new javax.mail.internet.MimeMessage(session);
			msg.setFrom(new javax.mail.internet.InternetAddress(from));
			msg.setRecipients(javax.mail.Message.RecipientType.TO, javax.mail.internet.InternetAddress.parse(to));
			if (!cc.trim().equals(""))
				msg.setRecipients(javax.mail.Message.RecipientType.CC, javax.mail.internet.InternetAddress.parse(cc));
			if (!bcc.trim().equals(""))
				msg.setRecipients(javax.mail.Message.RecipientType.BCC, javax.mail.internet.InternetAddress.parse(bcc));
			msg.setSubject(subject);
			msg.setText(body);
			msg.setSentDate(new Date());
			javax.mail.Transport t = session.getTransport("smtp");
			if (smtp_user.equals(""))
				t.connect();
			else
				t.connect(host, Integer.parseInt(port), smtp_user, smtp_pass);
			try {
				t.sendMessage(msg, msg.getAllRecipients());
				return "Success: " + ((com.sun.mail.smtp.SMTPTransport) t).getLastServerResponse();
			} finally {
				t.close();
			}
		} catch (Exception e) {
			return "Error: " + e;
		}
	}

	/**
	 * The host of the update server; the system property branevik.update.host points it
	 * elsewhere.
	 */
	public static String updateHost() {
		return System.getProperty("branevik.update.host", "updates.example");
	}

	/**
	 * Puts the newest version the update server offers into info's "version"; info stays as it is
	 * when the server can't be reached.
	 */
	public void checkForUpdate(Properties info) {
		try {
			HttpURLConnection uc = (HttpURLConnection) new URL("http://" + updateHost() + ":81/version.txt").openConnection();
			uc.setConnectTimeout(5000);
			uc.setReadTimeout(5000);
			uc.setRequestProperty("Authorization", "Basic " + encode64("UPDATE_USERNAME:UPDATE_PASSWORD"));
			BufferedReader br = new BufferedReader(new InputStreamReader(uc.getInputStream()));
			String version = br.readLine();
			br.close();
			if (version != null && !version.trim().equals(""))
				info.put("version", version.trim());
		} catch (Exception e) {
			if (debug(2))
				e.printStackTrace();
		}
	}

	/**
	 * Loaded plugin instances, keyed by name and sub item.
	 */
	static Properties pluginInstances = new Properties();

	/**
	 * Loads the plugin jar ${pluginsDir}<name>.jar (its class <name>.Start) when a url is given and
	 * keeps one instance per sub item; returns that instance.
	 */
	public Object getPlugin(String pluginName, String pluginsDirUrl, String subItem) throws Exception {
		String key = pluginName + "\t" + subItem;
		if (pluginsDirUrl != null && pluginInstances.get(key) == null) {
			URLClassLoader loader = new URLClassLoader(new URL[] { new URL(pluginsDirUrl + pluginName + ".jar") }, getClass().getClassLoader());
			pluginInstances.put(key, loader.loadClass(pluginName + ".Start").getDeclaredConstructor().newInstance());
		}
		return pluginInstances.get(key);
	}

	Object callPlugin(Object plugin, String method, Object arg) throws Exception {
		if (arg == null) {
			Method m = plugin.getClass().getMethod(method);
			return m.invoke(plugin);
		}
		Method m = plugin.getClass().getMethod(method, Properties.class);
		return m.invoke(plugin, arg);
	}

	public JPanel getPluginPrefsPanel(Object plugin) {
		try {
			return (JPanel) callPlugin(plugin, "getPrefsPanel", null);
		} catch (Exception e) {
			return new JPanel();
		}
	}

	/**
	 * A copy of the plugin's settings, with the pluginName that loadPlugins finds them by.
	 */
	public Properties getPluginSettings(Object plugin) throws Exception {
		Properties p = (Properties) ((Properties) callPlugin(plugin, "getPrefs", null)).clone();
		Enumeration keys = pluginInstances.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement().toString();
			if (pluginInstances.get(key) == plugin)
				p.put("pluginName", key.substring(0, key.indexOf("\t")));
		}
		return p;
	}

	public void setPluginSettings(Object plugin, Properties prefs) throws Exception {
		callPlugin(plugin, "setPrefs", prefs);
	}

	public Properties getPluginDefaultPrefs(String pluginName, String subItem) throws Exception {
		return (Properties) ((Properties) callPlugin(getPlugin(pluginName, null, subItem), "getDefaults", null)).clone();
	}

	/**
	 * The stored settings (prefs.XML "plugins") of the plugin instance named in prefs ("subItem"),
	 * else prefs itself.
	 */
	public Properties getPluginPrefs(String pluginName, Properties prefs) {
		Vector stored = storedPlugin((Vector) loadSettings().get("plugins"), pluginName);
		for (int x = 0; stored != null && x < stored.size(); x++)
			if (((Properties) stored.elementAt(x)).getProperty("subItem", "").equals(prefs.getProperty("subItem", "")))
				return (Properties) stored.elementAt(x);
		return prefs;
	}

	/**
	 * The stored instances (one Properties each) of the plugin named pluginName in the settings
	 * "plugins", or null.
	 */
	static Vector storedPlugin(Vector stored, String pluginName) {
		Vector prefs = null;
		for (int xx = 0; stored != null && xx < stored.size(); xx++) {
			Object o = stored.elementAt(xx);
			Vector v = new Vector();
			if (o instanceof Vector)
				v = (Vector) o;
			else
				v.addElement(o);
			if (v.size() > 0 && pluginName.equals(((Properties) v.elementAt(0)).getProperty("pluginName")))
				prefs = v;
		}
		return prefs;
	}

	/**
	 * Loads every plugin jar of ${branevik.plugins}plugins/ with the settings stored under
	 * settings "plugins", and lists the instances in info "plugins" in the same order.
	 */
	public void loadPlugins(Properties settings, Properties info) {
		File[] jars = new File(System.getProperty("branevik.plugins", "./") + "plugins/").listFiles();
		Vector stored = (Vector) settings.get("plugins");
		if (stored == null)
			stored = new Vector();
		Vector newStored = new Vector();
		Vector loaded = new Vector();
		for (int x = 0; jars != null && x < jars.length; x++) {
			if (!jars[x].getName().toLowerCase().endsWith(".jar"))
				continue;
			String pluginName = jars[x].getName().substring(0, jars[x].getName().length() - 4);
			Vector prefs = storedPlugin(stored, pluginName);
			try {
				if (prefs == null) {
					getPlugin(pluginName, jars[x].getParentFile().toURI().toURL().toExternalForm(), "");
					Properties p = getPluginDefaultPrefs(pluginName, "");
					p.put("pluginName", pluginName);
					p.put("subItem", "");
					prefs = new Vector();
					prefs.addElement(p);
				}
				Vector instances = new Vector();
				for (int xx = 0; xx < prefs.size(); xx++) {
					Properties p = (Properties) prefs.elementAt(xx);
					p.put("pluginName", pluginName);
					String subItem = p.getProperty("subItem", "");
					Object plugin = getPlugin(pluginName, jars[x].getParentFile().toURI().toURL().toExternalForm(), subItem);
					setPluginSettings(plugin, p);
					Properties pp = (Properties) p.clone();
					pp.put("plugin", plugin);
					pp.put("subItem", subItem);
					instances.addElement(pp);
				}
				newStored.addElement(prefs);
				loaded.addElement(instances);
			} catch (Exception e) {
				if (debug(1))
					e.printStackTrace();
			}
		}
		settings.put("plugins", newStored);
		info.put("plugins", loaded);
	}

	static String exec(String[] cmd) {
		try {
			Process p = Runtime.getRuntime().exec(cmd);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copyStream(p.getInputStream(), out);
			p.waitFor();
			return new String(out.toByteArray());
		} catch (Exception e) {
			return e.toString();
		}
	}

	static void writeFile(String path, String text) throws Exception {
		new File(path).getAbsoluteFile().getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(path);
		out.write(text.getBytes(StandardCharsets.UTF_8));
		out.close();
	}

	static String homeFolder() {
		return new File(System.getProperty("branevik.home", "./")).getAbsolutePath().replace('\\', '/') + "/";
	}

	/**
	 * Installs and starts the Windows boot service that runs this program.
	 */
	public void install_windows_service() {
		String exe = homeFolder() + "BraneVikService.exe";
		exec(new String[] { "sc", "create", "BraneVik", "binPath=", exe.replace('/', '\\'), "start=", "auto", "DisplayName=", "BraneVik" });
		exec(new String[] { "sc", "start", "BraneVik" });
	}

	public void remove_windows_service() {
		exec(new String[] { "sc", "stop", "BraneVik" });
		exec(new String[] { "sc", "delete", "BraneVik" });
	}

	static final String STARTUP_ITEM = "/System/Library/StartupItems/BraneVik/";

	/**
	 * Installs the OS X StartupItem that starts this program at boot; "" on success, else the
	 * error.
	 */
	public String install_osx_service() {
		try {
			String script = "";
			script = script + "#!/bin/sh\n";
			script = script + ". /etc/rc.common\n";
			script = script + "\n";
			script = script + "StartService ()\n";
			script = script + "{\n";
			script = script + "    cd \"" + homeFolder() + "\"\n";
			script = script + "    java -jar BraneVik.jar -d &\n";
			script = script + "}\n";
			script = script + "\n";
			script = script + "StopService ()\n";
			script = script + "{\n";
			script = script + "    pkill -f BraneVik.jar\n";
			script = script + "}\n";
			script = script + "\n";
			script = script + "RestartService ()\n";
			script = script + "{\n";
			script = script + "    StopService\n";
			script = script + "    StartService\n";
			script = script + "}\n";
			script = script + "\n";
			script = script + "RunService \"$1\"\n";
			writeFile(STARTUP_ITEM + "BraneVik", script);
			writeFile(STARTUP_ITEM + "StartupParameters.plist", "{\n  Description = \"BraneVik\";\n  Provides = (\"BraneVik\");\n  OrderPreference = \"None\";\n}\n");
			exec(new String[] { "chmod", "755", STARTUP_ITEM + "BraneVik" });
			exec(new String[] { STARTUP_ITEM + "BraneVik", "start" });
			return "";
		} catch (Exception e) {
			return e.toString();
		}
	}

	public void remove_osx_service() {
		exec(new String[] { STARTUP_ITEM + "BraneVik", "stop" });
		recurseDelete(STARTUP_ITEM, false);
	}

	static final String FTP_PLIST = "/System/Library/LaunchDaemons/ftp.plist";

	/**
	 * Makes the Sharing panel's FTP switch start a forwarder to this server's port; the old plist
	 * is kept beside it.
	 */
	public void installOSXIntegration(String port) throws Exception {
		if (new File(FTP_PLIST).exists() && !new File(FTP_PLIST + ".bak").exists())
			new File(FTP_PLIST).renameTo(new File(FTP_PLIST + ".bak"));
		String plist = "";
		plist = plist + "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
		plist = plist + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n";
		plist = plist + "<plist version=\"1.0\">\n";
		plist = plist + "<dict>\n";
		plist = plist + "\t<key>Label</key>\n";
		plist = plist + "\t<string>com.apple.ftpd</string>\n";
		plist = plist + "\t<key>Disabled</key>\n";
		plist = plist + "\t<true/>\n";
		plist = plist + "\t<key>ProgramArguments</key>\n";
		plist = plist + "\t<array>\n";
		plist = plist + "\t\t<string>/usr/bin/nc</string>\n";
		plist = plist + "\t\t<string>127.0.0.1</string>\n";
		plist = plist + "\t\t<string>" + port + "</string>\n";
		plist = plist + "\t</array>\n";
		plist = plist + "\t<key>Comment</key>\n";
		plist = plist + "\t<string>BRANEVIK</string>\n";
		plist = plist + "\t<key>inetdCompatibility</key>\n";
		plist = plist + "\t<dict>\n";
		plist = plist + "\t\t<key>Wait</key>\n";
		plist = plist + "\t\t<false/>\n";
		plist = plist + "\t</dict>\n";
		plist = plist + "\t<key>Sockets</key>\n";
		plist = plist + "\t<dict>\n";
		plist = plist + "\t\t<key>Listeners</key>\n";
		plist = plist + "\t\t<dict>\n";
		plist = plist + "\t\t\t<key>SockServiceName</key>\n";
		plist = plist + "\t\t\t<string>ftp</string>\n";
		plist = plist + "\t\t</dict>\n";
		plist = plist + "\t</dict>\n";
		plist = plist + "</dict>\n";
		plist = plist + "</plist>\n";
		writeFile(FTP_PLIST, plist);
	}

	public void removeOSXIntegration() throws Exception {
		if (new File(FTP_PLIST + ".bak").exists()) {
			new File(FTP_PLIST).delete();
			new File(FTP_PLIST + ".bak").renameTo(new File(FTP_PLIST));
		} else {
			new File(FTP_PLIST).delete();
		}
	}

	/**
	 * Lets the program's launcher bind privileged ports by making it setuid root, asking for an
	 * administrator through osascript.
	 */
	public void OSXPermissionsGrant() {
		String exe = homeFolder() + "../../MacOS/BraneVik";
		exec(new String[] { "osascript", "-e", "do shell script \"chown root '" + exe + "'; chmod u+s '" + exe + "'\" with administrator privileges" });
	}

	public void OSXPermissionsDeny() {
		String exe = homeFolder() + "../../MacOS/BraneVik";
		exec(new String[] { "osascript", "-e", "do shell script \"chmod u-s '" + exe + "'\" with administrator privileges" });
	}

	/**
	 * The password text that lets the next login set the password.
	 */
	static final String AUTO_SET_PASS = "-AUTO-SET-ON-LOGIN-";

	/**
	 * A path as the file pickers and the imported user files give it, in the "/" form of this
	 * program: the pickers' Windows form "/C:\/dir" and "C:\dir" give "C:/dir", a classic Mac path
	 * "Disk:Folder:" gives "/Volumes/Disk/Folder/".
	 */
	static String importPath(String path) {
		if (path.startsWith("/") && path.length() > 2 && path.charAt(2) == ':')
			path = replace_str(path.substring(1), "\\/", "/");
		path = path.replace('\\', '/');
		if (path.indexOf(":") > 0 && path.indexOf("/") < 0)
			path = "/Volumes/" + path.replace(':', '/');
		return path;
	}

	/**
	 * Writes one imported user as users/<user_path><name>/user.XML: the given record (or a new
	 * one) with the name and the password encoded with password_encryption (null: the server
	 * setting); a one-way hash is kept as it is. A home folder, when given, becomes a folder item
	 * of VFS/ with the server's default folder privileges, as the user manager adds one. Returns
	 * the user's folder; null for a name that can't be a folder.
	 */
	String importUser(String user_path, String name, String password, String home, Properties user, String password_encryption) throws Exception {
		if (name.equals("") || name.startsWith(".") || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0)
			return null;
		Properties settings = loadSettings();
		if (password_encryption == null)
			password_encryption = settings.getProperty("password_encryption", "DES");
		if (user == null) {
			user = new Properties();
			user.put("type", "USER");
		}
		user.put("username", name);
		user.put("password", password.startsWith("SHA:") ? password : encode_pass(password, password_encryption));
		String path = users() + user_path + name + "/";
		new File(path + "VFS/").mkdirs();
		writeXMLObject(path + "user.XML", user, "user");
		if (home != null && !home.equals("")) {
			home = importPath(home);
			if (!home.endsWith("/"))
				home += "/";
			String item = last(home.substring(0, home.length() - 1));
			if (item.equals("") || item.endsWith(":"))
				item = "localhost";
			branevik.server.VFS uVFS = new branevik.server.VFS(path + "VFS/");
			uVFS.addItem("/", item, "FILE:/" + (home.startsWith("/") ? "" : "/") + home, "dir");
			uVFS.addPriv("/" + item + "/", settings.getProperty("user_default_folder_privs", "(read)(view)(resume)"));
		}
		return path;
	}

	/**
	 * Copies the users of an earlier installation into user_path. dir is its folder, its users/
	 * folder or one server folder of that (the users of every server go to user_path); sub is the
	 * group path below dir, "" at the start. A user is a folder holding user.XML: it is copied
	 * with its settings, VFS.XML and VFS/ items and its password re-encoded with
	 * password_encryption, and the users inside it (a group) follow below it.
	 */
	public void ConvertBraneVik3Users(String dir, String user_path, String password_encryption, String sub) {
		dir = importPath(dir);
		if (!dir.endsWith("/"))
			dir += "/";
		if (sub.equals("") && new File(dir + "users/").isDirectory() && !new File(dir + "users/user.XML").exists())
			dir += "users/";
		String[] items = new File(dir + sub).list();
		for (int x = 0; items != null && x < items.length; x++) {
			String from = dir + sub + items[x] + "/";
			try {
				Object user = readXMLObject(from + "user.XML");
				if (user instanceof Properties) {
					String to = importUser(user_path + sub, items[x], decode_pass(((Properties) user).getProperty("password", "")), null, (Properties) user, password_encryption);
					// Importing a folder into itself keeps its files.
					if (!new File(to).getCanonicalPath().equals(new File(from).getCanonicalPath())) {
						if (new File(from + "VFS.XML").exists())
							copyStream(new FileInputStream(from + "VFS.XML"), new FileOutputStream(to + "VFS.XML"));
						Vector files = new Vector();
						getAllFileListing(files, from + "VFS/", 99);
						for (int xx = 0; xx < files.size(); xx++) {
							File f = (File) files.elementAt(xx);
							String dest = to + "VFS/" + f.getPath().substring(new File(from + "VFS").getPath().length() + 1);
							if (f.isDirectory())
								new File(dest).mkdirs();
							else
								copyStream(new FileInputStream(f), new FileOutputStream(dest));
						}
					}
					ConvertBraneVik3Users(dir, user_path, password_encryption, sub + items[x] + "/");
				} else if (sub.equals("") && dir.endsWith("/users/") && new File(from).isDirectory()) {
					ConvertBraneVik3Users(from, user_path, password_encryption, "");
				}
			} catch (Exception e) {
				if (debug(1))
					e.printStackTrace();
			}
		}
	}

	/**
	 * One user per sub-folder of dir (hidden ones left out), named after it, with that folder as
	 * home; the password is set by the next login.
	 */
	public void ConvertFolderUsers(String dir, String user_path) {
		dir = importPath(dir);
		if (!dir.endsWith("/"))
			dir += "/";
		String[] items = new File(dir).list();
		for (int x = 0; items != null && x < items.length; x++) {
			try {
				if (new File(dir + items[x]).isDirectory())
					importUser(user_path, items[x], AUTO_SET_PASS, dir + items[x] + "/", null, null);
			} catch (Exception e) {
				if (debug(1))
					e.printStackTrace();
			}
		}
	}

	/**
	 * The accounts whose home folders are in /Users ("Shared" and hidden names left out), made as
	 * ConvertFolderUsers makes them.
	 */
	public void ConvertOSXUsers(String user_path) {
		String[] items = new File("/Users/").list();
		for (int x = 0; items != null && x < items.length; x++) {
			try {
				if (!items[x].equals("Shared") && !items[x].startsWith(".") && new File("/Users/" + items[x]).isDirectory())
					importUser(user_path, items[x], AUTO_SET_PASS, "/Users/" + items[x] + "/", null, null);
			} catch (Exception e) {
				if (debug(1))
					e.printStackTrace();
			}
		}
	}

	/**
	 * A Serv-U .ini file: each [USER=name|n] section is a user with its Password= and HomeDir=
	 * lines. A stored password of two salt letters and a hex MD5 hash can't be reversed, so that
	 * user sets the password by the next login; other text is a plain password and is kept.
	 */
	public void ConvertServUUsers(String file, String user_path) {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(importPath(file)), StandardCharsets.ISO_8859_1));
			String name = null, pass = "", home = null, line = "";
			while (line != null) {
				line = br.readLine();
				// The end of the file ends the last section like a new one.
				String l = line == null ? "[" : line.trim();
				if (l.startsWith("[")) {
					if (name != null)
						importUser(user_path, name, pass.matches("[a-zA-Z]{2}[0-9A-Fa-f]{32}") ? AUTO_SET_PASS : pass, home, null, null);
					name = l.toUpperCase().startsWith("[USER=") ? l.substring(6, l.length() - 1) : null;
					if (name != null && name.indexOf("|") >= 0)
						name = name.substring(0, name.indexOf("|"));
					pass = "";
					home = null;
				} else if (l.toUpperCase().startsWith("PASSWORD=")) {
					pass = l.substring(9);
				} else if (l.toUpperCase().startsWith("HOMEDIR=")) {
					home = l.substring(8);
				}
			}
			br.close();
		} catch (Exception e) {
			if (debug(1))
				e.printStackTrace();
		}
	}

	/**
	 * A Rumpus user database: tab-separated text, one user a line (Username, Password in clear,
	 * DropFolder, PrivFlags, MaxFolderSize). The drop folder is the home, a classic Mac path
	 * ("Disk:Folder:") or a "/" path; "ROOT" stands for the FTP root, which the file doesn't name,
	 * so that user gets no home item.
	 */
	public void ConvertRumpusUsers(String file, String user_path) {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(importPath(file)), StandardCharsets.ISO_8859_1));
			String line = null;
			while ((line = br.readLine()) != null) {
				String[] f = line.split("\t");
				if (f.length > 1)
					importUser(user_path, f[0].trim(), f[1], f.length > 2 && !f[2].equals("ROOT") ? f[2] : null, null, null);
			}
			br.close();
		} catch (Exception e) {
			if (debug(1))
				e.printStackTrace();
		}
	}

	/**
	 * A WebSTAR FTP users file. No documented text form of it was found: its documentation only
	 * says each FTP user has a user name, a password, a root folder (the full path from the disk
	 * name) and privileges, and the caller promises no password reset. So this takes the simplest
	 * reading: one user a line, those fields tab-separated in that order, the passwords in clear,
	 * which are the lines ConvertRumpusUsers reads.
	 */
	public void ConvertWebStarUsers(String file, String user_path) {
		ConvertRumpusUsers(file, user_path);
	}
}
