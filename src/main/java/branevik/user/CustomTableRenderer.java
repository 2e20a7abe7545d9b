/*
 * Renders file-listing cells with one reusable JLabel, which each call sets up with text, font,
 * icon, colours and border and then returns. The constructor loads every icon once from classpath
 * resources, and rendering only picks among them. Only the "Name" column gets an icon, chosen from
 * the row's "Kind" text or from the ending of the name. Because the same label serves every cell,
 * anything set for one cell, such as font, alignment or icon, stays for the next cell unless a
 * later call resets it.
 */
package branevik.user;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

/**
 * The renderer returns itself as the cell component, so each call must set every visual property
 * that can differ between cells.
 */
public class CustomTableRenderer extends JLabel implements TableCellRenderer {
	static final long serialVersionUID = 0L;
	private ImageIcon miscIcon=null;
	private ImageIcon rarIcon=null;
	private ImageIcon mp3Icon=null;
	private ImageIcon jprojectIcon=null;
	private ImageIcon jclassIcon=null;
	private ImageIcon jfileIcon=null;
	private ImageIcon htmlIcon=null;
	private ImageIcon editIcon=null;
	private ImageIcon dllIcon=null;
	private ImageIcon exeIcon=null;
	private ImageIcon jpegIcon=null;
	private ImageIcon mediaIcon=null;
	private ImageIcon comIcon=null;
	private ImageIcon iniIcon=null;
	private ImageIcon batIcon=null;
	private ImageIcon textIcon=null;
	private ImageIcon gifIcon=null;
	private ImageIcon helpIcon=null;
	private ImageIcon msiIcon=null;
	private ImageIcon folderIcon=null;
	private ImageIcon isoIcon=null;
	private ImageIcon quicktimeIcon=null;
	private ImageIcon regIcon=null;
	/**
	 * Backgrounds for a selected cell and a focused cell in the "Name" column; the black border
	 * marks either state.
	 */
	private static final Color slectedBG = new Color(198, 219, 250);
	private static final Color focusBG = new Color(208, 235, 255);
	private static final LineBorder selectedBorder = new LineBorder(Color.black);
	private static final Color disabledFG = new Color(150, 150, 150);

	/**
	 * Loads the file type icons; a missing icon is left null.
	 */
	public CustomTableRenderer() {
		super();
		// Keeps the default label font family but forces plain style at size 11, the size that
		// ordinary names are reset to when rendered.
		setFont(new Font(getFont().getFontName(),Font.PLAIN,11));
		
		try{
			// If the resource is absent, getResource gives null and the ImageIcon constructor
			// throws; the empty catch lets the other icons still load.
			miscIcon= new ImageIcon(getClass().getResource("/assets/misc.gif"));
		}catch(Exception e){}
		
		try{
			rarIcon=new ImageIcon(getClass().getResource("/assets/rar.gif"));
		}catch(Exception e){}
		
		try{
			mp3Icon=new ImageIcon(getClass().getResource("/assets/mp3.gif"));
		}catch(Exception e){}
		
		try{
			jprojectIcon=new ImageIcon(getClass().getResource("/assets/jproject.gif"));
		}catch(Exception e){}
		
		try{
			jclassIcon=new ImageIcon(getClass().getResource("/assets/jclass.gif"));
		}catch(Exception e){}
		
		try{
			jfileIcon=new ImageIcon(getClass().getResource("/assets/jfile.gif"));
		}catch(Exception e){}
		
		try{
		htmlIcon=new ImageIcon(getClass().getResource("/assets/html.gif"));
		}catch(Exception e){}
		
		try{
		editIcon=new ImageIcon(getClass().getResource("/assets/edit.gif"));
		}catch(Exception e){}
		
		try{
		dllIcon=new ImageIcon(getClass().getResource("/assets/dll.gif"));
		}catch(Exception e){}
		
		try{
		exeIcon=new ImageIcon(getClass().getResource("/assets/exe.gif"));
		}catch(Exception e){}
		
		try{
		jpegIcon=new ImageIcon(getClass().getResource("/assets/jpeg.gif"));
		}catch(Exception e){}
		
		try{
		mediaIcon=new ImageIcon(getClass().getResource("/assets/media.gif"));
		}catch(Exception e){}
		
		try{
		comIcon=new ImageIcon(getClass().getResource("/assets/com.gif"));
		}catch(Exception e){}
		
		try{
		iniIcon=new ImageIcon(getClass().getResource("/assets/ini.gif"));
		}catch(Exception e){}
		
		try{
		batIcon=new ImageIcon(getClass().getResource("/assets/bat.gif"));
		}catch(Exception e){}
		
		try{
		textIcon=new ImageIcon(getClass().getResource("/assets/text.gif"));
		}catch(Exception e){}
		
		try{
		gifIcon=new ImageIcon(getClass().getResource("/assets/gif.gif"));
		}catch(Exception e){}
		
		try{
		helpIcon=new ImageIcon(getClass().getResource("/assets/help.gif"));
		}catch(Exception e){}
		
		try{
		msiIcon=new ImageIcon(getClass().getResource("/assets/msi.gif"));
		}catch(Exception e){}
		
		try{
		folderIcon=new ImageIcon(getClass().getResource("/assets/folder.gif"));
		}catch(Exception e){}
		
		try{
		isoIcon=new ImageIcon(getClass().getResource("/assets/iso.gif"));
		}catch(Exception e){}
		
		try{
		quicktimeIcon=new ImageIcon(getClass().getResource("/assets/quicktime.gif"));
		}catch(Exception e){}
		
		try{
		regIcon=new ImageIcon(getClass().getResource("/assets/reg.gif"));
		}catch(Exception e){}
	}

