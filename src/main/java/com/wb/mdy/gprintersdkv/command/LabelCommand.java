package com.wb.mdy.gprintersdkv.command;

/**
 * 标签打印指令
 */
public class LabelCommand {

    /**
     * 钱箱脉冲引脚，value 为 ESC p 指令的 m 值
     */
    public enum FOOT {
        /**
         * The only pin; callers must send getValue() (1), not ordinal() (0).
         */
        F5(1);

        private final int value;

        FOOT(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
