package com.lanlania.effect;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Resize listener that gives the container the desktop pane's new size on every resize event.
 */
class AnimationDemo$1 extends ComponentAdapter {
   private final AnimationDemo demo;
   
   AnimationDemo$1(AnimationDemo demo) {
      this.demo = demo;
   }
   
   public void componentResized(ComponentEvent e) {
       demo.container.setSize(demo.desktopPane.getSize());
   }
}
