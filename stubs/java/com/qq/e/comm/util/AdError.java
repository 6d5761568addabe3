// Stand-in for the Tencent GDT ad SDK's AdError: why no ad was shown.
package com.qq.e.comm.util;

/**
 * Unlike the SDK's AdError, this one has no error code or message.
 */
public class AdError {
}
