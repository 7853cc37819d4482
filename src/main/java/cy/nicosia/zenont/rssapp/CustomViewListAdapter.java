/*
 * Binds RSS items into rows of either a ListView or a GridView, picking the branch from the parent
 * passed to getView. Each row caches its child views in a holder stored as the view's tag, so a
 * recycled row is refilled without new lookups. The list holder keeps title, date, description and
 * image; the grid holder keeps only title and image. Grid cells are sized once, when inflated,
 * from the screen width. Every call ends by passing the item's image and its target ImageView to
 * one ImageManager that the adapter creates and shares across rows.
 */
package cy.nicosia.zenont.rssapp;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cy.nicosia.zenont.rssapp.extras.SharedProperties;
import cy.nicosia.zenont.rssapp.managers.ImageManager;

import java.util.ArrayList;

import nl.matshofman.saxrssreader.RssItem;

public class CustomViewListAdapter extends ArrayAdapter<RssItem>
{
	private static final String TAG = "CustomViewListAdapter";
	
	/**
	 * Created once in the constructor and shared by every row; getView sends each image request
	 * through it.
	 */
	private final ImageManager imageManager;
    int layoutResourceId;
    Context context;
    /**
     * Set to the same list given to the super constructor, so getArray returns the list the
     * adapter shows rather than a copy.
     */
    ArrayList<RssItem> data = new ArrayList<RssItem>();
    
    public CustomViewListAdapter(Context context, int layoutResourceId, ArrayList<RssItem> data)
    {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.imageManager = new ImageManager(context);
    }
    
    public ArrayList<RssItem> getArray()
    {
    	return this.data;
    }
    
    /**
     * Width is the screen width divided by the numOfColumns resource, and height is 1.25 times
     * that width. For example, a 1080-pixel screen with 3 columns gives cells of 360 by 450. A
     * parent that is not a GridView is left unchanged.
     */
    public void setViewWidth(ViewGroup parent, View itemui)
    {
    	// Only change view size for Grid Views
    	if(parent instanceof GridView)
    	{
    		// Calculate sizes
            int iDisplayWidth = context.getResources().getDisplayMetrics().widthPixels;            
            // The column count is read as a string and then parsed, so the resource must hold a
            // positive whole number.
            int tWidth = iDisplayWidth/Integer.parseInt(context.getString(R.integer.numOfColumns));
            int tHeight = (int)(tWidth*1.25d);
            
            AbsListView.LayoutParams newlayout = new AbsListView.LayoutParams(tWidth, tHeight);
            
            itemui.setLayoutParams(newlayout);
    	}
    }
            
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View itemui = convertView;
        RssItem rssItem = data.get(position);

        ListViewHolder listHolder;
        GridViewHolder gridHolder;
        
        // The cast needs the adapter to be built with an Activity context.
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        ImageView holderView = null;
        
        // Decide the type of view and make one
        if(parent instanceof ListView)
        {
	        // A null convertView means there is no row to reuse, so a row is inflated and its
	        // holder is cached. Otherwise the holder is read back from the tag. Any parent that is
	        // not a ListView takes the grid branch below.
	        if (itemui == null)
	        {
	        	itemui = inflater.inflate(layoutResourceId, parent, false);
	        	listHolder = new ListViewHolder();
	        	
	            listHolder.txtTitle = (TextView)itemui.findViewById(R.id.rssitem_title);
	            listHolder.txtDate = (TextView)itemui.findViewById(R.id.rssitem_date);
	            listHolder.imageItem = (ImageView)itemui.findViewById(R.id.rssitem_image);
	            listHolder.txtDescription = (TextView)itemui.findViewById(R.id.rssitem_description);
	            
	            itemui.setTag(listHolder);
	        }
	        else
	        {
	            listHolder = (ListViewHolder)itemui.getTag();
	        }
	        
	        // Insert the data into the views
	        listHolder.txtTitle.setText(rssItem.getTitle());
	        // Shows date, time and year. The item must have a publication date, because getTime is
	        // called on it.
	        listHolder.txtDate.setText(DateUtils.formatDateTime(context, rssItem.getPubDate().getTime(), DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_SHOW_YEAR));
	        // Layouts without a description view are allowed; an item without text clears the
	        // description of a recycled row.
	        if((listHolder.txtDescription != null)&&
	            (rssItem.getDescription() != null)&&
	            (!rssItem.getDescription().equals("")))
	        {
	        	// Image tags are cut out before Html.fromHtml renders the rest. The greedy .+
	        	// extends the cut from the first <img to the last /> or /img> on the same line.
	        	listHolder.txtDescription.setText(Html.fromHtml(rssItem.getDescription().replaceAll("<img.+/(img)*>", "")));
	        }
	        else if(listHolder.txtDescription != null)
	        {
	        	listHolder.txtDescription.setText("");
	        }
	
	        holderView = listHolder.imageItem;
	        // The colour is set in both cases, so a recycled row never keeps the previous item's
	        // read state.
	        if(rssItem.isRead())
	        	listHolder.txtTitle.setTextColor(context.getResources().getColor(R.color.listview_title_read_color));
	        else
	        	listHolder.txtTitle.setTextColor(context.getResources().getColor(R.color.listview_title_color));
        }
        else
        {
	        if (itemui == null)
	        {
	        	// The size is applied only here, at inflation. Recycled cells keep the
	        	// LayoutParams they got then.
	        	itemui = inflater.inflate(layoutResourceId, parent, false);
	        	gridHolder = new GridViewHolder();
	            gridHolder.txtTitle = (TextView)itemui.findViewById(R.id.rssitem_title);
	            gridHolder.imageItem = (ImageView)itemui.findViewById(R.id.rssitem_image);
	            
	            itemui.setTag(gridHolder);
	            
	            // Set the view width
	            setViewWidth(parent, itemui);
	        }
	        else
	        {
	            gridHolder = (GridViewHolder)itemui.getTag();
	        }
	        
	        // Insert the data into the views
	        gridHolder.txtTitle.setText(rssItem.getTitle());
	        holderView = gridHolder.imageItem;
	        if(rssItem.isRead())
	        	gridHolder.txtTitle.setTextColor(context.getResources().getColor(R.color.gridview_title_read_color));
	        else
	        	gridHolder.txtTitle.setTextColor(context.getResources().getColor(R.color.gridview_thumbnail_title_color));
        }
        
        if(SharedProperties.isDebug) Log.d(TAG, "Handing over image assignment to ImageManager");
        // Runs for new and recycled rows alike. Both branches have set holderView, so the right
        // ImageView gets the current item's image.
        imageManager.download(context, rssItem.getRssItemImage(), holderView, 0, 0);
        return itemui;
    }

    // List View Holder
    static class ListViewHolder
    {
        TextView txtTitle;
        TextView txtDescription;
        TextView txtDate;
        ImageView imageItem;
    }
    
    // Grid View Holder
    static class GridViewHolder
    {
        TextView txtTitle;
        ImageView imageItem;
    }
}
