/*
 * Runs each demo program's main, looks up the frame it shows by class and title, and checks its
 * layout and effects through components found by type and predicate. Checks that read or change
 * Swing state run inside onEdt, and button clicks go through onEdt too, so each assertion sees the
 * effect's end state. A test that opens a frame stores it in opened, and tearDown disposes it. The
 * component tree model is also checked on its own, without any window.
 */
package com.lanlania.effect;

import static com.lanlania.swing.effect.SwingTestSupport.find;
import static com.lanlania.swing.effect.SwingTestSupport.findAll;
import static com.lanlania.swing.effect.SwingTestSupport.onEdt;
import static com.lanlania.swing.effect.SwingTestSupport.showingFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Test;

public class ProgramsTest {
    /**
     * The window the current test opened, or null. It is set right after showingFrame finds it, so
     * tearDown can dispose it even when a later assertion fails.
     */
    private Frame opened;

    @After
    public void tearDown() throws Exception {
        // Tests that only build components never open a frame, so opened stays null and there is
        // nothing to dispose.
        if (opened != null)
            onEdt(() -> opened.dispose());
    }

    /**
     * Clicks the first button in tree order whose text equals the given label. find throws
     * AssertionError if none matches. The checks after each click expect the effect to have
     * finished by the time the action returns.
     */
    private static void click(JFrame frame, String button) throws Exception {
        onEdt(() -> find(frame, JButton.class, b -> button.equals(b.getText())).doClick());
    }

    @Test
    public void mainOpensTheDemoAndItsButtonsRunTheEffects() throws Exception {
        Main.main(new String[0]);
        // showingFrame fails with AssertionError unless a showing frame of class Main titled
        // "Animation Demo" exists when it looks.
        Main main = showingFrame(Main.class, "Animation Demo");
        opened = main;
        LoginWindow login = find(main, LoginWindow.class, l -> true);
        JLabel timing = find(main, Main.BenchmarkLabel.class, l -> true);
        onEdt(() -> {
            assertEquals(new Dimension(800, 600), main.getSize());
            // Start location of the login window. Move right is expected to add (200, 100), giving
            // (380, 171), and move left to bring it back.
            assertEquals(new Point(180, 71), login.getLocation());
            JLayeredPane desktop = (JLayeredPane) login.getParent();
            Component[] defaultLayer = desktop.getComponentsInLayer(JLayeredPane.DEFAULT_LAYER);
            // The login window must be first in the default layer. The second component there must
            // hold exactly 100 labels whose text starts with "Background Panel ".
            assertSame(login, defaultLayer[0]);
            assertEquals(100, findAll((JComponent) defaultLayer[1], JLabel.class,
                    l -> l.getText().startsWith("Background Panel ")).size());
            Component orange = desktop.getComponentsInLayer(JLayeredPane.MODAL_LAYER)[0];
            assertEquals(new Rectangle(10, 10, 150, 350), orange.getBounds());
            // The result is unused; the call only fails the test when no "Effect Time" label
            // exists.
            find(main, JLabel.class, l -> "Effect Time".equals(l.getText()));
            // "-" is expected before any effect has run.
            assertEquals("-", timing.getText());
        });

        click(main, "Blend Down");
        assertFalse(login.isVisible());
        // After an effect, the label is expected to read milliseconds and then the button's effect
        // in brackets, for example "37ms [Blend Down]". Both ClipMove buttons report "[ClipMove]".
        assertTrue(timing.getText().matches("\\d+ms \\[Blend Down\\]"));
        click(main, "Blend Up");
        assertTrue(login.isVisible());
        assertTrue(timing.getText().matches("\\d+ms \\[Blend Up\\]"));
        click(main, "Move right");
        assertEquals(new Point(380, 171), login.getLocation());
        assertTrue(timing.getText().matches("\\d+ms \\[Move right\\]"));
        click(main, "Move left");
        assertEquals(new Point(180, 71), login.getLocation());
        assertTrue(timing.getText().matches("\\d+ms \\[Move left\\]"));
        click(main, "ClipMove left");
        // ClipMove left shifts x by 400, from 180 to -220, past the desktop's left edge. ClipMove
        // right restores (180, 71).
        assertEquals(new Point(-220, 71), login.getLocation());
        assertTrue(timing.getText().matches("\\d+ms \\[ClipMove\\]"));
        click(main, "ClipMove right");
        assertEquals(new Point(180, 71), login.getLocation());
    }

    @Test
    public void loginFormMasksThePasswordOffersTwoRolesAndLoginHidesIt() throws Exception {
        onEdt(() -> {
            LoginWindow login = new LoginWindow();
            assertEquals(2, findAll(login, JTextField.class, t -> true).size());
            // A non-zero echo char means typed characters are shown masked.
            assertNotEquals(0, find(login, JPasswordField.class, p -> true).getEchoChar());
            assertEquals(2, find(login, JComboBox.class, b -> true).getItemCount());
            find(login, JButton.class, b -> "Cancel".equals(b.getText()));
            find(login, JButton.class, b -> "Login".equals(b.getText())).doClick();
            assertFalse(login.isVisible());
        });
    }

