/*
 * Draws a picture centred in the canvas, inside a frame four pixels wide drawn by TIS3DLines, with
 * a small flag for each added location. Each location string is parsed into a colour, a point in
 * picture coordinates and a label, and kept in a list sorted by y, so lower flags are drawn over
 * higher ones. measure recentres the picture and redraws, and Render draws frame, picture and all
 * flags into dblgfx. A click, when enabled, draws a marker flag at the point and posts an
 * ACTION_EVENT with picture-relative coordinates to the recipient component.
 */
package java.commerce.gui.widget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.commerce.gui.gfx.TIS3DLines;
import java.commerce.gui.gfx.TISDBUFCanvas;
import java.commerce.gui.gfx.txt.TISTextUtil;

public class TISMap extends TISDBUFCanvas
{
                Component                       EventRecipient;

                Color                           textcolor = Color.black;
                Image                           MapImage;
                int                                     img_offx;
                int                                     img_offy;
                int                                     img_h;
                int                                     img_w;

                boolean                         SAYMINSIZE = true;
                boolean                         RESPONDTOCLICK = true;

                static final int        flagpole_height = 30;
                static final int        flagpole_width = 2;
                static final int        flagpole_bot_r = 6;
                static final Color      flagpole_bot_col = Color.black;

                static final int        flag_xmargins = 2;
                static final int        flag_ymargins = 2;
                
                TISMapNode                      head;

        /**
         * Picture width and height are read with a null observer, so an image whose size is not
         * yet known gives -1.
         */
        public TISMap(Component recip, Image map, int w, int h)
        {
        MapImage = map;
        EventRecipient = recip;

        setFont(new Font("Times Roman", Font.PLAIN, 8));
        
        img_w = map.getWidth(null);
        img_h = map.getHeight(null);

        resize(w, h);
    }
        
        public TISMap(Component recip, Image map)
        {
        MapImage = map;
        EventRecipient = recip;

        setFont(new Font("Times Roman", Font.PLAIN, 8));
        
        img_w = map.getWidth(null);
        img_h = map.getHeight(null);

                // Leave a margin of four on each side for the frame
                resize(img_w + 8, img_h + 8);
    }

        /**
         * Colour falls back to yellow and position to (0,0) when parsing throws; the raw string is
         * kept so removeLocation can match it.
         */
        public void addLocation(String in)
        {
                TISMapNode      mn = new TISMapNode();
                TISMapNode      tmnd;

                mn.raw_name = in;

                try
                        {
                mn.draw_color = TISTextUtil.stripFirstColor(in);                                
                        }
                        catch(Exception e)
                        {
                                mn.draw_color = Color.yellow;
                        }

                mn.draw_name = TISTextUtil.stripEmbeddedColors(in);

                try
                {
                mn.draw_pos = TISTextUtil.stripFirstCoord(mn.draw_name);
                        }
                        catch(Exception e)
                        {
                                mn.draw_pos = new Point(0,0);
                        }

                mn.draw_name = TISTextUtil.stripEmbeddedCoords(mn.draw_name);

                mn.next = null;

                // Example: with flags at y 10 and 30, a new one at 20 goes between them; a tie
                // with the head goes after it.
                if(head == null) head = mn;
                else
                        if(mn.draw_pos.y < head.draw_pos.y)
                        {
                                mn.next = head;

                                head = mn;
                        }
                        else
                        {
                        tmnd = head;

                        while(tmnd.next != null && mn.draw_pos.y > tmnd.next.draw_pos.y) tmnd = tmnd.next;

                        mn.next = tmnd.next;

                        tmnd.next = mn;
                }

        Render(true);
        }

        /**
         * Removes only the first location whose raw string equals in exactly; an unknown string
         * changes nothing but still redraws.
         */
        public void removeLocation(String in)
        {
                if(head == null) return;

                if(head.raw_name.compareTo(in) == 0) head = head.next;
                else
                {
                        TISMapNode tmnd = head;

                        while(tmnd.next != null && tmnd.next.raw_name.compareTo(in) != 0) tmnd = tmnd.next;

                        if(tmnd.next != null) tmnd.next = tmnd.next.next;
                }
                
                Render(true);
        }

        public void removeAll()
        {
                head = null;
                Render(true);
        }

        /**
         * Centres the picture: a canvas 200 wide and a picture 100 wide give img_offx 50. The
         * offset goes negative when the canvas is smaller than the picture.
         */
        protected void measure()
        {
        img_offx = (csize().width - img_w) / 2;
        img_offy = (csize().height - img_h) / 2;

                if(dblgfx != null)
                {
                        Render(true);
        }
    }

