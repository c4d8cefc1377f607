package com.lanlania.swing.effect.core;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * <code>MoveEffect</code> moves a component to a new location.
 * The clipping is done using a rectangle clip, width and height the origin
 * depending on the new location of the component.
 * @see #paintEffect
 * @see #getClip
 */

public class MoveEffect extends AbstractEffect {
    private final static Logger log = Logger.getLogger(MoveEffect.class);
    
    private Point startLocation;
    private Point endLocation;
    private Rectangle currentRect;
    private Rectangle lastRect;
    private Rectangle clipRect;
    private Point deltaLocation;
    private Point2D delta;
    private Rectangle bounds;

    private BufferedImage backgroundBuffer;
    private BufferedImage componentBuffer;
    
    /**
     * Creates a new move effect
     * @param component JComponent to be moved to a new location
     * @param msEffectDuration Duration in millis.
     * @param startLocation Start location (usually component.getLocation())
     * @param endLocation New location to move to
     */
    public MoveEffect
        (JComponent component, int msEffectDuration,
         Point startLocation, Point endLocation)
    {
        setDuration(msEffectDuration);
        setComponent(component);

        // One frame per distance pixel between points.
        int frames = Math.max ((int) Math.round(startLocation.distance(endLocation)),1);
        setFrames(frames);
        // Per-frame step, e.g. 30/50 = 0.6 in x. Only its sign is used afterwards.
        delta = 
            new Point2D.Double
                (( (double) (endLocation.x - startLocation.x)) / frames,
                 ( (double) (endLocation.y - startLocation.y)) / frames);

        this.startLocation = startLocation;
        this.endLocation = endLocation;
    
        // Frame positions are relative to the bounds origin. Moving x from 100 to 40 puts bounds.x
        // at 40 and the start at local 60. Example bounds: a 100x50 component moved from (0,0) to
        // (30,40) gives (0,0,130,90).
        this.deltaLocation = new Point(0,0);
        /* An positive x delta means, that the endLocation is "after" the
         * start location. A negative value means, that the endLocation
         * is before the start location.
         * The deltaLocation handles the absolute pixels to make sure the
         * calculated location the currentRect never exceeds the endLocation.
         */ 
        if (delta.getX() < 0)
            deltaLocation.x = Math.abs(endLocation.x - startLocation.x);
        if (delta.getY() < 0)
            deltaLocation.y = Math.abs(endLocation.y - startLocation.y);

        /*
         * Prepare the bounds.
         */
        bounds = new Rectangle
                      ( delta.getX()<0 ? endLocation.x : startLocation.x,
                        delta.getY()<0 ? endLocation.y : startLocation.y,
                        Math.abs(endLocation.x - startLocation.x) + component.getWidth(),
                        Math.abs(endLocation.y - startLocation.y) + component.getHeight());
    }
    
    public Rectangle getBounds() {
        return bounds;
    }
    
    /**
     * Prepares the effect. Initializes a clip rectangle to the
     * components bounds. Grabs the component's area including
     * its children into a buffer (componentBuffer). Tries in the
     * same way to grab the background into a buffer (backgroundBuffer).
     * The bounds of the effect area are the boundings for
     * the buffer.
     */
    public void initEffect() {
        super.initEffect();
        JComponent component = getComponent();
        JRootPane rootpane = EffectUtils.getTopRootPane(component);

        // Begins at startLocation, in bounds-local coordinates as paintEffect uses them.
        currentRect = new Rectangle
            (deltaLocation.x, deltaLocation.y,
             component.getWidth(), component.getHeight());
        // lastRect holds the previous frame's position so it can be repainted with background.
        lastRect = (Rectangle) currentRect.clone();
        clipRect = (Rectangle) currentRect.clone();

        /*
         * The part of the component which is moved.
         */
        componentBuffer = EffectUtils.createBuffer(component);
        // Only as large as the component. The background buffer covers the whole travel area.
        componentBuffer = EffectUtils.grabForeground(componentBuffer, component);

        /*
         * The background should be sized as the overall effect area.
         */
        backgroundBuffer = EffectUtils.createBuffer
            (bounds.getSize(), component.getGraphicsConfiguration());
        // Bounds are converted from content pane coordinates, so start and end locations are taken
        // as relative to the content pane.
        backgroundBuffer = EffectUtils.grabBounds
            (backgroundBuffer,
             SwingUtilities.convertRectangle
                (rootpane.getContentPane(), bounds, rootpane), 
             EffectUtils.getTopRootPane(component),
             component);
    }

    /**
     * Releases the buffers for imaging and all pointers on local
     * objects.
     */
    public void releaseEffect() {
        // The buffers are only valid between initEffect and this call.
        componentBuffer.flush();
        componentBuffer = null;
        backgroundBuffer.flush();
        backgroundBuffer = null;
        currentRect = null;
        lastRect = null;
        super.releaseEffect();
    }
    
    /**
     * Paint the effect to the glass pane graphics. Clears the current
     * rectangle which was last time painted on. Paints the frame 
     * shifted according to the deltas.
     * @param g2 Graphics2D 
     * @param frame Frame to paint.
     * @param clipRect Clip rectangle to fill with the area to repaint
     */
    public void paintEffect(Graphics2D g2, int frame, Rectangle clipRect) {
        int effectFrames = getFrames();

        // Integer division truncates. With dx 30 over 50 frames, frame 25 is at 15 and the last
        // painted frame, 49, is at 29. clipMoveTo sets the exact location afterwards.
        currentRect.x = ((frame * (endLocation.x - startLocation.x)) / effectFrames)
                      + deltaLocation.x;
        currentRect.y = ((frame * (endLocation.y - startLocation.y)) / effectFrames) 
                      + deltaLocation.y;

        // Initialize the clipping shape -- clip
        clipRect.x     = Math.min(lastRect.x, currentRect.x);
        // The clip is the union of the previous and current rectangles. The background restores
        // the old spot while the component is drawn at the new one.
        clipRect.y     = Math.min(lastRect.y, currentRect.y);
        clipRect.width = Math.max(lastRect.x + lastRect.width, currentRect.x + currentRect.width) - clipRect.x;
        clipRect.height= Math.max(lastRect.y + lastRect.height, currentRect.y + currentRect.height) - clipRect.y;

        // Paint into the graphics -> clip in glass pane position
        g2.setClip(clipRect);
        // Drawn whole, but limited by the clip. The same clipRect object later restricts the copy
        // onto the glass pane.
        g2.drawImage(backgroundBuffer, 0, 0, null);
        g2.drawImage(componentBuffer, currentRect.x, currentRect.y, null);
        // Only the position changes between frames; the size stays that of the component.
        lastRect.x = currentRect.x;
        lastRect.y = currentRect.y;
    }
}