    @Test
    public void treeMainMirrorsTheRightPaneAndFadesTheSelectedComponent() throws Exception {
        // Collects the rendered message of each log event while the appender is attached to the
        // root logger.
        List<String> logged = new ArrayList<>();
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                logged.add(event.getRenderedMessage());
            }
            public void close() {
            }
            public boolean requiresLayout() {
                return false;
            }
        };
        TreeMain.main(new String[0]);
        JFrame frame = showingFrame(JFrame.class, "PPI Effect Tests");
        opened = frame;
        // EXIT_ON_CLOSE only acts on a window-closing event, so disposing the frame in tearDown
        // does not end the test run.
        assertEquals(JFrame.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
        // The tree is picked by its model type. That model's root is the right-hand pane, so the
        // tree mirrors it.
        JTree tree = find(frame, JTree.class, t -> t.getModel() instanceof ComponentTreeModel);
        onEdt(() -> {
            JComponent right = (JComponent) tree.getModel().getRoot();
            LoginWindow login = find(right, LoginWindow.class, l -> true);
            JTable table = find(right, JTable.class, t -> true);
            assertEquals(100, table.getRowCount());
            // Cells are expected to read "[row:column]", so row 4, column 2 gives "[4:2]".
            assertEquals("[4:2]", table.getValueAt(4, 2));
            assertSame(login, tree.getModel().getChild(right, 0));
            // Expected renderer texts: labels and buttons show their kind and text, text-entry
            // components and combo boxes show a fixed name, the login window shows "Panel" with
            // its class name, and other components show their full class name.
            assertEquals("Label: Label", rendered(tree, new JLabel("Label")));
            assertEquals("Button: Button", rendered(tree, new JButton("Button")));
            assertEquals("TextField", rendered(tree, new JTextField("TextField")));
            assertEquals("PasswordField", rendered(tree, new JPasswordField()));
            assertEquals("ComboBox", rendered(tree, new JComboBox<>()));
            assertEquals("Panel [com.lanlania.effect.LoginWindow]", rendered(tree, login));
            assertEquals("javax.swing.JTextArea", rendered(tree, new JTextArea()));

            Logger.getRootLogger().addAppender(appender);
            try {
                // The appender is attached only around the selection change. The finally block
                // removes it even if setSelectionPath throws, so it never outlives this test.
                tree.setSelectionPath(new TreePath(new Object[] {right, login}));
            } finally {
                Logger.getRootLogger().removeAppender(appender);
            }
            assertTrue(login.isVisible());
        });
        // Counted after onEdt returns, when invokeAndWait has already run the selection. Exactly
        // two BlendEffect messages with duration=500ms must have been logged, and the login window
        // must still be visible.
        assertEquals(2, logged.stream().filter(m -> m.startsWith(
                "com.lanlania.swing.effect.core.BlendEffect [") && m.contains("duration=500ms")).count());
    }

    /**
     * Asks the tree's renderer for the node as not selected, not expanded, not a leaf, row 0,
     * without focus. It returns the label text the tree would show.
     */
    private static String rendered(JTree tree, Object node) {
        return ((JLabel) tree.getCellRenderer().getTreeCellRendererComponent(
                tree, node, false, false, false, 0, false)).getText();
    }

    @Test
    public void animationDemoKeepsItsContainerAtTheDesktopPaneSize() throws Exception {
        AnimationDemo.main(new String[0]);
        AnimationDemo demo = showingFrame(AnimationDemo.class, "Animation Demo");
        opened = demo;
        onEdt(() -> {
            // pack gives the desktop pane its preferred size, which was copied from the
            // container's fixed 800 by 600.
            assertEquals(new Dimension(800, 600), demo.desktopPane.getSize());
            assertEquals(demo.desktopPane.getSize(), demo.container.getSize());
        });
        // The resize and the check run in separate onEdt calls. The resize event posted during
        // layout is then dispatched before the later check is run.
        onEdt(() -> {
            demo.setSize(demo.getWidth() + 150, demo.getHeight() + 70);
            demo.validate();
        });
        onEdt(() -> {
            // The west side panel keeps its width under BorderLayout, so the centre pane takes all
            // the growth: 800 + 150 = 950 and 600 + 70 = 670.
            assertEquals(new Dimension(950, 670), demo.desktopPane.getSize());
            assertEquals(demo.desktopPane.getSize(), demo.container.getSize());
        });
    }

    @Test
    public void componentTreeModelFollowsTheLiveHierarchy() throws Exception {
        JPanel root = new JPanel();
        JPanel inner = new JPanel();
        JLabel label = new JLabel("a");
        root.add(label);
        root.add(inner);
        ComponentTreeModel model = new ComponentTreeModel(root);
        assertSame(root, model.getRoot());
        assertEquals(2, model.getChildCount(root));
        assertSame(inner, model.getChild(root, 1));
        assertNull(model.getChild(root, 2));
        assertEquals(1, model.getIndexOfChild(root, inner));
        assertTrue(model.isLeaf(inner));
        inner.add(new JButton("b"));
        assertFalse(model.isLeaf(inner));
        assertEquals(1, model.getChildCount(inner));
        Object notAJComponent = new java.awt.Panel();
        assertTrue(model.isLeaf(notAJComponent));
        assertEquals(0, model.getChildCount(notAJComponent));
    }
}
