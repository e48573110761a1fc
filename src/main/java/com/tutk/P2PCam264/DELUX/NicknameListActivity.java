package com.tutk.P2PCam264.DELUX;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Video.Thumbnails;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.P2PCam264.DeviceInfo;
import com.tutk.P2PCamLive.Pixord.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Implements the dialog listener so that a confirmed delete arrives in ok() and a declined one in
 * cancel().
 */
public class NicknameListActivity extends Activity implements OnClickListener,Custom_OkCancle_Dialog.OkCancelDialogListener{
	private ListView listNickname;
	private RelativeLayout emptyLayout;
	RelativeLayout btnLayout;
	/** The same bottom bar as btnLayout, under the name SelectAllClickListener reads. */
	RelativeLayout bottomBar;
	private ImageView emptyImage;
	private TextView emptyText;
	private ImageButton deleteButton;
	Button editButton;	
	private ImageView liveBaseline;
	private ImageView deviceBaseline;
	private Button multiViewButton;
	private Button cameraListButton;
	
	/**
	 * Both listeners are given the activity so they can reach its fields and methods; they are
	 * attached to the buttons only in mode 1.
	 */
	private OnClickListener editClickListener = new SelectAllClickListener(this);
	private OnClickListener deleteClickListener = new DeleteClickListener(this);
	NicnameAdapter adapter;
	/**
	 * The "mode" intent extra, or -1 when it is absent; onCreate and getView act only on 0 and 1.
	 */
	int mode;
	/**
	 * Stays -1 until mode 1 sets GALLERY_PHOTO; the checks in this class treat any value other
	 * than GALLERY_PHOTO as the video gallery.
	 */
	int currentGallery = -1;
	public static int GALLERY_PHOTO = 0;	
	public static int GALLERY_VIDEO = 1;
	private String snapshotPath;
	private String recordPath;
	
	/**
	 * Parallel lists indexed like DeviceList: the info lists hold IMAGE_INFO or VIDEO_INFO, and
	 * the checked lists hold one Boolean per device, reset to false on every load.
	 */
	List imageInfos = new ArrayList();
	List videoInfos = new ArrayList();
	List imageChecked = new ArrayList();
	List videoChecked = new ArrayList();
	/**
	 * Both flags are cleared by exitEditMode; ok() clears editing as well.
	 */
	boolean editing = false;	
	boolean pendingDelete = false;
	/**
	 * Used only for the short timed wait inside ok().
	 */
	private Object lock = new Object();

	 
	public void onCreate(Bundle savedInstanceState) { 
	   super.onCreate(savedInstanceState);

		 getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
		 }

		 // The title bar views below are looked up before setContentView, and they are found in
		 // the action bar's custom view that is set here.
		 ActionBar actionBar = getActionBar();
		 actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		 actionBar.setCustomView(R.layout.titlebar);
		 
		 
		 RelativeLayout tb=(RelativeLayout)findViewById(R.id.title_bar_layout);
		 ImageView iv=(ImageView)findViewById(R.id.imageView7);
		 TextView tv=(TextView)findViewById(R.id.bar_text);
		 
		 Button closeBtn = (Button)findViewById(R.id.bar_left_btn);		
		 closeBtn.setBackground(getResources().getDrawable(R.drawable.btn_back));
		 closeBtn.setVisibility(View.VISIBLE);
		 closeBtn.setOnClickListener(new CloseClickListener(this));
		 
		 setContentView(R.layout.nickname_list);
		 listNickname = (ListView)findViewById(R.id.lstNickname);
		 editButton = (Button)findViewById(R.id.btnEdit1);
		 
		 // With no extra the value is -1, so neither case below runs and only the list and adapter
		 // are set up.
		 mode = getIntent().getIntExtra("mode", -1);
		 