	/** Called to render the cell, picking an icon by the item's kind or extension */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// A null cell value gets no component at all.
		if(value==null)
			return null;
		String label=value.toString();
		boolean is_file_list=false;
		// Only the "Name" column is treated as a file name, so only it gets extension parsing, an
		// icon and the selection border.
		if(table.getColumnName(column).equals("Name"))
			is_file_list=true;
		
		if(table.getColumnName(column).equals("Kind")){
			// This alignment and the courier font are never reset, so they stay on this instance
			// for later cells.
			setHorizontalAlignment(SwingConstants.CENTER);
			setFont(new Font("courier",Font.PLAIN,11));
		}
		
		String extension="";
		String extendedExtension = "";
		String extendedextendedExtension="";
		String abbreviatedExtension="";
		// Suffixes come from fixed-length endings. For "song.mp3" (8 characters), extension is
		// ".mp3", extendedExtension is "g.mp3" and extendedextendedExtension is "ng.mp3". Names of
		// 4 characters or fewer keep empty strings, so they fall through to the misc icon unless
		// the row is a directory.
		if(is_file_list)
			if(label.length()>4){
				extension=label.substring(label.length()-4).toLowerCase();
					if(label.length()>5){
					extendedExtension = label.substring(label.length()-5).toLowerCase();
					}
					if(label.length()>6){
					extendedextendedExtension = label.substring(label.length()-6).toLowerCase();
					}
					// These are the first two characters of the last four, so "data.r01" gives
					// ".r" and gets the rar icon.
					abbreviatedExtension = extension.substring(0,2);
			}
			
		// If no column is named "Kind", kind_col stays 0 and the kind text is read from the first
		// column instead.
		int kind_col=0;
		String kind=" ";
		for(int i=0;i<table.getColumnCount();i++){
			if(table.getColumnName(i).equals("Kind"))
				kind_col=i;
		}
		// If the row lookup fails, kind stays " ", so no directory or home tag matches.
		try{
			kind=table.getValueAt(row,kind_col).toString();
		}catch(Exception e){}
		
