package com.lanlania.swing.effect.core;

import com.lanlania.swing.effect.Effect;
import com.lanlania.swing.effect.EffectManager;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Contains common functionality for most effects. The abstract functions
 * are <br><ul>
 * <li>getBounds
 * <li>paintEffect
 * </ul></br> The overall effect timing is done by
 * <code>doEffect</code>. The remaining function <code>run</code> is
 * already implemented and calls all other functions. Example implementation:
 * <pre>
 *   public class Effect extends AbstractEffect {
 *   ...
 *   public void initEffect() {
 *     super.initEffect();
 *     // do initialization actions here
 *     // e.g. create image buffers
 *     ...
 *   }
 *   
 *   public void releaseEffect() {
 *     super.releaseEffect();
 *     // e.g. free image buffers
 *     ...
 *   }
 *   ...
 *   }
 * </pre>
 * AbstractEffect also provides some implementations like for
 * the typical double buffering solution of painting an effect.
 * Besides it creates an info log entry which describes the frames per second
 * and the overall effect duration.
 */
public abstract class AbstractEffect implements Effect, Serializable {
    private final static Logger log = Logger.getLogger(AbstractEffect.class);

    /** Duration of the effect in ms.*/
    private int duration;
    /** Frames of the effect */
    private int frames;
    /** Frame counter == Frame */
    private int frameCounter;
    /** Clip used in paintEffect */
    private Rectangle clipBounds;
    /** Paint counter used for info log */
    private int paintCounter;
    /** Effected component */
    private JComponent effectedComponent;

    /** Estimated millisecond granularity */
    private static long granularity;

    static {
        // System.currentTimeMillis may have differences of several ms
        // depending on the underlying system. So we try to find out
        // the granularity to handle dropped events above the minimal granularity 
        // by try to increase the difference between frames.
        long t1 = System.currentTimeMillis();
        // Busy-waits until the clock value changes once. Class loading therefore blocks for up to
        // one clock tick. The difference, e.g. 1 ms or 15 ms, becomes the granularity used by
        // doEffect.
        long t2;
        // Tries to find out the minimal interval of System.currentTimeMillis
        while (t1 == (t2 = System.currentTimeMillis())) ;
        granularity = t2-t1;
        if (log.isInfoEnabled())
            log.info("System.currentTimeMillis granularity: " + granularity + "ms");
    }
    
    /**
     * Constructor only available for sub classes. 
     */    
    protected AbstractEffect() {
    }
    /**
     * Returns the overall duration of the effect in ms.
     * @return Overall duration of the effect.
     * @see #paintEffect
     * @see #getBounds
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Sets the overall duration of the effect in ms.
     * @param duration Overall duration of the effect in ms.
     */
    protected void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Returns numbers of frames to paint within the duration.
     * @return Number of frames to paint within the duration time.
     */
    public int getFrames() {
        return frames;
    }

    /**
     * Sets the overall number of paints within the duration.
     * @param frames Number of frames for the effect.
     */
    protected void setFrames(int frames) {
        this.frames = frames;
    }

    /**
     * Sets the component to do the effect on.
     * @param component
     */
    protected void setComponent(JComponent component) {
        this.effectedComponent = component;
    }
    
    /**
     * Returns by default the bounds of the effected component. Extend
     * this method if you need a clip shape.
     * @return Bounds of the effected component.
     */
    public Shape getClip() {
        return getBounds();
    }
    
    /**
     * Does simple initialization. The default implementation sets
     * the doubleBuffered property of the effected component
     * to the value of {@link EffectManager#getDoubleBuffered} and
     * resets the clip bounds and the paint counter.
     */
    public void initEffect() {
        JComponent comp = getComponent();
        comp.setDoubleBuffered(EffectManager.getDoubleBuffered());
        clipBounds = new Rectangle();
        paintCounter = 0;
    }

    /**
     * Frees the clip bounds and logs the effect statistics. Extend this
     * method if you need to free resources.
     */
    public void releaseEffect() {
        clipBounds = null;
        if (log.isInfoEnabled())
            log.info(toString());
    }

