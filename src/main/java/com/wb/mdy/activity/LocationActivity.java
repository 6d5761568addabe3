/*
 * Lets the user pick a location on a Baidu map and either saves it to the server as an office
 * position, returns it to the caller, or both. onCreate reads intent extras and stored
 * credentials, then initEvent either marks the passed store coordinates or starts a one-shot
 * device fix, and initListener re-searches whenever the map stops moving. Each search runs
 * PoiSearch around the shared latitude/longitude, and its callbacks refill dataList, falling back
 * to a single reverse-geocoded entry when nothing is found. The list, header texts and save button
 * all read the shared dataList, checkPosition, latitude, longitude and zipCode fields, so any path
 * that refills the list also resets the selection to row 0.
 */
package com.wb.mdy.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.cs.framework.core.AppManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ThreadUtil;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for POI search, geocoder results and the back button, so all search
 * results arrive in the methods below.
 */
public class LocationActivity extends BaseActionBarActivity implements OnGetPoiSearchResultListener, OnGetGeoCoderResultListener, View.OnClickListener {

	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	public LocationClient mLocationClient = null;
	//自定义图标
	private BitmapDescriptor currentMarker = null;

	TextureMapView mMapView;
	TextView mSava;
	TextView mBack;

	private BaiduMap mBaiduMap;
	/**
	 * Set only by updateMapState from the map's target after a pan or zoom; used as the location
	 * of the reverse-geocoded entry.
	 */
	private LatLng mCenterLatLng;
	ListView mListView;

	private LinearLayout mLlMyLocation;

	public BDLocationListener myListener = new MyLocationListener();
	private int locType;
	/**
	 * latitude and longitude are the current point shared by every path: written from intent
	 * extras, device fixes, list taps and map moves, and read by searchNeayBy, onGetPoiResult and
	 * both save paths.
	 */
	private double latitude;
	private double longitude;
	//定位精度
	private float radius;
	private String addrStr;
	private float direction;
	private String province;
	private String city;
	private String district;

