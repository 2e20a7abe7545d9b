/*
 * VFS_URL wraps one location given as a URL string. init turns a bare path into a FILE: url, sets
 * exactly one protocol flag when a known scheme matches, and reads user, password, host and port
 * by parsing the url with its scheme swapped for ftp. File operations act on the disk only for
 * FILE urls; for other schemes they return false, null or -1. For streaming, seek stores a
 * position, getInputStream, getOutputStream or doMacBinary opens a source at that position, read,
 * readLine and write use whichever source is open, and close releases them all. When the system
 * property branevik.remoteadmin_url is set, some queries are posted through Common.addCommand and
 * polled until the answer arrives.
 */
package branevik.server;

import branevik.handlers.Common;

import glguerin.io.FileForker;
import glguerin.io.Pathname;
import glguerin.macbinary.MacBinaryEncoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.Properties;

/**
 *
 * VFS_URL is the class that abstracts a File, so that it operates similarly to
 * a File object, but is addressed by a URL. Such as FTP/HTTP/FILE/etc...
 * Streaming, MacBinary encoding and the file operations are handled for FILE
 * urls within this class, and it is called from the VFS class in
 * branevik.server.
 *
 */
public class VFS_URL
{

	/**
	 * Normalized address with forward slashes: bare paths get a FILE:/ prefix, and directories get
	 * a trailing slash.
	 */
	String url = "";
	/**
	 * Set by init. Each prefix ends in a colon, so "HTTP:" does not match an HTTPS url and at most
	 * one flag is true.
	 */
	public boolean isFILE = false, isFTP = false, isFTPS = false, isSFTP = false, isHTTP = false, isHTTPS = false, isWEBDAV = false, isWEBDAVS = false;

	VFS uVFS = null;

	/**
	 * Encoded length from the last doMacBinary call; 0 until then.
	 */
	long MACBlength = 0;
	/**
	 * Offset applied when a stream is next opened or skipped to; set by seek and kept across
	 * close.
	 */
	long streamPosition = 0;
	/**
	 * Listing entry from the Properties constructor; it stays null with the String constructor, so
	 * length falls back to the disk.
	 */
	Properties item = null;

	/**
	 * FILE streams use the RandomAccessFile; inObject is filled by doMacBinary, and inObjectASCII
	 * wraps inObject lazily in readLine.
	 */
	RandomAccessFile fileObject = null;
	InputStream inObject = null;
	BufferedReader inObjectASCII = null;
	OutputStream outObject = null;

	boolean macbinary = false;

	/**
	 * Filled by init from the url's user info and authority; a url that fails to parse leaves them
	 * empty and port 0.
	 */
	String ip = "", user = "", pass = "";
	int port = 0;

	public VFS_URL(String url, VFS uVFS1)
	{
		uVFS = uVFS1;
		init(url.replace('\\', '/'));
	}

	public VFS_URL(Properties item, VFS uVFS1)
	{
		uVFS = uVFS1;
		this.item = item;
		String theUrl = item.getProperty("url", "").replace('\\', '/');
		// A DIR entry gets a trailing slash, so isDirectory's path test also works for non-file
		// urls.
		if (item.getProperty("type", "").toUpperCase().equals("DIR") && !theUrl.endsWith("/"))
		{
			theUrl += "/";
		}
		init(theUrl);
	}

	public void init(String theUrl)
	{
		url = theUrl;
		if (url.indexOf(":") < 2 || url.startsWith("/"))
		{
			url = "FILE:/" + url;
		}
		isFILE = (url.toUpperCase().startsWith("FILE:"));
		isFTP = (url.toUpperCase().startsWith("FTP:"));
		isFTPS = (url.toUpperCase().startsWith("FTPS:"));
		isSFTP = (url.toUpperCase().startsWith("SFTP:"));
		isHTTP = (url.toUpperCase().startsWith("HTTP:"));
		isHTTPS = (url.toUpperCase().startsWith("HTTPS:"));
		isWEBDAV = (url.toUpperCase().startsWith("WEBDAV:"));
		isWEBDAVS = (url.toUpperCase().startsWith("WEBDAVS:"));
		if (isDirectory() && !url.endsWith("/"))
		{
			url = url + "/";
		}
		try
		{
			URL u = new URL("ftp" + url.substring(url.indexOf(":")));
			String userInfo = u.getUserInfo();
			// No user info gives an empty user and password; "bob" alone becomes "bob:", giving an
			// empty password.
			if (userInfo == null)
				userInfo = ":";
			if (userInfo.indexOf(":") < 0)
				userInfo = userInfo + ":";
			user = userInfo.substring(0, userInfo.indexOf(":"));
			pass = userInfo.substring(userInfo.indexOf(":") + 1);
			port = u.getPort();
			ip = u.getHost();
			if (isFILE)
				ip = "";

			// Default ports apply only when the url gives none; FTPS and SFTP urls without a port
			// keep -1.
			if (port == -1 && isFTP)
				port = 21;
			if (port == -1 && (isHTTP || isWEBDAV))
			{
				port = 80;
			}
			if (port == -1 && (isHTTPS || isWEBDAVS))
			{
				port = 443;
			}
		}
		catch (Exception e)
		{

		}
	}

