/*
 * Closes the contact dialog, offers a chooser for a plain-text ACTION_SEND message with fixed
 * recipients, then finishes HomeActivity while the chooser opens.
 */
package com.fensavex.chekway.maindisplay;

import android.content.Intent;
import android.view.View;

class EmailClickListener implements View.OnClickListener 
{
	final HomeActivity activity;
	
	EmailClickListener(HomeActivity activity)
	{
	this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.contactDialog.dismiss();
		
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, new String[]
				{"info@company.example"," " });
		
		email.setType("text/plain");
		activity.startActivity(Intent.createChooser(email, "Send mail..."));		
		activity.finish();
	}
}
