/*
 * Wraps text into a rectangle line by line: drawString draws each line with left, right or
 * centered alignment, and measureDraw runs the same loop only to add up the height. Both turn tabs
 * into three spaces, treat CRLF, LF and CR as line breaks, and ask cutString where to break a line
 * that is too wide. cutString binary-searches the longest prefix that fits, then backs off to a
 * space or punctuation break if one lies in the last quarter of that prefix. Each line after the
 * first is indented by hangindent.
 */
package java.commerce.gui.gfx.txt;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public class TextDraw extends Object
{
 /**
  * Alignment values for drawString; with any other value a line is not drawn but the vertical
  * position still advances.
  */
 public static final int LEFT = 0;
 public static final int RIGHT = 1;
 public static final int CENTERED = 2;  
 
 /**
  * Returns the height used, one font height plus linegap per line; a line is drawn whenever its
  * top lies inside bounds.height, and drawing then stops.
  */
 public static int drawString(Graphics g, FontMetrics fm, String s, 
                       Rectangle bounds, int linegap, 
                       int hangindent, int alignment)
                                             throws Exception
 {
  if ( (bounds.width <= 0) ||
   (bounds.height <= 0) )
  {
   throw new Exception("Bad bounds in measureDraw : (" +
                       bounds.x + "," + bounds.y + "," +
                       bounds.width + "," + bounds.height + ")");
  }
  
  String procstr;
  int fin;
  int vbase = 0;
  int hindent = 0;
  int maxvert = bounds.height;
  int availhorz = bounds.width;
  int strwidth;
  int height = fm.getHeight();
  int ascent = fm.getAscent();

  procstr = new String(s);

  // Tabs become three spaces before any measuring, so the widths match what is drawn.
  while ( (fin = procstr.indexOf('\t'))  >= 0)
  {
   procstr = new String(procstr.substring(0,fin) + "   " + procstr.substring(fin + 1));
  }
    
  int newl = 2;  
  int fini = 0;
  while (fini == 0)
  {
   String blitstr;
   strwidth = fm.stringWidth(procstr);

   // A CRLF that is the first newline is consumed as one break (newl = 2).
   fin = procstr.indexOf("\r\n");
   // When the first \n directly follows the first \r\n the break is two characters; otherwise the
   // first \n, or failing that the first \r, is a one-character break.
   if ( (fin >= 0) && (procstr.indexOf("\n") == fin + 1) )
   {
    newl = 2;
   }
   else
   {   
    newl = 1;
    fin = procstr.indexOf("\n");
    if (fin < 0) 
    {
     fin = procstr.indexOf("\r");
    }
   }

   // Too wide for the space left after the indent: cut where cutString says, or sooner at a line
   // break inside that part.
   if (strwidth > (availhorz - hindent))   
   {
    int eol = cutString(fm,procstr, availhorz - hindent);

    /* We may have a newline of our own intersting us here */
    if ( (fin >= 0) && (fin < eol)) eol = fin;
    
    // A zero cut is allowed only when a line break sits at position 0, which gives an empty line;
    // any other zero cut would leave procstr unchanged and loop forever, so it throws.
    if ( (eol <= 0) && !( (eol == 0) && (eol == fin)) ) throw new Exception("Cannot process text -- cut too small");
    if (eol == 0)
    {
     blitstr = new String("");
    }
    else
    {
     blitstr = procstr.substring(0,eol);
    }
    // The break characters are skipped only when the cut landed on them; a width cut keeps every
    // character for the next line.
    if (eol == fin)
    {
     procstr = procstr.substring(eol + newl);
    }
    else
    {
     procstr = procstr.substring(eol);
    }
    strwidth = fm.stringWidth(blitstr);
   }
   else     /* fits on line now */
   {
    // The rest fits, but a line break inside it still ends this line there.
    if (fin >= 0) /* but we have a logical line at this point till juncture */
    {
     blitstr = procstr.substring(0,fin); /* so take what we can */
     procstr = procstr.substring(fin + newl);
     strwidth = fm.stringWidth(blitstr);
    }
    else    /* done with text */
    {
     blitstr = procstr;
     fini = 1;
    }
   }

   int xofs;
   switch(alignment)
   {
    case LEFT:
    {
     xofs = hindent;
     g.drawString(blitstr, (bounds.x + xofs), (bounds.y + vbase + ascent)); 
     break;
    }
    case RIGHT:
    {
     xofs = hindent + (availhorz - hindent - strwidth);
     g.drawString(blitstr, (bounds.x + xofs), (bounds.y + vbase + ascent)); 
     break;
    }
    case CENTERED:
    {
     // With the same numbers xofs is 10 + 30/2 = 25.
     xofs = hindent + ((availhorz - hindent - strwidth) / 2);
     g.drawString(blitstr, (bounds.x + xofs), (bounds.y + vbase + ascent)); 
    }
   }
   vbase += height + linegap;
   // Only the first line starts at the left edge; every later one is indented by hangindent.
   hindent = hangindent;
   if (vbase >= maxvert) fini = 1;
  }
  return (vbase);
 }

 /**
  * Same wrapping as drawString, but with no height limit: it returns the height of all the lines,
  * and bounds.height is never checked.
  */
 public static int measureDraw(FontMetrics fm, String s, 
                        Rectangle bounds, int linegap, int hangindent)
                                              throws Exception
 {
  String procstr;
  int fin;
  int vsize = 0;
  int hindent = 0;

  int availhorz = bounds.width;

  if (bounds.width <= 0)
  {
   throw new Exception("Bad bounds in measureDraw : (" +
                       bounds.x + "," + bounds.y + "," +
                       bounds.width + "," + bounds.height + ")");
  }
  
  int strwidth;
  int height = fm.getHeight();

  procstr = new String(s);

  while ( (fin = procstr.indexOf('\t'))  >= 0)
  {
   procstr = new String(procstr.substring(0,fin) + "   " + procstr.substring(fin + 1));
  }

  int newl = 2;  
  int fini = 0;
  while (fini == 0)
  {
   String blitstr;
   strwidth = fm.stringWidth(procstr);

   fin = procstr.indexOf("\r\n");
   if ( (fin >= 0) && (procstr.indexOf("\n") == fin + 1) )
   {
    newl = 2;
   }
   else
   {   
    newl = 1;
    fin = procstr.indexOf("\n");
    if (fin < 0) 
    {
     fin = procstr.indexOf("\r");
    }
   }

   if (strwidth > (availhorz - hindent))   
   {
    int eol = cutString(fm,procstr, availhorz - hindent);

    /* We may have a newline of our own intersting us here */
    if ( (fin >= 0) && (fin < eol)) eol = fin;
    
    // As in drawString, a cut at 0 is allowed only when a line break sits at position 0.
    if ( (eol <= 0) && !( (eol == 0) && (eol == fin)) ) throw new Exception("Cut is too small in measureDraw");
    blitstr = procstr.substring(0,eol);
    if (eol == fin)
    {
     procstr = procstr.substring(eol + newl);
    }
    else
    {
     procstr = procstr.substring(eol);
    }
    strwidth = fm.stringWidth(blitstr);
   }
   else     /* fits on line now */
   {
    if (fin >= 0) /* but we have a logical line at this point till juncture */
    {
     blitstr = procstr.substring(0,fin); /* so take what we can */
     procstr = procstr.substring(fin + newl);
     strwidth = fm.stringWidth(blitstr);
    }
    else    /* done with text */
    {
     blitstr = procstr;
     fini = 1;
    }
   }
   vsize += height + linegap;
   hindent = hangindent;
  }
  return (vsize);
 }

 /**
  * Returns how many leading characters go on a line no wider than maxwidth. Null text or a width
  * of zero or less gives 0, and text of one character or less gives its length without being
  * measured.
  */
 public static int cutString(FontMetrics fm, String s, int maxwidth) throws Exception
 {
  if (s == null) return 0;
  if (maxwidth <= 0) return 0;
  if (s.length() <= 1) return s.length();
  
  int initial;
  int delta= 0;
  String prefix = new String(s);
  int high = s.length();
  initial = high;
    
  // Finds delta, the longest prefix that fits: the step halves until a prefix fits, delta moves up
  // by it, and the next step is the gap to the last prefix that was too wide. E.g. 8 characters of
  // 10 pixels each with maxwidth 35 tries 8, 4 and 2, then 4 and 3, and ends at 3.
  while (initial > 1)  /* binary search for the longest prefix that fits */
  {
   while (fm.stringWidth(s.substring(0,delta+initial)) > maxwidth)
   {
    high = delta + initial;
    initial /= 2;   /* halving each time */
   }
   delta += initial;  /* remainder adjusted */
   initial = high - delta;  /* new increment */
  }  
  // Not even one character fits, so 0 is returned and the callers decide what to do.
  if ((delta - 1) < 0) return 0;
  prefix = s.substring(0,delta);
  
/*
** Find any break we can 
*/
					    
  int lastweak = Math.max(
		          prefix.lastIndexOf('\t'),
			  prefix.lastIndexOf('\n'));				  
  int lastnormal = Math.max(
		          prefix.lastIndexOf(' '),
			  lastweak);	
  // A space, tab or newline counts only past three quarters of the fitting prefix, and the cut
  // goes after it, so the break character ends this line; e.g. with delta 20 a space at 16 gives
  // 17, but one at 15 is passed over.
  if (lastnormal > ((3 * delta)/4))
  {
   return(lastnormal + 1);
  }



  int lastnice = Math.max(
		    Math.max( prefix.lastIndexOf('+') ,
		              prefix.lastIndexOf('=') ) ,
			       Math.max( Math.max( prefix.lastIndexOf(':'),
					           prefix.lastIndexOf(',') ),
				         Math.max( prefix.lastIndexOf('.'),
					           prefix.lastIndexOf('-')) ) );

  // Next come + = : , . and -, under the same three-quarter rule.
  if (lastnice > ((3 * delta)/4))
  {
   return(lastnice + 1);
  }

  
// otherwise weaker breaks are taken:
  
  int lastlowest = Math.max(Math.max(
			     prefix.lastIndexOf(')'),
			     prefix.lastIndexOf('}')),
			Math.max( 
		          	  prefix.lastIndexOf(']'),
		          	  prefix.lastIndexOf('?')) ) ;

  int lastweakest = Math.max(Math.max(
			      prefix.lastIndexOf('>'),
			      prefix.lastIndexOf('\\')),
			Math.max( 
		          	  prefix.lastIndexOf('/'),
		          	  prefix.lastIndexOf('*')) ) ;
  
  lastlowest = Math.max(lastlowest, lastweakest);
  
  // Closing brackets, ?, >, slashes and * come last; if none qualifies, the line is cut mid-word
  // at delta.
  if (lastlowest > ((3 * delta)/4))
  {
   return(lastlowest + 1);
  }
  
  return(delta);		  

 }
  
}
