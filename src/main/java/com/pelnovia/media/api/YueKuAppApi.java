/*
 * Wraps the server requests and local database work the app's screens need, behind one object that
 * holds a session-aware HttpApi and a DaoManager. Every network method follows the same path: it
 * builds a GET or POST against DOMAIN (or a fixed user-center URL) whose m, c and a parameters
 * select the server action. It then hands that request to mHttpApi together with a builder, and
 * gets back a filled list, a single parsed object or the raw response string. Database methods
 * pass straight to a DAO obtained from getDaoManager(), and several of them reuse the HTTP
 * parameter keys as column names. The constructor must run first, because it creates both
 * collaborators and sets up LocalDiskManager only when an SD card is present.
 */
package com.pelnovia.media.api;

import android.content.Context;
import android.util.Log;

import com.pelnovia.media.SharePreferenceWrap;
import com.pelnovia.media.api.bean.ActionContentEntity;
import com.pelnovia.media.api.bean.AppEntity;
import com.pelnovia.media.api.bean.BaiShuaiContentEntitiy;
import com.pelnovia.media.api.bean.ChannelEntity;
import com.pelnovia.media.api.bean.ChannelListFocuseEntity;
import com.pelnovia.media.api.bean.CommentListEntity;
import com.pelnovia.media.api.bean.ContentEntity;
import com.pelnovia.media.api.bean.Favorite;
import com.pelnovia.media.api.bean.LaunchEntity;
import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.api.bean.LoginResult;
import com.pelnovia.media.api.bean.PushMsg;
import com.pelnovia.media.api.bean.SearchEntity;
import com.pelnovia.media.api.bean.UpgradeEntity;
import com.pelnovia.media.api.bean.UpgradeInfo;
import com.pelnovia.media.api.bean.VoteEntity;
import com.pelnovia.media.api.bean.WeatherInfo;
import com.pelnovia.media.api.builder.ActionContentEntityBuilder;
import com.pelnovia.media.api.builder.AppEntityBuilder;
import com.pelnovia.media.api.builder.BaiShuaiContentContentEntityBuilder;
import com.pelnovia.media.api.builder.BaiShuaiContentEntityBuilder;
import com.pelnovia.media.api.builder.BaiShuaiContentVideoEntityBuilder;
import com.pelnovia.media.api.builder.ChannelEntityBuilder;
import com.pelnovia.media.api.builder.ChannelListEntitiyBuilder;
import com.pelnovia.media.api.builder.CommentListEntityBuilder;
import com.pelnovia.media.api.builder.ContentEntityBuilder;
import com.pelnovia.media.api.builder.LaunchEntityBuilder;
import com.pelnovia.media.api.builder.SearchListEntityBuilder;
import com.pelnovia.media.api.builder.UpgradeEntityBuilder;
import com.pelnovia.media.api.builder.UpgradeInfoBuilder;
import com.pelnovia.media.api.builder.UserLoginBuilder;
import com.pelnovia.media.api.builder.VoteEntityBuilder;
import com.pelnovia.media.api.builder.WeatherBuilder;
import com.pelnovia.media.api.cache.file.LocalDiskManager;
import com.pelnovia.media.api.db.QueryResult;
import com.pelnovia.media.api.db.dao.DaoManager;
import com.pelnovia.media.api.exception.YuekuappCredentialsException;
import com.pelnovia.media.api.exception.YuekuappIOException;
import com.pelnovia.media.api.exception.YuekuappJSONException;
import com.pelnovia.media.api.exception.YuekuappOtherException;
import com.pelnovia.media.api.http.AbstractHttpApi;
import com.pelnovia.media.api.http.HttpApi;
import com.pelnovia.media.api.http.HttpApiWithSession;
import com.pelnovia.media.api.util.StorageUtil;
import com.pelnovia.media.download.bean.FileEntity;
import com.pelnovia.media.download.bean.ThreadFileDownLog;
import com.pelnovia.media.download.bean2.VideoEntity;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * All network calls share the single mHttpApi created in the constructor, so whatever that
 * HttpApiWithSession keeps between requests is common to login, logout, nickname, avatar and every
 * other call made through the same instance.
 */
public class YueKuAppApi {
	/**
	 * Log tag used only by getWeatherInfo; the download and database methods further down log
	 * under their own literal tags instead.
	 */
	private static final String TAG = YueKuAppApi.class.getSimpleName();
	/*文章默认每页10个*/
	public static final long PAGE_ITEM_COUNT = 10;
	/*焦点默认每页3个*/
	public static final long FOCUSE_PAGE_ITEM_COUNT = 3;
	/**
	 * Base endpoint for nearly every request; the server action is chosen by the m, c and a query
	 * parameters each method adds, not by the path.
	 */
	public static final String DOMAIN = "http://www.media-portal.example/index.php";
	/**
	 * Weather requests do not go through DOMAIN: their URL is this prefix, then a stored city
	 * code, then the suffix .html, as assembled in getWeatherInfo.
	 */
	public static final String WEATHER_DOMAIN = "http://m.weather.com.cn/data/";
	/**
	 * Fallback city code, used by getWeatherInfo when the weather_url preference holds no value.
	 */
	public static final String WEATHER_CITY_DEFAULT = "101301401";
	/**
	 * Register and login post to their own endpoints whose query string already names the action,
	 * so their methods add only the user fields.
	 */
	public static final String DOMAIN_USER_LOGIN = "https://cms-test.example/index.php?m=api&c=usercenter&a=login";
	public static final String DOMAIN_USER_LOGOUT = "https://cms-test.example/index.php?m=api&c=usercenter&a=logout";
	public static final String DOMAIN_USER_REGISTER = "https://cms-test.example/index.php?m=api&c=usercenter&a=register";

	// 公共
	public static final String CONTENT_HTTP_PARAM_KEY_M = "m";
	/**
	 * These CONTENT_ keys and values are shared by getContentFromNet, getUpgradeEntity and
	 * getInterestFromNet; A1 and A2 are also used by the two BaiShuai video and content fetches.
	 */
	public static final String CONTENT_HTTP_PARAM_VALUE_M = "api";
	public static final String CONTENT_HTTP_PARAM_KEY_C = "c";
	public static final String CONTENT_HTTP_PARAM_VALUE_C = "index";
	public static final String CONTENT_HTTP_PARAM_KEY_A = "a";
	/**
	 * A1 is the action for getBaiShuaiContentVideoFromNet and A2 the action for
	 * getBaiShuaiContentContentFromNet; each is paired there with its own builder.
	 */
	public static final String CONTENT_HTTP_PARAM_VALUE_A1 = "shows_no_href_video";
	public static final String CONTENT_HTTP_PARAM_VALUE_A2 = "shows_no_href_content";
	public static final String CONTENT_HTTP_PARAM_KEY_CATID = "catid";
	public static final String CONTENT_HTTP_PARAM_KEY_CONTENTID = "id";
	
	/**
	 * Shared HTTP client for every network method; assigned once in the constructor and never
	 * replaced afterwards.
	 */
	private HttpApi mHttpApi;
	/**
	 * Gateway to all DAOs; the database helpers below reach it through getDaoManager() rather than
	 * reading the field directly.
	 */
	private DaoManager daoManager;

	/**
	 * <p>
	 * 创建Http请求和数据库访问
	 * </p>
	 * 
	 * @param clientVersion
	 * @param context
	 */
	public YueKuAppApi( String clientVersion, Context context) {
		// The client version is handed to the HTTP layer once, so it stays fixed for the life of
		// this object; a new version needs a new YueKuAppApi.
		this.mHttpApi = new HttpApiWithSession( AbstractHttpApi.createHttpClient(), clientVersion);
		daoManager = new DaoManager( context);
		// Disk cache set-up happens only when external storage is present. Without a card,
		// LocalDiskManager.init is not called here, so code using it cannot assume this
		// constructor initialised it.
		if (StorageUtil.hasSdcard()) {
			LocalDiskManager.init();
		}
	}

	/**
	 * Exposed so callers can reach DAOs that this class does not wrap; all the database helpers in
	 * this class go through it as well.
	 */
	public DaoManager getDaoManager() {
		return daoManager;
	}

	/**********************************频道**********************************/
	public static final String CHANNEL_HTTP_PARAM_KEY_M = "m";
	public static final String CHANNEL_HTTP_PARAM_VALUE_M = "api";
	public static final String CHANNEL_HTTP_PARAM_KEY_C = "c";
	public static final String CHANNEL_HTTP_PARAM_VALUE_C = "index";
	public static final String CHANNEL_HTTP_PARAM_KEY_A = "a";
	/**
	 * Action name for the channel request; the type id goes under the catid key defined next.
	 */
	public static final String CHANNEL_HTTP_PARAM_VALUE_A = "channels";
	public static final String CHANNEL_HTTP_PARAM_KEY_CATID = "catid";
	
	/**
	 * Fetches the channels of one type. typeId is used twice: as the catid query value, and as a
	 * constructor argument of ChannelEntityBuilder, which parses the reply.
	 */
	public List<ChannelEntity> getChannelsFromNet(String typeId) throws YuekuappCredentialsException, YuekuappIOException, YuekuappJSONException,
			YuekuappOtherException {

		// 创建HttpGet请求
		HttpGet httpGet = mHttpApi.createHttpGet(DOMAIN ,
				new BasicNameValuePair(CHANNEL_HTTP_PARAM_KEY_M, CHANNEL_HTTP_PARAM_VALUE_M),
				new BasicNameValuePair(CHANNEL_HTTP_PARAM_KEY_C, CHANNEL_HTTP_PARAM_VALUE_C),
				new BasicNameValuePair(CHANNEL_HTTP_PARAM_KEY_A, CHANNEL_HTTP_PARAM_VALUE_A),
				new BasicNameValuePair(CHANNEL_HTTP_PARAM_KEY_CATID, typeId));

		// Http返回实体
		List<ChannelEntity> channelEntities = new ArrayList<ChannelEntity>();
		// Http请求
		mHttpApi.doHttpRequestList(httpGet, new ChannelEntityBuilder(typeId),channelEntities);
		
		// The list starts empty and doHttpRequestList fills it in place, so a reply with no
		// entries yields an empty list, never null.
		return channelEntities;
	}

