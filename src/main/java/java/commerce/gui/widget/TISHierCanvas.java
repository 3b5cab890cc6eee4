/*
 * Draws a scrolling window of a node tree as rows of connector lines, expander marks, icons and
 * names, and turns mouse activity into events for another component. The owning TISHierarchy
 * supplies spacing and node sizes and does the layout. Render draws hnode from start_ix for as
 * many rows as measure allowed, and records in each node the screen boxes that mouseDown and
 * mouseMove later hit-test. A click on an expander opens or closes the node, either directly
 * followed by a relayout or by posting a request. A click on another node's icon or name selects
 * it, re-renders and posts the old and new selection. Events go to EventRecipient, or to the
 * owner's parent when that is null.
 */
package java.commerce.gui.widget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Image;
import java.commerce.gui.gfx.TISFancyDBUF;

/*
 **    Hierarchy Display Canvas
 */

public class TISHierCanvas extends TISFancyDBUF {

    /** speed threshold for a double click in milliseconds *
     */
    public static final long DOUBLECLICK_MS = 400;

    /**
     * Row capacity computed by measure; Render shows at most this many nodes from its start index.
     */
    protected int num_lines;
    protected int line_neg_offset;
    protected int currentline;

    int unex_w = 9, unex_h = 9, exp_w = 9, exp_h = 9;
    Image ImgUnex, ImgExp;

    /**
     * Half-open range [start_hnode, end_hnode) of hnode shown by the last Render; the mouse
     * handlers test only nodes in it.
     */
    int start_hnode, end_hnode;
    TISHierarchyNode hnode[];

    /**
     * The node currently highlighted, and the node last reported as hovered, so hover events are
     * posted only on a change.
     */
    TISHierarchyNode lastselected, lastmoved;

    TISHierarchy daddy;
    Component EventRecipient;

    /**
     * Time of the last hit on a node's icon or name, used to detect a double click.
     */
    long lastselectedMS;

    public Color textcolor = Color.black;
    public Color hilighttext = Color.white;
    public Color hilightcolor = Color.blue;
    public Color linkcolor = Color.gray;

    // nodes open without prior asking parent
    boolean OPEN_WITHOUT_ASKING = true;
    // nodes close without prior asking parent
    boolean CLOSE_WITHOUT_ASKING = true;
    // if opening or closing, post event to parent in addition to asking
    boolean POST_OPENCLOSE = false;

    TISHierCanvas(TISHierarchy parent, Component recipient, int w, int h) {
        EventRecipient = recipient;
        daddy = parent;
        resize(w, h);
    }

    TISHierCanvas(TISHierarchy parent, Component recipient) {
        EventRecipient = recipient;
        daddy = parent;
    }

    void setExpandImages(Image unex, Image exp) {
        // Each image is stored before its size is read, so a null image leaves the field null and
        // keeps the default 9x9 size, the exception being swallowed.
        try {
            ImgUnex = unex;
            unex_w = unex.getWidth(null);
            unex_h = unex.getHeight(null);
        } catch (Exception e) {}
        try {
            ImgExp = exp;
            exp_w = exp.getWidth(null);
            exp_h = exp.getHeight(null);
        } catch (Exception e) {}

    }

    void setColors(Color bg, Color text, Color hi,
                   Color bghi, Color link) {
        setBackground(bg);
        textcolor = text;
        hilighttext = hi;
        hilightcolor = bghi;
        linkcolor = link;
    }

    protected void measure() {
        int ch = size().height;
        // Each row takes the larger of text height and node height, plus the gap; e.g. height 200,
        // font_h 12, node_h 16 and dist_y 4 give 200/20 = 10 lines.
        num_lines = ch / Math.max(font_h + daddy.dist_y, daddy.node_h + daddy.dist_y);
        line_neg_offset = font_h - (ch % font_h);
    }

    public int getNumLines() {
        return num_lines;
    }

