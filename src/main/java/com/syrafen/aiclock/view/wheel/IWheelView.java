/*
 * Contract for a wheel: its data, adapter, number of visible rows, looping, click-to-select, and
 * joining with other wheels. The constants give defaults of three rows, no looping and no click
 * selection.
 */
package com.syrafen.aiclock.view.wheel;

import java.util.HashMap;
import java.util.List;

public interface IWheelView<T> {
	static final int WHEEL_SIZE = 3;
	static final boolean LOOP = false;
	static final boolean CLICKABLE = false;
	void joinDatas(HashMap<String, List<T>> map);
	void join(WheelView wheelView);
	void setLoop(boolean loop);
	void setWheelClickable(boolean clickable);
	void setWheelData(List<T> data);
	void setWheelSize(int size);
	void setWheelAdapter(BaseWheelAdapter<T> adapter);
}