	/**********************************栏目列表2014版**********************************/
	public static final String LIST_HTTP_PARAM_KEY_M = "m";
	public static final String LIST_HTTP_PARAM_VALUE_M = "api";
	public static final String LIST_HTTP_PARAM_KEY_C = "c";
	public static final String LIST_HTTP_PARAM_VALUE_C = "index";
	public static final String LIST_HTTP_PARAM_KEY_A = "a";
	// 精选
	public static final String LIST_HTTP_PARAM_VALUE_A = "titlelists_2014";
	// 专区
	public static final String LIST_HTTP_PARAM_VALUE_A2 = "videolists_2014";
	public static final String LIST_HTTP_PARAM_KEY_CATID = "catid";
	/**
	 * pagenum carries whatever int the caller passes. The three-argument overloads pass
	 * PAGE_ITEM_COUNT, so those requests send pagenum=10.
	 */
	public static final String LIST_HTTP_PARAM_KEY_PAGENUM = "pagenum";
	/**
	 * updatetime is both a request key and the column name that getChannelListFromDb and
	 * getChannelListFocuseFromDb sort by, so renaming the constant changes both at once.
	 */
	public static final String LIST_HTTP_PARAM_KEY_UPDATETIME = "updatetime";
	/**
	 * motion picks refresh ("0") or load more ("1") through the two values below. Null is sent as
	 * an empty string by most list methods.
	 */
	public static final String LIST_HTTP_PARAM_KEY_MOTION = "motion";
	public static final String LIST_HTTP_PARAM_VALUE_MOTION_REFRESH = "0";
	public static final String LIST_HTTP_PARAM_VALUE_MOTION_MORE = "1";
	public static final String LIST_HTTP_PARAM_KEY_OFFSET = "offset";

	/**
	 * <p>
	 * 获取频道列表，精选
	 * </p>
	 * 
	 * @return
	 * @throws YuekuappCredentialsException
	 * @throws YuekuappIOException
	 * @throws YuekuappJSONException
	 * @throws YuekuappOtherException
	 */
	public List<LevelOneListEntity> getChannelListFromNet(String catid,
			String updatetime, int pageNum, String motion) throws YuekuappCredentialsException, YuekuappIOException, YuekuappJSONException,
			YuekuappOtherException {

		// 创建HttpGet请求
		HttpGet httpGet = mHttpApi
				.createHttpGet(
						DOMAIN,
						new BasicNameValuePair(LIST_HTTP_PARAM_KEY_M,
								LIST_HTTP_PARAM_VALUE_M),
						new BasicNameValuePair(LIST_HTTP_PARAM_KEY_C,
								LIST_HTTP_PARAM_VALUE_C),
						new BasicNameValuePair(LIST_HTTP_PARAM_KEY_A,
								LIST_HTTP_PARAM_VALUE_A),
						new BasicNameValuePair(LIST_HTTP_PARAM_KEY_CATID,
								catid),
						new BasicNameValuePair(LIST_HTTP_PARAM_KEY_PAGENUM,
								String.valueOf( pageNum )),
						new BasicNameValuePair(LIST_HTTP_PARAM_KEY_UPDATETIME,
								updatetime==null ? "" : updatetime),
						new BasicNameValuePair(LIST_HTTP_PARAM_KEY_MOTION,
								motion==null ? "" : motion));
		// Http返回实体
		List<LevelOneListEntity> channelListEntities = new ArrayList<LevelOneListEntity>();
		// Http请求
		mHttpApi.doHttpRequestList(httpGet, new ChannelListEntitiyBuilder(), channelListEntities);

		// Entries come back in the order ChannelListEntitiyBuilder appends them; nothing here
		// sorts, trims or deduplicates them before returning.
		return channelListEntities;
	}
	//专区
	public List<LevelOneListEntity> getChannelListFromNet2(String catid, String updatetime, int pageNum, String motion)
			throws YuekuappCredentialsException, YuekuappIOException, YuekuappJSONException, YuekuappOtherException {
		// Builds the same query as getChannelListFromNet except for action value A2. updatetime is
		// turned from null into an empty string, but motion is passed through exactly as given.
		HttpGet httpGet = mHttpApi.createHttpGet(DOMAIN,
				new BasicNameValuePair(LIST_HTTP_PARAM_KEY_M, LIST_HTTP_PARAM_VALUE_M),
				new BasicNameValuePair(LIST_HTTP_PARAM_KEY_C, LIST_HTTP_PARAM_VALUE_C),
				new BasicNameValuePair(LIST_HTTP_PARAM_KEY_A, LIST_HTTP_PARAM_VALUE_A2),
				new BasicNameValuePair(LIST_HTTP_PARAM_KEY_CATID, catid),
				new BasicNameValuePair(LIST_HTTP_PARAM_KEY_PAGENUM, String.valueOf(pageNum)),
				new BasicNameValuePair(LIST_HTTP_PARAM_KEY_UPDATETIME, updatetime == null ? "" : updatetime),
				new BasicNameValuePair(LIST_HTTP_PARAM_KEY_MOTION, motion));
		// Http返回实体
		List<LevelOneListEntity> channelListEntities = new ArrayList<>();
		// Http请求
		mHttpApi.doHttpRequestList(httpGet, new ChannelListEntitiyBuilder(), channelListEntities);

		// Both list actions are parsed into LevelOneListEntity by the same
		// ChannelListEntitiyBuilder, so screens can treat the two result lists alike.
		return channelListEntities;
	}
	
	//专区
		public List<LevelOneListEntity> getChannelListFromNet2(String catid, String updatetime, String motion)
				throws YuekuappCredentialsException, YuekuappIOException, YuekuappJSONException, YuekuappOtherException {
			// Delegates with PAGE_ITEM_COUNT cast to int as the pageNum argument. For example,
			// getChannelListFromNet2("7", null, "0") sends pagenum=10, updatetime empty and
			// motion=0.
			return getChannelListFromNet2(catid,updatetime,(int) PAGE_ITEM_COUNT,motion);
		}
	
	/**
	 * Sends exactly the query of getChannelListFromNet: action A, the same catid, pagenum, and the
	 * same null handling for updatetime and motion. The reply is parsed by LaunchEntityBuilder
	 * into LaunchEntity objects instead.
	 */
	public List<LaunchEntity> getLaunchEntityFromNet(String catid,
			String updatetime, int pageNum, String motion) throws YuekuappCredentialsException, YuekuappIOException, YuekuappJSONException,
			YuekuappOtherException {

		// 创建HttpGet请求
		HttpGet httpGet = mHttpApi
				.createHttpGet(
						DOMAIN,
						new BasicNameValuePair(LIST_HTTP_PARAM_KEY_M,
								LIST_HTTP_PARAM_VALUE_M),
						new BasicNameValuePair(LIST_HTTP_PARAM_KEY_C,
								LIST_HTTP_PARAM_VALUE_C),
						new BasicNameValuePair(LIST_HTTP_PARAM_KEY_A,
								LIST_HTTP_PARAM_VALUE_A),
						new BasicNameValuePair(LIST_HTTP_PARAM_KEY_CATID,
								catid),
						new BasicNameValuePair(LIST_HTTP_PARAM_KEY_PAGENUM,
								String.valueOf( pageNum )),
						new BasicNameValuePair(LIST_HTTP_PARAM_KEY_UPDATETIME,
								updatetime==null ? "" : updatetime),
						new BasicNameValuePair(LIST_HTTP_PARAM_KEY_MOTION,
								motion==null ? "" : motion));
		// Http返回实体
		List<LaunchEntity> launchEntities = new ArrayList<LaunchEntity>();
		// Http请求
		mHttpApi.doHttpRequestList(httpGet, new LaunchEntityBuilder(), launchEntities);

		// The result is the caller-independent list created above; an empty reply gives an empty
		// list.
		return launchEntities;
	}
	
	/**
	 * <p>
	 * 获取频道列表，精选
	 * </p>
	 * @param catid
	 * @param updatetime
	 * @param motion
	 * @return
	 * @throws YuekuappCredentialsException
	 * @throws YuekuappIOException
	 * @throws YuekuappJSONException
	 * @throws YuekuappOtherException
	 */
	public List<LevelOneListEntity> getChannelListFromNet(String catid,
			String updatetime, String motion) throws YuekuappCredentialsException, YuekuappIOException, YuekuappJSONException,
			YuekuappOtherException {
		
		// pageNum comes from the long PAGE_ITEM_COUNT narrowed to int. The value 10 fits, so the
		// cast loses nothing, and the request sends pagenum=10.
		return getChannelListFromNet(catid,updatetime,(int) PAGE_ITEM_COUNT,motion);
	}
	
	/**********************************投票列表：不知道是否有分页**********************************/
	public static final String VOTE_LIST_HTTP_PARAM_KEY_M = "m";
	public static final String VOTE_LIST_HTTP_PARAM_VALUE_M = "api";
	public static final String VOTE_LIST_HTTP_PARAM_KEY_C = "c";
	public static final String VOTE_LIST_HTTP_PARAM_VALUE_C = "index";
	public static final String VOTE_LIST_HTTP_PARAM_KEY_A = "a";
	/**
	 * Vote list action. getVoteList sends only m, c and a, with no paging or category parameters.
	 */
	public static final String VOTE_LIST_HTTP_PARAM_VALUE_A = "listsvote";
	
