/*
 * Shows a white, screen-wide row of four tappable cells, each with an icon and a label for a
 * sign-in provider. Tapping a cell closes this screen and asks the Cyan SDK to start authorization
 * with the matching CYUserDefinedApi.ThirdAuthorize code. The link between a cell and its provider
 * is the view id: the build loop assigns ids 1 to 4, and the click listener switches on those same
 * ids.
 */
package com.pelnovia.media.changyan;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.pelnovia.media.R;

public class ChangyanChooseAuthorizeActivity extends Activity {
    /**
     * Filled in onCreate before getView runs; getView reads its width, so it must not be called
     * earlier.
     */
    private DisplayMetrics dm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be dropped before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout l = new LinearLayout(this);
        l.addView(getView());

        this.setContentView(l);
    }

    public View getView(){
        LinearLayout outer = new LinearLayout(this);
        // The row is exactly as wide as the display in pixels, for example 1080 px on a
        // 1080-px-wide screen.
        outer.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels,ViewGroup.LayoutParams.WRAP_CONTENT));
        outer.setPadding(0,10,0,10);
        outer.setBackgroundColor(Color.WHITE);
        outer.setOrientation(LinearLayout.HORIZONTAL);

        View.OnClickListener listener = new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The screen finishes first, then authorization is started with this activity as
                // its host.
                finish();
                // Ids 1 to 4 map to Sina, Sohu, Renren and QQ; any other id does nothing.
                switch(view.getId()){
                    case 1:{
                        CyanSdk.getInstance(ChangyanChooseAuthorizeActivity.this).startAuthorize(CYUserDefinedApi.ThirdAuthorize.Sina,ChangyanChooseAuthorizeActivity.this);
                        break;
                    }
                    case 2:{
                        CyanSdk.getInstance(ChangyanChooseAuthorizeActivity.this).startAuthorize(CYUserDefinedApi.ThirdAuthorize.Sohu,ChangyanChooseAuthorizeActivity.this);
                        break;
                    }
                    case 3:{
                        CyanSdk.getInstance(ChangyanChooseAuthorizeActivity.this).startAuthorize(CYUserDefinedApi.ThirdAuthorize.Renren,ChangyanChooseAuthorizeActivity.this);
                        break;
                    }
                    case 4:{
                        CyanSdk.getInstance(ChangyanChooseAuthorizeActivity.this).startAuthorize(CYUserDefinedApi.ThirdAuthorize.QQ,ChangyanChooseAuthorizeActivity.this);
                        break;
                    }
                }
            }
        };

        for(int i = 1;i <= 4;i ++){
            LinearLayout inner = new LinearLayout(ChangyanChooseAuthorizeActivity.this);
            // Weight 1 on every cell splits the row's spare width evenly among the four cells,
            // each with 5 px margins.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,1);
            p.setMargins(5,5,5,5);
            inner.setLayoutParams(p);
            // This id is the key the click listener switches on, so a cell added or reordered here
            // must match a case there.
            inner.setId(i);
            inner.setOrientation(LinearLayout.VERTICAL);
            inner.setGravity(Gravity.CENTER);
            inner.setOnClickListener(listener);
            ImageView v = new ImageView(ChangyanChooseAuthorizeActivity.this);
            TextView t = new TextView(ChangyanChooseAuthorizeActivity.this);
            // The icon is 80 by 80 raw pixels, while the text size of 15 is in scaled pixels.
            v.setLayoutParams(new LinearLayout.LayoutParams(80,80));
            t.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            t.setTextSize(15);
            t.setTextColor(Color.BLACK);
            t.setGravity(Gravity.CENTER);
            // Each cell's icon and label follow the same 1 to 4 order as the listener's provider
            // codes.
            switch(i){
                case 1:{
                    v.setBackgroundResource(R.drawable.changyan_sina);
                    t.setText("新浪");
                    break;
                }
                case 2:{
                    v.setBackgroundResource(R.drawable.changyan_souhu);
                    t.setText("搜狐");
                    break;
                }
                case 3:{
                    v.setBackgroundResource(R.drawable.changyan_renren);
                    t.setText("人人");
                    break;
                }
                case 4:{
                    v.setBackgroundResource(R.drawable.changyan_qq);
                    t.setText("QQ");
                    break;
                }
            }
            inner.addView(v);
            inner.addView(t);
            outer.addView(inner);
        }
        return outer;
    }
}
