/*
 * Hosts the app's two tabs, weight first and connection second, and opens on the connection tab.
 * It also shows a contact dialog whose three entries each get a listener that closes the dialog
 * through the contactDialog field. A further method shows an information popup built from a view
 * inflated in onCreate. Back returns to the first tab instead of leaving, and onDestroy stops
 * discovery, empties the shared connection list and stops the Bluetooth service.
 */
package com.fensavex.chekway.maindisplay;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.fensavex.chekway.R;
import com.fensavex.chekway.connectiondisplay.ConnectionActivity;
import com.fensavex.chekway.weightdisplay.WeightActivity;

public class HomeActivity extends TabActivity
{

	/**
	 * Tab indexes; connectionTab is recomputed in onCreate from the tab count.
	 */
	public static int homeTab = 0, connectionTab = 1;
	private LayoutInflater inflater;

	public static  TabHost tabHost ;
	Dialog contactDialog;

	/**
	 * Connection tab indicator, kept static and first given the disconnected background.
	 */
	public static View connectionTabView = null;

	/**
	 * Builds a new dialog on each call; the listeners dismiss whichever dialog contactDialog holds
	 * at that time.
	 */
	public void contacttramanco( View v)
	{
		contactDialog = new Dialog(this);
		contactDialog.setContentView(R.layout.fensavex_contact);
		contactDialog.setTitle("Contact Example Co");
		contactDialog.setCanceledOnTouchOutside(true);

		TextView tv = (TextView) contactDialog.findViewById(R.id.textviewphone);
		tv.setOnClickListener(new CallClickListener(this));

		tv = (TextView) contactDialog.findViewById(R.id.textviewemail);
		tv.setOnClickListener(new EmailClickListener(this));

		tv = (TextView) contactDialog.findViewById(R.id.textviewweb);
		tv.setOnClickListener(new WebClickListener(this));

		contactDialog.show();
	}

	private PopupWindow popup;
	private View popupView;
	

	
	/**
	 * Uses popupView from onCreate; the second setOutsideTouchable call overrides the first and
	 * leaves outside touches off.
	 */
	public void cweimageclick(View v)
	{
		popup = new PopupWindow(getApplicationContext());
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


		popup.setOutsideTouchable(false);

		popup.setContentView(popupView);
		popup.showAsDropDown(v, 0 , 0);	
	}
	
	/**
	 * Only valid after cweimageclick, which creates popup.
	 */
	public void windowclose(View v)
	{
		popup.dismiss();
	}

	private static View createTabView(final Context context, final String text, final char icon)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.tab_text_layout, null);

		ImageView img = (ImageView) view.findViewById(R.id.tabimage);
		
		// Only 'W' and 'C' set an icon; any other char leaves the image as the layout has it.
		switch (icon)
		{
			case 'W':
				img.setImageResource(R.drawable.truck_icon);
    			break;
			case 'C':
				img.setImageResource(R.drawable.wireless_icon_resize);
    			break;
		}

		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		
		return view;
	}

	@Override
	public void onBackPressed()
	{
		// Not calling super keeps Back from closing the activity; it only switches to the first
		// tab.
		tabHost.setCurrentTab(homeTab);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.home_display);
		
		inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.fensavex_popup_display, null, false);

		tabHost= getTabHost();
		tabHost.getTabWidget().setDividerDrawable(android.R.drawable.divider_horizontal_bright);

		View tabview = createTabView(tabHost.getContext(), "Weight", 'W');
		tabview.setBackgroundResource(R.drawable.tab_selector);
		
		Intent weightIntent = new Intent().setClass(this, WeightActivity.class);
		TabHost.TabSpec weightTabSpec = tabHost.newTabSpec("Weight").setIndicator(tabview).setContent(weightIntent);

		connectionTabView = createTabView(tabHost.getContext(), " Connection", 'C');
		connectionTabView.setBackgroundResource(R.drawable.tab_bluetooth_selector_disconnected);

		Intent connectionIntent = new Intent().setClass(this, ConnectionActivity.class);
		TabHost.TabSpec connectionTabSpec = tabHost.newTabSpec("Connection").setIndicator(connectionTabView).setContent(connectionIntent);

		tabHost.addTab(weightTabSpec);
		tabHost.addTab(connectionTabSpec);
	
		// With two tabs added this is 1, the connection tab.
		connectionTab = (tabHost.getTabWidget().getTabCount()-1);

		tabHost.setCurrentTab(connectionTab);
	}

	@Override
	public void onDestroy()
	{
		// Row 2's flag is cleared before the list is emptied, since clear removes that row.
		if (ConnectionActivity.bluetoothAdapter != null && ConnectionActivity.bluetoothAdapter.isDiscovering() == true)
		{
			ConnectionActivity.bluetoothAdapter.cancelDiscovery(); //Stop device discovery
			ConnectionActivity.connectionItems.get(2).setConnecting(false);
		}
		ConnectionActivity.connectionItems.clear();

		if (ConnectionActivity.bluetoothService != null)
		{
			ConnectionActivity.bluetoothService.stop();
		}
		super.onDestroy();
	}
}
