package com.lanlania.effect;

import java.awt.Dimension;

import javax.swing.JPanel;

class AnimationDemo$5 extends JPanel {
   private final AnimationDemo demo;
   
   AnimationDemo$5(AnimationDemo demo) {
      this.demo = demo;
   }
   
   /**
    * Fixed 800 by 600, whatever the panel contains.
    */
   public Dimension getPreferredSize() {
      return new Dimension(800,600);
   }
}
