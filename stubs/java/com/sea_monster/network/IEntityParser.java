// Stand-in for the sea_monster network library's entity parser: turns a response body into the result object.
package com.sea_monster.network;

import org.apache.http.HttpEntity;

import java.io.IOException;

public interface IEntityParser<T> {

    T parse(HttpEntity entity) throws IOException;
}
