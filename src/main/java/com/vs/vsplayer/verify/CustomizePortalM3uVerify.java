/*
 * Customized-portal variant of the M3U checker. It replaces the URL suffix rule with a required
 * ".xml" ending, and it posts saved accounts as type N through the XML event instead of the M3U
 * one.
 */
package com.vs.vsplayer.verify;

import android.content.Context;

import com.vs.vsplayer.R;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.event.EventHub;
import com.vs.vsplayer.utils.ToastUtils;

import java.util.Locale;

public class CustomizePortalM3uVerify extends M3uVerify {
	public CustomizePortalM3uVerify(Context context) {
		super(context);
	}

	@Override
	protected boolean checkSpecialFormat() {
		String editTextString = mUrlEdit.getText().toString().trim();
		// Locale.ENGLISH keeps the lowercasing stable whatever the device locale is, so the suffix
		// test does not change from device to device.
		if (!editTextString.toLowerCase(Locale.ENGLISH).endsWith(".xml")) {
			mUrlEdit.setError(mContext.getString(R.string.customize_portal_format_invalid));
			ToastUtils.showToast(mContext.getString(R.string.customize_portal_format_invalid));
			return false;
		}

		return true;
	}

	@Override
	protected void postVerifyEvent(Account account) {
		account.setAccountType("N");
		EventHub.postDialogXMLM3u8Event(getActionState(), account);
	}
}
