package Utility;

import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

// Stand-in for the vendor's purchase page: it only says how to buy the full version.
public class Upgradenow {

    public JScrollPane Upgradenow_ScrollPane;

    public Upgradenow(JDialog jdialog) {
        JTextArea text_ta = new JTextArea("You are using the demo version of GST Billing & Inventory.\n\n"
                + "To upgrade to the full version, please contact the vendor\n"
                + "from whom you received this program and purchase a licence.", 6, 50);
        text_ta.setEditable(false);
        text_ta.setFont(new Font("Times New Roman", Font.PLAIN, 14));
        Upgradenow_ScrollPane = new JScrollPane(text_ta);
    }
}
