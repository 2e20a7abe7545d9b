/*
 * Loads and saves user records through Common, resolves settings inherited through "@" links, and
 * builds directory listings. A setting can hold "@name" to take its value from user "name".
 * getEndUserProperty, getEndUserObject and getEndUser follow such chains up to depth 50. get_user
 * loads a user, or the "template" user when it is absent, and turn_off_inherit_all replaces each
 * linked setting with its resolved value. get_local_list lists through the user's VFS when
 * root_dir is inherited and reads the local disk otherwise, then sorts with do_sort. set_user
 * writes to the server given to setServer, so setServer must be called first.
 */
package branevik.user;

import branevik.handlers.Common;
import branevik.server.VFS;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

public class UserTools {
	
	/**
	 * Helper for all user reads, writes, deletes and path lookups in this class.
	 */
	Common common_code = new Common();
	String CRLF = "\r\n"; 
	/**
	 * Server used only by set_user; null until setServer is called.
	 */
	String the_server = null;
	Properties cache = new Properties();
	
	public void setServer(String the_server){
		this.the_server = the_server;
	}
	
	/**
	 * Reads without the cache, so a password that was just changed is seen. Returns "" when the
	 * user cannot be read; otherwise returns the decoded "password" property.
	 */
	public String get_user_password(String server, String username){
		Properties the_user = common_code.read_user_no_cache(server, username);
		
		if(the_user==null){
			return "";
		}
		
		return (common_code.decode_pass(the_user.getProperty("password")));
	}
	
	/**
	 * Any write failure is swallowed, so the caller gets no sign that nothing was saved.
	 */
	public void set_user(String username, Properties the_user){
		try{
			common_code.write_user(the_server, username, the_user);
		}catch(Exception e){}
	}

	public void delete_user(String this_server, String username){
		common_code.delete_user(this_server, username);
	}
	
	public String getPathToUser(String this_server, String username){
		 // The user's VFS directory is the real user path with "VFS/" appended, so the real path
		 // must end in a separator.
		 return common_code.get_real_path_to_user(this_server, username)+"VFS/";
	}
	
	public VFS getVFS(String username, String this_server){
		String vfs_user = getEndUser(username, this_server, "root_dir", 0);
		if(vfs_user.equals(""))
			vfs_user = username;
		
		VFS tempVFS = new VFS(getPathToUser(this_server, vfs_user));
				
		return tempVFS;
	}
	
	/**
	 * Builds a VFS directly from the given directory, with no user lookup. Errors are printed, and
	 * the listing gathered so far is returned, possibly empty.
	 */
	public Vector get_virtual_list_fake(String path_to_vfs, String path){
		Vector listing = new Vector();
		VFS tempVFS;
		try{
			tempVFS = new VFS(path_to_vfs);
		
			tempVFS.getListing(listing, path);	
		}catch(Exception e){
			e.printStackTrace();
		}
		return listing;
		
	}
	
	/**
	 * Falls back to the "template" record when the user is missing. Resolves inheritance on the
	 * loaded record, so the caller gets concrete values and not "@" links.
	 */
	public Properties get_user(String this_server, String username){
		Properties the_user = common_code.read_user(this_server, username);
		if(the_user==null){
			the_user = common_code.read_user(this_server, "template");
		}
		if(the_user==null){
			return null;
		}
		turn_off_inherit_all(the_user, this_server);
		return the_user;
		
		
	}
	
	/**
	 * Returns the record as stored, with "@" links unresolved and no template fallback.
	 */
	public Properties get_user_inherits(String this_server, String username){
		Properties the_user = common_code.read_user(this_server, username);
		if(the_user==null){
			return null;
		}
		return the_user;
		
		
	}
	
	/**
	 * Unlike get_virtual_list_fake, lookup and listing errors reach the caller.
	 */
	public Vector get_virtual_list(String username, String this_server, String path)throws Exception{
		Vector listing = new Vector();
		getVFS(username, this_server).getListing(listing, path);	    
		return listing;
		
		
	}
	