		// Home-directory names are drawn at size 16. Every other "Name" cell is reset to 11, so a
		// large font does not carry over on the shared label.
		if(table.getColumnName(column).equals("Name") && kind.toUpperCase().indexOf("(HOME DIR)")>=0){
			setFont(new Font(getFont().getFontName(),Font.PLAIN,16));
		}else if(table.getColumnName(column).equals("Name")){
			setFont(new Font(getFont().getFontName(),Font.PLAIN,11));
		}
		
		
		// The first match wins, so a directory whose name ends in ".txt" still gets the folder
		// icon. The longer tests need the full suffix: "index.html" gives extendedExtension
		// ".html", and "Main.class" gives extendedextendedExtension ".class".
		if(is_file_list && (kind.toUpperCase().indexOf("(DIR)")>=0 || kind.toUpperCase().indexOf("(VDIR)")>=0))
				setIcon(folderIcon);
		else if(is_file_list && (extension.equals(".txt") || extension.equals(".sys")))
				setIcon(textIcon);
		else if(is_file_list && extension.equals(".bat"))
				setIcon(batIcon);
		else if(is_file_list && (extension.equals(".ini") || extension.equals(".inf")))
				setIcon(iniIcon);
		else if(is_file_list && (extension.equals(".iso") || extension.equals(".cdi") || extension.equals(".nrg") ))
				setIcon(isoIcon);
		else if(is_file_list && extension.equals(".com"))
				setIcon(comIcon);
		else if(is_file_list && extension.equals(".hlp"))
				setIcon(helpIcon);
		else if(is_file_list && extension.equals(".msi"))
				setIcon(msiIcon);
		else if(is_file_list && ((extendedExtension != null && extendedExtension.equals(".mpeg")) || extension.equals(".mpg") || extension.equals(".asf") || extension.equals(".avi") || extension.equals(".wmv")))
		 		setIcon(mediaIcon);
		else if(is_file_list && extension.equals(".jpg"))
		 		setIcon(jpegIcon);
		else if(is_file_list && extension.equals(".gif"))
				setIcon(gifIcon);
		else if(is_file_list && extension.equals(".exe"))
				setIcon(exeIcon);
		else if(is_file_list && extension.equals(".dll"))
				setIcon(dllIcon);
		else if(is_file_list && extension.equals(".mov"))
				setIcon(quicktimeIcon);
		else if(is_file_list && extension.equals(".reg"))
				setIcon(regIcon);
		else if(is_file_list && (extension.equals(".log") || extension.equals(".dat") || extension.equals(".sys") || extension.equals(".diz") || extension.equals(".nfo")))
				setIcon(editIcon);
		else if(is_file_list && ((extendedExtension != null && extendedExtension.equals(".html")) || extension.equals(".htm")))
				setIcon(htmlIcon);
		else if(is_file_list && (extension.equals(".rar") || extension.equals(".zip") || abbreviatedExtension.equals(".r")))
				setIcon(rarIcon);
		else if(is_file_list && extension.equals(".mp3"))
				setIcon(mp3Icon);
		else if(is_file_list && extension.equals(".jpr"))
				setIcon(jprojectIcon);
		else if(is_file_list && (extendedextendedExtension != null && extendedextendedExtension.equals(".class")))
				setIcon(jclassIcon);
		else if(is_file_list && (extendedExtension != null && extendedExtension.equals(".java")))
				setIcon(jfileIcon);
		else if(is_file_list)
				setIcon(miscIcon);
		
		
		// The background is reset on every call because an earlier cell may have left the focus or
		// selection colour on the label.
		setBackground(Color.white);
		if (table.isEnabled()){
			setForeground(Color.black);
			// A "Name" cell is grey unless its kind contains "(VDIR)" or "(VFILE)". For example,
			// "(Dir)" is drawn grey and "(VDir)" stays black.
			if(table.getColumnName(column).equals("Name") && kind.toUpperCase().indexOf("(VDIR)")<0 && kind.toUpperCase().indexOf("(VFILE)")<0)
				setForeground(Color.gray);
		}
		else
			setForeground(disabledFG);
		setText(label);
		
		// Focus is checked before selection, so a focused cell that is also selected shows
		// focusBG. Cells outside the "Name" column keep a white background even when selected.
		if(hasFocus  && is_file_list){
			setBorder(selectedBorder); 
			setBackground(focusBG);
		}else if(isSelected  && is_file_list){
			setBorder(selectedBorder);
			setBackground(slectedBG);
		}else{
			setBorder(null);
		}
		
		// A JLabel is not opaque by default, so without this call the backgrounds set above would
		// not be painted.
		setOpaque(true);
		return this;
	}
}
