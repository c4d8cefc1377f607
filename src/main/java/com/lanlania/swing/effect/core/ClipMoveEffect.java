package com.lanlania.swing.effect.core;

import java.awt.Point;
import java.awt.Shape;

import javax.swing.JComponent;

/**
 * <code>MoveEffect</code> moves a component to a new location.
 * ClipMoveEffect uses a other shape instead getBounds
 * to optimize the clipping. Therefore the ClipMoveEffect has
 * a bit more control over its boundaries.
 * @see #paintEffect
 * @see #getClip
 */
public class ClipMoveEffect extends MoveEffect {
    /**
     * May be null when constructed directly. initEffect then falls back to the bounds.
     */
    Shape clippingShape; 
    
    public ClipMoveEffect(JComponent comp, Shape clip,
                          int msEffectDuration,
                          Point startLocation, Point endLocation)
    {
        super(comp, msEffectDuration, startLocation, endLocation);
        this.clippingShape = clip;
    }
    
    /**
     * Initalizes the effect by setting the clipping shape to
     * the effect bounds if no clipping shape is defined.
     */
    public void initEffect() {
        super.initEffect();
        // run calls initEffect before getClip, so a null shape is replaced before it is used.
        if (clippingShape == null)
            clippingShape = getBounds();
    }
    
    /**
     * Returns the shape which is currently used for clipping. If no
     * other clipping shape has been defined, the bounds of the effect
     * are used.
     * @return Shape used for clipping this effect.
     */
    public Shape getClip() {
        return clippingShape;
    }
    
}
