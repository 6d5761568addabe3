/*
 * Bound service that keeps at most one open Bluetooth port per printer id in a map shared by the
 * binder calls. Clients open a port, send Base64-encoded ESC bytes to it and close it. A status
 * query writes a DLE EOT request and answers by broadcast instead of a return value. Binder
 * methods that touch the map are synchronized on the binder, so they run one at a time.
 */
package com.wb.mdy.gprintersdkv.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.SparseArray;

import com.gprinter.io.BluetoothPort;
import com.wb.mdy.gprintersdkv.command.GpCom;

import java.io.IOException;

/**
 * 打印服务：按打印机编号管理蓝牙端口，发送指令，查询打印机实时状态（结果以广播返回）
 */
public class GpPrintService extends Service {

    private static final int PORT_BLUETOOTH = 4;
    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTED = 3;
    private static final int COMMAND_ESC = 0;

    /**
     * Keyed by printer id. An entry exists only while its port is open, and that presence alone is
     * what getPrinterConnectStatus reports.
     */
    private final SparseArray<BluetoothPort> ports = new SparseArray<>();
    private final GpService binder = new GpService();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Closes every port still open when the service goes away, so no Bluetooth connection
        // outlives it.
        for (int i = 0; i < ports.size(); i++) {
            ports.valueAt(i).close();
        }
        ports.clear();
        super.onDestroy();
    }

    public class GpService extends Binder {

        public synchronized int openPort(int printerId, int portType, String address, int portNumber) throws RemoteException {
            // An id already in use is rejected before the address is checked, even if the new
            // address differs.
            if (ports.get(printerId) != null) {
                return GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN.ordinal();
            }
            // Only the Bluetooth port type is accepted; any other type also returns
            // INVALID_BLUETOOTH_ADDRESS.
            if (portType != PORT_BLUETOOTH || !BluetoothAdapter.checkBluetoothAddress(address)) {
                return GpCom.ERROR_CODE.INVALID_BLUETOOTH_ADDRESS.ordinal();
            }
            try {
                // The port is stored only after open succeeds. On IOException nothing is stored
                // and FAILED is returned.
                ports.put(printerId, BluetoothPort.open(address));
                return GpCom.ERROR_CODE.SUCCESS.ordinal();
            } catch (IOException e) {
                return GpCom.ERROR_CODE.FAILED.ordinal();
            }
        }

        public synchronized void closePort(int printerId) throws RemoteException {
            BluetoothPort port = ports.get(printerId);
            if (port != null) {
                port.close();
                ports.remove(printerId);
            }
        }

        public synchronized int getPrinterConnectStatus(int printerId) throws RemoteException {
            return ports.get(printerId) == null ? STATE_NONE : STATE_CONNECTED;
        }

        /**
         * 本服务只发送小票（ESC）指令
         */
        public int getPrinterCommandType(int printerId) throws RemoteException {
            return COMMAND_ESC;
        }

        /**
         * 状态位：0x01 未连接，0x02 缺纸，0x04 开盖，0x08 出错，0x10 查询超时
         */
        public synchronized void queryPrinterStatus(int printerId, int timeout, int requestCode) throws RemoteException {
            int status;
            BluetoothPort port = ports.get(printerId);
            try {
                if (port == null) {
                    status = 0x01;
                } else {
                    // DLE EOT 2：脱机原因，0x04 开盖，0x20 缺纸停止，0x40 出错
                    port.write(new byte[]{0x10, 0x04, 0x02});
                    int reply = port.read(timeout);
                    // A negative read result is reported as 0x10. Otherwise the reply bits are
                    // remapped: a reply of 0x24 (cover open, paper out) becomes 0x06, and 0 means
                    // no fault.
                    status = reply < 0 ? 0x10 : ((reply & 0x20) != 0 ? 0x02 : 0)
                            | ((reply & 0x04) != 0 ? 0x04 : 0) | ((reply & 0x40) != 0 ? 0x08 : 0);
                }
            } catch (IOException e) {
                // An I/O error drops the port, so later sends get PORT_IS_NOT_OPEN until it is
                // reopened. closePort re-enters the same monitor, which Java allows.
                closePort(printerId);
                status = 0x01;
            }
            Intent intent = new Intent("action.device.real.status");
            // The request code is echoed so a receiver can match the broadcast to its own query.
            intent.putExtra("printer.request_code", requestCode);
            intent.putExtra("action.printer.real.status", status);
            sendBroadcast(intent);
        }

        public synchronized int sendEscCommand(int printerId, String base64) throws RemoteException {
            BluetoothPort port = ports.get(printerId);
            if (port == null) {
                return GpCom.ERROR_CODE.PORT_IS_NOT_OPEN.ordinal();
            }
            try {
                port.write(Base64.decode(base64, Base64.DEFAULT));
                return GpCom.ERROR_CODE.SUCCESS.ordinal();
            } catch (IOException e) {
                // A failed write drops the port the same way a failed status query does.
                closePort(printerId);
                return GpCom.ERROR_CODE.FAILED.ordinal();
            }
        }
    }
}
