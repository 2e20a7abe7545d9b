package branevik.server;

import branevik.handlers.Common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

/**
 * The FILE backend of VFS: items, listings and streams of the local disk below a base VFS_URL.
 * Disk access goes through the url's own path, never through VFS_URL.getLocalPath(), which in
 * remote-admin mode is a round trip to the server.
 */
public class VFS_File {

	VFS uVFS = null;
	VFS_URL base = null;

	public VFS_File(VFS uVFS, VFS_URL base){
		this.uVFS = uVFS;
		this.base = base;
	}

	/**
	 * The base path joined with sub, which is relative ("b/c") or "" for the base itself. A base
	 * that is a file has nothing below it, so a non-empty sub is put under it and misses.
	 */
	File getFile(String sub){
		String path = base.getPath();
		if(!sub.equals("") && !path.endsWith("/"))
			path += "/";
		return new File(path+sub);
	}

	/**
	 * The item at sub, or null when nothing is there.
	 */
	public Properties get_item(String sub) throws Exception{
		File f = getFile(sub);
		if(!f.exists())
			return null;
		return makeItem(f, false);
	}

	/**
	 * Adds the children of the folder at sub. Inside the VFS home a file is an item file, so it is
	 * listed as the item it points to; one that does not resolve lists as the plain file.
	 */
	public void getListing(Vector list, String sub, boolean useOSXInfo) throws Exception{
		File dir = getFile(sub);
		String[] names = dir.list();
		if(names==null)
			return;
		String virtualDir = getVirtualDir(dir);
		for(int x=0;x<names.length;x++){
			File f = new File(dir, names[x]);
			Properties item = null;
			if(virtualDir!=null && f.isFile()){
				try{
					item = uVFS.get_item(virtualDir+names[x]);
				}catch(Exception e){}
			}
			if(item==null)
				item = makeItem(f, useOSXInfo);
			list.addElement(item);
		}
	}

	public InputStream getInputStream(long seek, Properties item) throws Exception{
		FileInputStream in = new FileInputStream(getFile(""));
		in.getChannel().position(seek);
		return in;
	}

	public OutputStream getOutputStream(long seek, Properties item) throws Exception{
		File f = getFile("");
		// A resumed upload cuts the file back to the resume point and appends from there.
		if(seek>0){
			RandomAccessFile raf = new RandomAccessFile(f, "rw");
			raf.setLength(seek);
			raf.close();
		}
		return new FileOutputStream(f, seek>0);
	}

	/**
	 * Fills out with name -> item. A folder gives its children; a file or a link (also one to a
	 * folder) gives itself. With getLinks each item says whether it is a link and, if so, the
	 * path it points to in "linkedFile".
	 */
	public void getOSXListing(String absPath, Properties out, boolean getLinks){
		File f = new File(absPath);
		boolean link = Common.isSymbolicLink(absPath);
		if(!f.exists() && !link)
			return;
		File[] items = null;
		if(f.isDirectory() && !link)
			items = f.listFiles();
		else
			items = new File[]{f};
		for(int x=0;items!=null && x<items.length;x++){
			try{
				out.put(items[x].getName(), makeItem(items[x], getLinks));
			}catch(Exception e){}
		}
	}

	/**
	 * The folder's path inside the VFS home ("/" or "/docs/"), or null when it lies outside it.
	 */
	String getVirtualDir(File dir) throws Exception{
		if(uVFS==null || !uVFS.home.endsWith("/"))
			return null;
		String path = dir.getCanonicalPath().replace('\\', '/');
		if(!path.endsWith("/"))
			path += "/";
		if(!path.startsWith(uVFS.home))
			return null;
		return "/"+path.substring(uVFS.home.length());
	}

	Properties makeItem(File f, boolean getLinks) throws Exception{
		Properties item = new Properties();
		item.put("name", f.getName());
		item.put("type", f.isDirectory() ? "DIR" : "FILE");
		// toURI escapes the name and ends a folder in "/"; VFS_URL.getPath decodes it again.
		item.put("url", f.toURI().toURL().toExternalForm());
		item.put("size", (f.isDirectory() ? 0 : f.length())+"");
		item.put("modified", f.lastModified()+"");
		if(getLinks){
			boolean link = Common.isSymbolicLink(f.getPath());
			item.put("link", link+"");
			if(link)
				item.put("linkedFile", f.toPath().resolveSibling(Files.readSymbolicLink(f.toPath())).toString());
		}
		return item;
	}
}
