package com.lanlania.effect;

import java.awt.Dimension;

import javax.swing.JPanel;

class AnimationDemo$4 extends JPanel {
   private final AnimationDemo demo;
   
   AnimationDemo$4(AnimationDemo demo) {
      this.demo = demo;
   }
   
   /**
    * Fixed 100 by 600, whatever the panel contains.
    */
   public Dimension getPreferredSize() {
      return new Dimension(100,600);
   }
}
