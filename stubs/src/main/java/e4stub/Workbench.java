/*
 * STAND-IN for the Eclipse 4 workbench (the RCP platform), which isn't rebuilt
 * here. It does its part and no more: it opens the main window, places the
 * program's part in it, runs new EditorsPlugin() as plug-in activation would,
 * starts the program with the command's arguments, and gives the part a
 * context menu that stands in for the application model's menu
 * contributions: one entry per handler class, enabled when the part's
 * selected object is of a kind the entry is shown for (its visible-when) and
 * the handler's @CanExecute, where it has one, agrees, running its @Execute
 * with the active Shell injected. The model is the program's
 * application.properties.
 */
package e4stub;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.internal.editors.text.EditorsPlugin;

/**
 * The workbench stand-in.
 */
public final class Workbench {
    private final Properties model = new Properties();
    private final Shell shell;
    private final List<Object> handlers = new ArrayList<Object>();
    private final Map<Object, List<Class<?>>> shownFor = new HashMap<Object, List<Class<?>>>();

    /**
     * Opens the main window with its part and context menu.
     *
     * @param display the display
     */
    public Workbench(Display display) {
        try (InputStream in = Workbench.class.getResourceAsStream("/application.properties")) {
            model.load(in);
        } catch (IOException | NullPointerException exception) {
            throw new IllegalStateException("The application model can't be read", exception);
        }
        new EditorsPlugin();
        shell = new Shell(display);
        shell.setText(model.getProperty("title"));
        shell.setLayout(new FillLayout());
        shell.setSize(900, 700);
        Composite partParent = new Composite(shell, SWT.NONE);
        partParent.setLayout(new FillLayout());
        Object part = newInstance(model.getProperty("part"));
        invoke(find(part.getClass(), "createPartControl"), part, partParent);
        createContextMenu(partParent.getChildren()[0]);
        shell.open();
    }

    /**
     * Runs the program's start with the command's arguments.
     *
     * @param args the arguments
     * @return what the start returns
     */
    public Object start(String[] args) {
        Class<?> start = newClass(model.getProperty("start"));
        return invoke(find(start, "start"), null, (Object) args);
    }

    /**
     * Gets the main window.
     *
     * @return the shell
     */
    public Shell getShell() {
        return shell;
    }

    /**
     * Gets the handler of a menu entry, as the workbench created it.
     *
     * @param handlerClass the handler's class
     * @return the handler
     */
    public Object getHandler(Class<?> handlerClass) {
        for (Object handler : handlers) {
            if (handler.getClass() == handlerClass) {
                return handler;
            }
        }
        return null;
    }

    private void createContextMenu(Control control) {
        Menu menu = new Menu(control);
        for (int index = 1; model.containsKey("menu." + index); index++) {
            String[] entry = model.getProperty("menu." + index).split("=", 2);
            Object handler = newInstance(entry[1].trim());
            handlers.add(handler);
            List<Class<?>> kinds = new ArrayList<Class<?>>();
            for (String kind : model.getProperty("menu." + index + ".for").split(",")) {
                kinds.add(newClass(kind.trim()));
            }
            shownFor.put(handler, kinds);
            MenuItem item = new MenuItem(menu, SWT.PUSH);
            item.setText(entry[0].trim());
            item.setData(handler);
            item.addListener(SWT.Selection, event -> execute(handler));
        }
        menu.addListener(SWT.Show, event -> {
            for (MenuItem item : menu.getItems()) {
                item.setEnabled(canExecute(item.getData()));
            }
        });
        control.setMenu(menu);
    }

    /**
     * Checks that the selected object is of a kind the handler's entry is
     * shown for, and the handler's @CanExecute, where it has one.
     *
     * @param handler the handler
     * @return true, if it can run
     */
    public boolean canExecute(Object handler) {
        Object selected = selected(shell);
        if (shownFor.get(handler).stream().noneMatch(kind -> kind.isInstance(selected))) {
            return false;
        }
        Method method = annotated(handler.getClass(), CanExecute.class);
        return method == null || Boolean.TRUE.equals(invoke(method, handler, injected(method)));
    }

    /**
     * Gets the object selected in the part's tree, as its viewer holds it.
     */
    private static Object selected(Control control) {
        if (control instanceof Tree) {
            TreeItem[] items = ((Tree) control).getSelection();
            return items.length == 0 ? null : items[0].getData();
        }
        for (Control child : control instanceof Composite ? ((Composite) control).getChildren() : new Control[0]) {
            Object selected = selected(child);
            if (selected != null) {
                return selected;
            }
        }
        return null;
    }

    /**
     * Runs a handler's @Execute, with the active Shell injected.
     *
     * @param handler the handler
     */
    public void execute(Object handler) {
        if (canExecute(handler)) {
            Method method = annotated(handler.getClass(), Execute.class);
            invoke(method, handler, injected(method));
        }
    }

    /**
     * Only Shell parameters get a value here; every other parameter is null, whereas Eclipse 4
     * injects each one from its context.
     */
    private Object[] injected(Method method) {
        Object[] values = new Object[method.getParameterCount()];
        for (int i = 0; i < values.length; i++) {
            if (method.getParameterTypes()[i] == Shell.class) {
                values[i] = shell;
            }
        }
        return values;
    }

    private static Method annotated(Class<?> type, Class<? extends Annotation> annotation) {
        for (Method method : type.getMethods()) {
            if (method.isAnnotationPresent(annotation)) {
                return method;
            }
        }
        return null;
    }

    private static Method find(Class<?> type, String name) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        throw new IllegalStateException(type.getName() + " has no method " + name);
    }

    private static Class<?> newClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException exception) {
            throw new IllegalStateException("Class of the application model not found: " + name, exception);
        }
    }

    private static Object newInstance(String name) {
        try {
            return newClass(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Class of the application model can't be created: " + name, exception);
        }
    }

    private static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException exception) {
            Throwable cause = exception.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /**
     * Starts the workbench: the window, then the program with the arguments.
     *
     * @param args host, port, user and password
     */
    public static void main(String[] args) {
        Display display = new Display();
        Workbench workbench = new Workbench(display);
        workbench.start(args);
        while (!workbench.getShell().isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        display.dispose();
    }
}
