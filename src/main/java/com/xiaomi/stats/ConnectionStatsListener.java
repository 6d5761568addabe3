/*
 * Turns connection lifecycle events into statistics through StatsHelper and keeps the first close
 * error of each connection attempt. onConnectionStarted clears the stored error and remembers the
 * connection, which StatsManager.createBaseStat reads for the server address; the next
 * onConnectionClosed then records its error once.
 */
package com.xiaomi.stats;

import com.xiaomi.channel.commonutils.network.NetworkUtils;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.thrift.StatsEventType;
import com.xiaomi.smack.Connection;
import com.xiaomi.smack.ConnectionListener;

public class ConnectionStatsListener implements ConnectionListener {

	private int errorCode; // zero means no error
	private Exception exception;
	Connection connection;
	XMPushService xmPushService;

	ConnectionStatsListener(XMPushService xPushService) {
		xmPushService = xPushService;
	}

	@Override
	public void onConnectionClosed(Connection connection, int wastedTime, Exception exception) {
		// only the first error after a connection start is recorded
		if (this.errorCode == 0 && this.exception == null) {
			// The wastedTime argument is stored as errorCode; if it is 0 and the exception is
			// null, the guard stays open and a later close is recorded instead.
			this.errorCode = wastedTime;
			this.exception = exception;
			StatsHelper.recordException(connection.getHost(), exception);
		}
	}

	@Override
	public void onConnectionStarted(Connection connection) {
		errorCode = 0;
		exception = null;
		this.connection = connection;
		StatsHelper.recordEvent(0, StatsEventType.CONN_SUCCESS.getValue());
	}

	@Override
	public void onConnectionFailed(Connection connection, Exception e) {
		boolean isConnected = NetworkUtils.isNetworkConnected(xmPushService);
		StatsHelper.recordCounterEvent(0, StatsEventType.CHANNEL_CON_FAIL.getValue(), 1, connection
				.getHost(), (isConnected ? 1 : 0));
	}

    @Override
	public void onConnected(Connection connection) {
		StatsHelper.recordTimedEvent(0, StatsEventType.CONN_SUCCESS.getValue(),
				connection.getHost(), connection.getConnectTime());
	}

	Exception getException() {
		return exception;
	}
}
