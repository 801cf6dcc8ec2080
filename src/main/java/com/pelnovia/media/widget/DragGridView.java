/*
 * A GridView whose ChannelEntity items can be reordered by dragging. A press on the text area of a
 * drag-enabled item, found in onInterceptTouchEvent, snapshots the cell into a floating ImageView
 * added through the WindowManager and hides the original. onTouchEvent then moves that image on
 * each move event, scrolls near the edges, and through checkWhetherReplace moves the dragged
 * entity inside the adapter's list once the image covers at least half of another cell. On release
 * the listener hears whether it was a click or a drag, or else the hidden cell is shown again, and
 * the floating window is removed.
 */
package com.pelnovia.media.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.ChannelEntity;

import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * 
 *         继承自 GridView, 实现 GridView item 的拖动排序.
 */
public class DragGridView extends GridView {

	public static String TAG = "DragView";
	/**
	 * Shared by every DragGridView: true allows a new drag to start; onInterceptTouchEvent clears
	 * it when a drag begins and only applyReplacement sets it again.
	 */
	public static boolean animationLock = true;
	/**
	 * One permit, held around each list reorder in checkWhetherReplace, so a second reorder waits
	 * until the first has released it.
	 */
	public static Semaphore mSemaphore = new Semaphore(1);// 信号量，当两次触发换位时进行重写组装结点
	private ViewGroup itemView;

	private ImageView dragImageView; // 被拖拽的项,其实就是一个 ImageView
	private int dragSrcPosition; // 手指拖动项原始在列表中的位置
	private int dragPosition; // 手指拖动项当前所在的位置

	private WindowManager windowManager; // windows 窗口控制类
	private WindowManager.LayoutParams windowParams; // 用于控制拖拽项的显示的参数

	private int scaledTouchSlop; // 判断滑动的一个距离

	private int dragOffsetX; // 拖动图标的偏移量
	private int dragOffsetY;
	private int dragPointX; // 相对于 item 的 x , y 坐标,这两个值是固定不变的,点击的位置
	private int dragPointY;
	private boolean isClick; // 判断当前为单击还是拽动
	/**
	 * Position the dragged entity currently occupies in the list; it starts at dragSrcPosition,
	 * follows every reorder, and is the index reported to the listener on release.
	 */
	private int lastTimeReplacePosition;

	private int upScrollBounce; // 拖动时Y值小于此值将滚动
	private int downScrollBounce; // 拖动时Y值大于此值将滚动

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public static interface DragItemOnClickListener {
		public void onDragItemClick(ChannelEntity channel, int index,
				ViewGroup rootView, ImageView dragView);

		public void onDragItem(ChannelEntity channel, int index,
				ViewGroup rootView, ImageView dragView);
	}

	private DragItemOnClickListener itemOnClickListener;

	public void setDragItemOnClickListener(
			DragItemOnClickListener itemOnClickListener) {
		this.itemOnClickListener = itemOnClickListener;
	}

	private void init() {
	}

