/*
 * Shows a list of vehicle type entries, each row with a checkbox, a title and a thumbnail, and
 * reports picks to other screens through local broadcasts. Callers set the data list, the selected
 * id, the spinner kind and whether selection is shown; getView then builds rows from that shared
 * state. Thumbnails come from a cached file named after the image URL's hash when one exists, else
 * from ImageLoader. With selection shown, tapping a row or its checkbox stores the item's type id
 * in selectedId and, for kind 1 or 2, broadcasts it; with selection hidden, tapping a row opens
 * the item's http link instead.
 */
package selnevik.vms.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

public class CustomSpinnerAdapter extends BaseAdapter {

    Context context;
    private VehicleTypeDataList list;
    /**
     * 1 selects the "filter.setstorespinner" action and 2 "filter.setbrandspinner"; any other
     * value sends no broadcast.
     */
    int whichSpinnerView = 0;
    /**
     * Type id whose checkbox is shown checked; -1 until set or tapped.
     */
    int selectedId = -1;
    ImageLoader imageLoader = null;
    /**
     * When false, the checkbox is hidden and row taps open the item's link instead of selecting
     * it.
     */
    boolean ifToShowSelection = true;

    private String TAG = CustomSpinnerAdapter.class.getSimpleName();


    /**
     * Only swaps the reference; rows already drawn keep their content until the adapter redraws.
     */
    public void setDataList(VehicleTypeDataList list){
        this.list = list;
    }

    public void setSelectedId(int id){
        selectedId = id;
    }

    public void setSpinnerView(int whichSpinner){
        whichSpinnerView = whichSpinner;
    }

    // Controls whether the selection is shown in the spinner
    public void setIfSelectionRequired(boolean ifToShowSelection){
        // Checkbox visibility is applied only when a row is first inflated, so this must be set
        // before rows are built.
        this.ifToShowSelection = ifToShowSelection;
    }

    public CustomSpinnerAdapter(Context context, VehicleTypeDataList list) {

        this.list = list;
        this.context = context;
        imageLoader = new ImageLoader(context);

    }

    public int getCount() {
        // A null list, or one whose inner list is null, is replaced by a newly constructed
        // VehicleTypeDataList, and the count is taken from that.
        if(list==null||list.getList()==null)
            list = new VehicleTypeDataList();
        return list.getList().size();
    }

    @Override
    public Object getItem(int position) {

        return list.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; type ids are not used here.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Viewholder holder ;

        // New rows are inflated and their views cached in a Viewholder kept as the row's tag;
        // reused rows take the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_listitem,  null);
            holder = new Viewholder();
            holder.value = (TextView) convertView.findViewById(R.id.title);
            holder.radioButton = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.thumbnail = (RoundedImageView) convertView.findViewById(R.id.thumbnail);
            if(AppBasedFunctions.isToApplyCustomFont()){
                TypeFaceSettings.INSTANCE.setTypefaceBold(holder.value,null);

            }
            if(!ifToShowSelection)
                holder.radioButton.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {

            holder = (Viewholder) convertView.getTag();
        }

        if(holder!=null) {
            VehicleTypeData cItem = list.getList().get(position);
            if (cItem != null) {
                // Checked state is set on every bind, because a reused row keeps the state of the
                // item it showed before.
                if (cItem.getTypeId() == selectedId)
                    holder.radioButton.setChecked(true);
                else
                    holder.radioButton.setChecked(false);

                holder.value.setText(cItem.getTypeText());

                String imageUrl = cItem.getImageUrl();

                if(imageUrl!=null && imageUrl.trim().length()>0) {
                    // The cache file name is the URL's hashCode plus a fixed suffix, so the same
                    // URL always maps to the same file in the thumb directory.
                    Bitmap bp = BMPUtil.getBitmapFromPath(context, imageUrl.hashCode()+"$#$id.img.thumb", 2,
                            FileDirHandlingUtil.getThumbDir(context));

                    if (bp != null) {

                        holder.thumbnail.setImageBitmap(bp);

                    } else {
                        // No cached bitmap, so ImageLoader loads the URL into the thumbnail.
                        imageLoader.DisplayImage(imageUrl, holder.thumbnail);
                    }
                }else{
                    // A null or blank URL gets the default icon, which also replaces any image
                    // left on a reused row.
                    holder.thumbnail.setImageResource(R.drawable.default_icon);
                }

                // The listener is replaced on every bind so it acts on the current cItem, not on
                // the item this reused row showed earlier.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only links starting with "http" (which includes https) are opened; other
                        // links are ignored. If no app can handle the link, the error is logged
                        // and a toast is shown.
                        if(!ifToShowSelection) {
                            try {
                                //Open the Link
                                if(cItem.getLink()!=null && cItem.getLink().trim().length()>0
                                        && cItem.getLink().startsWith("http")){
                                    Intent launchSubIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(cItem.getLink()));
                                    context.startActivity(launchSubIntent);
                                }

                            }catch (ActivityNotFoundException e) {
                                LogUploader.addLog(TAG,"Call failed : "+e.getMessage());
                                UIUtil.showToast(context,R.string.website_open_error);

                            }
                        }else{
                            // Updates the shared selectedId, so later binds check only this item's
                            // box.
                            selectedId = cItem.getTypeId();
                            Intent i = null;
                            if(whichSpinnerView==1) {
                                i = new Intent("filter.setstorespinner");
                            }else if(whichSpinnerView == 2){
                                i = new Intent("filter.setbrandspinner");
                            }
                            if(i!=null) {
                                // The int id travels under the "spinneridmetadata" extra for
                                // receivers of either action.
                                i.putExtra("spinneridmetadata", selectedId);

                                UtilityFuncsKt.sendLocalBroadcast(context,i);
                            }
                        }

                    }
                });

                // Same select-and-broadcast step as a row tap with selection shown; when
                // ifToShowSelection is false, this checkbox is hidden at inflation.
                holder.radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedId = cItem.getTypeId();
                        Intent i = null;
                        if(whichSpinnerView==1) {
                            i = new Intent("filter.setstorespinner");
                        }else if(whichSpinnerView == 2){
                            i = new Intent("filter.setbrandspinner");
                        }
                        if(i!=null){
                            i.putExtra("spinneridmetadata", selectedId);
                            UtilityFuncsKt.sendLocalBroadcast(context,i);
                        }
                    }
                    }
                );


            }

        }

        return convertView;

    }

    /**
     * Caches a row's child views so binding avoids repeated findViewById lookups.
     */
    class Viewholder{

        CheckBox radioButton;
        RoundedImageView thumbnail;
        TextView value;

    }

}
