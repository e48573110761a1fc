/*
 * Click handler for NicknameListActivity's delete button. When at least one item is checked, it
 * shows a modal OK/Cancel dialog whose question depends on whether the photo gallery or the record
 * list is shown. When nothing is checked, the click does nothing.
 */
package com.tutk.P2PCam264.DELUX;

import android.view.View;

import com.tutk.P2PCamLive.Pixord.R;

class DeleteClickListener implements View.OnClickListener {
   final NicknameListActivity activity;
   DeleteClickListener(NicknameListActivity naActivity){
      activity = naActivity;
   }
	@Override
	public void onClick(View v) 
	{
   	
		if(activity.hasCheckedItems())
		{
		   // Any gallery other than GALLERY_PHOTO is treated as recordings and gets the record
		   // wording.
		   if(activity.currentGallery == NicknameListActivity.GALLERY_PHOTO)
    		{
        	Custom_OkCancle_Dialog deleteDialog = new Custom_OkCancle_Dialog(activity, activity.getText(R.string.dlgAreYouSureToDeleteThisSnapshot).toString());
        	// Touching outside must not dismiss the dialog, so the user has to answer OK or
        	// Cancel.
        	deleteDialog.setCanceledOnTouchOutside(false);
        	deleteDialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
        	deleteDialog.show();
    		}
    		else
    		{
        	Custom_OkCancle_Dialog deleteDialog = new Custom_OkCancle_Dialog(activity, activity.getText(R.string.dlgAreYouSureToDeleteThisRecord).toString());
        	deleteDialog.setCanceledOnTouchOutside(false);
        	deleteDialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
        	deleteDialog.show();
    		}
		}
   }
}
