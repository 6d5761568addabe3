/*
 * Receives an inventory check result as one item, a list, or an error string.
 */
package com.xys.libzxing.zxing.activity;

import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import java.util.List;

public interface InventoryCallBack {

    void callback(MerchandiseInventoryDataZxing  barcodeCheckData);

    void callback(String err);

    void callback(List<MerchandiseInventoryDataZxing > datas);

}