	public Vector get_local_list(String this_server, String path, String username, String get_real_local_path_str){
		Vector the_list = new Vector();
		
		// Non-empty only when the user's root_dir links to another user.
		String group = getEndUser(username, this_server, "root_dir", 0);
		if(Common.debug(3))System.out.println("group:"+group);
		
		if(!group.equals("")){
			//Inherited root dir: list through the VFS
			path = get_real_local_path_str;
			if(Common.debug(3))System.out.println("get_real_local_path_str:"+get_real_local_path_str);
			
			if(Common.debug(3))System.out.println("calling get_virtual_list");
			try{
				// A failed VFS listing is swallowed and leaves the list empty.
				the_list = get_virtual_list(username, this_server, path);
			}catch(Exception e){
			}
			
			
		}else{
			//No inherited root dir: list the real file system
			try{
				if(Common.debug(3))System.out.println("path"+path);
				if(Common.debug(3))System.out.println("get_real_local_path_str"+get_real_local_path_str);
				File dir = new File(path);
				if(Common.debug(3))System.out.println("dir.exists?"+dir.exists());
				// list() gives null when path is not a readable directory. The next use then
				// throws, and the outer catch returns an empty list.
				String [] item_list = dir.list();
				if(Common.debug(3))System.out.println("Items in "+path+"  size:"+item_list.length);
			
				// At "/" on Windows, the listing is replaced by the drive roots.
				if((path.equals("/") || path.equals("/")) && Common.machine_is_windows()){
					File [] roots = File.listRoots();
					item_list = new String[roots.length];
					for(int x=0; x<roots.length; x++){
						item_list[x] = roots[x].getPath();
					}
				}else if((path.equals("/") || path.equals("/")) && Common.machine_is_x()){
					try{
						File test_drive = new File("/Volumes/");
						String [] other_volumes = test_drive.list();
						if(other_volumes==null){
							// A one-slot array whose null entry makes that item throw in the loop
							// below, so it is skipped.
							other_volumes = new String[1];
						}
						item_list = new String[other_volumes.length];
						for(int x=0; x<other_volumes.length; x++){
							item_list[x] = other_volumes[x];
						}
					}catch(Exception e){}
				}
				for(int x=0; x<item_list.length; x++){
					try{
						Properties item = new Properties();
						item.put("name", item_list[x]);
						// ".DS_Store" entries are left out in any letter case.
						if(!item_list[x].toUpperCase().equals(".DS_STORE")){
							item.put("type", "FILE");
							// On Windows and OS X every entry at "/" is a drive or volume, so it is
							// typed DIR without a disk check.
							if(((path.equals("/") && (Common.machine_is_windows() || Common.machine_is_x())) || new File(path+item_list[x]).isDirectory())){
								item.put("type", "DIR");
							}
							the_list.addElement(item);
						}
						
					}catch(Exception e){if(Common.debug(3))e.printStackTrace();}
				}
			}catch(Exception e){
				if(Common.debug(3))e.printStackTrace();
			}

			
		}
		// Directories come out first and files after them, each group ordered by name.
		do_sort(the_list, "name");
		return the_list;
	}
	
