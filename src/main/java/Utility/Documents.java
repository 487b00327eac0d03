/*
 * Lists the files in the Documents directory under the working directory and lets the user open
 * one in an ICEpdf viewer or delete it. The list is rebuilt from disk by fill, which runs at
 * construction, each time the panel is added to a shown window, and after each successful delete.
 * Open and Delete both go through selected, which turns the highlighted name into a File or
 * reports that nothing is chosen.
 */
package Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.File;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.icepdf.ri.common.MyAnnotationCallback;
import org.icepdf.ri.common.SwingController;
import org.icepdf.ri.common.SwingViewBuilder;

// My Documents: the PDFs written under Documents/, opened in the ICEpdf viewer or deleted.
public class Documents {

    /**
     * The one component callers embed; it wraps the whole panel.
     */
    public JScrollPane Documents_Panel_ScrollPane = new JScrollPane();
    private final JPanel Documents_Panel = new JPanel(new BorderLayout(5, 5));
    /**
     * Backs documents_List and holds bare file names, which are resolved against dir only when
     * acted on.
     */
    private final DefaultListModel<String> files = new DefaultListModel<>();
    private final JList<String> documents_List = new JList<>(files);
    private final JButton open_Button = new JButton("Open");
    private final JButton delete_Button = new JButton("Delete");
    /**
     * A relative path, so it is resolved against the process's working directory; nothing here
     * creates it.
     */
    private final File dir = new File("Documents");

    public Documents() {
        JScrollPane list = new JScrollPane(documents_List);
        list.setPreferredSize(new Dimension(420, 300));
        list.setBorder(new TitledBorder("Documents"));
        JPanel buttons = new JPanel(new GridLayout(1, 2, 5, 5));
        buttons.add(open_Button);
        buttons.add(delete_Button);
        Documents_Panel.setBackground(Color.WHITE);
        Documents_Panel.add(list, BorderLayout.CENTER);
        Documents_Panel.add(buttons, BorderLayout.SOUTH);
        Documents_Panel_ScrollPane.setViewportView(Documents_Panel);
        open_Button.addActionListener(e -> open_ButtonActionPerformed());
        delete_Button.addActionListener(e -> delete_ButtonActionPerformed());
        // ancestorAdded fires whenever the panel joins a shown hierarchy, so reopening the screen
        // picks up files written since it was last shown.
        Documents_Panel.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent evt) {
                fill();
            }

            public void ancestorMoved(AncestorEvent evt) {
            }

            public void ancestorRemoved(AncestorEvent evt) {
            }
        });
        fill();
    }

    /**
     * Rebuilds the model from scratch. File.list returns null when the directory is missing or
     * unreadable, which leaves the list empty. The plain String sort is case-sensitive, so
     * "Zeta.pdf" comes before "alpha.pdf".
     */
    private void fill() {
        files.clear();
        String[] names = dir.list();
        if (names != null) {
            Arrays.sort(names);
            for (String n : names) {
                files.addElement(n);
            }
        }
    }

    /**
     * On no selection it shows the error and returns null, and both callers simply return on null,
     * so the user sees a single message.
     */
    private File selected() {
        String name = documents_List.getSelectedValue();
        if (name == null) {
            JOptionPane.showMessageDialog(Documents_Panel, "Please select the appropriate action", "Documents", JOptionPane.ERROR_MESSAGE);
        }
        return name == null ? null : new File(dir, name);
    }

    // Shows the document in the ICEpdf viewer, as PrintLabel's viewPdf does.
    private void open_ButtonActionPerformed() {
        File f = selected();
        if (f == null) {
            return;
        }
        SwingController controller = new SwingController();
        JPanel viewer = new SwingViewBuilder(controller).buildViewerPanel();
        controller.getDocumentViewController().setAnnotationCallback(new MyAnnotationCallback(controller.getDocumentViewController()));
        // APPLICATION_MODAL makes setVisible block until the viewer is closed, so both dispose
        // calls below run only afterwards. The owner is null when the panel is not inside a
        // window.
        JDialog frame = new JDialog(SwingUtilities.getWindowAncestor(Documents_Panel), f.getName(), JDialog.ModalityType.APPLICATION_MODAL);
        frame.setIconImage(new ImageIcon(getClass().getResource("/Main/Images/main.png")).getImage());
        frame.add(viewer, BorderLayout.CENTER);
        controller.openDocument(f.getPath());
        frame.pack();
        frame.setLocationRelativeTo(Documents_Panel);
        frame.setVisible(true);
        // The controller is disposed before the dialog, once the user has closed the viewer.
        controller.dispose();
        frame.dispose();
    }

    private void delete_ButtonActionPerformed() {
        File f = selected();
        if (f == null) {
            return;
        }
        // File.delete returns false when nothing is removed, for example when the file is already
        // gone, and the list is refreshed only on success.
        if (f.delete()) {
            fill();
            JOptionPane.showMessageDialog(Documents_Panel, "Successfully Removed", "Documents", JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(Documents_Panel, "Unknown error; Please Exit and Retry", "Documents", JOptionPane.ERROR_MESSAGE);
        }
    }
}
