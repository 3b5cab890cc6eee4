package java.commerce.gui.widget;

import java.awt.Color;
import java.awt.Font;
import java.commerce.gui.TISControl;

/**
 * A control which ignores background, font and resize requests.
 */
class TISSwitchPanel extends TISControl
{

/**
 * Constructor for TISSwitchPanel
 */
   TISSwitchPanel()
   {
      // The empty overrides below make setBackground, setFont and custresize have no effect on
      // this panel.
      super(null);
   }
   
   // For Now, we override setBackground & setFont to do nothing

/**
 * {@link java.awt.Component#setBackground}
 */
   public void setBackground(Color c)
   {
   }
   
/**
 * {@link java.awt.Component#setFont}
 */
   public void setFont(Font f)
   {
   }
   
/**
 * {@link java.commerce.gui.TISControl#custresize}
 */
   public void custresize(int w, int h)
   {
     
   }
}