	/**
	 * Sorts the vector in place with selection-style swaps, comparing names in upper case. Every
	 * item must carry "name" and "type" properties or the sort throws.
	 */
	public void do_sort(Vector listing, String sort_type){
		sort_type = "type";
		if(sort_type.equals("name")){
			for(int x=0; x<listing.size(); x++){
				Properties item = (Properties)listing.elementAt(x);
				for(int xx=x; xx<listing.size(); xx++){
					Properties item2 = (Properties)listing.elementAt(xx);
					if(item2.getProperty("name").toUpperCase().compareTo(item.getProperty("name").toUpperCase())<0){
						listing.setElementAt(item2, x);
						listing.setElementAt(item, xx);
						item = item2;
					}
				}
			}
		}else if(sort_type.equals("type")){
			// First pass: a DIR item is swapped forward past any FILE item, or past a DIR item
			// with a larger name. This gathers all directories at the front in name order.
			// Example: [b.txt FILE, a DIR, c DIR] becomes [a, c, b.txt].
			for(int x=0; x<listing.size(); x++){
				Properties item = (Properties)listing.elementAt(x);
				for(int xx=x; xx<listing.size(); xx++){
					Properties item2 = (Properties)listing.elementAt(xx);
					if(item2.getProperty("type").equals("DIR") && (item2.getProperty("name").toUpperCase().compareTo(item.getProperty("name").toUpperCase())<0 || item.getProperty("type").equals("FILE")) ){
						listing.setElementAt(item2, x);
						listing.setElementAt(item, xx);
						item = item2;
					}
				}
			}
			// Second pass: from each FILE position, later items with smaller names are swapped
			// forward. Only files lie beyond that point, so the files end up ordered by name.
			for(int x=0; x<listing.size(); x++){
				Properties item = (Properties)listing.elementAt(x);
				if(item.getProperty("type").equals("FILE")){
					for(int xx=x; xx<listing.size(); xx++){
						Properties item2 = (Properties)listing.elementAt(xx);
						if(item2.getProperty("name").toUpperCase().compareTo(item.getProperty("name").toUpperCase())<0){
							listing.setElementAt(item2, x);
							listing.setElementAt(item, xx);
							item = item2;
						}
					}
				}
			}
		}
	}
    
    
	/**
	 * Resolves each listed setting through its "@" chain and writes the result back, or the given
	 * default when the key is absent. Each key has its own try, so one failed lookup leaves that
	 * key as it was and the rest still resolve. Lookups use the record's own "username" property.
	 */
	public void turn_off_inherit_all(Properties item, String this_server){
		try{item.put("root_dir", getEndUserProperty(item.getProperty("username"), "root_dir", "/", this_server, 0));}catch(Exception e){}
		try{item.put("max_logins", getEndUserProperty(item.getProperty("username"), "max_logins", "0", this_server, 0));}catch(Exception e){}
		try{item.put("max_logins_ip", getEndUserProperty(item.getProperty("username"), "max_logins_ip", "0", this_server, 0));}catch(Exception e){}
		try{item.put("logins_ip_auto_kick", getEndUserProperty(item.getProperty("username"), "logins_ip_auto_kick", "true", this_server, 0));}catch(Exception e){}
		try{item.put("max_login_time", getEndUserProperty(item.getProperty("username"), "max_login_time", "0", this_server, 0));}catch(Exception e){}
		
		try{item.put("purge_partial_days", getEndUserProperty(item.getProperty("username"), "purge_partial_days", "0", this_server, 0));}catch(Exception e){}
		try{item.put("purge_partial_delete", getEndUserProperty(item.getProperty("username"), "purge_partial_delete", "true", this_server, 0));}catch(Exception e){}
		try{item.put("purge_partial_move_to", getEndUserProperty(item.getProperty("username"), "purge_partial_move_to", "", this_server, 0));}catch(Exception e){}
		
		try{item.put("purge_days", getEndUserProperty(item.getProperty("username"), "purge_days", "0", this_server, 0));}catch(Exception e){}
		try{item.put("purge_delete", getEndUserProperty(item.getProperty("username"), "purge_delete", "true", this_server, 0));}catch(Exception e){}
		try{item.put("purge_move_to", getEndUserProperty(item.getProperty("username"), "purge_move_to", "", this_server, 0));}catch(Exception e){}		
		
		try{item.put("max_idle_time", getEndUserProperty(item.getProperty("username"), "max_idle_time", "10", this_server, 0));}catch(Exception e){}
		try{item.put("ignore_max_logins", getEndUserProperty(item.getProperty("username"), "ignore_max_logins", "false", this_server, 0));}catch(Exception e){}
		try{item.put("speed_limit_upload", getEndUserProperty(item.getProperty("username"), "speed_limit_upload", "0", this_server, 0));}catch(Exception e){}
		try{item.put("speed_limit_download", getEndUserProperty(item.getProperty("username"), "speed_limit_download", "0", this_server, 0));}catch(Exception e){}
		try{item.put("ratio", getEndUserProperty(item.getProperty("username"), "ratio", "0", this_server, 0));}catch(Exception e){}
		try{item.put("ratio_field_permanent", getEndUserProperty(item.getProperty("username"), "ratio_field_permanent", "false", this_server, 0));}catch(Exception e){}
		
		try{item.put("account_expire", getEndUserProperty(item.getProperty("username"), "account_expire", "0", this_server, 0));}catch(Exception e){}
		try{item.put("max_download_amount", getEndUserProperty(item.getProperty("username"), "max_download_amount", "0", this_server, 0));}catch(Exception e){}
		try{item.put("max_download_amount_day", getEndUserProperty(item.getProperty("username"), "max_download_amount_day", "0", this_server, 0));}catch(Exception e){}
		
		try{item.put("char_encoding", getEndUserProperty(item.getProperty("username"), "char_encoding", "UTF-8", this_server, 0));}catch(Exception e){}
		try{item.put("min_download_speed", getEndUserProperty(item.getProperty("username"), "min_download_speed", "0", this_server, 0));}catch(Exception e){}
		
		try{item.put("time", getEndUserProperty(item.getProperty("username"), "time", "A00:00,24:00", this_server, 0));}catch(Exception e){}
		try{item.put("welcome_message", getEndUserProperty(item.getProperty("username"), "welcome_message", "", this_server, 0));}catch(Exception e){}	
		try{item.put("day_of_week_allow", getEndUserProperty(item.getProperty("username"), "day_of_week_allow", "1234567", this_server, 0));}catch(Exception e){}
		
		try{item.put("macbinary_enabled", getEndUserProperty(item.getProperty("username"), "macbinary_enabled", "false", this_server, 0));}catch(Exception e){}
		try{item.put("macbinary_always_enabled", getEndUserProperty(item.getProperty("username"), "macbinary_always_enabled", "false", this_server, 0));}catch(Exception e){}
		try{item.put("partial_download", getEndUserProperty(item.getProperty("username"), "partial_download", "false", this_server, 0));}catch(Exception e){}
		
		try{item.put("default_owner_command", getEndUserProperty(item.getProperty("username"), "default_owner_command", "", this_server, 0));}catch(Exception e){}
		try{item.put("default_group_command", getEndUserProperty(item.getProperty("username"), "default_group_command", "", this_server, 0));}catch(Exception e){}
		try{item.put("default_privs_command", getEndUserProperty(item.getProperty("username"), "default_privs_command", "", this_server, 0));}catch(Exception e){}
		try{item.put("site", getEndUserProperty(item.getProperty("username"), "site", "", this_server, 0));}catch(Exception e){}
		
		
		
		
		
		
		// Events follow the inherit_events chain on its own, apart from the "events" key.
		String realEndUserEvents = getEndUser(item.getProperty("username", ""), this_server, "inherit_events", 0);
		if(realEndUserEvents.equals(""))realEndUserEvents = item.getProperty("username", "");
		try{
			Vector events = (Vector)getEndUserObject(realEndUserEvents, "events", new Vector(), this_server, 0);
			if(events==null)
				events = new Vector();
			item.put("events", events);
		}catch(Exception e){}
		
		// Events are now stored directly on the record, so the inherit marker is cleared.
		try{item.put("inherit_events", "0");}catch(Exception e){}
		try{ 
			
			String realEndUser = getEndUser(item.getProperty("username", ""), this_server, "inherit_ip_restrictions", 0);
			if(realEndUser.equals(""))realEndUser = item.getProperty("username", "");
			Vector ip_list = (Vector)getEndUserObject(realEndUser, "ip_restrictions", null, this_server, 0);
			if(ip_list==null){
				ip_list = new Vector();
				Properties new_prop = new Properties();
				new_prop.put("type", "A");
				new_prop.put("start_ip", "0.0.0.0");
				new_prop.put("stop_ip", "255.255.255.255");
				ip_list.addElement(new_prop);
			}
			item.put("ip_restrictions", ip_list);
		}catch(Exception e){}
	}
	
