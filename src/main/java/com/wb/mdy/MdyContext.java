/*
 * Holds a process-wide context object that owns the default shared preferences, the MdyApi
 * instance and the UserInfos DAO, plus two in-memory group maps that callers set from outside.
 * init(Context) must run before other use. If getInstance is called alone, it creates an instance
 * whose preferences, API and DAO fields stay null. Most methods are thin queries over the users
 * table, where a row's status string sorts people into groups. searcheUserInfosById accepts
 * statuses 1, 3 and 5, and the friend-list queries leave out status "0".
 */
package com.wb.mdy;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.jpush.im.android.api.model.UserInfo;

import com.wb.frame.db.DBManager;
import com.wb.frame.db.UserInfos;
import com.wb.frame.db.UserInfosDao;
import com.wb.mdy.jmessage.data.Group;
import com.wb.mdy.model.RetGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MdyContext {

    private static MdyContext mDemoContext;
    public Context mContext;
    private MdyApi mDemoApi;
    private SharedPreferences mPreferences;
    private UserInfosDao mUserInfoDao;
    /**
     * Both group maps are only stored and returned here; callers fill them through the setters.
     */
    private HashMap<String, Group> groupUserInfoMap;
    private HashMap<String,Group> groupMap;
    /**
     * Replaces any existing instance, so a second init drops the earlier MdyApi and preferences
     * reference.
     */
    public static void init(Context context) {
        mDemoContext = new MdyContext(context);
    }

    /**
     * Creates an instance with no Context if init has not run; a later init replaces it, and
     * references taken before that keep pointing at the empty one.
     */
    public static MdyContext getInstance() {
        if (mDemoContext == null) {
            mDemoContext = new MdyContext();
        }
        return mDemoContext;
    }

    private MdyContext() {

    }

    private MdyContext(Context context) {
        this.mContext = context;
        mDemoContext = this;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mDemoApi = new MdyApi(context);
        // The DAO session comes from DBManager; every users-table method below goes through this
        // one DAO.
        mUserInfoDao = DBManager.getInstance(mContext).getDaoSession().getUserInfosDao();
    }
    /*******************************************************************
     * *******以下是方便操作 users 表的方法
     *******************************************************************/
    public List<UserInfos> loadAllUserInfos() {
        return mUserInfoDao.loadAll();
    }

    public void deleteUserInfos() {
        mUserInfoDao.deleteAll();
    }

    public void updateUserInfos(String userid,String status) {
        // Looks the row up by userid, changes only its status and writes it back; the three set
        // calls after it store each field's own current value again.
        UserInfos userInfo = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(userid)).unique();
        userInfo.setStatus(status);
        userInfo.setUsername(userInfo.getUsername());
        userInfo.setPortrait(userInfo.getPortrait());
        userInfo.setUserid(userInfo.getUserid());
        mUserInfoDao.update(userInfo);
    }

    public void insertOrReplaceUserInfos(UserInfos users) {
             mUserInfoDao.insertOrReplace(users);
    }
    
    /**
     * Builds a new UserInfos from the push SDK's UserInfo, turning the avatar and numeric user ID
     * into strings; insertOrReplace then overwrites any row whose key matches.
     */
    public void insertOrReplaceUserInfo(UserInfo userInfo, String status){
        UserInfos userInfos = new UserInfos();
        userInfos.setStatus(status);
        userInfos.setUsername(userInfo.getUserName());
        userInfos.setPortrait(String.valueOf(userInfo.getAvatar()));
        userInfos.setUserid(String.valueOf(userInfo.getUserID()));
        mUserInfoDao.insertOrReplace(userInfos);
    }
    
    public void insertOrReplaceGroup(RetGroup group){
    }
    
    
   
    
    /**
     * 判断是否有该好友
     */

    public boolean searcheUserInfosById(String id){
	// True only when a row exists whose status is "1", "3" or "5"; a null id, no row, or any other
	// status gives false, so a row with status "2" returns false.
	if(null != id){
	    UserInfos userInfo = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(id)).unique();
	    if(userInfo != null && (userInfo.getStatus().equals("1") 
		    || userInfo.getStatus().equals("3") || userInfo.getStatus().equals("5"))){
		return true;
	    }else{
		return false;
	    }
	}
	return false;
    }
    
    public UserInfos getUserInfosById(String id){
	if(null == id){
	    return null;
	}
	// Returns the matching row or null; a null id also gives null without querying.
	UserInfos userInfo = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(id)).unique();
	if(userInfo != null ){
	    return userInfo;
	}else{
	    return null;
	}
    }
    
    public UserInfos getUserInfoById(String id){
 	if(null == id){
 	    return null;
 	}
 	UserInfos userInfos = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(id)).unique();
 	if(null == userInfos && MdyContext.getInstance() != null){
 	    return null;
 	}else{
 	    return userInfos;
 	}
     }
    
    
    
    /**
     * 判断是否有该好友
     */
    public boolean hasUserId(String id) {
	if (null != id) {
	    // Any row for the id counts here, whatever its status, unlike searcheUserInfosById.
	    UserInfos userInfo = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(id)).unique();
	    if (userInfo != null) {
		return true;
	    } else {
		return false;
	    }
	}
	return true;
    }
    
    
    /**
     * 得到所有正常的好友的Id
     * 
     */
    public List getFriendListId(){
	List friendlist = new ArrayList();
	// Collects the userid of each row whose status is exactly "1", in the order the query returns
	// them.
	List<UserInfos> userInfo = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Status.eq("1")).list();
	if (userInfo == null) {
	    return null;
	} else {
	    for(int i =0;i<userInfo.size();++i)
	    {
		friendlist.add(userInfo.get(i).getUserid());
	    }
	    return friendlist;
	}
    }
    
    
    /*******************************************************************
     * *******以下是方便操作 users 表的方法
     *******************************************************************/
    public ArrayList<UserInfos> searchFriendList(String name){
	// Matches rows whose status is not "0" and whose username contains name; name sits between %
	// wildcards of a LIKE pattern, so a % or _ inside it also acts as a wildcard.
	List userInfo = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Status.notEq("0"),UserInfosDao.Properties.Username.like("%" + name + "%")).list();
	if(userInfo == null){
	    return null;
	}else{
	    return (ArrayList<UserInfos>)userInfo;
	}
    }
    
   public ArrayList<UserInfos> searchFriendList(String value, String Status){
       List userInfo;
       // Calling "".equals first cannot throw on a null value, and the null test after it still
       // catches that case.
       if("".equals(value) || value == null){
	   // Four queries: an empty value drops the name filter, and Status "0" selects every status
	   // other than 0 rather than an exact match. For example, value "li" with Status "3" finds
	   // rows with status 3 whose name contains li.
	   if("0".equals(Status)){
	        userInfo = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Status.notEq(Status)).list();
	   }else{
	        userInfo = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Status.eq(Status),UserInfosDao.Properties.Status.notEq(0)).list();
	   }
       }else{
	   if("0".equals(Status)){
	        userInfo = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Status.notEq(0),UserInfosDao.Properties.Username.like("%" + value + "%")).list();
	   }else{
	        userInfo = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Status.eq(Status),UserInfosDao.Properties.Status.notEq(0),UserInfosDao.Properties.Username.like("%" + value + "%")).list();
	   }
       }
	
	if(userInfo == null){
	    return null;
	}else{
	    return (ArrayList<UserInfos>)userInfo;
	}
    }
    
    
    /**
     * 查询好友列表
     */
    public ArrayList<UserInfos> getFriendList(){
	// Every row whose status is not "0".
	List userInfo = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Status.notEq("0")).list();
	if(userInfo == null){
	    return null;
	}else{
	    return (ArrayList<UserInfos>) userInfo;
	}
    }
    
    public long getFriendListNum(String status){
	// Counts rows having the given status and friendClass "2".
	long  numInfo = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Status.eq(status),UserInfosDao.Properties.friendClass.eq("2")).count();
	return numInfo;
    }
    
// 查询默认列表数
    public long getFriendListAllNum(String status){
	// The argument is compared with friendClass, not with Status, and rows with an empty status
	// string are not counted.
	long  numInfo = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.friendClass.eq(status),UserInfosDao.Properties.Status.notEq("")).count();
	return numInfo;
    }
    
    

    
   
    /**
     * 其他方法
     */
    public SharedPreferences getSharedPreferences() {
        // Null unless init ran; MdyApi's request signing reads the saved cookie from these
        // preferences.
        return mPreferences;
    }
    public HashMap<String, Group> getGroupUserInfoMap() {
	return groupUserInfoMap;
}

public void setGroupUserInfoMap(HashMap<String, Group> groupUserInfoMap) {
	this.groupUserInfoMap = groupUserInfoMap;
}

public void setGroupMap(HashMap<String, Group> groupMap) {
	this.groupMap = groupMap;
}

    public HashMap<String, Group> getGroupMap() {
	return groupMap;
}
    
    public MdyApi getDemoApi() {
        // The MdyApi built by init; null on an instance that getInstance made alone.
        return mDemoApi;
    }


}
