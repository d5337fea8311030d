/*
 * Fills each row of a channel grid from a ChannelItem. A recycled or newly inflated row view gets
 * the item's label, value, weight and axle-state text. Its last three fields turn red when the
 * overload flag is "Y" and take the label's colours otherwise.
 */
package com.fensavex.chekway.weightdisplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fensavex.chekway.R;

import java.util.ArrayList;

public class ChannelAdapter extends ArrayAdapter {

	/**
	 * The same list passed to the superclass; getView reads items from it by position.
	 */
	private ArrayList items;

	public ChannelAdapter(Context context, int textViewResourceId, ArrayList items) {
		super(context, textViewResourceId, items);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A non-null convertView is a recycled row that still carries its earlier text and
		// colours, which is why both colour branches below set all three fields.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.channel, null);
		}
		ChannelItem channelItem = (ChannelItem) items.get(position);
		if (channelItem != null) {
			TextView labelView = (TextView) v.findViewById(R.id.chnid);
			TextView valueView = (TextView) v.findViewById(R.id.ampid);
			TextView weightView = (TextView) v.findViewById(R.id.weight);
			TextView axleView = (TextView) v.findViewById(R.id.axelState);
			if (labelView != null) {
				labelView.setText(channelItem.getChannelLabel());
			}
			if (valueView != null) {
				valueView.setText(channelItem.getChannelValue());
			}
			if (weightView != null) {
				weightView.setText(channelItem.getWeight());
			}
			if (axleView != null) {
				axleView.setText(channelItem.getAxleState());
			}
			// Calling equals on the literal sends a null flag to the normal-colour branch.
			if ("Y".equals(channelItem.getOverloadFlag())) {
				valueView.setTextColor(valueView.getContext().getResources().getColor(R.color.red));
				weightView.setTextColor(valueView.getContext().getResources().getColor(R.color.red));
				axleView.setTextColor(valueView.getContext().getResources().getColor(R.color.red));
			} else {
				valueView.setTextColor(labelView.getTextColors());
				weightView.setTextColor(labelView.getTextColors());
				axleView.setTextColor(labelView.getTextColors());
			}
		}
		return v;
	}
}
