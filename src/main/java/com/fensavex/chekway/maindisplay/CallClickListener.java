/*
 * Closes HomeActivity's contact dialog and starts an ACTION_CALL intent that dials a fixed number
 * directly, which needs the CALL_PHONE permission.
 */
package com.fensavex.chekway.maindisplay;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallClickListener implements View.OnClickListener
{
	final HomeActivity activity;
	
	CallClickListener(HomeActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		activity.contactDialog.dismiss();

		Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:+15555550100"));
		activity.startActivity(callIntent);
	}
}
