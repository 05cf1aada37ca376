/*
 * Holds the fields of a login response together with the account's current organization and any
 * matched organizations, each held in a Serializable nested type. The only annotation,
 * @SerializedName on the organization code, maps the JSON key "code" onto codeX; unannotated
 * fields bind under Gson's defaults by their exact names, snake_case spellings included. Apart
 * from plain accessors, three derived reads carry the logic: getMyServicePhone and getMyOrgCode
 * read through myOrg with fallbacks when it is null, and toUser turns the login name, name, token
 * and configured server host into a User that is built once and then reused.
 */
package com.briretix.student.lib.api.response;

import android.net.Uri;

import cn.briretix.data.User;

import com.google.gson.annotations.SerializedName;
import com.briretix.util.BriretixProp;

import java.io.Serializable;
import java.util.List;

public class LoginResp extends BasicResp {
	private int id;
	/**
	 * Distinct from loginname below: getLoginName reads this field and toUser copies it, while
	 * getLoginname reads the other, so a key that fills one leaves the other unset.
	 */
	private String loginName;
	/**
	 * Copied into the User by toUser; if it is null here, the User gets a null token.
	 */
	private String access_token;
	
	private String autoToken;
	private int formalFlag;
	private int errLoginTimes;
	private long leftFreezeTime;
	
	private String profile;
	private int mytype;
	private int myid;
	/**
	 * Top-level expiry, separate from MyOrgBean.expire_date; nothing in this class reconciles the
	 * two.
	 */
	private long expire_date;



    /**
     * Not what getMyServicePhone returns, since that method reads myOrg's service_phone instead.
     */
    private String service_phone;

	private String loginname;
	private String mobile;
	private String name;
	private String school;
	private String city;
	private String avatarUrl;
	private String createAt;
	private int userLevel;
	private int active;
	private String email;
	private long lastLogin;
	private int org_id;
	private int siteId;
	private int sex;
	private String bz;
	private String namepinyin;
	private int register_from;
	private String myFile;
	private String myFav;
	private String myMini;
	private int userType;
	private int powers;
    private String desc;
    private String externalUserId;
	private int supportDownload;
	/**
	 * May be null; getMyServicePhone and getMyOrgCode both check it and fall back to "" and 0.
	 */
	private MyOrgBean myOrg;
	/**
	 * Returned as is by getMatchedOrgs, so it stays null when never set, with no empty list put in
	 * its place.
	 */
	private List<MatchedOrgsBean> matchedOrgs;



	public String getAutoToken() {
		return autoToken;
	}

	public void setAutoToken(String _autoToken) {
		this.autoToken = _autoToken;
	}

	public int getErrLoginTimes() {
		return errLoginTimes;
	}

	public void setErrLoginTimes(int errLoginTimes) {
		this.errLoginTimes = errLoginTimes;
	}

	public long getLeftFreezeTime() {
		return leftFreezeTime;
	}

	public void setLeftFreezeTime(long leftFreezeTime) {
		this.leftFreezeTime = leftFreezeTime;
	}

	public String getProfile() {
		return profile;
	}
	public void setProfile(String profile) {
		this.profile = profile;
	}

    public long getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(long expire_date) {
        this.expire_date = expire_date;
    }

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getFormalFlag() {
		return formalFlag;
	}

	public void setFormalFlag(int formalFlag) {
		this.formalFlag = formalFlag;
	}

	public String getService_phone() {
		return service_phone;
	}

