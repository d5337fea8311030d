/*
 * Closes HomeActivity's contact dialog first, then opens the fixed web page with an ACTION_VIEW
 * intent.
 */
package com.fensavex.chekway.maindisplay;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class WebClickListener implements View.OnClickListener
{
	final HomeActivity activity;
	
	WebClickListener(HomeActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		activity.contactDialog.dismiss();

		Intent webIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.company.example"));
		activity.startActivity(webIntent);
	}
}
