package java.commerce.gui.widget;

import java.awt.Color;
import java.awt.Image;
import java.commerce.gui.gfx.TISFancyDBUF;
import java.commerce.gui.gfx.i.TISImageRepository;

/**
 * Panel that draws wrapped text and images into its buffer. Text y positions move down by linesep
 * + font_h per line.
 */
public class TISDisplayPanel extends TISFancyDBUF {
    TISImageRepository ImageFactory;

    /**
     * Alignment codes for drawString. Any other value draws nothing but still advances ypos.
     */
    static final public int LEFT = 0;
    static final public int RIGHT = 1;
    static final public int CENTERED = 2;

    public TISDisplayPanel(TISImageRepository imgr, int w, int h, Color bdcol) {
        ImageFactory = imgr;
        resize(w, h);
        // set background color
        setBackground(bdcol);
    }

    /**
     * Blocks until the repository's waitForImages returns. Returns null when no repository was
     * given.
     */
    public Image getCompleteImage(String f) {
        if (ImageFactory == null)
            return null;

        Image I = ImageFactory.getImage(f);
        ImageFactory.waitForImages();
        return I;
    }

    /**
     * Split form of getCompleteImage: issue several fetches, then one finishImageFetch to wait for
     * all of them.
     */
    public Image startImageFetch(String f) {
        if (ImageFactory == null)
            return null;
        return ImageFactory.getImage(f);
    }

    public void finishImageFetch() {
        if (ImageFactory == null)
            return;
        ImageFactory.waitForImages();
    }


    /** Draws a string, wrapping it to the available width. *
     * prints "\r\n"s, "\n"s and "\r"s as linebreaks *
     */
    public int drawString(String s, int xpos, int ypos,
                          int linesep, int extra_indent,
                          int justify, int max_y, int alignment) {
        int nl_len = 2; /* length of "\r\n" and such--which may be nonexistent */
        int right_x = csize().width;
        int lower_y = csize().height;

        if (max_y != 0)
            lower_y = Math.min(lower_y, max_y);
        if (justify != 0)
            right_x = Math.min(right_x, justify);

        // substitute spaces for tab characters
        String str = new String(s);
        // Each tab becomes three spaces before any measuring, so cutString never meets a tab from
        // these callers.
        int i = str.indexOf('\t');
        while (i>=0) {
            str = new StringBuffer(str.substring(0, i)).append("   ")
            .append(str.substring(i+1)).toString();
            i = str.indexOf('\t');
        }
        s = str;

        boolean use_nl = true;
        int breakat = 0, draw_x = xpos;

        if (ypos >= lower_y)
            return ypos;

        while (use_nl) {
            breakat = fm.stringWidth(str);
            // Line breaks are tried in order "\r\n", then "\n", then "\r". A lone "\r" keeps
            // nl_len at 1.
            int use_break = str.indexOf("\r\n");
            nl_len = 2;
            if (use_break < 0) {
                use_break = str.indexOf("\n");
                nl_len = 1;
                if (use_break < 0) {
                    use_break = str.indexOf("\r");
                }
            }

            String line = null;
            // Too wide for the room left: cut at a delimiter. A line break before the cut wins,
            // and its characters are skipped rather than drawn. A single character is not cut.
            if (str.length() > 1 && breakat > right_x - draw_x) /* a long line */
            {
                // At least one character goes on each line, even where none fits.
                breakat = Math.max(cutString(str, right_x - draw_x), 1);
                if (use_break >= 0 && use_break < breakat) { /* a cut over a paragraph break */
                    breakat = use_break;
                }

                line = str.substring(0, breakat);
                if (breakat == use_break)
                    str = str.substring(breakat + nl_len); /* skip \r\n or \n or \r */
                else
                    str = str.substring(breakat);

                /* recompute breakat for partial string */
                breakat = fm.stringWidth(line);
            } else if (use_break >= 0) /* a normal "\r\n" or \n or \r */
            {
                line = str.substring(0, use_break);
                str = str.substring(use_break + nl_len); /* skip \r\n or \n or \r */

                breakat = fm.stringWidth(line);
            } else /* no breaks, no long lines */
            {
                line = str;
                use_nl = false;
            }

            // Right and centred positions use justify itself, not right_x. breakat holds the width
            // of the piece being drawn.
            switch (alignment) {
            case LEFT:
                dblgfx.drawString(line, draw_x, ypos);
                break;
            case RIGHT:
                dblgfx.drawString(line, justify - breakat, ypos);
                break;
            case CENTERED:
                dblgfx.drawString(line, draw_x + (justify - draw_x - breakat) / 2, ypos);
                break;
            }
            
            ypos += linesep + font_h;
            // Continuation lines start at extra_indent as an absolute x, not relative to xpos.
            draw_x = extra_indent;

            if (ypos >= lower_y)
                return ypos; // we're done
        }

        return ypos;
    }

