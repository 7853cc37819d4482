package cy.nicosia.zenont.rssapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CustomPagerContainer extends FrameLayout
{
	public CustomPagerContainer(Context context, AttributeSet attrs, int defStyle)
	{
	    super(context, attrs, defStyle);
	    init();
	}
	
	public CustomPagerContainer(Context context, AttributeSet attrs)
	{
	    super(context, attrs);
	    init();
	}
	
	public CustomPagerContainer(Context context)
	{
	    super(context);
	}
	
	/**
	 * The constructors used by layout inflation call this; it lets children draw outside the
	 * container's bounds and renders in software.
	 */
	private void init() 
	{
		setClipChildren(false);  
	    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
}