	/**
	 * <p>
	 * 获取投票列表
	 * </p>
	 * @return
	 * @throws YuekuappCredentialsException
	 * @throws YuekuappIOException
	 * @throws YuekuappJSONException
	 * @throws YuekuappOtherException
	 */
	public List<VoteEntity> getVoteList() throws YuekuappCredentialsException, YuekuappIOException, YuekuappJSONException,
			YuekuappOtherException{

		// 创建HttpGet请求
		HttpGet httpGet = mHttpApi
				.createHttpGet(
						DOMAIN,
						new BasicNameValuePair(VOTE_LIST_HTTP_PARAM_KEY_M,
								VOTE_LIST_HTTP_PARAM_VALUE_M),
						new BasicNameValuePair(VOTE_LIST_HTTP_PARAM_KEY_C,
								VOTE_LIST_HTTP_PARAM_VALUE_C),
						new BasicNameValuePair(VOTE_LIST_HTTP_PARAM_KEY_A,
								VOTE_LIST_HTTP_PARAM_VALUE_A));

		// Http返回实体
		List<VoteEntity> voteEntities = new ArrayList<VoteEntity>();
		// Http请求
		mHttpApi.doHttpRequestList(httpGet, new VoteEntityBuilder(),voteEntities);

		// Votes parsed by VoteEntityBuilder; the same builder parses the single object returned by
		// postVote.
		return voteEntities;
	}
	
	/**********************************投票发送**********************************/
	public static final String VOTE_POST_HTTP_PARAM_KEY_M = "m";
	public static final String VOTE_POST_HTTP_PARAM_VALUE_M = "api";
	public static final String VOTE_POST_HTTP_PARAM_KEY_C = "c";
	public static final String VOTE_POST_HTTP_PARAM_VALUE_C = "index";
	public static final String VOTE_POST_HTTP_PARAM_KEY_A = "a";	
	public static final String VOTE_POST_HTTP_PARAM_VALUE_A = "postvote";
	public static final String VOTE_POST_HTTP_PARAM_KEY_SITEID = "siteid";
	/**
	 * Site id is fixed at "1" for every vote submission; callers cannot choose another.
	 */
	public static final String VOTE_POST_HTTP_PARAM_VALUE_SITEID = "1";
	public static final String VOTE_POST_HTTP_PARAM_KEY_SUBJECTID = "subjectid";
	/**
	 * postVote adds one pair per chosen option under this same key, so the key repeats in the form
	 * body once for each choice.
	 */
	public static final String VOTE_POST_HTTP_PARAM_KEY_RADIO = "radio[]";
	
	/**
	 * <p>
	 * 投票提交
	 * </p>
	 * @param subjectid
	 * @param radios
	 * @return
	 * @throws YuekuappIOException
	 * @throws UnsupportedEncodingException
	 * @throws YuekuappCredentialsException
	 * @throws YuekuappJSONException
	 * @throws YuekuappOtherException
	 */
	public VoteEntity postVote( String subjectid, List<String> radios ) throws YuekuappIOException, UnsupportedEncodingException, YuekuappCredentialsException, YuekuappJSONException, YuekuappOtherException{

		// Parameters are collected in a list rather than passed as varargs, because the number of
		// radio[] entries depends on how many options the caller chose.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add( new BasicNameValuePair( VOTE_POST_HTTP_PARAM_KEY_M, VOTE_POST_HTTP_PARAM_VALUE_M));
		params.add( new BasicNameValuePair( VOTE_POST_HTTP_PARAM_KEY_C, VOTE_POST_HTTP_PARAM_VALUE_C));
		params.add( new BasicNameValuePair( VOTE_POST_HTTP_PARAM_KEY_A, VOTE_POST_HTTP_PARAM_VALUE_A));
		params.add( new BasicNameValuePair( VOTE_POST_HTTP_PARAM_KEY_SITEID, VOTE_POST_HTTP_PARAM_VALUE_SITEID));
		params.add( new BasicNameValuePair( VOTE_POST_HTTP_PARAM_KEY_SUBJECTID, subjectid));
		// Each choice becomes its own radio[] pair. With radios ["3","5"], the encoded body ends
		// with radio%5B%5D=3&radio%5B%5D=5. An empty list sends the subject with no choices at
		// all.
		for( String radio: radios ){
			params.add( new BasicNameValuePair( VOTE_POST_HTTP_PARAM_KEY_RADIO, radio));
		}

		// 创建HttpPost请求
		HttpPost httpPost = mHttpApi.createHttpPost(DOMAIN);
		// Form-encoded as UTF-8 so non-ASCII values keep their characters. This constructor is the
		// source of the declared UnsupportedEncodingException.
		httpPost.setEntity( new UrlEncodedFormEntity( params , "UTF-8") );
		
		// Http请求
		return mHttpApi.doHttpRequestObject(httpPost, new VoteEntityBuilder());
	}
	
	// 公共
	public static final String ACTION_CONTENT_HTTP_PARAM_KEY_M = "m";
	public static final String ACTION_CONTENT_HTTP_PARAM_VALUE_M = "api";
	public static final String ACTION_CONTENT_HTTP_PARAM_KEY_C = "c";
	public static final String ACTION_CONTENT_HTTP_PARAM_VALUE_C = "index";
	public static final String ACTION_CONTENT_HTTP_PARAM_KEY_A = "a";
	/**
	 * Action for interactions handled over the network. getActionContentEntity sends it with catid
	 * and id and parses one ActionContentEntity.
	 */
	public static final String ACTION_CONTENT_HTTP_PARAM_VALUE_A = "showaction";
	public static final String ACTION_CONTENT_HTTP_PARAM_KEY_CATID = "catid";
	public static final String ACTION_CONTENT_HTTP_PARAM_KEY_CONTENTID = "id";	
	/**********************************有网络参与的互动**********************************/
	
	public ActionContentEntity getActionContentEntity(String catId, String contentId) throws YuekuappCredentialsException, YuekuappIOException,
			YuekuappJSONException, YuekuappOtherException {

		// 创建HttpGet请求
		HttpGet httpGet = mHttpApi.createHttpGet(DOMAIN,
				new BasicNameValuePair(ACTION_CONTENT_HTTP_PARAM_KEY_M,ACTION_CONTENT_HTTP_PARAM_VALUE_M),
				new BasicNameValuePair(ACTION_CONTENT_HTTP_PARAM_KEY_C, ACTION_CONTENT_HTTP_PARAM_VALUE_C),
				new BasicNameValuePair(ACTION_CONTENT_HTTP_PARAM_KEY_A, ACTION_CONTENT_HTTP_PARAM_VALUE_A),
				new BasicNameValuePair(ACTION_CONTENT_HTTP_PARAM_KEY_CATID, catId), 
				new BasicNameValuePair(ACTION_CONTENT_HTTP_PARAM_KEY_CONTENTID,contentId));
		
		
		// Http请求
		return mHttpApi.doHttpRequestObject(httpGet, new ActionContentEntityBuilder());
	};
	
	/**********************************跳转网站的互动**********************************/
	public static final String APP_CONTENT_HTTP_PARAM_KEY_M = "m";
	public static final String APP_CONTENT_HTTP_PARAM_VALUE_M = "api";
	public static final String APP_CONTENT_HTTP_PARAM_KEY_C = "c";
	public static final String APP_CONTENT_HTTP_PARAM_VALUE_C = "index";
	public static final String APP_CONTENT_HTTP_PARAM_KEY_A = "a";
	/**
	 * Action for interactions that lead to a website. getAppContentEntity sends it with catid and
	 * id and parses one AppEntity.
	 */
	public static final String APP_CONTENT_HTTP_PARAM_VALUE_A = "showapp";
	public static final String APP_CONTENT_HTTP_PARAM_KEY_CATID = "catid";
	public static final String APP_CONTENT_HTTP_PARAM_KEY_CONTENTID = "id";
	
	/**
	 * <p>
	 * 跳转网站的互动
	 * </p>
	 * @param catId
	 * @param contentId
	 * @return
	 * @throws YuekuappCredentialsException
	 * @throws YuekuappIOException
	 * @throws YuekuappJSONException
	 * @throws YuekuappOtherException
	 */
	public AppEntity getAppContentEntity( String catId, String contentId) throws YuekuappCredentialsException, YuekuappIOException, YuekuappJSONException,
			YuekuappOtherException{

		// 创建HttpGet请求
		HttpGet httpGet = mHttpApi
				.createHttpGet(
						DOMAIN,
						new BasicNameValuePair(APP_CONTENT_HTTP_PARAM_KEY_M,
								APP_CONTENT_HTTP_PARAM_VALUE_M),
						new BasicNameValuePair(APP_CONTENT_HTTP_PARAM_KEY_C,
								APP_CONTENT_HTTP_PARAM_VALUE_C),
						new BasicNameValuePair(APP_CONTENT_HTTP_PARAM_KEY_A,
								APP_CONTENT_HTTP_PARAM_VALUE_A),
						new BasicNameValuePair(APP_CONTENT_HTTP_PARAM_KEY_CATID,
								catId),
						new BasicNameValuePair(APP_CONTENT_HTTP_PARAM_KEY_CONTENTID,
								contentId));
		
		// Http请求
		return mHttpApi.doHttpRequestObject(httpGet, new AppEntityBuilder());
	}

	
	/**********************************内容**********************************/
	/**
	 * <p>
	 * 获取频道内容
	 * </p>
	 * @param catId
	 * @param contentId
	 * @return
	 * @throws YuekuappCredentialsException
	 * @throws Throwable
	 * @throws YuekuappJSONException
	 * @throws YuekuappOtherException
	 */
	public ContentEntity getContentFromNet(String catId, String contentId) throws YuekuappCredentialsException, Throwable, YuekuappJSONException, YuekuappOtherException {
		
		// 创建HttpGet请求
		HttpGet httpGet = mHttpApi.createHttpGet( DOMAIN,
				new BasicNameValuePair( CONTENT_HTTP_PARAM_KEY_M, CONTENT_HTTP_PARAM_VALUE_M),
				new BasicNameValuePair( CONTENT_HTTP_PARAM_KEY_C, CONTENT_HTTP_PARAM_VALUE_C),
				new BasicNameValuePair( CONTENT_HTTP_PARAM_KEY_A, "show_2014"),
				new BasicNameValuePair( CONTENT_HTTP_PARAM_KEY_CATID, catId), 
				new BasicNameValuePair( CONTENT_HTTP_PARAM_KEY_CONTENTID, contentId));

		// Http请求
		return mHttpApi.doHttpRequestObject( httpGet, new ContentEntityBuilder());
	}
	
