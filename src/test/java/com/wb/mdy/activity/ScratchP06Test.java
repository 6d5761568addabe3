package com.wb.mdy.activity;

import android.app.Activity;
import android.content.Intent;

import com.wb.mdy.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ScratchP06Test extends ServerTest {

    private void open(Class<? extends Activity> c, String tag) {
        try {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("tag", tag);
            Activity a = Robolectric.buildActivity(c, i).setup().get();
            waitFor(() -> true);
            Thread.sleep(500);
            waitFor(() -> true);
            System.out.println("OPENED " + c.getSimpleName());
        } catch (Throwable t) {
            System.out.println("FAILED " + c.getSimpleName() + " " + t);
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void screens() {
        server.markStorePaid("S001");
        logIn("13800000001", "boss123");
        Robolectric.buildActivity(MainMenuDeskActivity.class).setup();
        for (int k=0;k<50;k++){waitFor(()->true);try{Thread.sleep(100);}catch(Exception e){}}
        System.out.println("PERM " + com.wb.mdy.util.SPUtils.getString(RuntimeEnvironment.getApplication(), "permission", null));
        waitFor(() -> com.wb.mdy.util.SPUtils.getObject(RuntimeEnvironment.getApplication(), "permission") != null);
        open(AllotOutActivity.class, "调拨出库");
        open(SearchStockFristActivity.class, "库存查询");
        open(FollowingBarCode.class, "串码跟踪");
        open(RealTimeInventoryActivity.class, "实时库存（盘点）表");
        open(StockAgeAnalysisActivity.class, "库龄分析");
        open(ImeiListActivity.class, "营业日报表明细");
        open(MdyWdspActivity.class, "我的商品");
        open(OrderActivity.class, "接收入库");
    }
}