	public String getUser()
	{
		return user;
	}

	public String getPass()
	{
		return pass;
	}

	public String getIP()
	{
		return ip;
	}

	public int getPort()
	{
		return port;
	}

	public String getProtocol()
	{
		if (isFILE)
			return "FILE";
		if (isFTP)
			return "FTP";
		if (isFTPS)
			return "FTPS";
		if (isSFTP)
			return "SFTP";
		if (isHTTP)
			return "HTTP";
		if (isHTTPS)
			return "HTTPS";
		if (isWEBDAV)
			return "WEBDAV";
		if (isWEBDAVS)
			return "WEBDAVS";
		return null;
	}

	public File getFile()
	{
		if (isFILE)
		{
			return new File(getPath());
		}
		else
		{
			return null;
		}
	}

	public String getName()
	{
		if (isFILE)
		{
			return getFile().getName();
		}
		else
		{
			if (url.replace('\\', '/').endsWith("/"))
				return Common.last(url.substring(0, url.length() - 1));
			return Common.last(url.replace('\\', '/'));
		}
	}

	public void setLastModified(long time)
	{
		if (isFILE)
		{
			getFile().setLastModified(time);
		}
	}
	
	public long getLastModified()
	{
		if (isFILE)
		{
			return getFile().lastModified();
		}
		else
		{
			return -1;
		}
	}

	public String getLocalPath()
	{
		if (isFILE)
		{
			// The request carries a unique id, and the loop checks every 100 ms until something
			// else sets "complete" to a value other than "false" and fills "path".
			if (System.getProperties().get("branevik.remoteadmin_url") != null)
			{
				Properties p = new Properties();
				p.put("id", new java.util.Date().getTime() + ":" + Common.makeBoundary());
				p.put("type", "method_return");
				p.put("url", url);
				p.put("complete", "false");
				Common.addCommand("getVFSLocalPath", p);
				// wait until the remote side has filled in the answer
				try
				{
					while (p.getProperty("complete", "false").equals("false"))
					{
						Thread.sleep(100);
					}
				}
				catch (Exception e)
				{

				}
				String path = p.getProperty("path");
				if (isDirectory() && !path.endsWith("/"))
					path = path + "/";
				return path;
			}
			else
			{
				try
				{
					// Canonical path; an IOException falls through to the final return null.
					String path = getFile().getCanonicalPath();
					if (isDirectory() && !path.endsWith("/"))
						path = path + "/";
					return path;
				}
				catch (IOException e)
				{
				}
			}
		}
		return null;
	}

	public boolean isLink()
	{
		return Common.isSymbolicLink(getFile().getAbsolutePath());
	}

	public String getLink()
	{
		// Lists just this path into p and takes the first entry's "linkedFile" value.
		if (isLink() && (Common.machine_is_x() || Common.machine_is_unix() || Common.machine_is_linux()) )
		{
			VFS_File vf = new VFS_File(uVFS, this);
			Properties p = new Properties();
			vf.getOSXListing(getFile().getAbsolutePath(), p, true);
			p = (Properties) p.get(p.keys().nextElement());
			return p.getProperty("linkedFile");
		}
		else
		{
			return null;
		}
	}

	public boolean delete()
	{
		if (isFILE)
		{
			return getFile().delete();
		}
		else
		{
			return false;
		}
	}

	public boolean renameTo(VFS_URL v)
	{
		if (isFILE)
		{
			return getFile().renameTo(v.getFile());
		}
		else
		{
			return false;
		}
	}

	public boolean exists()
	{
		if (isFILE)
		{
			return getFile().exists();
		}
		else
		{
			return false;
		}
	}