	/**
	 * 重载 onInterceptTouchEvent 主要是为了获取当前 item 和点击位置在 item 上的方位,
	 * 按在可拖动项的拖动区域内时开始拖动
	 * */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept;
		if (ev.getAction() == MotionEvent.ACTION_DOWN && animationLock == true) {
			// x,y都是相对于此DragGird控件的
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			isClick = true;
			// pointToPosition gives INVALID_POSITION when the press falls between cells or past
			// the last item.
			dragPosition = dragSrcPosition = pointToPosition(x, y);
			lastTimeReplacePosition = dragSrcPosition;

			if (dragPosition == INVALID_POSITION) {
				intercept = super.onInterceptTouchEvent(ev);
			} else {
				ChannelEntity item = null;
				try {
					item = (ChannelEntity) getAdapter().getItem(dragPosition);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (null == item || !item.isDragEnable()) {
					// A missing or fixed item makes this view take the gesture; its onTouchEvent
					// then hands it to GridView because no drag image exists.
					intercept = true;
				} else {
					// 获取按下位置对应的 item View
					itemView = ((ViewGroup) getChildAt(dragPosition
							- getFirstVisiblePosition()));

					// 获取我们手指按下的点到 item 左上角的距离
					dragPointX = x - itemView.getLeft();
					dragPointY = y - itemView.getTop();

					// 获取了在整个屏幕之中的偏移量
					dragOffsetX = (int) (ev.getRawX() - x);
					dragOffsetY = (int) (ev.getRawY() - y);

					TextView tv = (TextView) itemView
							.findViewById(R.id.tv_drag_grid_item);
					// A drag starts only when the press lands inside the cell's text view, with 20
					// extra pixels allowed below its bottom; a press elsewhere on a draggable cell
					// starts no drag.
					if (tv != null && dragPointX > tv.getLeft()
							&& dragPointX < tv.getRight()
							&& dragPointY > tv.getTop()
							&& dragPointY < tv.getBottom() + 20) {
						animationLock = false;
						item.setDrag(true);

						// 计算拖动时触发滚动的上下边界
						upScrollBounce = Math.min(y - scaledTouchSlop,
								getHeight() / 4);
						// Scrolling starts outside a band around the press point that covers at
						// least the middle half of the view: with height 800, press y 300 and slop
						// 10, upScrollBounce is min(290, 200) = 200 and this is max(310, 600) =
						// 600.
						downScrollBounce = Math.max(y + scaledTouchSlop,
								getHeight() * 3 / 4);

						// 获取itemView屏幕快照
						itemView.setDrawingCacheEnabled(true);
						// The cache bitmap is copied before caching is turned off, since turning
						// it off releases that bitmap.
						Bitmap bm = Bitmap.createBitmap(itemView
								.getDrawingCache());
						itemView.setDrawingCacheEnabled(false);

						startDrag(bm, x, y);
						itemView.setVisibility(View.INVISIBLE);
					}
					intercept = false;
				}
			}
		} else {
			intercept = super.onInterceptTouchEvent(ev);
		}
		return intercept;
	}

	/**
	 * 创建拖动的镜像
	 * 
	 * @param bm
	 *            被拖动的 item 的图像
	 * @param x
	 *            按下的点相对于父控件的 X 坐标
	 * @param y
	 *            按下的点相对于父控件的 Y 坐标
	 * */
	private void startDrag(Bitmap bm, int x, int y) {
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT; // 这里的坐标是相对于左上角的
		// x minus dragPointX is the cell's left edge inside the grid and dragOffsetX shifts it to
		// screen coordinates, so the image starts exactly over the cell; for example press x 150,
		// dragPointX 30 and grid offset 180 give 300.
		windowParams.x = x - dragPointX + dragOffsetX;
		windowParams.y = y - dragPointY + dragOffsetY;

		// 设置宽和高
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// FLAG_NOT_TOUCHABLE lets touches pass through the floating image to the grid beneath it,
		// which keeps receiving the move events.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0; // 设置窗口动画的资源ID

		ImageView iv = new ImageView(getContext());
		iv.setImageBitmap(bm);
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.addView(iv, windowParams);
		dragImageView = iv;
	}

	/**
	 * 在 touch 事件中触发 onDrag 事件时触发,主要是进行 windows 窗口的更新,
	 * 记录当前拖动到的位置并在需要时滚动
	 * */
	public void onDrag(int x, int y) {
		if (dragImageView != null) {
			windowParams.alpha = 1.0f;
			windowParams.x = x - dragPointX + dragOffsetX;
			windowParams.y = y - dragPointY + dragOffsetY;
			windowManager.updateViewLayout(dragImageView, windowParams); // 更新视图
		}

		// 为了避免滑动到分割线的时候，返回-1的问题
		int tempPosition = pointToPosition(x, y);
		if (tempPosition != INVALID_POSITION) {
			dragPosition = tempPosition;
		}

		// 滚动
		if (y < upScrollBounce || y > downScrollBounce) {
			setSelection(dragPosition);
		}
	}

