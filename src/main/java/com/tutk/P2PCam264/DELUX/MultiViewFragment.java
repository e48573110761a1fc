/*
 * Shows the VIEW-mode pager and exposes static startView and updateView, which act on whichever
 * instance last made its view, held in current. Both return without effect while no view exists.
 * startView hands each page to a StartFragmentTimerTask on this instance's timer. updateView calls
 * update on each page directly, on the caller's thread.
 */
package com.tutk.P2PCam264.DELUX;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tutk.P2PCamLive.Pixord.R;

import java.util.Timer;

/**
 * The main screen's VIEW mode: pages of four cameras each, with their live pictures.
 */
public class MultiViewFragment extends Fragment {

	/** The fragment on screen; the static calls act on it. */
	private static MultiViewFragment current;

	private livaviewFragmentAdapter adapter;
	/**
	 * A daemon timer, so it does not keep the process alive. It is cancelled with the view, after
	 * which schedule would throw; current is cleared at the same time, so startView returns before
	 * reaching it.
	 */
	private final Timer timer = new Timer(true);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.multi_view_fragment, container, false);
		adapter = new livaviewFragmentAdapter(getChildFragmentManager());
		((ViewPager) view.findViewById(R.id.viewPager)).setAdapter(adapter);
		current = this;
		return view;
	}

	@Override
	public void onDestroyView() {
		// Clears current only if it is still this fragment, so a newer fragment that already took
		// over keeps working.
		if (current == this) {
			current = null;
		}
		timer.cancel();
		super.onDestroyView();
	}

	/** Starts the pictures of every page, each on a timer thread. */
	static void startView() {
		if (current == null) {
			return;
		}
		for (int i = 0; i < current.adapter.fragments.size(); i++) {
			// The tasks share the timer's single thread, so they run one after another, not in
			// parallel.
			current.timer.schedule(new StartFragmentTimerTask(current.adapter, i), 0);
		}
	}

	/** Shows the cameras' current names, states and thumbnails. */
	static void updateView() {
		if (current == null) {
			return;
		}
		for (Object page : current.adapter.fragments) {
			((LiveviewFragment) page).update();
		}
	}
}
