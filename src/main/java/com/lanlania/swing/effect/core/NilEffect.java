package com.lanlania.swing.effect.core;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * A NilEffect is an effect which has no effect. Some people call this
 * NooP effect a NOP effect ;).
 */
public class NilEffect extends AbstractEffect {
    /**
     * Creates a new NilEffect.
     * @param jcomp Component definition only. This component is not used
     *              by this effect.
     */
    public NilEffect(JComponent jcomp) {
        // Duration and frames are never set and stay 0.
        setComponent(jcomp);
    }
    /**
     * Returns an empty rectangle. This effect doesn't need
     * any space to draw.
     * @return An empty rectangle with x,y width, height set to zero.
     */
    public Rectangle getBounds() {
        // A new rectangle on every call, so a caller may modify it.
        return new Rectangle(0,0,0,0);
    }
    
    public void paintEffect(Graphics2D g2, int frame, Rectangle clipBounds) {
    }
}
