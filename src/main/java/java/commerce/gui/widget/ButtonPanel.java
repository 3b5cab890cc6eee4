/*
 * Panel whose GridBagLayout is fixed in the constructor. Its minimum size grows to the widest and
 * tallest minimum of any component passed through constrain, and it lays out again after each one.
 */
package java.commerce.gui.widget;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.commerce.gui.TISControl;

public class ButtonPanel extends TISControl {
   Dimension sz;
   GridBagLayout gridbag;

   public ButtonPanel() {
      super(null);
      resize(16,16);
      sz = new Dimension(16,16);
      gridbag = new GridBagLayout();
      // Goes through super because this class's own setLayout ignores its argument.
      super.setLayout(gridbag);
   }

   // don't allow these functions for this
   // class
   public void setLayout(LayoutManager lm) { ; }
   public void setFont(Font f) { ; }
   public void custresize(int wid, int hit) { ; }

   // make so we can constrain items.
   public void
   constrain(Container parent, Component cmp, int x, int y, int w, int h,
             int fill, int anchor, double weightx, double weighty,
             int ptop, int pleft, int pbot, int pright) {

      super.constrain(parent, cmp, x, y, w, h, fill, anchor, weightx, weighty,
		      ptop, pleft, pbot, pright);
      // Width and height grow separately, so the result can exceed every single child.
      sz.width = Math.max(sz.width,cmp.minimumSize().width);
      sz.height = Math.max(sz.height,cmp.minimumSize().height);
      layout();
   }

   public Dimension minimumSize() {
      return sz;
   }
}
