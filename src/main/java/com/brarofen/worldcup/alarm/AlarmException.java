/*
 * Unchecked exception thrown when an alarm type or PendingIntent type is not one of the supported
 * constants.
 */
package com.brarofen.worldcup.alarm;

public class AlarmException extends RuntimeException{

	public AlarmException() {
		super();
	}

	public AlarmException(String detailMessage) {
		super(detailMessage);
	}

	public AlarmException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public AlarmException(Throwable throwable) {
		super(throwable);
	}
}
