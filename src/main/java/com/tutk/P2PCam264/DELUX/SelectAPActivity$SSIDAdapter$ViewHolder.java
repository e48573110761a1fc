/*
 * Holds the name text and check-mark views of one access point row, plus the
 * SelectAPActivity$SSIDAdapter it belongs to; the view fields start null.
 */
package com.tutk.P2PCam264.DELUX;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one access point row of SelectAPActivity$SSIDAdapter.
 */
class SelectAPActivity$SSIDAdapter$ViewHolder {
	final SelectAPActivity$SSIDAdapter adapter;
	TextView Nickname;
	ImageView imgCheck;

	SelectAPActivity$SSIDAdapter$ViewHolder(SelectAPActivity$SSIDAdapter adapter) {
		this.adapter = adapter;
	}
}
