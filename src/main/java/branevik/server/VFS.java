/*
 * Maps request paths onto a home folder whose entries are real files and folders, or XML item
 * files whose first entry holds a type and a URL served by a FILE, FTP or HTTP backend. get_item
 * does the core work. It normalizes the path with fixPath, walks up with getRootVFS to the deepest
 * part that exists, and passes the rest to the backend chosen by the item's URL. Listings, streams
 * and commands all start from its result. Results are kept in timestamped Properties caches, and
 * privileges come from a VFS.XML file beside home, keyed by upper-cased path and inherited from
 * the nearest listed ancestor. The constructor runs setHome, which fixes home and loads that file
 * before any lookup.
 */
package branevik.server;

import branevik.handlers.Common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class VFS {
	
 
	/**
	 * Canonical path with forward slashes, ending in "/" when home is a folder; lookups append a
	 * relative path to it, which is why fixPath strips the leading slash.
	 */
	public String home = "";

	Common common_code = new Common();

	/**
	 * Modification time of VFS.XML at the last read; permissionsLoad reads the file again only
	 * when this differs.
	 */
	long permissionLastModified = 0;
	/**
	 * Keys are upper-cased paths, with folder keys ending in "/"; values are privilege strings
	 * such as "(read)(view)(resume)".
	 */
	Properties permissions = new Properties();
		
	/**
	 * Read by get_is and get_os under the keys "is_"+url and "os_"+url.
	 */
	Properties connectionCache = new Properties();
	
	/**
	 * The stamp tables hold the store time in milliseconds as a string. cacheItem is keyed by the
	 * fixed path, but cacheList by the path exactly as passed to getListing.
	 */
	public Properties cacheItem = new Properties();
	public Properties cacheItemStamp = new Properties();
	public Properties cacheList = new Properties();
	public Properties cacheListStamp = new Properties();
	/**
	 * Seconds. An entry stored at t ms counts as fresh while now is before t+10000.
	 */
	long cacheLife = 10;

	/**
	 * Parsed item files keyed by absolute file path; getRootVFS also stops at any path that has a
	 * fresh stamp here.
	 */
	public Properties cacheVFS = new Properties();
	public Properties cacheVFSStamp = new Properties();
	long cacheVFSLife = 10;

	public VFS(String home){
		setHome(home);
	}
	
	public String getHome(){
		return home;
	}
	
	public void setHome(String home){
		File test = new File(home);
		if(!test.exists())
			test.mkdirs();
		
		// If canonicalization throws, the path is kept as given, without slash conversion.
		try{
			home = WinPath(test.getCanonicalPath());
		}catch(Exception e){}
		if(test.isDirectory())
			home += "/";
		this.home = home;
		// VFS.XML sits in the folder above home, not inside it.
		permissionsLoad(new File(home).getParentFile()+"/"+"VFS.XML");
		this.purgeDSStoreFiles(home);
	}
	
	public void setCacheLife(long seconds){
		this.cacheLife = seconds;
	}
	public void setCacheVFSLife(long seconds){
		this.cacheVFSLife = seconds;
	}
	
	/**
	 * The parsed item files in cacheVFS stay until cacheVFSLife runs out.
	 */
	public void reset(){
		cacheItem.clear();
		cacheItemStamp.clear();
		cacheList.clear();
		cacheListStamp.clear();
	}

	/**
	 * True when getRootVFS does not walk up, meaning the path exists under home or has a fresh
	 * item-file stamp; a path that reaches into an item file's backend gives false.
	 */
	public boolean isReal(String path){
		path = fixPath(path);
		String path_original = path;
		path = getRootVFS(path);
		if(path.equals(path_original))
			return true;
		else
			return false;
    }

	public void free(){
	}

	public Properties get_item(String path) throws Exception{
		Properties dir_item = null;
		
		path = fixPath(path);
		String path_original = path;
		// A fresh entry is returned as a clone, so callers that add keys do not change the cache.
		if(Long.parseLong(cacheItemStamp.getProperty(path_original, "0"))>(new Date().getTime()-(1000*cacheLife))){
			return (Properties)((Properties)cacheItem.get(path_original)).clone();
		}else{
			path = getRootVFS(path);
			File item = new File(home+path);
			// Resolves when home is a folder and a root was found, or when home is itself a single
			// item file asked for as the empty path.
			if((!path.equals("") && new File(home).isDirectory()) || (path.equals("") && new File(home).isFile()) || (path.equals("") && path_original.equals(""))){
				if(item.isFile()){
					// Item files are parsed through the cacheVFS cache, and only their first entry
					// is used.
					Properties vItem = vItemPick(vItemLoad(item.getAbsolutePath()));
					VFS_URL item_url = new VFS_URL(vItem, this);
					if(item_url.isFILE){
						VFS_File v = new VFS_File(this, item_url);
						// Hands the backend only the part below the VFS item. For "a/b/c" with
						// root "a/", the backend receives "b/c".
						dir_item = v.get_item(path_original.substring(path.length()));
						if(path.equals(path_original)){
							if(dir_item == null){
								dir_item = new Properties();
								dir_item.put("type", "FILE");
								dir_item.put("name", item.getName());
								dir_item.put("VFS_real_path", item.getAbsolutePath());
							}else{
								dir_item.put("name", item.getName());
								dir_item.put("VFS_real_path", item.getAbsolutePath());
							}
						}
					}else if(item_url.isFTP){
						VFS_FTP v = new VFS_FTP(this, item_url.toString());
						// At the item's own level the entry describes the item file on disk, with
						// the URL and upper-cased type taken from the item.
						if(path.equals(path_original)){
							VFS_File v2 = new VFS_File(this, new VFS_URL(item.toURL().toExternalForm(), this));  // native_file
							dir_item = v2.get_item("");
							dir_item.put("name", item.getName());
							dir_item.put("url", vItem.getProperty("url"));
							dir_item.put("type", vItem.getProperty("type").toUpperCase());
							dir_item.put("VFS_real_path", item.getAbsolutePath());
							// An FTP control connection already held for this URL is attached, so
							// callers can reuse its streams.
							if(get_is(vItem.getProperty("url"))!=null){
								dir_item.put("is", get_is(vItem.getProperty("url")));
								dir_item.put("os", get_os(vItem.getProperty("url")));
							}
						}else{
							dir_item = v.get_item(path_original.substring(path.length()));
						}
					}else{
						// An item of any other scheme (https, ftps, sftp, webdav) resolves at its own
						// level as an HTTP item does; only an HTTP item is followed below that level.
						VFS_HTTP v = new VFS_HTTP(this, item_url.toString());
						if(path.equals(path_original)){
							VFS_File v2 = new VFS_File(this, new VFS_URL(item.getAbsolutePath(), this).getParent()); // native_file
							dir_item = v2.get_item(item.getName());
							dir_item.put("name", item.getName());
							dir_item.put("url", vItem.getProperty("url"));
							dir_item.put("type", vItem.getProperty("type").toUpperCase());
							dir_item.put("VFS_real_path", item.getAbsolutePath());
						}else if(item_url.isHTTP){
							dir_item = v.get_item(path_original.substring(path.length()));
						}
					}
				}else{
					// A real folder: VFS_File serves the folder, and the path below it is passed
					// on.
					VFS_File v = new VFS_File(this, new VFS_URL(item.toURL().toExternalForm(), this));
					dir_item = v.get_item(path_original.substring(path.length()));
				}
			}
		}
		// For "docs/a.txt", root_dir becomes "/" plus the result of Common.all_but_last, and
		// privileges are then looked up from root_dir and name.
		if(dir_item != null){
			String root_dir = Common.all_but_last(path_original);
			if(!root_dir.startsWith("/"))
				root_dir = "/"+root_dir;
			if(root_dir.equals(""))
				root_dir = "/";
			dir_item.put("root_dir", root_dir);
			setPermissions(dir_item);
		}
		// Only found items are cached, so a missing path is resolved again on every call.
		if(dir_item!=null){
			cacheItem.put(path_original, dir_item.clone());
			cacheItemStamp.put(path_original, (new Date().getTime())+"");
		}
		return dir_item;
	}

	public void getListing(Vector list, String path) throws Exception{
		getListing(list, path, true);
	}

	public void getListing(Vector list, String path, boolean useOSXInfo) throws Exception{
		// Past 500 stamped listings, reset clears the listing and item caches together.
		if(cacheListStamp.size()>500)
			reset();
		// Cached entries are cloned one by one and appended, so list is not cleared first.
		if(Long.parseLong(cacheListStamp.getProperty(path, "0"))>(new Date().getTime()-(1000*cacheLife))){
			Vector theList = (Vector)((Vector)cacheList.get(path)).clone();
			for(int x=0;x<theList.size();x++){
				list.add(((Properties)theList.elementAt(x)).clone());
			}
		}else{
			String path_original = path;
			Properties p = get_item(path);

			VFS_URL item_url = new VFS_URL(p, this);

			if(item_url.isDirectory()){
				if(item_url.isFILE){
					VFS_File v = new VFS_File(this, item_url);
					// Each backend lists from "", because the item's URL already names the folder.
					v.getListing(list, "", useOSXInfo);
				}else if(item_url.isFTP){
					VFS_FTP v = new VFS_FTP(this, p.getProperty("url"));
					v.getListing(list, "");
				}else if(item_url.isHTTP){
					VFS_HTTP v = new VFS_HTTP(this, p.getProperty("url"));
					v.getListing(list, "");
				}
			}else{
				// A non-directory lists as itself. The path is cut to its parent so root_dir is
				// computed from the folder that holds it; the list is still cached under its own path.
				list.add(p);
				path = Common.all_but_last(path);
			}
			// The loop covers the whole vector, so any entries the caller placed in list before
			// the call are also stamped and cached. An empty result is not cached.
			if(list.size()>0){
				Vector cacheVector = new Vector();
				for(int x=0;x<list.size();x++){
					Properties pp = (Properties)list.elementAt(x);
					
					// For path "/docs/" and name "a.txt", root_dir is
					// Common.all_but_last("/docs/a.txt"); an empty result becomes "/".
					String root_dir = Common.all_but_last(path+pp.getProperty("name"));
					if(root_dir.equals(""))
						root_dir = "/";
					pp.put("root_dir", root_dir);
					setPermissions(pp);
					cacheVector.add(pp.clone());
				}
				cacheList.put(path_original, cacheVector);
				cacheListStamp.put(path_original, (new Date().getTime())+"");
			}
		}
	}

	/**
	 * Errors from get_item are swallowed and leave list unchanged; a single file is added as it
	 * is.
	 */
	public void getListing(Vector list, String path, int depth, int maxSize, boolean useOSXInfo){
		Properties item = null;
		try{item = get_item(path);}catch(Exception e){}
		if(item == null)
			return;
		if(item.getProperty("type", "").toUpperCase().equals("FILE")){
			list.addElement(item);
		}else{
			appendListing(path, list, "", depth, maxSize, useOSXInfo);
		}
	}
	
	/**
	 * depth counts folder levels. With depth 1 only files in the first folder are added, because
	 * each recursive call gets depth 0 and returns at once, so subfolders add nothing.
	 */
	public void appendListing(String path, Vector list, String dir, int depth, int maxSize, boolean useOSXInfo){
		if(depth==0)
			return;
		depth--;
		Vector aDir = new Vector();
		if(!path.endsWith("/"))
			path = path+"/";
		try{
			getListing(aDir, path+dir,useOSXInfo);
		}catch(Exception e){}
		
		for(int x=0;x<aDir.size();x++){
			// Waits while list holds more than maxSize entries; nothing in this thread shrinks
			// list, so another thread has to drain it.
			while(list.size()>maxSize){
				try{Thread.sleep(100);}catch(Exception e){}
			}
			Properties item = (Properties)aDir.elementAt(x);
			if(item.getProperty("type", "").toUpperCase().equals("FILE")){
				list.addElement(item);
			}else if(item.getProperty("type", "").toUpperCase().equals("DIR") && item.getProperty("link", "FALSE").toUpperCase().equals("FALSE")){
				appendListing(path, list, dir+item.getProperty("name")+"/", depth, maxSize, useOSXInfo);
			}else if(item.getProperty("type", "").toUpperCase().equals("DIR") && item.getProperty("link", "FALSE").toUpperCase().equals("TRUE")){
				list.addElement(item);
			}
		}
		try{
			// An empty folder, or one whose listing threw, is added as itself so it still appears.
			if(aDir.size()==0)
				list.addElement(get_item(path+dir));
		}catch(Exception e){}
	}

	/**
	 * For an item at item-file level, url is replaced with the item file's path on disk.
	 */
	public Properties get_item_or_vitem(String path) throws Exception{
		Properties dir_item = get_item(path);
		if(dir_item!=null && !dir_item.getProperty("VFS_real_path", "").equals(""))
			dir_item.put("url", dir_item.getProperty("VFS_real_path"));
		return dir_item;
	}

	/**
	 * Describes a path that may not exist yet by taking its parent folder. For "/up/new.txt" the
	 * name becomes "new.txt" and "new.txt" is appended to the parent's url.
	 */
	public Properties get_item_parent(String path) throws Exception{
		String parent_path = Common.all_but_last(path);
		parent_path = fixPath(parent_path);
		if(!parent_path.startsWith("/"))
			parent_path = "/"+parent_path;
		if(!parent_path.endsWith("/"))
			parent_path += "/";
		Properties dir_item = get_item(parent_path);
		if(dir_item!=null){
			dir_item.put("name", Common.last(path));
			dir_item.put("url", dir_item.getProperty("url")+Common.last(path));
			dir_item.put("root_dir", parent_path);
		}
		return dir_item;
	}
	
	public InputStream getInputStream(String path, long seekPos) throws Exception{
		Properties p = get_item(path);

		VFS_URL item_url = new VFS_URL(p, this);

		if(item_url.isFILE){
			VFS_File v = new VFS_File(this, item_url);
			return v.getInputStream(seekPos, p);
		}else if(item_url.isFTP){
			VFS_FTP v = new VFS_FTP(this, p.getProperty("url"));
			return v.getInputStream(seekPos, p);
		}else if(item_url.isHTTP){
			VFS_HTTP v = new VFS_HTTP(this, p.getProperty("url"));
			return v.getInputStream(seekPos, p);
		}
		return null;
	}
	
	public OutputStream getOutputStream(String path, long seekPos) throws Exception{
		Properties p = get_item(path);
		// A file not yet present is written through its parent folder's entry.
		if(p==null)
			p = get_item_parent(path);
		VFS_URL item_url = new VFS_URL(p, this);

		if(item_url.isFILE){
			VFS_File v = new VFS_File(this, item_url);
			return v.getOutputStream(seekPos, p);
		}else if(item_url.isFTP){
			VFS_FTP v = new VFS_FTP(this, p.getProperty("url"));
			return v.getOutputStream(seekPos, p);
		}
		return null;
	}
	
	public String doCommand(String command, Properties p) throws Exception{
		VFS_URL item_url = new VFS_URL(p, this);

		// Only FTP items take commands; any other scheme gives null.
		if(item_url.isFTP){
			VFS_FTP v = new VFS_FTP(this, p.getProperty("url"));
			return v.doCommand(command, p);
		}
		return null;
	}

	public BufferedReader get_is(String url){
		return (BufferedReader)connectionCache.get("is_"+url);
	}
	
	public BufferedWriter get_os(String url){
		return (BufferedWriter)connectionCache.get("os_"+url);
	}

	/**
	 * The CWD reply is read and discarded. With expected_code "250", a reply "250 OK" gives true,
	 * but "2500 x" does not.
	 */
	public boolean send_data(BufferedReader is, BufferedWriter os, String command, String expected_code, String working_dir) throws Exception{
		String data = "";
		if(working_dir.equals(""))
			working_dir = "/";
		data = send_data(is, os, "CWD "+working_dir);
		data = send_data(is, os, command);
		if(data.startsWith(expected_code+" "))
			return true;
		return false;
	}

	public String send_data(BufferedReader is, BufferedWriter os, String data) throws Exception{
		// Lines end with CRLF, and the final reply line is returned.
		send_data_raw(os, data+"\r\n");
		data = get_data(is);
		return data;
	}

	public void send_data_raw(BufferedWriter os, String data) throws Exception{
		os.write(data);
		os.flush();
	}
	
	public String get_data(BufferedReader is) throws Exception{
		// read until the final reply line (code followed by a space)
		String data = "-------------";
		while(data.charAt(3)!=' '){
			data = is.readLine();
		}
		return data;
	}
	
	public Properties vItemPick(Vector vItems){
		return (Properties)vItems.elementAt(0);
	}
	
	/**
	 * A null parse is not cached, so a bad item file is read again on each call.
	 */
	public Vector vItemLoad(String path){
		if(Long.parseLong(cacheVFSStamp.getProperty(path, "0"))>(new Date().getTime()-(1000*cacheVFSLife))){
			return (Vector)cacheVFS.get(path);
		}
		Vector v = (Vector)Common.readXMLObject(path);
		if(v!=null){
			cacheVFS.put(path, v);
			cacheVFSStamp.put(path, (new Date().getTime())+"");
		}
		return v;
	}


	/**
	 * The lookup uses the upper-cased path and walks up through its ancestors, and the first key
	 * found wins. With only "/" set to "(read)", "docs/a.txt" gives "(read)(inherited)".
	 */
	public String getPriv(String path){
		String priv = "";
		
		if(!path.startsWith("/"))
			 path = "/"+path;
		
		String path_original = path;
		// find parent permissions
		while(!path.equals("")){
			if(permissions.containsKey(path.toUpperCase())){
				priv = permissions.getProperty(path.toUpperCase(), "");
				if(!path.equals(path_original)){
					priv += "(inherited)";
				}
				break;
			}else{
				path = Common.all_but_last(path);
			}
		}
		return priv;
	}

	/**
	 * A folder gets a trailing "/" so the key matches what setPermissions looks up. If get_item
	 * fails, the path is used as given.
	 */
	public void addPriv(String path, String priv){
		try{
			Properties item = get_item(path);
			if(item.getProperty("type").toUpperCase().equals("DIR") && !path.endsWith("/"))
				path += "/";
		}catch(Exception e){}
		path = path.toUpperCase();
		// remove hierarchy marker
		if(priv.toLowerCase().indexOf("(inherited)")>=0)
			priv = Common.replace_str(priv.toLowerCase(), "(inherited)", ""); 
		
		permissions.put(path, priv);
		// A blank privilege string removes the key, leaving the path to inherit from its
		// ancestors.
		if(priv.trim().equals("")){
			permissions.remove(path);
		}
		permissionWrite(new File(home).getParentFile()+"/"+"VFS.XML");
	}

	public void updatePrivpath(String oldPath, String newPath){
		String priv = "";
		try{
			Properties item = get_item(oldPath);
			if(item.getProperty("type").toUpperCase().equals("DIR")&& !newPath.endsWith("/"))
				newPath+="/";
			// A cached item may hold the privileges from before the last addPriv, so they are
			// looked up again.
			setPermissions(item);
			priv = item.getProperty("privs", "");

		}catch(Exception e){}
		// remove hierarchy marker
		if(priv.toLowerCase().indexOf("(inherited)")>=0)
			priv = Common.replace_str(priv.toLowerCase(), "(inherited)", ""); 
		
		newPath = newPath.toUpperCase();
		// Both the plain and the slash-terminated old keys are dropped, since either form may have
		// been stored. This comes before the put, so an item saved under its own name keeps it.
		permissions.remove(oldPath.toUpperCase());
		permissions.remove(oldPath.toUpperCase()+"/");
		permissions.put(newPath, priv);
		// The entries below a renamed folder move with it.
		String oldDir = oldPath.toUpperCase().endsWith("/") ? oldPath.toUpperCase() : oldPath.toUpperCase()+"/";
		Enumeration keys = ((Properties)permissions.clone()).keys();
		// Children move only when newPath ends in "/". Keys come from a snapshot, so the table can
		// change during the loop; "/A/X.TXT" becomes "/B/X.TXT" when "/A/" is renamed to "/B/".
		while(newPath.endsWith("/") && keys.hasMoreElements()){
			String key = keys.nextElement().toString();
			if(key.startsWith(oldDir))
				permissions.put(newPath+key.substring(oldDir.length()), permissions.remove(key));
		}
		permissionWrite(new File(home).getParentFile()+"/"+"VFS.XML");
	}
	
	/**
	 * Expects a "type" entry. A DIR item is looked up with a trailing "/" to match the folder keys
	 * that addPriv writes.
	 */
	public void setPermissions(Properties dir_item){
		String path = dir_item.getProperty("root_dir", "/")+dir_item.getProperty("name", "/");
		if(dir_item.getProperty("type").toUpperCase().equals("DIR"))
			path+="/";
		dir_item.put("is_virtual", isReal(path)+"");
		String privs = getPriv(path);
		dir_item.put("privs", privs);
	}

	/**
	 * A failed write is ignored, leaving changes only in memory.
	 */
	public void permissionWrite(String path){
		try{
			common_code.writeXMLObject(
				path, 
				permissions, 
				"VFS");
		}catch(Exception e){
		}
	}

	/**
	 * A missing file is created empty first. The later check then sees a new modification time and
	 * reads it back.
	 */
	public void permissionsLoad(String path){
		if(!new File(path).exists()){
			permissions = new Properties();
			permissionWrite(path);
		}
		if(new File(path).lastModified()!=permissionLastModified){
			permissionLastModified = new File(path).lastModified();
			permissions = (Properties)Common.readXMLObject(path);
			if(permissions==null)
				permissions = new Properties();
		}
		// The root always gets a default, so getPriv finds a value for every path.
		if(!permissions.containsKey("/")){
			permissions.put("/", "(read)(view)(resume)");
		}
	}
	
	/**
	 * path must end in "/", since names are appended to it directly.
	 */
	public void purgeDSStoreFiles(String path){
		String[] items = new File(path).list();
		if(items!=null){
		for(int x=0;x<items.length;x++){
				if(new File(path+items[x]).isDirectory()){
					purgeDSStoreFiles(path+items[x]+"/");
				}else if(items[x].equals(".DS_Store")){
					new File(path+".DS_Store").delete();
				}
			}
		}
	}
	
	/**
	 * "/docs" becomes "docs/", so the folder is created at home+"docs/"+name. Targets outside home
	 * are dropped without notice, and mkdir creates only the last level.
	 */
	public void addFolder(String path, String name){
		if(!path.endsWith("/"))
			path = path + "/";
		if(path.startsWith("/"))
			path = path.substring(1);
		if(path.equals("/"))
			path = "";
		File folder = new File(home+path+name);
		if(!isInsideHome(folder))
			return;
		folder.mkdir();
	}
	
	/**
	 * Writes the single-entry vector format that vItemLoad and vItemPick read back. A DIR URL gets
	 * a trailing "/".
	 */
	public void addItem(String path, String name, String url, String type) throws Exception{
		if(type.toUpperCase().equals("DIR") && !url.endsWith("/"))
			url = url + "/";
		if(!path.endsWith("/"))
			path = path + "/";
		if(path.startsWith("/"))
			path = path.substring(1);
		if(path.equals("/"))
			path = "";
		if(!isInsideHome(new File(home+path+name)))
			throw new Exception("Invalid item location: "+path+name);
		VFS_URL item_url = new VFS_URL(url, this);
		Vector v = new Vector();
		Properties p = new Properties();
		v.addElement(p);
		p.put("type", type);
		p.put("url", item_url.toString());
		common_code.writeXMLObject(
				home+path+name, 
				v, 
				"VFS");
	}
	
	private boolean isInsideHome(File f){
		try{
			String base = new File(home).getCanonicalPath();
			String target = f.getCanonicalPath();
			// Compares canonical paths and appends the separator before the prefix test, so a
			// sibling such as "home2" is not taken as inside "home", nor is home itself.
			return target.startsWith(base.endsWith(File.separator) ? base : base+File.separator);
		}catch(Exception e){
			return false;
		}
	}
	
	/**
	 * Walks up until the path exists under home or has a fresh VFS cache stamp. If "a" is an item
	 * file and the request is "a/b/c", the result is "a/" and the rest is resolved by that item's
	 * backend.
	 */
	public String getRootVFS(String path){
		// find root vfs directory
		while(!new File(home+path).exists() && Long.parseLong(cacheVFSStamp.getProperty(path, "0"))<=(new Date().getTime()-(1000*cacheVFSLife))){
			path = Common.all_but_last(path);
		}
		return path;
	}
	
	public String WinPath(String s){
		return s.replace('\\', '/');
	}
	
	/**
	 * URL-decodes, converts backslashes, and turns drive separators such as ":/" into "/". Any
	 * path containing ".." collapses to "/", so "/x/../y" becomes "". The leading slash is then
	 * removed: "/docs/a.txt" becomes "docs/a.txt".
	 */
	public String fixPath(String p){
		p = Common.url_decode(p);
		p = WinPath(p);
		p = Common.replace_str(p, ":\\", "/");
		p = Common.replace_str(p, ":/", "/");
		if(p.indexOf("../")>=0)
			p = "/";
		if(p.indexOf("..\\")>=0)
			p = "/";
		if(p.indexOf("/..")>=0)
			p = "/";
		if(p.indexOf("\\..")>=0)
			p = "/";
		if(p.equals(".."))
			p = "/";
		if(p.startsWith("./"))
			p = "/";
		if(p.startsWith(".\\"))
			p = "/";

		if(p.startsWith("/"))
			p = p.substring(1);
		
		return p;
	}
	
}
