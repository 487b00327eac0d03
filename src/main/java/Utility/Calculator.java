/*
 * A four-function calculator that keeps a running result in acc, a pending operator in op, and a
 * flag fresh that makes the next digit start a new number. Each operator or = applies the pending
 * operator to acc and the displayed value, shows the result, and remembers the new operator.
 */
package Utility;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

// A plain calculator: digits, + - x /, = and C.
public class Calculator extends JPanel {

    private final JTextField display_tf = new JTextField("0");
    /**
     * BigDecimal keeps sums such as 0.1 + 0.2 exact.
     */
    private BigDecimal acc = BigDecimal.ZERO;
    private String op = "";
    private boolean fresh = true;

    public Calculator() {
        super(new BorderLayout());
        display_tf.setEditable(false);
        display_tf.setHorizontalAlignment(JTextField.RIGHT);
        add(display_tf, BorderLayout.NORTH);
        JPanel keys_Panel = new JPanel(new GridLayout(4, 4));
        for (String key : "7 8 9 / 4 5 6 x 1 2 3 - C 0 = +".split(" ")) {
            JButton key_Button = new JButton(key);
            key_Button.addActionListener(e -> press(key));
            keys_Panel.add(key_Button);
        }
        add(keys_Panel, BorderLayout.CENTER);
    }

    private void press(String key) {
        if (key.matches("[0-9]")) {
            // For example, 7 + 3 =: the + takes the default branch (acc = 7, op = +, fresh). The 3
            // then replaces the display, and = gives acc = 10 with op cleared.
            display_tf.setText(fresh ? key : display_tf.getText() + key);
            fresh = false;
        } else if (key.equals("C")) {
            acc = BigDecimal.ZERO;
            op = "";
            fresh = true;
            display_tf.setText("0");
        } else if (fresh && !op.isEmpty() && !key.equals("=")) {
            op = key; // an operator right after another one replaces it
        } else {
            BigDecimal value = new BigDecimal(display_tf.getText());
            switch (op) {
                case "+": acc = acc.add(value); break;
                case "-": acc = acc.subtract(value); break;
                case "x": acc = acc.multiply(value); break;
                // Division keeps 8 decimals, rounded half up, so 1 / 3 shows 0.33333333; dividing
                // by zero sets the result to 0 instead of throwing.
                case "/": acc = value.signum() == 0 ? BigDecimal.ZERO : acc.divide(value, 8, java.math.RoundingMode.HALF_UP); break;
                default: acc = value;
            }
            // Trailing zeros are stripped, so 2.50000000 shows as 2.5 and 100 stays 100 in plain
            // form.
            display_tf.setText(acc.stripTrailingZeros().toPlainString());
            // After =, op is empty, so a following operator starts from the shown result through
            // the default branch.
            op = key.equals("=") ? "" : key;
            fresh = true;
        }
    }
}
