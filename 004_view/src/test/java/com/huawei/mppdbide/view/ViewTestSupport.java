package com.huawei.mppdbide.view;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZNamespace;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZServer;
import com.huawei.mppdbide.view.utils.UIElement;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;

import e4stub.Workbench;

/**
 * Starts the program in the workbench stand-in against a new stand-in server
 * loaded with the sample script, and acts on its windows as a user would.
 */
public final class ViewTestSupport {
    /**
     * Created once and shared by every test in the JVM.
     */
    private static Workbench workbench;

    private ViewTestSupport() {
    }

    /**
     * Starts the program, once, and connects it as SYS to a server of its own
     * port.
     */
    public static ZServer start(int port) throws Exception {
        // Each start gets a new temporary directory, so each server begins from the sample script.
        Path dir = Files.createTempDirectory("zenith-stub");
        System.setProperty("zenith.stub.dir", dir.toString());
        // Both properties must be set before workbench.start, which starts the server.
        System.setProperty("zenith.stub.script",
                Paths.get(ViewTestSupport.class.getResource("/zenith-sample.sql").toURI()).toString());
        // Only the first call creates the workbench. Later calls reuse it with the new properties.
        if (workbench == null) {
            workbench = new Workbench(Display.getDefault());
        }
        // The arguments are host, port, user and password, in that order.
        return (ZServer) workbench.start(new String[] {"localhost", String.valueOf(port), "SYS", "Sys_12345"});
    }

    /**
     * Gets the workbench.
     */
    public static Workbench workbench() {
        return workbench;
    }

    /**
     * Gets the status line's text, once the messages sent are shown.
     */
    public static String statusText() {
        // A condition that is never true just runs the event loop for 100 ms, so queued status
        // updates are painted before the text is read.
        pump(() -> false, 100);
        Composite part = tree().getControl().getParent();
        // Relies on the status label being the second child of the tree's parent.
        return ((Label) part.getChildren()[1]).getText();
    }

    /**
     * Gets the object browser's tree.
     */
    public static TreeViewer tree() {
        return UIElement.getInstance().getObjectBrowserModel().getTreeViewer();
    }

    /**
     * Expands the tree item of an object as a click on its arrow does.
     */
    public static void expand(Object element) {
        // The element's tree item must already exist, so its parent has to be expanded first.
        TreeItem item = (TreeItem) tree().testFindItem(element);
        Event event = new Event();
        event.item = item;
        // The SWT.Expand event lets the viewer's listener create the children. setExpanded alone
        // sends no event.
        item.getParent().notifyListeners(SWT.Expand, event);
        item.setExpanded(true);
        pump(() -> false, 100);
    }

    /**
     * Expands a schema in the object browser and waits for its objects.
     */
    public static ZNamespace namespace(ZServer server, String name) throws Exception {
        ZNamespace namespace = server.getDatabase().getNameSpaceByName(name);
        expand(server.getDatabase().getzNamespaces());
        expand(namespace);
        // Gives up after 10 s; the exception names the schema.
        if (!pump(namespace::isLoaded, 10000)) {
            throw new IllegalStateException(name + " did not load");
        }
        return namespace;
    }

    /**
     * Runs the event loop until the condition holds, or for at most the
     * given time.
     */
    public static boolean pump(BooleanSupplier condition, long millis) {
        Display display = Display.getDefault();
        // The deadline is fixed once, so the wait never runs much past millis.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // When no event is waiting, a 20 ms timer wakes sleep, so the condition is rechecked
            // at least that often.
            if (!display.readAndDispatch()) {
                display.timerExec(20, () -> { });
                display.sleep();
            }
        }
        // The result comes from one last check. It is true only if the condition holds, even when
        // the deadline has passed.
        return condition.getAsBoolean();
    }

    /**
     * Acts on the next window with that title once it opens.
     */
    public static void whenShellOpens(String title, Consumer<Shell> action) {
        Display display = Display.getDefault();
        // Polls every 50 ms until a visible shell has exactly this title, acts on it once, and
        // stops. It keeps polling for as long as no such shell opens.
        display.timerExec(50, new Runnable() {
            @Override
            public void run() {
                for (Shell shell : display.getShells()) {
                    if (title.equals(shell.getText()) && shell.isVisible()) {
                        action.accept(shell);
                        return;
                    }
                }
                display.timerExec(50, this);
            }
        });
    }

    /**
     * Answers the next message dialog with that title by pressing the button
     * of that label, and gives its message.
     */
    public static String[] answerDialog(String title, String buttonLabel) {
        // The one-element array lets the later UI callback hand back the message. It holds null
        // until the dialog has been answered.
        String[] message = new String[1];
        whenShellOpens(title, shell -> {
            // Label texts joined by List.toString, e.g. "[a, b]". Callers check with contains, not
            // equals.
            message[0] = texts(shell, Label.class).toString();
            press(shell, buttonLabel);
        });
        return message;
    }

    /**
     * Presses the push button of that label in a window.
     */
    public static void press(Composite parent, String buttonLabel) {
        List<Button> buttons = new ArrayList<Button>();
        collect(parent, Button.class, buttons);
        for (Button button : buttons) {
            // Labels are trimmed, so padding around a button's text does not stop a match.
            if (buttonLabel.equals(button.getText().trim())) {
                // Runs the button's selection listeners directly, with no real click.
                button.notifyListeners(SWT.Selection, new Event());
                return;
            }
        }
        // Thrown when no button in the window has that label.
        throw new IllegalStateException("No button " + buttonLabel);
    }

    private static List<String> texts(Composite parent, Class<? extends Control> type) {
        List<Control> controls = new ArrayList<Control>();
        collect(parent, type, controls);
        List<String> texts = new ArrayList<String>();
        for (Control control : controls) {
            // Only Label and Button are read here. Any other type would fail the cast.
            texts.add(control instanceof Label ? ((Label) control).getText() : ((Button) control).getText());
        }
        return texts;
    }

    /**
     * Gets the controls of a type that carry a widget key, in their order.
     */
    public static <T extends Control> List<T> withKey(Composite parent, Class<T> type, String key) {
        List<T> found = new ArrayList<T>();
        collect(parent, type, found);
        // Keeps only controls whose data under the widget key equals the given key.
        found.removeIf(control -> !key.equals(control.getData("org.eclipse.swtbot.widget.key")));
        return found;
    }

    /**
     * Runs a query on a new connection of the server and gives its rows, each
     * as its columns' values joined by "|".
     */
    public static List<String> rows(ZServer server, String query) throws Exception {
        DBConnection conn = server.getDatabase().getConnectionManager().getFreeConnection();
        List<String> rows = new ArrayList<String>();
        ResultSet rs = conn.execSelectAndReturnRs(query);
        while (rs.next()) {
            StringBuilder row = new StringBuilder();
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                // Columns are joined with "|", e.g. ID and INTEGER give "ID|INTEGER". A SQL NULL
                // appears as "null" because a null String is appended that way.
                row.append(i > 1 ? "|" : "").append(rs.getString(i));
            }
            rows.add(row.toString());
        }
        conn.closeResultSet(rs);
        // The connection is handed back to the pool it came from.
        server.getDatabase().getConnectionManager().releaseConnection(conn);
        return rows;
    }

    /**
     * Collects the controls of a type in a window, in their order.
     */
    public static <T extends Control> void collect(Composite parent, Class<T> type, List<? super T> found) {
        // Depth first, so a parent comes before its children and the window's order is kept.
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Composite) {
                collect((Composite) child, type, found);
            }
        }
    }
}