        public void Render(boolean upd)
        {
        // Nothing is drawn until dblgfx exists.
        if(dblgfx == null) return;

        clear();

            // The frame sits 4 pixels outside the picture on every side.
            TIS3DLines.drawFrame(dblgfx, img_offx - 4, img_offy - 4, img_w + 8, img_h + 8, 4, TIS3DLines.STANDARDCOLORS);

                dblgfx.drawImage(MapImage, img_offx, img_offy, null);

                TISMapNode      tmnd = head;

                while(tmnd != null)
                {
                        drawFlag(tmnd.draw_pos.x, tmnd.draw_pos.y, tmnd.draw_color, tmnd.draw_name);

                        tmnd = tmnd.next;
                }

                // upd decides whether flash is called; paint passes false and then calls
                // super.paint.
                if(upd) flash();
        
        }

    public void paint(Graphics g)
        {
        Render(false);

        super.paint(g);
    }

        public void setSayMinSize(boolean s) { SAYMINSIZE = s; }
        public void setRespondToClick(boolean s) { RESPONDTOCLICK = s; }

        /**
         * Picture size plus 8 for the frame, or 10 by 10 when turned off.
         */
        public Dimension minimumSize()
        {
                if(SAYMINSIZE) return new Dimension(MapImage.getWidth(null) + 8, MapImage.getHeight(null) + 8);
                else return new Dimension(10,10);
        }

        /**
         * Example with img_offx 50: a click at x 70 becomes 20, drawFlag adds the 50 back to draw
         * at 70, and the event carries 20. Only clicks inside the picture redraw first, which
         * clears the previous marker; the marker and the event follow either way.
         */
        public boolean mouseDown(Event ev, int x, int y)
        {
                if(RESPONDTOCLICK)
                {
                        x-=img_offx;
                        y-=img_offy;

                        if(x >= 0 && x <= img_w && y >= 0 && y <= img_h)
                        {
                                Render(false);
                        }

                        drawFlag(x, y, Color.yellow, "Here I Am!");

                        flash();

                        postMessage(x, y);
                }

        return true;
    }

        void postMessage(int x, int y)
        {
                if(EventRecipient != null)
                {
                        // Target this, time 0, x and y in picture coordinates, and no key,
                        // modifiers or argument.
                        Event ev = new Event(this, 0L, Event.ACTION_EVENT, x, y, 0, 0, null);
                        
                EventRecipient.postEvent(ev);
                }
        }

        /**
         * The point is the foot of the pole: a ring 6 across centred on it, a pole 2 wide and 30
         * tall above it, and a flag box at the pole top as wide as the text plus 4 and as tall as
         * font_h plus 4. Outlines are black, fills use the flag colour inset by 1, and the text
         * sits 2 inside the box on the font_a baseline.
         */
        void drawFlag(int x, int y, Color flag_color, String s)
        {
                int             str_w = fm.stringWidth(s);

                x += img_offx;
                y += img_offy;

               
                dblgfx.setColor(flagpole_bot_col);
               
                dblgfx.drawOval(x - flagpole_bot_r/2, y - flagpole_bot_r/2, flagpole_bot_r, flagpole_bot_r);
               
                dblgfx.drawRect(x - flagpole_width/2, y - flagpole_height, flagpole_width, flagpole_height);
               
                dblgfx.drawRect(x, y - flagpole_height, str_w + flag_xmargins * 2, font_h + flag_ymargins * 2);

                dblgfx.setColor(flag_color);
               
                dblgfx.fillRect(x + flagpole_width/2, y - flagpole_height + flagpole_width/2, str_w + flag_xmargins * 2 - flagpole_width/2, font_h + flag_ymargins * 2 - flagpole_width/2);
                dblgfx.fillRect(x - flagpole_width/2 + flagpole_width/2, y - flagpole_height + flagpole_width/2, flagpole_width/2, flagpole_height - flagpole_width/2);
               
                dblgfx.fillOval(x - flagpole_bot_r/2 + flagpole_width/2, y - flagpole_bot_r/2 + flagpole_width/2, flagpole_bot_r - flagpole_width, flagpole_bot_r - flagpole_width);

                dblgfx.setColor(textcolor);

                dblgfx.drawString(s, x + flagpole_width/2 + flag_xmargins, y - flagpole_height + font_a + flag_ymargins);
        }
        
        // there is none
        public void custResize(int w, int h)
        {
        }
        
}
