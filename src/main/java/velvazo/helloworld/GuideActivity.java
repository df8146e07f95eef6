/*
 * Runs a portrait-only, swipeable onboarding guide, then opens HelloWorldActivity. onCreate picks
 * a Chinese or English image set by locale and pairs each image with a background colour by index.
 * init builds five pages, but six indicator dots, and adds the sixth page only when the user
 * reaches the fifth. The start button appears only on the last dot's page. Back is swallowed, so
 * the button is the only way out. The permission helpers ask for three runtime permissions and
 * show a re-request dialog based on the results.
 */
package velvazo.helloworld;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GuideActivity extends Activity {
	/**
	 * Code 1 marks the first batch request, and code 2 marks the storage-only retry started from
	 * the dialog.
	 */
	static final int RequestPermissionCode1 = 1;
	static final int RequestPermissionCode2 = 2;
	
	private ViewPager pager;
	private LinearLayout dotsLayout;
	private TextView button;
	private List<View> views;
	private View guideAdView;
	
	/**
	 * img_ids and bg_colors are parallel: index i gives page i's image and background, and there
	 * are six entries each.
	 */
	private int[] img_ids;
	private int[] bg_colors;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.guide_activity);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// This allocation is replaced straight away by one of the two locale arrays below.
		img_ids = new int[6];
		int[] img_ids_cn = new int[]{
				R.drawable.img_guide_1_cn,
				R.drawable.img_guide_2_cn,
				R.drawable.img_guide_3_cn,
				R.drawable.img_guide_4_cn,
				R.drawable.img_guide_5_cn,
				R.drawable.img_guide_6_cn
		};
		
		int[] img_ids_en = new int[] {
				R.drawable.img_guide_1_en,
				R.drawable.img_guide_2_en,
				R.drawable.img_guide_3_en,
				R.drawable.img_guide_4_en,
				R.drawable.img_guide_5_en,
				R.drawable.img_guide_6_en
		};
		
		String localeLanguage = getLocaleLanguage();
		
		// Both simplified and traditional Chinese locales get the Chinese images; every other
		// locale gets English.
		if("zh-CN".equals(localeLanguage) || "zh-TW".equals(localeLanguage)) {
			img_ids = img_ids_cn;
		} else {
			img_ids = img_ids_en;
		}
		
		//设置每个引导页的背景色
		bg_colors = new int[] {
				Color.parseColor("#FFFFFF"),
				Color.parseColor("#C9EBFB"),
				Color.parseColor("#E1FFEA"),
				Color.parseColor("#FFEEDC"),
				Color.parseColor("#E6E0EC"),
				Color.parseColor("#EFEFEF")
		};
		
		init();
	}
	
	/**
	 * Joins language and country with a hyphen, for example "en-US" or "zh-CN". A locale with no
	 * country gives a trailing hyphen, such as "en-".
	 */
	public String getLocaleLanguage(){
	    Locale defaultLocale = Locale.getDefault();
	    String localeLanguage = String.format("%s-%s", 
	    		defaultLocale.getLanguage(), defaultLocale.getCountry());
	    return localeLanguage;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Returning true consumes Back, so the guide cannot be left without tapping the button.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		
		return super.onKeyDown(keyCode, keyEvent);
	}
	
	private void init() {
		// Any setup failure is only printed, so the activity stays open with whatever was set up
		// before the exception.
		try {
			pager = (ViewPager)findViewById(R.id.guide_viewpager);
			dotsLayout = (LinearLayout)findViewById(R.id.guide_dots);
			button = (TextView)findViewById(R.id.guide_btn);
			
			//初始化view中的组件
			initViews();
			
			//init dots
			initDots(views.size() + 1);
			
			//set pageadapter
			final ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(views);
			// The adapter keeps the same list object as the views field, so views.add below grows
			// the adapter's data. notifyDataSetChanged is needed for the pager to pick up the new
			// count.
			pager.setAdapter(pagerAdapter);
			
			//set page change listener
			pager.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					try {
						// Only the dot whose index equals the page position is selected, and all
						// others are cleared.
						for(int i = 0; i < dotsLayout.getChildCount(); i++) {
							if(i == position) {
								dotsLayout.getChildAt(i).setSelected(true);
							} else {
								dotsLayout.getChildAt(i).setSelected(false);
							}
						}
						//到达已有的最后一页时，追加最后一个引导页
						if(views.size() != dotsLayout.getChildCount() 
								&& position == views.size() - 1) {
							views.add(createView(img_ids[5], bg_colors[5]));
							pagerAdapter.notifyDataSetChanged();
						}
						//如果是最后一页，按钮显示
						if(position == dotsLayout.getChildCount() - 1) {
							button.setVisibility(View.VISIBLE);
						} else {
							button.setVisibility(View.GONE);
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//跳到HelloWorldActivity
					startActivity(new Intent(getApplicationContext(), HelloWorldActivity.class));
					// The transition is set after startActivity and before finish, so it animates
					// the switch to HelloWorldActivity.
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					finish();
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 初始化views
	 */
	private void initViews() {
		// Only the first five image and colour pairs are built here; index 5 is reserved for the
		// lazy append in onPageSelected.
		views = new ArrayList<View>();
		int[] tmp_img_ids = new int[] {
			img_ids[0],
			img_ids[1],
			img_ids[2],
			img_ids[3],
			img_ids[4]
		};
		int[] tmp_bg_colors = new int[] {
			bg_colors[0],
			bg_colors[1],
			bg_colors[2],
			bg_colors[3],
			bg_colors[4]
		};
		//循环创建view
		for(int i = 0, len = tmp_img_ids.length; i < len; i++) {
			views.add(createView(tmp_img_ids[i], tmp_bg_colors[i]));
		}
	}
	
	/*
	 * 初始化dots 
	 */
	private void initDots(int length) {
		for(int i = 0; i < length; i++) {
			dotsLayout.addView(createDot());
		}
		// Preselects the first dot and expects length to be at least 1, otherwise getChildAt(0)
		// returns null.
		dotsLayout.getChildAt(0).setSelected(true);
	}
	
	/*
	 * 创建引导页view
	 */
	private View createView(int imgId, int bgColor) {
		// The view is inflated with no parent; the pager attaches it later in instantiateItem.
		View view = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.guide_item, null);
		ImageView imageView = (ImageView)view.findViewById(R.id.iguide_img);
		imageView.setImageResource(imgId);//设置图片
		view.setBackgroundColor(bgColor);//设置page的背景色
		return view;
	}
	
	/*
	 * 创建引导页的点 
	 */
	private View createDot() {
		return LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.guide_layout_dot, null);
	}

	/**
	 * Serves the prebuilt views directly: each page's key object is its own view, which is why
	 * isViewFromObject compares identity.
	 */
	class ViewPagerAdapter extends PagerAdapter {

		private List<View> views;
		
		public ViewPagerAdapter(List<View> views) {
			this.views = views;
		}
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/*
		 * 销毁引导页
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view stored at that position from the container; the view stays in the
			// list for reuse.
			container.removeView(views.get(position));
		}
		
		/*
		 * 实例化引导页
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the stored view to the container and returns that same instance as the page
			// key.
			container.addView(views.get(position));
			return views.get(position);
		}
		
	}
	
	@Override
	public void onResume(){
	  	super.onResume();
	}
	
	@Override
	public void onPause() {
	   	super.onPause();
	}
	
	@SuppressLint("NewApi")
	private void checkAndRequestPermission() {
		List<String> lackedPermission = new ArrayList<String>();
		if(!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) 
				== PackageManager.PERMISSION_GRANTED)) {
			lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
		}
		
		if(!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED)) {
			lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		
		if(!(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
				== PackageManager.PERMISSION_GRANTED)) {
			lackedPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		
		if(lackedPermission.size() != 0) {
			String[] permissions = new String[lackedPermission.size()];
			lackedPermission.toArray(permissions);
			requestPermissions(permissions, RequestPermissionCode1);
		}
	}
	
	/**
	 * Acts only on code 1: for each returned permission that meets the test below, it shows a
	 * dialog whose OK button asks again for write storage alone under code 2. Code 2 results pass
	 * only through super.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
		System.out.println("开始运行onRequestPermissionsResult");
		super.onRequestPermissionsResult(requestCode, permissions, grantResult);
		if(requestCode == RequestPermissionCode1) {
			if(permissions != null || permissions.length > 0) {//有一个以上权限
				System.out.println("有一个以上权限");
				for(int i = 0; i < permissions.length; i++) {
					if((permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE
							|| grantResult[i] != PackageManager.PERMISSION_GRANTED)) {//如果读写权限被拒绝
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						String hintString = getResources().getString(R.string.write_external_storage_permission_hint);
						final AlertDialog alertDialog = builder.setMessage(hintString)
								.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										System.out.println("再申请一次权限");
										List<String> permissions = new ArrayList<String>();
										permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
										String[] permissionStrings = new String[permissions.size()];
										permissions.toArray(permissionStrings);
										
										GuideActivity.this.requestPermissions(permissionStrings, RequestPermissionCode2);
									}
								}).create();
						alertDialog.show();
					}
				}
			}
		}
	}
}
