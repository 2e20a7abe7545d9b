package branevik.gui;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * A small borderless window that shows one message; it is visible as soon as it is built.
 */
public class MessageWindow extends JWindow {
    JLabel message_label = new JLabel();

    public MessageWindow(String message) {
        message_label.setText(message);
        message_label.setHorizontalAlignment(SwingConstants.CENTER);
        message_label.setBorder(BorderFactory.createEtchedBorder());
        this.getContentPane().add(message_label);
        this.setSize(new Dimension(300, 80));
        Dimension my_dim = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation(my_dim.width / 2 - 150, my_dim.height / 2 - 40);
        this.setVisible(true);
    }
}
