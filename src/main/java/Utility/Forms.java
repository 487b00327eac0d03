/*
 * Static helpers for the screens: a bordered two-column form, the current financial year dates,
 * and a read-only table model.
 */
package Utility;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

// Layout pieces the hand-written screens share.
public class Forms {

    // A bordered two-column form: a heading, then label / field pairs.
    public static JPanel form(String heading, Object... pairs) {
        // One grid row per label and field pair plus one for the heading; six arguments give four
        // rows.
        JPanel panel = new JPanel(new GridLayout(pairs.length / 2 + 1, 2, 10, 10));
        panel.setBackground(Color.WHITE);
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(255, 153, 51), 2, true),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        JLabel heading_Label = new JLabel(heading);
        heading_Label.setFont(new Font("Times New Roman", Font.BOLD, 20));
        panel.add(heading_Label);
        // An empty label fills the second cell of the heading row, so each pair starts in the
        // first column.
        panel.add(new JLabel());
        // Arguments must come in pairs whose second item is a Component. An odd count runs past
        // the array, and a non-component throws ClassCastException.
        for (int i = 0; i < pairs.length; i += 2) {
            panel.add(new JLabel(pairs[i].toString()));
            panel.add((Component) pairs[i + 1]);
        }
        return panel;
    }

    // Sets the two date choosers to the financial year that holds today.
    public static void fyDates(JDateChooser sdt, JDateChooser edt) {
        try {
            // The result is split on a comma and both parts are parsed as yyyy-MM-dd. On a parse
            // failure the error is only printed, and whichever chooser was not yet set keeps its
            // old date.
            String[] fy = FYR.getFYRM().split(",");
            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
            sdt.setDate(dt.parse(fy[0]));
            edt.setDate(dt.parse(fy[1]));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // A table model the user cannot edit.
    public static DefaultTableModel model(String... columns) {
        // The override rejects every cell, so the table cannot be edited while rows can still be
        // added and cleared in code.
        return new DefaultTableModel(columns, 0) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
    }
}