	public String getPath()
	{
		if (isFILE)
		{
			try
			{
				String path = "//";
				if (new URL(url).getAuthority() != null)
				{
					// The text itself is taken, as URL.getPath() would drop a "#" or "?" part of
					// a name.
					path += url.substring(url.indexOf("//") + 2);
				}
				else
				{
					String tempPath = new URL(url).getPath();
					// Taking the text from where the parsed path starts keeps any "?" or "#" part
					// of the name.
					path += url.substring(url.indexOf(tempPath));
				}
				return Common.url_decode(path);
			}
			catch (IOException e)
			{
			}
		}
		else
		{
			try
			{
				// As in init, the scheme is swapped for "ftp", so sftp, ftps and webdav urls
				// give their path too.
				return new URL("ftp" + url.substring(url.indexOf(":"))).getPath();
			}
			catch (IOException e)
			{
			}
		}
		return null;
	}

	public VFS_URL getParent()
	{
		// The new VFS_URL runs init again, so a bare result is re-prefixed and re-checked for
		// being a directory.
		return new VFS_URL(Common.all_but_last(url.replace('\\', '/')), uVFS);
	}

	public boolean mkdir()
	{
		if (isFILE)
		{
			return getFile().mkdir();
		}
		else
		{
			return false;
		}
	}

	public boolean isDirectory()
	{
		// With remote admin set, a FILE url is judged by its trailing slash like any other url,
		// without touching the disk.
		if (isFILE && System.getProperties().get("branevik.remoteadmin_url") == null)
		{
			return getFile().isDirectory();
		}
		else
		{
			return getPath().endsWith("/");
		}
	}

	public boolean isFile()
	{
		if (isFILE && System.getProperties().get("branevik.remoteadmin_url") == null)
		{
			return getFile().isFile();
		}
		else if (System.getProperties().get("branevik.remoteadmin_url") != null)
		{
			Properties p = new Properties();
			p.put("id", new java.util.Date().getTime() + ":" + Common.makeBoundary());
			p.put("type", "method_return");
			p.put("url", url);
			p.put("complete", "false");
			Common.addCommand("getVFSIsFile", p);
			try
			{
				while (p.getProperty("complete", "false").equals("false"))
				{
					Thread.sleep(100);
				}
			}
			catch (Exception e)
			{

			}
			return p.getProperty("isFile").equals("true");
		}
		else
		{
			return !getPath().endsWith("/");
		}
	}

	public boolean isEmpty()
	{
		if (isFILE)
		{
			// list() gives null for a non-directory or an unreadable one, which counts as empty
			// here.
			if (getFile().list() == null)
			{
				return true;
			}
			return (getFile().list().length == 0);
		}
		else
		{
			return false;
		}
	}

	public String toString()
	{
		return url.replace('\\', '/');
	}

	public void getInputStream()
	{
		if (isFILE)
		{
			// An open stream from doMacBinary prevents this, so the raw file is not opened over
			// the encoded stream.
			if (fileObject == null && inObject == null)
			{
				try
				{
					fileObject = new RandomAccessFile(getLocalPath(), "r");
					fileObject.seek(streamPosition);
				}
				catch (IOException e)
				{
					// A failed open leaves every stream field null.
					close();
				}
			}
		}
	}

	public void getOutputStream()
	{
		if (isFILE)
		{
			if (fileObject == null)
			{
				try
				{
					fileObject = new RandomAccessFile(getLocalPath(), "rw");
					fileObject.seek(streamPosition);
					// A write cuts the file back to the resume point, dropping bytes past it; at
					// position 0 the old content goes.
					fileObject.setLength(streamPosition);
				}
				catch (IOException e)
				{
					close();
				}
			}
		}
	}

	public String readLine() throws IOException
	{
		String buff = "";
		// RandomAccessFile.readLine turns each byte into one char with no charset decoding; the
		// other branch keeps its reader so that buffered text is not lost between calls.
		if (isFILE && fileObject != null)
			buff = fileObject.readLine();
		else
		{
			if (inObjectASCII == null)
				inObjectASCII = new BufferedReader(new InputStreamReader(inObject));
			buff = inObjectASCII.readLine();
		}
		return buff;
	}

	public int read(byte[] b) throws IOException
	{
		if (isFILE && fileObject != null)
			return fileObject.read(b);
		else
			return inObject.read(b);
	}

	public void write(byte[] b) throws IOException
	{
		write(b, 0, b.length);
	}

	public void write(byte[] b, int start_loc, int end_loc) throws IOException
	{
		// end_loc is passed to write as a byte count starting at start_loc.
		if (isFILE && fileObject != null)
			fileObject.write(b, start_loc, end_loc);
		else
			outObject.write(b, start_loc, end_loc);
	}

