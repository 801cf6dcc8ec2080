package com.pelnovia.media.receiver;

public interface EmNetMonitorInterface {

	void handleCurrentNetAvailable(boolean available);
}
