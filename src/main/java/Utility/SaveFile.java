package Utility;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;

public class SaveFile {

    // Asks where to save a report of the chosen company: the path, with .xls added when missing, or "" when cancelled.
    public String fileName(JComboBox<String> cc_ComboBox) {
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle("Save Report");
        fc.setSelectedFile(new File(cc_ComboBox.getSelectedItem() + "_Report.xls"));
        if (fc.showSaveDialog(cc_ComboBox) != JFileChooser.APPROVE_OPTION) {
            return "";
        }
        String path = fc.getSelectedFile().getAbsolutePath();
        return path.toLowerCase().endsWith(".xls") ? path : path + ".xls";
    }
}
