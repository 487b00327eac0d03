/*
 * Builds a shared report screen with a company combo, from and to date choosers and one button,
 * around an export callback that each report supplies. The button checks the inputs, asks for a
 * file name, formats the dates and runs the callback on a SwingWorker. The callback's result then
 * appears as a success or error message.
 */
package Utility;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.FlowLayout;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;

// The screen of ExpensesReport for the other reports: company, from, to and a button that saves an .xls.
public class ReportPanel {

    // Writes the report of company cc from sdt to edt (yyyy-MM-dd) to fname: the path, or a text that starts with "ERROR".
    public interface Export {
        String export(String cc, String sdt, String edt, String fname) throws Exception;
    }

    public JPanel Report_Panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 20));
    public JScrollPane Report_ScrollPane = new JScrollPane(Report_Panel);
    private final JComboBox<String> compid_ComboBox = new JComboBox<>();
    private final JDateChooser sdt_dc = new JDateChooser();
    private final JDateChooser edt_dc = new JDateChooser();

    /**
     * The heading, title and button text shape the screen and its messages; the export callback
     * does the actual writing.
     */
    public ReportPanel(String heading, String title, String buttonText, Export export) {
        JButton export_Button = new JButton(buttonText);
        // The empty label fills the left cell, so the button sits in the field column under the
        // date choosers.
        JPanel form_Panel = Forms.form(heading, "Company ID", compid_ComboBox, "From Date", sdt_dc, "To Date", edt_dc, "", export_Button);
        Report_Panel.setBackground(Color.WHITE);
        Report_Panel.add(form_Panel);
        // Refilled each time the panel is shown, keeping the chosen company selected.
        Combos.fillWhenShown(compid_ComboBox, Combos.COMPANIES);
        export_Button.addActionListener(evt -> {
            // All three inputs are required; nothing checks that the from date comes before the to
            // date.
            if (compid_ComboBox.getSelectedItem() == null || sdt_dc.getDate() == null || edt_dc.getDate() == null) {
                JOptionPane.showMessageDialog(Report_Panel, "Please fill in valid details for required fields", title, JOptionPane.ERROR_MESSAGE, null);
                return;
            }
            // SaveFile returns "" when the user cancels, and the export is then dropped silently.
            String fname = new SaveFile().fileName(compid_ComboBox);
            if (fname.length() == 0) {
                return;
            }
            // The company and dates are read and formatted here, before the worker starts, so
            // later changes to the form do not affect a running export.
            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
            String cc = compid_ComboBox.getSelectedItem().toString();
            String sdt = dt.format(sdt_dc.getDate());
            String edt = dt.format(edt_dc.getDate());
            new SwingWorker<String, Object>() {
                protected String doInBackground() {
                    String fileName;
                    try {
                        fileName = export.export(cc, sdt, edt, fname);
                    } catch (Exception ex) {
                        // A thrown exception becomes a text starting with "ERROR", so a thrown
                        // failure and a returned error text reach the same check below.
                        fileName = "ERROR: " + ex.getMessage();
                    }
                    if (fileName.startsWith("ERROR")) {
                        JOptionPane.showMessageDialog(Report_Panel, fileName, title, JOptionPane.ERROR_MESSAGE, null);
                    } else {
                        JOptionPane.showMessageDialog(Report_Panel, "Successfully Exported\n" + fileName, title, JOptionPane.INFORMATION_MESSAGE, null);
                    }
                    return fileName;
                }
            }.execute();
        });
    }
}
