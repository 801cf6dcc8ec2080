/*
 * Supplies data for a list screen. Methods marked @AsynMethod call the inherited api for votes,
 * channel tabs, list pages and app details, and store each result in one of three models. They
 * then post a named callback through sendMessage, and the receiver reads the result back through
 * the plain getters. initData must run before any list request, because the category id it stores
 * decides which list is fetched and how paging works. Errors are printed and swallowed.
 */
package com.pelnovia.media.levelone.control;

import android.os.Bundle;

import com.pelnovia.media.BaseControl;
import com.pelnovia.media.annotations.AsynMethod;
import com.pelnovia.media.api.bean.AppEntity;
import com.pelnovia.media.api.bean.ChannelEntity;
import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.api.bean.VoteEntity;
import com.pelnovia.media.api.exception.YuekuappCredentialsException;
import com.pelnovia.media.api.exception.YuekuappIOException;
import com.pelnovia.media.api.exception.YuekuappJSONException;
import com.pelnovia.media.api.exception.YuekuappOtherException;
import com.pelnovia.media.common.MessageProxy;
import com.pelnovia.media.download.bean2.VideoEntity;
import com.pelnovia.media.levelone.model.ChannelsModel;
import com.pelnovia.media.levelone.model.ListModel;
import com.pelnovia.media.levelone.model.VotesModel;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.List;

/**
 * CMS模块的业务处理
 */
public class LevelOneControl extends BaseControl {
	private ChannelsModel channelListModel;
	private VotesModel voteModel;
	private ListModel listModel;
	/**
	 * Category id for which paging uses the last item's id as its cursor instead of its update
	 * time.
	 */
	public static final int NEW_ROOT_ID = 12;
	public LevelOneControl(MessageProxy mMethodCallBack) {
		super(mMethodCallBack);
		channelListModel = new ChannelsModel();
		voteModel = new VotesModel();
		listModel = new ListModel();
	}

	/**
	 * 获取投票列表集合
	 * 
	 * @return
	 */
	public List<VoteEntity> getVoteEntities() {
		return voteModel.getVoteEntities();
	}

	/**
	 * 获得新闻分类列表
	 * 
	 * @return
	 */
	public List<ChannelEntity> getChannelList() {
		return channelListModel.getChannelEntities();
	}

	/**
	 * 获得新闻列表
	 * 
	 * @return
	 */
	public List<LevelOneListEntity> getLevelOneListEntities() {
		return listModel.getListEntities();
	}

	/**
	 * Bundle.getInt yields 0 when "key_cat_id" is absent, so a missing extra selects category 0.
	 */
	public void initData(Bundle bundle) {
		listModel.setCatid(bundle.getInt("key_cat_id"));
	}

	/**
	 * 获得最后一次请求投票Model
	 * 
	 * @return
	 */
	public VoteEntity getVotePostResult() {
		return voteModel.getVoteEntity();
	}