	private ListAdapter adapter;
	TextView tv_location;
	TextView text_address;
	private boolean isFirst;
	/**
	 * Latest device fix as a list entry; onGetPoiResult puts it ahead of the POIs when it is
	 * non-null.
	 */
	private PoiInfo mLocationInfo;
	/**
	 * When it equals "isNew", saving skips the server update and only returns a result.
	 */
	private String isNew;
	/**
	 * Backing list of the adapter; cleared and refilled by the location listener, POI results and
	 * reverse geocoding.
	 */
	private List<PoiInfo> dataList = new ArrayList<>();
	/**
	 * Index into dataList of the selected row; every refill resets it to 0, and the save handler
	 * reads dataList.get(checkPosition).
	 */
	private int checkPosition;
	/**
	 * Taken from the fix's city code; if no fix ever arrives it stays null and both save paths
	 * send the text "null".
	 */
	private String zipCode;
	private String officeId;
	private String userId;
	private String sysToken;
	private String token;
	private PoiInfo mCheckPositionPointInfo;
	private ImageView deleteSearchIv;
	private EditText mEtSearchKeywords;
	/**
	 * Keyword for nearby search; replaced by typed text and reset to this default when the clear
	 * icon is tapped.
	 */
	private String keyWord = "公司";
	GeoCoder mSearch = null;
	/**
	 * Raw coordinate strings from the intent; only when both are non-null does initEvent use them
	 * instead of the device location.
	 */
	private String mLatitude;
	private String mLongitude;
	private LatLng mStoreLng;
	private String officeName;
	private Marker mCurrentMarker;
	private String mStoreAddress;
	private String mStoreName;
	private LoadingDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		mMapView = (TextureMapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(true);
		mSava = (TextView) findViewById(R.id.sava);
		mBack = (TextView) findViewById(R.id.back);
		tv_location = (TextView) findViewById(R.id.tv_location);
		text_address = (TextView) findViewById(R.id.text_address);
		mLlMyLocation = (LinearLayout) findViewById(R.id.ll_my_location);
		deleteSearchIv = (ImageView) findViewById(R.id.delete);
		mEtSearchKeywords = (EditText) findViewById(R.id.key_word);
		isNew = getIntent().getStringExtra("isNew");
		mListView = (ListView) findViewById(R.id.lv_location_nearby);
		token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN",
				"default");
		userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID",
				"default");
		sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN",
				"default");
		// An empty or absent officeId extra falls back to the stored office id, itself defaulting
		// to "default".
		if (!TextUtils.isEmpty(getIntent().getStringExtra("officeId"))) {
			officeId = getIntent().getStringExtra("officeId");
		}else {
			officeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("officeName"))) {
			officeName = getIntent().getStringExtra("officeName");
		}

		mDialog= new LoadingDialog(this);

		mLatitude = getIntent().getStringExtra("latitude");
		mLongitude = getIntent().getStringExtra("longitude");
		mStoreAddress = getIntent().getStringExtra("address");
		mStoreName = getIntent().getStringExtra("name");
		mBack.setOnClickListener(this);
		// The adapter must exist before initEvent, because the location and search paths call
		// adapter.setCheckposition.
		checkPosition = 0;
		adapter = new ListAdapter(checkPosition);
		mListView.setAdapter(adapter);
		initEvent();
		// Registered after initEvent because it needs mBaiduMap, which initEvent assigns.
		initListener();
	}


	private void initEvent() {
		// 定位权限
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.
				ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Request code 1; the grant is not awaited, so location start-up below proceeds either
			// way.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
		}
		mBaiduMap = mMapView.getMap();
		// Removes earlier overlays so only the markers added here remain.
		mBaiduMap.clear();
		mBaiduMap.setMyLocationEnabled(true);
		MapStatus mMapStatus = new MapStatus.Builder().zoom(17f).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
				mMapStatus
				);
		mBaiduMap.setMapStatus(mapStatusUpdate);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		if (mLongitude != null && mLatitude != null) {
			// Double.parseDouble throws NumberFormatException if an extra is not numeric.
			latitude = Double.parseDouble(mLatitude);
			longitude = Double.parseDouble(mLongitude);
			mStoreLng = new LatLng(latitude, longitude);

			//转化为百度坐标
			CoordinateConverter converter = new CoordinateConverter();
			converter.coord(mStoreLng);
			converter.from(CoordinateConverter.CoordType.COMMON);
			BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.
					fromResource(R.drawable.oval);
			OverlayOptions ooA = new MarkerOptions().position(mStoreLng).icon(bitmapDescriptor);
			// The marker is kept so the office name can be shown as its title.
			mCurrentMarker = (Marker) mBaiduMap.addOverlay(ooA);
			if (officeName != null){
				mCurrentMarker.setTitle(officeName);
			}

			MapStatusUpdate uc = MapStatusUpdateFactory.newLatLng(mStoreLng);
			mBaiduMap.animateMapStatus(uc);
			tv_location.setText(mStoreName);
			text_address.setText(mStoreAddress);

			// Searches around the passed point so the list fills without a device fix.
			getConverterAndNeayBy();
		}else {
			initLocation();
		}
		mLlMyLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ToastUtil.showToast("正在定位...");
				initLocation();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selecting a row copies its coordinates into latitude/longitude, so saving sends
				// that row's position; the map is not recentred, only the marker moves.
				checkPosition = position;
				adapter.setCheckposition(checkPosition);
				adapter.notifyDataSetChanged();
				mCheckPositionPointInfo = adapter.getItem(position);
				latitude = mCheckPositionPointInfo.location.latitude;
				longitude = mCheckPositionPointInfo.location.longitude;
				// Clearing removes every overlay, including the store marker, before drawing the
				// new one.
				mBaiduMap.clear();
				LatLng point = new LatLng(latitude, longitude);
				BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.
						fromResource(R.drawable.oval);
				OverlayOptions ooA = new MarkerOptions().position(point).icon(bitmapDescriptor);
				mBaiduMap.addOverlay(ooA);
			}
		});
		deleteSearchIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text fires afterTextChanged, which only hides this icon; the
				// search below then reruns with the default keyword.
				mEtSearchKeywords.setText("");
				mEtSearchKeywords.setFocusable(true);
				mEtSearchKeywords.setFocusableInTouchMode(true);
				mEtSearchKeywords.requestFocus();
				mEtSearchKeywords.requestFocusFromTouch();
				InputMethodManager inputManager = (InputMethodManager) mEtSearchKeywords.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEtSearchKeywords, 0);
				keyWord = "公司";
				searchNeayBy();
			}
		});
		mSava.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The server update and the returned result are independent: a plain open updates
				// only, "isNew" with tag returns only, and an existing office with tag does both.
				if (!"isNew".equals(isNew)) {
					updateOffice();
				}
				if ("tag".equals(getIntent().getStringExtra("tag"))) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Example: with three rows and row 1 selected, name and address come from row
					// 1, each falling back to the store extras when null; an empty list uses the
					// extras outright.
					if (dataList.size() > 0) {
						if (dataList.get(checkPosition).address != null) {
							bundle.putString("address", dataList.get(checkPosition).address);
						}else {
							bundle.putString("address", mStoreAddress);
						}
						if (dataList.get(checkPosition).name != null) {
							bundle.putString("name", dataList.get(checkPosition).name);
						}else {
							bundle.putString("name", mStoreName);
						}
					}else {
						bundle.putString("address", mStoreAddress);
						bundle.putString("name", mStoreName);
					}
					// Coordinates come from the shared fields, not from the row, so after a map
					// drag they are the map centre.
					bundle.putString("longitude", String.valueOf(longitude));
					bundle.putString("latitude", String.valueOf(latitude));
					bundle.putString("zipCode", String.valueOf(zipCode));
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					// Finishes at once, so the updateOffice callbacks may run while the activity
					// is finishing.
					finish();
				}
			}
		});

		mEtSearchKeywords.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every non-empty edit starts a search directly on the UI thread, unlike the
				// map-driven path, which uses a new thread.
				if (!"".equals(s.toString())) {
					deleteSearchIv.setVisibility(View.VISIBLE);
					keyWord = s.toString();
					searchNeayBy();
				}else {
					deleteSearchIv.setVisibility(View.GONE);
				}
			}
		});

	}

	private void updateOffice(){
		String urlLogin = Constants.FW_URL;
		// The loading dialog is shown only while the activity is not finishing.
		if (mDialog != null && !mDialog.isShowing() &&!this.isFinishing()) {
			mDialog.show();
		}

		HttpUtils http = new MyHttpUtils();

		RequestParams params = HttpUtilsHelp.initRequestParams();
		//请求接口
		params.addBodyParameter("typeclass", "updateOffice_v2");
		params.addBodyParameter("token", token);
		//版本号
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("id", officeId);
		// areaName is the selected row's name when there is one; otherwise the store name, and it
		// is omitted when that is null too.
		if (dataList.size() > 0 && dataList.get(checkPosition) != null&&dataList.get(checkPosition).name != null) {
			params.addBodyParameter("areaName", dataList.get(checkPosition).name);
		}else {
			if (mStoreName != null) {
				params.addBodyParameter("areaName", mStoreName);
			}
		}

		// String concatenation turns the doubles into their decimal text, e.g. "28.19".
		params.addBodyParameter("longitude", "" + longitude);
		params.addBodyParameter("latitude", ""+latitude);
		params.addBodyParameter("zipCode", ""+zipCode);

		http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Gson gson = new Gson();
						RetMessageList retLogin = null;
						try {
							// A parse failure leaves retLogin null, so only the dialog is
							// dismissed and nothing else happens.
							retLogin = gson.fromJson(result, new TypeToken<RetMessageList>() {}.getType());
						} catch (Exception e) {
							if (mDialog != null && !isFinishing()) {
								mDialog.dismiss();
							}
							e.printStackTrace();

						}
						if (retLogin != null) {
							if (mDialog != null) {
								mDialog.dismiss();
							}

							// Status 0 shows the message and keeps the screen open; 2 shows a
							// re-login message; 40015 goes to backSApp; any other status shows the
							// message and closes the screen.
							if (retLogin.getStatus() == 0) {
								ToastUtil.showToast(retLogin.getInfo());
							}

							else if (retLogin.getStatus() == 2) {
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
							}
							else if (retLogin.getStatus() == 40015) {
								backSApp(retLogin.getInfo());
							}
							else {
								ToastUtil.showToast(retLogin.getInfo());
								finish();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						error.printStackTrace();
						WinToast.toast(LocationActivity.this, "服务请求失败");
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				}
		);

	}

	private void initLocation() {
		// The selection is reset before a new fix, which will replace dataList.
		checkPosition = 0;
		adapter.setCheckposition(0);
		try {

			// A new client is built and registered on every call; a tap on "my location" creates
			// another one, after the previous one is stopped and unregistered.
			if (mLocationClient != null) {
				mLocationClient.unRegisterLocationListener(myListener);
				mLocationClient.stop();
			}
			mLocationClient = new LocationClient(MyApp.getApp());
			//声明LocationClient类
			mLocationClient.registerLocationListener(myListener);    //注册监听函数

			LocationClientOption option = new LocationClientOption();

			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			// A 1000 ms scan span would repeat fixes, but the listener stops the client after its
			// first fix, so each call yields one fix.
			option.setScanSpan(1000);
			option.setNeedDeviceDirect(true);
			option.setOpenGps(true);
			option.setAddrType("all");
			// bd09ll matches the map's own coordinate system, so fixes are placed without
			// conversion.
			option.setCoorType("bd09ll");
			option.setIsNeedAddress(true);
			option.setIsNeedLocationDescribe(true);
			option.setIsNeedLocationPoiList(true);

			mLocationClient.setLocOption(option);
			mLocationClient.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			default:
				break;
		}
	}

	private void initListener() {
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
			}

			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// Every pan or zoom end re-searches around the new centre.
				updateMapState(mapStatus);
			}
		});
	}

	/**
	 * Overwrites latitude/longitude with the map centre, so dragging the map replaces a coordinate
	 * chosen from the list.
	 */
	private void updateMapState(MapStatus status) {
		mCenterLatLng = status.target;
		latitude = mCenterLatLng.latitude;
		longitude = mCenterLatLng.longitude;
		getConverterAndNeayBy();

	}

	/**
	 * Runs the search on a fresh thread; its callbacks reach the UI through
	 * ThreadUtil.runInUiThread and the handler.
	 */
	private void getConverterAndNeayBy() {
		new Thread(
				new Runnable() {
					@Override
					public void run() {
						searchNeayBy();
					}
				}
		).start();
	}

	/**
	 * Builds a new PoiSearch on each call, overwriting mPoiSearch; results arrive in
	 * onGetPoiResult: at most 10 places within 200 m of the current point, nearest first.
	 */
	private void searchNeayBy() {
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
		poiNearbySearchOption.keyword(keyWord);
		poiNearbySearchOption.location(new LatLng(latitude, longitude));
		poiNearbySearchOption.radius(200); // 200米以内
		poiNearbySearchOption.pageCapacity(10); // 每页10条
		poiNearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
		mPoiSearch.searchNearby(poiNearbySearchOption); // 发起周边检索请求

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
	}

	/**
	 * Replaces dataList with one entry whose name and address are both the geocoded address,
	 * located at mCenterLatLng.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
		String addStr = reverseGeoCodeResult.getAddress();
		final PoiInfo poiInfo = new PoiInfo();
		poiInfo.address = addStr;
		poiInfo.location = mCenterLatLng;
		poiInfo.name = addStr;
		if (dataList != null && dataList.size() > 0) {
			dataList.clear();
		}
		dataList.add(poiInfo);
		checkPosition = 0;
		adapter.setCheckposition(0);
		// The header and list are updated on the UI thread, since this callback may arrive off it.
		ThreadUtil.runInUiThread(
				new Runnable() {
					@Override
					public void run() {
						tv_location.setText(poiInfo.name);
						text_address.setText(poiInfo.address);
						adapter.notifyDataSetChanged();
					}
				}
		);

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null or not-found result falls back to reverse geocoding the current point; any other
		// error code leaves the list unchanged.
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			LatLng latlng = new LatLng(latitude, longitude);
			// 创建 地理编码检索实例
			mSearch = GeoCoder.newInstance();
			mSearch.setOnGetGeoCodeResultListener(this);
			// 创建 逆地理编码对象
			ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(latlng);
			// 发起反地理编码请求(经纬度-->地址信息)
			mSearch.reverseGeoCode(reverseGeoCodeOption);
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			final List<PoiInfo> poiInfos = new ArrayList<PoiInfo>();
			if (result != null) {
				poiInfos.clear();
				if (result.getAllPoi() != null && result.getAllPoi().size() > 0) {

					// Example: a device fix plus 10 POIs gives 11 rows, with the fix as row 0 and
					// selected.
					if (dataList != null && dataList.size() > 0) {
						dataList.clear();
					}
					if (mLocationInfo != null) {
						dataList.add(mLocationInfo);
					}
					checkPosition = 0;
					adapter.setCheckposition(0);
					isFirst = false;
					dataList.addAll(result.getAllPoi());

					// The header shows row 0, which is the device fix when one exists, else the
					// nearest POI.
					final PoiInfo poiInfo = dataList.get(0);
					ThreadUtil.runInUiThread(
							new Runnable() {
								@Override
								public void run() {
									tv_location.setText(poiInfo.name);
									text_address.setText(poiInfo.address);
								}
							}
					);
					// Message 0 makes the main-thread handler refresh the list.
					final Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
			// The search instance is destroyed only on the success branch.
			if (mPoiSearch != null) {
				mPoiSearch.destroy();
			}
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

	}

	/**
	 * Stops location and search before destroying the map view, then the superclass.
	 */
	@Override
	public void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		mBaiduMap.setMyLocationEnabled(false);
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The texture map view needs resume and pause forwarded to follow the activity lifecycle.
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 *
	 * 定位SDK监听函数
	 *
	 */

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A fix after the map view is gone, or a null fix, is ignored.
			if (location == null || mMapView == null) {
				return;
			}
			locType = location.getLocType();
			longitude = location.getLongitude();
			latitude = location.getLatitude();
			if (location.hasRadius()) {// 判断是否有定位精度半径
				radius = location.getRadius();
			}
			// addrStr is refreshed only when the location type equals 161; other types keep the
			// previous value.
			if (locType == 161) {
				addrStr = location.getAddrStr();
			}
			zipCode = location.getCityCode();
			direction = location.getDirection();
			province = location.getProvince();
			city = location.getCity();
			district = location.getDistrict();
			LatLng ll = new LatLng(
					location.getLatitude(),
					location.getLongitude()
			);
			// The fix becomes a list entry named by its location description.
			mLocationInfo = new PoiInfo();
			mLocationInfo.address = location.getAddrStr();
			mLocationInfo.city = location.getCity();
			mLocationInfo.location = ll;
			mLocationInfo.name = location.getLocationDescribe();
			// dataList is reduced to this single entry until the POI search answers.
			if (dataList != null && dataList.size() > 0) {
				dataList.clear();
			}
			dataList.add(mLocationInfo);

			ThreadUtil.runInUiThread(
					new Runnable() {
						@Override
						public void run() {
							tv_location.setText(mLocationInfo.name);
							text_address.setText(mLocationInfo.address);
							adapter.notifyDataSetChanged();
						}
					}
			);
			final Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);

			// The direction given to the map is the constant 100; the measured direction is kept
			// only in the direction field.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
							// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude())
					.build();
			mBaiduMap.setMyLocationData(locData);
			isFirst = true;
			MapStatusUpdate uc = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(uc);
			// Searches around the fix, then stops the client so each initLocation produces a
			// single fix.
			getConverterAndNeayBy();
			mLocationClient.stop();
		}

		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation == null) {
				return;
			}
		}
	}

	/**
	 * Created with the no-argument constructor on the main thread, so messages are handled there;
	 * message 0 refreshes the list only when it has rows.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					if (dataList != null && dataList.size() > 0) {
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					break;
				default:
					break;
			}

		}
	};


	/**
	 * Renders dataList directly and marks the row whose index equals its own checkPosition, kept
	 * in step through setCheckposition.
	 */
	class ListAdapter extends BaseAdapter {

		private boolean checked;
		private int checkPosition;

		public ListAdapter(int checkPosition) {
			this.checkPosition = checkPosition;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public int getCheckPosition() {
			return checkPosition;
		}

		public void setCheckposition(int checkPosition) {
			this.checkPosition = checkPosition;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public PoiInfo getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; no code here reads the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Rows are inflated once and reused through the ViewHolder tag.
				convertView = LayoutInflater.from(LocationActivity.this).inflate(R.layout.location_item, null);
				holder.textView = (TextView) convertView.findViewById(R.id.text_name);
				holder.textAddress = (TextView) convertView.findViewById(R.id.text_address);
				holder.imageLl = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(dataList.get(position).name);
			holder.textAddress.setText(dataList.get(position).address);
			// Reads the selection through the activity's adapter field, the same instance, so only
			// the selected row shows its check image.
			if (adapter.getCheckPosition() == position) {
				holder.imageLl.setVisibility(View.VISIBLE);
			}else {
				holder.imageLl.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Caches a row's views so reused rows skip findViewById.
	 */
	class ViewHolder {
		TextView textView;
		ImageView imageLl;
		TextView textAddress;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