    public void Render(TISHierarchyNode nodes[], int start_ix,
                       int num_inodes) {
        if (dblgfx == null || nodes == null || nodes[0] == null)
            return;
        hnode = nodes;
        start_hnode = start_ix;
        // Clamps the window to the node count; with 25 nodes, start 20 and 10 lines, only nodes 20
        // to 24 are drawn.
        end_hnode = Math.min(num_inodes, start_ix + num_lines);

        // Spacing and node size are read from the owner. The offset computed next is subtracted
        // from every drawn y, so the first visible node lands dist_y pixels below the top.
        int dist_x = daddy.dist_x;
        int dist_y = daddy.dist_y;
        int node_w = daddy.node_w;
        int node_h = daddy.node_h;

        // offset lines relative to the first visible node
        int offset = hnode[start_ix].y - dist_y;
        int nnodes = 0;
        int inode = start_ix + nnodes;
        int lasty = 0;

        // The lock is held from clear() through the last drawing call; flash() runs after it is
        // released.
        DrawLock.lock();
        clear();

        // determine the maximum depth of the visible hierarchy
        int max_depth = 0;
        for (int ix = inode; ix < end_hnode; ix++)
            max_depth = Math.max(max_depth, hnode[ix].depth);

        // establish preceeding nextness stack for current node
        // stack is indexed by depths of ancestors.
        int depth = hnode[inode].depth - 1;
        // Walks back from the first visible node, taking the nearest earlier node at each smaller
        // depth, so that lines from ancestors with later siblings continue into the top row. This
        // relies on hnode holding such a node before start_ix for every smaller depth.
        int tix = inode;
        byte[] nextness = new byte[max_depth + 1];
        while (depth >= 0) {
            TISHierarchyNode tnode = hnode[tix];
            if (tnode.depth == depth) {
                nextness[depth] = 0;
                if (tnode.next != null)
                    nextness[depth] |= 1;
                depth--;
            }
            tix--;
        }

        // draw the hierarchy view display
        while (inode < end_hnode) {
            TISHierarchyNode zenode = hnode[inode];
            // update nextness stack
            depth = zenode.depth;
            // nextness bit-mask
            // 1 more siblings
            // 2 parent not open, children exist
            //   even though children may exist, no need to show connect
            // 4 parent open
            // 8 leaf node
            nextness[depth] = 0;
            // The flags for this depth are rebuilt for each node. Bits 2, 4 and 8 are set only for
            // nodes with a parent, so root nodes get no elbow or expander.
            if (zenode.next != null)
                nextness[depth] |= 1;
            if (zenode.parent != null && !zenode.open && zenode.child != null)
                nextness[depth] |= 2;
            else if (zenode.parent != null && zenode.open && zenode.child != null)
                nextness[depth] |= 4;
            else if (zenode.parent != null && zenode.child == null) {
                nextness[depth] |= 8;
            }

            drawNexts(nextness, zenode.exptrap, depth, zenode.y - offset + zenode.h,
                      node_w, dist_x, node_h, dist_y);
            // Only bit 1 survives for later rows, so deeper rows keep drawing this node's vertical
            // line while it has more siblings, but not its elbow or expander.
            nextness[depth] &= ~(2 | 4 | 8);

            // Keeps lastselected in step with a node that arrives already flagged selected,
            // clearing the flag on the previous one.
            if (zenode.selected && lastselected != zenode) {
                if (lastselected != null)
                    lastselected.selected = false;
                lastselected = hnode[inode];
                lastselected.selected = true;
            }

            if (zenode.Unselected != null) {
                Image timg = null;

                // Falls back from the open and selected variants to plain Unselected; a selected
                // open node tries OpenSelected, then Selected, then Unselected.
                if (zenode.selected) {
                    if (zenode.open) {
                        if (zenode.OpenSelected != null)
                            timg = zenode.OpenSelected;
                        else if (zenode.Selected != null)
                            timg = zenode.Selected;
                        else
                            timg = zenode.Unselected;
                    } else {
                        if (zenode.Selected != null)
                            timg = zenode.Selected;
                        else
                            timg = zenode.Unselected;
                    }
                } else if (zenode.open) {
                    if (zenode.OpenUnselected != null)
                        timg = zenode.OpenUnselected;
                    else
                        timg = zenode.Unselected;
                } else {
                    timg = zenode.Unselected;
                }

                zenode.iw = timg.getWidth(null);
                zenode.ih = timg.getHeight(null);
                // Centers the icon in the node box; e.g. w 16 and iw 10 give ix = x + 3.
                zenode.ix = zenode.x + zenode.w / 2 - zenode.iw / 2;
                zenode.iy = zenode.y + zenode.h / 2 - zenode.ih / 2 - offset;
                if (zenode.iw > 0 && zenode.ih > 0)
                    dblgfx.drawImage(timg, zenode.ix, zenode.iy, null);
            }
            // Without a usable image (AWT reports -1 for a size not yet known), a 3D rectangle is
            // drawn instead, sunken when selected, and the node box itself becomes the hit box.
            if (zenode.Unselected == null || zenode.iw <= 0 || zenode.ih <= 0) {
                dblgfx.setColor(Color.lightGray);
                if (zenode.selected)
                    dblgfx.draw3DRect(zenode.x, zenode.y - offset,
                                      zenode.w, zenode.h, false);
                else
                    dblgfx.draw3DRect(zenode.x, zenode.y - offset,
                                      zenode.w, zenode.h, true);
                zenode.iw = zenode.w;
                zenode.ih = zenode.h;
                zenode.ix = zenode.x;
                zenode.iy = zenode.y - offset;
            }
            // reset font for inode we display
            dblgfx.setFont(getFont());
            // text_w width of tag plus gap at right of icon.
            zenode.text_w = fm.stringWidth(zenode.simple_name) + dist_x;
            // center text as well in node_h.
            int texty_off = (node_h - font_h) / 2;
            // texty_off centers the text vertically, e.g. node_h 16 and font_h 12 give 2. The
            // highlight fill spans text_w minus dist_x, which is just the string width.
            if (zenode.selected) {
                dblgfx.setColor(hilightcolor);
                dblgfx.fillRect(zenode.x + zenode.w + dist_x, zenode.y - offset + texty_off,
                                zenode.text_w - dist_x, font_h);
                dblgfx.setColor(hilighttext);
                dblgfx.drawString(zenode.simple_name, zenode.x + zenode.w + dist_x,
                                  zenode.y - offset + font_a + texty_off);
            } else {
                dblgfx.setColor(textcolor);
                dblgfx.drawString(zenode.simple_name, zenode.x + zenode.w + dist_x,
                                  zenode.y - offset + font_a + texty_off);
            }
            inode++;
            nnodes++;
        }
        DrawLock.unlock();
        flash();
    }

