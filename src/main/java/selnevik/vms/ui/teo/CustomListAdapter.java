/*
 * Binds a list of VehicleTypeData entries to rows that show a title, a thumbnail and a highlight
 * for the entry whose type id equals selectedId. Thumbnails come from a local thumb file when one
 * exists, otherwise from ImageLoader, and otherwise from a default icon. Tapping a row stores that
 * row's type id and, for spinner view 1 or 2, sends a local broadcast carrying it. The setters
 * only store values; nothing in this class redraws the list after them.
 */
package selnevik.vms.ui.teo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selnevik.vms.customviews.RoundedImageView;
import selnevik.vms.log.LogUploader;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.VehicleTypeData;
import selnevik.vms.structs.VehicleTypeDataList;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

class CustomListAdapter extends BaseAdapter{
		Context context;
		private VehicleTypeDataList list;
		/**
		 * Value 1 picks the store broadcast and, in the Bluekens app, adds the description to the
		 * title; 2 picks the brand broadcast; any other value, including the default 0, sends
		 * nothing on click.
		 */
		int whichSpinnerView = 0;
		/**
		 * The default of -1 highlights no row unless some item has type id -1.
		 */
		int selectedId = -1;
		ImageLoader imageLoader=null;
		boolean ifToShowSelection = true;
	    private String TAG = CustomListAdapter.class.getSimpleName();
		
		public CustomListAdapter(Context applicationContext,VehicleTypeDataList list) {
			this.list = list;
			this.context = applicationContext;
			imageLoader =  new ImageLoader(applicationContext);		        		  
		}
		
		public void setDataList(VehicleTypeDataList list){
			this.list = list;
		}
		
		public void setSelectedId(int id){
			selectedId = id;
		}

		public void setSpinnerView(int whichView){
			whichSpinnerView = whichView;
		}
		
		public void setIfSelectionRequired(boolean ifSelectionRequired){
			ifToShowSelection = ifSelectionRequired;
		}
		
		@Override
		public int getCount() {
			// A missing list or inner list is replaced with a new VehicleTypeDataList, so getCount
			// does not throw on null.
			if(list == null || list.getList() == null){
				list = new VehicleTypeDataList();
			}
			return list.getList().size();
		}
		
		@Override
		public Object getItem(int position) {
			return list.getList().get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// Ids are just positions, so they do not follow an item when setDataList changes the
			// order.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			  Viewholder viewholder = null;
			  // Views are inflated once and their child lookups are kept in the tag, so recycled
			  // rows skip findViewById.
			  if(convertView == null)
			  {
				  convertView = LayoutInflater.from(context).inflate(R.layout.brands_listitem, null);
			      viewholder = new Viewholder();
			      viewholder.value = (TextView) convertView.findViewById(com.facebook.R.id.title);
			      viewholder.infoLayout = (RelativeLayout)convertView.findViewById(R.id.info_layout);
			      viewholder.thumbnail = (RoundedImageView)convertView.findViewById(R.id.thumbnail);
			      // The bold font is set only at inflation, because a recycled view keeps it.
			      if(AppBasedFunctions.isToApplyCustomFont()){
					TypeFaceSettings.INSTANCE.setTypefaceBold(viewholder.value, null);
			      }
			        convertView.setTag(viewholder);
			      
			  }
			  else
			  {
			        // view already defined, retrieve view holder
			        viewholder = (Viewholder) convertView.getTag();
			  }
			  if(viewholder != null){
				  final VehicleTypeData item = list.getList().get(position);
				  if(item != null){
					  // Both branches set a background, since a recycled row may still carry the
					  // highlight of the item it showed before.
					  if(item.getTypeId() == selectedId){
						  viewholder.infoLayout.setBackgroundColor(context.getResources().getColor(R.color.dialog_selection_color));
					  }else{
						  viewholder.infoLayout.setBackgroundColor(Color.TRANSPARENT);
					  }
					  
					  if(whichSpinnerView == 1 && AppBasedFunctions.isBluekensApp()){
						viewholder.value.setText(item.getTypeText()+" "+item.getDescription());
					  }else{
						viewholder.value.setText(item.getTypeText());  
					  }
					  

                    String imageUrl = "";
					  try {
						  // Only the first comma-separated URL is used, with "&amp;" turned back
						  // into "&". A null URL throws here, gets logged, and leaves imageUrl
						  // empty so the default icon shows.
						  imageUrl = item.getImageUrl().trim().split(",")[0].replaceAll("&amp;", "&");

					  }catch (Exception e){
					      LogUploader.addLog(TAG, e.getMessage());
                    }

                      if (imageUrl.trim().length() > 0) {
                          // The cache key is the URL's hashCode plus a fixed suffix, looked up in
                          // the thumb directory; on a miss ImageLoader fetches the image into the
                          // same view.
                          Bitmap bitmap =  BMPUtil.getBitmapFromPath(context,""+imageUrl.hashCode()+"$"+"#"+"$"+"id.img.thumb", 2,FileDirHandlingUtil.getThumbDir(context));

                          if(bitmap != null){
                              viewholder.thumbnail.setImageBitmap(bitmap);
                          }else {
                              RoundedImageView view = viewholder.thumbnail;
                              imageLoader.DisplayImage(imageUrl, view);
                          }
                      }else
                      {
                          viewholder.thumbnail.setImageResource(R.drawable.default_icon);
                      }
					  // A new listener is set at each bind so that it holds this position's item,
					  // not the item the recycled view showed before; the new selectedId shows as
					  // a highlight only when rows are bound again.
					  convertView.setOnClickListener(new View.OnClickListener() {
						  
						@Override
						public void onClick(View clickedView) {
							selectedId = item.getTypeId();
							Intent broadCastIntent = null;
							if(whichSpinnerView == 1){
								
								broadCastIntent = new Intent("filter.setstorespinner");
							}else if(whichSpinnerView == 2){
								
								broadCastIntent = new Intent("filter.setbrandspinner");
							}
							  if(broadCastIntent != null){
                                  // Receivers read the chosen type id from the "spinneridmetadata"
                                  // extra.
                                  broadCastIntent.putExtra("spinneridmetadata", selectedId);
							      UtilityFuncsKt.sendLocalBroadcast(context,broadCastIntent);
							  }

						}
					});
				  }
			  }
			  return convertView;
		}

		
		/**
		 * Holds the three child views of one row, stored as the row's tag.
		 */
		class Viewholder{
			RelativeLayout infoLayout;
			TextView value;
			RoundedImageView thumbnail;
		}
	}
