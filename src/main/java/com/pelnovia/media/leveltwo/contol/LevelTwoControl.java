/*
 * Drives a level-two detail screen: its methods call the inherited api for content, favorites,
 * comments, related lists and download data, store each result in a model or field, and then
 * signal by message name, mostly a name ending in CallBack on success and CallBackError or
 * CallBackException on failure. Callers read results back through the matching getters after those
 * messages arrive. Action content needs initControl first, because getActionContentAsyn reads its
 * ids from actionContentModel. contentModel is shared state: getContent and getBaiShuaiContent
 * both fill it, and the favorite methods and ifSaveFav read from it.
 */
package com.pelnovia.media.leveltwo.contol;

import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.pelnovia.media.BaseControl;
import com.pelnovia.media.annotations.AsynMethod;
import com.pelnovia.media.api.bean.ActionContentEntity;
import com.pelnovia.media.api.bean.BaiShuaiContentEntitiy;
import com.pelnovia.media.api.bean.ContentEntity;
import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.api.db.dao.DownloadUrlDao;
import com.pelnovia.media.api.exception.YuekuappCredentialsException;
import com.pelnovia.media.api.exception.YuekuappIOException;
import com.pelnovia.media.api.exception.YuekuappJSONException;
import com.pelnovia.media.api.exception.YuekuappOtherException;
import com.pelnovia.media.common.MessageProxy;
import com.pelnovia.media.download.bean2.DownloadUrl;
import com.pelnovia.media.download.bean2.VideoEntity;
import com.pelnovia.media.leveltwo.model.ActionContentModel;
import com.pelnovia.media.leveltwo.model.BaiShuaiModel;
import com.pelnovia.media.leveltwo.model.ContentModel;
import com.pelnovia.media.leveltwo.model.DownloadModel;
import com.pelnovia.media.module.comment.CommentResult;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 
 * 获取ActionContent前须先执行iniControl
 * 
 */
public class LevelTwoControl extends BaseControl {

	/**
	 * Written by getContent and getBaiShuaiContent; saveFav, deleteFav, saveBaiShuaiFav and
	 * ifSaveFav read through it.
	 */
	ContentModel contentModel = new ContentModel();

	/**
	 * Holds the index and location from the last successful getDownloadLocation, read back by
	 * getIndex and getLocation.
	 */
	DownloadModel downloadModel = new DownloadModel();

	private ActionContentModel actionContentModel = new ActionContentModel();

	/**
	 * Filled only by getBaiShuaiContent and read by getBaiShuaiContentEntity.
	 */
	private BaiShuaiModel model = new BaiShuaiModel();

	public LevelTwoControl(MessageProxy mMethodCallBack) {
		super(mMethodCallBack);
	}

	/**
	 * Set by getBaiShuaiContentVideo and getBaiShuaiContentContent; null until the first success,
	 * and a failed fetch keeps the previous value.
	 */
	private BaiShuaiContentEntitiy contentVideo;
	private BaiShuaiContentEntitiy contentContent;

	/**
	 * Set by getInterestContent and getVideoList; null until their first success.
	 */
	private List<LevelOneListEntity> interest;
	private List<LevelOneListEntity> videoList;

	public ContentEntity getContentEntity() {
		return contentModel.getContentEntity();
	}

	public ActionContentEntity getActionContentEntity() {
		return actionContentModel.getActionContentEntity();
	}

	/**
	 * Must run before getActionContentAsyn, which reads these two ids back from
	 * actionContentModel.
	 */
	public void initControl(String catId, String contentId) {
		actionContentModel.setCatId(catId);
		actionContentModel.setContentId(contentId);
	}

	/**
	 * 异步方法保存收藏
	 */
	@AsynMethod
	public Message saveFav() {
		// Returns the message instead of sending it: saveFavCallBack on success, a toast message
		// on SQLException. It saves whatever contentModel.getFavorite() gives at call time.
		Message msg;
		try {
			api.saveFavorite(contentModel.getFavorite());
			msg = getMessage("saveFavCallBack");
		} catch (SQLException e) {
			e.printStackTrace();
			msg = getToastMessage("收藏失败");
		}
		return msg;
	}