		switch (mode) {
			case 0:
			 tb.setBackgroundColor(Color.parseColor("#f2f2f2"));
			 tv.setText(getText(R.string.ctxViewEvent));
			 tv.setTextColor(Color.BLACK);
			 
			 RelativeLayout bottomlayout=(RelativeLayout)findViewById(R.id.relativeLayout);
			 bottomlayout.setVisibility(View.GONE);
			 break;
			// Gallery mode opens on the photo tab and loads both galleries at once, so switching
			// tabs later only redraws and never rescans.
			case 1:
				iv.setBackground(getResources().getDrawable(R.drawable.bg_askpop));
				tv.setText(getText(R.string.ctxViewSnapshot));
				
				currentGallery = GALLERY_PHOTO;
				
				
				liveBaseline = (ImageView)findViewById(R.id.imBaselineLive);
				deviceBaseline = (ImageView)findViewById(R.id.imBaselineDevice);
				btnLayout = (RelativeLayout)findViewById(R.id.gridview_bottom);
				bottomBar = btnLayout;
				multiViewButton = (Button)findViewById(R.id.btnMultiView);
				cameraListButton = (Button)findViewById(R.id.btnCameraLis);
				liveBaseline.setVisibility(View.VISIBLE);
				deviceBaseline.setVisibility(View.INVISIBLE);
				multiViewButton.setOnClickListener(this);
				cameraListButton.setOnClickListener(this);
				
				emptyLayout = (RelativeLayout)findViewById(R.id.layoutNull);
				emptyImage = (ImageView)findViewById(R.id.imgNull);
				emptyText = (TextView)findViewById(R.id.txtNull);		
				deleteButton = (ImageButton)findViewById(R.id.gridview_btn_delete);
				deleteButton.setOnClickListener(deleteClickListener);					
				editButton.setOnClickListener(editClickListener);					
				
				File sfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Snapshot");
				File rfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Record");
				
				snapshotPath = sfile.getAbsolutePath();
				recordPath = rfile.getAbsolutePath();
				
				loadImageInfos(snapshotPath);
				loadVideoInfos(recordPath);				
				
				updateImageEmptyState();
								
				break;
		}
		// Created after the infos are loaded, because getView indexes them by row position.
		adapter = new NicnameAdapter(NicknameListActivity.this, this);
		
