/*
 * Runs a camera scanner, with typed entry as a fallback, that collects product codes in one of six
 * modes chosen by the "tag" extra. When the user commits, it hands the collected codes back to the
 * calling screen through setResult. Decoded text arrives in handleDecode, and typed text arrives
 * through Enter key listeners or the enter buttons; most paths ask the statically registered
 * CaptureCheckImei or CaptureCheckInventory listener about a code and act inside its callback. Two
 * lists work side by side: dataList (or modeDataList in TAG3 mode) backs the on-screen list, and
 * alldataList holds every code already taken, assist codes included, as the pool checked for
 * duplicates. In the paired modes a main code and assist codes wait in mDataTemp and mDataTemp2,
 * shared by camera and typed entry, until the set is complete and becomes an ImeiAssistItems row;
 * scanning then resumes when runnable is posted on handler1, either directly or when a ShowMsg
 * dialog is confirmed.
 */
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.wb.mdy.ui.widget.Workspace;
import com.xys.libzxing.R;
import com.xys.libzxing.zxing.camera.CameraManager;
import com.xys.libzxing.zxing.utils.BeepManager;
import com.xys.libzxing.zxing.utils.CaptureActivityHandler;
import com.xys.libzxing.zxing.utils.CheckCodeUtil;
import com.xys.libzxing.zxing.utils.CustomAlertDialogV3;
import com.xys.libzxing.zxing.utils.ImeiAssistItems;
import com.xys.libzxing.zxing.utils.InactivityTimer;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This activity opens the camera and does the actual scanning on a background thread.
 */
