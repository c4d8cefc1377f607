/*
 * Builds a window with a fixed-width side panel at the west and, in the center, a layered pane
 * holding one panel on its default layer. The layered pane takes that panel's preferred 800x600
 * before pack. A resize listener then copies each new layered pane size onto the panel. main sets
 * up console logging, logs the start and shows the frame.
 */
package com.lanlania.effect;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Demo frame with a fixed-width panel at the west and a layered desktop pane whose container
 * always has the desktop pane's size.
 */
public class AnimationDemo extends JFrame {
    private static final Logger log = Logger.getLogger(AnimationDemo.class);

    JLayeredPane desktopPane;
    JPanel container;

    public AnimationDemo() {
        super("Animation Demo");
        desktopPane = new JLayeredPane();
        container = new ContainerPanel(this);
        desktopPane.add(container, JLayeredPane.DEFAULT_LAYER);
        // JLayeredPane has no layout manager, so it takes the container's size when packed.
        desktopPane.setPreferredSize(container.getPreferredSize());
        // The layered pane lays out nothing, so until this listener fires the container keeps a
        // zero size.
        desktopPane.addComponentListener(new DesktopPaneResizeListener(this));

        getContentPane().add(new SidePanel(this), BorderLayout.WEST);
        getContentPane().add(desktopPane, BorderLayout.CENTER);
        pack();
        // Closing disposes of this frame only and does not call System.exit.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

    public static void main(String[] args) {
        // Sets up log4j console output before the first log call.
        BasicConfigurator.configure();

        log.info("Starting " + AnimationDemo.class.getName());
        new AnimationDemo().show();
    }

    static class DesktopPaneResizeListener extends ComponentAdapter {
        private final AnimationDemo demo;

        DesktopPaneResizeListener(AnimationDemo demo) {
            this.demo = demo;
        }

        public void componentResized(ComponentEvent e) {
            // A layered pane resized to 900x700 makes the container 900x700 too.
            demo.container.setSize(demo.desktopPane.getSize());
        }
    }

    static class SidePanel extends JPanel {
        private final AnimationDemo demo;

        SidePanel(AnimationDemo demo) {
            this.demo = demo;
        }

        public Dimension getPreferredSize() {
            // Under BorderLayout WEST only the width of 100 is used; the height follows the frame.
            return new Dimension(100,600);
        }
    }

    static class ContainerPanel extends JPanel {
        private final AnimationDemo demo;

        ContainerPanel(AnimationDemo demo) {
            this.demo = demo;
        }

        public Dimension getPreferredSize() {
            return new Dimension(800,600);
        }
    }
}
