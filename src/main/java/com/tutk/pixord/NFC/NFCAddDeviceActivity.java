/*
 * Turns an NFC tag into a prefilled add-camera form. A tag can arrive in the intent that started
 * the screen or, while the screen is in front, through foreground dispatch and onNewIntent; both
 * paths go to readTag. readTag decodes the first record and an optional second one and starts
 * AddDeviceActivity for a result. A successful result is passed on unchanged as this screen's own
 * result, and the screen closes.
 */
package com.tutk.pixord.NFC;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;

import addition.TUTK.AddDeviceActivity;

import com.tutk.P2PCamLive.Pixord.R;

import java.nio.charset.StandardCharsets;

/**
 * Adds a camera from its NFC tag: the tag's first text record is read like a scanned QR code, a
 * second one as the camera's password, and the add form opens filled. The form's result goes back
 * to the scanner like the QR path's.
 */
public class NFCAddDeviceActivity extends Activity {

	private NfcAdapter nfcAdapter;
	private PendingIntent tagIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device_nfc);
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		// A tag seen while this screen is in front comes back to it through onNewIntent.
		tagIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
				PendingIntent.FLAG_MUTABLE);
		// Handles the tag when the screen was opened by one; a plain launch has no NDEF messages,
		// so readTag returns.
		readTag(getIntent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A device without NFC hardware gives a null adapter, and the screen then relies on the
		// launching intent alone.
		if (nfcAdapter != null) {
			nfcAdapter.enableForegroundDispatch(this, tagIntent, null, null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null) {
			// Dispatch must stop while the screen is paused; onResume enables it again.
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		readTag(intent);
	}

	private void readTag(Intent intent) {
		Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		if (messages == null || messages.length == 0) {
			return;
		}
		NdefRecord[] records = ((NdefMessage) messages[0]).getRecords();
		Intent add = new Intent(this, AddDeviceActivity.class);
		add.putExtra("SCAN_RESULT", text(records[0]));
		if (records.length > 1) {
			add.putExtra("pwd", text(records[1]));
		}
		startActivityForResult(add, 0);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/** The text of an NDEF text record: status byte (bit 7 UTF-16, bits 0-5 language length), language, text. */
	private static String text(NdefRecord record) {
		byte[] payload = record.getPayload();
		// Example: status byte 0x02 means UTF-8 with a two-byte language code, so the text starts
		// at index 3, and payload 02 'e' 'n' 'A' 'B' gives "AB".
		int start = 1 + (payload[0] & 0x3F);
		return new String(payload, start, payload.length - start,
				(payload[0] & 0x80) != 0 ? StandardCharsets.UTF_16 : StandardCharsets.UTF_8);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result leaves this screen open, ready for another tag.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
