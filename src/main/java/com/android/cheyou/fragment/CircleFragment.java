/*
 * Drives the club screen: it loads a random set of clubs, plus the user's joined clubs when the
 * server sends them, into two side-scrolling grids with two rows each. It also handles pull to
 * refresh and filters the club grid by place or brand. Filtering starts when a message is posted
 * to the static handler; each message carries a text value with two parts joined by a separator.
 * Tapping a club asks the server for the user's role in that club and opens the matching screen.
 * Creating a club first checks that the user has a certified car. Requests run asynchronously, and
 * their callbacks share the fields lastId, isSuccess and clubID and replace adapter1 and adapter2.
 */
package com.android.cheyou.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.act.BrandChooseActivity;
import com.android.cheyou.act.CheYouClubManageActivity;
import com.android.cheyou.act.CreateClubActivity;
import com.android.cheyou.act.PlaceChooseActivity;
import com.android.cheyou.act.SearchClubActivity;
import com.android.cheyou.act.TouristHomePageActivity;
import com.android.cheyou.act.VipHomePageActivity;
import com.android.cheyou.adapter.SearchClubResultAdapter;
import com.android.cheyou.bean.ClubBean;
import com.android.cheyou.bean.Model;
import com.android.cheyou.bean.RandomClub;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.ProgressBarUtils;
import com.android.cheyou.view.CircleImageView;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class CircleFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	private EditText search_club;
	private RecyclerView index_gird,joined_club;
	private LinearLayout create_club;
	private LinearLayout place_choose;
	private LinearLayout brand_choose;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * adapter1 backs index_gird and adapter2 backs joined_club; every successful load builds a new
	 * adapter instead of updating the old one.
	 */
	ClubAdapter adapter1,adapter2;
	private SearchClubResultAdapter adapter;
	/**
	 * Static so ClubAdapter can size its items; it is set in onCreateView, which runs before any
	 * adapter inflates an item.
	 */
	public static int screenWidth;
	private ImageView btn_search;
	private SharedPreferences sharedPreferences;
	/**
	 * Parsed from the stored "id" string: -1 when the key is absent, and a NumberFormatException
	 * in onCreate if the stored text is not a number.
	 */
	private Long personId;
	/**
	 * Written when a club image is tapped and read later in the getPersonIdentity callback for the
	 * "clubId" extra, so a second tap before the reply arrives changes which id is sent.
	 */
	private Long clubID;
	private String identity = null;
	/**
	 * Three states for the random-club request: null while pending, true on success, false on
	 * error; onFinished reads it and then resets it to null.
	 */
	private Boolean isSuccess = null;
	public static Handler handler;
	/**
	 * Id of the last club in the most recent non-empty random list, starting at 0; every place or
	 * brand filter request sends it as lastId.
	 */
	private Long lastId = 0L;
	private LinearLayout layout_join;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_MULTI_PROCESS);
		personId = Long.parseLong(sharedPreferences.getString("id","-1"));


		// Public and static, and replaced on every onCreate, so only the most recently created
		// fragment receives messages. It uses the Looper of the thread running onCreate. Codes 1
		// and 2 split obj on "/", codes 3 and 4 split on "-", and code 5 reloads the random clubs.
		handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
								case 1:
										String value1 = (String) msg.obj;
										// Splits at the first "/", so "A/B/C" gives pro "A" and
										// city "B/C". If obj has no "/", indexOf returns -1 and
										// substring(0, -1) throws.
										int index = value1.indexOf("/");
										String pro = value1.substring(0, index);
										String city = value1.substring(index + 1, value1.length());
										Log.v("msg", pro);
										Log.v("msg", city);
										RefreshRandomClub(pro, city, lastId);
										break;
								case 2:
										String value2 = (String) msg.obj;
										int index1 = value2.indexOf("/");
										String brand = value2.substring(0, index1);
										String type = value2.substring(index1 + 1, value2.length());
										Log.v("msg", brand);
										Log.v("msg", type);
										// The brand and type halves go straight to the brand
										// filter, with the current lastId.
										RefreshBrandClub(brand, type, lastId);
										break;
								case 3:
										String value3 = (String) msg.obj;
										// Same split as case 1 but on the first "-", so a place
										// name that itself contains "-" is cut at that dash.
										int index3 = value3.indexOf("-");
										String sPro = value3.substring(0, index3);
										String sCity = value3.substring(index3 + 1, value3.length());
										Log.v("msg", sPro);
										Log.v("msg", sCity);
										RefreshRandomClub(sPro, sCity, lastId);
										break;
								case 4:
										String value4 = (String) msg.obj;
										int index2 = value4.indexOf("-");
										String sBrand = value4.substring(0, index2);
										String sType = value4.substring(index2 + 1, value4.length());
										Log.v("msg", sBrand);
										Log.v("msg", sType);
										RefreshBrandClub(sBrand, sType, lastId);
										break;
								case 5:
										// Reloads the unfiltered random clubs, the same request as
										// pull to refresh but without the spinner or toast.
										getRandomCircle();
										break;
								default:
										break;
						}
				}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_circle, container, false);
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// Width in pixels of the default display, taken once per view creation.
		screenWidth = wm.getDefaultDisplay().getWidth();
		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		search_club = (EditText) view.findViewById(R.id.search_club);
		index_gird = (RecyclerView) view.findViewById(R.id.index_gird);
		joined_club = (RecyclerView) view.findViewById(R.id.joined_club);
		create_club = (LinearLayout) view.findViewById(R.id.create_club);
		place_choose = (LinearLayout) view.findViewById(R.id.place_choose);
		brand_choose = (LinearLayout) view.findViewById(R.id.brand_choose);
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
		layout_join = (LinearLayout) view.findViewById(R.id.layout_join);
		swipeRefreshLayout.setOnRefreshListener(this);
		create_club.setOnClickListener(this);
		place_choose.setOnClickListener(this);
		brand_choose.setOnClickListener(this);
		btn_search.setOnClickListener(this);

        // With HORIZONTAL orientation, the span count 2 means two rows that scroll sideways.
        index_gird.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
		joined_club.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
		// First load; the grids stay empty until this request succeeds.
		getRandomCircle();
		return view;
	}

	@Override
	public void onClick(View v) {
		// One Intent serves every case, but only the branches that set a class start it;
		// create_club goes through getCurrentCar instead.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.btn_search: {
				//*/跳转搜索车友会
				intent.setClass(getActivity(), SearchClubActivity.class);
				// The current search box text goes to the search screen as "key", even when it is
				// empty.
				intent.putExtra("key", search_club.getText().toString());
				getActivity().startActivity(intent);
			}

			break;
			case R.id.create_club: {   //*/创建车友会
				getCurrentCar(personId);
			}

			break;
			case R.id.place_choose: {
				//*/按地区找车友会
				intent.setClass(getActivity(), PlaceChooseActivity.class);
				getActivity().startActivity(intent);
			}

			break;
			case R.id.brand_choose: {
				//*/按车型找车友会
				intent.setClass(getActivity(), BrandChooseActivity.class);
				// The extra "type" is 1 on this path.
				intent.putExtra("type", 1);
				getActivity().startActivity(intent);
			}

			break;
			default:
				break;
		}

	}


	/*
	获取首页随机搜索数据
	 */
	private void getRandomCircle() {
		RequestParams requestParams = new RequestParams(HttpAddress.GetRandomClub);
		HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
		httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.v("getRandomCircle", "success");
				Log.v("getRandomCircle", result);

				Gson gson = new Gson();
				RandomClub randomClub = gson.fromJson(result, RandomClub.class);
				// data is read as a map keyed by "RandomClub" and "joinClub", and the value is
				// cast to the list type without a check.
				List<ClubBean.DataEntity> randomClubList = (List<ClubBean.DataEntity>) randomClub.getData().get("RandomClub");
				// An empty list keeps the previous adapter1 and lastId. On the first load adapter1
				// is still null, so the grid gets no adapter.
				if (randomClubList.size() != 0) {
					adapter1 = new ClubAdapter(getActivity(), randomClubList);
					Log.v("getRandomCircle", "" + randomClubList.size());
					// For example, if the list ends with the club whose id is 57, lastId becomes
					// 57 for the next filter request.
					lastId = randomClubList.get(randomClubList.size() - 1).getId();
					Log.v("getRandomCircle", "" + String.valueOf(lastId));
				}
				index_gird.setAdapter(adapter1);
				index_gird.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
				// The joined section is shown only when the data map holds exactly two entries;
				// otherwise its visibility is left as it was.
				if (randomClub.getData().size() == 2) {
					layout_join.setVisibility(View.VISIBLE);
					List<ClubBean.DataEntity> joinedClubList = (List<ClubBean.DataEntity>) randomClub.getData().get("joinClub");
					if (joinedClubList.size() >= 0){
						adapter2 = new ClubAdapter(getActivity(), joinedClubList);
					} else {
						adapter2.notifyItemRemoved(0);
					}
					joined_club.setAdapter(adapter2);
					joined_club.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
				}
				// Recorded for onFinished, which runs after onSuccess or onError.
				isSuccess = true;
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				Log.v("getRandomCircle", "error");
				Log.v("getRandomCircle", throwable.toString());
				isSuccess = false;
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {
				// A pull to refresh is reported here, once this request has completed.
				if (swipeRefreshLayout.isRefreshing()) {
					// isSuccess is null when this request ended by cancellation, and that case
					// falls through to the failure toast.
					if (isSuccess != null && isSuccess) {
						swipeRefreshLayout.setRefreshing(false);
						Toast.makeText(getActivity(), "刷新成功!", Toast.LENGTH_SHORT).show();
					} else {
						swipeRefreshLayout.setRefreshing(false);
						Toast.makeText(getActivity(), "刷新失败!", Toast.LENGTH_SHORT).show();
					}
				}
				// Reset after every request, refresh or not, so a later refresh cannot report an
				// older outcome.
				isSuccess = null;
			}
		});
	}


	/*
	下拉刷新
	 */
	@Override
	public void onRefresh() {
		// getRandomCircle only queues the request; its onFinished stops the spinner and reports
		// the result of this request.
		swipeRefreshLayout.setRefreshing(true);
		// Cleared before the request starts, so onFinished reports only this request's result.
		isSuccess = null;
		getRandomCircle();
	}


	/*
	按地点筛选下拉刷新
	 */
	private void RefreshRandomClub(String provinceName, String cityName, Long id) {
		// Both stay null if encoding throws, and then the query sends the text "null".
		String province = null;
		String city = null;
		try {
			// URLEncoder turns each non-ASCII character into %XX escapes of its UTF-8 bytes and
			// turns spaces into "+".
			province = URLEncoder.encode(provinceName, "UTF-8");
			city = URLEncoder.encode(cityName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// For example, with id 57 the URL ends in "&lastId=57"; a null id would be appended as
		// "null".
		String path = HttpAddress.RefreshRandomClub + "?province=" + province + "&city=" + city + "&lastId=" + id;
		RequestParams requestParams = new RequestParams(path);
		HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
		httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.v("RefreshRandomClub", result);

				Gson gson = new Gson();
				// The filtered reply parses as ClubBean, whose data is a plain list, unlike the
				// map in getRandomCircle; lastId is not updated from it.
				ClubBean randomClub = gson.fromJson(result, ClubBean.class);
				List<ClubBean.DataEntity> randomClubList = randomClub.getData();
				// The whole grid is replaced by the filtered list, and an error leaves the grid as
				// it was.
				adapter1 = new ClubAdapter(getActivity(), randomClubList);
				index_gird.setAdapter(adapter1);
				Log.v("RefreshRandomClub", result);
				index_gird.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				Log.v("RefreshRandomClub", "error");
				Log.v("RefreshRandomClub", throwable.toString());

			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/*
	按品牌筛选下拉刷新
	 */
	private void RefreshBrandClub(String brandName, String modelName, Long id) {
		String brand = null;
		String model = null;
		try {
			brand = URLEncoder.encode(brandName, "UTF-8");
			model = URLEncoder.encode(modelName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Same URL scheme as the place filter, with parameters brand, type and lastId.
		String path = HttpAddress.RefreshBrandClub + "?brand=" + brand + "&type=" + model + "&lastId=" + id;
		RequestParams requestParams = new RequestParams(path);
		HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
		httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.v("RefreshBrandClub", result);

				Gson gson = new Gson();
				ClubBean randomClub = gson.fromJson(result, ClubBean.class);
				List<ClubBean.DataEntity> randomClubList = randomClub.getData();
				adapter1 = new ClubAdapter(getActivity(), randomClubList);
				index_gird.setAdapter(adapter1);
				index_gird.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				Log.v("RefreshBrandClub", "error");
				Log.v("RefreshBrandClub", throwable.toString());

			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}



	/*
	车友会显示适配器
	 */
	private class ClubAdapter extends RecyclerView.Adapter<ClubViewHolder> {

		private Context context;
		/**
		 * The list object passed in is kept as is, and getItemCount and the click handlers read it
		 * by position.
		 */
		private List<ClubBean.DataEntity> list;
		private LayoutInflater inflater;
		/**
		 * Holds the root of the last item inflated and is overwritten on each onCreateViewHolder.
		 */
		private LinearLayout linearLayout;

		public ClubAdapter(Context context, List<ClubBean.DataEntity> list) {
			this.context = context;
			this.list = list;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public ClubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		    View view = inflater.inflate(R.layout.item_club,parent,false);
			linearLayout = (LinearLayout) view.findViewById(R.id.item_club);
			ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
			// Integer division; for example, a width of 1080 gives 360-pixel items, so about three
			// clubs fit across the screen.
			layoutParams.width = screenWidth/3;
			return new ClubViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ClubViewHolder holder, final int position) {
			// A null name or picture path skips that update, so a recycled holder keeps what it
			// showed for an earlier club.
			if(list.get(position).getClubName() != null){
				holder.club_name.setText(list.get(position).getClubName());
			}
			if(list.get(position).getClubPicPath() != null){
				// RGB_565 uses two bytes per pixel instead of four, with no alpha channel, and the
				// image loader caches images in memory and on disk.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.build();
				ImageLoader.getInstance().displayImage(list.get(position).getClubPicPath(),holder.im_car,options);
			}
			// Only the image takes taps. The position is captured at bind time, so it refers to
			// the list as it was when this row was bound.
			holder.im_car.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stored in the fragment field rather than passed along, because the identity
					// callback reads clubID when it builds the intent.
					clubID = list.get(position).getId();
					getPersonIdentity(clubID);
				}
			});
		}

		@Override
		public int getItemCount() {
			return list.size();
		}
	}

	/**
	 * Holds the image and name views of one item_club row; the adapter's bind and click code works
	 * through these two fields.
	 */
	class ClubViewHolder extends RecyclerView.ViewHolder{
		protected CircleImageView im_car;
		protected TextView club_name;

		public ClubViewHolder(View itemView) {
			super(itemView);
			im_car = (CircleImageView) itemView.findViewById(R.id.img_club);
			club_name = (TextView) itemView.findViewById(R.id.club_name);
		}
	}


	/*
	* 获取该会员身份
	* */
	private void getPersonIdentity(Long id){
		// The dialog is dismissed in onSuccess and onError, not in onCancelled or onFinished.
		ProgressBarUtils.show(getActivity(),"正在加载",true);
		// Only the club id is sent.
		String path = HttpAddress.GetPersonIdentity + "?clubId=" + id;
		RequestParams requestParams = new RequestParams(path);
		HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
		httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.v("getPersonIdentity", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					identity = jsonObject.getString("data");
					Intent intent = new Intent();
					// ADMINISTRATOR and CREATOR both open the management screen. Every listed role
					// adds the "clubId" extra, and any other value leaves the intent without a
					// target class.
					switch (identity) {
						case "ADMINISTRATOR":
						case "CREATOR":  //* 是管理员
							intent.setClass(getActivity(), CheYouClubManageActivity.class);
							intent.putExtra("clubId",clubID);
							break;
						case "MEMBER":  //* VIP 会员
							intent.setClass(getActivity(), VipHomePageActivity.class);
							intent.putExtra("clubId",clubID);
							break;
						case "VISITOR":  //* 游客
							intent.setClass(getActivity(), TouristHomePageActivity.class);
							intent.putExtra("clubId",clubID);
							break;
					}
					getActivity().startActivity(intent);
					// Cleared after use, so the field holds a role only while a reply is being
					// handled.
					identity = null;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Placed after the catch, so the dialog closes even when the reply is not valid
				// JSON and no screen is opened.
				ProgressBarUtils.dismissDialog();
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				Log.v("getPersonIdentity", "error");
				Log.v("getPersonIdentity", throwable.toString());
				ProgressBarUtils.dismissDialog();
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}


	/*
	创建车友会
	 */
	private void getCurrentCar(Long id) {
		ProgressBarUtils.show(getActivity(),"正在加载",true);
		// Sends personId, which is -1 when no user id was stored.
		String path = HttpAddress.GetCurrentCar + "?id=" + id;
		RequestParams requestParams = new RequestParams(path);
		Log.v("requestParams", requestParams.toString());
		HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
		httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String data) {
				Log.v("GetAllCarModel", "success");
				Log.v("GetAllCarModel", data);
				// The dialog closes before parsing, so a parse failure cannot leave it open.
				ProgressBarUtils.dismissDialog();
				Gson gson = new Gson();
				Model modelbean = gson.fromJson(data, Model.class);
				List<Model.DataBean> carList = modelbean.getData();
				// At least one certified car allows the create screen; an empty list shows the
				// refusal toast instead.
				if (carList.size() > 0) {
					/*
					有认证车辆
					 */
					getActivity().startActivity(new Intent(getActivity(), CreateClubActivity.class));
				} else {
					/*
					没有认证车辆
					 */
					Toast.makeText(getActivity(), "您没有认证的车辆，不能创建车友会!", Toast.LENGTH_SHORT).show();
				}


			}

			@Override
			public void onError(Throwable ex, boolean b) {
				Log.v("GetAllCarModel", "error");
				Log.v("GetAllCarModel", ex.toString());
				ProgressBarUtils.dismissDialog();
				// A failed request only asks the user to retry; the create screen is not opened.
				Toast.makeText(getActivity(), "请重试!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}


}
