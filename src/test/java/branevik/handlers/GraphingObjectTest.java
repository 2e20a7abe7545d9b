/*
 * Lays a GraphingObject out at a fixed size in a frame and checks its sample array graph_data and
 * its pixel array vertical after add and reset. graph() sets absolute bounds and calls addNotify,
 * so the component has a real size before samples arrive.
 */
package branevik.handlers;

import static org.junit.Assert.*;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

/**
 * The scrolling graph of the main window's Graphs tab: y values of the newest columns.
 */
public class GraphingObjectTest {
	JFrame frame = new JFrame();

	GraphingObject graph(int width, int height) {
		GraphingObject g = new GraphingObject("");
		frame.getContentPane().setLayout(null);
		frame.getContentPane().add(g);
		g.setBounds(0, 0, width, height);
		frame.addNotify();
		return g;
	}

	@After
	public void dispose() {
		frame.dispose();
	}

	@Test
	public void eachNewSampleIsDrawnAtTheScaleOfTheLargestOne() {
		GraphingObject g = graph(10, 40);
		// With width 10 the newest sample sits at index 8. With height 40 and a maximum of 10, a 5
		// maps to 40 - 5*40/10 = 20 and a 10 maps to 0.
		int newest = 8;
		g.add(5);
		assertEquals(0, g.vertical[newest]);
		g.add(5);
		assertEquals(0, g.vertical[newest - 1]);
		assertEquals(0, g.vertical[newest]);
		g.add(10);
		assertEquals(0, g.vertical[newest]);
		assertEquals(20, g.vertical[newest - 1]);
		assertEquals(39, g.vertical[0]);
		assertEquals(39, g.vertical[9]);
	}

	@Test
	public void aFirstValueAfterOnlyZerosStaysInsideTheGraph() {
		GraphingObject g = graph(10, 40);
		g.add(0);
		g.add(3);
		assertEquals(0, g.vertical[8]);
		assertEquals(40, g.vertical[7]);
	}

	@Test
	public void aResizeKeepsTheSamplesAndScalesThemToTheNewHeight() {
		GraphingObject g = graph(8, 40);
		g.add(100);
		g.add(100);
		g.add(50);
		g.setBounds(0, 0, 8, 80);
		g.reset();
		assertArrayEquals(new int[] { 0, 0, 0, 0, 100, 100, 50, 0 }, g.graph_data);
		assertArrayEquals(new int[] { 79, 80, 80, 80, 0, 0, 40, 79 }, g.vertical);
	}
}
