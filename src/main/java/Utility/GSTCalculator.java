/*
 * Works out the pre-GST rate from an amount that includes GST and the GST percentage. It writes
 * the result into the two text fields the caller passes in, then closes the dialog.
 */
package Utility;

import java.awt.GridLayout;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

// From an amount that includes GST and the GST rate, puts the rate without GST and the GST rate into the caller's fields.
public class GSTCalculator {

    public JPanel GSTCalculator_Panel = new JPanel(new GridLayout(3, 2, 5, 5));
    private final JTextField amount_tf = new JTextField(10);
    private final JTextField gstr_tf = new JTextField(10);

    public GSTCalculator(JTextField rate_tf, JTextField gst_tf, JDialog jdialog) {
        JButton ok_Button = new JButton("Calculate");
        GSTCalculator_Panel.add(new JLabel("Amount incl. GST"));
        GSTCalculator_Panel.add(amount_tf);
        GSTCalculator_Panel.add(new JLabel("GST %"));
        GSTCalculator_Panel.add(gstr_tf);
        GSTCalculator_Panel.add(new JLabel());
        GSTCalculator_Panel.add(ok_Button);
        ok_Button.addActionListener(e -> {
            try {
                // Commas are removed first, so an entry such as "1,180" parses as 1180.
                double amount = Double.parseDouble(amount_tf.getText().replace(",", ""));
                double gst = Double.parseDouble(gstr_tf.getText().replace(",", ""));
                // Takes the GST out of the amount: 1180 at 18% gives 1180 × 100 / 118 = "1000.00".
                rate_tf.setText(new DecimalFormat("#0.00").format(amount * 100 / (100 + gst)));
                // "#0.##" drops needless decimals, so 18 shows as "18" and 12.5 as "12.5".
                gst_tf.setText(new DecimalFormat("#0.##").format(gst));
                // The dialog closes only after both numbers parse. A blank or non-numeric field
                // goes to the catch and keeps the dialog open.
                jdialog.dispose();
            } catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(GSTCalculator_Panel, "Please fill in valid details for required fields", "GST Calculator", JOptionPane.ERROR_MESSAGE, null);
            }
        });
    }
}
