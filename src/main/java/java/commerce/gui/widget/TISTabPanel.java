package java.commerce.gui.widget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Image;
import java.commerce.gui.gfx.TIS3DLines;
import java.commerce.gui.gfx.TISDBUFCanvas;

/**
 * Internal class which keeps track of tab locations as well as 
 * tab events propagating up on clicks.
 * 
 * <DL><DT><B>Description:</B><DD>
 *    The TISTabPanel is a panel which contains clickable tabs, drawn
 * either on top or on the bottom of the panel.
 * </DL>
 */
class TISTabPanel extends TISDBUFCanvas
{
	
	// Position of the tabbar.
	public static int TOPTAB = 0;
	/**
	 * top_or_bottom is compared only to TOPTAB, so any other value draws a bottom tab bar.
	 */
	public static int BOTTAB = 1;
	
	// Default control colors.
	Color tabColor = Color.lightGray;
	Color textColor = Color.black;
	
	// The index of the selected tab.
	int selected;
	
	// The number of valid tabs.
	int numtabs;
	
	// The leftmost index of the tab
	int leftmost;
	
	// The rightmost index of the array
	int rightmost;

	// The position of the tabbar.
	int top_or_bottom = TISTabPanel.TOPTAB;
	
	// An array holding TISTabNode's.
	TISTabNode[] tabs;
	
	// Pointer to container -- i.e. object which will be notified of
	// tab selections.
	Component container;
	
	// Distance in the x range between text and border of tab.
	public static final int padding_x = 4;
	
	// Distance in the x range between tabs.
	public static final int tab_space = 2;
	
	// Distance in the x range between tab label and image.
	public static final int padding_img = 2;

	// Space between tab label and the tab's border
	public static final int padding_y = 2;
	
	// Distance between the bottom of the tabs and the container
	public static final int tabbar_y = 5;
	