    /**
     * Controls the overall effect duration. The entire drawing is done using
     * double buffering with a component buffer and a background buffer as
     * optimization measure. 
     */
    public void run() {
        JComponent comp = getComponent();
        // Locks the component tree to avoid tearing.
        synchronized(comp.getTreeLock()) {
            // The component must lie in a window that is a RootPaneContainer, otherwise rootpane
            // is null here. The tree lock is held for the whole effect, including the timing loop.
            JRootPane rootpane = EffectUtils.getTopRootPane(comp);
            Component glassPane = rootpane.getGlassPane();
            // Changes the root pane's double-buffered property and never restores it.
            rootpane.setDoubleBuffered(EffectManager.getDoubleBuffered());

            // the location of the component's parent origin within the glass pane
            Point glassPaneOrigin = SwingUtilities.convertPoint(comp.getParent(),new Point(0,0),glassPane);

            // Must come before getBounds and getClip, since subclasses such as BlendEffect only
            // set their bounds in initEffect.
            initEffect();

            // Use this pre initialized values -- you are save.
            Rectangle bufferRect = getBounds();
            // The used clipping shape defined in the rect bounds
            Shape effectClip = getClip();
            // An effect without area, such as NilEffect, has nothing to buffer or paint.
            if (bufferRect.isEmpty()) {
                releaseEffect();
                return;
            }

            // Painting goes straight to the glass pane's graphics, translated so that effect
            // coordinates are relative to the component's parent.
            Graphics2D glassPaneGraphics = (Graphics2D) glassPane.getGraphics();
            glassPaneGraphics.translate(glassPaneOrigin.x, glassPaneOrigin.y);

            // the double buffer
            BufferedImage glassBuffer =
                EffectUtils.createBuffer
                    (bufferRect.getSize(), glassPane.getGraphicsConfiguration());
            Graphics2D glassBufferGraphics = (Graphics2D) glassBuffer.getGraphics();

            // Frame 0 is painted before the timed loop, and its cost is taken out of the duration.
            long realEffectTimestamp = System.currentTimeMillis();
            // Do the first paint otherwise the time taken to paint before
            // effect start is too long -- makes effect without logic implementations slow
            paintGlassBuffer(glassPaneGraphics, bufferRect, effectClip,
                             glassBuffer, glassBufferGraphics, 0);

            // Times how long it to the first paint. This to be sure the first paint
            // event makes it within the allocated duration. If it not falls the
            // real painted frames differ from the given frames.
            long firstPaintDuration = System.currentTimeMillis()-realEffectTimestamp; 
            // Example: duration 500 ms and a 40 ms first paint leave 460 ms. A 600 ms first paint
            // leaves 1 ms, so the loop jumps almost straight to the end.
            long effectDuration = getDuration();
            // When negative, set to some pixel time.
            if ((effectDuration - firstPaintDuration) < 0)
                effectDuration = 1;
            else
                effectDuration -= firstPaintDuration;
                
            // doEffect paints frames 1 to frames-1 at most, and may skip some when the clock
            // outruns painting.
            doEffect(glassPaneGraphics, glassBuffer, glassBufferGraphics, effectDuration);
           
            // Do the last paint. This is needed to make sure the component is completly painted.
            // otherwise there is no guarantees the last paint is always done -- makes effect
            // without logic implementation slower
            paintGlassBuffer(glassPaneGraphics, bufferRect, effectClip,
                             glassBuffer, glassBufferGraphics, getFrames() - 1);
            // The final frame, frames-1, is always painted just above. The last state is therefore
            // shown even if the loop skipped it.
            glassBufferGraphics.dispose();
            glassPaneGraphics.dispose();
            glassBuffer.flush();

            // Subclasses free their buffers here, so it must run after the last paint.
            releaseEffect();
        }
    }

    /**
     * Returns actual number of frame being painted.
     * @return Actual frame number
     */
    protected int getFrame() {
        return frameCounter;
    }

    /**
     * Returns component being modified.
     * @return Component to apply effect
     */
    protected JComponent getComponent() {
        return effectedComponent;
    }

