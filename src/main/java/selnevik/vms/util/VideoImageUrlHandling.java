package selnevik.vms.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import selnevik.vms.constants.VMSConstants;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.ui.ImageFullScreenViewActivity;
import selnevik.vms.ui.WebViewActivity;

import java.io.File;

import targeteveryone.teo.R;

public class VideoImageUrlHandling {

	static final String TAG = "VideoImageUrlHandling";
	/**
	 * Files live in the download folder, which is created if missing. Images are named mediaId.jpg
	 * and videos mediaId_HD.mp4 or mediaId_LD.mp4. Any exception is logged, and the last path
	 * built, or null, is returned.
	 */
	public static File getTheDownloadedContentFileName(boolean isQualityHD,boolean image,boolean isMessage,
			String mediaId) {
		File file = null;
		try {
			String path = FileDirHandlingUtil.getExternalStorageDirectory()  + VMSConstants.folderForDownloadedVideo + "/";
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String name ="";
			if(image)
				name  = mediaId+ ".jpg";
			else
				name  = mediaId + "_" + (isQualityHD ? "HD" : "LD")
				+ ".mp4"; 
			file = new File(path, name);
			// For messages the quality flag is ignored: the HD file wins, then LD. If neither
			// exists the LD path is returned, for example "42_LD.mp4".
			if(!image && isMessage){
				 name = mediaId+ "_HD.mp4";
				 file = new File(path, name);
				 if(file.exists()){
					 return file;
				 }else{
					 name = mediaId+ "_LD.mp4";
					 file = new File(path, name);
					 if(file.exists())
						 return file;
				 }
			} 
		} catch (Exception e) {
			LogUploader.addLog(TAG, e.getMessage());
		}
		return file;
	}

	/**
	 * used to show image in EXTERNAL viewer.
	 * @param context :caller
	 * @param uri  :uris
	 */
	public void showImageFromUri(Context context, final Uri uri) {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "image/*");
		// The chooser lets the user pick a viewer. If no app handles images, startActivity throws
		// and a toast suggests installing one. The context must be an Activity.
		Intent chooserIntent = Intent.createChooser(intent, context.getString(R.string.open_file));
		try {
			((Activity) context).startActivity(chooserIntent);
		} catch (Exception e) {
			UIUtil
					.showToast(
							context,
							context.getString(R.string.install_text)
									+ context.getString(R.string.image_text)
									+ context.getString(R.string.playstore),
							Toast.LENGTH_SHORT);
		}
	}

	/**
	 * for showing image in webviews.
	 * 
	 * @param context: for reference
	 * @param url : url to be loaded
	 */
	public void showImageFromServer(Context context, final String url, ReferenceId id) {
		Intent urlLink = new Intent(context, WebViewActivity.class);
		urlLink.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// for web view
		urlLink.putExtra("url", url);
		
		// "reference_id" holds a String "" when id is null and a ReferenceId otherwise, so the
		// reader must accept both types.
		if(id == null){
			urlLink.putExtra("reference_id", "");	
		}else{
			urlLink.putExtra("reference_id", id);	
		}
		
		urlLink.putExtra("useOverviewMode", true); // for disabling scroll and zooming of webview
		urlLink.putExtra("hideBackwardForwardBtns", true);
		urlLink.putExtra("hideTabBar", true); // hidden tabbar
		urlLink.putExtra("hideTopBar", true);
		((Activity) context).startActivity(urlLink);
	}

	/**
	 * used to show image at full screen view
	 * @param context: refer
	 * @param url : path of the image
	 */
	public void showImageFromLocalPathOnFullView(Context context, final String url){
		Intent urlLink = new Intent(context, ImageFullScreenViewActivity.class);
		urlLink.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		urlLink.putExtra("url", url);
		((Activity) context).startActivity(urlLink);

	}
	/**
	 * open url on WebView
	 * 
	 * @param context :caller
	 * @param url : url to be loaded
	 * @param hideTab : hide tabbar
	 */
	public void openLinkOnWebView(Context context, String url, ReferenceId id, boolean isVideo, boolean hideTab) {
			Intent urlLink = new Intent(context, WebViewActivity.class);
			urlLink.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			// for web view
			urlLink.putExtra("url", url); // url
			// Extras are added only when set, so a missing hideTabBar means the tab bar is shown.
			if (id != null)
				urlLink.putExtra("reference_id", id); // reference id
			if (hideTab) 
				urlLink.putExtra("hideTabBar",hideTab); // adding it will hide tab bar
			// starting linked activity
			((Activity) context).startActivity(urlLink);
	}
	/**
	 * open url on WebView
	 * @param context :caller
	 * @param url : url to be loaded
	 * @param hideTabBar: to show/hide tabbar on webgages
	 * @param hideTopBar: to show/hide topbar on webgages
	 * @param hideBackBar: to show/hide back bar on webgages
	 */
	public void openLinkOnWebView(Context context, String url,
			boolean hideTabBar,boolean hideTopBar, boolean hideBackBar) {
			Intent urlLink = new Intent(context, WebViewActivity.class);
			urlLink.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			// for web view
			urlLink.putExtra("url", url); // url
			if (hideTabBar) {
				urlLink.putExtra("hideTabBar", true); // adding it will hide tab bar
			}
			if (hideTopBar) {
				urlLink.putExtra("hideTopBar", true); // adding it will hide top bar
			}
			// Always put, under the lowercase-b key "hidebackBar", which the receiver must match
			// exactly.
			urlLink.putExtra("hidebackBar", hideBackBar);
			// starting linked activity
			((Activity) context).startActivity(urlLink);
	}

	/**
	 * open url on WebView 
	 * Distinguish only via caller
	 * @param context:caller
	 * @param webPage : url
	 */
	public void openLinkOnWebViewFromDetail(Context context, String webPage, ReferenceId id){
			// Page content goes under "web_page_data" instead of "url", and "reference_id" is put
			// even when id is null.
			Intent urlLink = new Intent(context, WebViewActivity.class);
			urlLink.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// for web view
			urlLink.putExtra("web_page_data", webPage);
			urlLink.putExtra("reference_id", id);
			urlLink.putExtra("useOverviewMode", false); // overview mode
			((Activity) context).startActivity(urlLink);
	}




}
