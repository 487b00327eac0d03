/*
 * Lists one company's issue notes for a date range and opens a chosen note for editing. View
 * empties the table, checks the inputs and runs one grouped query that totals each note's line
 * values. It also records the company in listed_cc. Open passes that company and the selected note
 * number to a modal IssueNote dialog, then runs View again so the list shows any change made
 * there.
 */
package Stock;

import ExportReportXls.ExportXls;

import Utility.Combos;
import Utility.Forms;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

// The company's issue notes of a period with their totals (sum of the lines' values); Open loads one in an IssueNote dialog.
public class ViewIssueNote {

    private static final String TITLE = "View Issue Note";
    /**
     * Totals are shown with two decimals, e.g. 1234.5 as 1234.50.
     */
    private static final NumberFormat formatter = new DecimalFormat("#0.00");
    /**
     * Dates go to the query as yyyy-MM-dd text, the same form that strftime reads back from tfdt
     * for display.
     */
    private static final SimpleDateFormat YMD = new SimpleDateFormat("yyyy-MM-dd");

    public JPanel ViewIssueNote_Panel = new JPanel(new BorderLayout(5, 5));
    public JScrollPane ViewIssueNote_ScrollPane = new JScrollPane(ViewIssueNote_Panel);
    private final JComboBox<String> compid_ComboBox = new JComboBox<>();
    private final JDateChooser sdt_dc = new JDateChooser();
    private final JDateChooser edt_dc = new JDateChooser();
    private final JButton view_Button = new JButton("View");
    private final JButton open_Button = new JButton("Open");
    /**
     * The five captions line up with the five columns the View query selects, in the same order.
     */
    private final DefaultTableModel notes_model = Forms.model("Issue Note No.", "Date", "Issued To", "Note", "Total");
    private final JTable notes_table = new JTable(notes_model);
    private final JDialog jdialog;
    // the company of the notes listed
    private String listed_cc = "";

    public ViewIssueNote(JDialog jdialog) {
        this.jdialog = jdialog;
        JLabel heading_Label = new JLabel("Issue Notes");
        heading_Label.setFont(new Font("Times New Roman", Font.BOLD, 20));
        JPanel north_Panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 6));
        north_Panel.setBackground(Color.WHITE);
        north_Panel.add(heading_Label);
        north_Panel.add(new JLabel("Company ID"));
        north_Panel.add(compid_ComboBox);
        north_Panel.add(new JLabel("From Date"));
        sdt_dc.setPreferredSize(new Dimension(130, 25));
        north_Panel.add(sdt_dc);
        north_Panel.add(new JLabel("To Date"));
        edt_dc.setPreferredSize(new Dimension(130, 25));
        north_Panel.add(edt_dc);
        north_Panel.add(view_Button);
        notes_table.setRowHeight(20);
        notes_table.getTableHeader().setBackground(new Color(184, 204, 228));
        JScrollPane table_ScrollPane = new JScrollPane(notes_table);
        table_ScrollPane.setPreferredSize(new Dimension(900, 400));
        JPanel south_Panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        south_Panel.setBackground(Color.WHITE);
        south_Panel.add(open_Button);
        ViewIssueNote_Panel.setBackground(Color.WHITE);
        ViewIssueNote_Panel.add(north_Panel, BorderLayout.NORTH);
        ViewIssueNote_Panel.add(table_ScrollPane, BorderLayout.CENTER);
        ViewIssueNote_Panel.add(south_Panel, BorderLayout.SOUTH);

        // Forms.fyDates sets the starting range of the two choosers before the first View.
        Forms.fyDates(sdt_dc, edt_dc);
        // The company list is read again each time the panel is shown, and the chosen company
        // stays selected.
        Combos.fillWhenShown(compid_ComboBox, Combos.COMPANIES);
        view_Button.addActionListener(evt -> view_ButtonActionPerformed());
        open_Button.addActionListener(evt -> open_ButtonActionPerformed());
    }

    private void view_ButtonActionPerformed() {
        // The table is emptied first, so a refused or failed search leaves it empty rather than
        // showing the previous results.
        notes_model.setRowCount(0);
        if (compid_ComboBox.getSelectedItem() == null || sdt_dc.getDate() == null || edt_dc.getDate() == null) {
            JOptionPane.showMessageDialog(ViewIssueNote_Panel, "Please fill in valid details for required fields", TITLE, JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        // The company is recorded only after the checks pass. Open therefore uses the company the
        // rows came from, even if the combo has since been changed without a new View.
        listed_cc = compid_ComboBox.getSelectedItem().toString();
        try {
            // The left join keeps a note that has no lines; its sum is then null and is shown as
            // 0.00 below. Notes are grouped one row each, with the newest date first and, within a
            // date, the later-inserted note first.
            for (Object[] r : ExportXls.query("select t.tfno, strftime('%d-%m-%Y', t.tfdt), t.issuedto, t.note, sum(d.pa) from tfnos t"
                    + " left join tfdtl d on d.cc = t.cc and d.tfno = t.tfno where t.cc=? and t.tfdt between ? and ?"
                    + " group by t.tfno order by t.tfdt desc, t.rowid desc", compid_ComboBox.getSelectedItem(),
                    YMD.format(sdt_dc.getDate()), YMD.format(edt_dc.getDate()))) {
                // The driver returns the sum as some Number. Formatting it here turns the Total
                // cell into text, e.g. 250 becomes 250.00.
                r[4] = formatter.format(r[4] == null ? 0 : ((Number) r[4]).doubleValue());
                notes_model.addRow(r);
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(ViewIssueNote_Panel, ex.getMessage(), TITLE, JOptionPane.ERROR_MESSAGE, null);
        }
    }

    // The chosen note in an IssueNote dialog (Update selected, Delete at hand); the list is read again when it closes.
    private void open_ButtonActionPerformed() {
        // No row sorter is set on the table, so the view row index is also the model row used
        // below.
        int srow = notes_table.getSelectedRow();
        if (srow < 0) {
            JOptionPane.showMessageDialog(ViewIssueNote_Panel, "Please select the Row", TITLE, JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        // The dialog is modal, so setVisible blocks until it closes, and only then does the list
        // reload.
        JDialog issue_frame = new JDialog(jdialog, "Issue Note", true);
        // Column 0 holds tfno, the number of the note IssueNote opens.
        IssueNote in = new IssueNote(issue_frame, listed_cc, notes_model.getValueAt(srow, 0).toString());
        issue_frame.add(in.IssueNote_ScrollPane);
        issue_frame.pack();
        issue_frame.setLocationRelativeTo(jdialog);
        issue_frame.setVisible(true);
        // Rerunning View reads the combo and the dates again, not listed_cc, and clears the
        // selection.
        view_ButtonActionPerformed();
    }
}