public final class CaptureActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    /**
     * Created anew in every onResume and closed in onPause; initCamera and initCrop read it, and
     * getCameraManager passes it to the decoding side.
     */
    private CameraManager cameraManager;
    /**
     * Null whenever the camera is not running: onResume clears it, initCamera builds it once the
     * driver is open, and onPause quits it. Both continuePreview and restartPreviewAfterDelay
     * check for null, so calls made while paused do nothing.
     */
    private CaptureActivityHandler handler;
    /**
     * Told about each decode at the top of handleDecode, paused and resumed with the activity, and
     * shut down in onDestroy.
     */
    private InactivityTimer inactivityTimer;
    /**
     * Signals success at the start of handleDecode, before any check decides whether the code is
     * kept; closed in onPause.
     */
    private BeepManager beepManager;

    /**
     * Its holder is passed to initCamera, and its laid-out size is the reference frame that
     * initCrop scales from.
     */
    private SurfaceView scanPreview = null;
    private RelativeLayout scanContainer;
    /**
     * The on-screen scan window; initCrop maps its position and size in the window onto
     * camera-frame pixels.
     */
    private RelativeLayout scanCropView;
    /**
     * Animated endlessly from onCreate to show that scanning is active.
     */
    private ImageView scanLine;
    private LinearLayout mLlcontainner;
    /**
     * Single typed-entry box used by TAG1, TAG3 and TAG4; its Enter key and the enter button feed
     * the same per-mode logic.
     */
    private EditText mEtCode;
    private ImageView mDelete;
    private TextView mTvEnter;
    private TextView mTvHint;
    private ListView mLvResult;
    private Button mBtnCommit;
    /**
     * Tabs kept in step with work: checking a button snaps the workspace, and scrolling the
     * workspace checks the button.
     */
    private RadioGroup groupType;
    private Workspace work;
    private ImageView mCheckBox;
    private TextView mCheckBoxDesc;
    private TextView mTvTishi;

    /**
     * Scan window in camera-frame pixels, recomputed by initCrop each time the camera opens; stays
     * null until then.
     */
    private Rect mCropRect = null;
    /**
     * True between surfaceCreated and surfaceDestroyed, so that onResume can open the camera at
     * once when the surface survived a pause instead of waiting for surfaceCreated.
     */
    private boolean isHasSurface = false;
    /**
     * Comma-joined codes from the "dataList" extra, split into dataList in onCreate for the
     * single-box modes.
     */
    private String list;
    /**
     * Comma-joined codes from the "alldataList" extra, split into alldataList in onCreate so that
     * codes taken in earlier sessions also count as duplicates here.
     */
    private String all;
    /**
     * Loading dialog shown while a listener check runs; each callback dismisses it before acting
     * on the answer.
     */
    private LoderDialog dialog;
    /**
     * Set when an "already added" message is shown and cleared by either button of the ShowMsg
     * dialog; most duplicate branches test it first, so repeated hits of the same code do not
     * stack message dialogs while one is open.
     */
    private boolean dialogFlag = false;
    /**
     * Static value taken from the "num" extra and handed back unchanged under the same key when
     * the batch, stock-count and paired modes commit; being static, it keeps the last value across
     * instances.
     */
    private static int num;

    /**
     * Holds the single-box entry row; shown for every tag except TAG5 and TAG6.
     */
    private RelativeLayout mRlSingleContanier;
    /**
     * Holds the main and assist boxes of the paired modes; the third box inside it appears only in
     * TAG6.
     */
    private LinearLayout mLlDoubleContainer;

    /**
     * Main-code box of the paired modes; Enter here parks a code through checkMainImei.
     */
    private EditText mEtCode1;
    private ImageView mDelete1;
    /**
     * First assist box; in TAG6 Enter parks its code, and in TAG5 Enter completes the pair.
     */
    private EditText mEtCode2;
    private ImageView mDelete2;
    private LinearLayout ll_code3;
    /**
     * Second assist box, visible only in TAG6; Enter here completes a three-code set.
     */
    private EditText mEtCode3;
    private ImageView mDelete3;
    /**
     * Paired-mode enter button; it runs checkDoubleImei on the whole form, guarded by isChecked.
     */
    private TextView mTvEditEnter;

    /**
     * Optional "type" extra; in TAG2 mode it only selects the hint text, and null selects the
     * mnemonic-code hint.
     */
    private String mType;
    /**
     * Main code parked by a camera scan or by checkMainImei while its assist codes are still to
     * come; null means the next code is a main code. It is reset to null when a set is stored.
     */
    private String mDataTemp;
    /**
     * Set object built by handleDecode when the last code of a scanned pair or triple arrives.
     */
    private ImeiAssistItems mImeiAssistItemsTemp;
    /**
     * First assist code parked in TAG6 mode; a third code completes the set only when both
     * mDataTemp and this field are non-null.
     */
    private String mDataTemp2;

    /*******
     * ----------变量说明--------
     * mTag   扫描类型：批量、单次、批发单、库存盘点、双串、三串
     */
    private AlertDialog alertDialog;
    /**
     * Inflates the custom title view of the chooser dialog in showSingleImeiChooseDialog.
     */
    private LayoutInflater inflaterl;
    private int scanCount = 0;//扫描的数量（双串 三串码）
    /**
     * true:扫描主串  false：扫描辅串
     */
    private boolean isSingle = true;
    /**
     * 标题
     */
    private String mTag;
    /**
     * Mode names compared with mTag through equals. A tag matching none of them still gets the
     * single-box layout, but handleDecode and the commit button then ignore it.
     */
    private final String TAG1 = "批量";
    private final String TAG2 = "单次";
    private final String TAG3 = "批发单";
    private final String TAG4 = "库存盘点";
    private final String TAG5 = "双串";
    private final String TAG6 = "三串";
    /**
     * Rows shown by ListAdapter: plain codes in TAG1, TAG2 and TAG4, and formatted main/assist
     * strings in TAG5 and TAG6; TAG3 displays modeDataList instead.
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * Every code taken so far, with assist codes as separate entries; CheckCodeUtil.checkCode runs
     * against it before a code is accepted, and the delete buttons remove the matching codes from
     * it.
     */
    private List<String> alldataList = new ArrayList<>();
    /**
     * Result string built at commit by joining codes with commas, then returned under "dataList".
     */
    private String dataListTemp;
    /**
     * Products matched in TAG3 mode and shown by ListInventoryAdapter; seeded from the
     * "inventoryDataZxings" extra.
     */
    private List<MerchandiseInventoryDataZxing> modeDataList = new ArrayList<>();
    /**
     * Running product total from the "MerchandiseInventoryDataZxingList" extra; TAG3 commit
     * appends modeDataList to it and returns the whole list.
     */
    private List<MerchandiseInventoryDataZxing> mAllmodeDataList = new ArrayList<>();
    /**
     * Exists only in TAG3 mode; listAdapter serves every other mode, so each of the two is used by
     * one group of tags.
     */
    private ListInventoryAdapter mListInventoryAdapter;
    private ListAdapter listAdapter;
    /**
     * Second indicator image; onCreate sets it from the assist count in TAG3 mode and selects it
     * in TAG6.
     */
    private ImageView mCheckBox2;
    private String isExist;
    /**
     * Child index of groupType that onCreate checks and highlights at start.
     */
    private int index = 0;
    /**
     * Filled by the several-match callback of checkInventory and displayed by ItemAdapter in the
     * chooser dialog.
     */
    private List<MerchandiseInventoryDataZxing> queryResultList = new ArrayList<>();
    private ItemAdapter mItemAdapter;
    /**
     * From the "itemsBean" extra; in the paired modes it supplies the header text and earlier
     * sets, and commit writes mImeiAssistItems back into it.
     */
    private ItemsBean mItemsBean;
    /**
     * From the "billId" extra; passed with every code to the CaptureCheckImei listener.
     */
    private String billId;
    /**
     * Guard for the paired enter button: false while a checkDoubleImei run is in progress; every
     * exit of that method sets it back to true.
     */
    private boolean isChecked = true;

    /**
     * Registered through setOnCheckImeiLinsner and shared by all instances. It must be set before
     * any code is checked, because each checkImei call uses it directly. Its callback is handled
     * for "ISEXIST", "NOTISEXIST" and the network-failure text; any other answer leaves the code
     * untaken.
     */
    private static CaptureCheckImei myCheckImeiListener;
    /**
     * Registered through setOnCheckInventoryLinsner; checkInventory uses it directly, so TAG3 mode
     * needs it set before a code is entered.
     */
    private static CaptureCheckInventory captureCheckInventory;

    /**
     * Attached to the TAG2 scan result under "imeis" when it holds entries.
     */
    List<String> imeis;
    //双串,三串的判断
    private List<ImeiAssistItems> mImeiAssistItems = new ArrayList<>();

    /**
     * Lets the decoding side post to the current CaptureActivityHandler; returns null while the
     * camera is closed.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Reads the launch extras, chooses the single-box or paired layout from mTag, seeds the lists
     * from earlier results and wires the listeners; the camera itself opens later, from onResume
     * or surfaceCreated.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Keeps the screen on while this window is showing, so the display timeout does not
        // interrupt a long scanning session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture);

        inflaterl = LayoutInflater.from(this);
        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
        scanContainer = (RelativeLayout) findViewById(R.id.capture_container);
        scanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        mLlcontainner = (LinearLayout) findViewById(R.id.ll_container);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mDelete = (ImageView) findViewById(R.id.delete);
        mTvEnter = (TextView) findViewById(R.id.tv_enter);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        mLvResult = (ListView) findViewById(R.id.lv_result);
        mBtnCommit = (Button) findViewById(R.id.btnCommit);
        groupType = (RadioGroup) findViewById(R.id.groupType);
        work = (Workspace) findViewById(R.id.work);
        mCheckBox = (ImageView) findViewById(R.id.checkBox);
        mCheckBox2 = (ImageView) findViewById(R.id.checkBox2);
        mCheckBoxDesc = (TextView) findViewById(R.id.checkBox_desc);
        mTvTishi = (TextView) findViewById(R.id.capture_mask_top);

        mRlSingleContanier = (RelativeLayout) findViewById(R.id.rl_single_container);
        mLlDoubleContainer = (LinearLayout) findViewById(R.id.ll_double_container);
        ll_code3 = (LinearLayout) findViewById(R.id.ll_code3);

        mEtCode1 = (EditText) findViewById(R.id.et_code1);
        mDelete1 = (ImageView) findViewById(R.id.delete1);
        mEtCode2 = (EditText) findViewById(R.id.et_code2);
        mDelete2 = (ImageView) findViewById(R.id.delete2);
        mEtCode3 = (EditText) findViewById(R.id.et_code3);
        mDelete3 = (ImageView) findViewById(R.id.delete3);
        mTvEditEnter = (TextView) findViewById(R.id.tv_edit_enter);

        // Marks the starting tab before the change listener is installed, so this first check does
        // not snap the workspace.
        final RadioButton btn = (RadioButton) groupType.getChildAt(index);
        btn.setChecked(true);
        groupType.getChildAt(index).setBackgroundResource(R.drawable.shape_lines);// 设置默认按钮选中
        // Swiping the workspace checks the matching radio button, which fires the listener below
        // and moves the highlight, so tabs and screens stay in step in both directions.
        work.setOnScroll(new Workspace.OnScroll() {

            @Override
            public void scroll(int ti) {
                ((RadioButton) (groupType.getChildAt(ti))).setChecked(true);
            }
        });

        // RadioButton选择监听
        groupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Walks every tab: the checked one snaps the workspace and gets the underline
                // background, and every other tab has its background cleared.
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i).getId() == checkedId) {
                        work.snapToScreen(i);// 切换屏幕
                        group.getChildAt(i).setBackgroundResource(
                                R.drawable.shape_lines);
                    } else {
                        group.getChildAt(i).setBackground(null);
                    }
                }
            }
        });

        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        dialog = new LoderDialog(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras nothing is set up: mTag stays null, no adapter is attached, and no mode
        // branch runs later.
        if (bundle != null) {
            mTag = bundle.getString("tag");
            mItemsBean = (ItemsBean) bundle.getSerializable("itemsBean");
            billId = bundle.getString("billId");
            list = bundle.getString("dataList");
            all = bundle.getString("alldataList");
            num = bundle.getInt("num");
            // Every tag except TAG5 and TAG6 takes the single-box layout; the two paired modes
            // take the multi-box layout in the else branch.
            if (!TAG5.equals(mTag) && !TAG6.equals(mTag)) {
                mTvTishi.setText("");//显示提示标题
                mCheckBox.setImageResource(R.drawable.no_gou);
                mLlDoubleContainer.setVisibility(View.GONE);
                mRlSingleContanier.setVisibility(View.VISIBLE);
                // Restores products picked in an earlier TAG3 session and shows the first one's
                // name as the hint.
                if (bundle.getSerializable("inventoryDataZxings") != null) {
                    List<MerchandiseInventoryDataZxing> list = (List<MerchandiseInventoryDataZxing>) bundle.getSerializable("inventoryDataZxings");
                    modeDataList.addAll(list);
                    if (list.get(0).getName() != null) {
                        mTvHint.setText(list.get(0).getName());
                    }
                }
                // Earlier running total; at commit this session's products are appended to it.
                if (bundle.getSerializable("MerchandiseInventoryDataZxingList") != null) {
                    List<MerchandiseInventoryDataZxing> list = (List<MerchandiseInventoryDataZxing>) bundle.getSerializable("MerchandiseInventoryDataZxingList");
                    mAllmodeDataList.addAll(list);
                }
                if (bundle.getString("type") != null) {
                    mType = bundle.getString("type");
                }
                // Batch, wholesale and stock-count modes show the serial-code hint and the
                // typed-entry container.
                if (TAG1.equals(mTag) || TAG3.equals(mTag) || TAG4.equals(mTag)) {
                    mTvTishi.setText("注意：这里扫描的是商品串码");//显示提示标题
                    mLlcontainner.setVisibility(View.VISIBLE);
                    mLlcontainner.setBackground(null);
                }
                // Single-scan mode hides the checkbox row and the typed-entry container and takes
                // its hint from mType: null asks for a mnemonic code, "串码" for a serial code and
                // "条码" for a parcel barcode. Any other value keeps the text set earlier.
                if (TAG2.equals(mTag)) {
                    mCheckBox.setVisibility(View.GONE);
                    mCheckBoxDesc.setVisibility(View.GONE);
                    mLlcontainner.setVisibility(View.GONE);
                    if (mType == null) {
                        mTvHint.setText("注意：这里扫描的是商品助记码");//显示提示标题
                    } else {
                        if ("串码".equals(mType)) {
                            mTvHint.setText("注意：这里扫描的是商品串码");//显示提示标题
                        }
                        if ("条码".equals(mType)) {
                            mTvHint.setText("注意：这里扫描的是快递单号条码");//显示提示标题
                        }
                    }
                }
                // TAG3 lists products through ListInventoryAdapter, and the two indicator images
                // follow the first restored product: assist flag "T" with assist count "2" selects
                // the second image, "T" with any other count selects the first, and anything else
                // selects neither.
                if (TAG3.equals(mTag)) {
                    mListInventoryAdapter = new ListInventoryAdapter();
                    mLvResult.setAdapter(mListInventoryAdapter);
                    if (modeDataList.size() > 0) {
                        if ("T".equals(modeDataList.get(0).getIsImeiAssist())) {
                            if ("2".equals(modeDataList.get(0).getAssistNum())) {
                                mCheckBox.setImageResource(R.drawable.no_gou);
                                mCheckBox2.setImageResource(R.drawable.xuan);
                            } else {
                                mCheckBox.setImageResource(R.drawable.xuan);
                                mCheckBox2.setImageResource(R.drawable.no_gou);
                            }
                        } else {
                            mCheckBox.setImageResource(R.drawable.no_gou);
                            mCheckBox2.setImageResource(R.drawable.no_gou);
                        }
                    } else {
                        mCheckBox.setImageResource(R.drawable.no_gou);
                        mCheckBox2.setImageResource(R.drawable.no_gou);
                    }
                } else {
                    listAdapter = new ListAdapter();
                    mLvResult.setAdapter(listAdapter);
                }
                // Restores codes from the "dataList" extra in order; for example, "111,222"
                // becomes two rows.
                if (!TextUtils.isEmpty(list)) {
                    dataList.clear();
                    String[] split = list.split(",");
                    List<String> strings = Arrays.asList(split);
                    dataList.addAll(strings);
                    listAdapter.notifyDataSetChanged();
                }
                // Single-box modes wire only the enter button, the delete icon and the single
                // box's key listener.
                mTvEnter.setOnClickListener(this);
                mDelete.setOnClickListener(this);
                initEtCodeClick();
            } else {
                // Paired modes wire the paired enter button and the three delete icons; TAG6 also
                // shows the third box and switches the indicator images.
                mLlDoubleContainer.setVisibility(View.VISIBLE);
                mRlSingleContanier.setVisibility(View.GONE);
                mCheckBox.setImageResource(R.drawable.xuan);
                mTvEditEnter.setOnClickListener(this);
                mDelete1.setOnClickListener(this);
                mDelete2.setOnClickListener(this);
                mDelete3.setOnClickListener(this);

                if (TAG6.equals(mTag)) {
                    ll_code3.setVisibility(View.VISIBLE);
                    mCheckBox.setImageResource(R.drawable.no_gou);
                    mCheckBox2.setImageResource(R.drawable.xuan);
                }
                listAdapter = new ListAdapter();
                mLvResult.setAdapter(listAdapter);
                dataList.clear();
                // Header text comes from getNameSpec when the goods name is set and from
                // getTypeSpec otherwise.
                if (mItemsBean != null) {
                    if (mItemsBean.getGoodsName() != null) {
                        mTvHint.setText(mItemsBean.getNameSpec());
                    } else {
                        mTvHint.setText(mItemsBean.getTypeSpec());
                    }
                    if (mItemsBean.getImeiAssistItems() != null && mItemsBean.getImeiAssistItems().size() > 0) {
                        mImeiAssistItems.addAll(mItemsBean.getImeiAssistItems());
                        String imeiTemp;
                        // Earlier sets are rendered with the same labels used for new ones, so
                        // display rows and mImeiAssistItems line up index for index; the delete
                        // button in ListAdapter depends on that match.
                        for (int i = 0; i < mImeiAssistItems.size(); i++) {
                            if (TAG6.equals(mTag)) {
                                imeiTemp = mImeiAssistItems.get(i).getImeiStr("[主]") + mImeiAssistItems.get(i).getImeiAssistStr("\n    [辅1]") + mImeiAssistItems.get(i).getImeiAssist2Str("     [辅2]");
                            } else {
                                imeiTemp = mImeiAssistItems.get(i).getImeiStr("[主]") + mImeiAssistItems.get(i).getImeiAssistStr("   [辅]");
                            }
                            dataList.add(imeiTemp);
                        }
                    }
                }
                listAdapter.notifyDataSetChanged();
                initEditClickListener();
            }
            // Runs for every mode once the lists above are built, so codes from earlier sessions
            // also block duplicates here.
            if (!TextUtils.isEmpty(all)) {
                String[] spilt = all.split(",");
                alldataList.clear();
                List<String> strings = Arrays.asList(spilt);
                alldataList.addAll(strings);
            }
        }


        //竖屏动画
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.7f);
        // Moves the scan line from the top of its parent down by 70% of the parent's height over
        // 3.5 seconds, restarting from the top without end.
        animation.setDuration(3500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);
        // The back button removes a pending preview restart before finishing, so the runnable does
        // not fire on a finishing activity.
        TextView mBack = (TextView) findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler1 != null) {
                    handler1.removeCallbacks(runnable);
                }
                finish();
            }
        });
        mBtnCommit.setOnClickListener(this);
    }

    /**
     * Wires the three boxes of the paired modes: each box shows its delete icon only while it
     * holds text, and Enter in a box either parks a code or completes a set.
     */
    private void initEditClickListener() {
        //输入框的监听
        mEtCode1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                /**
                 * 显示删除箭头
                 */
                if (!TextUtils.isEmpty(editable)) {
                    mDelete1.setVisibility(View.VISIBLE);
                }else {
                    mDelete1.setVisibility(View.GONE);
                }
            }
        });
        // 核心：在EditText控件的OnEditorAction设置回车当Enter键按下事件的触发；
        mEtCode1.onEditorAction(EditorInfo.IME_ACTION_NONE);
        // Acts only on the key-up of Enter, so one press is handled once; returning false leaves
        // the event to the field's default handling.
        mEtCode1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String data = mEtCode1.getText().toString().trim();
                    // The main box checks the format with isImei, then checkMainImei asks the
                    // listener and, if the code is free, parks it in mDataTemp and moves focus to
                    // the first assist box.
                    if (TextUtils.isEmpty(data) || !isImei(data)) {
                        ShowMsg("请输入有效条码（最少4位）");
                        mEtCode1.setText("");
                    } else {
                        checkMainImei(data,false);
                    }
                }
                return false;
            }
        });

        /**
         *
         * 辅串1
         */
        //输入框的监听
        mEtCode2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                /**
                 * 显示删除箭头
                 */
                if (!TextUtils.isEmpty(editable)) {
                    mDelete2.setVisibility(View.VISIBLE);
                }else {
                    mDelete2.setVisibility(View.GONE);
                }
            }
        });
        // 核心：在EditText控件的OnEditorAction设置回车当Enter键按下事件的触发；
        mEtCode2.onEditorAction(EditorInfo.IME_ACTION_NONE);
        // In TAG6, Enter in the first assist box parks its code through checkMainImei with isCode2
        // true. In TAG5 it completes the pair: with no main code parked, the whole form goes
        // through checkDoubleImei; otherwise only the typed code is checked and then joined with
        // mDataTemp.
        mEtCode2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (TAG6.equals(mTag)) {
                        String data = mEtCode2.getText().toString().trim();
                        if (TextUtils.isEmpty(data) || !isImei(data)) {
                            ShowMsg("请输入有效条码（最少4位）");
                            mEtCode2.setText("");
                        } else {
                            checkMainImei(data,true);
                        }
                    } else {
                        if (mDataTemp == null) {
                            checkDoubleImei();
                        } else {
                            final String data = mEtCode2.getText().toString().trim();//获取到数据

                            if (TextUtils.isEmpty(mEtCode2.getText()) || !isImei(data)) {
                                ShowMsg("请输入有效条码（最少4位）");
                                mEtCode2.setText("");
                                return false;
                            }

                            // Shows the loading dialog only if it is not already up; the callback
                            // dismisses it before reading the answer.
                            if (dialog != null && !dialog.isShowing()) {
                                dialog.show();
                            }

                            myCheckImeiListener.checkImei(data, billId, new CallBack() {
                                @Override
                                public void callback(String isExist) {
                                    if (dialog != null)
                                        dialog.dismiss();
                                    if (isExist != null && "ISEXIST".equals(isExist)) {
                                        ShowMsg(data + "该条码已经录入库中");
                                    } else if ("NOTISEXIST".equals(isExist)) {
                                        // A code the server has not seen can still duplicate one
                                        // taken in this session or an earlier one; that case stops
                                        // here and leaves the boxes untouched.
                                        if (CheckCodeUtil.checkCode(data, alldataList)) {
                                            if (!dialogFlag) {
                                                dialogFlag = true;
                                                ShowMsg("该条码已经添加");
                                            }
                                            return;
                                        }
                                        // The boxes are cleared and focus returns to the main box
                                        // before the set is stored, ready for the next pair.
                                        mEtCode1.setText("");
                                        mEtCode2.setText("");
                                        getFocus(mEtCode1);

                                        ImeiAssistItems imeiAssistItemsTemp = new ImeiAssistItems();
                                        imeiAssistItemsTemp.setImei(mDataTemp);
                                        imeiAssistItemsTemp.setImeiAssist(data);

                                        // Both codes enter alldataList only now; checkMainImei
                                        // just parked the main code, so a pair abandoned halfway
                                        // adds nothing to the duplicate pool.
                                        alldataList.add(mDataTemp);
                                        alldataList.add(data);
                                        // New sets go to index 0 of both mImeiAssistItems and
                                        // dataList, so the newest set shows first and the two
                                        // lists keep matching positions.
                                        mImeiAssistItems.add(0,imeiAssistItemsTemp);
                                        String imeiTemp = imeiAssistItemsTemp.getImeiStr("[主]") + imeiAssistItemsTemp.getImeiAssistStr("   [辅]");
                                        dataList.add(0,imeiTemp);
                                        listAdapter.notifyDataSetChanged();
                                        mDataTemp = null;
                                    } else if ("请求服务器失败，请检查网络".equals(isExist)) {
                                        if (!isFinishing()) {
                                            ShowMsg("请求服务器失败，请检查网络");
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
                return false;
            }
        });

        /**
         *
         * 辅串2
         */
        //输入框的监听
        mEtCode3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                /**
                 * 显示删除箭头
                 */
                if (!TextUtils.isEmpty(editable)) {
                    mDelete3.setVisibility(View.VISIBLE);
                }else {
                    mDelete3.setVisibility(View.GONE);
                }
            }
        });
        // 核心：在EditText控件的OnEditorAction设置回车当Enter键按下事件的触发；
        mEtCode3.onEditorAction(EditorInfo.IME_ACTION_NONE);
        mEtCode3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // Without a parked main code and assist code 1, the third box falls back to
                    // validating the whole typed form.
                    if (mDataTemp == null || mDataTemp2 == null) {
                        checkDoubleImei();
                    } else {
                        final String data = mEtCode3.getText().toString().trim();//获取到数据

                        if (TextUtils.isEmpty(mEtCode3.getText()) || !isImei(data)) {
                            ShowMsg("请输入有效条码（最少4位）");
                            mEtCode3.setText("");
                            return false;
                        }

                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }

                        // Only the third code is sent here; the first two were already accepted by
                        // checkMainImei when they were parked.
                        myCheckImeiListener.checkImei(data, billId, new CallBack() {
                            @Override
                            public void callback(String isExist) {
                                if (dialog != null)
                                    dialog.dismiss();
                                if (isExist != null && "ISEXIST".equals(isExist)) {
                                    ShowMsg(data + "该条码已经录入库中");
                                } else if ("NOTISEXIST".equals(isExist)) {
                                    if (CheckCodeUtil.checkCode(data, alldataList)) {
                                        if (!dialogFlag) {
                                            dialogFlag = true;
                                            ShowMsg("该条码已经添加");
                                        }
                                        return;
                                    }
                                    mEtCode1.setText("");
                                    mEtCode2.setText("");
                                    mEtCode3.setText("");
                                    getFocus(mEtCode1);

                                    ImeiAssistItems imeiAssistItemsTemp = new ImeiAssistItems();
                                    imeiAssistItemsTemp.setImei(mDataTemp);
                                    imeiAssistItemsTemp.setImeiAssist(mDataTemp2);
                                    imeiAssistItemsTemp.setImeiAssist2(data);
                                    // All three codes join the duplicate pool together; for
                                    // example, main A1234 with assists B5678 and C9012 adds three
                                    // entries.
                                    alldataList.add(mDataTemp);
                                    alldataList.add(mDataTemp2);
                                    alldataList.add(data);
                                    mImeiAssistItems.add(0,imeiAssistItemsTemp);
                                    String imeiTemp = imeiAssistItemsTemp.getImeiStr("[主]") + imeiAssistItemsTemp.getImeiAssistStr("\n     [辅1]") + imeiAssistItemsTemp.getImeiAssist2Str("     [辅2]");
                                    dataList.add(0,imeiTemp);
                                    listAdapter.notifyDataSetChanged();
                                    // Both parked codes are cleared so the next set starts fresh.
                                    mDataTemp = null;
                                    mDataTemp2 = null;
                                } else if ("请求服务器失败，请检查网络".equals(isExist)) {
                                    if (!isFinishing()) {
                                        ShowMsg("请求服务器失败，请检查网络");
                                    }
                                }
                            }
                        });
                    }
                }
                return false;
            }
        });

    }

    /**
     * 查询主串码或辅串1
     *
     * @param data    串码
     * @param isCode2 true:辅串1  false：主串
     */
    private void checkMainImei(final String data, final boolean isCode2) {
        // Parking depends on the listener's answer: "ISEXIST" shows a message, "NOTISEXIST" moves
        // on to the local duplicate check, and the network text is shown only while the activity
        // is not finishing. Any other answer parks nothing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        myCheckImeiListener.checkImei(data, billId, new CallBack() {
            @Override
            public void callback(String isExist) {
                if (dialog != null)
                    dialog.dismiss();
                if (isExist != null && "ISEXIST".equals(isExist)) {
                    ShowMsg(data + "该条码已经录入库中");
                } else if ("NOTISEXIST".equals(isExist)) {
                    if (CheckCodeUtil.checkCode(data, alldataList)) {
                        if (!dialogFlag) {
                            dialogFlag = true;
                            ShowMsg("该条码已经添加");
                        }
                        return;
                    }
                    // isCode2 picks the slot: true parks the code in mDataTemp2 and focuses the
                    // second assist box, and false parks it in mDataTemp and focuses the first
                    // assist box.
                    if (isCode2) {
                        mDataTemp2 = data;
                        getFocus(mEtCode3);
                    } else {
                        mDataTemp = data;
                        getFocus(mEtCode2);
                    }
                } else if ("请求服务器失败，请检查网络".equals(isExist)) {
                    if (!isFinishing()) {
                        ShowMsg("请求服务器失败，请检查网络");
                    }
                }
            }
        });
    }

    //输入框的监听
    private TextWatcher findTextChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        // Shared watcher for the single box; the delete icon appears while the box holds text and
        // hides when it is empty.
        @Override
        public void afterTextChanged(Editable editable) {
            /**
             * 显示删除箭头
             */
            if (!TextUtils.isEmpty(editable)) {
                mDelete.setVisibility(View.VISIBLE);
            }else {
                mDelete.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Enter handling for the single box. In TAG2 the container is hidden and none of the mode
     * branches here matches, so Enter there does nothing beyond validation.
     */
    private void initEtCodeClick() {
        //输入框的监听
        mEtCode.addTextChangedListener(findTextChange);
        // 核心：在EditText控件的OnEditorAction设置回车当Enter键按下事件的触发；
        mEtCode.onEditorAction(EditorInfo.IME_ACTION_NONE);
        mEtCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    final String data = mEtCode.getText().toString().trim();
                    // Format check before any mode logic; for example, "12ab" passes isImei, while
                    // "12 ab" and "abc" fail, and rejected text is cleared from the box.
                    if ("".equals(data) || data == null || !isImei(data)) {
                        ShowMsg("请输入有效条码（最少4位）");
                        mEtCode.setText("");
                    } else {
                        // TAG1 asks the server first, then the local pool, and appends an accepted
                        // code at the end of dataList; the box is cleared after whatever answer
                        // arrives.
                        if (TAG1.equals(mTag)) {
                            if (dialog != null && !dialog.isShowing()) {
                                dialog.show();
                            }
                            myCheckImeiListener.checkImei(data, billId, new CallBack() {
                                @Override
                                public void callback(String isExist) {
                                    if (dialog != null)
                                        dialog.dismiss();
                                    if (isExist != null && "ISEXIST".equals(isExist)) {
                                        ShowMsg(data + "该条码已经录入库中");
                                    } else if ("NOTISEXIST".equals(isExist)) {
                                        if (CheckCodeUtil.checkCode(data, alldataList)) {
                                            if (!dialogFlag) {
                                                dialogFlag = true;
                                                ShowMsg("该条码已经添加");
                                            }
                                            return;
                                        }
                                        dataList.add(data);
                                        alldataList.add(data);
                                        listAdapter.notifyDataSetChanged();
                                    } else if ("请求服务器失败，请检查网络".equals(isExist)) {
                                        if (!isFinishing()) {
                                            ShowMsg("请求服务器失败，请检查网络");
                                        }
                                    }
                                    mEtCode.setText("");
                                }
                            });
                        } else if (TAG3.equals(mTag)) {
                            // TAG3 looks the code up as a product; the callbacks of checkInventory
                            // dismiss this dialog.
                            if (dialog != null && !dialog.isShowing()) {
                                dialog.show();
                            }
                            checkInventory(data);
                        } else if (TAG4.equals(mTag)) {
                            if (CheckCodeUtil.checkCode(data, alldataList)) {
                                if (!dialogFlag) {
                                    dialogFlag = true;
                                    ShowMsg("该条码已经添加");
                                }
                            } else {
                                dataList.add(data);
                                alldataList.add(data);
                                listAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * CameraManager is rebuilt on each resume because onPause closes its driver, and handler is
     * cleared so that initCamera builds a fresh one.
     */
    @Override
    protected void onResume() {
        super.onResume();

        cameraManager = new CameraManager(getApplication());

        handler = null;

        if (isHasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(scanPreview.getHolder());
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            scanPreview.getHolder().addCallback(this);
        }

        inactivityTimer.onResume();

    }

    @Override
    protected void onPause() {
        // Stops the decode handler first, then the timer, the beep and the camera driver, so the
        // handler is gone before the camera it drives is closed.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        // With a live surface the callback stays registered so surfaceDestroyed can still clear
        // isHasSurface; otherwise it is removed here and added again by the next onResume.
        if (!isHasSurface) {
            scanPreview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Shuts the inactivity timer down for good; onPause only paused it.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera then throws IllegalStateException out of
        // this callback.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Avoids a second open when onResume already handled a surface that survived a pause.
        if (!isHasSurface) {
            isHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated instead of opening the camera on a
        // surface that is gone.
        isHasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Main-thread handler used only to post runnable and remove it. Accepted scans post it after
     * 100 ms, parked codes and most duplicates after 300 ms, and the ShowMsg confirm button after
     * 300 ms.
     */
    final Handler handler1 = new Handler();
    /**
     * Calls continuePreview, which asks the current CaptureActivityHandler to restart preview and
     * decoding; if the camera has been closed by then, the call does nothing.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            continuePreview();
        }
    };

    /**
     * A valid barcode has been found, so give an indication of success and handle the result.
     *
     * @param rawResult  The contents of the barcode.
     * @param bundle     The extras
     */
    public void handleDecode(Result rawResult, Bundle bundle) {

        // Every decode is reported to the inactivity timer and signalled before the mode decides
        // whether to keep the code.
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        // All checks and storage below use the text as returned by CheckCodeUtil.colonToUnderline,
        // not the raw decoded text.
        final String data = CheckCodeUtil.colonToUnderline(rawResult.getText());//获取数据结果

        // In TAG1, no restart is posted after "ISEXIST" or a network failure; scanning resumes
        // only when the ShowMsg dialog is confirmed.
        if (TAG1.equals(mTag)) {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            myCheckImeiListener.checkImei(data, billId, new CallBack() {
                @Override
                public void callback(String isExist) {
                    if (dialog != null)
                        dialog.dismiss();
                    if (isExist != null && "ISEXIST".equals(isExist)) {
                        ShowMsg(data + "该条码已经录入库中");
                    } else if ("NOTISEXIST".equals(isExist)) {
                        if (CheckCodeUtil.checkCode(data, alldataList)) {
                            if (!dialogFlag) {
                                dialogFlag = true;
                                ShowMsg("该条码已经添加");
                            }
                            if (handler1 != null) {
                                handler1.postDelayed(runnable, 300);
                            }
                            return;
                        }
                        dataList.add(data);
                        alldataList.add(data);
                        listAdapter.notifyDataSetChanged();
                        if (handler1 != null) {
                            handler1.postDelayed(runnable, 100);
                        }
                    } else if ("请求服务器失败，请检查网络".equals(isExist)) {
                        if (!isFinishing()) {
                            ShowMsg("请求服务器失败，请检查网络");
                        }
                    }
                }
            });
        } else if (TAG2.equals(mTag)) {
            // TAG2 ends on the first code not already in alldataList: the code goes back as
            // "result" inside the bundle passed to this method, and the activity finishes. A
            // duplicate restarts scanning after 100 ms.
            if (alldataList != null && CheckCodeUtil.checkCode(data, alldataList)) {
                if (!dialogFlag) {
                    dialogFlag = true;
                    ShowMsg("该条码已经添加");
                }
                if (handler1 != null) {
                    handler1.postDelayed(runnable, 100);
                }
            } else {
                Intent intent = new Intent();
                bundle.putString("result", data);
                if (imeis != null && imeis.size() > 0) {
                    bundle.putSerializable("imeis", (Serializable) imeis);
                }
                intent.putExtras(bundle);
                this.setResult(RESULT_OK, intent);
                this.finish();
            }
        } else if (TAG3.equals(mTag)) {
            // The dialog shown here is dismissed by the callbacks of checkInventory; each callback
            // either shows a message or, for a single match, posts the restart.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            checkInventory(data);
        } else if (TAG4.equals(mTag)) {
            // A duplicate in stock-count mode posts no restart, so scanning waits until the
            // message dialog is confirmed.
            if (CheckCodeUtil.checkCode(data, alldataList)) {
                if (!dialogFlag) {
                    dialogFlag = true;
                    ShowMsg("该条码已经添加");
                }
            } else {
                dataList.add(data);
                alldataList.add(data);
                listAdapter.notifyDataSetChanged();
                if (handler1 != null) {
                    handler1.postDelayed(runnable, 100);
                }
            }
        } else if (TAG5.equals(mTag)) {
            //判断是否可以录入主串码，还是辅助码
            if (mDataTemp == null) {
                //录入主串码
                if (dialog != null && !dialog.isShowing()) {
                    // Paired scanning is a two-step state machine on mDataTemp, where null means
                    // this scan is the main code. Unlike typed entry, a scanned main code enters
                    // alldataList as soon as it is parked, so scanning the same code again as the
                    // assist is reported as a duplicate.
                    dialog.show();
                }
                myCheckImeiListener.checkImei(data, billId, new CallBack() {
                    @Override
                    public void callback(String isExist) {
                        if (dialog != null)
                            dialog.dismiss();
                        if (isExist != null && "ISEXIST".equals(isExist)) {
                            ShowMsg(data + "该条码已经录入库中");
                        } else if ("NOTISEXIST".equals(isExist)) {
                            if (CheckCodeUtil.checkCode(data, alldataList)) {
                                if (!dialogFlag) {
                                    dialogFlag = true;
                                    ShowMsg(data + "该条码已经添加");
                                }
                                if (handler1 != null) {
                                    handler1.postDelayed(runnable, 300);
                                }
                                return;
                            }
                            mDataTemp = data;
                            alldataList.add(data);
                            scanCount++;
                            isSingle = false;
                            mTvTishi.setText("已录主串：" + data + "\r\n温馨提示：您正在扫描辅串 ");//显示提示标题
                            if (handler1 != null) {
                                handler1.postDelayed(runnable, 300);
                            }
                        } else if ("请求服务器失败，请检查网络".equals(isExist)) {
                            if (!isFinishing()) {
                                ShowMsg("请求服务器失败，请检查网络");
                            }
                        }
                    }
                });
            } else {
                //用来录入辅助码
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                myCheckImeiListener.checkImei(data, billId, new CallBack() {
                    @Override
                    public void callback(String isExist) {
                        if (dialog != null)
                            dialog.dismiss();
                        if (isExist != null && "ISEXIST".equals(isExist)) {
                            ShowMsg(data + "该条码已经录入库中");
                        } else if ("NOTISEXIST".equals(isExist)) {
                            if (CheckCodeUtil.checkCode(data, alldataList)) {
                                if (!dialogFlag) {
                                    dialogFlag = true;
                                    ShowMsg(data + "该条码已经添加");
                                }
                                if (handler1 != null) {
                                    handler1.postDelayed(runnable, 300);
                                }
                                return;
                            }

                            // Completes the pair: the set is stored at index 0 of both lists, only
                            // the assist code joins alldataList because the main code joined when
                            // it was parked, and mDataTemp is reset so the next scan is a main
                            // code again.
                            mImeiAssistItemsTemp = new ImeiAssistItems();
                            mImeiAssistItemsTemp.setImei(mDataTemp);
                            mImeiAssistItemsTemp.setImeiAssist(data);

                            String imeiTemp = mImeiAssistItemsTemp.getImeiStr("[主]") + mImeiAssistItemsTemp.getImeiAssistStr("   [辅]");
                            mImeiAssistItems.add(0, mImeiAssistItemsTemp);
                            dataList.add(0, imeiTemp);
                            alldataList.add(data);
                            scanCount++;
                            listAdapter.notifyDataSetChanged();
                            mDataTemp = null;
                            isSingle = true;
                            mTvTishi.setText("温馨提示：您正在扫描主串");//显示提示标题
                            if (handler1 != null) {
                                handler1.postDelayed(runnable, 100);
                            }
                        } else if ("请求服务器失败，请检查网络".equals(isExist)) {
                            if (!isFinishing()) {
                                ShowMsg("请求服务器失败，请检查网络");
                            }
                        }
                    }
                });
            }
        } else if (TAG6.equals(mTag)) {
            //判断是否可以录入主串码，还是辅助码
            if (mDataTemp == null) {
                //录入主串码
                if (dialog != null && !dialog.isShowing()) {
                    // Three-step version: with mDataTemp null the scan is the main code, with
                    // mDataTemp2 null it is assist 1, and otherwise it completes the set. Each
                    // parked code joins alldataList at once; for example, scanning A, B and C
                    // stores one set [A, B, C] and adds A, then B, then C to the pool.
                    dialog.show();
                }
                myCheckImeiListener.checkImei(data, billId, new CallBack() {
                    @Override
                    public void callback(String isExist) {
                        if (dialog != null)
                            dialog.dismiss();
                        if (isExist != null && "ISEXIST".equals(isExist)) {
                            ShowMsg(data + "该条码已经录入库中");
                        } else if ("NOTISEXIST".equals(isExist)) {
                            if (CheckCodeUtil.checkCode(data, alldataList)) {
                                if (!dialogFlag) {
                                    dialogFlag = true;
                                    ShowMsg(data + "该条码已经添加");
                                }
                                if (handler1 != null) {
                                    handler1.postDelayed(runnable, 300);
                                }
                                return;
                            }
                            mDataTemp = data;
                            alldataList.add(data);
                            scanCount++;
                            isSingle = false;
                            mTvTishi.setText("已录主串：" + data + "\r\n温馨提示：您正在扫描辅串1 ");//显示提示标题
                            if (handler1 != null) {
                                handler1.postDelayed(runnable, 300);
                            }
                        } else if ("请求服务器失败，请检查网络".equals(isExist)) {
                            if (!isFinishing()) {
                                ShowMsg("请求服务器失败，请检查网络");
                            }
                        }
                    }
                });
            } else if (mDataTemp2 == null) {
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                myCheckImeiListener.checkImei(data, billId, new CallBack() {
                    @Override
                    public void callback(String isExist) {
                        if (dialog != null)
                            dialog.dismiss();
                        if (isExist != null && "ISEXIST".equals(isExist)) {
                            ShowMsg(data + "该条码已经录入库中");
                        } else if ("NOTISEXIST".equals(isExist)) {
                            if (CheckCodeUtil.checkCode(data, alldataList)) {
                                if (!dialogFlag) {
                                    dialogFlag = true;
                                    ShowMsg(data + "该条码已经添加");
                                }
                                if (handler1 != null) {
                                    handler1.postDelayed(runnable, 300);
                                }
                                return;
                            }
                            mDataTemp2 = data;
                            alldataList.add(data);
                            scanCount++;
                            isSingle = false;
                            mTvTishi.setText("已录主串：" + mDataTemp + "\r\n已录辅串1： " + data + "\r\n温馨提示：您正在扫描辅串2");//显示提示标题
                            if (handler1 != null) {
                                handler1.postDelayed(runnable, 300);
                            }
                        } else if ("请求服务器失败，请检查网络".equals(isExist)) {
                            if (!isFinishing()) {
                                ShowMsg("请求服务器失败，请检查网络");
                            }
                        }
                    }
                });
            } else {
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                myCheckImeiListener.checkImei(data, billId, new CallBack() {
                    @Override
                    public void callback(String isExist) {
                        if (dialog != null)
                            dialog.dismiss();
                        if (isExist != null && "ISEXIST".equals(isExist)) {
                            ShowMsg(data + "该条码已经录入库中");
                        } else if ("NOTISEXIST".equals(isExist)) {
                            if (CheckCodeUtil.checkCode(data, alldataList)) {
                                if (!dialogFlag) {
                                    dialogFlag = true;
                                    ShowMsg(data + "该条码已经添加");
                                }
                                if (handler1 != null) {
                                    handler1.postDelayed(runnable, 300);
                                }
                                return;
                            }
                            // Builds the three-code set from both parked slots and this scan, then
                            // clears both slots so the next scan starts a new main code.
                            mImeiAssistItemsTemp = new ImeiAssistItems();
                            mImeiAssistItemsTemp.setImei(mDataTemp);
                            mImeiAssistItemsTemp.setImeiAssist(mDataTemp2);
                            mImeiAssistItemsTemp.setImeiAssist2(data);

                            String imeiTemp = mImeiAssistItemsTemp.getImeiStr("[主]") + mImeiAssistItemsTemp.getImeiAssistStr("\n     [辅1]") + mImeiAssistItemsTemp.getImeiAssist2Str("     [辅2]");
                            mImeiAssistItems.add(0, mImeiAssistItemsTemp);
                            dataList.add(0, imeiTemp);
                            alldataList.add(data);
                            scanCount++;
                            listAdapter.notifyDataSetChanged();
                            mDataTemp = null;
                            mDataTemp2 = null;
                            isSingle = true;
                            mTvTishi.setText("温馨提示：您正在扫描主串");//显示提示标题
                            if (handler1 != null) {
                                handler1.postDelayed(runnable, 100);
                            }
                        } else if ("请求服务器失败，请检查网络".equals(isExist)) {
                            if (!isFinishing()) {
                                ShowMsg("请求服务器失败，请检查网络");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 显示IMEI码的列表项
     */
    class ViewHolder {
        /**
         * Caches a row's text and delete views in the row's tag so that recycled rows skip
         * findViewById; all three adapters share it because they inflate the same code_item
         * layout.
         */
        TextView textView;
        ImageView mDel;
    }

    /**
     * 批发下单 适配器
     */
    class ListInventoryAdapter extends BaseAdapter {

        /**
         * Reads modeDataList directly, so any change to that list needs a notifyDataSetChanged
         * call afterwards to reach the screen.
         */
        public ListInventoryAdapter() {

        }

        @Override
        public int getCount() {

            return modeDataList.size();
        }

        @Override
        public MerchandiseInventoryDataZxing getItem(int position) {

            return modeDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(CaptureActivity.this).inflate(R.layout.code_item, null);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_code);
                holder.mDel = (ImageView) convertView.findViewById(R.id.iv_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are numbered from 1; for example, position 0 shows as "1、" followed by the
            // code.
            int num = position + 1;
            final MerchandiseInventoryDataZxing dataZxing = modeDataList.get(position);

            // Shows only the first assist set of each product: with no assist code it uses the
            // plain code, with one assist the main/assist pair, and with a second assist all
            // three, each followed by getName2SpecColor.
            if (dataZxing.getImeiAssistItems() != null) {
                if (TextUtils.isEmpty(dataZxing.getImeiAssistItems().get(0).getImeiAssist())) {
                    holder.textView.setText(num + "、" + dataZxing.getImei() + " " + dataZxing.getName2SpecColor());
                } else {
                    if (TextUtils.isEmpty(dataZxing.getImeiAssistItems().get(0).getImeiAssist2())) {
                        holder.textView.setText(num + dataZxing.getImeiAssistItems().get(0).getImeiStr("、[主]") + dataZxing.getImeiAssistItems().get(0).getImeiAssistStr("  [辅]") + dataZxing.getName2SpecColor());
                    } else {
                        holder.textView.setText(num + dataZxing.getImeiAssistItems().get(0).getImeiStr("、[主]") + dataZxing.getImeiAssistItems().get(0).getImeiAssistStr("  [辅1]") + dataZxing.getImeiAssistItems().get(0).getImeiAssist2Str("  [辅2]") + dataZxing.getName2SpecColor());
                    }
                }
            } else {
                holder.textView.setText(num + "、" + dataZxing.getImei() + " " + dataZxing.getName2SpecColor());
            }
            // position is captured when the row is bound, and notifyDataSetChanged rebinds the
            // visible rows so later clicks see current positions. The click removes the product's
            // getImei value from alldataList and the row from modeDataList.
            holder.mDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alldataList != null && alldataList.size() > 0) {
                        alldataList.remove(dataZxing.getImei());
                    }
                    modeDataList.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * 显示IMEI码
     */
    class ListAdapter extends BaseAdapter {

        /**
         * Backs dataList for every mode except TAG3; callers change dataList and then call
         * notifyDataSetChanged.
         */
        public ListAdapter() {

        }

        @Override
        public int getCount() {

            return dataList.size();
        }

        @Override
        public String getItem(int position) {

            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(CaptureActivity.this).inflate(R.layout.code_item, null);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_code);
                holder.mDel = (ImageView) convertView.findViewById(R.id.iv_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            int num = position + 1;
            // Numbers rows from 1; for example, position 2 holding "A1234" shows "3、A1234".
            holder.textView.setText(num + "、" + dataList.get(position));
            // In the paired modes, the row at position is matched to mImeiAssistItems at the same
            // index, which relies on both lists always receiving a set at the same index; that
            // set's codes leave alldataList before both entries are removed. Other modes remove
            // the displayed code itself from the pool.
            holder.mDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TAG6.equals(mTag)) {

                        alldataList.remove(mImeiAssistItems.get(position).getImei());
                        alldataList.remove(mImeiAssistItems.get(position).getImeiAssist());
                        alldataList.remove(mImeiAssistItems.get(position).getImeiAssist2());
                        mImeiAssistItems.remove(position);
                    } else if (TAG5.equals(mTag)) {
                        alldataList.remove(mImeiAssistItems.get(position).getImei());
                        alldataList.remove(mImeiAssistItems.get(position).getImeiAssist());
                        mImeiAssistItems.remove(position);
                    } else {
                        if (alldataList != null && alldataList.size() > 0) {
                            alldataList.remove(dataList.get(position));
                        }
                    }
                    dataList.remove(position);
                    notifyDataSetChanged();

                }
            });
            return convertView;
        }
    }

    /**
     * Read-only rows for the chooser dialog: reads the queryResultList field, reports every row as
     * enabled so it can be picked, uses the position as id, and hides the delete icon.
     */
    class ItemAdapter extends BaseAdapter implements android.widget.ListAdapter {

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public int getCount() {
            return queryResultList.size();
        }

        @Override
        public MerchandiseInventoryDataZxing getItem(int position) {
            return queryResultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(CaptureActivity.this).inflate(R.layout.code_item, null);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_code);
                holder.mDel = (ImageView) convertView.findViewById(R.id.iv_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            int num = position + 1;
            MerchandiseInventoryDataZxing merchandiseInventoryDataZxing = queryResultList.get(position);
            holder.textView.setText(num + "、" + merchandiseInventoryDataZxing.getImei() + "  " + merchandiseInventoryDataZxing.getName2SpecColor());
            holder.mDel.setVisibility(View.GONE);
            return convertView;
        }
    }

    /**
     * 单串扫描时候查询返回的多条串码，弹出让用户选择一个
     *
     * @param queryResultList 返回的多条串码
     */
    public void showSingleImeiChooseDialog(final List<MerchandiseInventoryDataZxing> queryResultList) {
        // The list comes from the queryResultList field through ItemAdapter, while the confirm
        // button reads the parameter of the same name; checkInventory fills the field from this
        // same list just before the call, so both index alike.
        this.mItemAdapter = new ItemAdapter();
        // One-element array so the click listener can update the selection; it starts at 0 to
        // match the preselected first row.
        final int[] tags = new int[1];
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.MyDialogStyle);
        View titleview = inflaterl.inflate(R.layout.title_dialog_cap, null);
        TextView title = (TextView) titleview.findViewById(R.id.title);
        alertBuilder.setCustomTitle(titleview);
        title.setText("查询结果"); // 设置标题文字
        // 设置单选列表
        alertBuilder.setSingleChoiceItems(mItemAdapter, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int index) {
                tags[0] = index;
            }
        });
        alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Confirm checks the picked code against alldataList again, then accepts only a
                // product whose getImeiFlag is "1".
                MerchandiseInventoryDataZxing modeData = queryResultList.get(tags[0]);
                if (CheckCodeUtil.checkCode(modeData.getImei(), alldataList)) {
                    dialogFlag = true;
                    ShowMsg("该条码已经添加");
                    return;
                }
                if ("1".equals(modeData.getImeiFlag())) {
                    dataList.add(modeData.getImei());
                    // When the product carries assist sets, the first set's main code and any
                    // non-empty assist codes join the pool; otherwise only the product's own code
                    // does.
                    if (modeData.getImeiAssistItems() != null && modeData.getImeiAssistItems().get(0) != null) {
                        alldataList.add(modeData.getImeiAssistItems().get(0).getImei());
                        String imeiAssist = modeData.getImeiAssistItems().get(0).getImeiAssist();
                        String imeiAssist2 = modeData.getImeiAssistItems().get(0).getImeiAssist2();
                        if (!TextUtils.isEmpty(imeiAssist)) {
                            alldataList.add(imeiAssist);
                        }
                        if (!TextUtils.isEmpty(imeiAssist2)) {
                            alldataList.add(imeiAssist2);
                        }
                    } else {
                        alldataList.add(modeData.getImei());
                    }
                    modeDataList.add(modeData);
                    mListInventoryAdapter.notifyDataSetChanged();
                    if (handler1 != null) {
                        handler1.postDelayed(runnable, 100);
                    }
                } else {
                    ShowMsg("请选择串码商品");
                }
                alertDialog.dismiss();
            }
        });
        alertDialog = alertBuilder.create();
        alertDialog.show();
        // Styles the confirm button to fill the button row with centred white text on the
        // action-bar colour.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.whitea));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16);
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setGravity(Gravity.CENTER);
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(getResources().getColor(R.color.actionbar_bgcolor));

        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Sizes the window from the display; for example, a 1080 x 1920 screen gives a 972 x 1536
        // dialog (90% and 80%, truncated to int).
        int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = (int) (mScreenWidth * 0.9); // 宽度
        lp.height = (int) (mScreenHeight * 0.8); // 高度
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // One click handler for the delete icons, the single-box enter button, commit and the
        // paired enter button, told apart by view id.
        final int i = v.getId();
        // Clearing the single box also refocuses it and forces the soft keyboard up.
        if (i == R.id.delete) {
            mEtCode.setText("");
            getFocus(mEtCode);
            //弹出软键盘
            InputMethodManager imm = (InputMethodManager) mEtCode.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);

        } else if (i == R.id.delete1) {
            mEtCode1.setText("");
            getFocus(mEtCode1);

        } else if (i == R.id.delete2) {
            mEtCode2.setText("");
            getFocus(mEtCode2);

        } else if (i == R.id.delete3) {
            mEtCode3.setText("");
            getFocus(mEtCode3);

        } else if (i == R.id.tv_enter) {
            //校验商品串码IMEI的正确性
            final String data = mEtCode.getText().toString().trim();//获取到数据
            // The enter button mirrors the Enter key for TAG1, TAG3 and TAG4; in TAG1 it also
            // shows the re-login text when the listener answers with it.
            if (TAG1.equals(mTag) || TAG3.equals(mTag) || TAG4.equals(mTag)) {
                if (TextUtils.isEmpty(data) || !isImei(data)) {
                    ShowMsg("请输入有效条码（最少4位）");
                    mEtCode.setText("");
                } else {
                    if (TAG1.equals(mTag)) {
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                        myCheckImeiListener.checkImei(data, billId, new CallBack() {
                            @Override
                            public void callback(String isExist) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                if (isExist != null && "ISEXIST".equals(isExist)) {
                                    ShowMsg(data + "该条码已经录入库中");
                                } else if ("NOTISEXIST".equals(isExist)) {
                                    if (CheckCodeUtil.checkCode(data, alldataList)) {
                                        if (!dialogFlag) {
                                            dialogFlag = true;
                                            ShowMsg("该条码已经添加");
                                        }
                                        return;
                                    }
                                    dataList.add(data);
                                    alldataList.add(data);
                                    listAdapter.notifyDataSetChanged();
                                } else if ("请求服务器失败，请检查网络".equals(isExist)) {
                                    ShowMsg("请求服务器失败，请检查网络");
                                } else if ("您的帐号在别的设备上登录，或者信息已变更。请重新登录!".equals(isExist)) {
                                    ShowMsg("您的帐号在别的设备上登录，或者信息已变更。请重新登录!");
                                }
                                mEtCode.setText("");
                            }
                        });
                    } else if (TAG3.equals(mTag)) {
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                        // The box is cleared right after the request is sent, before the callback
                        // of checkInventory arrives.
                        checkInventory(data);
                        mEtCode.setText("");
                    } else if (TAG4.equals(mTag)) {
                        if (CheckCodeUtil.checkCode(data, alldataList)) {
                            if (!dialogFlag) {
                                dialogFlag = true;
                                ShowMsg("该条码已经添加");
                            }
                        } else {
                            dataList.add(data);
                            alldataList.add(data);
                            listAdapter.notifyDataSetChanged();
                        }
                        mEtCode.setText("");
                    }
                }
            } else if (TAG2.equals(mTag)) {
                // TAG2 returns the typed text as "result" without isImei or duplicate checks, then
                // finishes.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", data);
                intent.putExtras(bundle);
                this.setResult(RESULT_OK, intent);
                this.finish();
            }
        } else if (i == R.id.btnCommit) {     //返回传回相应的数据
            // Cancels a pending preview restart before building the result, since each successful
            // branch below finishes the activity.
            handler1.removeCallbacks(runnable);
            if (TAG1.equals(mTag)) {//批量

                if (dataList == null || dataList.size() <= 0) {
                    ShowMsg("扫描结果为空，请添加条码");
                    return;
                }

                // Joins the codes with commas and no trailing separator; for example, [A1, B2, C3]
                // becomes "A1,B2,C3" with "sum" 3. The flag skips the comma before the first code.
                StringBuilder sb = new StringBuilder();
                boolean flag = false;
                for (String code : dataList) {
                    if (flag) {
                        sb.append(",");
                    } else {
                        flag = true;
                    }
                    sb.append(code);
                }
                dataListTemp = sb.toString();

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("dataList", dataListTemp);
                bundle.putInt("sum", dataList.size());
                bundle.putInt("num", num);
                intent.putExtras(bundle);
                this.setResult(RESULT_OK, intent);
                this.finish();
            } else if (TAG3.equals(mTag)) {//批发单
                if (modeDataList == null || modeDataList.size() <= 0) {
                    ShowMsg("扫描结果为空，请添加条码");
                    return;
                }
                //先添加到总列表
                mAllmodeDataList.addAll(modeDataList);
                // Returns earlier products plus this session's as one list under the key the
                // screen was opened with, so the next launch can restore the total.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("MerchandiseInventoryDataZxingList", (Serializable) mAllmodeDataList);
                intent.putExtras(bundle);
                this.setResult(RESULT_OK, intent);
                this.finish();
            } else if (TAG4.equals(mTag)) {
                if (dataList == null || dataList.size() <= 0) {
                    ShowMsg("扫描结果为空，请添加条码");
                    return;
                }

                StringBuilder sb = new StringBuilder();
                boolean flag = false;
                for (String code : dataList) {
                    if (flag) {
                        sb.append(",");
                    } else {
                        flag = true;
                    }
                    sb.append(code);
                }
                dataListTemp = sb.toString();

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("dataList", dataListTemp);
                bundle.putInt("sum", dataList.size());
                bundle.putInt("num", num);
                intent.putExtras(bundle);
                this.setResult(RESULT_OK, intent);
                this.finish();
            } else if (TAG5.equals(mTag) || TAG6.equals(mTag)) {
                // Paired modes write the sets back into mItemsBean and also return the main codes
                // joined by commas; "sum" is the number of display rows.
                if (mImeiAssistItems.size() <= 0) {
                    ShowMsg("扫描结果为空，请添加条码");
                    return;
                }

                // Needs the screen to have been opened with the "itemsBean" extra, because the
                // sets are stored into that object.
                mItemsBean.setImeiAssistItems(mImeiAssistItems);

                StringBuilder sb = new StringBuilder();
                boolean flag = false;
                for (ImeiAssistItems items : mImeiAssistItems) {
                    if (flag) {
                        sb.append(",");
                    } else {
                        flag = true;
                    }
                    sb.append(items.getImei());
                }
                dataListTemp = sb.toString();

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("itemBean", mItemsBean);
                bundle.putString("dataList", dataListTemp);
                bundle.putInt("sum", dataList.size());
                bundle.putInt("num", num);
                intent.putExtras(bundle);
                this.setResult(RESULT_OK, intent);
                this.finish();
            }
        } else if (i == R.id.tv_edit_enter) {
            // isChecked stays false until checkDoubleImei finishes, through an early return or the
            // listener callback, so repeated taps cannot start a second check meanwhile.
            if (isChecked) {
                isChecked = false;
                checkDoubleImei();
            }
        }
    }

    /**
     * 点击录入串码按钮
     * <p>
     * 1.判断是三串，还是双串；
     * 2.判断主串与辅串码输入的是否正确；再上传服务器
     */
    private void checkDoubleImei() {
        // Checks run in a fixed order and stop at the first failure, each failure setting
        // isChecked back to true: main box present, assist 1 present in TAG6, both formats valid,
        // main different from assist 1, then neither code already in alldataList.
        if (TextUtils.isEmpty(mEtCode1.getText())) {
            ShowMsg("请输入主串");
            getFocus(mEtCode1);
            isChecked = true;
            return;
        }
        if (TAG6.equals(mTag)) {
            if (TextUtils.isEmpty(mEtCode2.getText())) {
                ShowMsg("请输入辅串1");
                getFocus(mEtCode2);
                isChecked = true;
                return;
            }
        }
        if (TextUtils.isEmpty(mEtCode1.getText()) || !isImei(mEtCode1.getText().toString())) {
            ShowMsg("请输入有效条码（最少4位）");
            mEtCode1.setText("");
            getFocus(mEtCode1);
            isChecked = true;
            return;
        }

        if (TextUtils.isEmpty(mEtCode2.getText()) || !isImei(mEtCode2.getText().toString())) {
            ShowMsg("请输入有效条码（最少4位）");
            mEtCode2.setText("");
            getFocus(mEtCode2);
            isChecked = true;
            return;
        }

        // A true result from CheckCodeUtil.checkCode2 on the two boxes stops here with the
        // same-as-assist message, before the pool is consulted.
        if (CheckCodeUtil.checkCode2(mEtCode1.getText().toString(), mEtCode2.getText().toString())) {
            ShowMsg("主串与辅串相同请重新输入");
            getFocus(mEtCode2);
            isChecked = true;
            return;
        }
        final String s = mEtCode1.getText().toString();
        final String s2 = mEtCode2.getText().toString();
        String s3 = null;

        //判断在已录码中是否存在
        //先判断主串
        if (CheckCodeUtil.checkCode(s, alldataList)) {
            if (!dialogFlag) {
                dialogFlag = true;
                ShowMsg("主串已经添加");
            }
            isChecked = true;
            return;
        }
        //判断辅串
        if (CheckCodeUtil.checkCode(s2, alldataList)) {
            if (!dialogFlag) {
                dialogFlag = true;
                ShowMsg("辅串1已经添加");
            }
            isChecked = true;
            return;
        }
        // The set is built before the TAG6 checks, and the third code is added only after it
        // passes the presence, format and pool checks and both pairwise comparisons.
        final ImeiAssistItems imeiAssistItems = new ImeiAssistItems();
        imeiAssistItems.setImei(s);
        imeiAssistItems.setImeiAssist(s2);
        if (TAG6.equals(mTag)) {
            if (TextUtils.isEmpty(mEtCode3.getText())) {
                ShowMsg("请输入辅串2");
                getFocus(mEtCode3);
                isChecked = true;
                return;
            }

            if (TextUtils.isEmpty(mEtCode3.getText()) || !isImei(mEtCode3.getText().toString())) {
                ShowMsg("请输入有效条码（最少4位）");
                mEtCode3.setText("");
                getFocus(mEtCode3);
                isChecked = true;
                return;
            }
            s3 = mEtCode3.getText().toString();
            if (CheckCodeUtil.checkCode(s3, alldataList)) {
                if (!dialogFlag) {
                    dialogFlag = true;
                    ShowMsg("辅串2已经添加");
                }
                isChecked = true;
                return;
            }
            //再比对辅串码和主串
            if (CheckCodeUtil.checkCode2(mEtCode1.getText().toString(), mEtCode3.getText().toString())) {
                ShowMsg("主串与辅串2相同请重新输入");
                getFocus(mEtCode3);
                isChecked = true;
                return;
            }

            //再比对辅串码1辅串码2
            if (CheckCodeUtil.checkCode2(mEtCode2.getText().toString(), mEtCode3.getText().toString())) {
                ShowMsg("辅串1与辅串2相同请重新输入");
                getFocus(mEtCode3);
                isChecked = true;
                return;
            }
            imeiAssistItems.setImeiAssist2(s3);
        }

        //上传checkImei
        final String data;
        // Sends the codes as one comma-joined string, for example "A1234,B5678" in TAG5 or
        // "A1234,B5678,C9012" in TAG6, so the listener answers for the whole set in one call.
        if (TAG6.equals(mTag)) {
            data = imeiAssistItems.getImei() + "," + imeiAssistItems.getImeiAssist() + "," + imeiAssistItems.getImeiAssist2();
        } else {
            data = imeiAssistItems.getImei() + "," + imeiAssistItems.getImeiAssist();
        }
        // Copy needed because s3 is assigned twice and so cannot be captured by the anonymous
        // callback.
        final String finalS3 = s3;
        myCheckImeiListener.checkImei(data, billId, new CallBack() {
            @Override
            public void callback(String isExist) {
                if (dialog != null)
                    dialog.dismiss();
                if (isExist != null && "ISEXIST".equals(isExist)) {
                    ShowMsg(data + "该条码已经录入库中");
                    isChecked = true;
                } else if ("NOTISEXIST".equals(isExist)) {
                    // On success the boxes are cleared, the set goes to index 0 of
                    // mImeiAssistItems and dataList, all its codes join alldataList, and both
                    // parking slots are reset.
                    mEtCode1.setText("");
                    mEtCode2.setText("");
                    if (TAG6.equals(mTag)) {
                        mEtCode3.setText("");
                    }
                    getFocus(mEtCode1);
                    mImeiAssistItems.add(0, imeiAssistItems);
                    String imeiTemp = imeiAssistItems.getImeiStr("[主]") + imeiAssistItems.getImeiAssistStr("   [辅]");
                    alldataList.add(s);
                    alldataList.add(s2);
                    if (TAG6.equals(mTag)) {
                        alldataList.add(finalS3);
                        imeiTemp = imeiAssistItems.getImeiStr("[主]") + imeiAssistItems.getImeiAssistStr("\n     [辅1]") + imeiAssistItems.getImeiAssist2Str("    [辅2]");
                    }
                    dataList.add(0, imeiTemp);
                    listAdapter.notifyDataSetChanged();
                    mDataTemp = null;
                    mDataTemp2 = null;
                    if (handler1 != null) {
                        handler1.postDelayed(runnable, 100);
                    }
                    isChecked = true;
                } else {
                    // Any other answer only re-arms the button; the network text also shows a
                    // message.
                    if ("请求服务器失败，请检查网络".equals(isExist)) {
                        ShowMsg("请求服务器失败，请检查网络");
                    }
                    isChecked = true;
                }
            }
        });
    }

    /**
     * Makes the box focusable, including in touch mode, before requesting focus, so focus can move
     * to it after a cleared or completed entry.
     */
    private static void getFocus(EditText v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.requestFocusFromTouch();
    }

    /**
     * 作用是用来查询串码对应的一件商品，显示该商品的名称
     *
     * @param data 串码
     */
    private void checkInventory(String data) {
        // The listener answers through one of three callbacks: a message, a single product, or
        // several candidates; each one dismisses the loading dialog first.
        captureCheckInventory.checkInventory(data, new InventoryCallBack() {

            @Override
            public void callback(String data) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ShowMsg(data);
            }

            @Override
            public void callback(MerchandiseInventoryDataZxing modeData) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Single match: rejected if its code is already in alldataList; otherwise stored
                // the same way as on the chooser's confirm, without the getImeiFlag check, and
                // scanning resumes after 100 ms.
                if (CheckCodeUtil.checkCode(modeData.getImei(), alldataList)) {
                    dialogFlag = true;
                    ShowMsg("该条码已经添加");
                    return;
                }
                dataList.add(modeData.getImei());
                if (modeData.getImeiAssistItems() != null && modeData.getImeiAssistItems().get(0) != null) {
                    alldataList.add(modeData.getImeiAssistItems().get(0).getImei());
                    if (!TextUtils.isEmpty(modeData.getImeiAssistItems().get(0).getImeiAssist())) {
                        alldataList.add(modeData.getImeiAssistItems().get(0).getImeiAssist());
                    }
                    if (!TextUtils.isEmpty(modeData.getImeiAssistItems().get(0).getImeiAssist2())) {
                        alldataList.add(modeData.getImeiAssistItems().get(0).getImeiAssist2());
                    }
                } else {
                    alldataList.add(modeData.getImei());
                }
                modeDataList.add(modeData);
                mListInventoryAdapter.notifyDataSetChanged();
                if (handler1 != null) {
                    handler1.postDelayed(runnable, 100);
                }
            }

            @Override
            public void callback(List<MerchandiseInventoryDataZxing> dataBean) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Several matches replace the contents of queryResultList, which ItemAdapter
                // displays, and then the chooser opens for the user to pick one.
                if (queryResultList != null && queryResultList.size() > 0) {
                    queryResultList.clear();
                }
                queryResultList.addAll(dataBean);
                showSingleImeiChooseDialog(dataBean);//弹出选择串码的窗口
            }
        });
    }

    /**
     * 判断是否是串码
     *
     * @param mobile 待校验的字符串
     * @return 4到40位的数字、字母、斜杠、反斜杠或小数点时为true
     */
    public static boolean isImei(String mobile) {
        // Compiles the pattern on every call, and matches() must cover the whole string; for
        // example, "A1/2.3" passes, "AB-12" fails on the hyphen, and a 41-character code fails on
        // length.
        Pattern pattern = Pattern.compile("[0-9a-zA-Z\\\\/.]{4,40}");
        Matcher flag = pattern.matcher(mobile);
        return flag.matches();
    }

    public void ShowMsg(String msg) {
        // Every message goes through this dialog. The btnComfirmEvent override resumes the preview
        // after 300 ms and re-arms dialogFlag, while the cancel override only re-arms it, so paths
        // that post no restart of their own depend on the confirm button.
        new CustomAlertDialogV3(CaptureActivity.this, true, msg) {
            @Override
            protected void btnComfirmEvent(AlertDialog dialog) {
                dialog.dismiss();
                if (handler1 != null) {
                    handler1.postDelayed(runnable, 300);
                }
                dialogFlag = false;
            }

            @Override
            protected void btnCancelEvent(AlertDialog dialog) {
                dialogFlag = false;
                dialog.dismiss();
            }
        };
    }

    /**
     * Gives the decoding side the camera manager built for the current resume; null before the
     * first onResume.
     */
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Opens the driver on the given surface, builds the decode handler once with 768 as given,
     * then maps the scan window with initCrop. Any IOException or RuntimeException, including one
     * from initCrop, ends in the camera error dialog.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A late surface callback after the camera is already open returns early and leaves the
        // existing handler in place.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager, 768);
            }
            initCrop();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }

    /**
     * Both the OK button and cancelling the dialog finish the activity.
     */
    private void displayFrameworkBugMessageAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("Camera error");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Sends restart_preview to the current handler after delayMS milliseconds; does nothing while
     * the camera is closed.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    /**
     * Read by the decoding side; null until initCrop has run.
     */
    public Rect getCropRect() {
        return mCropRect;
    }

    /**
     * 初始化截取的矩形区域
     */
    private void initCrop() {
        // Swaps the camera resolution axes so the crop, measured on the upright preview view, maps
        // onto a camera frame whose width is resolution.y. Each side is scaled by camera size over
        // view size, multiplying before dividing; for example, a 720 x 1280 view, resolution
        // (1920, 1080) and a 500 x 500 window at (110, 300) give Rect(165, 450, 915, 1200). A
        // preview with width or height 0 makes the division throw ArithmeticException, which
        // initCamera turns into the error dialog.
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;

        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // Subtracts the status-bar height from the window-relative top; getStatusBarHeight gives 0
        // when the height cannot be read, leaving the top unchanged.
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();

        /** 获取布局容器的宽高 */
        int containerWidth = scanPreview.getWidth();
        int containerHeight = scanPreview.getHeight();

        /** 计算最终截取的矩形的左上角顶点x坐标 */
        int x = cropLeft * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的左上角顶点y坐标 */
        int y = cropTop * cameraHeight / containerHeight;

        /** 计算最终截取的矩形的宽度 */
        int width = cropWidth * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的高度 */
        int height = cropHeight * cameraHeight / containerHeight;

        /** 生成最终的截取的矩形 */
        mCropRect = new Rect(x, y, width + x, height + y);
    }

    /**
     * Reads the platform's internal status_bar_height dimension id by reflection and converts it
     * to pixels; any failure is printed and returns 0.
     */
    private int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Restarts preview and decoding through the current handler; it is called through runnable,
     * and does nothing when the camera is closed.
     */
    public void continuePreview() {
        if (handler != null) {
            handler.restartPreviewAndDecode();
        }
    }

    /**
     * Static registration shared by every CaptureActivity instance; it must happen before the
     * screen accepts any code, and the listener stays referenced after this activity finishes.
     */
    public static void setOnCheckImeiLinsner(CaptureCheckImei checkImeiListener) {
        myCheckImeiListener = checkImeiListener;
    }

    /**
     * Static registration for the product lookup of TAG3 mode, shared by every instance in the
     * same way as the code-check listener.
     */
    public static void setOnCheckInventoryLinsner(CaptureCheckInventory onCheckInventoryLinsner) {
        captureCheckInventory = onCheckInventoryLinsner;
    }

}
