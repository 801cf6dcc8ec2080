/*
 * Resolves color and drawable resources for the current theme and applies them to views, each
 * setter doing nothing when its view is null. Every public setter calls getThemeColor or
 * getThemeDrawable, which go through getThemeResource. getThemeResource reads the entry name and
 * type of the given id, looks up a resource with that name and type in the app package, and loads
 * the id directly when none is found or the lookup throws. The two static StringBuilders are
 * shared by every lookup. Theme switching goes through ThemeCallback: changeTheme stores
 * THEME_DEFAULT with setCurTheme and only then calls applyTheme.
 */
package com.pelnovia.media.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 主题设置工具类。根据当前主题获取颜色和Drawable资源，并设置到各个控件上，
 * 夜间主题下找不到对应资源时使用默认资源
 */
public class ThemeSettingsHelper {
	
	public static final String THEME_DEFAULT = "default_theme";
	public static final String THEME_NIGHT = "night_theme";
	
	private static StringBuilder nameBuilder = new StringBuilder();
	private static StringBuilder typeName = new StringBuilder(); 
	
	/**
	 * Loads a resource by its id alone, taking the type name from the id itself; getThemeResource
	 * uses it whenever the name-based lookup finds nothing.
	 */
	private static Object getDefaultResourceValue(Context context, int resourceId){
		Resources localResources = context.getResources();
		return getResourceValue(localResources, resourceId,localResources.getResourceTypeName(resourceId));
	}
	
	/**
	 * Only the "drawable" and "color" types are loaded, a color being boxed as Integer; any other
	 * type name yields null, so callers that cast the result receive null for such ids.
	 */
	private static Object getResourceValue(Resources localResources, int resourceId, String resType){
		Object tempResourceValue = null;
		if ("drawable".equals(resType)){
			tempResourceValue = localResources.getDrawable(resourceId);
		} else if ("color".equals(resType)){
			tempResourceValue =  Integer.valueOf(localResources.getColor(resourceId));
		}
		return tempResourceValue;
	}
	
	/**
	 * 根据资源名称和类型名称获取相应的资源（包括颜色和Drawable），找不到时返回null
	 * @param context
	 * @param resourceName 资源名称
	 * @param resType 资源类型名称
	 * @return 颜色值或Drawable
	 */
	private static Object getResourceValueByName(Context context, String resourceName, String resType) {
		String name = resourceName.trim();
		Resources resources = context.getResources();
		// The name is trimmed so stray spaces do not make the lookup miss; getIdentifier returns 0
		// when no resource of this name and type exists in the package, which the check below
		// turns into null so the caller can fall back to the id.
		int resourceId = resources.getIdentifier(name, resType, context.getPackageName());
		
		if (resourceId == 0) {
			return null;
		}
		return getResourceValue(resources, resourceId, resType);
	}

	private static Object getThemeResource(Context context , int resourceId){
		Resources localResources = context.getResources();
		
		Object tempResourceValue = null;
		try {
			// The builders still hold the previous lookup's name and type, so they are emptied
			// first; otherwise a lookup of "title_bg" after "icon" would search for
			// "icontitle_bg".
			nameBuilder.delete(0, nameBuilder.length());
			typeName.delete(0, typeName.length());
			// THEME_NIGHT and THEME_DEFAULT hold different strings, so this test is false and the
			// next branch serves every lookup; this branch would search for a "night_"-prefixed
			// entry, such as "night_title_bg" for "title_bg", before falling back to the id.
			if (THEME_NIGHT.equals(THEME_DEFAULT)){
				nameBuilder.append("night_");
				nameBuilder.append(localResources.getResourceEntryName(resourceId));
				typeName.append(localResources.getResourceTypeName(resourceId));
				tempResourceValue = getResourceValueByName(context,nameBuilder.toString(), typeName.toString());
				if (tempResourceValue == null) {
					tempResourceValue =  getDefaultResourceValue(context,resourceId);
				}
				return tempResourceValue;
			} else if (THEME_DEFAULT.equals(THEME_DEFAULT)) {
				nameBuilder.append(localResources.getResourceEntryName(resourceId));
				typeName.append(localResources.getResourceTypeName(resourceId));
				// When no resource with the same entry name and type exists in the app package, as
				// for a framework color, the resource for the id itself is used.
				tempResourceValue = getResourceValueByName(context, nameBuilder.toString(), typeName.toString());
				if (tempResourceValue == null) {
					tempResourceValue = getDefaultResourceValue(context, resourceId);
				}
				return tempResourceValue;
			}
		} catch (Exception ex) {
			tempResourceValue = getDefaultResourceValue(context,resourceId);
			return tempResourceValue;
		}
		return tempResourceValue;
	}
	
