/*
 * Checked exception with only a message, used when a launcher badge cannot be set.
 */
package com.wb.mdy.util;

/**
 * 桌面角标设置失败
 */
public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message) {
        super(message);
    }
}
