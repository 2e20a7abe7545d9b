package branevik.server;

import branevik.handlers.Common;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * The FTP backend of VFS for a url "ftp://user:pass@host:port/path".
 * Every call that needs the server opens its own connection and closes it when done.
 */
public class VFS_FTP {

	VFS uVFS = null;
	String root = "";
	String user = "";
	String pass = "";
	String ip = "";
	int port = -1;
	String path = "/";

	/**
	 * Only splits the url; nothing connects here.
	 */
	public VFS_FTP(VFS uVFS, String url){
		this.uVFS = uVFS;
		String rest = url.substring(url.indexOf("://")+3);
		String host = rest;
		if(rest.indexOf("/")>=0){
			host = rest.substring(0, rest.indexOf("/"));
			path = rest.substring(rest.indexOf("/"));
		}
		root = url.substring(0, url.indexOf("://")+3)+host;
		if(host.lastIndexOf("@")>=0){
			String userInfo = host.substring(0, host.lastIndexOf("@"));
			host = host.substring(host.lastIndexOf("@")+1);
			if(userInfo.indexOf(":")<0)
				userInfo = userInfo+":";
			user = userInfo.substring(0, userInfo.indexOf(":"));
			pass = userInfo.substring(userInfo.indexOf(":")+1);
		}
		ip = host;
		if(host.indexOf(":")>=0){
			ip = host.substring(0, host.indexOf(":"));
			port = Integer.parseInt(host.substring(host.indexOf(":")+1));
		}
		if(port==-1)
			port = 21;
	}

	/**
	 * The server path of sub below the url's path.
	 */
	String getPath(String sub){
		if(!sub.equals("") && !path.endsWith("/"))
			return path+"/"+sub;
		return path+sub;
	}

	/**
	 * The item at sub, found in its parent folder's listing; null when it is not there.
	 */
	public Properties get_item(String sub) throws Exception{
		String itemPath = getPath(sub);
		if(itemPath.endsWith("/"))
			itemPath = itemPath.substring(0, itemPath.length()-1);
		FTPClient c = connect();
		try{
			if(itemPath.equals("")){
				Properties item = new Properties();
				item.put("name", "");
				item.put("type", "DIR");
				item.put("url", root+"/");
				item.put("size", "0");
				item.put("modified", "0");
				return item;
			}
			String dirPath = Common.all_but_last(itemPath);
			String name = Common.last(itemPath);
			FTPFile[] files = c.listFiles(dirPath);
			for(int x=0;x<files.length;x++){
				if(files[x]!=null && files[x].getName().equals(name))
					return makeItem(dirPath, files[x]);
			}
			return null;
		}finally{
			disconnect(c);
		}
	}

	public void getListing(Vector list, String sub) throws Exception{
		String dirPath = getPath(sub);
		if(!dirPath.endsWith("/"))
			dirPath += "/";
		FTPClient c = connect();
		try{
			FTPFile[] files = c.listFiles(dirPath);
			for(int x=0;x<files.length;x++){
				if(files[x]==null || files[x].getName().equals(".") || files[x].getName().equals(".."))
					continue;
				list.addElement(makeItem(dirPath, files[x]));
			}
		}finally{
			disconnect(c);
		}
	}

	/**
	 * Downloads the url's file from seek on; closing the stream ends the transfer and the
	 * connection.
	 */
	public InputStream getInputStream(long seek, Properties item) throws Exception{
		final FTPClient c = connect();
		c.setRestartOffset(seek);
		InputStream in = c.retrieveFileStream(path);
		if(in==null){
			String reply = c.getReplyString();
			disconnect(c);
			throw new IOException(reply);
		}
		return new FilterInputStream(in){
			public void close() throws IOException{
				super.close();
				c.completePendingCommand();
				disconnect(c);
			}
		};
	}

	/**
	 * Uploads to the url's file, resuming at seek when it is above 0 (REST + STOR); closing the
	 * stream ends the transfer and the connection.
	 */
	public OutputStream getOutputStream(long seek, Properties item) throws Exception{
		final FTPClient c = connect();
		c.setRestartOffset(seek);
		OutputStream os = c.storeFileStream(path);
		if(os==null){
			String reply = c.getReplyString();
			disconnect(c);
			throw new IOException(reply);
		}
		return new FilterOutputStream(os){
			public void write(byte[] b, int off, int len) throws IOException{
				out.write(b, off, len);
			}
			public void close() throws IOException{
				super.close();
				c.completePendingCommand();
				disconnect(c);
			}
		};
	}

	/**
	 * Sends one raw command from the folder that holds the url's item and returns the reply.
	 */
	public String doCommand(String command, Properties p) throws Exception{
		FTPClient c = connect();
		try{
			c.changeWorkingDirectory(Common.all_but_last(path));
			c.sendCommand(command);
			return c.getReplyString().trim();
		}finally{
			disconnect(c);
		}
	}

	FTPClient connect() throws Exception{
		FTPClient c = new FTPClient();
		c.setControlEncoding("UTF-8");
		c.connect(ip, port);
		// A url without a user logs in anonymously.
		if(!FTPReply.isPositiveCompletion(c.getReplyCode()) || !c.login(user.equals("") ? "anonymous" : user, pass)){
			String reply = c.getReplyString();
			disconnect(c);
			throw new IOException("FTP login to "+ip+":"+port+" failed: "+reply);
		}
		c.enterLocalPassiveMode();
		c.setFileType(FTP.BINARY_FILE_TYPE);
		return c;
	}

	void disconnect(FTPClient c){
		try{
			if(c.isConnected())
				c.logout();
		}catch(Exception e){}
		try{
			c.disconnect();
		}catch(Exception e){}
	}

	Properties makeItem(String dirPath, FTPFile f){
		Properties item = new Properties();
		item.put("name", f.getName());
		item.put("type", f.isDirectory() ? "DIR" : "FILE");
		item.put("url", root+dirPath+f.getName()+(f.isDirectory() ? "/" : ""));
		item.put("size", f.getSize()+"");
		item.put("modified", (f.getTimestamp()==null ? 0 : f.getTimestamp().getTimeInMillis())+"");
		return item;
	}
}