	/**
	 * 删除收藏
	 */
	public Message deleteFav() {
		// Not marked @AsynMethod, unlike saveFav, and it returns a toast message for both
		// outcomes, never a callback name.
		Message msg;
		try {
			api.deleteFavorite(contentModel.getFavorite());
			msg = getToastMessage("删除成功");
		} catch (SQLException e) {
			e.printStackTrace();
			msg = getToastMessage("删除失败");
		}
		return msg;
	}

	/**
	 * 判断是否收藏
	 * 
	 * @return 是否已收藏
	 */
	public boolean ifSaveFav() {
		// Requires a loaded content entity, since both parts are read from it. The key joins catid
		// and contentId with an underscore, e.g. "12" and "345" give "12_345", the same form
		// getContent uses for its database lookup.
		return api.ifSaveFavorite(getContentEntity().getCatid() + "_"
				+ getContentEntity().getContentId());
	}

	@AsynMethod
	public Message getActionContentAsyn() {
		// The listed api exceptions are only printed and the callback message is returned either
		// way; on failure setActionContentEntity is skipped, so the model keeps its previous
		// entity. Other exceptions are not caught here.
		try {
			ActionContentEntity entity = api.getActionContentEntity(
					actionContentModel.getCatId(),
					actionContentModel.getContentId());
			actionContentModel.setActionContentEntity(entity);
		} catch (YuekuappCredentialsException e) {
			e.printStackTrace();
		} catch (YuekuappIOException e) {
			e.printStackTrace();
		} catch (YuekuappJSONException e) {
			e.printStackTrace();
		} catch (YuekuappOtherException e) {
			e.printStackTrace();
		}
		return getMessage("getActionContentAsynCallBack");
	}

