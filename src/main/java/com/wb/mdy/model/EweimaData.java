/*
 * Single read-only string; it stays null until filled, since there is no setter or constructor.
 */
package com.wb.mdy.model;

/**
 * 二维码信息：小程序码的场景值或图片(Base64)
 */
public class EweimaData {
    private String data;

    public String getData() {
        return data;
    }
}
