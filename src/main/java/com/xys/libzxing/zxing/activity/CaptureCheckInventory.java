/*
 * Checks an inventory code, answering through the given InventoryCallBack.
 */
package com.xys.libzxing.zxing.activity;

public interface CaptureCheckInventory {

    void  checkInventory(String code,InventoryCallBack inventoryCallBack);
}
