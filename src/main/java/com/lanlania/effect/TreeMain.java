/*
 * Shows a JTree of this panel's own right-hand component hierarchy, built through
 * ComponentTreeModel and labelled by its CellRenderer. Selecting a tree node runs two BlendEffects
 * on that component, one after the other, inside the selection callback. The right pane is created
 * before the tree, because it is the model's root. main sets up logging and the look and feel,
 * then shows the panel in a frame.
 */
package com.lanlania.effect;

import com.lanlania.swing.effect.core.BlendEffect;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class TreeMain extends JPanel {
    private static final Logger log = Logger.getLogger(TreeMain.class);

    /**
     * The model over the right pane, created once in the constructor.
     */
    protected ComponentTreeModel treeModel;

    public TreeMain() {
        // Built first because the tree model on the left needs it as its root.
        JComponent rightPane = createRightPane();
        treeModel = new ComponentTreeModel(rightPane);
        JComponent leftPane = createLeftPane(treeModel);
        setLayout(new BorderLayout());
        add(leftPane, BorderLayout.WEST);
        add(rightPane, BorderLayout.EAST);
    }

    protected JComponent createRightPane() {
        LoginWindow loginWindow = new LoginWindow();
        // The right panel keeps JPanel's FlowLayout, which recomputes this size and position when
        // it lays out.
        loginWindow.setSize(loginWindow.getPreferredSize());
        loginWindow.setLocation(71, 71);

        JPanel p = new JPanel();
        p.setLayout(new FlowLayout(FlowLayout.CENTER, 10,10));
        p.setBorder(BorderFactory.createTitledBorder("Some components"));
        p.add(new JLabel("Label"));
        p.add(new JButton("Button"));
        p.add(new JTextField("TextField"));
        p.add(new JTextArea(3,20));
        p.add(new JComboBox());
        // Varied component types exercise the renderer's branches, e.g. the JComboBox shows as
        // ComboBox, while the JTextArea and JTree fall through to their class names.
        p.add(new JTree());

        JPanel right = new JPanel();
        right.add(loginWindow);
        right.add(p);


        // p is reused for a second panel holding the table.
        p = new JPanel();
        // 100 rows of three columns; getValueAt ignores the stored data and formats the
        // coordinates, e.g. row 4, column 2 shows [4:2].
        JTable t = new JTable(new DefaultTableModel(new String[] {"Spalte 1", "Spalte 2", "Spalte 3"}, 100) {
            public Object getValueAt(int row, int column) {
                return new StringBuffer().append("[").append(row).append(":").append(column).append("]").toString();
            }
        });
        // The scroll pane and its inner components are JComponents too, so they appear as nodes in
        // the tree.
        JScrollPane sp = new JScrollPane(t);
        p.add(sp);
        right.add(p);
        return right;
    }

    protected JComponent createLeftPane(TreeModel treeModel) {
        JPanel pane = new JPanel();
        JTree tree = new JTree(treeModel);
        tree.setCellRenderer(new ComponentTreeModel.CellRenderer());
        // The listener is registered on this model, so replacing the selection model later would
        // drop it.
        tree.setSelectionModel(new DefaultTreeSelectionModel());
        tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                // The last path element is the selected component itself, since the model's nodes
                // are the components.
                Object c = e.getPath().getLastPathComponent();
                if (c instanceof JComponent) {
                    // fade the selected component out and back in
                    BlendEffect effect = new BlendEffect((JComponent) c, 500,255,0);
                    // The fade out finishes its run call before the fade back in starts, both on
                    // the thread that delivers the selection event.
                    effect.run();
                    effect = new BlendEffect((JComponent) c, 500,0,255);
                    effect.run();
                }
            }
        });
        // pane keeps JPanel's FlowLayout, which places the tree at its preferred size.
        pane.add(tree, BorderLayout.CENTER);
        return pane;
    }

    public static void main(String[] args) {
        // No level is set here, unlike Main, so the root logger keeps log4j's default level.
        BasicConfigurator.configure();

        LookAndFeel laf;
        try {
            laf = UIManager.getLookAndFeel();
        } catch (Throwable ex) {
            log.error("Could not get current look and feel", ex);

            log.info("Fallback to cross platform L&F");
            try {
                UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
            } catch (ClassNotFoundException e) {
            } catch (InstantiationException e) {
            } catch (IllegalAccessException e) {
            } catch (UnsupportedLookAndFeelException e) {
            }
            laf = UIManager.getLookAndFeel();
        }

        log.info("Using L&F: " +laf.getName() + " / " + laf.getDescription());

        // Frame decoration must be requested before the JFrame is created to take effect on it.
        if (laf.getSupportsWindowDecorations()) {
            log.info(laf.getName()+ " support nice window decorations");
            JFrame.setDefaultLookAndFeelDecorated(true);
        } else {
            log.info(laf.getName()+ " does not support nice window decorations");
        }
    
        JFrame f = new JFrame("PPI Effect Tests");
        // Closing this frame ends the JVM, unlike Main, which only disposes its frame.
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.getContentPane().setLayout(new BorderLayout());
        f.getContentPane().add(new TreeMain(), BorderLayout.CENTER);
        f.setSize(800,600);
        f.show();
    }
}
