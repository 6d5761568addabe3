/*
 * Serializable type with no fields, so instances carry no data.
 */
package com.wb.mdy.model.desk_model;

import java.io.Serializable;

public class RetAdvanced_settinges implements Serializable {
}
