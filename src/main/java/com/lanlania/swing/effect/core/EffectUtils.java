package com.lanlania.swing.effect.core;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/** 
 * Methods which can't be wrapped into the AbstractEffect class.
 */
final class EffectUtils {
    private final static Logger log = Logger.getLogger(EffectUtils.class);
    

    /**
     * Creates a new buffered image with the boundings sizes of
     * the component, brand compatible with the component's screen device.
     * The buffer is only as big as the component.
     * @param jcomp Swing JComponent
     * @return Graphics attached BufferedImage
     */
    public static final BufferedImage createBuffer(JComponent jcomp) {
        // The component must belong to a displayed hierarchy and have a positive size. Otherwise
        // there is no graphics configuration, or the image cannot be created.
        return createBuffer(jcomp.getSize(), jcomp.getGraphicsConfiguration());
    }

    /**
     * Creates a new buffered image.
     * @param preferredSize Buffer size
     * @param gconf Graphics Configuration
     * @return New buffer image
     */
    public static final BufferedImage createBuffer(Dimension preferredSize, GraphicsConfiguration gconf) {
        // Width and height must both be greater than 0 for a BufferedImage.
        return gconf.createCompatibleImage(preferredSize.width, preferredSize.height);
    }

    /**
     * Checks if the size of the buffer is sufficiant to
     * hold the component to be painted into it.
     * @param b BufferedImage buffer to check size for.
     * @param jcomp JComponent which has to be painted into the buffer.
     * @return return true if the buffer contains the whole component, false otherwise
     */
    protected static final boolean
        checkBufferSize(BufferedImage b, JComponent jcomp) {
        // Null-tolerant, so it can serve as the assertion condition below.
        return (b != null && jcomp != null
                && b.getWidth() >= jcomp.getWidth()
                && b.getHeight() >= jcomp.getHeight());
    }    
    
    /**
     * Paints the component into the buffer. The buffer must be as big
     * as the component and should be definitively attached to a
     * GraphicsConfiguration. The buffer is not cleared before the
     * component is painted into it.
     * @param b BufferedImage image buffer
     * @param jcomp JComponent to paint into the buffer
     * @return Buffer with the component painted
     *
     */
    public static final BufferedImage
        grabForeground(BufferedImage b, JComponent jcomp) {
        // assertLog only logs an error when the condition is false. Execution continues either
        // way.
        log.assertLog(jcomp != null, "Component is null");
        log.assertLog(checkBufferSize(b, jcomp), "Buffer is to small for component");
        Graphics g = b.getGraphics();
        jcomp.paint(g);
        g.dispose();
        return b;
    }

    /**
     * Paints the components parent into the buffer. The buffer must be as big
     * as the boundings of the component related to its rootpane and should
     * be definitively attached to a GraphicsConfiguration. The buffer is not
     * cleared before the component's parent is painted into it.
     * @param b BufferedImage image buffer
     * @param jcomp JComponent to paint into the buffer
     * @return Buffer with the component painted
     */
    public static final BufferedImage
        grabBackground(BufferedImage b, JComponent jcomp) {
        log.assertLog(jcomp != null, "Component is null");
        log.assertLog(checkBufferSize(b, jcomp), "Buffer is to small for component");
        JRootPane rootpane = getTopRootPane(jcomp);
        Rectangle jcompBoundsInParent = jcomp.getBounds();
        
        /*
         * Only normalized Rectangles can be used for clipping in Java2D.
         */
        Rectangle bounds = SwingUtilities.convertRectangle(jcomp.getParent(), jcompBoundsInParent, rootpane);
        // Bounds are converted from the parent into root pane coordinates, so the translate in
        // grabBounds puts the component's area at the buffer origin.
        b = grabBounds(b, bounds, rootpane, jcomp);
        return b;
    }

    /**
     * Paints the areas specified by a bounding rectangle of a rootpane into
     * a graphics attached to an image. The buffer is not
     * cleared before the rootpane is painted into it.
     * @param b BufferedImage image buffer
     * @param bounds Rectangle which defines the area in the rootpane to paint
     * @param rootpane JRootPane to paint into the buffer
     * @param jcomp Component hidden while the rootpane is painted, may be null
     * @return Buffer with the component painted
     */
    public static final BufferedImage grabBounds(BufferedImage b, Rectangle bounds, JRootPane rootpane, JComponent jcomp) {
        log.assertLog(bounds != null, "Bounding rectangle is null");
        log.assertLog(rootpane != null, "RootPane is null");
        // The component is hidden while the root pane paints, so the buffer holds only what lies
        // behind it. Its previous visibility is restored afterwards.
        boolean jcompVisibility = jcomp != null ? jcomp.isVisible() : false; 
        if (jcomp != null)
            jcomp.setVisible(false);
        Graphics g = b.getGraphics();
        // Example: bounds at (40,30) put root pane pixel (40,30) at buffer pixel (0,0).
        g.translate(-bounds.x, -bounds.y);
        rootpane.paint(g);
        g.dispose();
        if (jcomp != null)
            jcomp.setVisible(jcompVisibility);
        return b;
    }

    /**
     * Returns the top root pane (pane belonging to a JFrame, JDialog,
     * JWindow) for the specified component.
     * @param jcomp JComponent to find rootpane for.
     */
    public final static JRootPane getTopRootPane(JComponent jcomp) {
        // Returns null when there is no window ancestor or it is not a RootPaneContainer. Callers
        // dereference the result directly.
        Window w = SwingUtilities.getWindowAncestor(jcomp);
        if (w != null && w instanceof RootPaneContainer)
            return ((RootPaneContainer) w).getRootPane();
        else
            return null;
    }

    /**
     * Default constructor
     */
    private EffectUtils() {
    }
}