	public String getEndUserProperty(String username, String key, String defaultValue, String this_server, int depth){
		Properties the_user = common_code.read_user(this_server, username);
		// A value can hold an "@" of its own (an e-mail address in a welcome message): when the text
		// after the first "@" names no user, the link is after the last "@", as the user manager
		// writes it, and with no user there either the "@" is part of the value.
		String val = the_user.getProperty(key, defaultValue);
		if(val.indexOf("@")>=0 && common_code.read_user(this_server, val.substring(val.indexOf("@")+1))==null){
			if(common_code.read_user(this_server, val.substring(val.lastIndexOf("@")+1))==null)
				return val;
			if(depth<50)
				return getEndUserProperty(val.substring(val.lastIndexOf("@")+1), key, defaultValue, this_server, ++depth);
			return defaultValue;
		}
		// Here the text after the first "@" names an existing user, so the chain continues from
		// that user.
		if(the_user.getProperty(key, defaultValue).indexOf("@")>=0 && depth<50){
			return getEndUserProperty(the_user.getProperty(key, defaultValue).substring(the_user.getProperty(key, defaultValue).indexOf("@")+1), key, defaultValue, this_server, ++depth);
		}else if(the_user.getProperty(key, defaultValue).indexOf("@")>=0){
			return defaultValue;
		}
		return the_user.getProperty(key, defaultValue);
	}
	
