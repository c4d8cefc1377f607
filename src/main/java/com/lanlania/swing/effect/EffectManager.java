package com.lanlania.swing.effect;

import com.lanlania.swing.effect.core.BlendEffect;
import com.lanlania.swing.effect.core.ClipMoveEffect;
import com.lanlania.swing.effect.core.MoveEffect;

import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

/**
 * Provides static functions to manage effects on Swing components.
 */
public class EffectManager {
    /**
     * Read when an effect starts (in AbstractEffect.run and initEffect), so a change applies only
     * to effects started afterwards.
     */
    private static boolean useDoubleBuffering = true;

    /**
     * Construction not allowed.
     */
    protected EffectManager() {
    }

    /**
     * Returns the way double buffering is used by the effects. By default
     * it is turned on, as off makes the effects extremely slow. 
     * @return true if double buffering is used for effects.
     */
    public final static boolean getDoubleBuffered() {
        return useDoubleBuffering;
    }

    /**
     * Turn on / off the use of double buffering by the effects. The default
     * value is true. As off effects are extremly slow, only switch to off
     * if you know what you are doing.
     * @param doubleBuffered true to turn on double buffering for the
     *                       effects.
     */
    public final static synchronized void setDoubleBuffered(boolean doubleBuffered) {
        useDoubleBuffering = doubleBuffered;
    }

    /**
     * Actually it only blends up or down a JComponent.
     * @param component Swing JComponent to blend.
     * @param duration Duration of the effect in milliseconds
     */
    public static void blend(JComponent component, int duration) {
        // A visible component blends from 255 to 0 and is hidden. Any other component blends from
        // 0 to 255 and is shown.
        if (component.isVisible())
            blendDown(component, duration);
        else
            blendUp(component, duration);
    }

    /**
     * Blends up a JComponent and sets its visibility to true. An internal
     * frame is packed and placed at a fixed location (100,200).
     * @param component JComponent to blend
     * @param duration Duration in milliseconds.
     */
    public static void blendUp(JComponent component, int duration) {
        // Alpha from 0 to 255 gives 256 frames, one per alpha step.
        Effect effect = new BlendEffect(component,duration,0,255);
        if (component instanceof JInternalFrame) {
            JInternalFrame frameComponent = (JInternalFrame)component;
            // BlendEffect reads the component size only in initEffect during run. Packing here,
            // after construction, therefore still sizes its buffers.
            frameComponent.pack();
            frameComponent.setLocation(100,200);
        }
        effect.run();
        // Visibility changes only after the effect ends, because the effect paints on the glass
        // pane rather than on the component.
        component.setVisible(true);
    }

    /**
     * Blends up a JComponent and sets its visibility to true. An internal
     * frame is packed and centered within the parent pane.
     * @param component JComponent to blend
     * @param duration Duration in milliseconds.
     * @param parentPane Pane to center an internal frame in; must be showing
     *                   and have non-empty bounds.
     */
    public static void blendUp(JComponent component, int duration, JComponent parentPane) {
        Effect effect = new BlendEffect(component,duration,0,255);
        if (component instanceof JInternalFrame) {
            JInternalFrame frameComponent = (JInternalFrame)component;
            frameComponent.pack();
            Rectangle bounds = parentPane.getBounds(); // compute the relative bounds of this parentPane
            // The check comes after getBounds but before any use of the bounds. A hidden or empty
            // parent would give a meaningless centre.
            if(!parentPane.isShowing() || bounds.isEmpty()) {
                throw new IllegalComponentStateException("The parentPane for the InternalDialog has empty bounds or is not showing [parentPane:"+parentPane+"]");
            }
            // Example: a parent 800x600 and a frame 200x100 place the frame at (300,250). A frame
            // larger than the parent gets a negative location.
            Dimension size = frameComponent.getSize();
            // center the internal frame to the parent pane
            frameComponent.setLocation((bounds.width - size.width)/2, (bounds.height - size.height)/2);
        }
        effect.run();
        component.setVisible(true);
    }

    /**
     * Blends down a JComponent and sets its visibility to false.
     * @param component JComponent to blend down
     * @param duration Duration in milliseconds
     */
    public static void blendDown(JComponent component, int duration) {
        // Alpha runs from 255 down to 0 over 256 frames. The component stays visible until the
        // last frame is painted.
        Effect effect = new BlendEffect(component,duration,255,0);
        effect.run();
        // Hidden only after the effect, so the grabbed foreground still shows the component while
        // blending.
        component.setVisible(false);
    }

    /**
     * Moves a component to a new location by setting the new location
     * in the component's bounds. The old bounds are painted with the
     * component's parent's background. This simple method does no clipping.
     * @param component Component to move into new location.
     * @param duration Duration in milliseconds for the move
     * @param location New location for the component
     */
    public static void moveTo(JComponent component, int duration, Point location) {
        // A null clip selects the plain MoveEffect in clipMoveTo.
        clipMoveTo(component, duration, location, null);
    }

    /**
     * Moves a component to a new location by setting the new location
     * in the component's bounds. The old bounds are painted with the
     * component's parent's background. This more complex method can clip
     * the moving component using a region of the background.
     * @param component Component to move into new location.
     * @param duration Duration in milliseconds for the move
     * @param location New location for the component
     * @param clip Shape for clipping
     */
    public static void clipMoveTo(JComponent component, int duration,
                                  Point location, Shape clip) {
        // Does only move a visible component. 
        // This avoids flickering in e.g. JDesktopPane
        if (component.isVisible()) { 
            Effect effect;
            // A non-null clip limits painting to that shape. Otherwise MoveEffect clips to its own
            // bounds.
            if (clip != null)
                effect = new ClipMoveEffect
                            (component, clip, duration, 
                             component.getLocation(), location);
            else
                effect = new MoveEffect
                             (component, duration, 
                             component.getLocation(), location);
            effect.run();
        }
        // The location is set even when no effect ran, so hidden components still move, just
        // without animation.
        component.setLocation(location);
        // The parent repaint lets Swing redraw over what the effect painted. A component without a
        // parent is only relocated.
        if (component.getParent() != null)
            component.getParent().repaint();
    }
}
