// Skeleton: completed by issue 3 (Masters).
package Utility;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class Unitconversion {

    public JPanel UnitConversion_Panel = new JPanel();

    public Unitconversion(JDialog jdialog) {
    }
}