	/**
	 * Saves the whole list in one DAO call. It declares plain Exception, so callers have to catch
	 * broadly.
	 */
	public void saveChannelForDb(List<ChannelEntity> channelEntities)throws Exception{
		getDaoManager().getChannelEntityDao().save(channelEntities);
	}
	
	/**
	 * Deletes every channel row whose typeId column equals the argument. Calling it before
	 * saveChannelForDb therefore leaves only the newly saved channels stored for that type.
	 */
	public void clearChannelForDb(String typeId)throws Exception{
		getDaoManager().getChannelEntityDao().delete(new String[]{CHANNEL_COLOUM_KEY_TYPEID}, new Object[]{typeId});
	}
	
	public List<ChannelEntity> getChannelsFromDb(String typeId)throws SQLException{
		// A LinkedHashMap keeps insertion order, which decides sort priority when several columns
		// are given. Here only cIdx is used, with flag true, whereas the article queries below
		// pass false, which their comment describes as newest first.
		LinkedHashMap<String, Boolean> orderBy = new LinkedHashMap<String, Boolean>();
		orderBy.put("cIdx", true);
		List<ChannelEntity> channelEntities = getDaoManager().getChannelEntityDao().getScrollData(new String[]{CHANNEL_COLOUM_KEY_TYPEID}, new Object[]{typeId}, orderBy);
		// A synthetic first entry is added only for type "13", and only when the database returned
		// at least one channel. A null or empty result is returned untouched, and because the size
		// check comes first, typeId is not compared in that case.
		if( channelEntities!=null && channelEntities.size()>0 && typeId.equals( "13" )){
			// The entry's first constructor argument is Integer.MAX_VALUE. It exists only in the
			// returned list: it is built here and never written to the database, so saving this
			// list back would store it.
			ChannelEntity newChannelEntity = new ChannelEntity( Integer.MAX_VALUE, "最新");
			channelEntities.add(0,newChannelEntity);
		}

		return channelEntities;
	}
	
	/**
	 * Stores one article so getContentEntityFromDb can read it back later by its key.
	 */
	public void saveContent(ContentEntity contentEntity) throws SQLException{
		getDaoManager().getContentEntityDao().save(contentEntity);
	}
	
	/**
	 * Lookup by primary key; what comes back for a key that is not stored is decided by the DAO's
	 * find.
	 */
	public ContentEntity getContentEntityFromDb(String keyId) throws SQLException{
		return getDaoManager().getContentEntityDao().find(keyId);
	}
	
	/**********************************收藏**********************************/
	//保存，删除，批量查询，查询是否收藏过
	
	public void saveFavorite(Favorite favorite)throws SQLException{
		// Favourites live only in the local database; none of these four methods contacts the
		// server.
		getDaoManager().getFavEntityDao().save(favorite);
	}
	
	public void deleteFavorite(Favorite favorite)throws SQLException{
		getDaoManager().getFavEntityDao().delete(favorite);
	}
	
	/**
	 * Checks by key alone, so callers do not need a Favorite object to test whether an item is
	 * stored.
	 */
	public boolean ifSaveFavorite(String keyId){
		return getDaoManager().getFavEntityDao().isFavorate( keyId );
	}
	
	/**
	 * Paged read. page and pageSize go to the DAO unchanged, so whether the first page is 0 or 1
	 * is the DAO's rule, not this method's.
	 */
	public QueryResult<Favorite> getFavorite(int page, int pageSize) throws SQLException{
		return getDaoManager().getFavEntityDao().getScrollData(page, pageSize);
	}

	/**********************************文章列表**********************************/
	
	public List<LevelOneListEntity> getChannelListFromDb(String catId)throws SQLException{

		LinkedHashMap<String, Boolean> orderBy = new LinkedHashMap<String, Boolean>();
		orderBy.put(LIST_HTTP_PARAM_KEY_UPDATETIME, false);			//默认按照时间从大到小排序
		// Always reads the first page only: offset 0, at most PAGE_ITEM_COUNT (10) rows for the
		// catid, newest updatetime first. The column names are the HTTP keys catid and updatetime,
		// so the DAO's columns must keep those exact names.
		QueryResult<LevelOneListEntity> queryResult = getDaoManager().getChannelListEntityDao().getScrollData( 0L, PAGE_ITEM_COUNT, new String[]{LIST_HTTP_PARAM_KEY_CATID}, new Object[]{catId}, orderBy);
		return queryResult.getResultlist();
	}
	
	/**
	 * Despite the name, this writes: the given list is saved through the channel list DAO in one
	 * call.
	 */
	public void saveChannelListFromDb(List<LevelOneListEntity> channelListEntities ) throws Exception{
		getDaoManager().getChannelListEntityDao().save(channelListEntities);
	}
	
	/**********************************焦点**********************************/
	public static final String CHANNEL_COLOUM_KEY_TYPEID = "typeId";
	/**
	 * Same query shape as getChannelListFromDb, but against the focus DAO and capped at
	 * FOCUSE_PAGE_ITEM_COUNT, so at most 3 rows, newest updatetime first.
	 */
	public List<ChannelListFocuseEntity> getChannelListFocuseFromDb(String catId)throws SQLException{
		LinkedHashMap<String, Boolean> orderBy = new LinkedHashMap<String, Boolean>();
		orderBy.put(LIST_HTTP_PARAM_KEY_UPDATETIME, false);
		QueryResult<ChannelListFocuseEntity> queryResult = getDaoManager().getChannelListFocuseEntityDao().getScrollData( 0L, FOCUSE_PAGE_ITEM_COUNT, new String[]{LIST_HTTP_PARAM_KEY_CATID}, new Object[]{ catId}, orderBy);
		return queryResult.getResultlist();
	}
	
	/**
	 * Also a write despite the name: the focus list is saved exactly as given.
	 */
	public void saveChannelListFocuseFromDb( List<ChannelListFocuseEntity> channelListFocuseEntities ) throws Exception{
		getDaoManager().getChannelListFocuseEntityDao().save(channelListFocuseEntities);
	}
	
	/**********************************推送消息**********************************/

	public void savePushMsg( PushMsg pushMsg ) throws SQLException{
		// Stores one push message as received; marking it read later goes through updateReadState.
		getDaoManager().getPushEntityDao().save(pushMsg);
	}
	/**
	 * 更新推送消息的已读状态
	 * @param pushMsg
	 * @throws SQLException
	 */
	public void updateReadState( PushMsg pushMsg ) throws SQLException{
		getDaoManager().getPushEntityDao().update(pushMsg);
	}
	
	/**
	 * 获得推送消息
	 * @return
	 * @throws SQLException
	 */
	public List<PushMsg> getPushMsg( ) throws SQLException{
		// Unpaged read of every stored message, in whatever order the DAO's getScrollData returns.
		return getDaoManager().getPushEntityDao().getScrollData();
	}

	/**
	 * 分页获得推送消息
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public QueryResult<PushMsg> getPushMsg(int page, int pageSize) throws SQLException {
		// Paged variant that returns the DAO's QueryResult itself, rather than only its result
		// list as getChannelListFromDb does.
		return getDaoManager().getPushEntityDao().getScrollData(page,pageSize);
	}
	
	/**
	 * 未读消息数
	 * @return
	 * @throws SQLException
	 */
	public long getUnreadPushMsg() throws SQLException{
		// The count comes straight from the DAO on each call; nothing is cached here, so it
		// reflects updates made through updateReadState.
		return getDaoManager().getPushEntityDao().getUnreadCount();
	}
	
	/**********************************登录**********************************/
	public static final String USER__HTTP_PARAM_KEY_USERNAME = "username";
	/**
	 * The password goes as an ordinary form field in both userRegister and userLogin, exactly as
	 * the caller passes it.
	 */
	public static final String USER__HTTP_PARAM_KEY_PASSWORD = "password";
	/**
	 * cookietime is sent only by userLogin. Its value is passed through untouched, and
	 * UserLoginBuilder parses the reply into a LoginResult.
	 */
	public static final String USER__HTTP_PARAM_KEY_COOKIETIME = "cookietime";
	public static final String USER__HTTP_PARAM_KEY_NICKNAME = "nickname";
	public static final String USER__HTTP_PARAM_KEY_EMAIL = "email";
	
