/*
 * Draws a soft-key style command button inside a bounds box and turns key presses and pointer taps
 * into listener.onCommand calls. paintInto works out the button's place and size from the bounds,
 * the label width and the type, then draws a two-tone rounded box with a border and the label. The
 * pressed and highlighted flags share one look. Pointer handling is two-step: handlePress sets
 * pressed, and handleRelease clears it and fires the command.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public final class ButtonItem extends UiElement
{
    private int type = 0;                //0: left, 1: center, 2: right
    /** Drawn like pressed while set (the blink of TickTask). */
    boolean highlighted = false;
    private PointerHandler listener = null;
    private int boundsX = 0;
    private int boundsY = 0;
    private int boundsWidth = MainCanvas.screenWidth;
    private int boundsHeight = MainCanvas.screenHeight;
    /**
     * Set by handlePress and cleared by handleRelease; while set, paintInto uses the pressed
     * colours.
     */
    private boolean pressed = false;


    public ButtonItem(ComponentCanvas parent, int type, String text, PointerHandler listener)
    {
        super(parent);
        boundsHeight = MainCanvas.screenHeight;
        boundsWidth = MainCanvas.screenWidth;
        boundsX = 0;
        boundsY = 0;
        this.listener = listener;
        this.type = type;
        label = text;
    }


    public final void setBounds(int x, int y, int width, int height)
    {
        boundsX = x;
        boundsY = y;
        boundsWidth = width;
        boundsHeight = height;
    }


    /**
     * Height used for layout. A bounds height of exactly 19 is replaced by the full screen height;
     * any other value is used as is.
     */
    private int adjustedHeight()
    {
        if (boundsHeight == 19)
        {
            return MainCanvas.screenHeight;
        }
        else
        {
            return boundsHeight;
        }
    }


    public final boolean paintInto(Graphics g)
    {
        if (!enabled)
        {
            return false;
        }
        // Measured as drawCentered lays the label out, word by word
        int w = SdkUtils.getDefaultFont().measureBytes(SdkUtils.getDefaultFont().encodeText(label), 0);
        // Button height is a sixteenth of the layout height, but never less than one line of the
        // default font. For example, a layout height of 320 gives 20, and a line height of 22
        // raises that to 22.
        height = adjustedHeight()/16;
        if(height < SdkUtils.getDefaultFont().getLineHeight())
            height = SdkUtils.getDefaultFont().getLineHeight();
        
        // Width is the label width with a thirty-second of the bounds width as padding on each
        // side. For example, a bounds width of 240 gives 7 + w + 7.
        width = boundsWidth/32 + w + boundsWidth/32;
        if (type < 3)
        {
            // Types 0 to 2 sit 5 pixels above the bottom of the layout height. Types 3 and up keep
            // whatever top they already had.
            top = boundsY + (adjustedHeight() - height - 5);
            width =  boundsWidth/32 + w + boundsWidth/32;
            if (type == 0)
            {
                // Left-aligned with an inset of a twenty-fourth of the bounds width, which is 10
                // pixels for a width of 240. Type 2 mirrors this inset from the right edge.
                left = boundsX + boundsWidth/24;
            }           
            else if (type == 1)
            {
                left = boundsX + (boundsWidth - width)/2;
            }
            else if (type == 2)
            {
                left = boundsX + (boundsWidth - width - boundsWidth/24);
            }
        }
        else
        {
            left = boundsX + (boundsWidth - width)/2;
        }
        g.setClip(left, top, width, height);
        if (!pressed && !highlighted)
        {
            g.setColor(ColorPalette.buttonTopColor);
        }
        else
        {
            g.setColor(ColorPalette.buttonPressedTopColor);
        }			    						
        // The whole box is first filled with the top colour.
        g.fillRoundRect(left, top, width, height, 5, 5);

        // The clip is then cut to the lower half, so the second fill only recolours the bottom
        // half and gives the two-tone face.
        g.setClip(left, top + height/2, width, height/2);
        if (!pressed && !highlighted)
        {
            g.setColor(ColorPalette.buttonBottomColor);
        }
        else
        {
            g.setColor(ColorPalette.buttonPressedBottomColor);
        }			    						
        g.fillRoundRect(left, top, width, height, 5, 5);
                                
        // The clip is widened by one pixel on every side so the outline's right and bottom edges
        // are not cut off.
        g.setClip(left-1, top-1, width+2, height+2);
        if (!pressed && !highlighted)
        {
            g.setColor(0);
        }
        else
        {
            g.setColor(ColorPalette.buttonPressedBorderColor);
        }			    						
        g.drawRoundRect(left, top, width, height, 5,5);

        // The label is centred vertically using the default font's line height.
        SdkUtils.getMitraFont().drawCentered(g, label, left, top+(height-SdkUtils.getDefaultFont().getLineHeight())/2, width);
      
        paintBorder(g);
        return super.paintInto(g);
    }


    public final boolean handleKey(int keyCode)
    {
        if (!enabled)
        {
            return false;
        }
        // Each key code fires only for the matching button type, and type 3 and up answers to -5
        // with its own type as the command index. The key is reported as handled even when there
        // is no listener.
        if (keyCode == -6 && type == 0)      // left-hand side command button
        {
            if (listener != null)
            {
                listener.onCommand(0);
            }
                return true;
        }
        else if (keyCode == -5 && type == 1)
        {
            if (listener != null)
            {
                listener.onCommand(1);
            }
                return true;
        }
        else if (keyCode == -7 && type == 2)
        {
            if (listener != null)
            {
                listener.onCommand(2);
            }
                return true;
        }
        else if (keyCode == -5 && type > 2)
        {
            if (listener != null)
            {
                listener.onCommand(type);
            }
                return true;
        }
        return super.handleKey(keyCode);
    }
    
    
    /**
     * A press only marks the button. The action fires in handleRelease.
     */
    protected final boolean handlePress(int x, int y)
    {
        if (enabled && containsPoint(x, y))
        {
            pressed = true;
            return true;
        }
        else
        {
            return super.handlePress(x, y);
        }
    }
    
  protected final int handleDrag(int x, int y) {
    return super.handleDrag(x, y);
  }
  
    
    /**
     * Acts as the release. It always clears pressed, fires only if the point is still inside, and
     * otherwise calls requestRepaint.
     */
    protected final boolean handleRelease(int x, int y)
    {
        if (pressed)
        {
            pressed = false;
            if (containsPoint(x, y))
            {
                if (listener != null)
                {
                    listener.onCommand(type);
                }
                return true;
            }
            else{
                // When the finger is released outside, no command fires; the repaint drops the
                // pressed look.
                requestRepaint();
            }
        }
        return super.handleRelease(x, y);
    }
}