    void drawNexts(byte[] nexts, int[] trap, int tdepth, int y, int node_w,
                   int dist_x, int node_h, int dist_y) {
        // Works from the node's own depth down to 0, drawing the pieces flagged in nexts; y is the
        // bottom of the current node.
        int tx = node_w / 2;
        int depth_shift = node_w + dist_x, height_shift = node_h + dist_y;
        while (tdepth >= 0) {
            // over is the connector column of the parent level; e.g. node_w 16 and dist_x 4 give
            // depth_shift 20, so at depth 2 push = 8 + 40 + 4 = 52 and over = 32.
            int push = tx + tdepth * depth_shift + dist_x;
            int over = push - depth_shift;
            // Bit 1 draws a vertical segment from height_shift above y to dist_y below it, joining
            // the siblings above and below.
            if ((nexts[tdepth] & 1) == 1) {
                dblgfx.setColor(linkcolor);
                dblgfx.drawLine(over, y - height_shift, over, y + dist_y);
            }
            if ((nexts[tdepth] & (2 | 4 | 8)) != 0) {
                int dy = y - height_shift + dist_y;
                int nety;
                nety = dy + node_h / 2;
                dblgfx.setColor(linkcolor);
                // An elbow: down to nety, half a node height into the row, then across to push -
                // tx (44 in the example above).
                dblgfx.drawLine(over, y - height_shift, over, nety);
                dblgfx.drawLine(over, nety, push - tx, nety);
                // The expander image is centered on the elbow and its box is stored in trap, the
                // node's exptrap, which mouseDown tests. trap is written only when an image is
                // drawn and otherwise keeps its earlier values.
                if (ImgUnex != null && (nexts[tdepth] & (2 | 4 | 8)) == 2) {
                    trap[0] = over - unex_w / 2;
                    trap[1] = nety - unex_h / 2;
                    trap[2] = unex_w;
                    trap[3] = unex_h;
                    dblgfx.drawImage(ImgUnex, trap[0], trap[1], null);
                } else if (ImgExp != null && (nexts[tdepth] & (2 | 4 | 8)) == 4) {
                    trap[0] = over - exp_w / 2;
                    trap[1] = nety - exp_h / 2;
                    trap[2] = exp_w;
                    trap[3] = exp_h;
                    dblgfx.drawImage(ImgExp, trap[0], trap[1], null);
                }

                else if ((nexts[tdepth] & (2 | 4 | 8)) != 8) {
                    dblgfx.setColor(Color.red);
                    dblgfx.fillOval(over - node_w / 4, nety - node_w / 4,
                                    node_w / 2, node_w / 2);
                }
            }
            tdepth--;
        }

    }

