package com.wb.mdy.model;

/**
 * 库存列表的合计
 */
public class CountData {
}
