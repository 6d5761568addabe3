/*
 * Builder for receipt-printer byte commands: each add method appends an ESC/POS sequence to one
 * shared byte vector. The bytes therefore leave in exactly the order the methods were called, and
 * getCommand returns that vector itself for sending. Text goes in as GBK bytes, images as raster
 * bit data.
 */
package com.wb.mdy.gprintersdkv.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * 小票打印机的 ESC/POS 指令，按调用顺序攒成字节
 */
public class EscCommand {

    /**
     * ESC and GS are the standard ESC/POS prefix bytes that open most commands.
     */
    private static final int ESC = 0x1B;
    private static final int GS = 0x1D;

    public enum ENABLE {
        OFF(0), ON(1);

        private final int value;

        ENABLE(int value) {
            this.value = value;
        }
    }

    public enum JUSTIFICATION {
        LEFT(0), CENTER(1), RIGHT(2);

        private final int value;

        JUSTIFICATION(int value) {
            this.value = value;
        }
    }

    public enum FONT {
        FONTB(1);

        private final int value;

        FONT(int value) {
            this.value = value;
        }
    }

    public enum WIDTH_ZOOM {
        MUL_1(0x00), MUL_2(0x10);

        private final int value;

        WIDTH_ZOOM(int value) {
            this.value = value;
        }
    }

    public enum HEIGHT_ZOOM {
        MUL_1(0x00), MUL_2(0x01);

        private final int value;

        HEIGHT_ZOOM(int value) {
            this.value = value;
        }
    }

    private final Vector<Byte> command = new Vector<>();

    /**
     * Each int is cast to byte, keeping its low eight bits, so values above 255 wrap.
     */
    private void add(int... bytes) {
        for (int b : bytes) {
            command.add((byte) b);
        }
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    public void addInitializePrinter() {
        add(ESC, '@');
    }

    public void addPrintAndLineFeed() {
        add(0x0A);
    }

    public void addPrintAndFeedLines(byte n) {
        add(ESC, 'd', n);
    }

    /**
     * 中文打印机按 GBK 编码打印文字
     */
    public void addText(String text) {
        try {
            for (byte b : text.getBytes("GBK")) {
                command.add(b);
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void addSelectJustification(JUSTIFICATION justification) {
        add(ESC, 'a', justification.value);
    }

    public void addTurnEmphasizedModeOnOrOff(ENABLE enable) {
        add(ESC, 'E', enable.value);
    }

    public void addSetFontForHRICharacter(FONT font) {
        add(GS, 'f', font.value);
    }

    public void addSetCharcterSize(WIDTH_ZOOM width, HEIGHT_ZOOM height) {
        // Width sits in the high nibble and height in the low one: MUL_2 with MUL_2 gives 0x11,
        // double width and double height.
        add(GS, '!', width.value | height.value);
    }

    public void addSetHorAndVerMotionUnits(byte x, byte y) {
        add(GS, 'P', x, y);
    }

    public void addSetAbsolutePrintPosition(short n) {
        // Sent as low byte then high byte: n = 300 sends 0x2C then 0x01.
        add(ESC, '$', n & 0xFF, n >> 8 & 0xFF);
    }

    public void addCutAndFeedPaper(byte length) {
        add(GS, 'V', 66, length);
    }

    /**
     * 钱箱脉冲：ESC p m t1 t2
     */
    public void addGeneratePlus(LabelCommand.FOOT foot, byte t1, byte t2) {
        add(ESC, 'p', foot.getValue(), t1, t2);
    }

    /**
     * 光栅位图：把图片缩放到 nWidth 点宽，深色点打印，GS v 0 m xL xH yL yH d1...dk
     */
    public void addRastBitImage(Bitmap bitmap, int nWidth, int nMode) {
        // Height keeps the aspect ratio with integer division: a 200×100 bitmap at nWidth 384
        // becomes 384×192.
        int height = bitmap.getHeight() * nWidth / bitmap.getWidth();
        Bitmap image = Bitmap.createScaledBitmap(bitmap, nWidth, height, false);
        // Each row is padded up to whole bytes. 384 dots need 48 bytes, and 380 dots also need 48,
        // with the last four bits staying zero because x < nWidth fails.
        int widthBytes = (nWidth + 7) / 8;
        add(GS, 'v', '0', nMode, widthBytes & 0xFF, widthBytes >> 8 & 0xFF, height & 0xFF, height >> 8 & 0xFF);
        for (int y = 0; y < height; y++) {
            for (int xb = 0; xb < widthBytes; xb++) {
                int bits = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = xb * 8 + bit;
                    if (x < nWidth && isDark(image.getPixel(x, y))) {
                        // Bits fill most significant first, so bit 0 of each byte is the leftmost
                        // dot.
                        bits |= 0x80 >> bit;
                    }
                }
                add(bits);
            }
        }
    }

    private static boolean isDark(int pixel) {
        // Gray is weighted 30/59/11 percent: pure red gives 255*30/100 = 76, so it prints. Pixels
        // with alpha 127 or less never print.
        int gray = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
        return Color.alpha(pixel) > 127 && gray < 128;
    }
}
