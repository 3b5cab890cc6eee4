package java.commerce.gui.widget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.commerce.gui.TISControl;

/**
 * A widget that allows for scrollable history text
 */
public class TISScrollText extends TISControl
{
  // The user interface controls et. al.
  TISScroller vbar; 
  TISTextCanvas ttc; 
  
  // Message history queue, oldest message first.
  String[] message_history;
  
  // Number of entries in history.
  int history_size;
  
  // Limit is 100 entries.
  int max_history = 100;
  
  // Current history position into the queue.
  int history_pos;

  int offset_y;
  
  // Canvas width from the last resize.
  int canvas_width;
  
/**
 * Constructor.
 * @param w width requested.
 * @param h height requested.
 * @param validate true to validate controls now.
 */
  TISScrollText(int w, int h, boolean validate)
  {
    super(null);
    // The scroller is 20 pixels wide and the canvas gets the remaining w - 20. Its id_key of 1 is
    // the value handleEvent checks in evt.key.
    vbar = new TISScroller(20, h, 1, 5, 1, 100, 1, this, TISScroller.REFERENCE_BOTTOM);
    ttc = new TISTextCanvas(w - 20, h); 
    this.setLayout(new BorderLayout(0, 0));
    add("Center", ttc);
    add("East", vbar);
    
    if (validate)
    {
      resize(w, h);
      layout();
    }
  }
  
/**
 * Constructor.
 * @param w width requested.
 * @param h height requested.
 */
  public TISScrollText(int w, int h)
  {
    this(w, h, true);
    setFont(new Font("Helvetica", Font.PLAIN, 10));
  }
  
/**
 * Default Constructor.
 */
  public TISScrollText()
  {
    this(20, 20, false);
    setFont(new Font("Helvetica", Font.PLAIN, 10));
  }
  
/**
 * Constructor.
 * @param _font font of the text.
 * @param _bColor background color.
 */
  public TISScrollText(java.awt.Font _font, java.awt.Color _bColor)
  {
    this(20, 20, false);
    setFont(_font);
    setBackground(_bColor);
  }
  
/**
 * Constructor.
 * @param w width requested.
 * @param h height requested.
 * @param _font font of the text.
 * @param _bColor background color.
 */
  public TISScrollText(int w, int h, java.awt.Font _font, java.awt.Color _bColor)
  {
    this(w, h, false);
    setFont(_font);
    setBackground(_bColor);
    
    resize(w, h);
    layout();
  }
  
/**
 * Set the background.
 */
  public void setBackground(Color c)
  {
    ttc.setBackground(c);
  }

/**
 * Set the font.
 */
  public void setFont(Font f)
  {
    ttc.setFont(f);
  }

/**
 * Render text on the canvas.
 * @param s text to render.
 */
  public void renderText(String s)
  {
    ttc.renderText(s, Color.red, true);
  }
  
/**
 * Handle events -- vbar tweaks our history here.
 */
  public boolean handleEvent(Event evt)
  {
    if (evt.target == vbar && evt.id == Event.SCROLL_ABSOLUTE && 
        evt.key == 1 && !ttc.isPainting())
    {
      // The scroller counts from the oldest message, but history_pos counts back from the newest.
      // With 10 messages, y 9 gives history_pos 0 (newest at the bottom) and y 0 gives 9. Scroll
      // events that arrive while the canvas is painting are dropped.
      if (history_size > 0)
        history_pos = history_size - evt.y - 1;  
      else
        history_pos = 0;  
      
      writeHistory();
      return true;
    }
    
    return super.handleEvent(evt);
  }

/**
 * Add a message
 * @param m new message to add
 */
  public void addMessage(String m)
  {
    // Is the message history uninitialized?
    if (message_history == null)
    {
      // Holds max_history + 1 entries, so 101 slots. history_size reaches 101 before the oldest
      // entry starts being dropped.
      message_history = new String[max_history + 1];
      history_size = 0;
    }
    
    // Is history full?
    if (history_size > max_history)
    {
      message_history[0] = null;
      
      System.arraycopy(message_history, 1, message_history, 0, max_history);
      
      message_history[max_history] = m;
      
      history_size = max_history + 1;
    
      // Only redraws when the view is pinned to the newest message.
      if (history_pos == 0)
        writeHistory();
    }
    else
    {
      // No history full yet.
      message_history[history_size] = m;
      history_size++;
  
      if (history_pos == 0)
        writeHistory();
        
      // Arguments are the position counted from the oldest, the visible line count and the highest
      // index. With 5 messages and history_pos 0 this passes 4, lines, 4.
      vbar.setVValues(history_size - history_pos - 1, 
                      ttc.getNumLines(), 
                      history_size - 1 );
    }
  }

/**
 * Remove a particular message
 * @param m Message to remove from queue.
 */
  public void removeMessage(String m)
  {
    // Searches from the newest backward, so with duplicates only the most recent copy is removed.
    int i = history_size;
    while(--i >= 0)
      if (message_history[i].compareTo(m) == 0)
        break;
        
    if (i >= 0)
    {
      message_history[i] = null;
      System.arraycopy(message_history, i + 1, message_history, i, max_history - i);
      history_size--;
      // A view scrolled back to the oldest message stays on the oldest one left.
      if (history_pos >= history_size && history_pos > 0)
        history_pos--;
      vbar.setVValues(history_size - history_pos - 1, 
                      ttc.getNumLines(), 
                      history_size - 1 );
      
      writeHistory();
    }
  }


/**
 * Clear all messages from the canvas.
 */
  public void clear()
  {
    // Entries stay in the array. history_size alone marks them unused, and addMessage overwrites
    // from index 0. The view returns to the newest message.
    history_size = 0;
    history_pos = 0;
    vbar.setVValues(0, 0, 0);
    writeHistory();
  }

/**
 * Render the history from the current position upwards.
 */
  public void writeHistory()
  {
    // With no messages the canvas is blanked.
    if (message_history == null || history_size == 0)
    {
      ttc.initBottomRender();
      ttc.clearRemainingFromBottom(true);
      return;
    }
    
    // Index of the message drawn on the bottom line. Rendering walks toward older messages until
    // the canvas reports it is full.
    int i = history_size - history_pos - 1;
    boolean done = false;
    
    ttc.initBottomRender();

    
    while(!done)
    {
      done = ttc.renderFromBottomText(message_history[i], Color.red, 
                      false);
      
      // The oldest message was drawn without filling the canvas, so the loop must end here to stay
      // in bounds.
      if (--i < 0)
      {
        // We didn't fill up internal buffer, so need to clear remaining 
        // lines.
        ttc.clearRemainingFromBottom(false);
        done = true;
      }
    }
    ttc.flash();
  } // writeHistory()

/**
 * {@link java.awt.Component#paint}
 */
  public void paint(Graphics gfx)
  {
    // Paint rebuilds the view from the history rather than from a saved image.
    writeHistory();
  }

/**
 * {@link java.commerce.gui.TISControl#custresize}
 */
  public void custresize(int _width, int _height)
  {
    // adjust our canvas width & vbar accordingly.
    canvas_width = (_width - vbar.size().width);
    
    // In the constructor ttc is assigned after vbar.
    if (ttc != null && history_size > 0)
    {
      vbar.setVValues(history_size - history_pos - 1,
                      ttc.getNumLines(),
                      history_size - 1);
                      
      writeHistory();
    }
    else
    {
      // A zero range gives vdiv 1, so the button fills the whole track.
      vbar.setVValues(0, 0, 0);
    }
    
  }
} // class TISScrollText
