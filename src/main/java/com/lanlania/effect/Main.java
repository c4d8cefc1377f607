/*
 * Demo frame that places a login panel over a grid of translucent background panels in a
 * JLayeredPane, and offers buttons that run EffectManager blend, move and clipped-move effects on
 * that panel. initUserInterface builds the panes first. The controller panel is built afterwards
 * because it records the login panel's current location as the home and target points. The
 * handlers share the loginWindow and leftPane fields. Each handler brackets its EffectManager call
 * with a BenchmarkLabel, which shows how long that call took before returning.
 */
package com.lanlania.effect;

import com.lanlania.swing.effect.EffectManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Area;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Main extends JFrame {
    private static final Logger log = Logger.getLogger(Main.class);

    /**
     * JLayeredPane has no layout manager, so each child below gets an explicit size and location.
     */
    private JLayeredPane desktopPane;
    private JComponent loginWindow;
    private JPanel leftPane;
    /**
     * Effect duration passed to every EffectManager call, always through getEffectTime.
     */
    private int effectTime = 1000;

    public Main() {
        super("Animation Demo");
        initUserInterface();
        setSize(800,600);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setIconImage(null);
    }

    protected void initUserInterface() {
        desktopPane = new JLayeredPane();

        loginWindow = createLoginWindow();
        // The size is set by hand because the layered pane lays nothing out; the preferred size
        // comes from LoginWindow's GridBagLayout.
        loginWindow.setSize(loginWindow.getPreferredSize());
        // Added before the background at the same layer; within a layer, components added earlier
        // sit in front, so the login panel is drawn over the grid.
        desktopPane.add(loginWindow, JLayeredPane.DEFAULT_LAYER );
        // This point becomes pStart in createControllerPanel, so it must be set before that method
        // runs.
        loginWindow.setLocation(180, 71);

        JComponent background = createBackground();
        background.setSize(background.getPreferredSize());
        desktopPane.add(background, JLayeredPane.DEFAULT_LAYER );
        leftPane = new JPanel();
        leftPane.setBorder( BorderFactory.createLoweredBevelBorder());
        leftPane.setBackground(new Color(0xF7, 0x6B, 0x12));
        leftPane.setSize(150,350);
        // MODAL_LAYER is above DEFAULT_LAYER, so this panel covers both the grid and the login
        // panel where they overlap; the clip-move handlers cut its bounds out of the clip.
        desktopPane.add(leftPane, JLayeredPane.MODAL_LAYER );
        leftPane.setLocation(10,10);
        leftPane.add(new JLabel("<html>Just a panel used<br>for clipping effects</html>"));

        getContentPane().add(desktopPane, BorderLayout.CENTER);
        // Runs after the login panel is placed, because createControllerPanel captures that
        // location.
        getContentPane().add(createControllerPanel(loginWindow), BorderLayout.SOUTH);
    }

    protected JComponent createLoginWindow() {
        return new LoginWindow();
    }

    protected JComponent createBackground() {
        int rows = 10, cols = 10;
        // A 10 by 10 grid of panels with 10 pixel gaps, sized in initUserInterface from its
        // preferred size.
        JPanel background = new JPanel(new GridLayout(rows,cols, 10,10));
        for (int i=0; i < rows * cols; i++) {
            // Red and green grow with the column (i % cols), blue with the overall index, and alpha
            // is half. For example, i=23 gives red=green=76, blue=58, alpha=127, shown as
            // 7f4c4c3a.
            Color color = new Color(0x0FF * (i % cols) / cols, 0x0FF * (i % cols) / cols, 0x0FF * i / (rows * cols), 0x7F);
            JPanel p = new JPanel(new GridLayout(0, 1, 10,10));
            p.add(new JLabel("Background Panel " + i));
            p.add(new JLabel("<html><em>For background purposes only</em><br>Used backgroundColor[argb]=#" + Integer.toHexString(color.getRGB())+"</html>"));
            p.setOpaque(true);
            p.setBackground(color);
            p.setBorder( BorderFactory.createCompoundBorder(
                    BorderFactory.createLineBorder(Color.black),
                    BorderFactory.createEmptyBorder(10,10,10,10)
            ));
            background.add(p);
        }
        return background;
    }

    /**
     * Clamps the duration to at least 10, e.g. an effectTime of 0 or -5 becomes 10.
     */
    protected int getEffectTime() {
        return Math.max(10, effectTime);
    }

    protected JPanel createControllerPanel(final JComponent c) {
        final BenchmarkLabel benchmarkLabel = new BenchmarkLabel(this);
        JButton blendDown = new JButton("Blend Down");
        blendDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // start and end run on the same thread around the effect call, so the label shows
                // the time spent inside EffectManager.blendDown.
                benchmarkLabel.start("Blend Down");
                EffectManager.blendDown(loginWindow, getEffectTime());
                benchmarkLabel.end();
            }
        });


        JButton blendUp = new JButton("Blend Up");

        blendUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                benchmarkLabel.start("Blend Up");
                EffectManager.blendUp(loginWindow, getEffectTime());
                benchmarkLabel.end();
            }
        });

        // getLocation returns a new Point, so these fixed points don't follow later moves. From
        // the start (180,71), pEnd is (380,171) and pEndClip is (-220,71), past the left edge of
        // the pane.
        final Point pStart = loginWindow.getLocation();
        final Point pEnd = (Point) pStart.clone();
        final Point pEndClip = loginWindow.getLocation();
        pEnd.translate(200,100);
        pEndClip.translate(-400,0);

        JButton moveLeft = new JButton("Move left");
        moveLeft.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                benchmarkLabel.start("Move left");
                // Move left sends the panel back to its starting point, pStart.
                EffectManager.moveTo(loginWindow, getEffectTime(), pStart);
                benchmarkLabel.end();
            }
        });
        JButton moveRight = new JButton("Move right");
        moveRight.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                benchmarkLabel.start("Move right");
                EffectManager.moveTo(loginWindow, getEffectTime(), pEnd);
                benchmarkLabel.end();
            }
        });


        JButton clipMoveLeft = new JButton("ClipMove left");
        clipMoveLeft.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // visible area is the whole frame minus the left panel
                Area clip = new Area(new Rectangle(0,0,getWidth(), getHeight()));
                // getWidth and getHeight resolve to the enclosing Main frame; leftPane.getBounds
                // is relative to desktopPane, here (10,10,150,350).
                clip.subtract(new Area(leftPane.getBounds()));
                benchmarkLabel.start("ClipMove");
                EffectManager.clipMoveTo(loginWindow, getEffectTime(), pEndClip, clip);
                benchmarkLabel.end();
            }
        });
        JButton clipMoveRight = new JButton("ClipMove right");
        clipMoveRight.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The clip is rebuilt on each click, so it follows the frame's size at that
                // moment.
                Area clip = new Area(new Rectangle(0,0,getWidth(), getHeight()));
                clip.subtract(new Area(leftPane.getBounds()));
                benchmarkLabel.start("ClipMove");
                EffectManager.clipMoveTo(loginWindow, getEffectTime(), pStart, clip);
                benchmarkLabel.end();
            }
        });
        // Controller grid: the effect-time label and benchmark label on row 0, then one row for
        // each effect pair, with a note in column 2.
        JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(4, 10, 4, 10);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        p.add(new JLabel("Effect Time"), gbc);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridx = 2;
        gbc.gridy = 0;
        p.add(benchmarkLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        p.add(blendDown, gbc);
        gbc.gridx = 1;
        gbc.gridy = 2;
        p.add(blendUp, gbc);
        gbc.gridx = 2;
        gbc.gridy = 2;
        p.add(new JLabel("without clipping"), gbc);

        gbc.gridx = 0;
        gbc.gridy = 3;
        p.add(moveLeft, gbc);
        gbc.gridx = 1;
        gbc.gridy = 3;
        p.add(moveRight, gbc);
        gbc.gridx = 2;
        gbc.gridy = 3;
        p.add(new JLabel("without clipping"), gbc);

        gbc.gridx = 0;
        gbc.gridy = 4;
        p.add(clipMoveLeft, gbc);
        gbc.gridx = 1;
        gbc.gridy = 4;
        p.add(clipMoveRight, gbc);
        gbc.gridx = 2;
        gbc.gridy = 4;
        p.add(new JLabel("with clipping"), gbc);
        return p;
    }


    public static void main(String[] args) {
        // BasicConfigurator attaches a console appender to the root logger; the INFO level hides
        // debug messages.
        BasicConfigurator.configure();
        Logger.getRootLogger().setLevel(Level.INFO);

        log.info("Starting "+Main.class.getName());

        LookAndFeel laf;
        // If reading the current look and feel throws, the cross-platform one is set instead.
        // Checked exceptions from that attempt are swallowed, and the look and feel is read again.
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

        log.info("Open the main window");
        new Main().show();
    }



    /**
     * Shows wall-clock milliseconds between start and end. start must come first: end alone uses
     * startTS 0, and a second end without a new start reuses the old start time.
     */
    public static class BenchmarkLabel extends JLabel {
        private long startTS;
        private long endTS;
        private String measureLabel;
        private final Main main;

        public BenchmarkLabel(Main main) {
            this.main = main;
            setText( "-" );
        }
        public void start(String measureLabel) {
            this.measureLabel = measureLabel;
            setText( "- ["+measureLabel+"]");
            // The timestamp is taken after setText, so updating the label is not counted.
            startTS = System.currentTimeMillis();
        }

        public void end() {
            endTS = System.currentTimeMillis();
            // Evaluated left to right: the subtraction happens first, then the text is appended,
            // e.g. 5000 to 5120 shows 120ms [Blend Up].
            setText( endTS - startTS + "ms [" + measureLabel + "]");
        }
    }
}