	/**
	 * 切换主题包，在这里调用主题回调函数的applyTheme使用
	 * @param callback 主题回调
	 * @param pkgName 主题包名
	 */
	public static void changeTheme(ThemeCallback callback ,String pkgName) {
		// isNeedChangeTheme returns true for every theme value, so the callback is always updated
		// and re-applied; the new theme is stored before applyTheme so that getCurTheme already
		// returns it while the theme is applied.
		if (isNeedChangeTheme(callback)) {
			callback.setCurTheme(THEME_DEFAULT);
			callback.applyTheme();
    	}
	}
	
	
	/**
	 * Expects a color id. A color with that name in the app package comes first, else the color
	 * of the id itself.
	 */
	public static Integer getThemeColor(Context context , int resourceId){
		// The cast assumes a color id; for a drawable id getThemeResource returns a Drawable and
		// this cast throws ClassCastException, and for other types it returns null.
		return (Integer) getThemeResource(context, resourceId);
	}
	
	public static Drawable getThemeDrawable(Context context , int resourceId){
		// An id of 0 means no drawable and yields null without any lookup, which lets the
		// compound-drawable setters pass 0 for empty sides.
		if(resourceId == 0){
			return null;
		}else {
			return (Drawable) getThemeResource(context, resourceId);
		}
	}

	/**
	 * 本方法通过setAlpha()方法设置ImageView的透明度。当主题为黑暗主题时透明度为102
	 * 当主题为其他时透明度为255
	 */
	public static void setImageViewAlpha(Context context ,ImageView view){
		if(view != null){
			// Alpha runs from 0 to 255, so 102 is 40% opacity; with these two constants the test
			// is false and 255, fully opaque, is applied.
			if(THEME_NIGHT.equals(THEME_DEFAULT)){
				view.setAlpha(102);
			} else {
				view.setAlpha(255);
			}	
		}
	}
	
	/**
	 * 本方法通过setAlpha()方法设置ImageView的透明度。当主题为黑暗主题时透明度为自定义值，如果是白天主题，则为255
	 */
	public static void setImageViewAlpha(Context context ,ImageView view , int alpha){
		if(view != null){
			if(THEME_NIGHT.equals(THEME_DEFAULT)){
				view.setAlpha(alpha);
			} else {
				view.setAlpha(255);
			}	
		}
	}
	public static void setImageViewSrc(Context context ,ImageView imageView , int resourceId){
		if(imageView != null){
			imageView.setImageDrawable(getThemeDrawable(context,resourceId));
		}
	}
	
	public static void setExpandableListViewChildDivider(Context context ,ExpandableListView view , int resourceId){
		if(view != null){
			view.setChildDivider(getThemeDrawable(context,resourceId));
		}
	}
	
	public static void setExpandableListViewDivider(Context context ,ExpandableListView view , int resourceId){
		if(view != null){
			view.setDivider(getThemeDrawable(context,resourceId));
		}
	}
	
	public static void setTextViewCompoundDrawablesWithIntrinsicBounds(Context context, TextView view, int left, int top, int right, int bottom){
		if(view != null){
			// Pass 0 for any side that should have no drawable; getThemeDrawable turns it into
			// null.
			view.setCompoundDrawablesWithIntrinsicBounds(getThemeDrawable(context,left),getThemeDrawable(context,top),getThemeDrawable(context,right),getThemeDrawable(context,bottom));
		}
	}
	
	public static void setListViewDivider(Context context ,ListView view , int resourceId){
		if(view != null){
			view.setDivider(getThemeDrawable(context, resourceId));
		}
	}
	
	public static void setListViewSelector(Context context ,ListView view , int resourceId){
		if(view != null){
			view.setSelector(getThemeDrawable(context, resourceId));
		}
	}
	
	public static void setTextViewColor(Context context , TextView view , int resourceId){
		if(view != null){
			view.setTextColor(getThemeColor(context, resourceId));
		}
	}

