package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for all Game Components 
 */
public class UiElement
{
	// General Attributes
    String label   = "";                // Element label
    ComponentCanvas parent    = null;           // Parent screen containing this component
    private int parentIndex = -1;       // Index in the parent's components list

    /** Whether this element can be selected by cursor or not */
    public boolean selectable = false;
    /** Whether this element is enabled or not */
    public boolean enabled = true;
    /** Whether this element is visible or not */
    protected boolean visible = false;
    private boolean bordered = false;

    // Layout Attributes
    public int left;           // Element bounds
    public int top;
    public int width;
    public int height;

    private int nextFocusKey = -2;       // Key code that moves focus to the next element
    private int previousFocusKey = -1;       // Key code that moves focus to the previous element

    /**
     * A non-null screen registers this element and its index is kept. With a null screen,
     * parentIndex stays -1.
     */
    public UiElement(ComponentCanvas screen)
    {
        this.parent = screen;
        
        if (parent != null)
        {
            parentIndex = parent.addComponent(this);
        }
    }
    
    public final void show()
    {
        visible = true;
    }

    public final void hide()
    {
    	visible = false;
    }
    
    /** Marks the component to be bordered. */
    public final void markBordered()
    {
        bordered = true;
    }
    
    public final boolean isBordered()
    {
        return bordered;
    }
    
    protected final void paintBorder(Graphics g)
    {
        if (visible)
        {
            if (bordered)
            {
                // The clip is reset to the full screen so the border can extend beyond the
                // element's own area.
                g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);

                g.setStrokeStyle(Graphics.DOTTED);

                g.setColor(0, 0, 0);               

                // The border is 20 pixels wider on each side, clamped to the screen horizontally
                // only, and 15 pixels taller above and below. For example, left 10 and width 100
                // give x 0 and width 140.
                int rAdj = 20;
                int rectX = left - rAdj;
                if (rectX < 0) 
                	rectX = 0;
                int rectW = width + 2*rAdj;
                if (rectX + rectW > MainCanvas.screenWidth) 
                	rectW = MainCanvas.screenWidth - rectX;
                                
                g.drawRoundRect(rectX, top - 15, rectW, height + 30, 10, 10);
                
                g.setStrokeStyle(Graphics.SOLID);
            }
        }
    }
    
    protected final void paintRectBorder(Graphics g, int aLeft, int aTop, int aWidth, int aHeight)
    {
        if (visible)
        {
                g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);

                g.setStrokeStyle(Graphics.DOTTED);
                g.setColor(0, 0, 0);               
                
                g.drawRoundRect(aLeft, aTop, aWidth, aHeight, 10, 10);  

                g.setStrokeStyle(Graphics.SOLID);
        }
    }

    // Makes this element visible and focuses it in the parent screen.
    public void showInParent()
    {
        // Needs a parent; with a null parent this throws NullPointerException.
        visible = true;
        parent.focusComponent(parentIndex);
    }

    
    // Returns true if this element painted itself.
    public boolean paintInto(Graphics g)
    {
    	return false;
    }


    // ****************************** Input events *********************

    /**
    * Handles a key press.
    */
    public boolean handleKey(int key)
    {
    	return false;
    }
	

    // ****************************** Useful Routines ************************
    
    // Refreshes the parent screen if there is one, otherwise the main canvas.
    protected final void requestRepaint()
    {       
        if (parent != null)
        {
        	ComponentCanvas.refreshDisplay();
        }
        else
        {
        	MainCanvas.refresh();
        }
    }

    // Asks for a repaint after a visible change of state.
    protected final void updateComponents()
    {
        requestRepaint();
    }
    
    
	/**
     * Notifies element if touchscreen is pressed.
     * @param x Contact x-coordinate.
     * @param y Contact y-coordinate.
     * @return true if event is handled.
     */
    protected boolean handlePress(int x, int y)
    {
        return false;
    }

    /**
     * Notifies element if touchscreen is released.
     * @param x Contact x-coordinate.
     * @param y Contact y-coordinate.
     * @return true if event is handled.
     */
    protected boolean handleRelease(int x, int y)
    {
        return false;
    }

    /**
     * Notifies element if touchscreen is dragged.
     * @param x Contact x-coordinate.
     * @param y Contact y-coordinate.
     * @return 1 if the drag is handled, 2 to stop passing it on, otherwise 0.
     */
    protected int handleDrag(int x, int y)
    {
        return 0;
    }

    /**
     * Helper method to determine if a specified point is within the bounds of
     * this display element.
     * @param x Contact x-coordinate.
     * @param y Contact y-coordinate.
     * @return True if the point is within this element.
     */
    protected final boolean containsPoint(int x, int y)
    {
    	// The left edge counts as inside and the right edge as outside, but both the top and
    	// bottom edges count as outside.
    	return (x >= this.left) && (x < (this.left + this.width))
        && (y > this.top) && (y < (this.top + this.height));
    }



	public void release() {
		onDispose();
	}

	/** Final dispose: drops the element's data and listeners. */
	public void onDispose() {}

	public final int getNextFocusKey()
	{
		return nextFocusKey;
	}

	public final int getPreviousFocusKey()
	{
		return previousFocusKey;
	}

	public void onUnload() {}

}
