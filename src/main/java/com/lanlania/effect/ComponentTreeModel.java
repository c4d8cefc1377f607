/*
 * Presents a live Swing component hierarchy to a JTree by answering every TreeModel query straight
 * from JComponent child lists, so the tree reflects the components as they are when it asks. A
 * JComponent with no children, and any node that is not a JComponent, counts as a leaf with zero
 * children, which keeps getChildCount, getChild and isLeaf consistent. Listeners are stored in
 * listenerList, but the class itself sends no change events. The nested CellRenderer turns each
 * node into a short label by its runtime type.
 */
package com.lanlania.effect;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ComponentTreeModel implements TreeModel {
    /**
     * The top node of the tree; getRoot returns it as given, and every path the model reports
     * starts from it.
     */
    protected JComponent root;
    /**
     * Registered TreeModelListeners, keyed by the listener class; protected so subclasses can
     * reach them.
     */
    protected EventListenerList listenerList = new EventListenerList();

    public ComponentTreeModel(JComponent root) {
        this.root = root;
    }

    public Object getRoot() {
        return root;
    }

    public Object getChild(Object parent, int index) {
        if (parent instanceof JComponent) {
            JComponent p = (JComponent) parent;
            // An index at or above the child count returns null instead of reaching getComponent.
            if (index < p.getComponentCount())
                return p.getComponent(index);

        }
        return null;
    }

    public int getChildCount(Object parent) {
        if (parent instanceof JComponent) {
            return ((JComponent) parent).getComponentCount();
        }
        return 0;
    }

    public boolean isLeaf(Object node) {
        // An empty panel has zero children and so is drawn without an expand handle.
        if (node instanceof JComponent) {
            return ((JComponent) node).getComponentCount() == 0;
        }
        return true;
    }

    /**
     * Edits from the tree are ignored, because the nodes are the components themselves and not
     * editable values.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public int getIndexOfChild(Object parent, Object child) {
        if (parent instanceof JComponent) {
            JComponent p = (JComponent) parent;
            // Searches a snapshot array of the children with equals, giving the first match's
            // position, or -1 when the child is absent or the parent is not a JComponent.
            Component childs[] = p.getComponents();
            for (int i = 0; i < childs.length; i++)
                if (childs[i].equals(child))
                    return i;
        }
        return -1;
    }

    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }

    /**
     * Only the node text is replaced. JPasswordField is tested before JTextField because it is a
     * subclass; in the other order a password field would show as TextField.
     */
    public static class CellRenderer extends DefaultTreeCellRenderer {

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // The superclass sets colours, icon and selection look first; only the text is
            // overridden afterwards.
            super.getTreeCellRendererComponent(tree, value,
                    selected, expanded, leaf, row, hasFocus);
            if (value != null) {
                String className = value.getClass().getName();
                // Types matched by no branch keep their fully qualified class name, e.g. a JTable
                // shows as javax.swing.JTable.
                String text = className;
                if (value instanceof JLabel) {
                    text = "Label: " + ((JLabel) value).getText();
                } else if (value instanceof JButton) {
                    text = "Button: " + ((JButton) value).getText();
                } else if (value instanceof JCheckBox) {
                    text = "Checkbox: " + ((JCheckBox) value).getText();
                } else if (value instanceof JRadioButton) {
                    text = "RadioButton: " + ((JRadioButton) value).getText();
                } else if (value instanceof JComboBox) {
                    text = "ComboBox";
                } else if (value instanceof JPasswordField) {
                    text = "PasswordField";
                } else if (value instanceof JTextField) {
                    text = "TextField";
                } else if (value instanceof JPanel) {
                    // Subclasses are named too, e.g. a LoginWindow node shows as Panel
                    // [com.lanlania.effect.LoginWindow].
                    text = "Panel [" + className + "]";
                }
                setText(text);
            }
            return this;
        }
    }
}
