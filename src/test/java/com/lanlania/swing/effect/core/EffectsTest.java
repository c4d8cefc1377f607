/*
 * Exercises the effect classes directly: frame counts and bounds derived from constructor
 * arguments, and runs on a panel shown in a frame. Each test instance owns one panel c, which the
 * checks within a test share. run() is called inside onEdt. The tests check that a run finishes,
 * plus a paint count and duration for one blend.
 */
package com.lanlania.swing.effect.core;

import static com.lanlania.swing.effect.SwingTestSupport.onEdt;
import static com.lanlania.swing.effect.SwingTestSupport.showInFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;

public class EffectsTest {
    private JFrame frame;
    private final JPanel c = new JPanel();

    @After
    public void tearDown() throws Exception {
        if (frame != null)
            onEdt(() -> frame.dispose());
    }

    @Test
    public void blendEffectClampsItsValuesAndTakesOneFramePerStep() throws Exception {
        // Alphas clamp to 0..255 and frames are the difference plus one: -5 and 300 become 0 and
        // 255, giving 256. From 100 down to 50 gives 51, and equal values give 1.
        assertEquals(256, new BlendEffect(c, 10, -5, 300).getFrames());
        assertEquals(51, new BlendEffect(c, 10, 100, 50).getFrames());
        assertEquals(1, new BlendEffect(c, 10, 70, 70).getFrames());
        frame = showInFrame(c, 20, 20, 100, 50);
        // Runs a full fade to check that it completes on a showing component.
        onEdt(() -> new BlendEffect(c, 10, 255, 0).run());
        // Frames of 0.78 ms on a small component: the clock moves them on, not every pass of the
        // loop, so there are at most about three paints a millisecond and the effect lasts its
        // duration.
        int[] paints = new int[1];
        long[] took = new long[1];
        BlendEffect counted = new BlendEffect(c, 200, 0, 255) {
            public void paintEffect(Graphics2D g2, int frame, Rectangle clipBounds) {
                paints[0]++;
                super.paintEffect(g2, frame, clipBounds);
            }
        };
        onEdt(() -> {
            c.setSize(16, 16);
            long start = System.currentTimeMillis();
            counted.run();
            took[0] = System.currentTimeMillis() - start;
        });
        // Loose bounds: 700 paints allows about 3.5 per millisecond over 200 ms, and 150 ms leaves
        // slack for clock granularity.
        assertTrue(paints[0] + " paints", paints[0] < 700);
        assertTrue(took[0] + " ms", took[0] >= 150);
    }

    @Test
    public void moveEffectTakesAFramePerPixelAndBoundsCoverTheTravel() throws Exception {
        c.setSize(100, 50);
        MoveEffect right = new MoveEffect(c, 10, new Point(0, 0), new Point(30, 40));
        // One frame per pixel of straight-line travel: sqrt(30² + 40²) = 50. A move to the same
        // point still takes one frame.
        assertEquals(50, right.getFrames());
        // Bounds span the start and end rectangles of the 100 by 50 component. From (0, 0) to (30
        // + 100, 40 + 50) gives 130 by 90. For the left move, from (40, 20) to (200, 110) gives
        // 160 by 90.
        assertEquals(new Rectangle(0, 0, 130, 90), right.getBounds());
        MoveEffect left = new MoveEffect(c, 10, new Point(100, 60), new Point(40, 20));
        assertEquals(new Rectangle(40, 20, 160, 90), left.getBounds());
        assertEquals(1, new MoveEffect(c, 10, new Point(5, 5), new Point(5, 5)).getFrames());
        frame = showInFrame(c, 100, 60, 100, 50);
        // c is shown at the effect's start point, (100, 60), before the move runs.
        onEdt(() -> new MoveEffect(c, 10, new Point(100, 60), new Point(40, 20)).run());
    }

    @Test
    public void clipMoveEffectClipsToItsBoundsWhenNoClipIsGiven() throws Exception {
        frame = showInFrame(c, 20, 20, 100, 50);
        Rectangle given = new Rectangle(0, 0, 50, 50);
        ClipMoveEffect clipped = new ClipMoveEffect(c, given, 10, new Point(20, 20), new Point(60, 20));
        ClipMoveEffect unclipped = new ClipMoveEffect(c, null, 10, new Point(20, 20), new Point(60, 20));
        onEdt(() -> {
            clipped.run();
            unclipped.run();
        });
        // A given clip is kept as the same instance. With null, the clip equals the effect's
        // bounds, here (20, 20) spanning 140 by 50.
        assertSame(given, clipped.getClip());
        assertEquals(unclipped.getBounds(), unclipped.getClip());
    }

    @Test
    public void nilEffectRunsAndPaintsNothing() throws Exception {
        frame = showInFrame(c, 20, 20, 100, 50);
        NilEffect nil = new NilEffect(c);
        onEdt(() -> nil.run());
        // NilEffect must report empty bounds even after running.
        assertTrue(nil.getBounds().isEmpty());
    }
}
