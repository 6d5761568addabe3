/*
 * Builds the home desk from server menu permissions in four groups (inventory, funds, CRM,
 * advanced), each shown as a grid. onCreate draws the cached menu reply first, then fetches a
 * fresh one, which is cached and drawn the same way. setGroup merges a group's server items with
 * the selection saved in preferences, keeps the full group in mGroups for the manage screen, and
 * shows only the checked items. A tap passes the permission check, findEntry and the arrears check
 * before the mapped screen opens with its tag and unread count. Unread counts arrive by EventBus
 * and redraw every grid.
 */
package com.wb.mdy.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cs.framework.utils.EasyPermissions;
import com.wb.mdy.MdyContext;
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.adapter.OtherAdapterA;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.RetABData;
import com.wb.mdy.model.RetABList;
import com.wb.mdy.model.desk_model.RetAdvanced_capabilities;
import com.wb.mdy.model.desk_model.RetCRM_functions;
import com.wb.mdy.model.desk_model.RetCapitalManagement;
import com.wb.mdy.model.desk_model.RetInventory;
import com.wb.mdy.topdragview.ChannelItem;
import com.wb.mdy.ui.widget.AdLoopView;
import com.wb.mdy.ui.widget.MyGridView;
import com.wb.mdy.util.CacheUtils;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页（工作台）：服务器授予的进销存、资金、CRM、统计菜单，点开对应的单据页；
 * “更多”进入功能管理（JxcMoreActivity）调整显示的菜单和顺序，set_more 进入基础设置
 */