    /** returns width of string *
     */
    int textSize(String s) {
        // Falls back to a width of 10 while dblgfx is null.
        if (dblgfx == null)
            return 10;
        return fm.stringWidth(s);
    }

    /** Could be an interesting thing to calculate *
     */
    public Dimension minimumSize() {
        // 50 pixels wide and three text lines tall.
        return new Dimension(50, font_h * 3);
    }

    public void setMustAskOpen(boolean p) {
        // Stored inverted: asking is required exactly when OPEN_WITHOUT_ASKING is false.
        OPEN_WITHOUT_ASKING = !p;
    }

    public boolean getMustAskOpen() {
        if (OPEN_WITHOUT_ASKING)
            return false;
        else
            return true;
    }

    public void setMustAskClose(boolean p) {
        CLOSE_WITHOUT_ASKING = !p;
    }

    public boolean getMustAskClose() {
        if (CLOSE_WITHOUT_ASKING)
            return false;
        else
            return true;
    }

    public void setPostOpenClose(boolean p) {
        POST_OPENCLOSE = p;
    }

    public boolean getPostOpenClose() {
        return POST_OPENCLOSE;
    }

    public boolean mouseDown(Event e, int xa, int ya) {
        int xT, yT;
        // subtract off inset so correct place.
        xa -= 4;
        ya -= 4;
        int ix = start_hnode;
        boolean found = false;
        while (ix < end_hnode && found == false) {
            // The expander box is tested before the icon and name box, and it toggles the node
            // without forcing, so the asking flags apply.
            xT = hnode[ix].exptrap[0];
            yT = hnode[ix].exptrap[1];
            int xE = xT + hnode[ix].exptrap[2];
            int yE = yT + hnode[ix].exptrap[3];
            if (xa >= xT && xa <= xE && ya >= yT && ya <= yE) {
                if (hnode[ix].open == true) {
                    closeNode(hnode[ix], false);
                } else {
                    openNode(hnode[ix], false);
                }
                found = true;
                break;
            }
            xT = hnode[ix].ix;
            yT = hnode[ix].iy;
            xE = xT + hnode[ix].iw + hnode[ix].text_w;
            yE = yT + hnode[ix].ih;

            // The box spans iw plus text_w. A click on a different node selects it; a repeat click
            // within DOUBLECLICK_MS posts a double click, e.g. clicks at 1000 and 1300 ms. The
            // time is updated on every hit, so a slow repeat click posts nothing.
            if (xa >= xT && xa <= xE && ya >= yT && ya <= yE) {
                long xnow = System.currentTimeMillis();
                if (lastselected != hnode[ix])
                    selectNode(ix, TISHierarchy.NODE_SELECTED);
                else if (xnow - lastselectedMS < DOUBLECLICK_MS)
                    selectNode(ix, TISHierarchy.NODE_DOUBLECLICKED);
                lastselectedMS = xnow;
                found = true;
                break;
            }
            ix++;
        }
        if (found)
            return true;
        else
            return false;
    }

    /** selects the node at ix and posts the change to the recipient *
     */
    public boolean selectNode(int ix, int LastKey) {
        // Only the upper bound is checked. sel holds the previous selection (possibly null) and
        // the new one, and is sent as the event arg with LastKey as its key.
        boolean status = false;
        TISHierarchyNode sel[] = new TISHierarchyNode[2];
        if (ix < end_hnode) {
            if (lastselected != null)
                lastselected.selected = false;
            hnode[ix].selected = true;
            sel[0] = lastselected;
            lastselected = hnode[ix];
            sel[1] = lastselected;
            // end_hnode is passed as the node count, so the redraw cannot extend the visible range
            // past the current window.
            Render(hnode, start_hnode, end_hnode);
            postTabChange(sel, LastKey);
            status = true;
        }
        return status;
    }

