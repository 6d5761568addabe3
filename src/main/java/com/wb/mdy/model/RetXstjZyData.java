package com.wb.mdy.model;

/**
 * 职员销售统计的一行（RetXstjZyList 的元素）
 */
public class RetXstjZyData {
}