	/**
	 * 先从数据库获取content信息，没有则访问网络获取并保存
	 */
	@AsynMethod
	public void getContent(String catId, String contentId) {
		// A failed fetch from the network shows a toast instead of getContentCallBack. A database
		// error is only printed.
		ContentEntity entity;
		try {
			Log.i("content", " content >>> begin.... catId:" + catId
					+ " contentId:" + contentId);
			// The database is checked first under the key catId_contentId; only a null result goes
			// to the network.
			entity = api
					.getContentEntityFromDb(catId + "_" + contentId);
			Log.i("content", "content >>> " + entity);
			if (entity != null) {
				contentModel.setContentEntity(entity);
				sendMessage("getContentCallBack");
			} else {
				ContentEntity cntEnt = api.getContentFromNet(catId, contentId);
				contentModel.setContentEntity(cntEnt);
				Log.i("content", "content >>>>> else.." + cntEnt);
				// The callback goes out before saveContent, so the screen gets the data without
				// waiting on the save; if the save throws, the matching catch still runs after the
				// success message was sent.
				sendMessage("getContentCallBack");
				api.saveContent(cntEnt);
			}

		} catch (YuekuappCredentialsException e) {
			sendToastMessage("数据获取失败");
			e.printStackTrace();
		} catch (YuekuappIOException e) {
			sendToastMessage("数据获取失败");
			e.printStackTrace();
		} catch (YuekuappJSONException e) {
			sendToastMessage("数据获取失败");
			e.printStackTrace();
		} catch (YuekuappOtherException e) {
			sendToastMessage("数据获取失败");
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@AsynMethod
	public void postComment(String cid, String ctid, String comd) {
		try {
			// Ids that are empty, null or not numeric fall back to 0 silently: "42" gives 42,
			// "abc" gives 0, because the NumberFormatException is swallowed.
			int cid_ = 0;
			if (!(cid == null || "".equals(cid))) {
				try {
					cid_ = Integer.valueOf(cid);
				} catch (Exception e) {
				}
			}
			int ctid_ = 0;
			if (!(ctid == null || "".equals(ctid))) {
				try {
					ctid_ = Integer.valueOf(ctid);
				} catch (Exception e) {
				}
			}
			int result = api.submitComment(cid_, ctid_, 0, comd, 0);
			Bundle b = new Bundle();
			// Codes -3, -1, 0 (not logged in) and -2 show a toast. Any other value is passed on
			// under "postResult".
			switch (result) {
			case CommentResult.CONTENT_NULL:
			case CommentResult.CODE_ERROR:
			case CommentResult.LOGIN_OUT:
			case CommentResult.PARAMS_ERROR:
				sendToastMessage("发送失败");
				break;
			default:
				b.putInt(CommentResult.CommentBundleParames.BUNDLE_SUBMIT_RESULT, result);
				sendMessage("postCallBack", b);
				break;
			}
		} catch (Exception e) {
			sendToastMessage("发送失败");
		}

	}

	/**
	 * 百帅内容以及收藏
	 */

	public BaiShuaiContentEntitiy getBaiShuaiContentEntity() {
		return model.getEntity();
	}

	/**
	 * Runs in the caller and rethrows SQLException, unlike saveFav, which turns it into a toast
	 * message.
	 */
	public void saveBaiShuaiFavorite(BaiShuaiContentEntitiy entity)
			throws SQLException {
		api.saveBaiShuaiContentEntity(entity);
	}

	/**
	 * Same pattern as saveBaiShuaiFavorite: no message is produced and SQLException reaches the
	 * caller.
	 */
	public void cancelBaiShuaiFavorite(BaiShuaiContentEntitiy entity)
			throws SQLException {
		api.cancelBaiShuaiContentEntity(entity);
	}

	public boolean ifBaiShuaiFavorite(String keyId) {
		return api.isSaveBaiShuaiContentEntity(keyId);
	}

	@AsynMethod
	public Message saveBaiShuaiFav() {
		Message msg;
		try {
			api.saveFavorite(contentModel.getFavorite());
			msg = getMessage("saveFavCallBack");
		} catch (SQLException e) {
			e.printStackTrace();
			msg = getToastMessage("收藏失败");
		}
		return msg;
	}

	/**
	 * 描述：访问网络获取BaiShuaiContent信息
	 */
	@AsynMethod
	public void getBaiShuaiContent(String catId, String contentId) {
		BaiShuaiContentEntitiy entity;
		try {
			entity = api.getBaiShuaiContentFromNet(catId, contentId);
			// The entity is also wrapped as a ContentEntity in contentModel, so getContentEntity,
			// ifSaveFav and the favorite methods work on BaiShuai content as after getContent.
			// Unlike getContent, nothing is read from or saved to the database.
			ContentEntity cntEnt = new ContentEntity(entity);
			model.setEntity(entity);
			contentModel.setContentEntity(cntEnt);
			sendMessage("getContentCallBack");
		} catch (YuekuappCredentialsException e) {
			sendMessage("getContentCallBackError");
			e.printStackTrace();
		} catch (YuekuappJSONException e) {
			sendMessage("getContentCallBackError");
			e.printStackTrace();
		} catch (YuekuappOtherException e) {
			sendMessage("getContentCallBackError");
			e.printStackTrace();
		} catch (Throwable e) {
			sendMessage("getContentCallBackError");
			e.printStackTrace();
		}
	}

	/**
	 * 百帅视频精彩现场
	 * 
	 * @param catId
	 * @param contentId
	 */

	@AsynMethod
	public void getBaiShuaiContentVideo(String catId, String contentId) {
		Log.d("aaa", "getBaiShuaiContentVideo catId = " + catId
				+ "  contentId = " + contentId);
		BaiShuaiContentEntitiy entity;
		try {
			entity = api.getBaiShuaiContentVideoFromNet(catId, contentId);
			// Stored before the callback, so getContentVideo is current when
			// getContentVideoCallBack is handled.
			contentVideo = entity;
			sendMessage("getContentVideoCallBack");
		} catch (YuekuappCredentialsException e) {
			sendMessage("getContentVideoCallBackError");
			e.printStackTrace();
		} catch (YuekuappJSONException e) {
			sendMessage("getContentVideoCallBackError");
			e.printStackTrace();
		} catch (YuekuappOtherException e) {
			sendMessage("getContentVideoCallBackError");
			e.printStackTrace();
		} catch (Throwable e) {
			sendMessage("getContentVideoCallBackError");
			e.printStackTrace();
		}
	}

	/**
	 * 概述： 百帅内容的精彩现场
	 * 
	 * @param catId
	 * @param contentId
	 */

	@AsynMethod
	public void getBaiShuaiContentContent(String catId, String contentId) {
		Log.d("aaa", "getBaiShuaiContentContent catId = " + catId
				+ "  contentId = " + contentId);
		BaiShuaiContentEntitiy entity;
		try {
			entity = api.getBaiShuaiContentContentFromNet(catId, contentId);
			// Stored before the callback, so getContentContent is current when
			// getContentContentCallBack is handled.
			contentContent = entity;
			sendMessage("getContentContentCallBack");
		} catch (YuekuappCredentialsException e) {
			sendMessage("getContentContentCallBackError");
			e.printStackTrace();
		} catch (YuekuappJSONException e) {
			sendMessage("getContentContentCallBackError");
			e.printStackTrace();
		} catch (YuekuappOtherException e) {
			sendMessage("getContentContentCallBackError");
			e.printStackTrace();
		} catch (Throwable e) {
			sendMessage("getContentContentCallBackError");
			e.printStackTrace();
		}
	}

	/**
	 * 百帅感兴趣内容返回
	 */
	public List<LevelOneListEntity> getInterest() {
		return interest;
	}

	/**
	 * 概述：精彩视频返回结果
	 */
	public BaiShuaiContentEntitiy getContentVideo() {
		return contentVideo;
	}

	/**
	 * 概述：精彩现场的返回结果
	 */
	public BaiShuaiContentEntitiy getContentContent() {
		return contentContent;
	}

	/**
	 * 访问网络获取百帅感兴趣的内容
	 */

	@AsynMethod
	public void getInterestContent() {
		try {
			interest = api.getInterestFromNet();
			sendMessage("getInterestCallBack");
		} catch (YuekuappCredentialsException e) {
			sendMessage("getInterestCallBackError");
			e.printStackTrace();
		} catch (YuekuappJSONException e) {
			sendMessage("getInterestCallBackError");
			e.printStackTrace();
		} catch (YuekuappOtherException e) {
			sendMessage("getInterestCallBackError");
			e.printStackTrace();
		} catch (Throwable e) {
			sendMessage("getInterestCallBackError");
			e.printStackTrace();
		}
	}

	public List<LevelOneListEntity> getVideoListResult() {
		return videoList;
	}

	@AsynMethod
	public void getVideoList(String specialId, int pageNum, String direction,
			String id) {
		try {
			// Each call replaces videoList with the returned page rather than appending, so a
			// handler showing several pages keeps its own list; the paging arguments are passed
			// through unchanged.
			videoList = api
					.getSpecialListFromNet(specialId, pageNum, direction, id);
			sendMessage("getVideoListCallBack");
		} catch (YuekuappCredentialsException e) {
			sendMessage("getVideoListCallBackError");
			e.printStackTrace();
		} catch (YuekuappJSONException e) {
			sendMessage("getVideoListCallBackError");
			e.printStackTrace();
		} catch (YuekuappOtherException e) {
			sendMessage("getVideoListCallBackError");
			e.printStackTrace();
		} catch (Throwable e) {
			sendMessage("getVideoListCallBackError");
			e.printStackTrace();
		}
	}

	/**
	 * 获取下载地址
	 * 
	 * @param url
	 * @param index
	 */
	@AsynMethod
	public void getDownloadLocation(String url, int index) {
		try {
			// Index and location are stored together, only on success, so getIndex and getLocation
			// describe the same request. Exceptions other than the three listed propagate from
			// this method.
			String location = api.getDownloaderLocation(url);
			downloadModel.setIndex(index);
			downloadModel.setLocation(location);
			sendMessage("getDownloadLocationCallBack");
		} catch (YuekuappCredentialsException e) {
			e.printStackTrace();
			sendMessage("getDownloadLocationCallBackException");
		} catch (YuekuappIOException e) {
			e.printStackTrace();
			sendMessage("getDownloadLocationCallBackException");
		} catch (YuekuappOtherException e) {
			e.printStackTrace();
			sendMessage("getDownloadLocationCallBackException");
		}
	}

	public boolean isFileExist(String urlString) {
		// True when the api finds a file entity for this url string.
		return api.getFileEntity(urlString) != null;
	}

	public String getLocation() {
		return downloadModel.getLocation();
	}

	public int getIndex() {
		return downloadModel.getIndex();
	}

	/**
	 * 下载部分
	 */
	private VideoEntity videoEntity;

	public VideoEntity getVideoEntity() {
		return videoEntity;
	}

	@AsynMethod
	public void getListFileItem(BaiShuaiContentEntitiy entity,
			VideoEntity videoEntity) {
		try {
			// A null videoEntity starts a new download task: it is built from the content entity,
			// given a folder named by keyId under external storage (keyId "k9" gives
			// <storage>/k9), and saved before its urls are built. A non-null one is reused as it
			// is.
			if (videoEntity == null) {
				videoEntity = new VideoEntity();
				videoEntity.setTitle(entity.getTitle());
				videoEntity.setKeyId(entity.getKeyId());
				// 整部作为一个下载任务，以内容的keyId为主键，详情页按它查找
				videoEntity.setKeyIdi(entity.getKeyId());
				videoEntity.setSize(entity.getSize());
				videoEntity.setState(1);
				String pathString = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				pathString += "/" + entity.getKeyId();
				videoEntity.setFileDir(pathString);
				videoEntity.setSize(entity.getSize());
				api.getDaoManager().getVideoEntitiyDao().save(videoEntity);
			}
			List<BaiShuaiContentEntitiy.UrlItem> urlItems = entity.getUrlItems();
			int size = urlItems.size();
			List<DownloadUrl> urls = new ArrayList<DownloadUrl>();
			for (int i = 0; i < size; i++) {
				DownloadUrl bean = new DownloadUrl();
				// Each item's size string is parsed to an int; a non-numeric size throws, and the
				// outer catch turns it into getVideoEntityCallBackException.
				bean.setSize(Integer.valueOf(urlItems.get(i).getSize()));
				bean.setUrl(urlItems.get(i).getUrl());
				// Every piece shares the task's keyId and keyIdi, and indexI records its position
				// in urlItems.
				bean.setKeyId(entity.getKeyId());
				bean.setKeyIdi(entity.getKeyId());
				bean.setCid(entity.getKeyId() + i);
				bean.setIndexI(i);
				Log.d("downloadurl", "url=" + bean.getUrl());
				urls.add(bean);
			}
			videoEntity.setUrls(urls);
			DownloadUrlDao downloaddao = api.getDaoManager()
					.getDownloadUrlDao();
			// With no dao the urls are not saved, but the entity is still kept and
			// getVideoEntityCallBack is still sent.
			if (downloaddao != null && urls != null) {
				downloaddao.save(urls);
			} else {
				Log.d("download2", "空");
			}
			// The parameter shadows the field, so the field changes only here, after every step
			// succeeded; a failure leaves the previous videoEntity.
			this.videoEntity = videoEntity;
			sendMessage("getVideoEntityCallBack");
		} catch (Exception e) {
			Log.d("download2", "control=" + e.toString());
			sendMessage("getVideoEntityCallBackException");
		}
	}

	private String getFileName(String urlString) {
		// Takes the text after the last '-', e.g. "clip-abc.mp4" gives "abc.mp4"; with no '-'
		// lastIndexOf is -1 and the whole string is kept, while a trailing '-' leaves it empty and
		// a random UUID with ".tmp" is used.
		String filename = urlString.substring(urlString.lastIndexOf('-') + 1);
		if (filename == null || "".equals(filename.trim())) {// 如果获取不到文件名称
			filename = UUID.randomUUID() + ".tmp";// 默认取一个文件名
		}
		return filename;
	}

}
