package com.lanlania.swing.effect;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Test helpers: running code on the event thread, finding components and windows, and showing a
 * component in a frame of its own.
 */
public final class SwingTestSupport {
    public interface Action {
        void run() throws Exception;
    }

    /** Runs the action on the event thread and rethrows what it throws. */
    public static void onEdt(Action action) throws Exception {
        Exception[] thrown = new Exception[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    action.run();
                } catch (Exception e) {
                    thrown[0] = e;
                }
            });
        } catch (InvocationTargetException e) {
            throw (Error) e.getCause();
        }
        if (thrown[0] != null)
            throw thrown[0];
    }

    /** All components of the type below the container that the test accepts, in tree order. */
    public static <T> List<T> findAll(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c)))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(findAll((Container) c, type, test));
        }
        return found;
    }

    public static <T> T find(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = findAll(root, type, test);
        if (found.isEmpty())
            throw new AssertionError("no " + type.getSimpleName() + " found");
        return found.get(0);
    }

    /** The showing frame of that class and title, as a program's main opened it. */
    public static <T extends Frame> T showingFrame(Class<T> type, String title) {
        for (Frame f : Frame.getFrames())
            if (type.isInstance(f) && f.isShowing() && title.equals(f.getTitle()))
                return type.cast(f);
        throw new AssertionError("no window \"" + title + "\" showing");
    }

    /** Shows a 400x300 frame whose content pane has no layout and holds the component. */
    public static JFrame showInFrame(JComponent c, int x, int y, int width, int height) throws Exception {
        JFrame[] frame = new JFrame[1];
        onEdt(() -> {
            frame[0] = new JFrame();
            frame[0].getContentPane().setLayout(null);
            c.setBounds(x, y, width, height);
            frame[0].getContentPane().add(c);
            frame[0].setSize(400, 300);
            frame[0].setVisible(true);
        });
        return frame[0];
    }

    private SwingTestSupport() {
    }
}
