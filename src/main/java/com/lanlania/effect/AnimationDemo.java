package com.lanlania.effect;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Demo frame with a fixed-width panel at the west and a layered desktop pane whose container
 * always has the desktop pane's size. It declares no anonymous classes, since the names
 * AnimationDemo$1, $4 and $5 belong to the classes it uses.
 */
public class AnimationDemo extends JFrame {
    private static final Logger log = Logger.getLogger(AnimationDemo.class);

    JLayeredPane desktopPane;
    JPanel container;

    public AnimationDemo() {
        super("Animation Demo");
        desktopPane = new JLayeredPane();
        container = new AnimationDemo$5(this);
        desktopPane.add(container, JLayeredPane.DEFAULT_LAYER);
        // JLayeredPane has no layout manager, so it takes the container's size when packed.
        desktopPane.setPreferredSize(container.getPreferredSize());
        desktopPane.addComponentListener(new AnimationDemo$1(this));

        getContentPane().add(new AnimationDemo$4(this), BorderLayout.WEST);
        getContentPane().add(desktopPane, BorderLayout.CENTER);
        pack();
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

    public static void main(String[] args) {
        BasicConfigurator.configure();

        log.info("Starting " + AnimationDemo.class.getName());
        new AnimationDemo().show();
    }
}
