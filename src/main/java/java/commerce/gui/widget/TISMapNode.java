/*
 * One map location: a y-sorted list link, the raw string, and the parsed colour, label and point.
 */
package java.commerce.gui.widget;

import java.awt.Color;
import java.awt.Point;

class TISMapNode
{
        TISMapNode      next;
        String          raw_name;
        Color           draw_color;
        String          draw_name;
        Point           draw_pos;
}
