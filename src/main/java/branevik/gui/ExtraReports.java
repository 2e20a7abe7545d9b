/*
 * Shows transfer and login statistics as a Swing tree under a "Reports" root, with a "Refresh Now"
 * button above it that rebuilds the whole tree. setup_tree fetches the stat collections from the
 * MainFrame through siPG and siVG and stores them through init. It then builds sections in a fixed
 * order: logins, monthly, overall uploads, downloads and failed downloads, per-day uploads and
 * downloads, and three top lists. The ranking methods group records by username or file name,
 * total them, and insertion-sort the results in descending order. They and getDownloadAmountToday
 * read the stat fields, which stay null until init or setup_tree has run. Small adapter classes
 * route button, mouse and key events back into this panel.
 */
package branevik.gui;

import branevik.handlers.Common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

public class ExtraReports extends JPanel
{
	/**
	 * Holds the tree as its viewport view; jbInit places it in the CENTER region so it takes
	 * whatever space the button leaves.
	 */
	JScrollPane extra_reports_pane = new JScrollPane();
	/**
	 * Starts as an empty default tree; jbInit swaps it for one bound to extra_reports_treeModel,
	 * and setup_tree later gives that same tree a fresh model on every refresh.
	 */
	JTree extra_reports_tree = new JTree();
	JButton refresh_button = new JButton();