    /**
     * Returns true whenever the node was closed, even if only a request (REQUEST_OPEN) was
     * posted. NODE_OPENED reports an actual open only when POST_OPENCLOSE is set. The node
     * identifier goes in the event's modifiers field.
     */
    public boolean openNode(TISHierarchyNode zeNode, boolean bForce) {
        if (zeNode != null && zeNode.open == false) {
            Component recipient = null;
            if (EventRecipient != null)
                recipient = EventRecipient;
            else recipient = daddy.getParent();
            // A forced or unasked open sets the flag and relayouts through the owner; otherwise
            // only REQUEST_OPEN is posted and the node stays closed.
            if (OPEN_WITHOUT_ASKING || bForce) {
                if (POST_OPENCLOSE && recipient != null)
                    recipient.postEvent(new Event(daddy, 0, Event.ACTION_EVENT, 0, 0,
                                                  TISHierarchy.NODE_OPENED, zeNode.identifier, this));
                zeNode.open = true;
                daddy.layoutHierarchy(true);
            } else if (recipient != null)
                recipient.postEvent(new Event(daddy, 0, Event.ACTION_EVENT, 0, 0,
                                              TISHierarchy.REQUEST_OPEN, zeNode.identifier, this));
            return true;
        }
        return false;
    }

    /**
     * Mirrors openNode with REQUEST_CLOSE for a request and NODE_CLOSED for an actual close.
     */
    public boolean closeNode(TISHierarchyNode zeNode, boolean bForce) {
        if (zeNode != null && zeNode.open == true) {
            Component recipient = null;
            if (EventRecipient != null)
                recipient = EventRecipient;
            else recipient = daddy.getParent();
            // With asking required and no recipient, nothing is changed or posted, but true is
            // still returned.
            if (CLOSE_WITHOUT_ASKING || bForce) {
                if (POST_OPENCLOSE && recipient != null)
                    recipient.postEvent(new Event(daddy, 0, Event.ACTION_EVENT, 0, 0,
                                                  TISHierarchy.NODE_CLOSED, zeNode.identifier, this));
                zeNode.open = false;
                daddy.layoutHierarchy(true);
            } else if (recipient != null)
                recipient.postEvent(new Event(daddy, 0, Event.ACTION_EVENT, 0, 0,
                                              TISHierarchy.REQUEST_CLOSE, zeNode.identifier, this));
            return true;
        }
        return false;
    }

    /** Call back to allow caller to retrieve specific node. Most private *
     * (to daddy) data is visible now from node anyway. *
     */
    public TISHierarchyNode getNode(int node_ix) {
        return daddy.getNode(node_ix);
    }

    /**
     * Posts NODE_MOUSECOVERED only when the hovered node changes, including a null node on
     * leaving all nodes. Always consumes the event.
     */
    public boolean mouseMove(Event e, int xa, int ya) {
        int xT, yT;
        // subtract off inset so correct place.
        xa -= 4;
        ya -= 4;
        int ix = start_hnode;
        boolean found = false;
        // Only the icon and name box counts for hover, not the expander box.
        while (ix < end_hnode && found == false) {
            xT = hnode[ix].ix;
            yT = hnode[ix].iy;
            int xE = xT + hnode[ix].iw + hnode[ix].text_w;
            int yE = yT + hnode[ix].ih;

            if (xa >= xT && xa <= xE && ya >= yT && ya <= yE) {
                found = true;
                if (lastmoved != hnode[ix]) {
                    lastmoved = hnode[ix];
                    postMouseMoved(lastmoved);
                }
                break;
            }
            ix++;
        }
        if (found == false) {
            if (lastmoved != null) {
                lastmoved = null;
                postMouseMoved(lastmoved);
            }
        }
        return true;
    }

    /**
     * Event key is last_key, modifiers 0 and arg the two-node array.
     */
    void postTabChange(TISHierarchyNode hn[], int last_key) {
        Component recipient = null;
        if (EventRecipient != null)
            recipient = EventRecipient;
        else recipient = daddy.getParent();
        if (recipient != null && hn != null)
            recipient.postEvent(new Event(daddy, 0,
                                          Event.ACTION_EVENT, 0, 0,
                                          last_key, 0, hn));
    }

    /**
     * Event key is NODE_MOUSECOVERED, modifiers 1 and arg the node, which is null once the pointer
     * has left every node.
     */
    void postMouseMoved(TISHierarchyNode hn) {
        Component recipient = null;
        if (EventRecipient != null)
            recipient = EventRecipient;
        else recipient = daddy.getParent();
        if (recipient != null)
            recipient.postEvent(new Event(daddy, 0,
                                          Event.ACTION_EVENT, 0, 0,
                                          TISHierarchy.NODE_MOUSECOVERED, 1, hn));
    }

    // =========================================================
    // Overridden Methods ======================================
    // =========================================================
    /** allows for background draw to redefine draw space*
     */
    public void custResize(int w, int h) {
        // A resize asks the owner to relayout with false, then calls flash().
        daddy.layoutHierarchy(false);
        flash();
    }
}
