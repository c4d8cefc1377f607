/*
 * Checks EffectManager's static entry points on real components placed in a 400 by 300 frame that
 * has no layout, running each check inside onEdt. Effects are judged by their end state:
 * visibility after blends, size and location after an internal frame blends up, location after
 * moves, and the double-buffered flag. setDoubleBuffered is static, shared state, so tearDown
 * resets it to true and disposes the frame.
 */
package com.lanlania.swing.effect;

import static com.lanlania.swing.effect.SwingTestSupport.onEdt;
import static com.lanlania.swing.effect.SwingTestSupport.showInFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;

public class EffectManagerTest {
    private JFrame frame;

    @After
    public void tearDown() throws Exception {
        // Reset first, so a test that failed while the flag was false does not leak that value
        // into later tests.
        EffectManager.setDoubleBuffered(true);
        if (frame != null)
            onEdt(() -> frame.dispose());
    }

    @Test
    public void blendDownHidesBlendUpShowsAndBlendPicksByVisibility() throws Exception {
        JPanel c = new JPanel();
        frame = showInFrame(c, 20, 20, 100, 50);
        onEdt(() -> {
            EffectManager.blendDown(c, 10);
            assertFalse(c.isVisible());
            EffectManager.blendUp(c, 10);
            assertTrue(c.isVisible());
            // The one-argument blend chooses by current visibility: c is visible here, so it
            // blends down; the next call then blends it up.
            EffectManager.blend(c, 10);
            assertFalse(c.isVisible());
            EffectManager.blend(c, 10);
            assertTrue(c.isVisible());
        });
    }

    @Test
    public void blendUpPlacesAnInternalFrameOrCentresItInAShowingPane() throws Exception {
        JDesktopPane desktop = new JDesktopPane();
        JInternalFrame internal = new JInternalFrame("Internal");
        internal.getContentPane().add(new JLabel("Internal frame content"));
        desktop.add(internal);
        frame = showInFrame(desktop, 0, 0, 380, 260);
        onEdt(() -> {
            EffectManager.blendUp(internal, 10);
            assertTrue(internal.isVisible());
            assertEquals(internal.getPreferredSize(), internal.getSize());
            // Without a pane, blendUp is expected to size the internal frame to its preferred size
            // and put it at (100, 200).
            assertEquals(new Point(100, 200), internal.getLocation());

            internal.setSize(10, 10);
            EffectManager.blendUp(internal, 10, desktop);
            Dimension size = internal.getPreferredSize();
            assertEquals(size, internal.getSize());
            // With a showing pane, the frame is expected to be centred: a frame 200 wide in the
            // 380-wide pane lands at x = (380 - 200) / 2 = 90.
            assertEquals(new Point((380 - size.width) / 2, (260 - size.height) / 2), internal.getLocation());

            JPanel empty = new JPanel();
            frame.getContentPane().add(empty);
            // A new panel outside any window is not showing. empty is showing but has size zero,
            // because the content pane has no layout. Both must make blendUp throw
            // IllegalComponentStateException, and fail runs only if it returns normally.
            for (JPanel pane : new JPanel[] {new JPanel(), empty}) {
                try {
                    EffectManager.blendUp(internal, 10, pane);
                    fail("a pane that is not showing or empty was taken");
                } catch (IllegalComponentStateException expected) {
                }
            }
        });
    }

    @Test
    public void moveToAndClipMoveToEndAtTheLocationAndAHiddenComponentIsOnlyRelocated() throws Exception {
        JPanel c = new JPanel();
        frame = showInFrame(c, 20, 20, 100, 50);
        onEdt(() -> {
            EffectManager.moveTo(c, 10, new Point(60, 80));
            assertEquals(new Point(60, 80), c.getLocation());
            // c must end exactly at (5, 5), even though that lies outside the clip rectangle.
            EffectManager.clipMoveTo(c, 10, new Point(5, 5), new Rectangle(50, 0, 350, 300));
            assertEquals(new Point(5, 5), c.getLocation());
        });
        // Outside any window an effect could not run, so only the relocation can have happened.
        JPanel hidden = new JPanel();
        hidden.setSize(100, 50);
        hidden.setVisible(false);
        // The component is in no window and not visible, and the call runs off the event thread;
        // only its location is checked.
        EffectManager.moveTo(hidden, 10, new Point(30, 40));
        assertEquals(new Point(30, 40), hidden.getLocation());
    }

    @Test
    public void effectsStartedAfterSetDoubleBufferedTakeItsValue() throws Exception {
        JPanel c = new JPanel();
        frame = showInFrame(c, 20, 20, 100, 50);
        onEdt(() -> {
            // The effect is expected to give c the flag's value at the moment it starts, so the
            // setting applies to later effects, not ones already started.
            EffectManager.setDoubleBuffered(false);
            EffectManager.blendDown(c, 10);
            assertFalse(c.isDoubleBuffered());
            EffectManager.setDoubleBuffered(true);
            EffectManager.blendUp(c, 10);
            assertTrue(c.isDoubleBuffered());
        });
    }
}