	/**
	 * Builds the panel once, from the constructor. The tree is created twice: the field's default
	 * tree is first put in the viewport, then removed and replaced by a tree on
	 * extra_reports_treeModel, so the renderer and every listener below are attached to the
	 * replacement only.
	 */
	public void jbInit() throws Exception
	{
		extra_reports_pane.setLocation(new Point(0,20));
		extra_reports_pane.setVisible(true);
		extra_reports_pane.setSize(new Dimension(230,350));
		extra_reports_pane.getViewport().add(extra_reports_tree);
		extra_reports_tree.setVisible(true);
		refresh_button.setText("Refresh Now");
		refresh_button.setLocation(new Point(0,0));
		refresh_button.setVisible(true);
		refresh_button.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		refresh_button.setSize(new Dimension(230,20));
		setLocation(new Point(5, 40));
		// borderLayout1 is declared further down, but field initializers run before the
		// constructor calls jbInit, so it is already set here.
		setLayout(borderLayout1);
		setSize(new Dimension(580, 414));
		add(extra_reports_pane,  BorderLayout.CENTER);
		add(refresh_button,  BorderLayout.NORTH);
		// The listener holds this panel and calls refresh_buttonActionPerformed on each click.
		refresh_button.addActionListener( new RefreshButtonListener(this) );
		// From here on the field refers to the new tree, built on the model field that setup_tree
		// later replaces.
		extra_reports_tree.setVisible(false);
		extra_reports_pane.remove(extra_reports_tree);
		extra_reports_tree = new JTree(extra_reports_treeModel);
		extra_reports_tree.setLocation(new Point(0,0));
		extra_reports_tree.setAutoscrolls(true);
		extra_reports_tree.setVisible(true);
		extra_reports_tree.setRootVisible(true);
		extra_reports_pane.setSize(new Dimension(350,440));
		extra_reports_tree.setEditable(false);
		// Discontiguous mode lets the user select several rows that are not next to each other.
		DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
		// Set the selection mode
		selectionModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		// Tell the tree to use it.
		extra_reports_tree.setSelectionModel(selectionModel);
		// Adding to the viewport makes the new tree the scrolled view in place of the removed one.
		extra_reports_pane.getViewport().add(extra_reports_tree);
		extra_reports_tree.setCellRenderer(new MyRenderer());
		// These four listeners forward into the extra_reports_tree handlers further down, whose
		// bodies are empty, so presses, releases, drags and keys do nothing beyond JTree's own
		// handling.
		extra_reports_tree.addMouseListener( new TreeMousePressedListener(this) );
		extra_reports_tree.addMouseListener( new TreeMouseReleasedListener(this) );
		extra_reports_tree.addKeyListener( new TreeKeyListener(this) );
		extra_reports_tree.addMouseMotionListener( new TreeMouseDragListener(this) );
	}
	/**
	 * Draws nodes whose user object is null without an icon. This covers the placeholder children
	 * from make_leaf_folder.
	 */
	class MyRenderer extends DefaultTreeCellRenderer
	{
		/**
		 * Lets the default renderer set text, colours and icon first, then drops the icon only for
		 * nodes with a null user object. The cast assumes every node is a DefaultMutableTreeNode,
		 * which holds for all nodes setup_tree creates.
		 */
		public Component getTreeCellRendererComponent(JTree a_tree,Object value,boolean sel,boolean expanded,boolean leaf,int row,boolean hasFocus)
		{
			super.getTreeCellRendererComponent(a_tree, value, sel,
				expanded, leaf, row, hasFocus);
			if(((DefaultMutableTreeNode)value).getUserObject()==null)
			{
				setIcon(null);
			}
			return this;
		}
	}
	/**
	 * Set true on the first addNotify and never cleared.
	 */
	private boolean mShown = false;
	/**
	 * Runs each time the panel gets a native peer, such as when it is added to a showing
	 * container; the superclass call must stay first so the peer exists.
	 */
	public void addNotify()
	{
		super.addNotify();	
		if (mShown)
			return;
		mShown = true;
	}
	/**
	 * Replaced with a new model and a fresh "Reports" root on each setup_tree call, so old nodes
	 * are discarded rather than updated.
	 */
	DefaultTreeModel extra_reports_treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("Reports"));
	/**
	 * Template for placeholder children; make_leaf_folder adds clones of it, never this node
	 * itself, since a node can have only one parent. Its null user object is what MyRenderer
	 * checks for.
	 */
	DefaultMutableTreeNode null_node = new DefaultMutableTreeNode(null);
	Common common_code = new Common();
	private BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * The stat fields below are null until init stores them. As read here, the overall upload,
	 * download and failed maps keep a Vector of per-file Properties under "files"; the login maps
	 * are keyed by username with a Vector under "ips"; the weekly and monthly Vectors hold one
	 * Properties per period, each with its own "files" Vector.
	 */
	public Vector monthly_stats = null;
	public Vector weekly_upload_stats = null;
	public Vector weekly_download_stats = null;
	public Properties overall_upload_stats = null;
	public Properties overall_download_stats = null;
	public Properties overall_failed_down_stats = null;
	public Properties overall_login_stats = null;
	public Properties overall_unique_login_stats = null;
	/**
	 * Source of the stat collections for setup_tree; set once in the constructor.
	 */
	MainFrame mainframe = null;

    /**
     * Any exception from jbInit is swallowed, so a failed build leaves a partly set up panel
     * without notice. The tree shows only the "Reports" root until setup_tree runs.
     */
    public ExtraReports(MainFrame mainframe)
    {
		this.mainframe = mainframe;
        try
        {
			jbInit();
        }
        catch(Exception e)
        {}
    }
	/**
	 * Stores the references as given, without copying, so later changes the caller makes to these
	 * collections appear in the next rebuild or ranking call.
	 */
	public void init(Properties overall_upload_stats,Properties overall_download_stats,Vector weekly_upload_stats,Vector weekly_download_stats,Properties overall_failed_down_stats,Properties overall_login_stats,Properties overall_unique_login_stats,Vector monthly_stats)
	{
		this.overall_upload_stats = overall_upload_stats;
		this.overall_download_stats = overall_download_stats;
		this.weekly_upload_stats = weekly_upload_stats;
		this.weekly_download_stats = weekly_download_stats;
		this.overall_failed_down_stats = overall_failed_down_stats;
		this.overall_login_stats = overall_login_stats;
		this.overall_unique_login_stats = overall_unique_login_stats;
		this.monthly_stats = monthly_stats;
	}
	/**
	 * Rebuilds the tree from scratch with the current stats from the MainFrame. Outside the
	 * per-day blocks no exception is caught, so a null collection, a non-numeric field or a record
	 * missing a username stops the rebuild partway and the exception reaches the caller.
	 */
	public void setup_tree()
	{
		init(mainframe.siPG("overall_upload_stats"),mainframe.siPG("overall_download_stats"),mainframe.siVG("weekly_upload_stats"),mainframe.siVG("weekly_download_stats"),mainframe.siPG("overall_failed_down_stats"),mainframe.siPG("overall_login_stats"),mainframe.siPG("overall_unique_login_stats"),mainframe.siVG("monthly_stats"));
		extra_reports_treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("Reports"));
		// The model is set before any nodes are added; the tree is told of the new children only
		// by reload at the end.
		extra_reports_tree.setModel(extra_reports_treeModel);
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)this.extra_reports_treeModel.getRoot();
		DefaultMutableTreeNode overall_parent = new DefaultMutableTreeNode("Overall Login Statistics");
		parent.add(overall_parent);
		Properties item = overall_login_stats;
		// propertyNames walks a hash table, so users come out in no fixed order; the same holds
		// for every other grouped section below.
		Enumeration the_list = item.propertyNames();
		while(the_list.hasMoreElements())
		{
			String name = (String)the_list.nextElement();
			// Each login entry is itself a Properties held as a value, so it is fetched with get
			// rather than getProperty.
			Properties the_user = (Properties)item.get(name);
			Vector ips = (Vector)the_user.get("ips");
			if(ips==null)
				ips = new Vector();
			DefaultMutableTreeNode user_node = new DefaultMutableTreeNode(name);
			// The "All" count is the number of recorded login entries, e.g. three entries from the
			// same address give All:3.
			DefaultMutableTreeNode user_all_node = new DefaultMutableTreeNode("All:" + ips.size());
			for(int x=0;x<ips.size();x++)
			{
				Properties ip_item = (Properties)ips.elementAt(x);
				// The date field holds epoch milliseconds, shown through Date.toString; a missing
				// or non-numeric date throws NumberFormatException and ends the rebuild.
				DefaultMutableTreeNode ip_node = new DefaultMutableTreeNode("" + new Date( Long.parseLong(ip_item.getProperty("date")) ) + "   " + ip_item.getProperty("the_ip_port") + ":" + ip_item.getProperty("ip"));
				user_all_node.add(ip_node);
			}
			user_node.add(user_all_node);
			// The unique list is looked up with the same username; users present only in the
			// unique map are never listed, and a user absent from it gets Unique:0.
			the_user = (Properties)overall_unique_login_stats.get(name);
			if(the_user==null)
				the_user = new Properties();
			ips = (Vector)the_user.get("ips");
			if(ips==null)
				ips = new Vector();
			DefaultMutableTreeNode user_unique_node = new DefaultMutableTreeNode("Unique:" + ips.size());
			for(int x=0;x<ips.size();x++)
			{
				Properties ip_item = (Properties)ips.elementAt(x);
				DefaultMutableTreeNode ip_node = new DefaultMutableTreeNode("" + new Date( Long.parseLong(ip_item.getProperty("date")) ) + "   " + ip_item.getProperty("the_ip_port") + ":" + ip_item.getProperty("ip") + " count=" + ip_item.getProperty("count") );
				user_unique_node.add(ip_node);
			}
			user_node.add(user_unique_node);
			overall_parent.add(user_node);
		}
		overall_parent = new DefaultMutableTreeNode("Monthly Statistics");
		parent.add(overall_parent);
		item = new Properties();
		for(int x=0;x<monthly_stats.size();x++)
		{
			// Months are labelled by position, 1 for the first element, not by any field in the
			// record.
			DefaultMutableTreeNode a_month = new DefaultMutableTreeNode("" + (x+1) );
			overall_parent.add(a_month);
			Properties month_item = (Properties)monthly_stats.elementAt(x);
			Vector files = (Vector)month_item.get("files");
			if(files==null)
				files = new Vector();
			for(int xx=0;xx<files.size();xx++)
			{
				Properties file_item = (Properties)files.elementAt(xx);
				// Missing fields fall back to UNKNOWN or "0", so a sparse record still shows all
				// six lines.
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(file_item.getProperty("username","UNKNOWN"));
				a_month.add(node);
				DefaultMutableTreeNode data = new DefaultMutableTreeNode("Upload Bytes :" + Common.format_bytes("" + file_item.getProperty("upload_size","0")));
				node.add(data);
				data = new DefaultMutableTreeNode("Download Bytes :" + Common.format_bytes("" + file_item.getProperty("download_size","0")));
				node.add(data);
				data = new DefaultMutableTreeNode("Upload Speed :" + Common.format_bytes("" + file_item.getProperty("upload_speed","0")));
				node.add(data);
				data = new DefaultMutableTreeNode("Download Speed :" + Common.format_bytes("" + file_item.getProperty("download_speed","0")));
				node.add(data);
				data = new DefaultMutableTreeNode("Uploaded Files :" + file_item.getProperty("upload_files","0"));
				node.add(data);
				data = new DefaultMutableTreeNode("Downloaded Files :" + file_item.getProperty("download_files","0"));
				node.add(data);
			}
		}
		overall_parent = new DefaultMutableTreeNode("Overall Upload Statistics");
		parent.add(overall_parent);
		item = new Properties();
		// First pass groups upload records by username into a Vector per user. A record without a
		// username makes getProperty return null, and Hashtable.get(null) throws
		// NullPointerException, ending the rebuild here.
		Vector files = (Vector)overall_upload_stats.get("files");
		if(files==null)
			files = new Vector();
		for(int x=0;x<files.size();x++)
		{
			Properties file_item = (Properties)files.elementAt(x);
			Properties add_item = file_item;
			Vector the_item_list = (Vector)item.get(file_item.getProperty("username"));
			if(the_item_list==null)
				the_item_list = new Vector();
			the_item_list.addElement(add_item);
			item.put(file_item.getProperty("username"),the_item_list);
		}
		the_list = item.propertyNames();
		while(the_list.hasMoreElements())
		{
			String name = (String)the_list.nextElement();
			files = (Vector)item.get(name);
			long total_bytes = 0;
			long speed=0;
			int num_items=0;
			// Counts this user's upload records, repeated uploads of the same file included.
			DefaultMutableTreeNode files_node = new DefaultMutableTreeNode("Files:" + files.size());
			for(int x=0;x<files.size();x++)
			{
				Properties file_item = (Properties)files.elementAt(x);
				total_bytes += Long.parseLong(file_item.getProperty("size","0"));
				// Only records with a nonzero speed count toward the average: speeds 100, 0 and
				// 300 give 400 / 2 = 200.
				if(!file_item.getProperty("speed","0").equals("0"))
				{
					speed += Long.parseLong(file_item.getProperty("speed","0"));
					num_items++;
				}
				DefaultMutableTreeNode file_node = new DefaultMutableTreeNode(file_item.getProperty("name"));
				files_node.add(file_node);
			}
			// When no record had a speed, num_items is 0 and the division throws
			// ArithmeticException; the catch leaves speed at its sum, which is then 0.
			try
			{
				speed = speed / (long)num_items;
			}
			catch(Exception e)
			{}
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);
			overall_parent.add(node);
			DefaultMutableTreeNode data = new DefaultMutableTreeNode("Transfered :" + Common.format_bytes("" + total_bytes));
			node.add(data);
			data = new DefaultMutableTreeNode("Average Speed :" + speed + "K/sec");
			node.add(data);
			node.add(files_node);
		}
		overall_parent = new DefaultMutableTreeNode("Overall Download Statistics");
		parent.add(overall_parent);
		item = new Properties();
		files = (Vector)overall_download_stats.get("files");
		if(files==null)
			files = new Vector();
		for(int x=0;x<files.size();x++)
		{
			Properties file_item = (Properties)files.elementAt(x);
			Properties add_item = file_item;
			Vector the_item_list = (Vector)item.get(file_item.getProperty("username"));
			if(the_item_list==null)
				the_item_list = new Vector();
			the_item_list.addElement(add_item);
			item.put(file_item.getProperty("username"),the_item_list);
		}
		the_list = item.propertyNames();
		while(the_list.hasMoreElements())
		{
			String name = (String)the_list.nextElement();
			files = (Vector)item.get(name);
			long total_bytes = 0;
			long speed=0;
			int num_items=0;
			// Placeholder label, replaced after the loop once total_count is known.
			DefaultMutableTreeNode files_node = new DefaultMutableTreeNode("Files");
			int total_count = 0;
			for(int x=0;x<files.size();x++)
			{
				Properties file_item = (Properties)files.elementAt(x);
				// Bytes are weighted by how often the file was downloaded: size 1000 with
				// download_count 3 adds 3000.
				total_bytes += (Long.parseLong(file_item.getProperty("size","0"))*Long.parseLong(file_item.getProperty("download_count","0")));
				if(!file_item.getProperty("speed","0").equals("0"))
				{
					speed += Long.parseLong(file_item.getProperty("speed","0"));
					num_items++;
				}
				DefaultMutableTreeNode file_node = new DefaultMutableTreeNode(file_item.getProperty("name","0") + ":" +file_item.getProperty("download_count","0"));
				total_count += Integer.parseInt(file_item.getProperty("download_count","0"));
				files_node.add(file_node);
			}
			// Setting the user object after the children exist only changes the label; the subtree
			// is untouched.
			files_node.setUserObject("Files:" + total_count);
			try
			{
				speed = speed / (long)num_items;
			}
			catch(Exception e)
			{}
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);
			overall_parent.add(node);
			DefaultMutableTreeNode data = new DefaultMutableTreeNode("Transfered :" + Common.format_bytes("" + total_bytes));
			node.add(data);
			data = new DefaultMutableTreeNode("Average Speed :" + speed + "K/sec");
			node.add(data);
			node.add(files_node);
		}
		overall_parent = new DefaultMutableTreeNode("Overall Failed Download Statistics");
		parent.add(overall_parent);
		item = new Properties();
		// Failed downloads are grouped and totalled like downloads but without a speed line.
		files = (Vector)overall_failed_down_stats.get("files");
		if(files==null)
			files = new Vector();
		for(int x=0;x<files.size();x++)
		{
			Properties file_item = (Properties)files.elementAt(x);
			Properties add_item = file_item;
			Vector the_item_list = (Vector)item.get(file_item.getProperty("username"));
			if(the_item_list==null)
				the_item_list = new Vector();
			the_item_list.addElement(add_item);
			item.put(file_item.getProperty("username"),the_item_list);
		}
		the_list = item.propertyNames();
		while(the_list.hasMoreElements())
		{
			String name = (String)the_list.nextElement();
			files = (Vector)item.get(name);
			long total_bytes = 0;
			long speed=0;
			DefaultMutableTreeNode files_node = new DefaultMutableTreeNode("Files");
			int total_count = 0;
			for(int x=0;x<files.size();x++)
			{
				Properties file_item = (Properties)files.elementAt(x);
				total_bytes += (Long.parseLong(file_item.getProperty("size","0"))*Long.parseLong(file_item.getProperty("download_count","0")));
				DefaultMutableTreeNode file_node = new DefaultMutableTreeNode(file_item.getProperty("name","0") + ":" +file_item.getProperty("download_count","0"));
				total_count += Integer.parseInt(file_item.getProperty("download_count","0"));
				files_node.add(file_node);
			}
			files_node.setUserObject("Files:" + total_count);
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);
			overall_parent.add(node);
			DefaultMutableTreeNode data = new DefaultMutableTreeNode("Transfered :" + Common.format_bytes("" + total_bytes));
			node.add(data);
			node.add(files_node);
		}
		// Maps position+1 to a day name, so element 0 of a weekly Vector is shown as Sunday. Any
		// position past 6 finds no name and gets a null label, which MyRenderer draws without an
		// icon.
		Properties day_of_week_text = new Properties();
		day_of_week_text.put("1","Sunday");
		day_of_week_text.put("2","Monday");
		day_of_week_text.put("3","Tuesday");
		day_of_week_text.put("4","Wednesday");
		day_of_week_text.put("5","Thursday");
		day_of_week_text.put("6","Friday");
		day_of_week_text.put("7","Saturday");
		DefaultMutableTreeNode weekly_parent = new DefaultMutableTreeNode("Weekly Upload Statistics");
		// The placeholder child is added before the days, so it stays the first child of this
		// section.
		make_leaf_folder(weekly_parent);
		parent.add(weekly_parent);
		for(int x=0;x<weekly_upload_stats.size();x++)
		{
			DefaultMutableTreeNode the_day = new DefaultMutableTreeNode(day_of_week_text.getProperty("" + (x+1)));
			weekly_parent.add(the_day);
			// Each day has its own catch: an error drops what is left of that day silently, but
			// the day node, already added, stays and later days still run.
			try
			{
				item = (Properties)weekly_upload_stats.elementAt(x);
				files = (Vector)item.get("files");
				if(files==null)
					files = new Vector();
				item = new Properties();
				for(int xx=0;xx<files.size();xx++)
				{
					Properties file_item = (Properties)files.elementAt(xx);
					Properties add_item = file_item;
					// Upload records without a username are skipped here; the weekly download
					// block has no such check, so there a missing username throws inside the
					// grouping pass and leaves that day with no users.
					if(file_item.getProperty("username")!=null)
					{
						Vector the_item_list = (Vector)item.get(file_item.getProperty("username"));
						if(the_item_list==null)
							the_item_list = new Vector();
						the_item_list.addElement(add_item);
						item.put(file_item.getProperty("username"),the_item_list);
					}
				}
				the_list = item.propertyNames();
				while(the_list.hasMoreElements())
				{
					String name = (String)the_list.nextElement();
					files = (Vector)item.get(name);
					long total_bytes = 0;
					long speed=0;
					int num_items=0;
					DefaultMutableTreeNode files_node = new DefaultMutableTreeNode("Files:" + files.size());
					for(int xx=0;xx<files.size();xx++)
					{
						Properties file_item = (Properties)files.elementAt(xx);
						// Unlike the overall section, size has no default, so a missing size
						// throws NumberFormatException and the per-day catch ends that day,
						// keeping users already added.
						total_bytes += Long.parseLong(file_item.getProperty("size"));
						if(!file_item.getProperty("speed","0").equals("0"))
						{
							speed += Long.parseLong(file_item.getProperty("speed","0"));
							num_items++;
						}
						DefaultMutableTreeNode file_node = new DefaultMutableTreeNode(file_item.getProperty("name"));
						files_node.add(file_node);
					}
					try
					{
						speed = speed / (long)num_items;
					}
					catch(Exception e)
					{}
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);
					the_day.add(node);
					DefaultMutableTreeNode data = new DefaultMutableTreeNode("Transfered :" + Common.format_bytes("" + total_bytes));
					node.add(data);
					data = new DefaultMutableTreeNode("Average Speed :" + speed + "K/sec");
					node.add(data);
					node.add(files_node);
				}
			}
			catch(Exception e)
			{}
		}
		weekly_parent = new DefaultMutableTreeNode("Weekly Download Statistics");
		make_leaf_folder(weekly_parent);
		parent.add(weekly_parent);
		for(int x=0;x<weekly_download_stats.size();x++)
		{
			DefaultMutableTreeNode the_day = new DefaultMutableTreeNode(day_of_week_text.getProperty("" + (x+1)));
			weekly_parent.add(the_day);
			try
			{
				item = (Properties)weekly_download_stats.elementAt(x);
				files = (Vector)item.get("files");
				if(files==null)
					files = new Vector();
				item = new Properties();
				for(int xx=0;xx<files.size();xx++)
				{
					Properties file_item = (Properties)files.elementAt(xx);
					Properties add_item = file_item;
					Vector the_item_list = (Vector)item.get(file_item.getProperty("username"));
					if(the_item_list==null)
						the_item_list = new Vector();
					the_item_list.addElement(add_item);
					item.put(file_item.getProperty("username"),the_item_list);
				}
				the_list = item.propertyNames();
				while(the_list.hasMoreElements())
				{
					String name = (String)the_list.nextElement();
					files = (Vector)item.get(name);
					long total_bytes = 0;
					long speed=0;
					int num_items=0;
					DefaultMutableTreeNode files_node = new DefaultMutableTreeNode("Files");
					int total_count = 0;
					for(int xx=0;xx<files.size();xx++)
					{
						Properties file_item = (Properties)files.elementAt(xx);
						total_bytes += (Long.parseLong(file_item.getProperty("size","0"))*Long.parseLong(file_item.getProperty("download_count","0")));
						if(!file_item.getProperty("speed","0").equals("0"))
						{
							speed += Long.parseLong(file_item.getProperty("speed","0"));
							num_items++;
						}
						DefaultMutableTreeNode file_node = new DefaultMutableTreeNode(file_item.getProperty("name") + ":" +file_item.getProperty("download_count","0"));
						total_count += Integer.parseInt(file_item.getProperty("download_count","0"));
						files_node.add(file_node);
					}
					files_node.setUserObject("Files:" + total_count);
					try
					{
						speed = speed / (long)num_items;
					}
					catch(Exception e)
					{}
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);
					the_day.add(node);
					DefaultMutableTreeNode data = new DefaultMutableTreeNode("Transfered :" + Common.format_bytes("" + total_bytes));
					node.add(data);
					data = new DefaultMutableTreeNode("Average Speed :" + speed + "K/sec");
					node.add(data);
					node.add(files_node);
				}
			}
			catch(Exception e)
			{}
		}
		// Passing 0 returns every user, because the ranking methods trim only when num_top is
		// greater than 0.
		DefaultMutableTreeNode top = new DefaultMutableTreeNode("Top User Uploaders");
		Vector top_list = top_user_uploaders(0);
		for(int x=0;x<top_list.size();x++)
		{
			Properties the_user = (Properties)top_list.elementAt(x);
			DefaultMutableTreeNode top_item = new DefaultMutableTreeNode(the_user.getProperty("username") + "  Files:" +the_user.getProperty("upload_count","0"));
			DefaultMutableTreeNode more_data = new DefaultMutableTreeNode("Transfered:" + Common.format_bytes(the_user.getProperty("size","0")));
			top_item.add(more_data);
			more_data = new DefaultMutableTreeNode("Average Speed:" + the_user.getProperty("speed","0") + "K/sec");
			top_item.add(more_data);
			top.add(top_item);
		}
		parent.add(top);
		top = new DefaultMutableTreeNode("Top User Downloaders");
		top_list = top_user_downloaders(0);
		for(int x=0;x<top_list.size();x++)
		{
			Properties the_user = (Properties)top_list.elementAt(x);
			// download_count here is summed over all of the user's records, successful or not,
			// while Transfered covers successful ones only.
			DefaultMutableTreeNode top_item = new DefaultMutableTreeNode(the_user.getProperty("username") + "  Files:" +the_user.getProperty("download_count","0"));
			DefaultMutableTreeNode more_data = new DefaultMutableTreeNode("Transfered:" + Common.format_bytes(the_user.getProperty("size","0")));
			top_item.add(more_data);
			more_data = new DefaultMutableTreeNode("Average Speed:" + the_user.getProperty("speed","0") + "K/sec");
			top_item.add(more_data);
			top.add(top_item);
		}
		parent.add(top);
		top = new DefaultMutableTreeNode("Top Downloads");
		top_list = top_downloads(0);
		for(int x=0;x<top_list.size();x++)
		{
			Properties the_user = (Properties)top_list.elementAt(x);
			// One row per distinct file name, showing the download_count of the record
			// top_downloads kept for that name.
			DefaultMutableTreeNode top_item = new DefaultMutableTreeNode(the_user.getProperty("name") + ":" +the_user.getProperty("download_count","0"));
			top.add(top_item);
		}
		parent.add(top);
		// Nodes were attached directly rather than through the model's insert methods, so no
		// events were fired; reload tells the tree the whole structure changed.
		extra_reports_treeModel.reload();
	}
	/**
	 * Gives a node a clone of null_node; the clone has no parent and no children, so each call
	 * adds a separate placeholder.
	 */
	public void make_leaf_folder(Object node)
	{
		((DefaultMutableTreeNode)node).add((DefaultMutableTreeNode)this.null_node.clone());
	}
	/**
	 * These four handlers are the targets of the tree listeners set up in jbInit; they take no
	 * action.
	 */
	public void extra_reports_treeMousePressed(MouseEvent e)
	{}
	public void extra_reports_treeMouseReleased(MouseEvent e)
	{}
	public void extra_reports_treeMouseDragged(MouseEvent e)
	{}
	public void extra_reports_treeKeyReleased(KeyEvent e)
	{}
	/**
	 * Runs on the event thread from the button listener and rebuilds the whole tree synchronously.
	 */
	public void refresh_buttonActionPerformed(ActionEvent e)
	{
		setup_tree();
	}
	/**
	 * Ranks uploaders by total bytes in overall_upload_stats. Each user's entry counts uploads,
	 * sums sizes and speeds, and counts nonzero speeds in num_items; speed becomes sum /
	 * num_items, or stays the raw sum 0 when num_items is 0, then num_items is reset to "0".
	 * Entries are insertion-sorted descending by size, a new entry going before any equal one, so
	 * sizes 500, 900, 500 end as 900, second 500, first 500.
	 */
	public Vector top_user_uploaders(int num_top)
	{
		Vector files = (Vector)overall_upload_stats.get("files");
		if(files==null)
			files = new Vector();
		Properties user_stats = new Properties();
		for(int x=0;x<files.size();x++)
		{
			Properties item = (Properties)files.elementAt(x);
			// The lookup uses "" for a missing username but the put below uses the raw value, so
			// such a record throws NullPointerException when stored.
			Properties new_item = (Properties)user_stats.get(item.getProperty("username",""));
			if(new_item==null)
				new_item = new Properties();
			// All counters are kept as decimal strings in Properties and reparsed on each update.
			new_item.put("upload_count","" + (Long.parseLong(new_item.getProperty("upload_count","0"))+1));
			new_item.put("username",item.getProperty("username",""));
			new_item.put("size","" + (Long.parseLong(item.getProperty("size","0"))+Long.parseLong(new_item.getProperty("size","0"))));
			new_item.put("speed","" + (Long.parseLong(new_item.getProperty("speed","0"))+Long.parseLong(item.getProperty("speed","0"))));
			if(!item.getProperty("speed","0").equals("0"))
			{
				new_item.put("num_items","" + (Long.parseLong(new_item.getProperty("num_items","0"))+1));
			}
			user_stats.put(item.getProperty("username"),new_item);
		}
		Vector return_vec = new Vector();
		Properties the_data_item;
		Enumeration the_list = user_stats.propertyNames();
		while(the_list.hasMoreElements())
		{
			String username = the_list.nextElement().toString();
			the_data_item = (Properties)user_stats.get(username);
			try
			{
				the_data_item.put("speed",""+(Long.parseLong(the_data_item.getProperty("speed","0"))/Long.parseLong(the_data_item.getProperty("num_items","0"))));
			}
			catch(Exception e)
			{}
			try
			{
				the_data_item.put("num_items","0");
			}
			catch(Exception e)
			{}
			long count = Long.parseLong(the_data_item.getProperty("size","0"));
			int loc = 0;
			// Linear scan for the first entry not larger than this one; when none is found the
			// loop ends at size(), which the branch below turns into an append.
			for(loc=0;loc<return_vec.size();loc++)
			{
				Properties sort_item = (Properties)return_vec.elementAt(loc);
				if(count>=Long.parseLong(sort_item.getProperty("size","0")))
				{
					break;
				}
			}
			if(loc==return_vec.size())
			{
				return_vec.addElement(the_data_item);
			}
			else
			{
				return_vec.insertElementAt(the_data_item,loc);
			}
		}
		// setSize drops the tail, keeping the num_top largest.
		if(return_vec.size()>num_top&&num_top>0)
		{
			return_vec.setSize(num_top);
		}
		return return_vec;
	}
	/**
	 * Same ranking as top_user_uploaders, but over every day's files in weekly_upload_stats, so a
	 * user's totals span the whole week.
	 */
	public Vector top_weekly_user_uploaders(int num_top)
	{
		Vector return_vec = new Vector();
		Properties user_stats = new Properties();
		for(int loop=0;loop<weekly_upload_stats.size();loop++)
		{
			Properties the_day = (Properties)weekly_upload_stats.elementAt(loop);
			Vector files = (Vector)the_day.get("files");
			if(files==null)
				files = new Vector();
			for(int x=0;x<files.size();x++)
			{
				Properties item = (Properties)files.elementAt(x);
				// Here a missing username reaches Hashtable.get as null and throws
				// NullPointerException.
				Properties new_item = (Properties)user_stats.get(item.getProperty("username"));
				if(new_item==null)
					new_item = new Properties();
				new_item.put("upload_count","" + (Long.parseLong(new_item.getProperty("upload_count","0"))+1));
				new_item.put("username",item.getProperty("username",""));
				new_item.put("size","" + (Long.parseLong(item.getProperty("size","0"))+Long.parseLong(new_item.getProperty("size","0"))));
				new_item.put("speed","" + (Long.parseLong(new_item.getProperty("speed","0"))+Long.parseLong(item.getProperty("speed","0"))));
				if(!item.getProperty("speed","0").equals("0"))
				{
					new_item.put("num_items","" + (Long.parseLong(new_item.getProperty("num_items","0"))+1));
				}
				user_stats.put(item.getProperty("username"),new_item);
			}
		}
		Properties the_data_item;
		Enumeration the_list = user_stats.propertyNames();
		while(the_list.hasMoreElements())
		{
			String username = the_list.nextElement().toString();
			the_data_item = (Properties)user_stats.get(username);
			try
			{
				the_data_item.put("speed",""+(Long.parseLong(the_data_item.getProperty("speed","0"))/Long.parseLong(the_data_item.getProperty("num_items","0"))));
			}
			catch(Exception e)
			{}
			try
			{
				the_data_item.put("num_items","0");
			}
			catch(Exception e)
			{}
			long count = Long.parseLong(the_data_item.getProperty("size","0"));
			int loc = 0;
			for(loc=0;loc<return_vec.size();loc++)
			{
				Properties sort_item = (Properties)return_vec.elementAt(loc);
				if(count>=Long.parseLong(sort_item.getProperty("size","0")))
				{
					break;
				}
			}
			if(loc==return_vec.size())
			{
				return_vec.addElement(the_data_item);
			}
			else
			{
				return_vec.insertElementAt(the_data_item,loc);
			}
		}
		if(return_vec.size()>num_top&&num_top>0)
		{
			return_vec.setSize(num_top);
		}
		return return_vec;
	}
	/**
	 * Ranks downloaders by bytes, reading records from last to first. download_count is summed for
	 * every record, but size (size times download_count) and speed are added only when success is
	 * "true", so a user with only failed records ranks with size 0.
	 */
	public Vector top_user_downloaders(int num_top)
	{
		Vector files = (Vector)overall_download_stats.get("files");
		if(files==null)
			files = new Vector();
		Properties user_stats = new Properties();
		for(int x=files.size()-1;x>=0;x--)
		{
			Properties item = (Properties)files.elementAt(x);
			Properties new_item = (Properties)user_stats.get(item.getProperty("username"));
			if(new_item==null)
				new_item = new Properties();
			new_item.put("username",item.getProperty("username",""));
			new_item.put("download_count","" + (Long.parseLong(new_item.getProperty("download_count","0"))+Long.parseLong(item.getProperty("download_count","0"))));
			if(item.getProperty("success","false").equals("true"))
			{
				new_item.put("size","" + ((Long.parseLong(item.getProperty("download_count","0"))*Long.parseLong(item.getProperty("size","0")))+Long.parseLong(new_item.getProperty("size","0"))));
				new_item.put("speed","" + (Long.parseLong(new_item.getProperty("speed","0"))+Long.parseLong(item.getProperty("speed","0"))));
				if(!item.getProperty("speed","0").equals("0"))
					new_item.put("num_items","" + (Long.parseLong(new_item.getProperty("num_items","0"))+1));
			}
			user_stats.put(item.getProperty("username"),new_item);
		}
		Vector return_vec = new Vector();
		Properties the_data_item;
		Enumeration the_list = user_stats.propertyNames();
		while(the_list.hasMoreElements())
		{
			String username = the_list.nextElement().toString();
			the_data_item = (Properties)user_stats.get(username);
			try
			{
				the_data_item.put("speed",""+(Long.parseLong(the_data_item.getProperty("speed","0"))/Long.parseLong(the_data_item.getProperty("num_items","0"))));
			}
			catch(Exception e)
			{}
			try
			{
				the_data_item.put("num_items","0");
			}
			catch(Exception e)
			{}
			long count = Long.parseLong(the_data_item.getProperty("size","0"));
			int loc = 0;
			for(loc=0;loc<return_vec.size();loc++)
			{
				Properties sort_item = (Properties)return_vec.elementAt(loc);
				if(count>=Long.parseLong(sort_item.getProperty("size","0")))
				{
					break;
				}
			}
			if(loc==return_vec.size())
			{
				return_vec.addElement(the_data_item);
			}
			else
			{
				return_vec.insertElementAt(the_data_item,loc);
			}
		}
		if(return_vec.size()>num_top&&num_top>0)
		{
			return_vec.setSize(num_top);
		}
		return return_vec;
	}
	/**
	 * Sums the size field of every download record whose user_ip equals the argument and whose
	 * date falls on today's calendar date in the default time zone. Each record counts its size
	 * once, not weighted by download_count. A record that fails, for example by lacking user_ip or
	 * size, is skipped by the catch.
	 */
	public long getDownloadAmountToday(String user_ip)
	{
		long total=0;
		// Formatting both dates as month/day/year compares calendar days only: 23:59 and 00:01 the
		// next day differ, while any two times on one day match.
		SimpleDateFormat today = new SimpleDateFormat("MM/dd/yyyy");
		Vector files = (Vector)overall_download_stats.get("files");
		if(files==null)
			files = new Vector();
		for(int x=files.size()-1;x>=0;x--)
		{
			try
			{
				Properties item = (Properties)files.elementAt(x);
				if(item.getProperty("user_ip").equals(user_ip))
				{
					if(today.format(new Date()).equals(today.format(new Date(Long.parseLong(item.getProperty("date","0"))))))
					{
						total+=Long.parseLong(item.getProperty("size"));
					}
				}
			}
			catch(Exception e)
			{}
		}
		return total;
	}
	/**
	 * Same as top_user_downloaders, but over every day's files in weekly_download_stats.
	 */
	public Vector top_weekly_user_downloaders(int num_top)
	{
		Vector return_vec = new Vector();
		Properties user_stats = new Properties();
		for(int loop=0;loop<weekly_download_stats.size();loop++)
		{
			Properties the_day = (Properties)weekly_download_stats.elementAt(loop);
			Vector files = (Vector)the_day.get("files");
			if(files==null)
				files = new Vector();
			for(int x=files.size()-1;x>=0;x--)
			{
				Properties item = (Properties)files.elementAt(x);
				Properties new_item = (Properties)user_stats.get(item.getProperty("username"));
				if(new_item==null)
					new_item = new Properties();
				new_item.put("username",item.getProperty("username",""));
				new_item.put("download_count","" + (Long.parseLong(new_item.getProperty("download_count","0"))+Long.parseLong(item.getProperty("download_count","0"))));
				if(item.getProperty("success","false").equals("true"))
				{
					new_item.put("size","" + ((Long.parseLong(item.getProperty("download_count","0"))*Long.parseLong(item.getProperty("size","0")))+Long.parseLong(new_item.getProperty("size","0"))));
					new_item.put("speed","" + (Long.parseLong(new_item.getProperty("speed","0"))+Long.parseLong(item.getProperty("speed","0"))));
					if(!item.getProperty("speed","0").equals("0"))
						new_item.put("num_items","" + (Long.parseLong(new_item.getProperty("num_items","0"))+1));
				}
				user_stats.put(item.getProperty("username"),new_item);
			}
		}
		Properties the_data_item;
		Enumeration the_list = user_stats.propertyNames();
		while(the_list.hasMoreElements())
		{
			String username = the_list.nextElement().toString();
			the_data_item = (Properties)user_stats.get(username);
			try
			{
				the_data_item.put("speed",""+(Long.parseLong(the_data_item.getProperty("speed","0"))/Long.parseLong(the_data_item.getProperty("num_items","0"))));
			}
			catch(Exception e)
			{}
			try
			{
				the_data_item.put("num_items","0");
			}
			catch(Exception e)
			{}
			long count = Long.parseLong(the_data_item.getProperty("size","0"));
			int loc = 0;
			for(loc=0;loc<return_vec.size();loc++)
			{
				Properties sort_item = (Properties)return_vec.elementAt(loc);
				if(count>=Long.parseLong(sort_item.getProperty("size","0")))
				{
					break;
				}
			}
			if(loc==return_vec.size())
			{
				return_vec.addElement(the_data_item);
			}
			else
			{
				return_vec.insertElementAt(the_data_item,loc);
			}
		}
		if(return_vec.size()>num_top&&num_top>0)
		{
			return_vec.setSize(num_top);
		}
		return return_vec;
	}
	/**
	 * Ranks files by download_count. One entry is kept per name: records are read from last to
	 * first and each put replaces the previous one, so for a repeated name the record earliest in
	 * the Vector wins and its count is used as is, not summed. A record without a name throws
	 * NullPointerException at the put.
	 */
	public Vector top_downloads(int num_top)
	{
		Vector files = (Vector)overall_download_stats.get("files");
		if(files==null)
			files = new Vector();
		Properties name_stats = new Properties();
		for(int x=files.size()-1;x>=0;x--)
		{
			Properties item = (Properties)files.elementAt(x);
			Properties new_item = new Properties();
			new_item.put("name",item.getProperty("name"));
			new_item.put("download_count",item.getProperty("download_count","0"));
			new_item.put("user_dir",item.getProperty("user_dir",""));
			new_item.put("the_ip_port",item.getProperty("the_ip_port",""));
			new_item.put("server",item.getProperty("server",""));
			new_item.put("username",item.getProperty("username",""));
			name_stats.put(item.getProperty("name"),new_item);
		}
		Vector return_vec = new Vector();
		Properties the_data_item;
		Enumeration the_list = name_stats.propertyNames();
		while(the_list.hasMoreElements())
		{
			String name = the_list.nextElement().toString();
			the_data_item = (Properties)name_stats.get(name);
			// Sorted descending by the stored download_count, with the same insert-before-equal
			// rule as the user rankings.
			long count = Long.parseLong(the_data_item.getProperty("download_count","0"));
			int loc = 0;
			for(loc=0;loc<return_vec.size();loc++)
			{
				Properties sort_item = (Properties)return_vec.elementAt(loc);
				if(count>=Long.parseLong(sort_item.getProperty("download_count","0")))
				{
					break;
				}
			}
			if(loc==return_vec.size())
			{
				return_vec.addElement(the_data_item);
			}
			else
			{
				return_vec.insertElementAt(the_data_item,loc);
			}
		}
		if(return_vec.size()>num_top&&num_top>0)
		{
			return_vec.setSize(num_top);
		}
		return return_vec;
	}
}