	// 拖动过程中由本控件处理触摸事件，否则交给父类处理
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = true;
		if (dragImageView != null && dragPosition != INVALID_POSITION) {
			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_UP: // 手指松开
				// With a listener and no reorder yet, the listener decides; applyReplacement is
				// not called in this branch, so the hidden cell and animationLock are left as they
				// are.
				if (isClick && itemOnClickListener != null) {
					boolean clicked = isClickEvent(itemView,
							dragImageView);
					if (clicked) {
						itemOnClickListener
								.onDragItemClick(
										((DragGridAdapter) getAdapter())
												.getItem(lastTimeReplacePosition),
										lastTimeReplacePosition, itemView,
										dragImageView);
					} else {
						itemOnClickListener
								.onDragItem(
										((DragGridAdapter) getAdapter())
												.getItem(lastTimeReplacePosition),
										lastTimeReplacePosition, itemView,
										dragImageView);
					}
				} else {
					// 恢复之前隐藏的View
					applyReplacement();
				}
				stopDrag();
				break;
			case MotionEvent.ACTION_MOVE: // 手指滑动时移动图片
				int moveX = (int) ev.getX();
				int moveY = (int) ev.getY();

				onDrag(moveX, moveY); // 若手指拖动图标超出 GridView 范围后则计算结果可能有问题
				checkWhetherReplace(moveX, moveY);
				break;
			case MotionEvent.ACTION_CANCEL: // 手势被取消时恢复被拖动的 item
				applyReplacement();
				stopDrag();
				break;
			case MotionEvent.ACTION_DOWN:
			default:
				break;
			}
		} else {
			handled = super.onTouchEvent(ev);
		}
		return handled;
	}

	/**
	 * 根据拖动到的位置判断是否需要移动拖动项在列表中的位置
	 * 
	 * @param x
	 * @param y
	 */
	private void checkWhetherReplace(int x, int y) {
		// Moves over gaps or over cells that are not drag-enabled change nothing.
		int tempPosition = pointToPosition(x, y);
		if (tempPosition != INVALID_POSITION) {
			DragGridAdapter adapter = ((DragGridAdapter) getAdapter());
			List<ChannelEntity> list = adapter.getList();
			ChannelEntity entity = list.get(tempPosition);
			if (entity.isDragEnable()) {
				ChannelEntity dragSrcEntity = list
						.get(lastTimeReplacePosition);

				try {
					mSemaphore.acquire();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// On a different cell, once the image covers at least half of it the dragged
				// entity is removed and reinserted there; for example list A B C D with B dragged
				// onto position 3 becomes A C D B.
				if (tempPosition != lastTimeReplacePosition) {
					// 覆盖率超过一半时移动到新位置
					if (getOverlapPercentage(dragImageView,
							getChildAt(tempPosition - getFirstVisiblePosition())) >= 0.5) {
						isClick = false; // 当覆盖率超过一半的时候就不再是点击事件了
						lastTimeReplacePosition = tempPosition;
						list.remove(dragSrcEntity);
						list.add(lastTimeReplacePosition, dragSrcEntity);
						adapter.notifyDataSetChanged();
					}
				} else { // 覆盖率不足一半时还原到原始位置
					if (getOverlapPercentage(dragImageView,
							getChildAt(tempPosition - getFirstVisiblePosition())) < 0.5) {
						// If the image leaves its current cell by more than half, the entity
						// returns to dragSrcPosition; isClick stays false once a reorder has
						// happened.
						lastTimeReplacePosition = dragSrcPosition;
						list.remove(dragSrcEntity);
						list.add(lastTimeReplacePosition, dragSrcEntity);
						adapter.notifyDataSetChanged();
					}
				}
				mSemaphore.release();
			}
		}
	}

	/**
	 * 显示被隐藏的 item 并结束拖动状态
	 */
	private void applyReplacement() {
		// getChildAt counts only visible children, so the adapter position is offset by
		// getFirstVisiblePosition; for example position 14 with 12 first visible is child 2.
		getChildAt(lastTimeReplacePosition - getFirstVisiblePosition()).setVisibility(View.VISIBLE);
		((DragGridAdapter) getAdapter()).getItem(lastTimeReplacePosition)
				.setDrag(false);
		((DragGridAdapter) getAdapter()).notifyDataSetChanged();
		DragGridView.animationLock = true;
	}

	/**
	 * 恢复拖动效果
	 */
	private void recoverDragStatus() {
		if (dragSrcPosition != INVALID_POSITION) {
			getChildAt(lastTimeReplacePosition).setVisibility(View.VISIBLE);
			((ChannelEntity) getAdapter().getItem(lastTimeReplacePosition))
					.setDrag(false);
		}
	}

	/**
	 * 停止拖动
	 */
	private void stopDrag() {
		dragImageView.setVisibility(View.GONE);
		windowManager.removeView(dragImageView);
		dragImageView = null;
	}

	/**
	 * 
	 * @param visitor
	 *            visitor: 当Item停靠的时候将需要移动
	 * @param anchor
	 *            anchor: 本次操作得到的结点View
	 * @return 当两者不相交时返回 0, 相交时返回重叠面积占 anchor 面积的比率 ，最大为1
	 */
	private float getOverlapPercentage(View visitor, View anchor) {
		// Both rectangles are in screen coordinates; a 100 by 100 image at x 50 over a 100 by 100
		// anchor at x 0 with equal y overlaps 50 by 100, giving 5000 / 10000 = 0.5, enough for a
		// reorder.
		int[] outLocation = new int[2];
		visitor.getLocationOnScreen(outLocation);
		float mDragAreaXStart = outLocation[0];
		float mDragAreaYStart = outLocation[1];
		float mDragAreaXEnd = outLocation[0] + visitor.getWidth();
		float mDragAreaYEnd = outLocation[1] + visitor.getHeight();

		outLocation = new int[2];
		anchor.getLocationOnScreen(outLocation);
		float mIconAreaXStart = outLocation[0];
		float mIconAreaYStart = outLocation[1];
		float mIconAreaXEnd = outLocation[0] + anchor.getWidth();
		float mIconAreaYEnd = outLocation[1] + anchor.getHeight();

		float overlapPercentage = 0;// 重叠面积占anchor大小的比率
		// 当两者不相交时候返回 0
		if (mDragAreaXStart >= mIconAreaXEnd
				|| mDragAreaXEnd <= mIconAreaXStart
				|| mDragAreaYStart >= mIconAreaYEnd
				|| mDragAreaYEnd <= mIconAreaYStart) {
		} else {// 否则计算重叠面积
			float areaXStart = Math.max(mDragAreaXStart, mIconAreaXStart);
			float areaXEnd = Math.min(mDragAreaXEnd, mIconAreaXEnd);
			if (areaXStart >= areaXEnd) {

			} else {
				float areaYStart = Math.max(mDragAreaYStart, mIconAreaYStart);
				float areaYEnd = Math.min(mDragAreaYEnd, mIconAreaYEnd);
				if (areaYStart >= areaYEnd) {

				} else {
					overlapPercentage = (areaXEnd - areaXStart)
							* (areaYEnd - areaYStart)
							/ ((mIconAreaXEnd - mIconAreaXStart) * (mIconAreaYEnd - mIconAreaYStart));
				}
			}
		}
		return overlapPercentage;
	}

	private synchronized boolean isClickEvent(ViewGroup visitor,
			ImageView anchor) {
		// Only top-left corners are compared: it is a click when the image's corner lies within
		// half the cell's width and height of the cell's corner, so for a 200 by 100 cell an image
		// 90 right and 40 down is a click, 110 right is not.
		int[] outLocation = new int[2];
		visitor.getLocationOnScreen(outLocation);
		float mDragAreaXStart = outLocation[0];
		float mDragAreaYStart = outLocation[1];

		outLocation = new int[2];
		anchor.getLocationOnScreen(outLocation);
		float mIconAreaXStart = outLocation[0];
		float mIconAreaYStart = outLocation[1];

		float x = Math.abs(mIconAreaXStart - mDragAreaXStart);
		float y = Math.abs(mIconAreaYStart - mDragAreaYStart);

		if (x <= visitor.getWidth() / 2 && y <= visitor.getHeight() / 2) {
			return true;
		}
		return false;
	}

}
