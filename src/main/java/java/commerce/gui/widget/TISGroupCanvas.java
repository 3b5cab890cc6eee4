/*
 * Shows icon images in rows that wrap, on a light gray background, and lets a mouse click select
 * one. addImage fetches each image through the repository and appends it to a growing array.
 * layoutIcons places the icons left to right, draws them into dblgfx with a red box behind the
 * selected one, and calls flash(). mouseDown hit-tests the positions that layoutIcons stored, so
 * clicks can select only after a layout.
 */
package java.commerce.gui.widget;

import java.awt.Color;
import java.awt.Event;
import java.awt.Image;
import java.commerce.gui.gfx.TISFancyDBUF;
import java.commerce.gui.gfx.i.TISImageRepository;
import java.commerce.gui.widget.data.TISIconSelect;

public class TISGroupCanvas extends TISFancyDBUF {
    /**
     * Growth step for icons: the array starts with 10 slots and grows by 10 whenever addImage
     * finds it full, so the eleventh image makes it 20.
     */
    static final int grow_size = 10;
    static final int ysep = 5;
    static final int xsep = 5;
    TISIconSelect[] icons = new TISIconSelect[grow_size];
    int num_images;
    int selected;

    public TISGroupCanvas() {
        setBackground(Color.lightGray);
    }

    public void addImage(TISImageRepository ImgFactory, String ImageFile) {
        Image I = ImgFactory.getImage(ImageFile);
        if (num_images >= icons.length) {
            TISIconSelect[] xIcons = new TISIconSelect[icons.length + grow_size];
            System.arraycopy(icons, 0, xIcons, 0, icons.length);
            icons = xIcons;
        }
        icons[num_images] = new TISIconSelect(I, ImageFile);
        num_images++;
        return;
    }

    public void layoutIcons() {
        int ypos = ysep;
        int xpos = xsep;
        int gr_max_y = 0;
        clear();
        for (int i = 0; i < num_images; i++) {
            // Starts a new row when the icon plus its right gap would overflow; e.g. width 100 and
            // 40-pixel icons go at x 5 and 50, since a third would need 95+40+5=140.
            if (xpos + icons[i].w + xsep > csize().width) /* new y line */ {
                // The next row starts below the tallest icon of the row just finished.
                ypos += gr_max_y + ysep;
                gr_max_y = 0;
                xpos = xsep;
            }
            icons[i].x = xpos;
            icons[i].y = ypos;
            gr_max_y = Math.max(gr_max_y, icons[i].h);
            if (dblgfx != null) {
                if (i == selected) {
                    dblgfx.setColor(Color.red);
                    dblgfx.fillRect(xpos - 2, ypos - 2, icons[i].w + xsep, icons[i].h + ysep);
                }
                dblgfx.drawImage(icons[i].Icon, xpos, ypos, null);
            }
            xpos += icons[i].w + xsep;
        }
        flash();
        return;
    }

    public boolean mouseDown(Event e, int x, int y) {
        boolean found = false;
        // position relative inset
        x -= xsep - 1;
        y -= ysep - 1;
        // Both coordinates were shifted by xsep - 1 and ysep - 1, i.e. 4. The first icon whose box
        // holds the point wins, and the click is consumed even on a miss.
        for (int i = 0; i < num_images && found == false; i++) {
            if (x >= icons[i].x && x < icons[i].x + icons[i].w &&
                    y >= icons[i].y && y < icons[i].y + icons[i].h) {
                found = true;
                if (dblgfx != null) {
                    // Repaints the old selection over bk_color and the new one over red, then
                    // calls flash(); with dblgfx null, only selected changes.
                    dblgfx.setColor(bk_color);
                    dblgfx.fillRect(icons[selected].x - 2, icons[selected].y - 2,
                                    icons[selected].w + xsep, icons[selected].h + ysep);
                    dblgfx.drawImage(icons[selected].Icon, icons[selected].x, icons[selected].y, null);

                    dblgfx.setColor(Color.red);
                    dblgfx.fillRect(icons[i].x - 2, icons[i].y - 2,
                                    icons[i].w + xsep, icons[i].h + ysep);
                    dblgfx.drawImage(icons[i].Icon, icons[i].x, icons[i].y, null);
                    flash();
                }
                selected = i;
            }
        }
        return true;
    }

    public TISIconSelect getSelected() {
        return icons[selected];
    }

    /** allows for background draw to redefine draw space*
     * this version does nothing *
     */
    public void custResize(int w, int h) {
    }
}