	/**
	 * Registration returns the raw response body rather than a parsed entity, so deciding success
	 * or failure is left to the caller. The four fields are handed to createHttpPost against
	 * DOMAIN_USER_REGISTER.
	 */
	public String userRegister( String username, String nickname, String email, String password ) throws YuekuappCredentialsException, YuekuappIOException, YuekuappJSONException, YuekuappOtherException{

		// 创建HttpPost请求
		HttpPost httpPost = mHttpApi
				.createHttpPost(
						DOMAIN_USER_REGISTER,
						new BasicNameValuePair(USER__HTTP_PARAM_KEY_USERNAME,username),
						new BasicNameValuePair(USER__HTTP_PARAM_KEY_PASSWORD,password),
						new BasicNameValuePair(USER__HTTP_PARAM_KEY_NICKNAME,nickname),
						new BasicNameValuePair(USER__HTTP_PARAM_KEY_EMAIL,email));

		// Http请求
		return mHttpApi.doHttpRequestString( httpPost);
	
	}
	/**
	 * <p>登录
	 * </p>
	 * @param username 用户名
	 * @param password 密码
	 * @param cookietime 状态保持时间
	 * @return
	 * @throws YuekuappCredentialsException
	 * @throws YuekuappIOException
	 * @throws YuekuappJSONException
	 * @throws YuekuappOtherException
	 */
	public LoginResult userLogin( String username, String password, String cookietime) throws YuekuappCredentialsException, YuekuappIOException, YuekuappJSONException,
			YuekuappOtherException{
		
		// 创建HttpPost请求
		HttpPost httpPost = mHttpApi
				.createHttpPost(
						DOMAIN_USER_LOGIN,
						new BasicNameValuePair(USER__HTTP_PARAM_KEY_USERNAME,username),
						new BasicNameValuePair(USER__HTTP_PARAM_KEY_PASSWORD,password),
						new BasicNameValuePair(USER__HTTP_PARAM_KEY_COOKIETIME,cookietime));

		// Http请求
		return mHttpApi.doHttpRequestObject( httpPost, new UserLoginBuilder() );
	
	}

	/**********************************登出**********************************/
	public static final String LOGOUT_GET_HTTP_PARAM_KEY_M = "m";
	public static final String LOGOUT_GET_HTTP_PARAM_VALUE_M = "api";
	public static final String LOGOUT_GET_HTTP_PARAM_KEY_C = "c";
	/**
	 * loginOut sends these three values as a GET on DOMAIN, with c=usercenter, and returns the raw
	 * response string.
	 */
	public static final String LOGOUT_GET_HTTP_PARAM_VALUE_C = "usercenter";
	public static final String LOGOUT_GET_HTTP_PARAM_KEY_A = "a";
	public static final String LOGOUT_GET_HTTP_PARAM_VALUE_A = "logout";
	/**
	 * 注销
	 * @throws YuekuappCredentialsException
	 * @throws YuekuappIOException
	 * @throws YuekuappJSONException
	 * @throws YuekuappOtherException
	 */
	public String loginOut( ) throws YuekuappCredentialsException, YuekuappIOException, YuekuappJSONException,
	YuekuappOtherException{
		
		// 创建HttpGet请求
		HttpGet httpGet = mHttpApi
				.createHttpGet(
						DOMAIN,
						new BasicNameValuePair(LOGOUT_GET_HTTP_PARAM_KEY_M,LOGOUT_GET_HTTP_PARAM_VALUE_M),
						new BasicNameValuePair(LOGOUT_GET_HTTP_PARAM_KEY_C,LOGOUT_GET_HTTP_PARAM_VALUE_C),
						new BasicNameValuePair(LOGOUT_GET_HTTP_PARAM_KEY_A,LOGOUT_GET_HTTP_PARAM_VALUE_A));

		// Http请求
		return mHttpApi.doHttpRequestString( httpGet);
	}
	
	/**********************************修改昵称**********************************/
	public static final String USER_HTTP_PARAM_KEY_M = "m";
	/**
	 * Only the keys are constants. updateNickName and getUploadPhotoUrl supply their values inline
	 * or from the USER_PHOTO_ constants.
	 */
	public static final String USER_HTTP_PARAM_KEY_C = "c";
	public static final String USER_HTTP_PARAM_KEY_A = "a";
	/**
	 * updateNickName posts m=api, c=usercenter, a=account_manage_info and the new nickname. No
	 * user identifier is among the parameters, and the raw response body is returned.
	 */
	public static final String USER_HTTP_PARAM_KEY_NICKNAME = "nickname";
	
	/**
	 * 修改昵称
	 * @param nickName
	 * @throws YuekuappCredentialsException
	 * @throws YuekuappIOException
	 * @throws YuekuappJSONException
	 * @throws YuekuappOtherException
	 */
	public String updateNickName( String nickName) throws YuekuappCredentialsException, YuekuappIOException, YuekuappJSONException,
			YuekuappOtherException {

		// 创建HttpPost请求
		HttpPost httpPost = mHttpApi.createHttpPost(DOMAIN ,
				new BasicNameValuePair(USER_HTTP_PARAM_KEY_M, "api"),
				new BasicNameValuePair(USER_HTTP_PARAM_KEY_C, "usercenter"),
				new BasicNameValuePair(USER_HTTP_PARAM_KEY_A, "account_manage_info"),
				new BasicNameValuePair(USER_HTTP_PARAM_KEY_NICKNAME, nickName));

		// Http返回实体
		return mHttpApi.doHttpRequestString( httpPost);
	}
	
	/**********************************评论相关**********************************/
	public static final String COMMENT_LIST_HTTP_PARAM_KEY_M = "m";
	public static final String COMMENT_LIST_HTTP_PARAM_VALUE_M = "api";
	public static final String COMMENT_LIST_HTTP_PARAM_KEY_C = "c";
	public static final String COMMENT_LIST_HTTP_PARAM_VALUE_C = "index";
	public static final String COMMENT_LIST_HTTP_PARAM_KEY_A = "a";
	/**
	 * Comment list action. supportComment and submitComment reuse these keys but send the literal
	 * actions support and post.
	 */
	public static final String COMMENT_LIST_HTTP_PARAM_VALUE_A = "getcomlists";
	public static final String COMMENT_LIST_HTTP_PARAM_KEY_CATID = "catid";
	public static final String COMMENT_LIST_HTTP_PARAM_KEY_ID="id";
	public static final String COMMENT_LIST_HTTP_PARAM_KEY_PAGE="page";
	public static final String COMMENT_LIST_HTTP_PARAM_KEY_NUM="num";
	/**
	 * cid is sent by supportComment and submitComment only; getCommentList does not send it.
	 */
	public static final String COMMENT_LIST_HTTP_PARAM_KEY_CID="cid";
	public static final String COMMENT_LIST_HTTP_PARAM_KEY_DIRECTION="direction";
	/**
	 * Used only by submitComment, which puts the comment text in the POST body rather than in the
	 * URL.
	 */
	public static final String COMMENT_LIST_HTTP_PARAM_KEY_CONTENT = "content";

	
	/**
	 * 获取评论列表
	 * @param catid
	 * @param id
	 * @param page
	 * @param num
	 * @return
	 * @throws YuekuappCredentialsException
	 * @throws YuekuappIOException
	 * @throws YuekuappJSONException
	 * @throws YuekuappOtherException
	 */
	public List<CommentListEntity> getCommentList( int catid, int id, int page, int num) throws YuekuappCredentialsException, YuekuappIOException, YuekuappJSONException,
	YuekuappOtherException{
		
		// 创建HttpGet请求
		HttpGet httpGet = mHttpApi
				.createHttpGet(
						DOMAIN,
						new BasicNameValuePair( COMMENT_LIST_HTTP_PARAM_KEY_M, COMMENT_LIST_HTTP_PARAM_VALUE_M),
						new BasicNameValuePair( COMMENT_LIST_HTTP_PARAM_KEY_C, COMMENT_LIST_HTTP_PARAM_VALUE_C),
						new BasicNameValuePair( COMMENT_LIST_HTTP_PARAM_KEY_A, COMMENT_LIST_HTTP_PARAM_VALUE_A),
						new BasicNameValuePair( COMMENT_LIST_HTTP_PARAM_KEY_CATID, catid+""),
						new BasicNameValuePair( COMMENT_LIST_HTTP_PARAM_KEY_PAGE, page+""),
						new BasicNameValuePair( COMMENT_LIST_HTTP_PARAM_KEY_NUM, num+""),
						new BasicNameValuePair( COMMENT_LIST_HTTP_PARAM_KEY_ID, id+""));

		// Http返回实体
		List<CommentListEntity> commentListEntities = new ArrayList<CommentListEntity>();
		// Http请求
		mHttpApi.doHttpRequestList( httpGet, new CommentListEntityBuilder(), commentListEntities );

		// The ints are turned into query strings with +"". The list is filled in place, so a reply
		// without comments gives an empty list.
		return commentListEntities;
	}
	
	
	 /**
	  * 评论的赞
	  * @param catid
	  * @param cid
	  * @param id
	  * @return
	  * @throws YuekuappCredentialsException 
	  * @throws YuekuappOtherException 
	  * @throws YuekuappIOException 
	  */
	public int supportComment(int catid,int cid,String id) throws YuekuappCredentialsException, YuekuappOtherException, YuekuappIOException{
		  // 创建HttpGet请求
		HttpGet   httpGet = mHttpApi.createHttpGet(DOMAIN ,
	      new BasicNameValuePair( COMMENT_LIST_HTTP_PARAM_KEY_M, COMMENT_LIST_HTTP_PARAM_VALUE_M),
	      new BasicNameValuePair( COMMENT_LIST_HTTP_PARAM_KEY_C, COMMENT_LIST_HTTP_PARAM_VALUE_C),
	      new BasicNameValuePair( COMMENT_LIST_HTTP_PARAM_KEY_A, "support"),
	      new BasicNameValuePair( COMMENT_LIST_HTTP_PARAM_KEY_CATID, catid+""),
	      new BasicNameValuePair( COMMENT_LIST_HTTP_PARAM_KEY_ID, id+""),
	      new BasicNameValuePair( COMMENT_LIST_HTTP_PARAM_KEY_CID, cid+""));
	      
		  // The reply is read as plain text, not parsed as JSON, which is why this method does not
		  // declare YuekuappJSONException.
		  String resultCode=mHttpApi.doHttpRequestString( httpGet);
		  // Whitespace around the body is trimmed before parsing, so a body such as " 1\n" yields
		  // 1. Anything non-numeric throws NumberFormatException, which is unchecked and not among
		  // the declared exceptions.
		  return Integer.valueOf(resultCode.trim());
	  }
	 