    /**
     * Does the effect by calling paintGlassBuffer. Extend this method
     * to do own effect timing. The current frame number is kept in
     * <code>frameCounter</code> and returned by {@link #getFrame}.
     * @param glassPaneGraphics Graphics2D to paint to
     * @param glassBuffer BufferedImage double buffer
     * @param glassBufferGraphics Graphics attached to the buffer
     * @param effectDuration The computed effect duration
     */
    protected void doEffect
        (Graphics2D glassPaneGraphics, BufferedImage glassBuffer,
         Graphics2D glassBufferGraphics, long effectDuration
         ) 
    {
        // Read again here because subclasses may override doEffect and need the same values that
        // run used.
        Shape bufferClip = getClip();
        Rectangle bufferRect = getBounds();
        // Number of the frame painted last.
        int lastFrameCounter = 0; 

        // Frames per millisecond for correct calculation of indizes.
        int effectFrames = getFrames();
        // Example: 256 frames over 460 ms gives about 0.557 frames per ms and about 1.797 ms per
        // frame.
        double incFramesPerMs = (double) effectFrames / (double) effectDuration;
        double incMillisecPerFrame = (double) effectDuration / (double) effectFrames; 

        /*
         * Setup remaining variables for the effect loop.
         * Note:
         * A coarse granularity of System.currentTimeMillis() means the
         * effect takes fewer steps than specified.
         */
        frameCounter = 1;

        // Milliseconds stepped through since the clock last ticked, with their fractions: at 0.5 ms
        // per frame a 1 ms granularity allows two steps.
        double millisecProcessed = 0;
        long lastEffectTimestamp = System.currentTimeMillis();
        long realEffectTimestamp = System.currentTimeMillis();
      
        // The loop busy-spins without sleeping and ends once frameCounter reaches the frame count.
        while (frameCounter < effectFrames) {
            // Paints only when the frame number changed. The clock-driven value can drop below
            // frames already stepped through, and that frame is then painted again.
            if (lastFrameCounter != frameCounter) {
                paintGlassBuffer
                    (glassPaneGraphics, bufferRect, bufferClip,
                     glassBuffer, glassBufferGraphics, frameCounter);
                lastFrameCounter = frameCounter;
            }
            long effectTimestamp = System.currentTimeMillis();
            long realEffectStep = effectTimestamp - realEffectTimestamp;

            // Same millisecond as the last pass, so the frame is advanced by stepping rather than
            // by elapsed time.
            if (effectTimestamp == lastEffectTimestamp) {
                // While the clock has not advanced, step on by frames
                // until the measured granularity is used up -- simulates
                // a finer granularity. Breaks with the frame porportional painting.
                if (millisecProcessed < granularity) {
                    frameCounter++;
                    // Raise millesecs for using the next frame duration.
                    millisecProcessed += incMillisecPerFrame;
                 }
            } else {
                // Set the frame number to the absolute number of frames complete.
                frameCounter = (int) (realEffectStep * incFramesPerMs);
                // Example: 100 ms elapsed at 0.557 frames per ms sets frame 55.
                lastEffectTimestamp = effectTimestamp;
                // Reset the millisec counter -- has been processed above.
                millisecProcessed = 0;
            }
        }
    }

    /**
     * Paints one frame by calling paintEffect on the buffer and copies the
     * buffer onto glassPaneGraphics, clipped to the effect clip. The
     * bufferRect are the bounds of the effect area.
     */
    private final void paintGlassBuffer
        (Graphics2D glassPaneGraphics, Rectangle bufferRect, Shape clip,
         BufferedImage glassBuffer, Graphics2D glassGraphics, int frame)
    {
        // Clip the buffer effect by only paint the effect area
        // on the buffer.

        Rectangle clipRect = clipBounds;
        // The same Rectangle is reused for every frame. It is reset to buffer-local (0,0) and the
        // effect size because paintEffect, as in MoveEffect, may overwrite it.
        clipRect.y = clipRect.x = 0;
        clipRect.width = bufferRect.width;
        clipRect.height = bufferRect.height;
        paintEffect(glassGraphics, frame, clipRect);
        // setClip replaces whatever clip the previous frame left.
        glassPaneGraphics.setClip(clip); // needs normalized clip bounds!
        // Paired with the reverse translate below, so the next frame starts again from the parent
        // origin.
        glassPaneGraphics.translate(bufferRect.x, bufferRect.y);
        
        // Intersects with the rectangle paintEffect left behind, e.g. MoveEffect's union of old
        // and new position, so only that area is copied.
        glassPaneGraphics.clip(clipRect);
        glassPaneGraphics.drawImage(glassBuffer, 0, 0, null);
        glassPaneGraphics.translate(-bufferRect.x, -bufferRect.y);
        paintCounter++;
    }
    
    /**
     * Returns a string describing the effect.
     * @return String describing the effect.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(this.getClass().getName());
        buf.append(" [");
        buf.append("real=");
        // A duration of 0 yields Infinity or NaN in float, not an exception. paintCounter includes
        // the first and last paints, so it can exceed the frame count.
        buf.append(((float)paintCounter*1000)/getDuration());
        buf.append("fps");
        buf.append(", comp=");
        buf.append(((float)getFrames()*1000)/getDuration());
        buf.append("fps");
        buf.append(", duration=");
        buf.append(getDuration());
        buf.append("ms");
        buf.append(", frames=");
        buf.append(getFrames());
        buf.append("]");
        return buf.toString();
    }
}
