// Stand-in for thrift's TException, as bundled in Xiaomi MiPush.
package org.apache.thrift;

/**
 * This has no message or cause constructors, unlike thrift's TException.
 */
public class TException extends Exception {
}
