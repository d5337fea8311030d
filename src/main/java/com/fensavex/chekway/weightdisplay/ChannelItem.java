/*
 * Immutable holder of one channel's texts. Every field is final and set only by the constructor,
 * so changing a cell means building a new item. The overload flag and axle state are kept as
 * strings.
 */
package com.fensavex.chekway.weightdisplay;

/**
 * One cell of the weight grid, as refreshChannels makes it and ChannelAdapter draws it.
 */
public class ChannelItem {

	private final String channelLabel;
	private final String channelValue;
	private final String weight;
	private final String overloadFlag;
	private final String axleState;

	public ChannelItem(String channelLabel, String channelValue, String weight, String overloadFlag, String axleState) {
		this.channelLabel = channelLabel;
		this.channelValue = channelValue;
		this.weight = weight;
		this.overloadFlag = overloadFlag;
		this.axleState = axleState;
	}

	public String getChannelLabel() {
		return channelLabel;
	}

	public String getChannelValue() {
		return channelValue;
	}

	public String getWeight() {
		return weight;
	}

	public String getOverloadFlag() {
		return overloadFlag;
	}

	public String getAxleState() {
		return axleState;
	}
}
