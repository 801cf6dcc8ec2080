package com.pelnovia.media.receiver;

public interface EmNetMonitorInterface {

	void HandleCurrentNetAvailable(boolean available);
}