	public void close()
	{
		// streamPosition is not reset, so reopening resumes at the same offset. Each close is
		// wrapped because any field may be null.
		if (isFILE)
		{
			try
			{
				fileObject.close();
			}
			catch (Exception e)
			{
			}
			fileObject = null;
		}
		try
		{
			inObjectASCII.close();
		}
		catch (Exception e)
		{
		}
		try
		{
			inObject.close();
		}
		catch (Exception e)
		{
		}
		try
		{
			outObject.close();
		}
		catch (Exception e)
		{
		}
		inObject = null;
		outObject = null;
		inObjectASCII = null;
	}

	public boolean doMacBinary()
	{
		if (isFILE)
		{
			try
			{
				Pathname myPathname = new Pathname();

				// Picks a platform forker so that both forks are read; other platforms use the
				// default factory.
				if (Common.machine_is_mac())
					FileForker.SetFactory("glguerin.io.imp.mac.jd2.JD2Forker");
				else if (Common.machine_is_x())
					FileForker.SetFactory("glguerin.io.imp.mac.macosx.MacOSXForker");

				FileForker myForker = FileForker.MakeOne();
				myPathname.setFilePath(getFile());
				myForker.useTarget(myPathname);
				myForker.selfResolve();

				MacBinaryEncoder encoder = new MacBinaryEncoder();
				encoder.setFormat(2);
				encoder.setForkerPieces(myForker);
				MACBlength = encoder.getEncodedLength();
				InputStream mac_binary_in = encoder.getEncodedStream();

				// skip the encoded stream forward to the current stream position
				if (streamPosition > 0)
				{
					int data_read = 0;
					long amount_read = 0;
					// For streamPosition 70000 the loop reads 32768 twice, then allocates a
					// 4464-byte buffer for the rest; a short read shrinks the buffer again.
					int packet_size = 32768;
					byte[] temp_array = new byte[packet_size];
					while (amount_read < streamPosition)
					{
						if (packet_size > (streamPosition - amount_read))
						{
							temp_array = new byte[(int) (streamPosition - amount_read)];
						}
						data_read = mac_binary_in.read(temp_array);
						// a position past the end of the encoded stream leaves it at its end
						if (data_read < 0)
							break;
						amount_read = amount_read + data_read;
					}
				}
				macbinary = true;
				// Since fileObject stays null, read and readLine now take the encoded bytes from
				// inObject.
				inObject = mac_binary_in;
				return true;
			}
			catch (IOException e)
			{
			}
		}
		return false;
	}

	public long length()
	{
		try
		{
			// A missing or non-numeric size, or a null item, throws here and falls back to the
			// local file's length, or to 0 for other urls.
			return Long.parseLong(item.getProperty("size", "0"));
		}
		catch (Exception e)
		{
			try
			{
				if (isFILE)
					return new File(getLocalPath()).length();
			}
			catch (Exception e2)
			{

			}
		}
		return 0;
	}

	public long MACBlength()
	{
		return MACBlength;
	}

	public void seek(long streamPosition) throws IOException
	{
		this.streamPosition = streamPosition;
		// With no RandomAccessFile open, only the stored position changes and takes effect at the
		// next open.
		if (isFILE && fileObject != null)
		{
			fileObject.seek(streamPosition);
		}
	}

	public void setOwner(String val)
	{
		if (isFILE)
		{
			try
			{
				String[] c =
				{
					"chown", val, getLocalPath()
				};
				// The array form passes the path as one argument without a shell; the process is
				// not waited on and its failures are ignored.
				Runtime.getRuntime().exec(c);
			}
			catch (Exception e)
			{
			}
		}
	}

	public void setGroup(String val)
	{
		if (isFILE)
		{
			try
			{
				String[] c =
				{
					"chgrp", val, getLocalPath()
				};
				Runtime.getRuntime().exec(c);
			}
			catch (Exception e)
			{
			}
		}
	}

	public void setMod(String val)
	{
		if (isFILE)
		{
			try
			{
				String[] c =
				{
					"chmod", val, getLocalPath()
				};
				Runtime.getRuntime().exec(c);
			}
			catch (Exception e)
			{
			}
		}
	}

	public boolean isURL(String test)
	{
		boolean ok = false;
		// Matches the same case-insensitive prefixes as init and does not depend on this object's
		// state.
		ok = test.toUpperCase().startsWith("FILE:") || 
			 test.toUpperCase().startsWith("FTP:") || 
			 test.toUpperCase().startsWith("FTPS:") || 
			 test.toUpperCase().startsWith("SFTP:") || 
			 test.toUpperCase().startsWith("HTTP:") || 
			 test.toUpperCase().startsWith("HTTPS:") || 
			 test.toUpperCase().startsWith("WEBDAV:") || 
			 test.toUpperCase().startsWith("WEBDAVS:");
		return ok;
	}
}