	/**
	 * 获得所有活动列表
	 */
	@AsynMethod
	public void getVoteList() {
		// The callback is posted only after the model holds the new list; on failure nothing is
		// sent and the model keeps its old entries.
		try {
			List<VoteEntity> entities = api.getVoteList();
			voteModel.setVoteEntities(entities);
			sendMessage("getVoteListCallBack");
		} catch (YuekuappCredentialsException e) {
			e.printStackTrace();
		} catch (YuekuappIOException e) {
			e.printStackTrace();
		} catch (YuekuappJSONException e) {
			e.printStackTrace();
		} catch (YuekuappOtherException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 投票
	 * 
	 * @param subjectid
	 * @param optionids
	 */
	@AsynMethod
	public void postVote(String subjectid, List<String> optionids,
			int pageindex, int optionindex) {
		// The two indices never reach the server; they are only echoed back in the callback
		// bundle, which is sent just when the post succeeds.
		Bundle bundle = new Bundle();
		bundle.putInt("pageindex", pageindex);
		bundle.putInt("optionindex", optionindex);
		try {
			voteModel.setVoteEntity(api.postVote(subjectid, optionids));
			sendMessage("postVoteCallBack", bundle);
		} catch (YuekuappIOException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (YuekuappCredentialsException e) {
			e.printStackTrace();
		} catch (YuekuappJSONException e) {
			e.printStackTrace();
		} catch (YuekuappOtherException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得赛事分类标签
	 */
	@AsynMethod
	public void getChannels(String channelType) {
		try {
			List<ChannelEntity> channelEntities = api
					.getChannelsFromDb(channelType);
			// Cached tabs are published and announced before any network call; the network fetch
			// below only rewrites the database, so its result reaches the model on a later call.
			if (channelEntities != null && channelEntities.size() > 0) {
				channelListModel.setChannelEntities(channelEntities);
				sendMessage("getChannelsCallBack");
				try {
					List<ChannelEntity> channelEntitiesNet = api
							.getChannelsFromNet(channelType);
					channelEntitiesNet = merge(channelEntities,channelEntitiesNet);
					// Rows for this type are cleared before saving, so the table ends up holding
					// just the merged network list; a network failure leaves the published cache
					// untouched.
					api.clearChannelForDb(channelType);
					api.saveChannelForDb(channelEntitiesNet );
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// With no cached rows, network order becomes cIdx 0..n-1, the list is saved and
				// then reread from the database; if the reread is still empty, no callback is
				// sent.
				try {		
					api.saveChannelForDb(sortChannelList(api
							.getChannelsFromNet(channelType)));
					channelEntities = api
							.getChannelsFromDb(channelType);
					if(channelEntities!=null&&channelEntities.size()>0){
					channelListModel.setChannelEntities(channelEntities);
					sendMessage("getChannelsCallBack");
					}
				} catch (YuekuappCredentialsException e) {
					e.printStackTrace();
				} catch (YuekuappIOException e) {
					e.printStackTrace();
				} catch (YuekuappJSONException e) {
					e.printStackTrace();
				} catch (YuekuappOtherException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	@AsynMethod
	public void saveChannelList(List<ChannelEntity> entities){
		try {
			api.saveChannelForDb(entities);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 获取更多资讯列表
	 */
	@AsynMethod
	public void getMoreListEntitiesAsyn() {
		// Pages forward from the last item held, so the list must hold at least one item; get(size
		// - 1) throws on an empty list.
		LevelOneListEntity entity = listModel.getListEntities().get(
				listModel.getListEntities().size() - 1);
		try {
			// In category 12 a last item with id 500 sends "500" as the cursor; in any other
			// category its update time is sent.
			if(listModel.getCatid() == NEW_ROOT_ID ){
				listModel.setListEntities(api.getChannelListFromNet(
						listModel.getCatid() + "", entity.getId()+"", ListModel.getNum(), "1"));
			}else{
				listModel.setListEntities(api.getChannelListFromNet(
						listModel.getCatid() + "", entity.getUpdatetime()+"", ListModel.getNum(), "1"));
			}
			sendMessage("getMoreListEntitiesAsynCallBack");
			return;
		} catch (YuekuappCredentialsException e) {
			e.printStackTrace();
		} catch (YuekuappIOException e) {
			e.printStackTrace();
		} catch (YuekuappJSONException e) {
			e.printStackTrace();
		} catch (YuekuappOtherException e) {
			e.printStackTrace();
		}
		// On failure the model keeps its previous list, which the screen already shows.
		sendMessage("getMoreFavoriteListCallBackErro");
	}

	/**
	 * 获得赛事列表
	 */
	@AsynMethod
	public void getListEntitiesAsyn() {
		try {
			listModel.setListEntities(api.getChannelListFromNet(
					listModel.getCatid() + "", "", ""));
		} catch (YuekuappCredentialsException e) {
			e.printStackTrace();
		} catch (YuekuappIOException e) {
			e.printStackTrace();
		} catch (YuekuappJSONException e) {
			e.printStackTrace();
		} catch (YuekuappOtherException e) {
			e.printStackTrace();
		}
		// Sent whether or not the request succeeded, so after a failure the receiver reads the
		// list the model held before.
		sendMessage("getListEntitiesAsynCallBack");

	}
	/**
	 * Numbers channels in their current order without reordering them: three channels receive cIdx
	 * 0, 1 and 2.
	 */
	private List<ChannelEntity> sortChannelList(List<ChannelEntity> entities){
		int i=0;
		for(ChannelEntity entity:entities){
			entity.setcIdx(i++);
		}
		return entities;
	}
	@AsynMethod
	public void getAppEntityAsyn(String id, String updatetime) {
		try {
			AppEntity entity = api.getAppContentEntity(id, updatetime);
			Bundle bundle = new Bundle();
			bundle.putString("appurl", entity.getAppurl());
			bundle.putString("appname", entity.getAppName());
			sendMessage("getAppEntityAsynCallBack", bundle);
		} catch (YuekuappCredentialsException e) {
			e.printStackTrace();
		} catch (YuekuappIOException e) {
			e.printStackTrace();
		} catch (YuekuappJSONException e) {
			e.printStackTrace();
		} catch (YuekuappOtherException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Each network channel is passed every database channel with the same catid, in database
	 * order. Network channels without a match are returned unchanged, and database-only channels
	 * are left out of the result.
	 */
	private List<ChannelEntity> merge(List<ChannelEntity> dbList,List<ChannelEntity> netList){
		for(ChannelEntity netEntity:netList){
			for(ChannelEntity dbEntity:dbList){
				if(netEntity.getCatid() == dbEntity.getCatid()){
					netEntity.update(dbEntity);
				}
			}
		}
		return netList;

	}
	/**
	 * The download getters read the database synchronously and return null, not an empty list,
	 * when the query throws SQLException.
	 */
	public List<VideoEntity> getDownloaded() {
		List<VideoEntity> videoEntities = null ;
		try {
			videoEntities =  api.getVideoEntitiyDownloadSuccess();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return videoEntities;
	}
	public List<VideoEntity> getDownloadNo() {
		List<VideoEntity> videoEntities = null ;
		try {
			videoEntities =  api.getVideoEntitiyDownloadNo();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return videoEntities;
	}
}
