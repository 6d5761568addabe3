package com.cs.framework.utils;

import java.math.BigDecimal;

/**
 * 
 *数字工具类
 *
 */
public class NumberUtils {
	
	
	/**
	 * 除法操作
	 * @param left
	 * @param right
	 * @return left/right
	 */
	public static BigDecimal divide(BigDecimal left,BigDecimal right){
		// Result always has two decimal places, rounded half up: 10/3 gives 3.33, 2/3 gives 0.67.
		// A zero divisor throws ArithmeticException.
		return left.divide(right,2,BigDecimal.ROUND_HALF_UP);
	}
}
