/*
 * Provides a Swing window that checks the update host for a different version and downloads the
 * application, plugins and web interface over FTP or HTTP. A click on the control button starts a
 * background thread; run calls checkForUpdate, which compares the version from Common with
 * thisVersion, asks the user, then calls doFTPDownloads or doHTTPDownloads depending on the
 * selected radio button. The FTP path shares the control connection fields sock, o and i with
 * getFile and getListing, which open a passive data connection for each transfer, while the HTTP
 * path uses getListingHTTP and getFileHTTP with Basic authentication. Each file is written to a
 * name_new copy and then renamed over the old one, and earlier versions are moved into ./backup. A
 * second click or closing the window interrupts the thread, closes the shared streams and disposes
 * the frame. jbInit must be called before the frame is shown, because it builds the components and
 * attaches the listeners.
 */
package branevik.gui;

import branevik.handlers.Common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.CRC32;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;


/**
 * Implements Runnable so that the network and file work runs on mainThread rather than on the
 * Swing event thread.
 */
public class UpdateFrame extends JFrame implements Runnable {
	static final long serialVersionUID = 0;
	/**
	 * Its maximum is reset to each file's size and its value grows by the bytes read, so it also
	 * serves as the running byte count.
	 */
	JProgressBar downloadProg = new JProgressBar();
	JLabel processingLabel = new JLabel();
	/**
	 * Shows progress as kilobytes done over total, using integer division by 1024.
	 */
	JLabel bytesLabel = new JLabel();
	JButton controlButton = new JButton();

	/**
	 * The version string is used both for the update comparison and to name the backup copies.
	 */
	public UpdateFrame(String thisVersion) {
		this.thisVersion = thisVersion;
	}

