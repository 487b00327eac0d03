/*
 * Shows a fixed, read-only help text in a scrollable panel that callers add to their own window.
 */
package Help;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Help_2 {

    public JPanel Help_Panel = new JPanel(new BorderLayout());

    public Help_2() {
        JTextArea help_ta = new JTextArea(
                "GST Billing & Inventory Management System\n\n"
                + "1. Add Company: enter your company code, name, address, state and GSTIN first.\n"
                + "2. Buyer / Supplier: add the parties you sell to and buy from.\n"
                + "3. Item Master: add item groups and items with unit, HSN, rates and GST %.\n"
                + "4. Purchase: record supplier bills, purchase orders and debit notes; bills add stock.\n"
                + "5. Invoice: record sales invoices, credit notes and quotations; invoices take stock out.\n"
                + "6. Stock: view stock, issue stock with issue notes and export the stock report.\n"
                + "7. Expenses, Payment In / Out, Bank Account and Cash / Cheques keep your accounts.\n"
                + "8. GSTR 1, GSTR 3B and GSTR 4 download the figures of a period as Excel files.\n"
                + "9. Print Preview shows a document as PDF; Send Email mails it to the party.\n"
                + "10. Backup copies the database to a file; Restore copies a backup back.\n"
                + "11. Settings: login, lot selection, invoice template, item fields, e-mail and shop type.\n"
                + "Document numbers read <Company ID>/<Number>/<Financial Year>, e.g. GD/1/26-27.");
        help_ta.setEditable(false);
        // Wrapping at word boundaries keeps each line within the area's width, so only vertical
        // scrolling is needed.
        help_ta.setLineWrap(true);
        help_ta.setWrapStyleWord(true);
        JScrollPane help_ScrollPane = new JScrollPane(help_ta);
        // The preferred size fixes the visible area, and longer text scrolls inside it.
        help_ScrollPane.setPreferredSize(new Dimension(620, 320));
        Help_Panel.add(help_ScrollPane, BorderLayout.CENTER);
    }
}
