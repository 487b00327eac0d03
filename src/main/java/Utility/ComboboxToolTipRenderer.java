/*
 * A list cell renderer that sets each cell's tooltip to the cell's own text, so entries too wide
 * for a combo can be read in full.
 */
package Utility;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;

// List renderer whose tooltip is the item's own text.
public class ComboboxToolTipRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        JComponent comp = (JComponent) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // The same component is reused for every cell, so the tooltip is set on each call; a null
        // value clears it instead of keeping the previous cell's text.
        comp.setToolTipText(value == null ? null : value.toString());
        return comp;
    }
}
