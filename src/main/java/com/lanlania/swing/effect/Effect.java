package com.lanlania.swing.effect;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Defines an effect to be applied to a component. This interface basically
 * hides the Runnable interface, but offers some more control for e.g.
 * combining effects.
 * <p>
 * It seems useful to implement smaller effects which can be used to build
 * more complex compounds with them. So this interface defines three 
 * functions:<br><ol>
 * <li>{@link #getBounds} returns the affected rectangle
 * <li>{@link #initEffect} prepares the effect
 * <li>{@link #paintEffect} paints the modified component into the specified
 *     graphics object.
 * </ol>
 * </p>  
 */
public interface Effect extends Runnable {
    /**
     * Returns the overall duration of the effect in ms.
     * @return Overall duration of the effect (0 means all in one go).
     * @see #paintEffect
     * @see #getBounds
     */
    public int getDuration();
    
    /**
     * Returns the number of frames to paint during the effect.
     * @return The number of frames to paint.
     */
    public int getFrames();

    /**
     * Returns the bounds of all graphic operations involved
     * in the effect. The component being effected could be greater
     * as e.g. you would like to fade a ToolTip or bubble into view.
     * @return Bounds of all involved paint operations.
     * @see #getDuration
     * @see #paintEffect
     */
    public Rectangle getBounds();

    /**
     * Returns the clip of the effect. If this shape returns false inside
     * the <code>contains()</code> method, the operation is suppressed.
     * @return The clip of the effect. Must return a result.
     */
    public Shape getClip();
    
    /**
     * Paints the a frame of the effect into the specified graphics. 
     * The clip specifies the clip bounds. The clip is used as optimization 
     * hint to avoid unneeded paints.
     * <p>Example:</p>
     * <pre>
     *  public void paintEffect(Graphics2D g, int frame, Rectangle clipBounds) {
     *      // setup dimension to paint
     *      ...
     *      g.drawImage(backgroundImage, dimension, null);
     *      g.clip(clipBounds);
     *      g.drawImage(componentImage, componentDimension, null);
     *      ...
     *  }
     * </pre>
     * @param g2 The graphics to paint into.
     * @param frame The number of the frame. Only interesting for a 
     *              linear painting order
     * @param clipBounds The bounds to clip the graphics to.
     */
    public void paintEffect(Graphics2D g2, int frame, Rectangle clipBounds);
    
    /**
     * Should do all initialization. Called once before the first paint event.
     */
    public void initEffect();

    /**
     * Should do do all deallocation stuff. Called once after the last paint event
     * of the effect.
     */
    public void releaseEffect();
}
