/*
 * Compares scanned codes ignoring letter case and turns colons in text into underscores.
 */
package com.xys.libzxing.zxing.utils;

import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckCodeUtil {

    /**
     * 判断盘点码校验结果
     */
    public static boolean checkCode(String barCode,List<String> list){
        if (list == null || list.size() == 0){
            return false;
        }
        for (int i = 0; i < list.size(); i++){
            // barCode and every list entry must be non-null, since toLowerCase is called on each.
            if(TextUtils.equals(list.get(i).toLowerCase(),barCode.toLowerCase())){
                return true;
            }
        }
        return false;
    }



    /**
     * Both arguments must be non-null, since toLowerCase is called on each.
     */
    public static boolean checkCode2(String barCode,String rightBarCode){
        return TextUtils.equals(barCode.toLowerCase(),rightBarCode.toLowerCase());
    }

    public static String colonToUnderline(String text){
        if (TextUtils.isEmpty(text)){
            return "";
        }
        // Matches both the ASCII colon and the full-width colon, so "a:b：c" becomes "a_b_c".
        String regEx="[:：]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(text);
        String resultStr=m.replaceAll("_");
        return resultStr;
    }

}