		listNickname.setAdapter(adapter);
		listNickname.setOnItemClickListener(new ItemClickListener(this)); 

	 }
	
	/**
	 * Tab buttons: each does nothing when its gallery is already shown, otherwise it clears the
	 * checks of the gallery it leaves, switches and rebuilds the list.
	 */
	public void onClick(View v){
		   switch (v.getId()) {
			case R.id.btnMultiView:
				if(currentGallery != GALLERY_PHOTO){
					removeClick();
					currentGallery = GALLERY_PHOTO;
					refreshList();				
					liveBaseline.setVisibility(View.VISIBLE);
					deviceBaseline.setVisibility(View.INVISIBLE);
				}
				break;
				
			case R.id.btnCameraLis:
				if(currentGallery != GALLERY_VIDEO){
					removeClick();
					currentGallery = GALLERY_VIDEO;
					refreshList();	
					liveBaseline.setVisibility(View.INVISIBLE);
					deviceBaseline.setVisibility(View.VISIBLE);
				}
				break;
		}
	}
	
	/**
	 * Hides the bottom bar, resets the button text and clears the checks of whichever gallery is
	 * current, then redraws the rows without their check marks.
	 */
	private void exitEditMode() {		
		btnLayout.startAnimation(AnimationUtils.loadAnimation(this,R.anim.bottombar_slide_hide));
		btnLayout.setVisibility(View.GONE);	
		
		editButton.setText(R.string.txt_edit);
		removeClick();	 			
		adapter.notifyDataSetChanged();
		editing = false;		
		pendingDelete = false;
	}
	
	/**
	 * When called from onClick, currentGallery has already switched, so exitEditMode clears the
	 * new gallery's checks while onClick's own removeClick cleared the old one's.
	 */
	private void refreshList() {
		if(editing) exitEditMode();		
		
		if(currentGallery == GALLERY_VIDEO) 
			updateVideoEmptyState();
		else
			updateImageEmptyState();
				
		// Invalidating before notifying makes the list drop its current rows and bind them again
		// from the newly selected gallery.
		adapter.notifyDataSetInvalidated();		
		adapter.notifyDataSetChanged();		
	}
	
	/**
	 * Returns true as soon as any flag in the current gallery's checked list is set; an empty list
	 * gives false.
	 */
	final boolean hasCheckedItems() {		
		boolean hadChecked = false;
		List source = null;
		if(currentGallery == GALLERY_PHOTO)
			source = imageChecked;
		else
			source = videoChecked;
		
		for(int i=0;i<source.size();i++){
			if((Boolean)source.get(i)){
				hadChecked = true;
				break;
			}
		}
		return hadChecked;
	}	
	
	/**
	 * Marks every device of the current gallery as checked; it does not notify the adapter, so the
	 * rows change only after a later redraw.
	 */
	public void performClickAll(){
		if(currentGallery == GALLERY_PHOTO){
			for(int k=0;k<imageChecked.size();k++) imageChecked.set(k, true);
		}else{
			for(int k=0;k<videoChecked.size();k++) videoChecked.set(k, true);
		}
	}
	
	/**
	 * Clears every check of the current gallery only; the other gallery's flags are left as they
	 * are.
	 */
	public void removeClick(){
		if(currentGallery == GALLERY_PHOTO){
				for(int k=0;k<imageChecked.size();k++) imageChecked.set(k, false);
		}else{
				for(int k=0;k<videoChecked.size();k++) videoChecked.set(k, false);
		}
	}
	
	@Override
	protected void onResume() { 
		super.onResume();
	    // Hands this activity to the dialog class as its listener each time the activity comes to
	    // the front.
	    Custom_OkCancle_Dialog.SetDialogListener(this);
	}
	
	/**
	 * Confirmed delete. For each checked device it removes the entries inside every child folder
	 * of the device folder, leaving the folders themselves, and waits a moment for a folder that
	 * still lists entries. The infos are reloaded before refreshList so counts and thumbnails
	 * reflect the deletion. A checked device that has no folder is passed over.
	 */
	public void ok() {			
		// Index i addresses the same device in imageChecked and imageInfos, because loadImageInfos
		// fills both lists in one pass.
		if(currentGallery == GALLERY_PHOTO){
			for(int i=0;i<imageChecked.size();i++){				
				if((Boolean)imageChecked.get(i)){					
					String path = ((IMAGE_INFO)imageInfos.get(i)).dirPath;
					File f = new File(path);					
					File[] subFeq = f.listFiles();	
					
					for(int k = 0; subFeq != null && k < subFeq.length; k++){
						File files = subFeq[k];
						
						File[] files1 = files.listFiles();
						for (int q = 0; q < files1.length; q++) {
							Log.i("tag", files1[q].getAbsolutePath());
							if (files1[q].delete()) {
								Log.i("tag", q + "   delete");
							}						
						}

						// a moment's wait if the channel folder is not empty; nothing notifies the lock,
						// so an entry that could not be deleted stays and the next folder follows
						synchronized (lock) {
							if (files.listFiles().length > 0) {
								try {
									lock.wait(100);
									Log.i("tag", "mLock.wait()");
								} catch (InterruptedException e) {								
									e.printStackTrace();
								}
							}
						}						
					}										
				}				
			}			
			// Reloading also resets every check to false and gives fresh counts and first files
			// for the adapter.
			loadImageInfos(snapshotPath);			
		}else {
			for(int i=0;i<videoChecked.size();i++){				
				if((Boolean)videoChecked.get(i)){
					String path = ((VIDEO_INFO)videoInfos.get(i)).dirPath;
					File f = new File(path);
					
					File[] subFeq = f.listFiles();	
					
					for(int k = 0; subFeq != null && k < subFeq.length; k++){
						File files = subFeq[k];
						
						File[] files1 = files.listFiles();
						for (int q = 0; q < files1.length; q++) {
							Log.i("tag", files1[q].getAbsolutePath());
							if (files1[q].delete()) {
								Log.i("tag", q + "   delete");
							}						
						}

						// a moment's wait if the channel folder is not empty; nothing notifies the lock,
						// so an entry that could not be deleted stays and the next folder follows
						synchronized (lock) {
							if (files.listFiles().length > 0) {
								try {
									lock.wait(100);
									Log.i("tag", "mLock.wait()");
								} catch (InterruptedException e) {								
									e.printStackTrace();
								}
							}
						}						
					}
					
				}				
			}
			// Same reload for the video gallery, which also clears videoChecked.
			loadVideoInfos(recordPath);			
		}
		
		// When editing is still set, refreshList goes through exitEditMode, which also clears
		// pendingDelete; the lines that follow hide the bar and reset the button in either case.
		refreshList();
		adapter.notifyDataSetChanged();
		btnLayout.startAnimation(AnimationUtils.loadAnimation(this,R.anim.bottombar_slide_hide));
		btnLayout.setVisibility(View.GONE);		
		editButton.setText(R.string.txt_edit);
		editing = false;		
	}
	
	/**
	 * Declining changes nothing, so the checks and edit mode stay as they were.
	 */
	public void cancel() {

	}	
	
	 /**
	  * Back closes the screen with a slide-out transition and returns false; every other key goes
	  * to the default handling.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	            finish();
	            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	        	return false;
	        default:
			return super.onKeyDown(keyCode, event);
	    }
	}
	 
	 /**
	  * The list is shown if at least one device has a snapshot; otherwise a placeholder is shown
	  * and Edit is disabled, so edit mode cannot start on an empty gallery.
	  */
	 private void updateImageEmptyState() {
		if (IMAGE_LIST_Updater()) {
			listNickname.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			editButton.setEnabled(true);
		} else {				
			listNickname.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyImage.setBackgroundResource(R.drawable.ic_noimage);
			emptyText.setText(getText(R.string.txt_no_photos));	
			
			editButton.setEnabled(false); // disable EDIT button 
		}		
	 }
	 
	  /**
	   * Scans every entry without stopping early; with no devices, or with all counts at zero, it
	   * returns false.
	   */
	  private boolean IMAGE_LIST_Updater(){
		 boolean r = false;		     
		 
		 for(int q=0;q<imageInfos.size();q++){			
			 if((((IMAGE_INFO)imageInfos.get(q)).fileCount)>0){				
				 r = true;
			 } 
		 }	
		 
		  return r;
	 }	
	 
	 private void updateVideoEmptyState() {
		if (VIDEO_LIST_Updater()) {
			listNickname.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			editButton.setEnabled(true);
		} else {		
			listNickname.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyImage.setBackgroundResource(R.drawable.ic_novideo);
			emptyText.setText(getText(R.string.txt_no_videos));	
			
			editButton.setEnabled(false); // disable EDIT button 
		}		
	 }
	 
	 
	 private boolean VIDEO_LIST_Updater(){
		 boolean r = false;		     
		 
		 for(int q=0;q<videoInfos.size();q++){			
			 if((((VIDEO_INFO)videoInfos.get(q)).fileCount)>0){
				 r = true;
			 }
		 }
		 
		  return r;
	 }		 
	  
	 /**
	  * Builds one IMAGE_INFO and one false flag per device, in DeviceList order. For example,
	  * three devices give three infos and three flags. A device with no folder gets an empty
	  * channel list and a count of 0.
	  */
	 private void loadImageInfos(String root){
			imageInfos.clear();			 
			imageChecked.clear();
 			
 			for(int i=0;i<MultiViewActivity.DeviceList.size();i++){
 				File f = new File(root + "/" + MultiViewActivity.DeviceList.get(i).UID);
 				IMAGE_INFO imginfo = new IMAGE_INFO();
 				imginfo.dirPath = f.getAbsolutePath();
 								
				List subDir = listImageChannels(f.getAbsolutePath()); 
				
				imginfo.channelDirs = subDir;				
				
				// Worked case: CH0 holding 2 entries and CH1 holding 3 give fileCount 5, with
				// firstFile taken from CH0.
				if (countImageFiles(subDir) > 0) {					
					imginfo.firstFile = firstImagePath(subDir);
					imginfo.hasFiles = true;
					imginfo.fileCount = countImageFiles(subDir);
				} else {
					imginfo.fileCount = 0;
					imginfo.hasFiles = false;
				}
				
				imageInfos.add(imginfo);
				imageChecked.add(false);
			}
	 }
	 
	 /**
	  * Mirrors loadImageInfos for the Record tree, refilling videoInfos and videoChecked together.
	  */
	 private void loadVideoInfos(String root){
			videoInfos.clear();				 			 
			videoChecked.clear();
 			
 			for(int i=0;i<MultiViewActivity.DeviceList.size();i++){
 				File f = new File(root + "/" + MultiViewActivity.DeviceList.get(i).UID);
 				VIDEO_INFO video = new VIDEO_INFO();
 				video.dirPath = f.getAbsolutePath();
 								
				List subDir = listVideoChannels(f.getAbsolutePath()); 
				
				video.channelDirs = subDir;				
				
				if (countVideoFiles(subDir) > 0) {					
					video.firstFile = firstVideoPath(subDir);
					video.hasFiles = true;
					video.fileCount = countVideoFiles(subDir);
				} else {
					video.fileCount = 0;
					video.hasFiles = false;
				}
				
				videoInfos.add(video);				
				videoChecked.add(false);
			}
	 }
	 
	 
	 /**
	  * Collects only subfolders whose names start with "CH", as full paths sorted as strings, so
	  * CH10 comes before CH2. A root that is missing or cannot be listed gives an empty list.
	  */
	 private List listImageChannels(String root){
			List list = new ArrayList();
			
			File f = new File(root);
			File[] files = f.listFiles();
			
			if(files != null){
				if(files.length > 0){
					for(File file : files){
						if (file.isDirectory() && file.getName().startsWith("CH"))
							list.add(root + "/" + file.getName());								
					}
				}						
				Collections.sort(list);	
			}
			return list;
	 }
	 
	 /**
	  * Adds up every name each channel folder lists, subfolders included; a folder that cannot be
	  * listed adds 0.
	  */
	 private int countImageFiles(List subDir){
			int count = 0;			
			
			if(subDir.size() > 0){				
				for(int i=0;i<subDir.size();i++){					
					File f = new File((String)subDir.get(i));
					String[] fileNames = f.list();
					
					if(fileNames != null)
						count = count + fileNames.length;
				}				
			}
			
			return count;
	 }
	 
	 /**
	  * Returns the alphabetically first entry of the first channel that has any entries, or an
	  * empty string when none do.
	  */
	 private String firstImagePath(List subDir){
			String source = "";
			
			if(subDir.size() > 0){				
				for(int i=0;i<subDir.size();i++){					
					File f = new File((String)subDir.get(i));
					String[] fileNames = f.list();
					
					if(fileNames != null){
						if(fileNames.length > 0){
							Arrays.sort(fileNames);
							source = f.getAbsolutePath() + "/" + fileNames[0];							
							break;
						}
					}
				}				
			}
			
			return source;
	}
	 /**
	  * The same walk as listImageChannels, applied under the Record root.
	  */
	 private List listVideoChannels(String root){
			List list = new ArrayList();
			
			File f = new File(root);
			File[] files = f.listFiles();
			
			if(files != null){
				if(files.length > 0){
					for(File file : files){
						if (file.isDirectory() && file.getName().startsWith("CH"))
							list.add(root + "/" + file.getName());								
					}
				}						
				Collections.sort(list);	
			}
			return list;
	 }
	 
	 /**
	  * The same counting as countImageFiles, applied to the video channel folders.
	  */
	 private int countVideoFiles(List subDir){
			int count = 0;			
			
			if(subDir.size() > 0){				
				for(int i=0;i<subDir.size();i++){					
					File f = new File((String)subDir.get(i));
					String[] fileNames = f.list();
					
					if(fileNames != null)
						count = count + fileNames.length;
				}				
			}
			
			return count;
	 }
	 
	 /**
	  * The same choice as firstImagePath, for the video channel folders.
	  */
	 private String firstVideoPath(List subDir){
			String source = "";
			
			if(subDir.size() > 0){				
				for(int i=0;i<subDir.size();i++){					
					File f = new File((String)subDir.get(i));
					String[] fileNames = f.list();
					
					if(fileNames != null){
						if(fileNames.length > 0){
							Arrays.sort(fileNames);
							source = f.getAbsolutePath() + "/" + fileNames[0];							
							break;
						}
					}
				}				
			}
			
			return source;
	 }
	 /**
	  * Per-device scan result: dirPath is the UID folder, and firstFile is set only when fileCount
	  * is above 0.
	  */
	 public static class IMAGE_INFO {
			String dirPath;
			List channelDirs;
			String firstFile;
			int fileCount;
			boolean hasFiles = false;			
		}
	 public static class VIDEO_INFO {
		String dirPath;
		List channelDirs;
		String firstFile;
		int fileCount;
		boolean hasFiles = false;			
	}
	
	/**
	 * The row count comes from DeviceList, while the gallery data comes from the info lists by
	 * position, so both must have the same size and order as at the last load.
	 */
	public static class NicnameAdapter extends BaseAdapter{
		
		final NicknameListActivity activity;
		private LayoutInflater mInflater;
		public NicnameAdapter(NicknameListActivity mainAct, Context context) {
			activity = mainAct;
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return MultiViewActivity.DeviceList.size();
		}

		@Override
		public Object getItem(int position) {
			return MultiViewActivity.DeviceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports the same id of -1.
			return -1;
		}
		

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = null;
			
			DeviceInfo info = MultiViewActivity.DeviceList.get(position);
			if(info == null) return null;			
			
			ViewHolder holder = null;		
			
			
			// The holder's views are chosen by mode when the row is first inflated; in mode 0,
			// subText and del_check_img stay null.
			if(convertView == null){
				v = mInflater.inflate(R.layout.item_nickname, null);					
				holder = new ViewHolder();	
				holder.eventBG = (RelativeLayout)v.findViewById(R.id.rlevent);
				holder.galleryBG = (RelativeLayout)v.findViewById(R.id.rlgallery);			
				switch (activity.mode) {
				case 0:
					
					holder.Nickname =  (TextView)v.findViewById(R.id.txtName2);
					holder.galleryBG.setVisibility(View.GONE);
					holder.eventBG.setVisibility(View.VISIBLE);
					holder.ivNext =  (ImageView)v.findViewById(R.id.imgRight);
					break;
				case 1:
					holder.Nickname =  (TextView)v.findViewById(R.id.txtName);
					
					holder.del_check_img =  (RelativeLayout)v.findViewById(R.id.video_image_check);
					
					holder.eventBG.setVisibility(View.GONE);
					
					holder.subText = (TextView)v.findViewById(R.id.textView8);
					holder.ivNext = (ImageView)v.findViewById(R.id.imageView12);
					
					break;
				default:					
					break;
				}	
				
				v.setTag(holder);		
			}
			else{				
				v = convertView;
				holder = (ViewHolder)v.getTag();			
			}			
			if(holder != null){				
				holder.Nickname.setText(info.NickName);	
			}
			
			switch (activity.mode) {
			case 0:
				holder.ivNext.setBackground(activity.getResources().getDrawable(R.drawable.btn_motinlistplayback));
				holder.ivNext.setVisibility(View.VISIBLE);	
				break;
			case 1:
				// A reused row may come hidden from the other tab; only a device with no files hides it.
				holder.galleryBG.setVisibility(View.VISIBLE);
				// The thumbnail is decoded again on every bind, from the device's first file in
				// the shown gallery.
				if (activity.currentGallery == GALLERY_VIDEO) {
					int count = ((VIDEO_INFO) activity.videoInfos.get(position)).fileCount;

					if (count > 0) {
						String path = ((VIDEO_INFO) activity.videoInfos.get(position)).firstFile;

						holder.ivNext.setBackground(getVideoBitmap(path));
						holder.subText.setText(String.valueOf(((VIDEO_INFO) activity.videoInfos.get(position)).fileCount)
								+ activity.getText(R.string.vedios));
					} else {						
						holder.galleryBG.setVisibility(View.GONE);
					}
					
					if ((Boolean) activity.videoChecked.get(position)) {
						holder.del_check_img.setVisibility(View.VISIBLE);
					} else {
						holder.del_check_img.setVisibility(View.GONE);
					}
				
				} else {
					int count = ((IMAGE_INFO) activity.imageInfos.get(position)).fileCount;
					
					if (count > 0) {
						String path = ((IMAGE_INFO) activity.imageInfos.get(position)).firstFile;
						
						holder.ivNext.setBackground(getBitmap(path));
						holder.subText.setText(String.valueOf(((IMAGE_INFO) activity.imageInfos.get(position)).fileCount)
								+ activity.getText(R.string.snapshots));
					} else {						
						holder.galleryBG.setVisibility(View.GONE);
					}		
					
					if ((Boolean) activity.imageChecked.get(position)) {
						holder.del_check_img.setVisibility(View.VISIBLE);
					} else {
						holder.del_check_img.setVisibility(View.GONE);
					}
				}	
				
				break;
			default:					
				break;
			}	
							
			return v;
		}
	

		/**
		 * Builds a MINI_KIND frame thumbnail from the video file and wraps it with the activity's
		 * resources.
		 */
		public BitmapDrawable getVideoBitmap(String path){
			Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, Thumbnails.MINI_KIND);

			BitmapDrawable b = new BitmapDrawable(activity.getResources(),thumb);			
			return b;
		}		

		/**
		 * An inSampleSize of 4 decodes at a quarter of the width and height, so a 4000x3000
		 * snapshot becomes 1000x750, a sixteenth of the pixels.
		 */
		public BitmapDrawable getBitmap(String path){			
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 4;
			
			Bitmap bitmap = BitmapFactory.decodeFile(path, opts);			
			BitmapDrawable b = new BitmapDrawable(activity.getResources(), bitmap);
			
			return b;
		}	
		public static class ViewHolder{			
			public TextView Nickname;
			public RelativeLayout eventBG; 
			public RelativeLayout galleryBG;
			public ImageView ivNext;
			public TextView subText;	
			public RelativeLayout del_check_img;
		}
		
	}
	
}