	public void setService_phone(String service_phone) {
		this.service_phone = service_phone;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getLoginname() {
		return loginname;
	}
	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public String getCreateAt() {
		return createAt;
	}
	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}
	public int getUserLevel() {
		return userLevel;
	}
	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}
	public int getActive() {
		return active;
	}
	public void setActive(int active) {
		this.active = active;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public long getLastLogin() {
		return lastLogin;
	}
	public void setLastLogin(long lastLogin) {
		this.lastLogin = lastLogin;
	}


	public int getOrg_id() {
		return org_id;
	}
	public void setOrg_id(int org_id) {
		this.org_id = org_id;
	}

	public int getSiteId() {
		return siteId;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getBz() {
		return bz;
	}
	public void setBz(String bz) {
		this.bz = bz;
	}
	public String getNamepinyin() {
		return namepinyin;
	}
	public void setNamepinyin(String namepinyin) {
		this.namepinyin = namepinyin;
	}
	public int getRegister_from() {
		return register_from;
	}
	public void setRegister_from(int register_from) {
		this.register_from = register_from;
	}
	public String getMyFile() {
		return myFile;
	}
	public void setMyFile(String myFile) {
		this.myFile = myFile;
	}
	public String getMyFav() {
		return myFav;
	}
	public void setMyFav(String myFav) {
		this.myFav = myFav;
	}
	public String getMyMini() {
		return myMini;
	}
	public void setMyMini(String myMini) {
		this.myMini = myMini;
	}
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getSupportDownload() {
		return supportDownload;
	}
	public void setSupportDownload(int supportDownload) {
		this.supportDownload = supportDownload;
	}

	public int getPowers() {
		return powers;
	}
	public void setPowers(int powers) {
		this.powers = powers;
	}
	public int getMytype() {
		return mytype;
	}
	public void setMytype(int mytype) {
		this.mytype = mytype;
	}
	public int getMyid() {
		return myid;
	}
	public void setMyid(int myid) {
		this.myid = myid;
	}
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getAccess_token() {
		return access_token;
	}
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public MyOrgBean getMyOrg() {
		return myOrg;
	}

	/**
	 * Returns "" only when myOrg is null; if myOrg exists but its phone is unset, the result is
	 * null, so callers may still need a null check.
	 */
	public String getMyServicePhone() {
		return myOrg != null ? myOrg.service_phone : "";
	}

	public void setMyOrg(MyOrgBean myOrg) {
		this.myOrg = myOrg;
	}

	public List<MatchedOrgsBean> getMatchedOrgs() {
		return matchedOrgs;
	}

	public void setMatchedOrgs(List<MatchedOrgsBean> matchedOrgs) {
		this.matchedOrgs = matchedOrgs;
	}
    /**
     * Delegates to getCodeXLong, so a missing organization and an unparsable code both yield 0 and
     * cannot be told apart; for example, code "3017" gives 3017 and code "x1" gives 0.
     */
    public long getMyOrgCode(){
        return myOrg !=null?myOrg.getCodeXLong():0;
    }

	/**
	 * One organization the login matched; isStudent derives a role from loginType.
	 */
	public static class MatchedOrgsBean implements Serializable {

		private long loginId ;

		private int loginType ;

		private String loginName ;

		private int myid ;

		private String name ;

		private String oemName ;

		/**
		 * Any nonzero loginType counts as a student: 0 gives false, while 1, 2 or even -1 give
		 * true.
		 */
		public boolean isStudent(){
			return this.loginType != 0;
		}

		public long getLoginId() {
			return loginId;
		}

		public void setLoginId(long loginId) {
			this.loginId = loginId;
		}

		public int getLoginType() {
			return loginType;
		}

		public void setLoginType(int loginType) {
			this.loginType = loginType;
		}

		public String getLoginName() {
			return loginName;
		}

		public void setLoginName(String loginName) {
			this.loginName = loginName;
		}

		public int getMyid() {
			return myid;
		}

		public void setMyid(int myid) {
			this.myid = myid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getOemName() {
			return oemName;
		}

		public void setOemName(String oemName) {
			this.oemName = oemName;
		}
	}

	/**
	 * Organization of the logged-in account; codeX keeps the code as a string, and getCodeXLong
	 * offers it as a number.
	 */
	public static class MyOrgBean implements Serializable {

		private int attribute ;

		private String name ;

		private String shortName ;

		private String ownerName ;

		private String ownerMobile ;
		/**
		 * Binds the JSON key "code" to codeX, so the field can be renamed, but changing this value
		 * breaks the mapping.
		 */
		@SerializedName("code")
		private String codeX ;

		private int parentId ;

		private long expire_date ;

		private int formal_limitaccount ;

		private String service_phone ;
		private int maxChildOrgCount;
		public int getAttribute() {
			return attribute;
		}

		public void setAttribute(int attribute) {
			this.attribute = attribute;
		}

		public String getService_phone() {
			return service_phone;
		}

		public void setService_phone(String service_phone) {
			this.service_phone = service_phone;
		}

		public int getMaxChildOrgCount() {
			return maxChildOrgCount;
		}

		public void setMaxChildOrgCount(int maxChildOrgCount) {
			this.maxChildOrgCount = maxChildOrgCount;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getShortName() {
			return shortName;
		}

		public void setShortName(String shortName) {
			this.shortName = shortName;
		}

		public String getOwnerName() {
			return ownerName;
		}

		public void setOwnerName(String ownerName) {
			this.ownerName = ownerName;
		}

		public String getCodeX() {
			return codeX;
		}

		/**
		 * Catches every exception, so a null, empty, non-numeric or out-of-range code returns 0
		 * instead of throwing: "+42" parses to 42, " 42" with a leading space returns 0, and
		 * 9223372036854775808 overflows and returns 0.
		 */
		public long getCodeXLong() {
			try {
				return Long.parseLong(codeX);
			} catch (Exception ex) {
				return 0;
			}
		}

		public void setCodeX(String codeX) {
			this.codeX = codeX;
		}

		public int getParentId() {
			return parentId;
		}

		public void setParentId(int parentId) {
			this.parentId = parentId;
		}

		public long getExpire_date() {
			return expire_date;
		}

		public void setExpire_date(long expire_date) {
			this.expire_date = expire_date;
		}

		public String getOwnerMobile() {
			return ownerMobile;
		}

		public void setOwnerMobile(String ownerMobile) {
			this.ownerMobile = ownerMobile;
		}

		public int getFormal_limitaccount() {
			return formal_limitaccount;
		}

		public void setFormal_limitaccount(int formal_limitaccount) {
			this.formal_limitaccount = formal_limitaccount;
		}
	}

	// cached result of toUser()
	User u;
	/**
	 * Returns the cached User once one exists, so setters called after the first call never reach
	 * it. The first call fills the login name, name, token, an online flag fixed at 1, and env
	 * from the host part of the configured server, dropping scheme, port and path; if that string
	 * has no host, env is null.
	 */
	public User toUser(){
		if (u != null) {
			return u;
		}
		u = new User();
		u.setLoginName(loginName);
		u.setName(name);
		u.setOnline(1);
		u.setAccess_token(access_token);
		// env comes from configuration rather than from this response, so different responses
		// under the same setting give the same env.
		Uri uri = Uri.parse(BriretixProp.getOem_server());
		u.setEnv(uri.getHost());
		return  u;
	}
}
