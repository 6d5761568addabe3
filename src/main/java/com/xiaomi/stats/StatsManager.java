/*
 * Collects statistics records and, once uploading is enabled, packs the newest of them into a
 * StatsEvents payload under a byte limit. initialize must run first: it creates the
 * ConnectionStatsListener whose service and connection createBaseStat and buildUploadPayload read,
 * and registers it with the connection manager. setUploadIntervalSeconds opens an upload window,
 * and shouldUpload closes it once the interval has passed since startTimeMillis. takeUploadData
 * then picks 750 bytes on Wi-Fi or 375 otherwise and takes records from the newest end until the
 * next one would pass that size.
 */
package com.xiaomi.stats;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.channel.commonutils.network.NetworkUtils;
import com.xiaomi.channel.commonutils.stats.StatCollector;
import com.xiaomi.channel.commonutils.stats.StatCollector.StatRecord;
import com.xiaomi.push.service.PushServiceUtils;
import com.xiaomi.push.service.ServiceConfig;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.thrift.StatsEvent;
import com.xiaomi.push.thrift.StatsEventType;
import com.xiaomi.push.thrift.StatsEvents;
import com.xiaomi.smack.ConnectionManager;
import com.xiaomi.smack.util.AppContextHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.l;

public class StatsManager {

	private boolean enabled = false;// we can enable or disable upload data
	/**
	 * Zero means no window is running; markStartTime only sets it when it is zero.
	 */
	private long startTimeMillis; // the time stat started.
	private int uploadIntervalMillis; // in millisecond.
	private StatCollector statCollector = StatCollector.getInstance();
	private String statsTag;

	private ConnectionStatsListener connectionListener;

	static class SingletonHolder {
		static final StatsManager instance = new StatsManager();
	}

	public static StatsManager getInstance() {
		return SingletonHolder.instance;
	}
	
	/**
	 * A record with value 0 carries a ready StatsEvent in data, or yields null; any other value
	 * becomes a CHANNEL_STATS_COUNTER event with that value and annotation.
	 */
	private StatsEvent toThriftStat(StatRecord r) {
		StatsEvent stat;
		if (r.value == 0) {
			stat = (r.data instanceof StatsEvent)? (StatsEvent) r.data:null;
		} else {
			stat = createBaseStat();
			stat.setType(StatsEventType.CHANNEL_STATS_COUNTER.getValue());
			stat.setValue(r.value);
			stat.setAnnotation(r.annotation);
		}
		return stat;
	}

    private StatsEvents buildUploadPayload(int uploadMaxByteSize) {
        List<StatsEvent> statList = new ArrayList<StatsEvent>();
        StatsEvents payload = new StatsEvents(statsTag, statList);

        if (!NetworkUtils.isWifi(connectionListener.xmPushService)) {
            payload.setOperator(PushServiceUtils.getOperator(connectionListener.xmPushService));
        }

        org.apache.thrift.transport.b dataLenCalculator = new org.apache.thrift.transport.b(uploadMaxByteSize);
        TProtocol fp = new l.a().a(dataLenCalculator);
        // The header is written first so the counted size already includes the tag and operator
        // before any record is added.
        try {
			payload.write(fp);
		} catch (TException e1) {
		}
        LinkedList<StatRecord> rl = statCollector.getRecords();
        try {
            // add records from the newest until the size limit is exceeded
            while (rl.size() > 0) {
                StatsEvent stat = toThriftStat(rl.getLast());
                if (stat != null) {
					stat.write(fp);
                }
                // When this write pushes a_() past the limit, the loop stops before adding or
                // removing, so that record stays in rl; on Wi-Fi a count of 760 against 750 leaves
                // it there.
                if (dataLenCalculator.a_() > uploadMaxByteSize) {
                	break;
                }
                if (stat != null) {
                    statList.add(stat);
                }
            	// A record whose conversion gave null is dropped here without being sent.
            	rl.removeLast();
            }
		} catch (NoSuchElementException | TException e) {
		}
		Logger.log("stat approximate size = " + dataLenCalculator.a_());
        return payload;
    }
    
	static ConnectionStatsListener getConnectionListener() {
		return SingletonHolder.instance.connectionListener;
	}

	private void markStartTime() {
		if (startTimeMillis == 0) {
			startTimeMillis = System.currentTimeMillis();
		}
	}

	private void resetIfExpired() {
		if (!enabled) {
			return;
		}
		long now = System.currentTimeMillis();
		// Once the window has elapsed, uploading stays off until setUploadIntervalSeconds is
		// called again with a positive value.
		if (now - startTimeMillis > uploadIntervalMillis) {
			enabled = false;
			startTimeMillis = 0;
		}
	}

	public void setUploadIntervalSeconds(int seconds) {
		if (seconds > 0) {

			enabled = true;

			int period = seconds * 1000;
			// For example 3600 seconds gives 3,600,000 ms, while 1,000,000 seconds gives
			// 1,000,000,000 ms and is cut to the week of 604,800,000 ms.
			if (period > 7 * 24 * 60 * 60 * 1000) { // Week
				period = 7 * 24 * 60 * 60 * 1000; // week
			}

			// If only the interval changes while a window runs, markStartTime keeps the old start
			// time.
			if (uploadIntervalMillis != period || startTimeMillis == 0) {
				uploadIntervalMillis = period;
				markStartTime();
			}
		}
	}

	public synchronized void initialize(XMPushService xPushService,
			ConnectionManager cm) {
		connectionListener = new ConnectionStatsListener(xPushService);
		statsTag = "";
		if (cm!=null) {
			cm.addConnectionListener(connectionListener);
		}
		ServiceConfig.getInstance().addListener(new StatsConfigListener(this));
	}

	synchronized void addStat(StatsEvent stat) {
	   statCollector.add(stat);
	}

	public boolean isEnabled() {
		return enabled;
	}

	boolean shouldUpload() {
		resetIfExpired();
		return enabled && statCollector.size() > 0;
	}

	synchronized StatsEvents takeUploadData() {
		if (!shouldUpload()) {
			return null;
		}
		int maxSize = NetworkUtils.isWifi(AppContextHolder.getContext()) ? 750 : 375;
		return buildUploadPayload(maxSize);
	}

	StatsEvent createBaseStat() {
		StatsEvent stat = new StatsEvent();
		stat.setNetworkType(NetworkUtils.getNetworkType(this.connectionListener.xmPushService));
		stat.channelId = 0;
		stat.value = 1;
		stat.setTime((int) (System.currentTimeMillis() / 1000));
		if (this.connectionListener.connection != null) {
			stat.setServerAddress(this.connectionListener.connection.getServerAddress());
		}
		return stat;
	}
}
