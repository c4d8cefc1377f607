package com.lanlania.swing.effect.core;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

/** 
 * Blend a component into a JComponent or over its background by blending with the
 * original JComponent. If the component is opaqe, it will be blended with
 * it's parent's background.
 * 
 * <p>For the clipping to work you must use a NullLayout of the parent component.
 * If the root pane does no paint itself, the JComponent will not get any more repaint
 * events until the root pane repaints its buffer again. In a scrolling pane this could
 * take some time: A good reason not to use a NullLayout for scrolling pane.
 * </p> 
 */
public class BlendEffect extends AbstractEffect {
    private final static Logger log = Logger.getLogger(BlendEffect.class);

    /** Foreground buffer filled with the component */
    private BufferedImage foreground;
    /** Background buffer filled with the component's background */
    private BufferedImage background;
    /** Blend from value */
    private int blendFrom;
    /** Blend to value */
    private int blendTo;
    /** Bounds of paint operation */
    private Rectangle bounds;
    
    /**
     * Creates a BlendEffect for a component.
     * @param jcomp JComponent to apply the effect
     * @param duration Millis of the effect
     * @param blendFrom int from which blend value to start (0-255)
     * @param blendTo int from which blend value to end on (0-255)
     */
    public BlendEffect(JComponent jcomp, int duration, int blendFrom, int blendTo) {
        setDuration(duration);
        setComponent(jcomp);
        // Clamped to 0..255, e.g. -5 becomes 0 and 300 becomes 255.
        this.blendFrom = Math.max(0,Math.min(255,blendFrom));
        this.blendTo = Math.max(0,Math.min(255,blendTo));
        // One frame per alpha step: 0 to 255 gives 256 frames, and equal values give 1 frame.
        setFrames(Math.abs(this.blendTo - this.blendFrom) + 1);
    }

    public void initEffect() {
        super.initEffect();
        JComponent jcomp = getComponent();
        // Buffer only sized of the component itself
        foreground = EffectUtils.createBuffer(jcomp);        
        // Both buffers are sized to the component. grabBackground hides the component briefly so
        // only what lies behind it is captured.
        foreground = EffectUtils.grabForeground(foreground, jcomp);
        // Buffer only sizes of the component itself
        background = EffectUtils.createBuffer(jcomp); 
        background = EffectUtils.grabBackground(background, jcomp);
        // Parent coordinates, set only here, so getBounds returns null before initEffect.
        bounds = getComponent().getBounds();

}
    
    public void releaseEffect() {
        foreground.flush();
        background.flush();
        foreground = null;
        background = null;
        bounds = null;
        super.releaseEffect();
    }
    
    public Rectangle getBounds() {
        return bounds;
    }

    public void paintEffect(Graphics2D g2, int frame, Rectangle clipBounds) {
        float alpha = 0;
        // Alpha is (from ± frame)/256. On a blend up the last frame, 255, gives 255/256, never
        // exactly 1.0.
        if (blendFrom < blendTo)
            alpha = (blendFrom+frame)/ (float)256;
        else
            alpha = (blendFrom-frame)/ (float)256;

        // Paint into the buffer: the background first, then
        // the foreground with the alpha of the current frame.
        g2.setComposite(AlphaComposite.Src);
        // Src replaces the buffer contents including alpha, so earlier frames do not build up
        // under the new one.
        g2.drawImage(background,0,0, null); 
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        g2.drawImage(foreground,0,0, null); 
    }
}