	/**
	 * Vectors and Properties are returned as they are. The catch chain relies on
	 * ClassCastException to reach the string case, where an "@" value is followed the same way as
	 * in getEndUserProperty.
	 */
	public Object getEndUserObject(String username, String key, Object defaultValue, String this_server, int depth){
		Properties the_user = common_code.read_user(this_server, username);
		Object o = the_user.get(key);
		if(o==null)
			return defaultValue;
		try{
			return (Vector)o;
		}catch(Exception e){
			try{ return (Properties)o;}catch(Exception e2){
				if(the_user.getProperty(key).indexOf("@")>=0 && depth<50){
					return getEndUserObject(the_user.getProperty(key).substring(the_user.getProperty(key).indexOf("@")+1), key, defaultValue, this_server, ++depth);
				}else if(the_user.getProperty(key).indexOf("@")>=0){
					return defaultValue;
				}
				return the_user.get(key);
			}
		}
	}
	
	public String getEndUser(String username, String this_server, String key, int depth){
		Properties the_user = common_code.read_user_no_cache(this_server, username);
		if(the_user==null)return "";
		if(the_user.getProperty(key, "").indexOf("@")>=0 && depth<50){
			return getEndUser(the_user.getProperty(key, "").substring(the_user.getProperty(key, "").indexOf("@")+1), this_server, key, ++depth);
		}else if(depth==0){
			return "";
		}
		return username;
	}
	
	/**
	 * Read-modify-write on the uncached record. A missing user or a failed write is silently
	 * ignored.
	 */
	public void put_in_user(String this_server, String username, String key, String val){
		try{
			Properties the_user = null;
			the_user = common_code.read_user_no_cache(this_server, username);
			
			the_user.put(key, val);
			common_code.write_user(this_server, username, the_user);
		}catch(Exception e){}
	}
	
	/**
	 * Cached read with no template fallback and no inheritance resolution; null when the user is
	 * absent.
	 */
	public Properties get_prop(String name, String this_server){
		Properties item = null;
		item = common_code.read_user(this_server, name);
		return item;
	}
	
	/**
	 * Copies the vector and clones each Properties item. Callers can change item fields without
	 * touching the source listing, but values nested inside items stay shared.
	 */
	public Vector dirs_clone(Vector listing){
		try{
			listing = (Vector)listing.clone();
			for(int x=0; x<listing.size(); x++){
				Properties item = (Properties)listing.elementAt(x);
				listing.setElementAt((Properties)item.clone(), x);
			}
		}catch(Exception e){
			
		}
		return listing;
	}
	
}
