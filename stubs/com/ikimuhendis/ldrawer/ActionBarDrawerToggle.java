/*
 * Stand-in for the LDrawer library's ActionBarDrawerToggle (not served by any registry): the members
 * the app calls, written from its callers. It follows the drawer's slide on the arrow drawable.
 */
package com.ikimuhendis.ldrawer;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

	private final DrawerArrowDrawable drawerArrow;

	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, DrawerArrowDrawable drawerArrow,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		this.drawerArrow = drawerArrow;
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		drawerArrow.setProgress(slideOffset);
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		drawerArrow.setProgress(1f);
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		drawerArrow.setProgress(0f);
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}
}