	// The number of elements to increase array by when we run out of space
	// in the array.
	public static final int array_grow = 10;
	
/**
 * Internal Constructor for TISTabPanel.
 * @param cont Pointer to an object which will get tab selection events.
 * @param w Width of tabpanel
 * @param h Height of tabpanel
 */
	TISTabPanel(Component cont, int w, int h, Font fnt, Color backg, int pos)
	{
		container = cont;
		
		// Starts with 10 slots and grows by 10 whenever addTab runs out.
		tabs = new TISTabNode[array_grow];

		top_or_bottom = pos;
		
		setFont(fnt);
		setBackground(backg);
		resize(w, h);

		layout();
	}

/**
 * Internal Constructor for TISTabPanel.
 * @param cont Pointer to an object which will get tab selection events.
 * @param w Width of tabpanel
 * @param h Height of tabpanel
 */
	TISTabPanel(Component cont, int w, int h, int pos)
	{
		this(cont, w, h, new Font("Helvitica", Font.PLAIN, 12), Color.lightGray, pos);
	}

/**
 * Default Constructor for TISTabPanel.
 * @param cont Pointer to an object which will get tab selection events.
 */
	TISTabPanel(Component cont)
	{
		this(cont, 50, 35, new Font("Helvitica", Font.PLAIN, 12), Color.lightGray, TISTabPanel.TOPTAB);
	}
	
/**
 * Constructor for TISTabPanel - overridden with position
 * @param cont Pointer to an object which will get tab selection events.
 * @param pos TOPTAB or BOTTAB position that the tabpanel will be located.
 */
	TISTabPanel(Component cont, int pos)
	{
		this(cont, 50, 35, new Font("Helvitica", Font.PLAIN, 12), Color.lightGray, pos);
	}

/**
 * Constructor for TISTabPanel - overridden with font & color
 * @param cont Pointer to an object which will get tab selection events.
 * @param pos TOPTAB or BOTTAB position that the tabpanel will be located.
 */
	TISTabPanel(Component cont, Font fnt, Color backg, int pos)
	{
		this(cont, 50, 35, fnt, backg, pos);
	}
   
/**
 * Set the colors of the tabs & the textcolor.
 * @param back SuperContainer Background Color
 * @param tab Tab Color
 * @param text Text Color
 */
   public void setColors(Color back, Color tab, Color text)
   {
      setBackground(back);
      tabColor = tab;
      textColor = text;
   }

/**
 * addTab -- adds a tab with the given parameters in the next available space.
 *
 * @param id Identifier for tab
 * @param text String describing tab
 * @param data Data associated with tab
 * @param _uimg Image of unselected tab
 * @param _simg Image of selected tab
 *
 * @return Returns length of tab list.
 */
	public int addTab(int id, String text, Object data, Image _uimg, Image _simg)
	{
      // The array is full: copy the numtabs entries into an array 10 slots longer, for example 10
      // tabs into 20 slots.
      if (numtabs >= tabs.length)
      {
         TISTabNode[] temp = new TISTabNode[tabs.length + array_grow];
         System.arraycopy(tabs, 0, temp, 0, numtabs);

         tabs = temp;
      }
      
      tabs[numtabs] = new TISTabNode(id, text, data, _uimg, _simg);

      // selected starts at 0 and returns to 0 when the last tab is removed, so the first tab added
      // to an empty panel is selected.
      if (numtabs == selected)
      {
         tabs[numtabs].selected = true;
      }
      
      numtabs++;
      
      return numtabs; 
	}

/**
 * removeTab -- removes the tab with the given identifier.
 * @param id Identifier of the tab to remove
 * @return true if a tab was removed
 */
	public boolean removeTab(int id)
	{
      boolean ret = false;
      // Only the first tab with this identifier is removed.
      for (int ctAt=0; ctAt < numtabs; ctAt++)
      {
         if (tabs[ctAt].identifier == id)
         {
            boolean wasSel = false;
            if (tabs[ctAt].selected == true)
               wasSel = true;
            
            tabs[ctAt] = null;
            
            // Shifts the later tabs down one slot so tabs[0..numtabs-1] stays contiguous.
            if (ctAt < (numtabs - 1))
               System.arraycopy(tabs, ctAt + 1, tabs, ctAt, numtabs - ctAt - 1);
            
            numtabs--;
            
            clear();
            
            // When the removed tab was selected, selection falls back to index 0 and the container
            // is notified.
            if (wasSel == true)
            {
               if (numtabs > 0)
               {
               
                  selected = 0;
                  tabs[selected].selected = true;
                  postTabChange();
               }
               else
                  selected = 0;
            }
            else if (ctAt < selected)
               selected--;
            
            Render();

            ret = true;
            break;
         }
      }

      return ret;
	}

/**
 * Compute the position and size of each tab.
 */
	public void layoutTabs()
	{
		int h = size().height;
		int w = size().width;
			
		int last_loc = 0;

		// Preset the value of posy for standard condition --  tab on bottom
		int posy = TISTabPanel.tabbar_y;

		// Top tabs sit just above the 5-pixel bar along the panel's bottom. With h 35 and font_h
		// 14, posy = 35 - 5 - 14 - 4 = 12. Bottom tabs start at 5, just below the bar.
		if (top_or_bottom == TISTabPanel.TOPTAB)
			posy = h - TISTabPanel.tabbar_y - font_h - 2 * TISTabPanel.padding_y;

		for (int i = 0; i < numtabs; i++)
		{
			TISTabNode tab = tabs[i];
			boolean hasimg = false;
				
			if ( tab.Unselected != null || tab.Selected != null )
				hasimg = true;		

			// x accumulates from 0 with no scrolling applied. Render and mouseDown subtract the
			// leftmost tab's offset.
			tab.coords.x = last_loc;
			tab.coords.y = posy;
			tab.coords.height = font_h + 2 * TISTabPanel.padding_y;
					
			// Width is 2 * padding_x + text width, plus padding_img and the width of the Unselected
			// image, or else of the Selected one. Text 40 and image 16 give 8 + 40 + 18 = 66.
			tab.coords.width = (2 * TISTabPanel.padding_x) + fm.stringWidth(tab.text) 
				+ ( (hasimg) ? (TISTabPanel.padding_img + ((tab.Unselected != null) ? tab.Unselected : tab.Selected).getWidth(null)) : 0 );

			last_loc += TISTabPanel.tab_space + tab.coords.width;
		}
	}

/**
 * Render the tab panel to graphics context
 */
	public void Render()
	{
		// Nothing can be drawn until the double buffer exists.
		if (dblgfx == null)
			return;		

		// Make sure all tabs are in valid locations.
		layoutTabs();
		
		int w = size().width;
		int h = size().height;
		
		dblgfx.setFont(this.getFont());

		// x offset of the leftmost visible tab.
		int leftaligned = (numtabs > 0) ? tabs[leftmost].coords.x - TISTabPanel.padding_x : 1;
		int stop_fill = 0;
		
		// Every path from here must reach the unlock below, so no early return belongs between
		// them.
		DrawLock.lock(); // Lock so drawing is not overlapped.
		
		if (top_or_bottom == TISTabPanel.TOPTAB)		
		{
			// Paint outer container region ( border & text region)
			TIS3DLines.drawVSection(dblgfx, 0, h - 5, 3, 5, 
										true,
										TIS3DLines.STANDARDCOLORS);
			
			TIS3DLines.drawVSection(dblgfx, w - 3, h - 5, 3, 5,
										false,
										TIS3DLines.STANDARDCOLORS);

			TIS3DLines.drawHSection(dblgfx, 0, h - 5, w, 5,
										true,
										TIS3DLines.STANDARDCOLORS);
		
			int i;
			for (i = leftmost; i < numtabs; i++)
			{
				TISTabNode tab = tabs[i];			

				int loc = tab.coords.x - leftaligned;
				
				// Don't print if off the window.				
				if (loc > w)
				{
					break;
				}
					
				int loc_y = tab.coords.y;
				
				// Translate position if selected
				if (tab.selected)
					loc_y -= 2;
			
				
				int image_x_pos = 0;			

				dblgfx.setColor(tabColor);
				
				// Draw tab and perform 3-d lighting
				if (tab.selected)
				{
					// Selected tab beyond boundaries.
					dblgfx.fillRect(loc, loc_y, tab.coords.width, tab.coords.height + 4);

					if (tab.Selected != null)
					{
						// Centers the image on the text line: padding_y + font_h / 2, minus half
						// the image height.
						dblgfx.drawImage(tab.Selected, loc + TISTabPanel.padding_x,
							loc_y + TISTabPanel.padding_y + (font_h / 2) - tab.Selected.getHeight(null) / 2, null);
					
						// The text offset uses the Unselected width, if there is one, because
						// layoutTabs sized the tab from that image.
						image_x_pos = TISTabPanel.padding_img + ((tab.Unselected != null) ? tab.Unselected : tab.Selected).getWidth(null);
					}
					else if (tab.Unselected != null)
					{
						dblgfx.drawImage(tab.Unselected, loc + TISTabPanel.padding_x,
							loc_y + TISTabPanel.padding_y + (font_h / 2) - tab.Unselected.getHeight(null) / 2, null);

						image_x_pos = TISTabPanel.padding_img + tab.Unselected.getWidth(null);
					}

					TIS3DLines.drawVSection(dblgfx, loc,
														loc_y,
														3, tab.coords.height + 4,
														true,
														TIS3DLines.STANDARDCOLORS);

					TIS3DLines.drawVSection(dblgfx, loc + tab.coords.width - 3,
														loc_y,
														3, tab.coords.height + 4,
														false,
														TIS3DLines.STANDARDCOLORS);
				}
				else
				{
					// Non selected tab.
					dblgfx.fillRect(loc, loc_y, tab.coords.width, tab.coords.height);
						
					if ( tab.Unselected != null )
					{
						dblgfx.drawImage(tab.Unselected, loc + TISTabPanel.padding_x,
							loc_y + TISTabPanel.padding_y + (font_h / 2) - tab.Unselected.getHeight(null) / 2, null);	
						
						image_x_pos = TISTabPanel.padding_img + tab.Unselected.getWidth(null);
					}
	
					TIS3DLines.drawVSection(dblgfx, loc,
														loc_y, 
               	                         3, tab.coords.height,
                                          true,
														TIS3DLines.STANDARDCOLORS);

					TIS3DLines.drawVSection(dblgfx, loc + tab.coords.width - 3, 
														loc_y,
														3, tab.coords.height,
														false,
														TIS3DLines.STANDARDCOLORS);
				}
					
				TIS3DLines.drawHSection(dblgfx, loc,
                                        loc_y,
                                        tab.coords.width, 3,
                                        true,
                                        TIS3DLines.STANDARDCOLORS);

				dblgfx.setColor(textColor);

				// The baseline is padding_y + font ascent below the tab top.
				dblgfx.drawString(tab.text,
                              loc + TISTabPanel.padding_x + image_x_pos,
                              loc_y + TISTabPanel.padding_y + (font_a));

			} // for i < numtabs

			// The last index drawn. mouseDown hit-tests only leftmost..rightmost. It is leftmost -
			// 1 when nothing was drawn.
			rightmost = i - 1;
		}	
		else // Bottom Tab=====================================================================================	 
		{
			// Paint outer container region ( border & text region)
			TIS3DLines.drawVSection(dblgfx, 0,
                                 0,
										3, 5,
										true,
										TIS3DLines.STANDARDCOLORS);

			TIS3DLines.drawVSection(dblgfx, w - 3,
										0,
										3, 5,
										false,
										TIS3DLines.STANDARDCOLORS);

			TIS3DLines.drawHSection(dblgfx, 0,
                                 0,
										w, 5,
										false,
										TIS3DLines.STANDARDCOLORS);

			int i;
			for (i = leftmost; i < numtabs; i++)
			{
				TISTabNode tab = tabs[i];			
				// Don't print if off the window.				
				int loc = tab.coords.x - leftaligned;

				if (loc > w)
				{
					break;
				}
					
				int loc_y = tab.coords.y;
				
				// Translate position if selected
				if (tab.selected)
					loc_y += 2;
			
				
				int image_x_pos = 0;			

				dblgfx.setColor(tabColor);
				
				// Draw tab and perform 3-d lighting
				if (tab.selected)
				{
					// Selected tab beyond boundaries.
					dblgfx.fillRect(loc, loc_y - 4, tab.coords.width, tab.coords.height + 4);

					if (tab.Selected != null)
					{
						dblgfx.drawImage(tab.Selected, loc + TISTabPanel.padding_x,
							(loc_y + TISTabPanel.padding_y) + (font_h / 2) - tab.Selected.getHeight(null) / 2, null);
					
						image_x_pos = TISTabPanel.padding_img + ((tab.Unselected != null) ? tab.Unselected : tab.Selected).getWidth(null);
					}
					else if (tab.Unselected != null)
					{
						dblgfx.drawImage(tab.Unselected, loc + TISTabPanel.padding_x,
							(loc_y + TISTabPanel.padding_y) + (font_h / 2) - tab.Unselected.getHeight(null) / 2, null);

						image_x_pos = TISTabPanel.padding_img + tab.Unselected.getWidth(null);
					}

					TIS3DLines.drawVSection(dblgfx, loc,
														loc_y - 4,
														3, tab.coords.height + 4,
														true,
														TIS3DLines.STANDARDCOLORS);

					TIS3DLines.drawVSection(dblgfx, loc + tab.coords.width - 3,
														loc_y - 4,
														3, tab.coords.height + 4,
														false,
														TIS3DLines.STANDARDCOLORS);
				}
				else
				{
					// Non selected tab.
					dblgfx.fillRect(loc, loc_y, tab.coords.width, tab.coords.height);
				
					if ( tab.Unselected != null )
					{
						dblgfx.drawImage(tab.Unselected, loc + TISTabPanel.padding_x,
							(loc_y + TISTabPanel.padding_y) + (font_h / 2) - tab.Unselected.getHeight(null) / 2, null);

						image_x_pos = TISTabPanel.padding_img + tab.Unselected.getWidth(null);				
					}
				
					TIS3DLines.drawVSection(dblgfx, loc,
														loc_y,
														3, tab.coords.height,
														true,
														TIS3DLines.STANDARDCOLORS);
				
					TIS3DLines.drawVSection(dblgfx, loc + tab.coords.width - 3,
														loc_y,
														3, tab.coords.height,
														false,
														TIS3DLines.STANDARDCOLORS);
				}
				
				TIS3DLines.drawHSection(dblgfx, loc,
												loc_y + tab.coords.height - 3,
												tab.coords.width, 3,
												false,
												TIS3DLines.STANDARDCOLORS);
	
				dblgfx.setColor(textColor);
				dblgfx.drawString(tab.text,
							loc + TISTabPanel.padding_x + image_x_pos,
							loc_y + TISTabPanel.padding_y + font_a);
			}

			rightmost = i - 1;	
		}
		
      DrawLock.unlock(); // Release the drawing lock.
 
      flash();
	}

/**
 * performs mousetracking over the tabs -- if a tab is clicked, then
 * a tab selection event is propagated up.
 * {@link java.awt.Component#mouseDown}
 */
	public boolean mouseDown(Event evt, int x, int y)
	{
		boolean found = false;	

		// No tabs to click on.
		if (numtabs == 0)
			return false;

		// The same origin Render used, so hit rectangles match the drawn tabs.
		int startx = tabs[leftmost].coords.x - TISTabPanel.padding_x;

		for (int i = leftmost; i <= rightmost && !found; i++)
		{
			TISTabNode tab = tabs[i];

			int l = tab.coords.x - startx;
			int t = tab.coords.y;
			int r = l + tab.coords.width;
			int b = t + tab.coords.height;
			
			if ( ((x >= l) && (x <= r)) && 
						((y >= t) && (y <= b)) )
			{
				// Clicking the already selected tab changes nothing and posts no event.
				if( selected == i )
					continue;
				
				tabs[selected].selected = false;
				tab.selected = true;
				selected = i;
				
				clear();
				
				// The panel is re-rendered before the container is notified.
				Render();
				
				found = true;
	
				postTabChange();				
			}
		}

		if( found )
			return true;
		else
			return false;
	}

/**
 * Notify the container of the selected tab with an action event.
 */
	void postTabChange()
	{
		if( container != null )
		{
			// ACTION_EVENT carries the tab index in x, the tab identifier in key and the
			// TISTabNode in arg.
			Event evt = new Event(this, 0L, Event.ACTION_EVENT, selected, 0,
					tabs[selected].identifier, 0, tabs[selected]);  
			container.postEvent(evt);
		}
	}

/**
 * {@link java.awt.Component#minimumSize}
 */
	public Dimension minimumSize()
	{
		// If the font has not yet been measured, we do it now.
		if (font_h == 0)
			measure();

		// Width is fixed at 50, and the height follows the measured font height.
		return new Dimension(50, 7 + font_h + 6);
	}

/**
 * Re-render the tabs on resize.
 */
	public void custResize(int w, int h)
	{
		// Render calls layoutTabs, so positions are recomputed for the new size.
		Render();
	}
}