	/**
	 *  发送评论
	 * @param catid
	 * @param cid
	 * @param id
	 * @param content
	 * @return 服务器返回的结果码
	 * @throws YuekuappCredentialsException 
	 * @throws YuekuappJSONException 
	 * @throws YuekuappIOException 
	 * @throws YuekuappOtherException 
	 */
	public int submitComment(int catid, int cid, int id, String content, int direction) throws YuekuappCredentialsException, YuekuappIOException, YuekuappJSONException, YuekuappOtherException{
		// 创建HttpGet请求
		HttpGet httpGet = mHttpApi.createHttpGet(DOMAIN ,
	      new BasicNameValuePair( COMMENT_LIST_HTTP_PARAM_KEY_M, COMMENT_LIST_HTTP_PARAM_VALUE_M),
	      new BasicNameValuePair( COMMENT_LIST_HTTP_PARAM_KEY_C, COMMENT_LIST_HTTP_PARAM_VALUE_C),
	      new BasicNameValuePair( COMMENT_LIST_HTTP_PARAM_KEY_A, "post"),
	      new BasicNameValuePair( COMMENT_LIST_HTTP_PARAM_KEY_CATID, catid+""),
	      new BasicNameValuePair( COMMENT_LIST_HTTP_PARAM_KEY_ID, id+""),
	      new BasicNameValuePair( COMMENT_LIST_HTTP_PARAM_KEY_CID, cid+""));
		// The GET is built only to produce the encoded URL. Its query carries m, c, a=post, catid,
		// id and cid, and that URL becomes the POST target, with content as the only form field,
		// so the comment text never goes into the URL.
		HttpPost httpPost=	mHttpApi.createHttpPost(httpGet.getURI().toString(),new BasicNameValuePair( COMMENT_LIST_HTTP_PARAM_KEY_CONTENT, content));
		String responseCode=mHttpApi.doHttpRequestString(httpPost);
		// Parsed like supportComment: the trimmed text becomes an int, and a non-numeric body
		// throws NumberFormatException.
		return Integer.valueOf(responseCode.trim());
	}
	
	/**********************************搜索相关**********************************/
	public static final String SEAECH_GET_HTTP_PARAM_KEY_M = "m";
	public static final String SEAECH_GET_HTTP_PARAM_VALUE_M = "api";
	public static final String SEAECH_GET_HTTP_PARAM_KEY_C = "c";
	public static final String SEAECH_GET_HTTP_PARAM_VALUE_C = "search";
	public static final String SEAECH_GET_HTTP_PARAM_KEY_A="a";
	public static final String SEAECH_GET_HTTP_PARAM_VALUE_A="init";
	public static final String SEAECH_GET_HTTP_PARAM_KEY_TYPEID="typeid";
	public static final String SEAECH_GET_HTTP_PARAM_KEY_Q="q";
	public static final String SEAECH_GET_HTTP_PARAM_KEY_SITEID="siteid";
	public static final String SEAECH_GET_HTTP_PARAM_KEY_PAGE="page";
	
	 /**
	  * Search sends typeid, the query text q and the page number. q is passed exactly as given;
	  * nothing here escapes or trims it.
	  */
	 public List<SearchEntity>  getSearchListFromNet(int typeid,String q,int page) throws YuekuappCredentialsException, YuekuappIOException, YuekuappJSONException, YuekuappOtherException{
		// 创建HttpGet请求
		HttpGet httpGet = mHttpApi.createHttpGet( DOMAIN,
				new BasicNameValuePair( SEAECH_GET_HTTP_PARAM_KEY_M, SEAECH_GET_HTTP_PARAM_VALUE_M),
				new BasicNameValuePair( SEAECH_GET_HTTP_PARAM_KEY_C, SEAECH_GET_HTTP_PARAM_VALUE_C),
				new BasicNameValuePair( SEAECH_GET_HTTP_PARAM_KEY_A, SEAECH_GET_HTTP_PARAM_VALUE_A),
				new BasicNameValuePair( SEAECH_GET_HTTP_PARAM_KEY_TYPEID, typeid+""),
				new BasicNameValuePair( SEAECH_GET_HTTP_PARAM_KEY_Q, q),
				new BasicNameValuePair( SEAECH_GET_HTTP_PARAM_KEY_PAGE, page+""));
		/* Http返回实体*/
		List<SearchEntity> list = new ArrayList<SearchEntity>();
		 /* Http请求*/
		mHttpApi.doHttpRequestList( httpGet, new SearchListEntityBuilder(),list );
		 // SearchListEntityBuilder fills the list in place; no results gives an empty list.
		 return  list;
	 }
	 
	/**********************************爆料**********************************/
	public static final String TIP_POST_HTTP_PARAM_KEY_A = "a";	
	/**
	 * tipSubmit posts this publish action with c=content to DOMAIN and returns the raw response
	 * string.
	 */
	public static final String TIP_POST_HTTP_PARAM_VALUE_A = "publish";
	public static final String TIP_POST_HTTP_PARAM_KEY_M = "m";
	public static final String TIP_POST_HTTP_PARAM_VALUE_M = "api";
	public static final String TIP_POST_HTTP_PARAM_KEY_C = "c";
	public static final String TIP_POST_HTTP_PARAM_VALUE_C = "content";
	/**
	 * dosubmit is sent with an empty value, so only the key's presence is carried.
	 */
	public static final String TIP_POST_HTTP_PARAM_KEY_SUBMIT = "dosubmit";
	/**
	 * The info[...] keys group catid, title and content under info in the form body; catId is
	 * converted with String.valueOf.
	 */
	public static final String TIP_POST_HTTP_PARAM_KEY_CATID = "info[catid]";
	public static final String TIP_POST_HTTP_PARAM_KEY_TITLE = "info[title]";
	public static final String TIP_POST_HTTP_PARAM_KEY_CONTENT = "info[content]";
	/**
	 * 
	 * @param catId
	 * @param title
	 * @param content
	 * @return 
	 * @throws YuekuappCredentialsException 
	 * @throws YuekuappJSONException 
	 * @throws YuekuappIOException 
	 * @throws YuekuappOtherException 
	 */
	public String tipSubmit( int catId, String title, String content ) throws YuekuappCredentialsException, YuekuappIOException, YuekuappJSONException, YuekuappOtherException{

		// 创建HttpPost请求
		HttpPost httpPost = mHttpApi.createHttpPost(DOMAIN,
				new BasicNameValuePair(TIP_POST_HTTP_PARAM_KEY_M,TIP_POST_HTTP_PARAM_VALUE_M),
				new BasicNameValuePair(TIP_POST_HTTP_PARAM_KEY_C,TIP_POST_HTTP_PARAM_VALUE_C),
				new BasicNameValuePair( TIP_POST_HTTP_PARAM_KEY_A,TIP_POST_HTTP_PARAM_VALUE_A),
				new BasicNameValuePair( TIP_POST_HTTP_PARAM_KEY_SUBMIT, ""),
				new BasicNameValuePair( TIP_POST_HTTP_PARAM_KEY_CATID, String.valueOf(catId)),
				new BasicNameValuePair( TIP_POST_HTTP_PARAM_KEY_TITLE, title),
				new BasicNameValuePair( TIP_POST_HTTP_PARAM_KEY_CONTENT, content));
		
		// Http请求
		return mHttpApi.doHttpRequestString(httpPost);
	}

	//更新
	
	/**
	 * <p>
	 * 获取更新信息
	 * </p>
	 * @return
	 * @throws YuekuappCredentialsException
	 * @throws YuekuappIOException
	 * @throws YuekuappJSONException
	 * @throws YuekuappOtherException
	 */
	public UpgradeInfo getUpgradeInfo() throws YuekuappCredentialsException, YuekuappIOException,
			YuekuappJSONException, YuekuappOtherException {

		// 创建HttpGet请求
		HttpGet httpGet = mHttpApi.createHttpGet(
				DOMAIN,
				new BasicNameValuePair(LIST_HTTP_PARAM_KEY_M,
						LIST_HTTP_PARAM_VALUE_M),
				new BasicNameValuePair(LIST_HTTP_PARAM_KEY_C,
						LIST_HTTP_PARAM_VALUE_C),
				new BasicNameValuePair(LIST_HTTP_PARAM_KEY_A,
						LIST_HTTP_PARAM_VALUE_A),
				new BasicNameValuePair(LIST_HTTP_PARAM_KEY_CATID,
						"44"));

		// Http返回实体
		List<UpgradeInfo> upgradeInfos = new ArrayList<UpgradeInfo>();
		// Http请求
		mHttpApi.doHttpRequestList(httpGet, new UpgradeInfoBuilder(), upgradeInfos );

		// The request reuses the selected list action with a fixed catid of "44" and no pagenum,
		// updatetime or motion. Only the first parsed entry is kept, and an empty reply gives
		// null, so callers must check before passing the result to getUpgradeEntity, which reads
		// its catid and id.
		return upgradeInfos!=null && upgradeInfos.size()>0 ? upgradeInfos.get(0) : null;
	}
	
