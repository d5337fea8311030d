package com.fensavex.chekway.weightdisplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fensavex.chekway.R;

import java.util.ArrayList;

/**
 * Grid adapter over the activity's ChannelItem list. It keeps the list passed in, so in-place
 * replacements there are what it draws.
 */
public class ChannelAdapter extends ArrayAdapter {

	private ArrayList items;

	public ChannelAdapter(Context context, int textViewResourceId, ArrayList items) {
		super(context, textViewResourceId, items);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates only when no recycled row is given; otherwise convertView is reused.
			v = vi.inflate(R.layout.channel, null);
		}
		ChannelItem channelItem = (ChannelItem) items.get(position);
		if (channelItem != null) {
			TextView tt = (TextView) v.findViewById(R.id.chnid);
			TextView bt = (TextView) v.findViewById(R.id.ampid);
			TextView wt = (TextView) v.findViewById(R.id.weight);
			TextView at = (TextView) v.findViewById(R.id.axelState);
			if (tt != null) {
				tt.setText(channelItem.getChannelLabel());
			}
			if (bt != null) {
				bt.setText(channelItem.getChannelValue());
			}
			if (wt != null) {
				wt.setText(channelItem.getWeight());
			}
			if (at != null) {
				at.setText(channelItem.getAxleState());
			}
			// An overloaded channel ("Y" from the activity's flags) shows its value, weight and
			// axle text in red.
			if ("Y".equals(channelItem.getOverloadFlag())) {
				bt.setTextColor(bt.getContext().getResources().getColor(R.color.red));
				wt.setTextColor(bt.getContext().getResources().getColor(R.color.red));
				at.setTextColor(bt.getContext().getResources().getColor(R.color.red));
			} else {
				bt.setTextColor(tt.getTextColors());
				wt.setTextColor(tt.getTextColors());
				at.setTextColor(tt.getTextColors());
			}
		}
		return v;
	}
}