    /**
     * Returns how many leading characters of s fit within xright pixels, moved back to a delimiter
     * when possible. Returns 0 for null or one-character strings.
     */
    int cutString(String s, int xright) {
        if (s == null || s.length() <= 1)
            return 0;

        String ss = new String(s);
        // determine minmax width: start with 0 and a big string
        // optimality of search not guaranteed for non-monotonic fonts.
        int minln = 0, maxln = s.length(), limit = maxln;

        // Narrows to the longest prefix that fits. limit is the shortest length known not to fit.
        // Example: 20 characters of which 13 fit ends with minln 13.
        while (maxln > 1) {
            while (maxln > 0 && fm.stringWidth(ss.substring(0, minln + maxln)) > xright) {
                limit = minln + maxln;
                maxln /= 2;
            }
            minln += maxln;
            maxln = limit - minln;
        }

        if (minln - 1 < 0)
            return 0;
        // adjust length slightly to delimiters
        // ss is of maximal length and minln is how much we keep
        String cml = s.substring(0, minln);
        int ttab = cml.lastIndexOf('\t');
        int nline = cml.lastIndexOf('\n');
        int ttb = Math.max(ttab, nline);
        int rightSpaceI = Math.max(cml.lastIndexOf(' '), ttb);
        // A delimiter is used only if it lies in the last quarter of the kept text. With minln 40
        // its index must exceed 30, giving a cut of index+1. Earlier groups take priority:
        // whitespace, then :,.-+=, then brackets and other symbols.
        if (rightSpaceI > 3 * minln / 4) {
            minln = rightSpaceI + 1;
            return minln;
        }
        int colon = cml.lastIndexOf(':');
        int comma = cml.lastIndexOf(',');
        int dot = cml.lastIndexOf('.');
        int dash = cml.lastIndexOf('-');
        int plus = cml.lastIndexOf('+');
        int eqs = cml.lastIndexOf('=');

        int sum1 = Math.max(plus, eqs);
        int sum2 = Math.max(colon, comma);
        int sum3 = Math.max(dot, dash);
        rightSpaceI = Math.max(sum1, sum2);
        rightSpaceI = Math.max(rightSpaceI, sum3);
        if (rightSpaceI > 3 * minln / 4) {
            minln = rightSpaceI + 1;
            return minln;
        }
        int prn = cml.lastIndexOf(')');
        int brn = cml.lastIndexOf(']');
        int crn = cml.lastIndexOf('}');
        int slash = cml.lastIndexOf('/');
        int bslash = cml.lastIndexOf('\\');
        int star = cml.lastIndexOf('*');
        int qst = cml.lastIndexOf('?');
        int gt = cml.lastIndexOf('>');

        sum1 = Math.max(prn, brn);
        sum1 = Math.max(sum1, crn);
        sum2 = Math.max(slash, bslash);
        sum2 = Math.max(sum2, star);
        sum3 = Math.max(qst, gt);
        rightSpaceI = Math.max(sum1, sum2);
        rightSpaceI = Math.max(rightSpaceI, sum3);

        if (rightSpaceI > 3 * minln / 4) { // break after all delims
            minln = rightSpaceI + 1;
            return minln;
        }
        // No usable delimiter: hard cut inside a word.
        return minln;
    }

    /**
     * Same wrapping as drawString, but draws nothing and has no vertical limit. max_x is the right
     * edge. Returns the y after the last line. An empty string still counts one line.
     */
    public int measureDraw(String s, int xpos, int ypos,
                           int linesep, int extra_indent,
                           int justify, int max_x, int alignment) {
        int right_x = max_x;

        if (justify != 0)
            right_x = Math.min(right_x, justify);

        boolean use_nl = true;
        int breakat = 0, draw_x = xpos;

        // substitute spaces for tab characters
        String str = new String(s);
        int i = str.indexOf('\t');
        while (i>=0) {
            str = new StringBuffer(str.substring(0, i)).append("   ")
            .append(str.substring(i+1)).toString();
            i = str.indexOf('\t');
        }
        s = str;

        int nl_len = 2; /* length of "\r\n" and such--which may be nonexistent */

        while (use_nl) {
            breakat = fm.stringWidth(str);
            int use_break = str.indexOf("\r\n");
            nl_len = 2;
            if (use_break < 0) {
                use_break = str.indexOf("\n");
                nl_len = 1;
                if (use_break < 0) {
                    use_break = str.indexOf("\r");
                }
            }

            String line = null;
            if (str.length() > 1 && breakat > right_x - draw_x) /* a long line */
            {
                breakat = Math.max(cutString(str, right_x - draw_x), 1);
                if (use_break >= 0 && use_break < breakat) { /* a cut over a paragraph break */
                    breakat = use_break;
                }

                line = str.substring(0, breakat);
                if (breakat == use_break)
                    str = str.substring(breakat + nl_len); /* skip \r\n or \n or \r */
                else
                    str = str.substring(breakat);

                /* recompute breakat for partial string */
                breakat = fm.stringWidth(line);
            } else if (use_break >= 0) /* a normal "\r\n" or \n or \r */
            {
                line = str.substring(0, use_break);
                str = str.substring(use_break + nl_len); /* skip \r\n or \n or \r */

                breakat = fm.stringWidth(line);
            } else /* no breaks, no long lines */
            {
                line = str;
                use_nl = false;
            }

            ypos += linesep + font_h;
            draw_x = extra_indent;
        }
        return ypos;
    }

    /** allows for background draw to redefine draw space*
     * this version does nothing *
     */
    public void custResize(int w, int h) {
    }
}