	/**
	 * <p>
	 * 获取更新详情
	 * </p>
	 * @param upgradeInfo
	 * @return
	 * @throws YuekuappCredentialsException
	 * @throws YuekuappIOException
	 * @throws YuekuappJSONException
	 * @throws YuekuappOtherException
	 */
	public UpgradeEntity getUpgradeEntity(UpgradeInfo upgradeInfo) throws YuekuappCredentialsException, YuekuappIOException,
			YuekuappJSONException, YuekuappOtherException {

		// 创建HttpGet请求
		HttpGet httpGet = mHttpApi
				.createHttpGet(
						DOMAIN,
						new BasicNameValuePair(CONTENT_HTTP_PARAM_KEY_M,
								CONTENT_HTTP_PARAM_VALUE_M),
						new BasicNameValuePair(CONTENT_HTTP_PARAM_KEY_C,
								CONTENT_HTTP_PARAM_VALUE_C),
						new BasicNameValuePair(CONTENT_HTTP_PARAM_KEY_A,
								"showupgradeinfo"),
						new BasicNameValuePair(CONTENT_HTTP_PARAM_KEY_CATID,
								upgradeInfo.getCatid()),
						new BasicNameValuePair(CONTENT_HTTP_PARAM_KEY_CONTENTID,
								upgradeInfo.getId()));

		// Http请求
		return mHttpApi.doHttpRequestObject( httpGet, new UpgradeEntityBuilder());
	}
	
	/**
	 * Values for the avatar request; the keys come from the USER_HTTP_PARAM_KEY_ constants in the
	 * nickname section.
	 */
	public static final String USER_PHOTO_HTTP_PARAM_VALUE_M = "api";
	public static final String USER_PHOTO_HTTP_PARAM_VALUE_C = "usercenter";
	public static final String USER_PHOTO_HTTP_PARAM_VALUE_A = "account_manage_avatar";
	/**
	 * 上传头像时，获取链接
	 * @return
	 * @throws YuekuappCredentialsException 
	 * @throws YuekuappOtherException 
	 * @throws YuekuappJSONException 
	 * @throws YuekuappIOException 
	 */
	public String getUploadPhotoUrl() throws YuekuappCredentialsException, YuekuappIOException, YuekuappJSONException, YuekuappOtherException{
		// Sends only m, c and a. The response body is returned untouched, for the caller to use as
		// the upload address.
		HttpPost httpPost = mHttpApi.createHttpPost(DOMAIN ,
				new BasicNameValuePair(USER_HTTP_PARAM_KEY_M, USER_PHOTO_HTTP_PARAM_VALUE_M),
				new BasicNameValuePair(USER_HTTP_PARAM_KEY_C, USER_PHOTO_HTTP_PARAM_VALUE_C),
				new BasicNameValuePair(USER_HTTP_PARAM_KEY_A, USER_PHOTO_HTTP_PARAM_VALUE_A));
		return mHttpApi.doHttpRequestString(httpPost);
	}
	
	/**
	 * Weather comes from WEATHER_DOMAIN rather than DOMAIN. WeatherBuilder parses the reply into a
	 * whole list, which is returned by one doHttpRequestObject call.
	 */
	public List<WeatherInfo> getWeatherInfo() throws YuekuappCredentialsException, YuekuappIOException,
			YuekuappJSONException, YuekuappOtherException {
		// The preference is read on every call, so a changed weather_url value takes effect on the
		// next request.
		SharePreferenceWrap wrap = new SharePreferenceWrap();
		// With no stored value, the default code is used. A stored value V gives the URL
		// WEATHER_DOMAIN + V + ".html".
		String url = wrap.getString("weather_url", WEATHER_CITY_DEFAULT);
		HttpGet httpGet = mHttpApi.createHttpGet( WEATHER_DOMAIN + url + ".html" );
		List<WeatherInfo> weatherInfos = mHttpApi.doHttpRequestObject( httpGet, new WeatherBuilder() );
		// Logged only after the request has returned; if the request throws, this URL is never
		// logged.
		Log.d(TAG, "url=" + httpGet.getURI().toString());
		return weatherInfos;
	}
	
	//------------------------------下载---------------------------

	public List<FileEntity> getFileIsOk() throws SQLException{
		// Rows whose state column is "0". getFileEntityDownloadSuccess runs the identical query
		// and returns the same rows.
		return getDaoManager().getFileEntityDao().getScrollData(new String[]{"state"}, new String[]{"0"});
	}
	public List<FileEntity> getFileNoOk() throws SQLException{
		// Rows whose state column is "2"; the value is compared as a string.
		return getDaoManager().getFileEntityDao().getScrollData(new String[]{"state"}, new String[]{"2"});
	}

	public void updataFileEntity(FileEntity entity) throws SQLException {
		getDaoManager().getFileEntityDao().update(entity);
	}

