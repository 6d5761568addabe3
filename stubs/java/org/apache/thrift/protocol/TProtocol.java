// Stand-in for thrift's TProtocol, as bundled in Xiaomi MiPush: writes the values a stats event holds.
package org.apache.thrift.protocol;

import org.apache.thrift.TException;

/**
 * Only two write methods here; thrift's TProtocol declares many more, reads included.
 */
public abstract class TProtocol {
    public abstract void writeI32(int i) throws TException;

    public abstract void writeString(String s) throws TException;
}
