/*
 * Lets the user pick a paired Bluetooth device as the printer and connect to it through
 * GpPrintService. onCreate binds the service and lists the bonded devices, keeping devices and the
 * displayed names at matching indexes. Tapping a row needs mGpService to be available. The tap
 * then reopens port 1 to that device's address. On success it stores the name, address and a
 * connected flag, then closes the screen.
 */
package com.wb.mdy.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wb.mdy.gprintersdkv.command.GpCom;
import com.wb.mdy.gprintersdkv.service.GpPrintService;
import com.wb.mdy.util.SharedPreferencesUtils;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印机设置：从已配对的蓝牙设备中选择打印机并连接，记住连上的打印机
 */
public class PrintSettingActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener {

    /**
     * Runs parallel to the adapter's name list, so a list-view position indexes this list
     * directly.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        setTitle("选择蓝牙打印机");
        connection();
        conn = new PrinterServiceConnection();
        bindService(new Intent(this, GpPrintService.class), conn, Context.BIND_AUTO_CREATE);
        List<String> names = new ArrayList<>();
        // When there is no adapter or Bluetooth is off, the list stays empty and only a toast is
        // shown.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                devices.add(device);
                // Each row shows the device name above its hardware address.
                names.add(device.getName() + "\n" + device.getAddress());
            }
        } else {
            ToastUtil.showToast("请先打开蓝牙");
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps made while mGpService is still null are rejected with a toast, not queued.
        if (mGpService == null) {
            ToastUtil.showToast("服务正在开启");
            return;
        }
        BluetoothDevice device = devices.get(position);
        try {
            // Port 1 is closed first so that an earlier connection on it is dropped before it is
            // reopened to the chosen address.
            mGpService.closePort(1);
            // openPort returns an int that is used as an index into the GpCom.ERROR_CODE values.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[mGpService.openPort(1, 4, device.getAddress(), 0)];
            // The flag is written on every attempt, so a failed connection clears an earlier
            // success flag. On failure the stored name and address are left as they were.
            SharedPreferencesUtils.setDevice("flag", r == GpCom.ERROR_CODE.SUCCESS);
            if (r == GpCom.ERROR_CODE.SUCCESS) {
                SharedPreferencesUtils.setDevice("name", device.getName());
                SharedPreferencesUtils.setDevice("address", device.getAddress());
                ToastUtil.showToast("打印机连接成功");
                finish();
            } else {
                // On failure the screen stays open so another device can be tried.
                ToastUtil.showToast(GpCom.getErrorText(r));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