public class MainMenuDeskActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static MainMenuDeskActivity instance;

    TextView mTit;
    ImageView mCheckFx;
    LinearLayout mLlZj;
    LinearLayout mLlCRM;
    LinearLayout mLlTj;
    RelativeLayout mTvJxcMore;
    RelativeLayout mTvZjMore;
    RelativeLayout mTvCrmMore;
    RelativeLayout mTvTjshMore;
    MyGridView mGvJxc;
    MyGridView mGvZj;
    MyGridView mGvCRM;
    MyGridView mGvTj;
    ImageView mSetMore;
    ImageView mZjMoreIcon;
    ImageView mCrmMoreIcon;
    ImageView mTjshMoreIcon;
    AdLoopView mAdloopview;
    LinearLayout mLlCjx;
    NavigationView mNavView;
    DrawerLayout mDrawer;
    TextView mTvJxc;
    TextView mTvCrm;
    TextView mTvZj;
    TextView mTvTjsh;
    ImageView mCheckDk;
    ImageView mIvMoreIcon;

    private static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION};//相机，定位
    /** 四组菜单（菜单类型 1 进销存、3 资金、2 CRM、4 高级）：功能管理的 tag 与保存所选菜单的键 */
    private static final String[] TAGS = {"进销存", "资金", "CRM", "高级"};
    /**
     * Indexed by group, like TAGS, mGrids, mSections, mAdapters and mGroups: 0 inventory, 1 funds,
     * 2 CRM, 3 advanced.
     */
    private static final String[] KEYS = {"jxcFunctions", "zjFunctions", "crmFunctions", "tjFunctions"};

    /** 与 JxcMoreActivity 的菜单表相同：名称或编号、打开的界面、tag、待办数下标（-1 无）、门店欠费时是否禁用 */
    private static final MenuEntry[] MENU = {
            new MenuEntry("进货单", "282", PurchaseOrderActivity.class, "进货单", 5, false),
            new MenuEntry("进货退货", "543", PurchaseOrderActivity.class, "进货退货", 6, false),
            new MenuEntry("获赠单", "564", PurchaseOrderActivity.class, "获赠单", 7, false),
            new MenuEntry("零售单", "522", OrderNewActivity.class, "零售单", 8, true),
            new MenuEntry("商城订单", "9189", OrderNewActivity.class, "商城订单", -1, true),
            new MenuEntry("批发单", "546", RetailOrderActivity.class, "批发单", 12, true),
            new MenuEntry("赠送单", "565", RetailOrderActivity.class, "赠送单", 11, true),
            new MenuEntry("调拨出库", "739", AllotOutActivity.class, "调拨出库", 14, false),
            new MenuEntry("接收入库", "801", OrderActivity.class, "接收入库", -1, false),
            new MenuEntry("库存查询", "740", SearchStockFristActivity.class, "库存查询", -1, false),
            new MenuEntry("串码跟踪", "743", FollowingBarCode.class, "串码跟踪", -1, false),
            new MenuEntry("零售换货", "545", RetailOrderActivity.class, "零售换货", 9, true),
            new MenuEntry("零售退回", "544", RetailOrderActivity.class, "零售退回", 10, true),
            new MenuEntry("批发退回", "548", RetailOrderActivity.class, "批发退回", 13, true),
            new MenuEntry("设定成本单价", "745", RetailOrderActivity.class, "设定成本单价", 17, false),
            new MenuEntry("报溢单", "746", PurchaseOrderActivity.class, "报溢单", 15, false),
            new MenuEntry("报损单", "747", RetailOrderActivity.class, "报损单", 16, false),
            new MenuEntry("实时库存（盘点）表", "741", RealTimeInventoryActivity.class, "实时库存（盘点）表", -1, false),
            new MenuEntry("滞销机分析", null, RetailOrderActivity.class, "滞销机分析", -1, false),
            new MenuEntry("库龄分析", "744", StockAgeAnalysisActivity.class, "库龄分析", -1, false),
            new MenuEntry("收款单", "566", PaymentOrReceiptOrder.class, "收款单", 18, false),
            new MenuEntry("付款单", "567", PaymentOrder.class, "付款单", 19, false),
            new MenuEntry("资金分布调整单", "24", ReadjustCapitalDistributionOrder.class, "资金分布调整单", 21, false),
            new MenuEntry("营业额上缴", "742", BusinessVolumeTurnInOrderList.class, "营业额上缴", 20, false),
            new MenuEntry("其他收入单", "568", IncomeOrOutLayActivity.class, "其他收入单", 22, false),
            new MenuEntry("一般费用单", "569", IncomeOrOutLayActivity.class, "一般费用单", 23, false),
            new MenuEntry("职员奖励单", "681", EmployeePunishActivity.class, "职员奖励单", 24, false),
            new MenuEntry("职员扣款单", "682", EmployeePunishActivity.class, "职员扣款单", 25, false),
            new MenuEntry("工资（付款单）", "982", PayWagesActivity.class, "工资（付款单）", 26, false),
            new MenuEntry("房租费用", null, EmployeePunishActivity.class, "房租费用单", -1, false),
            new MenuEntry("装修费用", null, EmployeePunishActivity.class, "装修费用", -1, false),
            new MenuEntry("固定资产购置", null, EmployeePunishActivity.class, "固定资产购置", -1, false),
            new MenuEntry("今日待办", null, TodayNextToDoActivity.class, "今日待办", -1, false),
            new MenuEntry("回访跟单", "591", TodayNextToDoActivity.class, "回访跟单", 2, false),
            new MenuEntry("我的客户", "592", MyCustomerActivity.class, "我的客户", -1, false),
            new MenuEntry("（原）售后服务", "849", MdyShfwActivity.class, "售后服务", -1, false),
            new MenuEntry("我的售后", "602", AfterServiceActivity.class, "我的售后", -1, false),
            new MenuEntry("打卡考勤", "850", PaperCardTimingActivity.class, "打卡考勤", -1, false),
            new MenuEntry("我的商品", "847", MdyWdspActivity.class, "我的商品", -1, false),
            new MenuEntry("公司信息", null, MdyMyGsActivity.class, "公司信息", -1, false),
            new MenuEntry("职员跟单统计", "590", EmployeeDocumentaryStatisticsActivity.class, "职员跟单统计", -1, false),
            new MenuEntry("积分兑换", "689", AccumulativePointsExchangeActivity.class, "积分兑换单", 27, false),
            new MenuEntry("短信群发", "728", SendMessageByGroupActivity.class, "短信群发单", 28, false),
            new MenuEntry("销售审核", "883", OrderActivity.class, "销售审核", 0, false),
            new MenuEntry("高级审核", "887", OrderActivity.class, "高级审核", 1, false),
            new MenuEntry("进货申请", "886", MdyJhsqActivity.class, "进货申请", -1, false),
            new MenuEntry("进货计划", "889", MdyJhjhBossActivity.class, "进货计划", -1, false),
            new MenuEntry("资金余额", "732", CapitalBalanceActivity.class, "资金余额", -1, false),
            new MenuEntry("应收应付", "733", ReceivablesAndPayablesActivity.class, "应收应付", -1, false),
            new MenuEntry("客户统计", "722", CustomerStatisticsActivity.class, "客户统计", -1, false),
            new MenuEntry("考勤统计", "821", AttendanceStatisticsActivity.class, "考勤统计", -1, false),
            new MenuEntry("今日销量", "730", TodaySalesVolumeActivity.class, "今日销量", -1, false),
            new MenuEntry("门店销售排行榜", "600", TheChartsActivity.class, "门店销售排行榜", -1, false),
            new MenuEntry("经营情况表（损益表）", "541", BusinessCircumstanceListActivity.class, "经营情况表（损益表）", -1, false),
            new MenuEntry("职员工资统计", "712", EmployeeWagesOneActivity.class, "职员工资统计", -1, false),
            new MenuEntry("商品销售排行榜", "549", TheGoodsChartsActivity.class, "商品销售排行榜", -1, false),
            new MenuEntry("职员销售排行榜", "599", TheChartsActivity.class, "职员销售排行榜", -1, false),
            new MenuEntry("资产负债表（平衡表）", "542", BalanceSheetActivity.class, "资产负债表（平衡表）", -1, false),
            new MenuEntry("营业日报表", "783", ImeiListActivity.class, "营业日报表明细", -1, false),
            new MenuEntry("计次卡", "442", CouponBillActivity.class, "卡券", -1, true)
    };

    private MyGridView[] mGrids;
    private LinearLayout[] mSections;
    /**
     * Full item list per group, with the saved order first; openMore passes this list on, not the
     * shown subset.
     */
    private final ArrayList<ArrayList<ChannelItem>> mGroups = new ArrayList<>();
    /**
     * One adapter per group; an entry stays null until setGroup has run for that group.
     */
    private final OtherAdapterA[] mAdapters = new OtherAdapterA[TAGS.length];
    /**
     * Unread counts indexed by MenuEntry.unread (0 to 28 in MENU); each MessageEvent replaces the
     * whole array.
     */
    private int[] UnreadNum = new int[30];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu_desk);
        ButterKnife.inject(this);
        instance = this;
        // Registration is skipped when this object is already registered; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mGrids = new MyGridView[]{mGvJxc, mGvZj, mGvCRM, mGvTj};
        mSections = new LinearLayout[]{mLlCjx, mLlZj, mLlCRM, mLlTj};
        // mGroups starts with four empty lists so that setGroup can replace each one by index.
        for (int i = 0; i < TAGS.length; i++) {
            mGroups.add(new ArrayList<ChannelItem>());
        }
        // Only the sales-audit and high-grade-audit counts come from the intent, at indexes 0 and
        // 1, which the 销售审核 and 高级审核 entries use.
        UnreadNum[0] = getIntent().getIntExtra("salesNum", 0);
        UnreadNum[1] = getIntent().getIntExtra("highGradeNum", 0);
        mTit.setText(MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_NAME", "主页"));
        // 先显示缓存的菜单，再向服务器取最新的
        String cache = CacheUtils.getCache(Constants.FW_URL + "menuList_v2", MyApp.getApp());
        if (!TextUtils.isEmpty(cache)) {
            showMenu(cache);
        }
        getMenuList();
    }

    /*获取菜单权限列表*/
    private void getMenuList() {
        HttpNetWorkUtils<RetABList> netWorkUtils = new HttpNetWorkUtils<>(this, false);
        netWorkUtils.initParams();
        netWorkUtils.setParams("typeclass", "menuList_v2");
        netWorkUtils.post(netWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // The raw reply is cached under the same key that onCreate reads, before it is
                // parsed, so the next start can draw the menu at once.
                CacheUtils.setCache(Constants.FW_URL + "menuList_v2", result, MyApp.getApp());
                showMenu(result);
            }

            @Override
            public void onFailure(String info) {
                ToastUtil.showToast(info);
            }
        });
    }

    private void showMenu(String json) {
        RetABList databean = new GsonResponsePasare<RetABList>() {
        }.deal(json);
        // An unparsable reply leaves the current menu unchanged.
        if (databean == null) {
            return;
        }
        if (databean.getPermission() != null) {
            // The permission part is stored in preferences even when the menu data turns out to be
            // missing.
            SPUtils.putObject(this, "permission", databean.getPermission());
        }
        RetABData data = databean.getData();
        if (data == null) {
            return;
        }
        // Each server menu becomes a ChannelItem whose drawable ids are looked up by name, "m"
        // plus the id and "s" plus the id. A missing list leaves that group empty, and setGroup
        // then hides its section.
        ArrayList<ChannelItem> jxc = new ArrayList<>(), zj = new ArrayList<>(), crm = new ArrayList<>(), tj = new ArrayList<>();
        if (data.getRetInventories() != null) {
            for (RetInventory m : data.getRetInventories()) {
                jxc.add(new ChannelItem(m.getId(), m.getName(), m.getAppSort(), m.getMenuType(), getResource("m" + m.getId()), getResource("s" + m.getId())));
            }
        }
        if (data.getRetCapitalManagements() != null) {
            for (RetCapitalManagement m : data.getRetCapitalManagements()) {
                zj.add(new ChannelItem(m.getId(), m.getName(), m.getAppSort(), m.getMenuType(), getResource("m" + m.getId()), getResource("s" + m.getId())));
            }
        }
        if (data.getRetCRM_functionses() != null) {
            for (RetCRM_functions m : data.getRetCRM_functionses()) {
                crm.add(new ChannelItem(m.getId(), m.getName(), m.getAppSort(), m.getMenuType(), getResource("m" + m.getId()), getResource("s" + m.getId())));
            }
        }
        if (data.getRetAdvanced_capabilities() != null) {
            for (RetAdvanced_capabilities m : data.getRetAdvanced_capabilities()) {
                tj.add(new ChannelItem(m.getId(), m.getName(), m.getAppSort(), m.getMenuType(), getResource("m" + m.getId()), getResource("s" + m.getId())));
            }
        }
        setGroup(0, jxc);
        setGroup(1, zj);
        setGroup(2, crm);
        setGroup(3, tj);
    }

    /**
     * 保存过的菜单按保存的顺序在前并勾选（显示在首页），其余在后不勾选；没保存过时勾选前 4 项
     */
    private void setGroup(int group, ArrayList<ChannelItem> serverItems) {
        // Example: saved ids [B, D] with server items [A, B, C, D, E] give items [B, D, A, C, E]
        // and checked = 2, so only B and D are shown. With no saved list and three server items,
        // all three are checked.
        List<ChannelItem> saved = SPUtils.getList(this, KEYS[group]);
        ArrayList<ChannelItem> items = new ArrayList<>();
        if (saved != null) {
            for (ChannelItem s : saved) {
                for (ChannelItem c : serverItems) {
                    // Ids are compared as strings. A saved id that the server no longer sends is
                    // dropped, and the contains check keeps duplicates out.
                    if (String.valueOf(c.getId()).equals(String.valueOf(s.getId())) && !items.contains(c)) {
                        items.add(c);
                    }
                }
            }
        }
        // A saved but empty list checks nothing, so the grid is empty while the section stays
        // visible as long as the server sent items.
        int checked = saved != null ? items.size() : Math.min(4, serverItems.size());
        for (ChannelItem c : serverItems) {
            if (!items.contains(c)) {
                items.add(c);
            }
        }
        ArrayList<ChannelItem> shown = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Every item gets its position as orderId, and only the checked ones at the front are
            // handed to the adapter.
            items.get(i).setIscheked(i < checked);
            items.get(i).setOrderId(i);
            if (i < checked) {
                shown.add(items.get(i));
            }
        }
        mGroups.set(group, items);
        mSections[group].setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        // The adapter's badge hook goes to setMessageNumShow, so each cell shows its own unread
        // count.
        mAdapters[group] = new OtherAdapterA(this, shown) {
            @Override
            public void setMessageNumListener(TextView message_num, ChannelItem channel) {
                setMessageNumShow(channel, message_num);
            }
        };
        mGrids[group].setAdapter(mAdapters[group]);
        mGrids[group].setOnItemClickListener(this);
    }

    private void setMessageNumShow(ChannelItem channel, TextView message_num) {
        MenuEntry entry = findEntry(channel);
        // An item with no MENU entry, or with no unread index, shows no badge.
        int num = entry == null || entry.unread < 0 ? 0 : UnreadNum[entry.unread];
        // Example: 0 hides the badge, 7 shows "7", and 120 shows the no_read_message string.
        if (num == 0) {
            message_num.setVisibility(View.GONE);
        } else if (num < 100) {
            message_num.setVisibility(View.VISIBLE);
            message_num.setText(num + "");
        } else {
            message_num.setVisibility(View.VISIBLE);
            message_num.setText(R.string.no_read_message);
        }
    }

    //接收未读消息数事件并更新显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // The event's array replaces the local one, and every adapter already built is refreshed
        // so badges are recomputed through setMessageNumShow.
        UnreadNum = event.getUnreadNum();
        for (OtherAdapterA adapter : mAdapters) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    // 动态获得资源文件的方法
    public int getResource(String imageName) {
        // Resources.getIdentifier returns 0 when no drawable of that name exists.
        return getResources().getIdentifier(imageName, "drawable", getPackageName());
    }

    /**
     * An entry matches when its name equals the item's name or its id equals the item's id as a
     * string. Entries with a null id can match only by name, and the first match in MENU order
     * wins.
     */
    private static MenuEntry findEntry(ChannelItem item) {
        for (MenuEntry entry : MENU) {
            if (entry.name.equals(item.getName()) || String.valueOf(item.getId()).equals(entry.id)) {
                return entry;
            }
        }
        return null;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each "more" button opens the manage screen for its group; the group index is also
            // the request code.
            case R.id.tv_jxc_more:
                openMore(0);
                break;
            case R.id.tv_zj_more:
                openMore(1);
                break;
            case R.id.tv_crm_more:
                openMore(2);
                break;
            case R.id.tv_tjsh_more:
                openMore(3);
                break;
            case R.id.set_more:
                startActivity(new Intent(this, SettingMoreActivity.class));
                break;
        }
    }

    /** 功能管理：带上本组的全部菜单，返回调整后的列表 */
    private void openMore(int group) {
        Intent intent = new Intent(this, JxcMoreActivity.class);
        Bundle bundle = new Bundle();
        // The full list, checked and unchecked, goes to the manage screen, which returns it as
        // "channelList".
        bundle.putSerializable("channelList", mGroups.get(group));
        bundle.putString("tag", TAGS[group]);
        intent.putExtras(bundle);
        startActivityForResult(intent, group);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 0 to 3 are group indexes from openMore; any other code is ignored here.
        if (resultCode == RESULT_OK && data != null && requestCode < TAGS.length) {
            ArrayList<ChannelItem> channelList = (ArrayList<ChannelItem>) data.getSerializableExtra("channelList");
            ArrayList<ChannelItem> checked = new ArrayList<>();
            for (ChannelItem c : channelList) {
                if (c.ischeked) {
                    checked.add(c);
                }
            }
            // The checked items are saved before setGroup runs because setGroup rereads this list
            // to order the group. Checked items then come first, in the returned order, and become
            // the shown ones.
            SPUtils.putList(this, KEYS[requestCode], checked);
            setGroup(requestCode, channelList);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 菜单里的功能需要相机和定位权限，由主页面申请，结果回到本页
        if (!EasyPermissions.hasPermissions(this, PERMS)) {
            EasyPermissions.requestPermissions2(MainTabActivity.instance, 1000, PERMS);
            return;
        }
        // The tapped item comes from the grid's own adapter, so the position is an index into the
        // shown subset.
        MenuEntry entry = findEntry((ChannelItem) parent.getAdapter().getItem(position));
        if (entry == null) {
            return;
        }
        SharedPreferences sp = MdyContext.getInstance().getSharedPreferences();
        // Entries flagged arrears are blocked while the stored APP_OFFICE_FAILURE value is "T";
        // other entries open regardless.
        if (entry.arrears && "T".equals(sp.getString("APP_OFFICE_FAILURE", "default"))) {
            ShowMsg("[" + sp.getString("APP_OFFICE_NAME", "default") + "]" + "门店已欠费，暂停使用，请充值，如你已经充值，请重试");
            return;
        }
        // Each screen receives its tag, and entries with an unread index also get the current
        // count as "messageNum".
        Intent intent = new Intent(this, entry.screen);
        intent.putExtra("tag", entry.tag);
        if (entry.unread >= 0) {
            intent.putExtra("messageNum", UnreadNum[entry.unread]);
        }
        startActivity(intent);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial shows a non-cancelable dialog whose confirm button requests the same
        // permissions again through the main tab screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("重新申请权限", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                EasyPermissions.requestPermissions2(MainTabActivity.instance, 1000, PERMS);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.setTitle("提示");
        builder.setMessage("此功能需要申请权限，否则无法使用");
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsAllGranted() {
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * One MENU row: display name, server id or null, target screen, tag extra, index into
     * UnreadNum or -1, and whether the store's arrears flag blocks it.
     */
    private static class MenuEntry {
        final String name, id, tag;
        final Class<?> screen;
        final int unread;
        final boolean arrears;

        MenuEntry(String name, String id, Class<?> screen, String tag, int unread, boolean arrears) {
            this.name = name;
            this.id = id;
            this.screen = screen;
            this.tag = tag;
            this.unread = unread;
            this.arrears = arrears;
        }
    }
}