	/**
	 * Removes every file row with this url. The per-thread download logs for the same url are
	 * stored separately and are removed through deleteThreadByUrl.
	 */
	public void deleteFileEntityByUrl(String url) throws SQLException {
		getDaoManager().getFileEntityDao().delete(new String[]{"url"}, new String[]{url});
	}	
	/**
	 * Returns null, not an empty list, when the query throws SQLException; the error is only
	 * printed, so callers must handle null.
	 */
	public List<ThreadFileDownLog> getThreadFileDownLogsByUrl(String url){
		List<ThreadFileDownLog> scrollData = null;
		try {
			scrollData = getDaoManager().getThreadFileDownLogDao().getScrollData(new String[]{"url"}, new String[]{url});
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return scrollData;
	}
	/**
	 * Failures are logged and swallowed, so callers cannot tell whether the rows were removed.
	 */
	public void deleteThreadByUrl(String url){
		try {
			getDaoManager().getThreadFileDownLogDao().delete(new String[]{"url"}, new String[]{url});
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("db", "e = "+e.getMessage());
		}
	}
	/**
	 * Same log-and-swallow handling: a failed update leaves no trace for the caller.
	 */
	public void updateByUrl(ThreadFileDownLog entity){
		try {
			getDaoManager().getThreadFileDownLogDao().update(entity);
		} catch (SQLException e) {
			Log.e("db", "e = "+e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * A failed insert is logged and swallowed; callers cannot tell whether the log row was
	 * written.
	 */
	public void insertThreadFileDownLog(ThreadFileDownLog entity){
		try {
			getDaoManager().getThreadFileDownLogDao().save(entity);
		} catch (SQLException e) {
			Log.e("db", "e = "+e.getMessage());
			e.printStackTrace();
		}
	}

	public void createFileEntity(String url) throws SQLException{
		// Only the url is set; every other field keeps FileEntity's defaults when saved.
		FileEntity entity = new FileEntity();
		entity.setUrl(url);
		getDaoManager().getFileEntityDao().save(entity);
	}	public void createFileEntity(String url,String title,int state,String size) throws SQLException{
		FileEntity entity = new FileEntity();
		entity.setUrl(url);
		entity.setTilte(title);
		entity.setState(state);
		// size must be a decimal number string: "1048576" becomes 1048576L. Anything else makes
		// Long.valueOf throw NumberFormatException before the entity is saved.
		entity.setSize(Long.valueOf(size));
		// Logs the entity as built here, before the DAO sees it.
		Log.d("filedao", "before ="+entity.toString());
		getDaoManager().getFileEntityDao().save(entity);
	}
	
	/**
	 * This method and updateFileEntityDownloadSize target the row by url and declare no checked
	 * exception, unlike the query helpers around them.
	 */
	public void updateFileEntityState(String url,int state) {
		getDaoManager().getFileEntityDao().updateFileState(url,state);
	}
	public void updateFileEntityDownloadSize(String url,long downloadSize) {
		getDaoManager().getFileEntityDao().updateFileDownloadSize(url,downloadSize);
	}
	
	/**
	 * Lookup by url, the key that every file helper in this section uses.
	 */
	public FileEntity getFileEntity(String url){
		return getDaoManager().getFileEntityDao().getItem(url);
	}
	
	/**
	 * Rows still to download, as selected by the DAO's getDownloadNo, rather than by one of the
	 * state string queries above.
	 */
	public List<FileEntity> getFileEntityDownloadNo() throws SQLException {
		return getDaoManager().getFileEntityDao().getDownloadNo();
	}
	public List<FileEntity> getFileEntityDownloadSuccess() throws SQLException {
		return getDaoManager().getFileEntityDao().getScrollData(new String[]{"state"}, new String[]{"0"});
	}
	
	
	//-------------------------------------------video-----------------------------
	
	public List<VideoEntity> getVideoEntitiyDownloadNo() throws SQLException{
		// The video helpers mirror the file ones, but updateVideoEntitiyState keys on keyId rather
		// than url.
		return getDaoManager().getVideoEntitiyDao().getDownloadNo();
	}
	public void updateVideoEntitiyState(String keyId,int state) throws SQLException{
		getDaoManager().getVideoEntitiyDao().updateVideoEntityState(keyId,state);
	}
	public List<VideoEntity> getVideoEntitiyDownloadSuccess() throws SQLException {
		// Videos whose state column is "0", the same value the file success query uses.
		return getDaoManager().getVideoEntitiyDao().getScrollData(new String[]{"state"}, new String[]{"0"});
	}
	
	
	
	/**********************************大图模式无链接的内容更新**********************************/
	public static final String SHUAI_CONTENT_HTTP_PARAM_KEY_M = "m";
	public static final String SHUAI_CONTENT_HTTP_PARAM_VALUE_M = "api";
	public static final String SHUAI_CONTENT_HTTP_PARAM_KEY_C = "c";
	public static final String SHUAI_CONTENT_HTTP_PARAM_VALUE_C = "index";
	public static final String SHUAI_CONTENT_HTTP_PARAM_KEY_A = "a";
	public static final String SHUAI_CONTENT_HTTP_PARAM_KEY_CATID = "catid";
	public static final String SHUAI_CONTENT_HTTP_PARAM_KEY_CONTENTID = "id";
	/**
	 * specialid is sent only by getSpecialListFromNet, in place of catid.
	 */
	public static final String SHUAI_CONTENT_HTTP_PARAM_KEY_SPECIALID = "specialid";

	/**
	 * <p>
	 * 获取频道内容，大图模式无链接的内容更新
	 * </p>
	 * 
	 * @param catId
	 * @param contentId
	 * @return
	 * @throws YuekuappCredentialsException
	 * @throws Throwable
	 * @throws YuekuappJSONException
	 * @throws YuekuappOtherException
	 */
	public BaiShuaiContentEntitiy getBaiShuaiContentFromNet(String catId, String contentId) throws YuekuappCredentialsException, Throwable,
			YuekuappJSONException, YuekuappOtherException {

		// 创建HttpGet请求
		HttpGet httpGet = mHttpApi.createHttpGet(DOMAIN,
				new BasicNameValuePair(SHUAI_CONTENT_HTTP_PARAM_KEY_M,SHUAI_CONTENT_HTTP_PARAM_VALUE_M),
				new BasicNameValuePair(SHUAI_CONTENT_HTTP_PARAM_KEY_C, SHUAI_CONTENT_HTTP_PARAM_VALUE_C),
				new BasicNameValuePair(SHUAI_CONTENT_HTTP_PARAM_KEY_A, "shows"), 
				new BasicNameValuePair(SHUAI_CONTENT_HTTP_PARAM_KEY_CATID, catId), 
				new BasicNameValuePair( SHUAI_CONTENT_HTTP_PARAM_KEY_CONTENTID, contentId));

		// Http请求
		return mHttpApi.doHttpRequestObject( httpGet, new BaiShuaiContentEntityBuilder());
	}
	
	/**
	 * Identical request to getBaiShuaiContentFromNet except for action A1 and the video builder;
	 * all three BaiShuai fetches return the same entity type.
	 */
	public BaiShuaiContentEntitiy getBaiShuaiContentVideoFromNet( String catId, String contentId) throws YuekuappCredentialsException, Throwable,
			YuekuappJSONException, YuekuappOtherException {

		// 创建HttpGet请求
		HttpGet httpGet = mHttpApi.createHttpGet(DOMAIN,
				new BasicNameValuePair(SHUAI_CONTENT_HTTP_PARAM_KEY_M,SHUAI_CONTENT_HTTP_PARAM_VALUE_M),
				new BasicNameValuePair(SHUAI_CONTENT_HTTP_PARAM_KEY_C, SHUAI_CONTENT_HTTP_PARAM_VALUE_C),
				new BasicNameValuePair(SHUAI_CONTENT_HTTP_PARAM_KEY_A, CONTENT_HTTP_PARAM_VALUE_A1), 
				new BasicNameValuePair(SHUAI_CONTENT_HTTP_PARAM_KEY_CATID, catId), 
				new BasicNameValuePair( SHUAI_CONTENT_HTTP_PARAM_KEY_CONTENTID, contentId));

		// Http请求
		return mHttpApi.doHttpRequestObject( httpGet, new BaiShuaiContentVideoEntityBuilder());
	}
	
	/**
	 * Same request again with action A2 and the content builder, giving a BaiShuaiContentEntitiy
	 * like the other two.
	 */
	public BaiShuaiContentEntitiy getBaiShuaiContentContentFromNet( String catId, String contentId) throws YuekuappCredentialsException, Throwable,
			YuekuappJSONException, YuekuappOtherException {

		// 创建HttpGet请求
		HttpGet httpGet = mHttpApi.createHttpGet(DOMAIN,
				new BasicNameValuePair(SHUAI_CONTENT_HTTP_PARAM_KEY_M,SHUAI_CONTENT_HTTP_PARAM_VALUE_M),
				new BasicNameValuePair(SHUAI_CONTENT_HTTP_PARAM_KEY_C, SHUAI_CONTENT_HTTP_PARAM_VALUE_C),
				new BasicNameValuePair(SHUAI_CONTENT_HTTP_PARAM_KEY_A, CONTENT_HTTP_PARAM_VALUE_A2), 
				new BasicNameValuePair(SHUAI_CONTENT_HTTP_PARAM_KEY_CATID, catId), 
				new BasicNameValuePair( SHUAI_CONTENT_HTTP_PARAM_KEY_CONTENTID, contentId));

		// Http请求
		return mHttpApi.doHttpRequestObject(httpGet, new BaiShuaiContentContentEntityBuilder());
	}

	/**
	 * Stores the item locally; cancelBaiShuaiContentEntity deletes it and
	 * isSaveBaiShuaiContentEntity tests for it.
	 */
	public void saveBaiShuaiContentEntity(BaiShuaiContentEntitiy baiShuaiContentEntitiy) throws SQLException{
		getDaoManager().getBaiShuaiContentDao().save(baiShuaiContentEntitiy);
	}
	
	public void cancelBaiShuaiContentEntity(BaiShuaiContentEntitiy baiShuaiContentEntitiy) throws SQLException{
		getDaoManager().getBaiShuaiContentDao().delete(baiShuaiContentEntitiy);
	}
	
	/**
	 * Existence check by key alone, so callers need no entity object.
	 */
	public boolean isSaveBaiShuaiContentEntity( String keyId ){
		return getDaoManager().getBaiShuaiContentDao().isExite( keyId );
	}

	/**
	 * Issues a GET to the given url and returns the value of the response's first Location header.
	 * The status code is only logged, not checked, and the method relies on that header being
	 * present.
	 */
	public String getDownloaderLocation(String url) throws YuekuappCredentialsException, YuekuappIOException, YuekuappOtherException{
		// null is passed in place of name-value pairs, so the url must already carry any query it
		// needs.
		HttpGet httpGet = mHttpApi.createHttpGet( url, null );
		HttpResponse response = mHttpApi.doHttpRequestResponse(httpGet);
		int statusCode = response.getStatusLine().getStatusCode();
		Log.d("download2", "statusCode = " + statusCode);
		Log.d("download2", "location = "+response.containsHeader("Location"));
		// getFirstHeader returns the earliest Location header when the response carries several.
		Header location = response.getFirstHeader("Location");
		Log.d("download2", "name = " + location.getName()+",value = "+location.getValue());
		
		return location.getValue();
	}
	
	
	/**********************************随机抽取组图**********************************/

	/**
	 * <p>
	 * 随机抽取组图
	 * </p>
	 * @return
	 * @throws YuekuappCredentialsException
	 * @throws Throwable
	 * @throws YuekuappJSONException
	 * @throws YuekuappOtherException
	 */
	public List<LevelOneListEntity> getInterestFromNet( ) throws YuekuappCredentialsException, Throwable, YuekuappJSONException, YuekuappOtherException {

		// 创建HttpGet请求
		HttpGet httpGet = mHttpApi.createHttpGet(DOMAIN,
				new BasicNameValuePair(CONTENT_HTTP_PARAM_KEY_M, CONTENT_HTTP_PARAM_VALUE_M),
				new BasicNameValuePair(CONTENT_HTTP_PARAM_KEY_C, CONTENT_HTTP_PARAM_VALUE_C),
				new BasicNameValuePair(CONTENT_HTTP_PARAM_KEY_A, "random_video_lists"));

		// Http返回实体
		List<LevelOneListEntity> interestEntities = new ArrayList<LevelOneListEntity>();
		// Http请求
		mHttpApi.doHttpRequestList( httpGet, new ChannelListEntitiyBuilder(), interestEntities);

		// The request carries only m, c and the random_video_lists action, with no catid or
		// paging. The reply is parsed by the same builder as the channel lists.
		return interestEntities;
	}

	
	/**********************************专题**********************************/
	/**
	 * <p>
	 * 获取专题列表
	 * </p>
	 * @param specialId
	 * @param pageNum
	 * @param motion MOTION 0-刷新, 1-加载更多
	 * @return
	 * @throws YuekuappCredentialsException
	 * @throws Throwable
	 * @throws YuekuappJSONException
	 * @throws YuekuappOtherException
	 */
	public List<LevelOneListEntity> getSpecialListFromNet( String specialId, int pageNum, String updatetime, String motion) throws YuekuappCredentialsException, Throwable,
			YuekuappJSONException, YuekuappOtherException {

		// 创建HttpGet请求
		HttpGet httpGet = mHttpApi.createHttpGet(DOMAIN, 
				new BasicNameValuePair(SHUAI_CONTENT_HTTP_PARAM_KEY_M, SHUAI_CONTENT_HTTP_PARAM_VALUE_M),
				new BasicNameValuePair(SHUAI_CONTENT_HTTP_PARAM_KEY_C,SHUAI_CONTENT_HTTP_PARAM_VALUE_C),
				new BasicNameValuePair(SHUAI_CONTENT_HTTP_PARAM_KEY_A,"special_video_lists"),
				new BasicNameValuePair(SHUAI_CONTENT_HTTP_PARAM_KEY_SPECIALID,specialId),
				new BasicNameValuePair(LIST_HTTP_PARAM_KEY_PAGENUM, String.valueOf( pageNum)),
				new BasicNameValuePair( LIST_HTTP_PARAM_KEY_UPDATETIME ,updatetime==null ? "" : updatetime),
				new BasicNameValuePair( LIST_HTTP_PARAM_KEY_MOTION, motion==null ? "" : motion ));

		// Http返回实体
		List<LevelOneListEntity> specialListEntities = new ArrayList<LevelOneListEntity>();
		// Http请求
		mHttpApi.doHttpRequestList( httpGet, new ChannelListEntitiyBuilder(), specialListEntities);

		// Special lists page like the channel lists: specialid replaces catid, pageNum is sent as
		// given, and a null updatetime or motion becomes an empty string. A motion of "0"
		// refreshes and "1" loads more.
		return specialListEntities;
	}
	
	
	
}
