/*
 * Draws a scrolling area graph into an off-screen image. The arrays are sized to the component's
 * pixel width, one sample per column, with the first and last entries pinned to the bottom edge so
 * the polygon closes along the baseline. New samples enter at the second-to-last column and older
 * ones shift left. Samples are scaled so the largest seen so far fills the height. do_init needs
 * the component to be sized already.
 */
package branevik.handlers;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.JLabel;

public class GraphingObject extends JLabel {
	static final long serialVersionUID = 0L;
	public int max_y = -1;
	public float scale_factor = 1;
	public int obj_height = 0;
	public int obj_width = 0;
	int [] graph_data = null;
	int [] horizontal = null;
	int [] vertical = null;
	int [] vertical2 = null;
	public Color fg_color;
	public Color bg_color;
	
	Image bi = null;
	Graphics2D gg = null;

	/**
     * Create a Label instance to display <code>s</code>.
     * @param s the <code>String</code> contents of the Label.
     */
    public GraphingObject(String s) {
	super(s);
    }

    /** 
     * Paint the label contents.
     */
    public void paint(Graphics g) {
	// Nothing is drawn until the first add or reset has built the buffers.
	if(graph_data==null)
		return;

	gg.setColor(this.getBackground());
	gg.fillRect(0,0,obj_width,obj_height);
	gg.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

	gg.setColor(fg_color);

	// vertical2 sits one pixel above vertical, so the foreground outline shows just over the
	// filled area.
	gg.drawPolygon(horizontal, vertical2, graph_data.length);
	gg.setColor(bg_color);
    	gg.fillPolygon(horizontal, vertical, graph_data.length);

	gg.setColor(fg_color);
	gg.drawString(this.getText(), 0, 10);

	g.drawImage(bi,0,0, this);
    }

	public void reset()
	{
		int[] graph_save = graph_data;
		
		this.do_init();
		// the scale is worked out again for the new height
		max_y = -1;
		
		// Copying runs from the newest sample backward, so a narrower graph keeps the latest
		// values. For example, old width 5 and new width 4 copy old[3] to new[2] and old[2] to
		// new[1], then stop; any columns left on the left are zeroed.
		int backer = graph_data.length-2;
		for(int x=graph_save.length-2; x>=1; x--)
		{
			int val = graph_save[x];
			graph_data[backer] = val;
			vertical[backer] = obj_height-(int)(val*scale_factor);
			vertical2[backer] = obj_height-(((int)(val*scale_factor))+1);

			update_max(val);

			backer--;
			if(backer<1)
				break;
		}
		while(backer>=1)
		{
			graph_data[backer] = 0;
			vertical[backer] = obj_height-(int)(0*scale_factor);
			vertical2[backer] = obj_height-(((int)(0*scale_factor))+1);
			update_max(0);
			backer--;
		}
		
		this.repaint();
	}

	public void do_init()
	{
		obj_width = this.getWidth();
		obj_height = this.getHeight();

		bi = createImage(obj_width,obj_height);
		gg = (Graphics2D) bi.getGraphics();

		vertical = new int[obj_width];
		vertical2 = new int[obj_width];
		horizontal = new int[obj_width];
		graph_data = new int[obj_width];

		for(int x=0; x<graph_data.length; x++)
		{
			graph_data[x] = 0;
			vertical[x] = 0;
			vertical2[x] = 0;
			horizontal[x] = x;
		}
		vertical[0] = obj_height-1;
		vertical[vertical.length-1] = obj_height-1;
		vertical2[0] = obj_height-1;
		vertical2[vertical.length-1] = obj_height-1;
	}
	public void add(String val)
	{
		try
		{
			add(Integer.parseInt(val));
		}
		catch(Exception e)
		{
		}
	}

	public void add(int val)
	{
		if(graph_data==null)
		{
			this.do_init();
		}

		// Shifts columns 2 to length-2 one place left, dropping column 1 and leaving both anchors
		// untouched.
		System.arraycopy(graph_data, 2, graph_data, 1, graph_data.length-2);
		System.arraycopy(vertical, 2, vertical, 1, vertical.length-2);
		System.arraycopy(vertical2, 2, vertical2, 1, vertical2.length-2);

		graph_data[graph_data.length-2] = val;
		vertical[vertical.length-2] = obj_height-(int)(val*scale_factor);
		vertical2[vertical2.length-2] = obj_height-(((int)(val*scale_factor))+1);

		update_max(val);

		this.repaint();
	}

	/**
	 * max_y only rises, and each rise rescales every column. For example, height 100 and a new
	 * maximum of 50 give scale 2, so a sample of 25 lands at y 50 and its outline at y 49.
	 */
	public void update_max(int val)
	{
		if (val > max_y)
		{
			max_y = val;
			scale_factor = obj_height/(float)max_y;

			for(int x=1; x<=graph_data.length-2; x++)
				vertical[x] = obj_height-(int)(graph_data[x]*scale_factor);
			for(int x=1; x<=graph_data.length-2; x++)
				vertical2[x] = obj_height-(((int)(graph_data[x]*scale_factor))+1);
		}
	}
}
