/*
 * Adapts a list of CommentListEntity items to rows that show the comment text, author, a relative
 * time and the quoted earlier floors. Each floor is drawn as a box nested inside the box of the
 * floor after it, built recursively, with the earliest floor innermost. Every clickable text
 * carries a CommentEntity tag describing the comment it belongs to. A touch listener first records
 * the raw Y of the finger, and the click listener that fires afterwards attaches that Y to the tag
 * and passes it to the listener set through setmContentClick. The list is shared by reference with
 * the caller, which fills it and must call notifyDataSetChanged after changes, including after
 * updateSupport.
 */
package com.pelnovia.media.module.comment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.CommentListEntity;
import com.pelnovia.media.module.comment.model.CommentEntity;
import com.pelnovia.media.util.SimpleDataFormater;

import java.util.List;

public class CommentAdapter extends BaseAdapter implements View.OnTouchListener, View.OnClickListener {
	private static final String TAG = CommentAdapter.class.getSimpleName();
	private Context context;
	private List<CommentListEntity> list;
	/**
	 * Padding in pixels on each side of every nested floor box, so each inner floor sits 5 px
	 * further inside.
	 */
	private int pad = 5;
	private OnTextViewItemClickListener mContentClick;

	public CommentAdapter(Context context, List<CommentListEntity> list) {
		this.context = context;
		this.list = list;
	}
	
	public List<CommentListEntity> getData(){
		return list;
	}
	
	/**
	 * Only changes the item in the shared list; the caller must refresh the view afterwards.
	 */
	public void updateSupport(int position){
		list.get(position).supportIncreate();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "getView()");
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so layout parameters from the root of the item layout are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, null);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.main_linearLayout);
			holder.textView = (TextView) convertView.findViewById(R.id.last_floor_content);
			holder.lastFloorDate = (TextView) convertView.findViewById(R.id.last_floor_date);
			holder.lastFloorName = (TextView) convertView.findViewById(R.id.last_floor_username);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentListEntity entity = (CommentListEntity) getItem(position);
		holder.textView.setText(entity.getContent());
		// Read back in onClick; the position lets a later support action update the right row.
		holder.textView.setTag(new CommentEntity(entity.getId(), entity.getSupport(), entity.getContent(), position));
		holder.textView.setOnTouchListener(this);
		holder.textView.setOnClickListener(this);
		// Creation time is stored in seconds and converted to milliseconds before formatting
		// relative to now.
		holder.lastFloorDate.setText(SimpleDataFormater.convertTimeToShow(entity.getCreat_at() * 1000l, System.currentTimeMillis()));
		holder.lastFloorName.setText(entity.getUsername());
		List<CommentListEntity.Floor> floors = list.get(position).getFloors();
		// Recycled rows may still hold floors from another comment, so they are cleared before
		// rebuilding.
		holder.layout.removeAllViews();
		if (floors.size() > 0) {
			// Starts from the newest floor; the recursion then nests older floors inside it.
			holder.layout.addView(buildFloorView(context, floors.size() - 1, pad, floors, new CommentEntity(entity.getId(), entity
					.getSupport(), entity.getContent(), position)));
		}
		return convertView;
	}

	// 递归嵌套生成楼层视图，最早的楼层在最里层
	private LinearLayout buildFloorView(Context context, int index, int pad, List<CommentListEntity.Floor> floors, CommentEntity entity) {
		LinearLayout layout1 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.add, null);
		TextView name = (TextView) layout1.findViewById(R.id.add_textView01);
		TextView page = (TextView) layout1.findViewById(R.id.add_textView02);
		TextView comment = (TextView) layout1.findViewById(R.id.add_textView03);
		name.setText(floors.get(index).getAuthor());
		// Floor numbers are shown 1-based, so index 0 is labelled "1".
		page.setText(String.valueOf(index + 1));
		comment.setText(floors.get(index).getContent());
		// Keeps the parent comment's id, support count and position but swaps in this floor's
		// text, so a click on a floor acts on the parent comment.
		layout1.setTag(new CommentEntity(entity, floors.get(index).getContent()));
		layout1.setOnTouchListener(this);
		layout1.setOnClickListener(this);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(R.drawable.biz_tie_comment_floor_bg);
		layout.setPadding(pad, pad, pad, pad);
		if (index != 0) {
			layout.addView(buildFloorView(context, index - 1, pad, floors, entity));
		}
		layout.addView(layout1);
		return layout;
	}

	private class ViewHolder {
		public LinearLayout layout;
		public TextView textView;
		public TextView lastFloorDate;
		public TextView lastFloorName;
	}

	public static interface OnTextViewItemClickListener {
		public void onContentClick(CommentEntity entity);
	}

	public void setmContentClick(OnTextViewItemClickListener mContentClick) {
		this.mContentClick = mContentClick;
	}
	/**
	 * Last raw Y seen by onTouch; null until the first touch.
	 */
	private Float tempY;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		tempY = event.getRawY();
		// Returning false lets the view go on to deliver its click, which then reads the Y stored
		// here.
		return false;
	}

	@Override
	public void onClick(View v) {
		if(mContentClick != null){
			CommentEntity entity = (CommentEntity)v.getTag();
			entity.setY(tempY);
			mContentClick.onContentClick(entity);
		}
		
	}
	
}
