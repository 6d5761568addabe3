/*
 * Exercises the phone-recycling screens of the business-circle tab against the stub server: the
 * bill list, publishing, offers, work-order chat, shipping, refund and deletion. The list is read
 * without relying on layout. row() binds each adapter position into a new holder, and texts()
 * flattens a view's visible, non-empty TextViews into one "|"-joined string, so a whole card is
 * compared as a single string. Photos and a video reach the publish screen as picker results, the
 * video through the Videos provider. Uploads go to the stub's object store, where the tests read
 * the stored bytes back.
 */
package com.wb.mdy.activity.businesscircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.activity.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileRecyclingTest extends ServerTest {

    /** The phone-recycling list, opened from the business-circle tab. */
    private MobileRecyclingActivity recycling() {
        // logIn returns the main tab screen, which is used only as the context for the intent.
        MainTabActivity main = logIn("13800000001", "boss123");
        BusinessCircleActivity circle = Robolectric.buildActivity(BusinessCircleActivity.class,
                new Intent(main, BusinessCircleActivity.class)).setup().get();
        GridView grid = circle.findViewById(R.id.business_circle_grid);
        // Grid item 0 opens the recycling list. Waiting for one card means the seed's open bill
        // has arrived.
        grid.performItemClick(null, 0, 0);
        MobileRecyclingActivity list = started(circle, MobileRecyclingActivity.class);
        waitFor(() -> cards(list).size() == 1);
        return list;
    }

    private static RecyclerView recycler(MobileRecyclingActivity screen) {
        ViewGroup refresh = screen.findViewById(R.id.mra_rv);
        // mra_rv is a layout around the recycler, and its first RecyclerView child is returned.
        for (int i = 0; ; i++) {
            if (refresh.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) refresh.getChildAt(i);
            }
        }
    }

    /** Row i of the list as its adapter binds it (row 0 is the tab header). */
    private static View row(MobileRecyclingActivity screen, int i) {
        RecyclerView rv = recycler(screen);
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Binding position i into a new holder gives the row as the adapter shapes it, even when
        // it is off screen. Each call makes a fresh view, so clicks on it reach the listeners
        // bound for that position.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** The cards below the tab header, each as the texts it shows. */
    private static List<String> cards(MobileRecyclingActivity screen) {
        List<String> out = new ArrayList<>();
        // Position 0 is the tab header, so cards start at 1 and cards(screen).get(0) is row 1.
        for (int i = 1; i < recycler(screen).getAdapter().getItemCount(); i++) {
            out.add(texts(row(screen, i)));
        }
        return out;
    }

    private static String texts(View v) {
        // Hidden parts are left out, so a status label or button appears in a card's text only
        // while it is shown.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            // Each non-empty text is followed by "|". For example, visible texts "A", "" and "B"
            // give "A|B|"; an empty TextView adds nothing.
            return ((TextView) v).length() > 0 ? ((TextView) v).getText() + "|" : "";
        }
        StringBuilder s = new StringBuilder();
        // Children are visited in order, so the string follows the card's layout order. Views that
        // are neither text nor group give "".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** The button of offer i on the card of row. */
    private static View offerButton(View card, int offer, int id) {
        // mra_layout holds one child per offer, so offer counts from 0 in the order the offers are
        // shown.
        return ((ViewGroup) card.findViewById(R.id.mra_layout)).getChildAt(offer).findViewById(id);
    }

    /** The system's video store as the picker reads it: the chosen video's file path under its id. */
    public static class Videos extends ContentProvider {
        /**
         * Set by the test before the provider is registered; query returns it as the chosen
         * video's file path.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same single row, whatever its arguments. Its _id of 7 matches
            // the URI handed back at the video pick.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_id"});
            cursor.addRow(new Object[]{path, 7});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static File file(Activity a, String name) throws IOException {
        File f = new File(a.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Each file holds its own name as its bytes, so an uploaded object can be matched to
            // its file by content.
            out.write(name.getBytes());
        }
        return f;
    }

    @Test
    public void publishesAPhoneWithPhotosAndAnswersARecyclersWorkOrder() throws Exception {
        MobileRecyclingActivity screen = recycling();
        // The seeded open bill shows two offers, each with a price, a deposit, a sell button and
        // an order id, followed by the bill's delete label.
        assertEquals("苹果 iPhone 11 9成新|串码：356700000000011|2024-03-01 10:20|(2)|"
                + "回收详情|爱回收长沙站|1200|押金100|卖给他|RO001|闪回收|1150|押金50|卖给他|RO002|删除|", cards(screen).get(0));

        click(screen, R.id.mra_publish);
        PublishPhoneInfoActivity publish = started(screen, PublishPhoneInfoActivity.class);
        GridView grades = publish.findViewById(R.id.ppia_gv);
        waitFor(() -> grades.getAdapter() != null);
        // Uploads go out with the screen's static credentials, which are this server's once its token reply is in.
        waitFor(() -> server.db.find("ossTokens", "accessKeyId", PublishPhoneInfoActivity.accessKeyId) != null);
        // Publishing with the required fields empty is refused with a toast.
        click(publish, R.id.ppia_publish);
        assertEquals("必填信息不能为空", ShadowToast.getTextOfLatestToast());
        click(publish, R.id.ppia_brand);
        // Brand item 1 becomes the bill's itemBrand, and the grade at grid position 2 becomes its
        // itemCapacity, as checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((EditText) publish.findViewById(R.id.ppia_phonemodel)).setText("P40");
        ((EditText) publish.findViewById(R.id.ppia_imei)).setText("868000000000099");
        grades.getAdapter().getView(2, null, grades).findViewById(R.id.capacity_text).performClick();
        LinearLayout marks = publish.findViewById(R.id.ppia_isfault);
        // Marking the first two checks as yes gives the two entries of detailArr.
        marks.getChildAt(0).findViewById(R.id.ppia_isfault_yes).performClick();
        marks.getChildAt(1).findViewById(R.id.ppia_isfault_yes).performClick();
        int[] slots = {R.id.ppia_img_front, R.id.ppia_img_reverse, R.id.ppia_img_imei};
        // Each photo slot starts a picker for a result. Answering it with a select_result list of
        // one path gives the slot that file: photo0 to photo2, in slot order.
        for (int i = 0; i < slots.length; i++) {
            click(publish, slots[i]);
            Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
            shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                    new ArrayList<>(Collections.singletonList(file(publish, "photo" + i + ".jpg").getPath()))));
        }
        click(publish, R.id.ppia_img_video);
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        Videos.path = file(publish, "phone.mp4").getPath();
        // The provider is registered under the media authority, so the URI given back resolves
        // through Videos to the file written just above.
        Robolectric.setupContentProvider(Videos.class, "media");
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        // A stored object is not yet a URL on the form: the screen takes it when its success callback has run and logged it.
        waitFor(() -> ShadowLog.getLogsForTag("PublishPhoneInfoActivity").stream().filter(log -> log.msg.startsWith(server.url())).count() == 4);
        // Once every URL is in place, the bill is published and the screen closes.
        click(publish, R.id.ppia_publish);
        waitFor(publish::isFinishing);

        Map<String, Object> published = server.db.find("recoverBills", "imei", "868000000000099");
        assertEquals("华为", published.get("itemBrand"));
        assertEquals("8成新", published.get("itemCapacity"));
        assertEquals(Arrays.asList("可正常通话", "屏幕显示正常"), published.get("detailArr"));
        String front = (String) published.get("imgFront");
        assertTrue(front.endsWith("/photo0.jpg"));
        // The object key is the photo's URL without the server URL and "mdy/". Its stored bytes
        // must be the file's own name.
        assertEquals("photo0.jpg", new String((byte[]) server.db.find("ossObjects", "key",
                front.substring((server.url() + "mdy/").length())).get("bytes")));
        // The new bill is listed first, with no offers yet.
        waitFor(() -> cards(screen).size() == 2);
        assertTrue(cards(screen).get(0).startsWith("华为 P40 8成新|串码：868000000000099|"));
        assertTrue(cards(screen).get(0).endsWith("|(0)|回收详情|暂无回收商报价|删除|"));

        // Row 2 is the seed's bill, now in second place. Its details list its two offers along
        // with the stored IMEI and remarks.
        row(screen, 2).findViewById(R.id.mra_mobile_item).performClick();
        RecyclingDetailsActivity details = started(screen, RecyclingDetailsActivity.class);
        LinearLayout offers = details.findViewById(R.id.rda_recyclers);
        waitFor(() -> offers.getChildCount() == 2);
        assertEquals("356700000000011", ((TextView) details.findViewById(R.id.rda_imei)).getText().toString());
        assertEquals("备注信息：电池健康85%", ((TextView) details.findViewById(R.id.rda_remarks)).getText().toString());
        // Clicking an offer opens its work order, whose chat holds one seeded message.
        offers.getChildAt(0).performClick();
        RecycleWorkOrderActivity order = started(details, RecycleWorkOrderActivity.class);
        LinearLayout said = order.findViewById(R.id.rwoda_layout);
        waitFor(() -> said.getChildCount() == 1);
        assertEquals("2024-03-01 11:05|机器是否有维修记录？|", texts(said.getChildAt(0)));
        click(order, R.id.rwoa_reply);
        PublishWorkOrderActivity reply = started(order, PublishWorkOrderActivity.class);
        // An empty reply is refused with a toast. The sent reply is added to the order's chat and
        // stored with type "store".
        click(reply, R.id.pwoa_chat);
        assertEquals("请输入工单信息", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.pwoa_content)).setText("没有维修过，原装屏");
        click(reply, R.id.pwoa_chat);
        waitFor(() -> said.getChildCount() == 2);
        assertEquals("没有维修过，原装屏", ((TextView) said.getChildAt(1).findViewById(R.id.rwoa_item_content)).getText().toString());
        assertEquals("store", server.db.where("recoverChats", "orderId", "RO001").get(1).get("type"));
    }

    @Test
    public void aWorkOrderPhotoSwappedInAgainIsUploadedBeforeTheOrderIsSent() throws Exception {
        // The reply screen is opened directly on order RO001.
        MainTabActivity main = logIn("13800000001", "boss123");
        PublishWorkOrderActivity reply = Robolectric.buildActivity(PublishWorkOrderActivity.class,
                new Intent(main, PublishWorkOrderActivity.class).putExtra("orderId", "RO001")).setup().get();
        settle();
        // riv1 starts a picker that is answered with two files. waitForLoad lets the screen finish
        // with them before the next pick.
        click(reply, R.id.pwoa_riv1);
        Intent pick = shadowOf(reply).getNextStartedActivityForResult().intent;
        shadowOf(reply).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList(file(reply, "a.jpg").getPath(), file(reply, "b.jpg").getPath()))));
        waitForLoad(reply);
        // Picked again: the first uploaded photo is unselected and a new one chosen.
        click(reply, R.id.pwoa_riv3);
        pick = shadowOf(reply).getNextStartedActivityForResult().intent;
        // default_list carries the photos already chosen. Its item 1 is kept in the result, and
        // c.jpg is added to it.
        String b = pick.getStringArrayListExtra("default_list").get(1);
        shadowOf(reply).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList(b, file(reply, "c.jpg").getPath()))));
        waitForLoad(reply);
        ((EditText) reply.findViewById(R.id.pwoa_content)).setText("两张照片");
        click(reply, R.id.pwoa_chat);
        waitFor(reply::isFinishing);
        List<Map<String, Object>> chats = server.db.where("recoverChats", "orderId", "RO001");
        // The sent order must list b unchanged and c.jpg under b's directory. A newly picked photo
        // therefore has to be uploaded and given its URL before the order goes out.
        assertEquals(Arrays.asList(b, b.substring(0, b.lastIndexOf('/') + 1) + "c.jpg"),
                chats.get(chats.size() - 1).get("imgArr"));
    }

    @Test
    public void loadingMoreAfterAFullPageShowsTheNextPage() {
        // 20 phones newer than the seed's open one fill the first page; the seed's phone is the first of the second.
        for (int i = 10; i < 30; i++) {
            // Each copy of the seed bill gets an id from RB110 to RB129 and a later creation date,
            // so all of them sort ahead of it.
            Map<String, Object> bill = new HashMap<>(server.db.find("recoverBills", "id", "RB001"));
            bill.put("id", "RB1" + i);
            bill.put("createDate", "2024-04-" + i + " 09:00");
            server.db.add("recoverBills", bill);
        }
        MainTabActivity main = logIn("13800000001", "boss123");
        MobileRecyclingActivity screen = Robolectric.buildActivity(MobileRecyclingActivity.class,
                new Intent(main, MobileRecyclingActivity.class)).setup().get();
        waitFor(() -> cards(screen).size() == 20);
        // Scrolling far down reaches the end of the list, which loads the next page.
        recycler(screen).scrollBy(0, 100000);
        waitFor(() -> cards(screen).size() != 20);
        // The second page replaces the first in the list: one card, the seed's bill.
        assertEquals(1, cards(screen).size());
        assertTrue(cards(screen).get(0).startsWith("苹果 iPhone 11 9成新|串码：356700000000011|2024-03-01 10:20|"));
    }

    @Test
    public void theVideoOfABillThatDidNotLoadOpensNothing() {
        MainTabActivity main = logIn("13800000001", "boss123");
        // A bill removed meanwhile (on another phone): its detail request fails.
        RecyclingDetailsActivity details = Robolectric.buildActivity(RecyclingDetailsActivity.class,
                new Intent(main, RecyclingDetailsActivity.class).putExtra("billId", "RB009")).setup().get();
        // The failed load ends in a toast. Clicking the video afterwards starts no activity.
        waitFor(() -> "回收单不存在".equals(ShadowToast.getTextOfLatestToast()));
        click(details, R.id.rda_video);
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    /** Shows the tab's bills (mra_tab1 待成交, 2 已付款, 3 已结束, 4 全部) once they have arrived, the first one showing first. */
    private static void tab(MobileRecyclingActivity screen, int id, String first) {
        row(screen, 0).findViewById(id).performClick();
        // The wait needs at least one card, and the first must start with the given text. Until
        // the new bills arrive, the list still shows the previous tab's cards.
        waitFor(() -> !cards(screen).isEmpty() && cards(screen).get(0).startsWith(first));
    }

    private static void sure() {
        // The matching dialogs are custom ones with dialog_match_sure as the confirm button,
        // pressed here on the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_match_sure).performClick();
    }

    @Test
    public void sellingToAnOfferWaitsForTheRecyclersPayment() {
        MobileRecyclingActivity screen = recycling();
        // Offer 1's sell button asks for confirmation and shows the offer's price with two
        // decimals.
        offerButton(row(screen, 1), 1, R.id.mra_btn1).performClick();
        assertEquals("￥1150.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_match_price)).getText().toString());
        sure();
        // After confirming, the bill's card gains a status prefix and the chosen offer reads as
        // matched. The server stores status "confirm" and that offer's order id.
        waitFor(() -> cards(screen).get(0).startsWith("待收款|"));
        assertEquals("匹配成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(cards(screen).get(0).contains("|爱回收长沙站|1200|押金100|卖给他|RO001|闪回收|1150|押金50|已匹配|RO002|"));
        Map<String, Object> bill = server.db.find("recoverBills", "id", "RB001");
        assertEquals("confirm", bill.get("status"));
        assertEquals("RO002", bill.get("orderId"));

        Dialog shown = ShadowDialog.getLatestDialog();
        // Once a match is made, the other offer's sell button opens no new dialog: the latest
        // dialog is still the one shown before.
        offerButton(row(screen, 1), 0, R.id.mra_btn1).performClick();
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPaidPhoneIsShippedToItsRecyclerAndTheRouteFollowed() {
        MobileRecyclingActivity screen = recycling();
        tab(screen, R.id.mra_tab2, "已付款|");
        assertEquals(1, cards(screen).size());
        // The paid tab holds one bill, whose single offer has ship, print and refund buttons.
        assertEquals("已付款|华为 Mate 30 8成新|串码：868000000000022|2024-03-02 15:40|(1)|回收详情|爱回收长沙站|980|押金100|发货|打印|退款|RO003|删除|",
                cards(screen).get(0));
        // The ship button opens an address dialog that appears only after the addresses load,
        // hence the wait on one of its fields.
        offerButton(row(screen, 1), 0, R.id.mra_btn1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.address_send_namephone) != null);
        View address = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog shows the store's sender details and the recycler's address, followed by its
        // buttons.
        assertEquals("星河通讯总店 13800000001|湖南省长沙市芙蓉区五一大道88号|赵磊 13700000001|湖南省长沙市岳麓区 麓谷大道66号|关闭|取消|确定|",
                texts(address));
        sure();
        // After confirming, the card shows the shipped status and a button to follow the route.
        waitFor(() -> cards(screen).get(0).startsWith("已发货|"));
        assertTrue(cards(screen).get(0).contains("|查看物流|"));

        row(screen, 1).findViewById(R.id.mra_mobile_item).performClick();
        RecyclingDetailsActivity details = started(screen, RecyclingDetailsActivity.class);
        View route = details.findViewById(R.id.rda_delivery_sele);
        // The route row in the details becomes visible only once the bill has loaded.
        waitFor(() -> route.getVisibility() == View.VISIBLE);
        route.performClick();
        LogisticQueryActivity logistics = started(details, LogisticQueryActivity.class);
        ListView steps = logistics.findViewById(R.id.logistic_list);
        waitFor(() -> steps.getAdapter().getCount() == 1);
        // The tracking number is read from the order record. The logistics screen shows it along
        // with one step.
        String nu = (String) server.db.find("recoverOrders", "id", "RO003").get("nu");
        assertEquals("快递单号 " + nu, ((TextView) logistics.findViewById(R.id.logistic_nu)).getText().toString());
        assertEquals("已下单", ((TextView) steps.getAdapter().getView(0, null, steps).findViewById(R.id.opcode_name)).getText().toString());
    }

    @Test
    public void aRefundReopensThePhoneForOffersAndADeletedOneLeavesTheList() {
        MobileRecyclingActivity screen = recycling();
        tab(screen, R.id.mra_tab2, "已付款|");
        // The third button on a paid offer is the refund, confirmed through the same custom
        // dialog.
        offerButton(row(screen, 1), 0, R.id.mra_btn3).performClick();
        assertEquals("确定退款", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_match_title)).getText().toString());
        sure();
        // The refunded bill leaves the paid tab, which is then empty.
        waitFor(() -> cards(screen).isEmpty());
        assertEquals("退款成功！", ShadowToast.getTextOfLatestToast());
        // On the first tab the refunded bill is listed first again, with its offer open for
        // selling.
        tab(screen, R.id.mra_tab1, "华为 Mate 30 8成新|");
        assertEquals(2, cards(screen).size());
        assertTrue(cards(screen).get(0).contains("|爱回收长沙站|980|押金100|卖给他|RO003|"));

        // Deleting asks for confirmation through a platform alert dialog. Confirming removes bill
        // RB002 and its orders from the server.
        row(screen, 1).findViewById(R.id.mra_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> cards(screen).size() == 1);
        assertEquals(null, server.db.find("recoverBills", "id", "RB002"));
        assertTrue(server.db.where("recoverOrders", "billId", "RB002").isEmpty());
    }
}
