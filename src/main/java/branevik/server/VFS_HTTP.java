package branevik.server;

import branevik.handlers.Common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The HTTP backend of VFS (read only). A folder is a url ending in "/", listed from the links of
 * the index page the server sends for it.
 */
public class VFS_HTTP {

	VFS uVFS = null;
	String url = "";
	Common common_code = new Common();

	public VFS_HTTP(VFS uVFS, String url){
		this.uVFS = uVFS;
		this.url = url;
	}

	/**
	 * The url of sub below this url. sub arrives decoded (VFS.fixPath), so each of its parts is
	 * escaped again.
	 */
	String getUrl(String sub){
		String u = url;
		if(!sub.equals("") && !u.endsWith("/"))
			u += "/";
		String[] parts = sub.split("/", -1);
		for(int x=0;x<parts.length;x++){
			u += Common.url_encode(parts[x]);
			if(x<parts.length-1)
				u += "/";
		}
		return u;
	}

	/**
	 * Credentials in the url are sent as Basic authorization.
	 */
	HttpURLConnection open(String u, String method) throws Exception{
		URL theUrl = new URL(u);
		HttpURLConnection conn = (HttpURLConnection)theUrl.openConnection();
		conn.setRequestMethod(method);
		if(theUrl.getUserInfo()!=null)
			conn.setRequestProperty("Authorization", "Basic "+common_code.encode64(theUrl.getUserInfo()));
		return conn;
	}

	/**
	 * The item at sub from a HEAD request, or null when the server does not have it. A server
	 * that redirects "name" to "name/" marks a folder.
	 */
	public Properties get_item(String sub) throws Exception{
		String u = getUrl(sub);
		HttpURLConnection conn = open(u, "HEAD");
		try{
			if(conn.getResponseCode()>=400)
				return null;
			if(!u.endsWith("/") && conn.getURL().toString().endsWith("/"))
				u += "/";
			String name = u;
			if(name.endsWith("/"))
				name = name.substring(0, name.length()-1);
			Properties item = new Properties();
			item.put("name", Common.url_decode(Common.last(name)));
			item.put("type", u.endsWith("/") ? "DIR" : "FILE");
			item.put("url", u);
			item.put("size", (u.endsWith("/") || conn.getContentLengthLong()<0 ? 0 : conn.getContentLengthLong())+"");
			item.put("modified", conn.getLastModified()+"");
			return item;
		}finally{
			conn.disconnect();
		}
	}

	/**
	 * Adds one entry per link of the folder's index page that names a child of the folder
	 * (no scheme, no "?", "#", "/" or "../" start, at most a trailing "/", which marks a folder).
	 */
	public void getListing(Vector list, String sub) throws Exception{
		String u = getUrl(sub);
		if(!u.endsWith("/"))
			u += "/";
		HttpURLConnection conn = open(u, "GET");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try{
			InputStream in = conn.getInputStream();
			byte[] b = new byte[32768];
			int bytes_read = 0;
			while((bytes_read = in.read(b))>=0)
				baos.write(b, 0, bytes_read);
			in.close();
		}finally{
			conn.disconnect();
		}
		String html = new String(baos.toByteArray(), "UTF8");
		Pattern hrefPattern = Pattern.compile("href\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))", Pattern.CASE_INSENSITIVE);
		Matcher m = hrefPattern.matcher(html);
		Properties seen = new Properties();
		while(m.find()){
			String href = m.group(1)!=null ? m.group(1) : (m.group(2)!=null ? m.group(2) : m.group(3));
			href = Common.replace_str(href.trim(), "&amp;", "&");
			String name = href;
			if(name.endsWith("/"))
				name = name.substring(0, name.length()-1);
			if(name.equals("") || name.equals(".") || name.equals("..") || name.indexOf("/")>=0 || name.indexOf(":")>=0 || name.startsWith("?") || name.startsWith("#"))
				continue;
			// Index pages often link a name twice (icon and text).
			if(seen.containsKey(href))
				continue;
			seen.put(href, "");
			Properties item = new Properties();
			item.put("name", Common.url_decode(name));
			item.put("type", href.endsWith("/") ? "DIR" : "FILE");
			item.put("url", u+href);
			list.addElement(item);
		}
	}

	/**
	 * Downloads the url from seek on, with a Range request; a server that ignores the range sends
	 * the whole file, whose start is skipped here.
	 */
	public InputStream getInputStream(long seek, Properties item) throws Exception{
		HttpURLConnection conn = open(url, "GET");
		if(seek>0)
			conn.setRequestProperty("Range", "bytes="+seek+"-");
		InputStream in = conn.getInputStream();
		if(seek>0 && conn.getResponseCode()!=HttpURLConnection.HTTP_PARTIAL){
			byte b[] = new byte[32768];
			long skipped = 0;
			int bytes = 0;
			while(skipped<seek && (bytes = in.read(b, 0, (int)Math.min(b.length, seek-skipped)))>=0)
				skipped += bytes;
		}
		return in;
	}
}
