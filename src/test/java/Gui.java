import Database.DBCon;
import Database.UpdateDatabase;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

// Test helpers: a fresh database, SQL, private members, and the dialogs the screens open.
final class Gui {

    interface Action {
        void run() throws Exception;
    }

    // A new gstInvPlus.db in the working directory, brought to version 13 as the start does.
    static void freshDb() throws Exception {
        // The file goes first so nothing of an earlier test survives, and the version is written
        // before UpdateDatabase runs.
        new File("gstInvPlus.db").delete();
        sql("update config set version=13");
        new UpdateDatabase();
    }

    static void sql(String q, Object... args) throws Exception {
        try (Connection conn = DBCon.getConnection()) {
            bind(conn.prepareStatement(q), args).executeUpdate();
        }
    }

    // Every row of the query, its columns joined by "|".
    static List<String> rows(String q, Object... args) throws Exception {
        List<String> out = new ArrayList<>();
        try (Connection conn = DBCon.getConnection()) {
            ResultSet rs = bind(conn.prepareStatement(q), args).executeQuery();
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                // A SQL null comes out as the text "null", in the first column as in the rest.
                StringBuilder row = new StringBuilder(String.valueOf(rs.getString(1)));
                for (int i = 2; i <= n; i++) {
                    row.append('|').append(rs.getString(i));
                }
                out.add(row.toString());
            }
        }
        return out;
    }

    // The first column of the first row, or null.
    static String one(String q, Object... args) throws Exception {
        List<String> r = rows(q, args);
        // A value that itself contains "|" comes back cut at it.
        return r.isEmpty() ? null : r.get(0).split("\\|")[0];
    }

    private static PreparedStatement bind(PreparedStatement ps, Object... args) throws Exception {
        for (int i = 0; i < args.length; i++) {
            // JDBC parameters count from 1.
            ps.setObject(i + 1, args[i]);
        }
        return ps;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField sees one class only, so the search walks up; a field in a subclass
        // hides one of the same name further up.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    // Calls a private handler such as "eupdate_buttonActionPerformed" with a null event.
    static void call(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            // Matched by name alone: the first method with that name wins, whatever its
            // parameters.
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name)) {
                    m.setAccessible(true);
                    // Every argument is null, so a handler with a primitive parameter makes invoke
                    // throw.
                    m.invoke(o, new Object[m.getParameterCount()]);
                    return;
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    static void edt(Action a) throws Exception {
        edt(() -> {
            a.run();
            return null;
        });
    }

    static <T> T edt(Callable<T> c) throws Exception {
        // Slot 0 holds the result and slot 1 the failure, since the lambda cannot assign locals.
        Object[] out = new Object[2];
        // invokeAndWait throws when called on the event thread itself, so edt must never be called
        // from inside an edt action.
        SwingUtilities.invokeAndWait(() -> {
            try {
                out[0] = c.call();
            } catch (Throwable t) {
                out[1] = t;
            }
        });
        if (out[1] != null) {
            // The failure is thrown again on the caller's thread, so the test fails there with the
            // cause attached.
            throw new AssertionError(out[1]);
        }
        @SuppressWarnings("unchecked")
        T t = (T) out[0];
        return t;
    }

    // Runs the action on the event thread without waiting: for actions that open a modal dialog.
    static void later(Action a) {
        SwingUtilities.invokeLater(() -> {
            try {
                a.run();
            } catch (Exception e) {
                // An exception here reaches the event thread's handler, not the test; the test
                // only notices it through a later timeout.
                throw new RuntimeException(e);
            }
        });
    }

    // Shows a screen's dialog as its caller does (modal), and returns once it is on screen.
    static JDialog show(JDialog d, Component content) throws Exception {
        edt(() -> {
            d.add(content);
            d.pack();
        });
        // setVisible on a modal dialog blocks until the dialog closes, so it is queued rather than
        // waited on.
        later(() -> d.setVisible(true));
        return waitFor(d.getTitle());
    }

    // Waits for a showing dialog with this title.
    static JDialog waitFor(String title) throws Exception {
        return until(() -> {
            for (Window w : Window.getWindows()) {
                // The first showing dialog with the title is returned, so titles must not repeat
                // while a test runs.
                if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            return null;
        }, "dialog " + title);
    }

    // Runs the action later, then reads and closes the message it shows.
    static String message(Action a) throws Exception {
        later(a);
        return message();
    }

    // Reads and closes the message box on screen (OK, or the first option).
    static String message() throws Exception {
        JOptionPane pane = pane();
        String text = String.valueOf(pane.getMessage());
        // Plain message boxes have no options; setting the value closes the box.
        edt(() -> pane.setValue(pane.getOptions() == null ? JOptionPane.OK_OPTION : pane.getOptions()[0]));
        return text;
    }

    // Answers the input box on screen with the text.
    static String answer(String input) throws Exception {
        JOptionPane pane = pane();
        String text = String.valueOf(pane.getMessage());
        edt(() -> {
            // The input is set before the value, because setting the value closes the box.
            pane.setInputValue(input);
            pane.setValue(JOptionPane.OK_OPTION);
        });
        return text;
    }

    // Waits for a message box on screen.
    static JOptionPane pane() throws Exception {
        return until(() -> {
            for (Window w : Window.getWindows()) {
                // With two message boxes up, the order of Window.getWindows decides which one is
                // answered.
                JOptionPane p = w.isShowing() ? find(w, JOptionPane.class, 0) : null;
                if (p != null) {
                    return p;
                }
            }
            return null;
        }, "a message");
    }

    // Whether a thread other than the event thread shows a modal dialog: it waits in Dialog.show.
    static boolean modalOffEdt() {
        return Thread.getAllStackTraces().entrySet().stream().anyMatch(e -> !e.getKey().getName().startsWith("AWT-EventQueue")
                && Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().equals("java.awt.Dialog") && f.getMethodName().equals("show")));
    }

    // Chooses the file in the file chooser on screen and approves it.
    static void chooseFile(File f) throws Exception {
        JFileChooser fc = until(() -> {
            for (Window w : Window.getWindows()) {
                JFileChooser c = w.isShowing() ? find(w, JFileChooser.class, 0) : null;
                if (c != null) {
                    return c;
                }
            }
            return null;
        }, "a file chooser");
        // Checked once the chooser is up, when a thread that opened it off the event thread would
        // be waiting in Dialog.show.
        if (modalOffEdt()) {
            throw new AssertionError("the file chooser is shown off the event thread");
        }
        edt(() -> {
            fc.setSelectedFile(f);
            fc.approveSelection();
        });
    }

    // The n-th component of the type under root, in tree order, or null.
    static <T> T find(Container root, Class<T> type, int n) {
        List<T> all = new ArrayList<>();
        collect(root, type, all);
        // n counts from 0, in depth-first order with a container before its children.
        return n < all.size() ? all.get(n) : null;
    }

    private static <T> void collect(Container root, Class<T> type, List<T> all) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                all.add(type.cast(c));
            }
            if (c instanceof Container) {
                collect((Container) c, type, all);
            }
        }
    }

    // The button under root with this text.
    static AbstractButton button(Container root, String text) {
        List<AbstractButton> all = new ArrayList<>();
        collect(root, AbstractButton.class, all);
        return all.stream().filter(b -> text.equals(b.getText())).findFirst()
                .orElseThrow(() -> new AssertionError("no button " + text));
    }

    // Closes every window left open by a test.
    static void closeAll() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    static <T> T until(Callable<T> c, String what) throws Exception {
        // Gives up after 15 seconds, polling every 50 ms; each probe runs on the event thread.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            T t = edt(c);
            if (t != null) {
                return t;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
