/*
 * Caches one row's widgets; rows drawn from the header layout fill only mainText, rowLayout and
 * progressBar.
 */
package com.fensavex.chekway.connectiondisplay;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class ConnectionRowHolder
{
	protected TextView mainText;
	protected TextView subText;
	protected LinearLayout rowLayout;
	protected CheckBox checkBox;
	protected ProgressBar progressBar;
}
