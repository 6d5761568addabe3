/*
 * Outer reply with a public message field. Either the message or its map may be null, so check
 * both levels before a lookup.
 */
package com.wb.mdy.model;

import java.util.Map;

/**
 * 快递公司列表：编码 -> 名称
 */
public class ExpressBean {
    public MessageBean message;

    public static class MessageBean {
        private Map<String, String> data;

        public Map<String, String> getData() {
            return data;
        }
    }
}