	public static void setTextViewColor(Context context , CheckBox view , int resourceId){
		if(view != null){
			view.setTextColor(getThemeColor(context, resourceId));
		}
	}
	
	public static void setHintTextColor(Context context , TextView view , int resourceId){
		if(view != null){
			view.setHintTextColor(getThemeColor(context, resourceId));
		}
	}
	
	public static void setButtonColor(Context context , Button button , int resourceId){
		if(button != null){
			button.setTextColor(getThemeColor(context, resourceId));
		}
	}
	public static void setCheckBoxButton(Context context , CheckBox button , int resourceId){
		if(button != null){
			button.setButtonDrawable(getThemeDrawable(context, resourceId));
		}
	}
	
	public static void setViewBackgroud(Context context , View view , int resourceId){
		if(view != null){
			int leftPX = 0;
			int rightPX = 0;
			int topPX = 0;
			int bottomPX = 0;
			// A ViewGroup's padding is saved and restored because setting a background drawable
			// that carries its own padding, such as a nine-patch, replaces the view's padding;
			// other views are not restored and can take on the drawable's padding.
			if(view instanceof ViewGroup){
				leftPX = view.getPaddingLeft();
				rightPX = view.getPaddingRight();
				topPX = view.getPaddingTop();
				bottomPX = view.getPaddingBottom();
			}
			view.setBackgroundDrawable(getThemeDrawable(context, resourceId));
			if(view instanceof ViewGroup){
				view.setPadding(leftPX, topPX, rightPX, bottomPX);
			}
		}
	}
	
	public static void setEditeTextTextColor(Context context , EditText editText , int resourceId){
		if(editText != null){
			editText.setTextColor(getThemeColor(context, resourceId));
		}
	}
	
	public static void setEditTextHintColor(Context context , EditText editText , int resourceId){
		if(editText != null){
			editText.setHintTextColor(getThemeColor(context, resourceId));
		}
	}
	
	public static void setProgressIndeterminateDrawable(Context context ,ProgressBar progressBar , int resourceId){
		if(progressBar != null){
			progressBar.setIndeterminateDrawable(getThemeDrawable(context, resourceId));
		}
	}
	
	public static void setEditeLeftIcon(Context context , EditText editText , int resourceId){
		if(editText != null){
			// The three zero ids become null, so only the left drawable shows and any earlier top,
			// right or bottom drawable is cleared.
			editText.setCompoundDrawablesWithIntrinsicBounds(getThemeDrawable(context,resourceId), getThemeDrawable(context,0), getThemeDrawable(context,0), getThemeDrawable(context,0));
		}
	}
	
	public static void setEditeRightAndLeftIcon(Context context , EditText editText , int leftResourceId,int rightResourceId){
		if(editText != null){
			// Top and bottom are passed as 0 and so cleared; either side id may also be 0 to leave
			// that side empty.
			editText.setCompoundDrawablesWithIntrinsicBounds(getThemeDrawable(context,leftResourceId), getThemeDrawable(context,0), getThemeDrawable(context,rightResourceId), getThemeDrawable(context,0));
		}
	}
	
	public static void setViewBackgroudColor(Context context , View view , int resourceId){
		if(view != null){
			view.setBackgroundColor(getThemeColor(context,resourceId));
		}
	}
	
	public static void setWindowBackgroud(Activity context , int resourceId){
		// An Activity is required here for getWindow; an id of 0 yields null and clears the window
		// background.
		context.getWindow().setBackgroundDrawable(getThemeDrawable(context, resourceId));
	}
	
	 /**
     * 判断是否切换主题包
     * @param callback 主题回调
     */
	public static boolean isNeedChangeTheme(ThemeCallback callback) {
		// Both branches assign true, so the result is true for null, empty, default and any other
		// theme name.
		boolean isChange = true;
		String curTheme = callback.getCurTheme();
		if (curTheme == null || "".equals(curTheme) || THEME_DEFAULT.equals(curTheme)) {
			isChange = true;
		} else {
    		isChange = true;
    	}
		return isChange;
    }
	
	/**
	 * 界面主题回调接口。如果要使用主题功能，需要实现该接口
	 */
	public interface ThemeCallback {
        /**
         * 获取当前的主题
         */
        public abstract String getCurTheme();
        
        /**
         * 应用主题
         */
        public abstract void applyTheme();
        /**
         * 设置即将应用的主题
         */
        public abstract void setCurTheme(String themePkg);
    }
}