	/**
	 * Builds the absolutely positioned layout and wires the listeners. Where setSize, setLocation
	 * and setBounds are all called on one component, the last setBounds call sets the final
	 * position and size.
	 */
	public void jbInit() throws Exception {
		downloadProg.setSize(new Dimension(219, 32));
		downloadProg.setPreferredSize(new Dimension(200, 15));
		downloadProg.setString("jProgressBar1");
		downloadProg.setLocation(new Point(20, 10));
		downloadProg.setBounds(new Rectangle(21, 47, 279, 15));
		downloadProg.setVisible(true);
		processingLabel.setSize(new Dimension(310, 32));
		processingLabel.setLocation(new Point(20, 60));
		processingLabel.setBounds(new Rectangle(4, 16, 311, 14));
		processingLabel.setVisible(true);
		processingLabel.setHorizontalAlignment(SwingConstants.CENTER);
		processingLabel.setText("Idle");
		processingLabel.setFont(new Font("Arial", Font.PLAIN, 12));
		bytesLabel.setSize(new Dimension(110, 30));
		bytesLabel.setLocation(new Point(220, 40));
		bytesLabel.setBounds(new Rectangle(5, 72, 312, 14));
		bytesLabel.setVisible(true);
		bytesLabel.setText("0K/0K");
		bytesLabel.setHorizontalAlignment(SwingConstants.CENTER);
		bytesLabel.setFont(new Font("Arial", Font.PLAIN, 12));
		controlButton.setVisible(true);
		controlButton.setText("Check for Update");
		this.setLocation(new Point(0, 22));
		// With a null layout, the panels appear only at the rectangles given by setBounds.
		this.getContentPane().setLayout(null);
		this.setResizable(false);
		this.setTitle("BraneVik Updates");
		app_cb.setMaximumSize(new Dimension(170, 22));
		app_cb.setMinimumSize(new Dimension(170, 22));
		app_cb.setPreferredSize(new Dimension(170, 22));
		app_cb.setSelected(true);
		app_cb.setText("Update Application");
		plugins_cb.setMaximumSize(new Dimension(170, 22));
		plugins_cb.setMinimumSize(new Dimension(170, 22));
		plugins_cb.setPreferredSize(new Dimension(170, 22));
		plugins_cb.setSelected(true);
		plugins_cb.setText("Update Plugins");
		webinterface_cb.setMaximumSize(new Dimension(170, 22));
		webinterface_cb.setMinimumSize(new Dimension(170, 22));
		webinterface_cb.setPreferredSize(new Dimension(170, 22));
		webinterface_cb.setSelected(true);
		webinterface_cb.setText("Update WebInterface");
		statusPanel.setBorder(BorderFactory.createEtchedBorder());
		statusPanel.setBounds(new Rectangle(190, 8, 319, 102));
		statusPanel.setLayout(null);
		http_rdo.setFont(new Font("Arial", Font.PLAIN, 12));
		http_rdo.setSelected(true);
		http_rdo.setText("HTTP");
		jLabel1.setFont(new Font("Arial", Font.PLAIN, 12));
		jLabel1.setText("You may either use");
		ftp_rdo.setText("FTP");
		ftp_rdo.setFont(new Font("Arial", Font.PLAIN, 12));
		jLabel2.setText("to download BraneVik updates.");
		jLabel2.setFont(new Font("Arial", Font.PLAIN, 12));
		jLabel3.setFont(new Font("Arial", Font.PLAIN, 12));
		jLabel3.setText("or");
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setBounds(new Rectangle(10, 115, 499, 69));
		jPanel1.setLayout(flowLayout1);
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setBounds(new Rectangle(10, 8, 177, 102));
		jPanel2.setLayout(flowLayout2);
		statusPanel.add(processingLabel, null);
		statusPanel.add(downloadProg, null);
		statusPanel.add(bytesLabel, null);
		jPanel1.add(jLabel1, null);
		jPanel1.add(http_rdo, null);
		jPanel1.add(jLabel3, null);
		jPanel1.add(ftp_rdo, null);
		jPanel1.add(jLabel2, null);
		jPanel1.add(controlButton, null);
		this.getContentPane().add(jPanel2, null);
		jPanel2.add(app_cb, null);
		jPanel2.add(webinterface_cb, null);
		jPanel2.add(plugins_cb, null);
		this.getContentPane().add(jPanel1, null);
		this.getContentPane().add(statusPanel, null);
		this.setSize(new Dimension(526, 215));
		// Passes the real event through so that its modifiers can select the early access channel.
		controlButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controlButtonActionPerformed(e);
			}
		});
		// Closing the window sends a null event, which always takes the cancel branch of the
		// handler.
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				thisWindowClosing(e);
			}
		});
		// Grouping the two radio buttons makes them exclusive, and HTTP is the one selected at the
		// start.
		buttonGroup1.add(http_rdo);
		buttonGroup1.add(ftp_rdo);

	}

	/**
	 * Ensures the menu bar adjustment in addNotify runs only once, even if the native peer is
	 * created again.
	 */
	private boolean mShown = false;

	/**
	 * If a menu bar is attached, grows the frame by the bar's height and moves each default-layer
	 * component down by the same amount, so the absolutely placed content is not covered. For
	 * example, a 20 pixel bar turns 526x215 into 526x235 and moves a component at y 0 to y 20.
	 */
	public void addNotify() {
		super.addNotify();
		if (mShown)
			return;
		JMenuBar jMenuBar = getJMenuBar();
		if (jMenuBar != null) {
			int jMenuBarHeight = jMenuBar.getPreferredSize().height;
			Dimension dimension = getSize();
			dimension.height += jMenuBarHeight;
			setSize(dimension);
			Component[] components = getLayeredPane().getComponentsInLayer(JLayeredPane.DEFAULT_LAYER);
			for (int i = 0; i < components.length; i++) {
				Point location = components[i].getLocation();
				location.move(location.x, location.y + jMenuBarHeight);
				components[i].setLocation(location);
			}
		}
		mShown = true;
	}

	/**
	 * Closing the window is treated the same as pressing Cancel.
	 */
	void thisWindowClosing(WindowEvent e) {
		controlButtonActionPerformed(null);
	}

	String thisVersion = "";
	/**
	 * Set to true when the worker starts, so that the next click takes the cancel branch.
	 */
	boolean running = false;
	/**
	 * Chosen from the click modifiers; it selects which login the FTP and HTTP downloads use.
	 */
	boolean earlyAccess = false;
	/**
	 * Terminates every command written to the FTP control connection.
	 */
	public String CRLF = "\r\n";

	public Common common_code = new Common();
	/**
	 * The FTP control connection and its streams are opened by doFTPDownloads and closed there at
	 * the end, or by the cancel branch of the handler.
	 */
	Socket sock = null;
	OutputStream o = null;
	BufferedReader i = null;
	private JCheckBox app_cb = new JCheckBox();
	private JCheckBox plugins_cb = new JCheckBox();
	private JCheckBox webinterface_cb = new JCheckBox();
	private JPanel statusPanel = new JPanel();
	/**
	 * The worker thread; cancel interrupts it, and checkForUpdate clears it when it finishes.
	 */
	Thread mainThread = null;
	private JRadioButton http_rdo = new JRadioButton();
	private JLabel jLabel1 = new JLabel();
	private JRadioButton ftp_rdo = new JRadioButton();
	private JLabel jLabel2 = new JLabel();
	private JLabel jLabel3 = new JLabel();
	private JPanel jPanel1 = new JPanel();
	private FlowLayout flowLayout1 = new FlowLayout();
	private JPanel jPanel2 = new JPanel();
	private FlowLayout flowLayout2 = new FlowLayout();
	private ButtonGroup buttonGroup1 = new ButtonGroup();

	/**
	 * Windows installs get the exe build and all other systems get the jar; the check always runs
	 * with dialogs shown.
	 */
	public void run() {
		if (Common.machine_is_windows()) {
			this.checkForUpdate(false, "exe");
		} else {
			this.checkForUpdate(false, "jar");
		}
	}

	/**
	 * Common.checkForUpdate fills info with the server's properties. Any version that differs from
	 * thisVersion counts as an update, including an older one, because the check tests only for
	 * inequality.
	 */
	public void checkForUpdate(boolean silent, String ext) {
		Properties info = new Properties();
		boolean updateAvailable = false;
		common_code.checkForUpdate(info);
		updateAvailable = !info.getProperty("version", "").equals(thisVersion);
		int input_value = 0;
		boolean skipSecondDialog = false;
		// When already up to date, the user may still choose a re-download; skipSecondDialog
		// prevents a second question.
		if (updateAvailable == false && silent == false) {
			input_value = JOptionPane.showConfirmDialog(null, "You are up to date, do you want to re-download the current version?", "Update?", JOptionPane.YES_NO_OPTION);
			if (input_value == JOptionPane.YES_OPTION) {
				updateAvailable = true;
				skipSecondDialog = true;
			}
		}
		if (updateAvailable) {
			try {
				// The value 0 equals JOptionPane.YES_OPTION, so when no dialog is shown (silent
				// mode or an accepted re-download) the download goes ahead.
				input_value = 0;
				if (silent == false && skipSecondDialog == false) {
					input_value = JOptionPane.showConfirmDialog(null, "An update has been found!\r\n" + info.getProperty("version", "(update server offline)") + "\r\n\r\nDo you want to download and install this update?", "Update?", JOptionPane.YES_NO_OPTION);
				}
				if (input_value == JOptionPane.YES_OPTION) {
					String instructions = "";
					// The backup folder must exist before the downloads, because they rename old
					// files and folders into it.
					new File("./backup/").mkdir();

					// FTP is used only if its radio button is selected; otherwise the default HTTP
					// button drives the download.
					if (ftp_rdo.isSelected()) {
						instructions += doFTPDownloads(ext);
					} else if (http_rdo.isSelected()) {
						instructions += doHTTPDownloads(ext);
					}
					if (!silent) {
						JOptionPane.showMessageDialog(null, "You have been updated!\r\nPlease restart BraneVik for changes to take effect.\r\n\r\n" + instructions + "***If you have the service/daemon installed, don't forget to stop/remove the service first.", "Alert", JOptionPane.OK_OPTION);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (!silent) {
					JOptionPane.showMessageDialog(null, "Error:" + e, "Alert", JOptionPane.OK_OPTION);
				}
			}
		} else {
			if (!silent) {
				JOptionPane.showMessageDialog(null, "You are up to date!", "Alert", JOptionPane.OK_OPTION);
			}
		}

		// After clearing mainThread, the null event sends the handler into its cancel branch.
		// interrupt on the null field throws, which its empty catch absorbs, and the streams are
		// closed and the window disposed.
		mainThread = null;
		controlButtonActionPerformed(null);
	}

	/**
	 * Downloads one file over the shared control connection: SIZE, then binary mode and PASV, then
	 * RETR over a new data socket, streaming into name_new.ext. It returns a warning text when the
	 * server sends no CRC, returns empty text on a match, and throws after a dialog on a mismatch.
	 * Each reply loop reads lines until one starts with the expected code.
	 */
	public String getFile(String localPath, String name, String ext, OutputStream o, BufferedReader i) throws Exception {
		if (Common.debug(3))
			System.out.println("GetFile:" + name + ext + "   localPath:" + localPath);
		CRC32 crc = new CRC32();
		crc.reset();
		// figure out filesize
		String data = "";
		o.write(("SIZE " + name + "." + ext + CRLF).getBytes());
		o.flush();
		data = "";
		while (data.startsWith("213 ") == false) {
			data = i.readLine();
			if (Common.debug(3))
				System.out.println(data);
		}
		// The size is the text after the first space of the 213 reply, so "213 40960" gives 40960.
		int theSize = Integer.parseInt(data.substring(data.indexOf(" ")).trim());
		// figure out port info
		o.write(("TYPE I" + CRLF + "PASV" + CRLF).getBytes());
		o.flush();
		data = "";
		while (data.startsWith("227 ") == false) {
			data = i.readLine();
			if (Common.debug(3))
				System.out.println(data);
		}
		int str_pos = 0;
		int comma_count = 0;
		// Takes the text inside the parentheses and scans to just past the fourth comma. For
		// "(h1,h2,h3,h4,19,137)" the host becomes h1.h2.h3.h4 and the port 19*256+137 = 5001.
		data = data.substring(data.indexOf("(") + 1, data.indexOf(")"));
		do {
			if (data.charAt(str_pos++) == ',')
				comma_count++;
		} while (comma_count != 4);
		String remote_ip = data.substring(0, str_pos - 1);
		remote_ip = remote_ip.replace(',', '.');
		String remote_port_raw = data.substring(str_pos, data.length());
		Integer port_part1 = new Integer(remote_port_raw.substring(0, remote_port_raw.indexOf(',')));
		Integer port_part2 = new Integer(remote_port_raw.substring(remote_port_raw.indexOf(',') + 1, remote_port_raw.length()));
		int remote_port = port_part1.intValue() * 256 + port_part2.intValue();

		if (Common.debug(3))
			System.out.println("Opening socket...");
		// In passive mode the server waits for this connection, so it is opened before RETR is
		// sent.
		Socket dsock = new Socket(remote_ip, remote_port);
		if (Common.debug(3))
			System.out.println("RETR " + name + "." + ext);
		o.write(("RETR " + name + "." + ext + CRLF).getBytes());
		o.flush();
		data = "";
		while (data.startsWith("150 ") == false) {
			data = i.readLine();
			if (Common.debug(3))
				System.out.println(data);
		}
		InputStream di = dsock.getInputStream();
		downloadProg.setMaximum(theSize);
		downloadProg.setValue(0);
		bytesLabel.setText("0K" + " / " + theSize / 1024 + "K");
		processingLabel.setText("Processing : " + name + "." + ext + "...");
		int bytes_read = 0;
		byte temp_array[] = new byte[32768];
		RandomAccessFile of_stream = null;
		// The old _new file is deleted first because RandomAccessFile in "rw" mode does not
		// truncate an existing file, so leftover bytes from a longer earlier file would remain.
		new File(localPath + name + "_new." + ext).delete();
		String out_file = name + "_new." + ext;
		of_stream = new RandomAccessFile(localPath + out_file, "rw");

		// The first read is done before the loop so the progress display updates at once. The loop
		// writes and checksums each chunk until the stream ends, the thread is interrupted, or the
		// byte count reaches the announced size.
		bytes_read = di.read(temp_array);
		downloadProg.setValue(downloadProg.getValue() + bytes_read);
		bytesLabel.setText(downloadProg.getValue() / 1024 + "K" + " / " + theSize / 1024 + "K");
		while (bytes_read > 0 && !Thread.currentThread().isInterrupted()) {
			crc.update(temp_array, 0, bytes_read);
			of_stream.write(temp_array, 0, bytes_read);
			// Stopping at the announced size avoids waiting for the server to close the data
			// connection.
			if (downloadProg.getValue() == theSize)
				break;
			bytes_read = di.read(temp_array);
			if (bytes_read > 0) {
				downloadProg.setValue(downloadProg.getValue() + bytes_read);
				bytesLabel.setText(downloadProg.getValue() / 1024 + "K" + " / " + theSize / 1024 + "K");
			}
		}

		// The data connection is closed before waiting for the 226 reply, which reports that the
		// transfer finished.
		di.close();
		dsock.close();
		of_stream.close();
		data = "";
		while (data.startsWith("226 ") == false) {
			data = i.readLine();
			if (Common.debug(3))
				System.out.println(data);
		}
		String crc32 = "";
		try {
			// Extracts the text between "CRC32=" and the next space, so "226 done CRC32=1A2B3C4D
			// ok" gives 1A2B3C4D. If the marker is missing, the substring call throws and crc32
			// stays empty.
			crc32 = data.substring(data.indexOf("CRC32=") + 6, data.indexOf(" ", data.indexOf("CRC32=")));
		} catch (Exception e) {
		}
		if (crc32.equals("")) {
			return "Unable to verify if the file is corrupt or not.  Most likely its OK.\r\nThis often happens if a proxy or firewall is filtering the FTP.\r\nIt may have removed the calculated hash that is\r\nused to verify the file's integrity.  That does\r\nnot mean the file is bad, just that it couldn't be verified.\r\n\r\n";
		} else if (!crc32.equals(Long.toHexString(crc.getValue()).toUpperCase())) {
			JOptionPane.showMessageDialog(null, "File download verification failed...file may not be complete or corrupt.\r\nYou should update again, or manually download from the\r\nBraneVik website.\r\n\r\nUpdate aborted.", "Alert", JOptionPane.OK_OPTION);
			throw new Exception("File verification failed! " + name + "." + ext);
		}
		return "";
	}

	/**
	 * Fetches url+name.ext with Basic authentication into name_new.ext under localPath, without a
	 * checksum, and always returns empty text. An interrupt throws "Update cancelled.", which
	 * aborts the whole update.
	 */
	public String getFileHTTP(String localPath, String name, String ext, String url, String username, String password) throws Exception {
		// figure out filesize
		HttpURLConnection uc = (HttpURLConnection) new URL(url + name + "." + ext).openConnection();
		String authString = username + ":" + password;
		// The Basic scheme sends "username:password" encoded in Base64.
		String auth = "Basic " + java.util.Base64.getEncoder().encodeToString(authString.getBytes());
		uc.setRequestProperty("Authorization", auth);
		InputStream di = uc.getInputStream();
		// HttpURLConnection reports -1 when the server sends no Content-Length, so the progress
		// maximum can be -1.
		int theSize = uc.getContentLength();
		downloadProg.setMaximum(theSize);
		downloadProg.setValue(0);
		bytesLabel.setText("0K" + " / " + theSize / 1024 + "K");
		processingLabel.setText("Processing : " + name + "." + ext + "...");

		int bytes_read = 0;
		byte temp_array[] = new byte[32768];

		RandomAccessFile of_stream = null;
		new File(localPath + name + "_new." + ext).delete();
		String out_file = name + "_new." + ext;
		of_stream = new RandomAccessFile(localPath + out_file, "rw");

		bytes_read = di.read(temp_array);
		downloadProg.setValue(downloadProg.getValue() + bytes_read);
		bytesLabel.setText(downloadProg.getValue() / 1024 + "K" + " / " + theSize / 1024 + "K");
		// read returns -1 at the end of the stream, which ends the loop.
		while (bytes_read > 0) {
			if (Thread.currentThread().isInterrupted())
				throw new Exception("Update cancelled.");
			of_stream.write(temp_array, 0, bytes_read);
			bytes_read = di.read(temp_array);
			downloadProg.setValue(downloadProg.getValue() + bytes_read);
			bytesLabel.setText(downloadProg.getValue() / 1024 + "K" + " / " + theSize / 1024 + "K");
		}

		di.close();
		of_stream.close();
		return "";
	}

	/**
	 * Opens a passive data connection, sends LIST and returns the plain file names from the
	 * Unix-style listing. It waits for the 150 reply before reading and for 226 afterwards, so the
	 * control connection is ready for the next command. The path argument is not sent; the listing
	 * covers the current directory set by the caller's CWD.
	 */
	public Vector getListing(String path, OutputStream o, BufferedReader i) throws Exception {
		Vector list = new Vector();

		// figure out port info
		String data = "";
		o.write(("TYPE I" + CRLF + "PASV" + CRLF).getBytes());
		o.flush();
		data = "";
		while (data.startsWith("227 ") == false)
			data = i.readLine();

		int str_pos = 0;
		int comma_count = 0;
		data = data.substring(data.indexOf("(") + 1, data.indexOf(")"));
		do {
			if (data.charAt(str_pos++) == ',')
				comma_count++;
		} while (comma_count != 4);

		String remote_ip = data.substring(0, str_pos - 1);
		remote_ip = remote_ip.replace(',', '.');

		String remote_port_raw = data.substring(str_pos, data.length());

		Integer port_part1 = new Integer(remote_port_raw.substring(0, remote_port_raw.indexOf(',')));
		Integer port_part2 = new Integer(remote_port_raw.substring(remote_port_raw.indexOf(',') + 1, remote_port_raw.length()));

		int remote_port = port_part1.intValue() * 256 + port_part2.intValue();

		Socket dsock = new Socket(remote_ip, remote_port);
		o.write(("LIST" + CRLF).getBytes());
		o.flush();
		data = "";
		while (data.startsWith("150 ") == false)
			data = i.readLine();

		BufferedReader br = new BufferedReader(new InputStreamReader(dsock.getInputStream()));
		while (true) {
			String line = br.readLine();
			if (line == null)
				break;
			// The first eight space-separated fields of an ls -l line (permissions, links, owner,
			// group, size, month, day, time or year) are skipped, and the rest is joined back as
			// the name, so runs of spaces inside a name collapse to one.
			StringTokenizer get_em = new StringTokenizer(line, " ");
			get_em.nextToken();
			get_em.nextToken();
			get_em.nextToken();
			get_em.nextToken();
			get_em.nextToken();
			get_em.nextToken();
			get_em.nextToken();
			get_em.nextToken();
			String name_data = "";
			while (get_em.hasMoreTokens()) {
				name_data += get_em.nextToken() + " ";
			}
			// Removes the trailing space that the join adds.
			name_data = name_data.substring(0, name_data.length() - 1);
			if (name_data.startsWith(".") == false) {
				// Directory lines in ls -l output start with "d"; the uppercase comparison also
				// catches "D". Hidden names starting with "." are dropped too.
				if (line.toUpperCase().startsWith("D") == false) {
					list.addElement(name_data);
				}
			}
		}

		br.close();
		dsock.close();
		data = "";
		while (data.startsWith("226 ") == false)
			data = i.readLine();

		return list;
	}

	/**
	 * Reads the whole body of the folder URL, parses it as XML with JDOM, converts it through
	 * Common.getElements, and keeps the names of "items" entries whose type is FILE, ignoring
	 * case, and that do not start with ".".
	 */
	public Vector getListingHTTP(String url, String username, String password) throws Exception {
		Vector list = new Vector();
		HttpURLConnection uc = (HttpURLConnection) new URL(url).openConnection();
		String authString = username + ":" + password;
		String auth = "Basic " + java.util.Base64.getEncoder().encodeToString(authString.getBytes());
		uc.setRequestProperty("Authorization", auth);
		String xmlStr = "";
		InputStream di = uc.getInputStream();
		BufferedReader br = new BufferedReader(new InputStreamReader(di));
		while (true) {
			String line = br.readLine();
			if (line == null)
				break;
			xmlStr += line + "\r\n";
		}
		br.close();
		StringReader sr = new StringReader(xmlStr);
		SAXBuilder builder = new SAXBuilder();
		// With these two SAX features off, the parser does not include the content of external
		// general or parameter entities.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = builder.build(sr);
		Properties xml = (Properties) Common.getElements(doc.getRootElement());
		Vector items = (Vector) xml.get("items");
		for (int x = 0; x < items.size(); x++) {
			Properties p = (Properties) items.elementAt(x);
			if (p.getProperty("name", "").startsWith(".") == false) {
				if (p.getProperty("type", "").toUpperCase().equals("FILE")) {
					list.addElement(p.getProperty("name", ""));
				}
			}
		}
		return list;
	}

	/**
	 * With no download running and a real click, it starts the worker and turns the button into
	 * Cancel. Otherwise, including any null event, it stops the worker, closes the FTP connection
	 * and disposes the window.
	 */
	public void controlButtonActionPerformed(ActionEvent e) {
		if (running == false && e != null) {
			// a ctrl- or alt-click selects the early access channel
			earlyAccess = (e.getModifiers() == (InputEvent.BUTTON1_MASK | ActionEvent.CTRL_MASK) || e.getModifiers() == (InputEvent.BUTTON1_MASK | ActionEvent.ALT_MASK));
			if (earlyAccess) {
				// The orange status panel shows that the early access channel is in use.
				statusPanel.setBackground(new Color(255, 102, 51));
			}
			processingLabel.setText("Checking " + Common.updateHost() + "...");
			running = true;
			mainThread = new Thread(this);
			mainThread.setName("BraneVik Update Downloader");
			mainThread.start();
			controlButton.setText("Cancel");
		} else {
			// Each close is wrapped on its own so that a null field, such as before the FTP
			// connection exists, does not stop the remaining closes.
			try {
				mainThread.interrupt();
			} catch (Exception ee) {
			}
			try {
				o.close();
			} catch (Exception ee) {
			}
			try {
				i.close();
			} catch (Exception ee) {
			}
			try {
				sock.close();
			} catch (Exception ee) {
			}
			setVisible(false);
			dispose();
		}
	}

	/**
	 * Connects to port 21 of the update host, waits for the 220 greeting, sends USER and PASS
	 * together and waits for 230. Each selected section then changes directory, waits for 250 and
	 * downloads through getFile. It returns the combined instruction texts for the final dialog.
	 */
	public String doFTPDownloads(String ext) throws Exception {
		sock = new Socket(Common.updateHost(), 21);
		o = sock.getOutputStream();
		i = new BufferedReader(new InputStreamReader(sock.getInputStream()));
		String data = "";
		while (data.startsWith("220 ") == false)
			data = i.readLine();
		// login

		if (earlyAccess) {
			o.write(("USER EARLY_USERNAME" + CRLF + "PASS EARLY_PASSWORD" + CRLF).getBytes());
		} else {
			o.write(("USER UPDATE_USERNAME" + CRLF + "PASS UPDATE_PASSWORD" + CRLF).getBytes());
		}
		o.flush();
		data = "";
		while (data.startsWith("230 ") == false)
			data = i.readLine();
		String instructions = "";
		// download app
		if (app_cb.isSelected()) {
			o.write(("CWD /" + CRLF).getBytes());
			o.flush();
			data = "";
			while (data.startsWith("250 ") == false)
				data = i.readLine();
			// The changes page is swapped in right away; its return text is ignored.
			getFile("./", "changes", "html", o, i);
			new File("changes.html").delete();
			new File("changes_new.html").renameTo(new File("changes.html"));
			// download BraneVik ext
			instructions += getFile("./", "BraneVik", ext, o, i);
			// Keeps one earlier copy: with thisVersion 5.0 and ext jar, BraneVik.jar becomes
			// BraneVik_5.0.jar and BraneVik_new.jar becomes BraneVik.jar.
			new File("BraneVik_" + thisVersion + "." + ext).delete();
			new File("BraneVik." + ext).renameTo(new File("BraneVik_" + thisVersion + "." + ext));
			new File("BraneVik_new." + ext).renameTo(new File("BraneVik." + ext));

			// Windows builds also receive a fresh jar beside the exe.
			if (ext.equalsIgnoreCase("exe")) {
				// download BraneVik jar
				getFile("./", "BraneVik", "jar", o, i);
				new File("BraneVik.jar").delete();
				new File("BraneVik_new.jar").renameTo(new File("BraneVik.jar"));
				instructions += "***Since the BraneVik.exe file was in use, a new file has been created\r\n" + "called 'BraneVik_new.exe'.  Please delete the old file and rename the\r\n" + "new file to 'BraneVik.exe' after you quit BraneVik.\r\n\r\n";
			}
		}
		// download plugins
		if (plugins_cb.isSelected()) {
			// For an OS X app the files sit four directory levels above the working directory.
			String localPath = "";
			if (Common.OSXApp())
				localPath = "./../../../../";
			else
				localPath = "./";

			String path = "plugins";
			o.write(("CWD /" + path + "/" + CRLF).getBytes());
			o.flush();
			data = "";
			while (data.startsWith("250 ") == false)
				data = i.readLine();
			// The old plugins folder is moved into backup as plugins_<version>. Files are gathered
			// in plugins_new, which is then renamed to plugins.
			new File(localPath + path).renameTo(new File("./backup/" + path + "_" + thisVersion));
			new File(localPath + path + "_new").mkdir();
			Vector list = getListing(path, o, i);
			for (int x = 0; x < list.size(); x++) {
				String name = list.elementAt(x).toString();
				// Splits at the first dot, so "a.b.jar" gives name "a" and ext "b.jar", and
				// getFile then requests a.b.jar. Overwriting ext is harmless here because the
				// application section has already run.
				ext = name.substring(name.indexOf(".") + 1);
				name = name.substring(0, name.indexOf("."));
				getFile(localPath + path + "_new/", name, ext, o, i);
				new File(localPath + path + "_new/" + name + "." + ext).delete();
				new File(localPath + path + "_new/" + name + "_new." + ext).renameTo(new File(localPath + path + "_new/" + name + "." + ext));
			}
			new File(localPath + path + "_new/").renameTo(new File(localPath + path + "/"));
			if (Common.machine_is_windows()) {
				instructions += "***Since the 'plugins' folder was in use, a new folder has been created\r\n" + "called 'plugins_new'.  Please delete the old folder and rename the\r\n" + "new folder to 'plugins' after you quit BraneVik.\r\n\r\n";
			} else {
				instructions += "***Your old plugins folder has been placed in the BraneVik backup folder.\r\n\r\n";
			}
		}
		// download WebInterface
		if (webinterface_cb.isSelected()) {
			String localPath = "";
			if (Common.OSXApp())
				localPath = "./../../../../";
			else
				localPath = "./";
			String path = "UpdateWebInterface";
			o.write(("CWD /" + path + "/" + CRLF).getBytes());
			o.flush();
			data = "";
			while (data.startsWith("250 ") == false)
				data = i.readLine();
			// The old WebInterface goes to backup. Files are staged in UpdateWebInterface_new,
			// which is renamed to UpdateWebInterface before images are fetched into its images
			// folder, and the whole folder finally becomes WebInterface. That order puts the
			// images folder inside the renamed parent.
			new File(localPath + "WebInterface").renameTo(new File("./backup/WebInterface_" + thisVersion));
			new File(localPath + path + "_new").mkdir();
			Vector list = getListing(path, o, i);
			for (int x = 0; x < list.size(); x++) {
				String name = list.elementAt(x).toString();
				ext = name.substring(name.indexOf(".") + 1);
				name = name.substring(0, name.indexOf("."));
				getFile(localPath + path + "_new/", name, ext, o, i);
				new File(localPath + path + "_new/" + name + "." + ext).delete();
				new File(localPath + path + "_new/" + name + "_new." + ext).renameTo(new File(localPath + path + "_new/" + name + "." + ext));
			}
			new File(localPath + path + "_new/").renameTo(new File(localPath + path + "/"));

			path = "UpdateWebInterface/images";
			o.write(("CWD /" + path + "/" + CRLF).getBytes());
			o.flush();
			data = "";
			while (data.startsWith("250 ") == false)
				data = i.readLine();
			new File(localPath + path + "").mkdir();
			list = getListing(path, o, i);
			for (int x = 0; x < list.size(); x++) {
				String name = list.elementAt(x).toString();
				ext = name.substring(name.indexOf(".") + 1);
				name = name.substring(0, name.indexOf("."));
				getFile(localPath + path + "/", name, ext, o, i);
				new File(localPath + path + "/" + name + "." + ext).delete();
				new File(localPath + path + "/" + name + "_new." + ext).renameTo(new File(localPath + path + "/" + name + "." + ext));
			}
			new File(localPath + "UpdateWebInterface/").renameTo(new File(localPath + "WebInterface/"));

			instructions += "***Your old WebInterface folder has been placed in the BraneVik backup folder.\r\n\r\n";
		}
		// QUIT ends the FTP session before the shared streams and socket are closed.
		o.write(("QUIT" + CRLF).getBytes());
		o.flush();
		o.close();
		i.close();
		sock.close();
		return instructions;
	}

	/**
	 * Mirrors doFTPDownloads over HTTP on port 81 of the update host. Listings and files come from
	 * url plus the folder name, with the early access login chosen by earlyAccess.
	 */
	public String doHTTPDownloads(String ext) throws Exception {
		String url = "http://" + Common.updateHost() + ":81/";
		String username = "UPDATE_USERNAME";
		String password = "UPDATE_PASSWORD";
		if (earlyAccess) {
			username = "EARLY_USERNAME";
			password = "EARLY_PASSWORD";
		}
		String instructions = "";
		// download app
		if (app_cb.isSelected()) {
			// The changes page is swapped in right away; its return text is not used.
			getFileHTTP("./", "changes", "html", url, username, password);
			new File("changes.html").delete();
			new File("changes_new.html").renameTo(new File("changes.html"));
			// download BraneVik ext
			instructions += getFileHTTP("./", "BraneVik", ext, url, username, password);
			// Keeps one earlier copy named BraneVik_<thisVersion>.ext before the new file takes
			// the plain name.
			new File("BraneVik_" + thisVersion + "." + ext).delete();
			new File("BraneVik." + ext).renameTo(new File("BraneVik_" + thisVersion + "." + ext));
			new File("BraneVik_new." + ext).renameTo(new File("BraneVik." + ext));

			if (ext.equalsIgnoreCase("exe")) {
				// download BraneVik jar
				getFileHTTP("./", "BraneVik", "jar", url, username, password);
				new File("BraneVik.jar").delete();
				new File("BraneVik_new.jar").renameTo(new File("BraneVik.jar"));
				instructions += "***Since the BraneVik.exe file was in use, a new file has been created\r\n" + "called 'BraneVik_new.exe'.  Please delete the old file and rename the\r\n" + "new file to 'BraneVik.exe' after you quit BraneVik.\r\n\r\n";
			}
		}
		// download plugins
		if (plugins_cb.isSelected()) {
			String localPath = "";
			if (Common.OSXApp())
				localPath = "./../../../../";
			else
				localPath = "./";

			String path = "plugins";
			// As on FTP, the old plugins folder is moved to backup and the new files are staged in
			// plugins_new.
			new File(localPath + path).renameTo(new File("./backup/" + path + "_" + thisVersion));
			new File(localPath + path + "_new").mkdir();
			Vector list = getListingHTTP(url + path + "/", username, password);
			for (int x = 0; x < list.size(); x++) {
				String name = list.elementAt(x).toString();
				// Splitting at the first dot means a name like a.b.jar is requested as a plus
				// b.jar, which gives back the same URL.
				ext = name.substring(name.indexOf(".") + 1);
				name = name.substring(0, name.indexOf("."));
				getFileHTTP(localPath + path + "_new/", name, ext, url + path + "/", username, password);
				new File(localPath + path + "_new/" + name + "." + ext).delete();
				new File(localPath + path + "_new/" + name + "_new." + ext).renameTo(new File(localPath + path + "_new/" + name + "." + ext));
			}
			new File(localPath + path + "_new/").renameTo(new File(localPath + path + "/"));
			if (Common.machine_is_windows()) {
				instructions += "***Since the 'plugins' folder was in use, a new folder has been created\r\n" + "called 'plugins_new'.  Please delete the old folder and rename the\r\n" + "new folder to 'plugins' after you quit BraneVik.\r\n\r\n";
			} else {
				instructions += "***Your old plugins folder has been placed in the BraneVik backup folder.\r\n\r\n";
			}
		}
		// download WebInterface
		if (webinterface_cb.isSelected()) {
			String localPath = "";
			if (Common.OSXApp())
				localPath = "./../../../../";
			else
				localPath = "./";
			// path1 is both the remote folder and the local staging name, and path2 is the final
			// local folder name.
			String path1 = "UpdateWebInterface";
			String path2 = "WebInterface";
			new File(localPath + path2).renameTo(new File("./backup/" + path2 + "_" + thisVersion));
			new File(localPath + path1 + "_new").mkdir();
			Vector list = getListingHTTP(url + path1 + "/", username, password);
			for (int x = 0; x < list.size(); x++) {
				String name = list.elementAt(x).toString();
				ext = name.substring(name.indexOf(".") + 1);
				name = name.substring(0, name.indexOf("."));
				getFileHTTP(localPath + path1 + "_new/", name, ext, url + path1 + "/", username, password);
				new File(localPath + path1 + "_new/" + name + "." + ext).delete();
				new File(localPath + path1 + "_new/" + name + "_new." + ext).renameTo(new File(localPath + path1 + "_new/" + name + "." + ext));
			}
			new File(localPath + path1 + "_new/").renameTo(new File(localPath + path1 + "/"));

			String path3 = "UpdateWebInterface/images";
			// The images folder is created inside the UpdateWebInterface folder that has just been
			// renamed.
			new File(localPath + path3 + "").mkdir();
			list = getListingHTTP(url + path3 + "/", username, password);
			for (int x = 0; x < list.size(); x++) {
				String name = list.elementAt(x).toString();
				ext = name.substring(name.indexOf(".") + 1);
				name = name.substring(0, name.indexOf("."));
				getFileHTTP(localPath + path3 + "/", name, ext, url + path3 + "/", username, password);
				new File(localPath + path3 + "/" + name + "." + ext).delete();
				new File(localPath + path3 + "/" + name + "_new." + ext).renameTo(new File(localPath + path3 + "/" + name + "." + ext));
			}

			// The finished staging folder replaces the WebInterface folder that was moved to
			// backup above.
			new File(localPath + path1 + "/").renameTo(new File(localPath + path2 + "/"));
			instructions += "***Your old WebInterface folder has been placed in the BraneVik backup folder.\r\n\r\n";
		}
		return instructions;
	}
}
