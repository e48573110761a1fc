/*
 * List adapter over the Wi-Fi scan results held by SelectAPActivity's wifiAdmin, with one row per
 * access point showing its SSID. The row whose SSID equals the activity's selectedSsid gets a
 * check image and blue text; the other rows are grey. The list is read from wifiAdmin on every
 * call, so a refresh shows the latest scan.
 */
package com.tutk.P2PCam264.DELUX;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tutk.P2PCamLive.Pixord.R;

public class SelectAPActivity$SSIDAdapter extends BaseAdapter
{
   final SelectAPActivity activity;
   
   private LayoutInflater inflater;

   public SelectAPActivity$SSIDAdapter(final SelectAPActivity owner, Context context) {
      //Constructor
      activity = owner;
      inflater = LayoutInflater.from(context);
   }

   @Override
   public int getCount() {
      // A null scan list gives zero rows, so the ListView asks getView for no positions until a
      // list exists.
      return (activity.wifiAdmin.getWifiList() != null) ? activity.wifiAdmin.getWifiList().size() : 0;
   }

   @Override
   public Object getItem(int position) {
      // Get Individual Item
      return activity.wifiAdmin.getWifiList().get(position);
   }

   /**
    * Every row reports the same id, -1, so rows cannot be told apart by id.
    */
   @Override
   public long getItemId(int position) {
      // Get ID of Each Item
      return -1;
   }

   @Override
   public View getView(final int position, View view, ViewGroup parent) {
   // Show the scanned SSIDs, marking the currently selected one
      View v = null;
      SelectAPActivity$SSIDAdapter$ViewHolder viewHolder = null;
      
      if(activity.wifiAdmin.getWifiList() != null){
         // A recycled row keeps its ViewHolder in its tag, so findViewById runs only when a row is
         // first inflated.
         if (view == null)
         {
            // Inflated with a null parent, so the root layout parameters of item_wifi are not
            // applied.
            v = inflater.inflate(R.layout.item_wifi, null);
            viewHolder = new SelectAPActivity$SSIDAdapter$ViewHolder(this);
            viewHolder.Nickname = (TextView) v.findViewById(R.id.txtName2);
            viewHolder.imgCheck = (ImageView) v.findViewById(R.id.imgRight);
            
            v.setTag(viewHolder);
         }
         else
         {
            v = view;
            viewHolder = (SelectAPActivity$SSIDAdapter$ViewHolder) v.getTag();
         }
         if(viewHolder != null)
         {
            viewHolder.Nickname.setText(activity.wifiAdmin.getWifiList().get(position).SSID);
            
            // selectedSsid comes from the "ssid" extra and is replaced on tap; equals is called on
            // it, so it must be non-null here.
            if(activity.selectedSsid.equals(activity.wifiAdmin.getWifiList().get(position).SSID))
            {
               viewHolder.imgCheck.setVisibility(View.VISIBLE);
               viewHolder.Nickname.setTextColor(Color.parseColor("#399ad1"));
            }
            else
            {
               viewHolder.imgCheck.setVisibility(View.GONE);
               viewHolder.Nickname.setTextColor(Color.parseColor("#808080"));
            }
         }
      }
      // Stays null when the scan list is null.
      return v;
   }
}
