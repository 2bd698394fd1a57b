/*
 * Runs an owner certification flow: the user picks a car brand and model, photographs or chooses a
 * driving licence picture, uploads it, then submits the model id with the returned picture URL.
 * onCreate picks a layout from the "type" extra, requests the brand list and wires the two
 * buttons. The brand response is reduced to brands for the first spinner; choosing a brand fills
 * the model spinner from the same rows, and choosing a model stores its id. The static startCamera
 * and ChoosePhoto use the static activity and mCropParams set in onCreate. Crop results come back
 * through onActivityResult to onPhotoCropped, which saves the bitmap, uploads it and keeps the URL
 * in cardUrl for finish_prove.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.adapter.BrandAdapter;
import com.android.cheyou.adapter.ModelAdapter;
import com.android.cheyou.bean.BrandEnity;
import com.android.cheyou.bean.CarBean;
import com.android.cheyou.fragment.UploadPhotoDiaglogment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.BitmapUtil;
import com.android.cheyou.utils.CropHandler;
import com.android.cheyou.utils.CropHelper;
import com.android.cheyou.utils.CropParams;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class OwnerCertificationActivity extends FragmentActivity implements CropHandler,View.OnClickListener {





	
	
	@Override
	protected void onDestroy() {
		// The crop cache is cleared before the activity is torn down.
		CropHelper.clearCacheDir();
		super.onDestroy();
	}

	@Override
	public CropParams getCropParams() {
		// Returns the static params built in onCreate, whose enable and compress flags startCamera
		// and ChoosePhoto overwrite.
		return mCropParams;
	}

	@Override
	public void onPhotoCropped(Uri uri) {
		// When compress is false the bitmap is decoded here from the cropped uri; otherwise card
		// is whatever onCompressed last stored. startCamera and ChoosePhoto both set compress to
		// false, so their flow always decodes here.
		if(!mCropParams.compress){
			card=BitmapUtil.decodeUriAsBitmap(this,uri);
		}		
		try {
			// If writing the file throws, myCardPic keeps its earlier value and the upload below
			// still runs with it.
			myCardPic = setPicToView(card);
		} catch (IOException e) {
			e.printStackTrace();
		}
		upLoadCard(myCardPic);	
		
	}

	@Override
	public void onCompressed(Uri uri) {
		// Stores the decoded bitmap in card, which onPhotoCropped uses when compress is true.
		card=BitmapUtil.decodeUriAsBitmap(this,uri);		
	}

	@Override
	public void onCancel() {
		Toast.makeText(this, "您已取消当前操作!", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onFailed(String message) {
		Toast.makeText(this, "Crop failed: " + message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void handleIntent(Intent intent, int requestCode) {
		// Forwards the intent with its request code, so the result arrives in onActivityResult and
		// goes back to CropHelper.
		startActivityForResult(intent, requestCode);
	}	

	private Spinner spinner_brand;
	private Spinner spinner_model;
	/**
	 * Full list of brand/model rows from the server; brandList and modelList are both derived from
	 * it.
	 */
	private List<CarBean.DataBean> carList=new ArrayList<CarBean.DataBean>();
	private List<BrandEnity> brandList=new ArrayList<BrandEnity>();
	private List<CarBean.DataBean> modelList=new ArrayList<CarBean.DataBean>();
	/**
	 * Static so the static photo methods and the HTTP callbacks can reach the current instance;
	 * assigned in onCreate.
	 */
	private static Activity activity;	
	private ImageButton finish_prove;
	private Button btn_submit;

	/**
	 * Stays null until an upload response is parsed; finish_prove refuses to submit while it is
	 * null.
	 */
	private String cardUrl=null;
	private static String path="/sdcard/myCard/";  
	private File myCardPic;

	private SharedPreferences sharedPreferences;
	private Bitmap card;

	/**
	 * Null until a model is selected in the second spinner.
	 */
	private Long id;


	/**
	 * Static so startCamera and ChoosePhoto can change its flags without an instance.
	 */
	static CropParams mCropParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// A missing "type" extra reads as 0.
		if(getIntent().getIntExtra("type",0)==1){
			setContentView(R.layout.activity_owner_certification);
		}else if(getIntent().getIntExtra("type",0)==2){
			setContentView(R.layout.activity_car_prove);
		}else if(getIntent().getIntExtra("type",0)==3) {
			setContentView(R.layout.actvity_personal_prove);
		}
		getCarBrand();
		activity=this;
		sharedPreferences=getSharedPreferences("userInfo", Context.MODE_MULTI_PROCESS);
		mCropParams=new CropParams(this);
		btn_submit=(Button)findViewById(R.id.btn_submit);
		finish_prove=(ImageButton)findViewById(R.id.finish_prove);		
		spinner_brand = (Spinner)findViewById(R.id.spin_brand);
		spinner_model = (Spinner)findViewById(R.id.spin_model);

		btn_submit.setOnClickListener(this);
		finish_prove.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.finish_prove:
				// Only the picture is checked; if no model was chosen, id is null and
				// carModelId+"" sends the text null.
				if(cardUrl!=null) {						
					FinishProve(id,cardUrl);
				}else{
					Toast.makeText(activity, "请先上传行驶证", Toast.LENGTH_SHORT).show();				
				}
				break;
			case R.id.btn_submit:
				UploadPhotoDiaglogment upLoadDialog = new UploadPhotoDiaglogment();
				upLoadDialog.show(getSupportFragmentManager(),"4");
				break;		
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result, camera and gallery alike, is handed to CropHelper.
		CropHelper.handleResult(this, requestCode, resultCode, data);
	}
	
    public static void startCamera(){
    	mCropParams.enable=true;
		mCropParams.compress=false;
    	Intent intent=null;    	
    	intent=CropHelper.buildCameraIntent(mCropParams);
    	// Needs onCreate to have run first, since both activity and mCropParams are set there.
    	activity.startActivityForResult(intent, 128);
    }
    
    public static void ChoosePhoto(){
    	mCropParams.enable=true;
		mCropParams.compress=false;
    	Intent intent=null;
    	intent=CropHelper.buildGalleryIntent(mCropParams); 
    	activity.startActivityForResult(intent, 127);
    } 

    private File setPicToView(Bitmap mBitmap) throws IOException {  
        // The folder and file name are fixed, so each new picture overwrites the previous
        // myCard.jpg.
        File file = new File(path); 
        if(!file.exists()) {
            file.mkdirs();
        }
        File myCaptureFile = new File(path +"myCard.jpg");
        
		try {
			myCaptureFile.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}       
        BufferedOutputStream bos = null;		
		try {
			bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
			// Written as JPEG at full quality 100.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);             
	        bos.flush();               
	        bos.close(); 
		} catch (IOException e) {
			e.printStackTrace();
		}          
		return myCaptureFile;
    }
	/**
	 * 获取汽车品牌
	 */
	private void getCarBrand() {
		RequestParams params=new RequestParams(HttpAddress.GetCarBrand);
		HttpUtilsFacade httpUtils=new HttpUtilsFacade();
		httpUtils.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.v("getCarBrand", "success");
				Log.v("getCarBrand", result);
				Gson gson=new Gson();
				CarBean car= gson.fromJson (result,CarBean.class);
				carList=car.getData();
				int i,j;
				// Only adjacent rows are compared, so brands A, A, B, A yield brandList A, B, A;
				// each entry takes the logo of the first row in its run. j always equals
				// brandList's size, so add(j, ...) appends.
				for (i = 0,j=0; i < carList.size(); i++) {
					if(i==0){
						BrandEnity enity=new BrandEnity();
						enity.setName(carList.get(i).getBrand());
						enity.setPath(carList.get(i).getLogoPath());
						brandList.add(j,enity);
						j++;
					}
					if(i>0&&!carList.get(i).getBrand().equals(carList.get(i - 1).getBrand())) {
						BrandEnity enity=new BrandEnity();
						enity.setName(carList.get(i).getBrand());
						enity.setPath(carList.get(i).getLogoPath());
						brandList.add(j,enity);
						j++;
					}
				}
				Log.v("getCarBrand", brandList.toString());
				BrandAdapter brandAdapter=new BrandAdapter(activity, brandList);
				spinner_brand.setAdapter(brandAdapter);
				// The brand listener is attached only after the adapter exists, so the first
				// selection it sees already has data.
				spinner_brand.setOnItemSelectedListener(brandSelectedListener);
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.v("getCarBrand", "error");
				Log.v("getCarBrand", ex.toString());
			}
			
			@Override
			public void onCancelled(CancelledException cex) {
				
			}
			
			@Override
			public void onFinished() {
				
			}
		});
	}

	private OnItemSelectedListener brandSelectedListener=new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
        		int position, long id) {
			String brand = brandList.get(position).getName();
			modelList.clear();
			Log.v("getCarBrandId",brand);
			int i,j;
			for (i = 0, j = 0; i < carList.size(); i++) {			
				// Every row of the chosen brand is matched, adjacent or not. j never changes, so
				// add(0, ...) inserts at the front and reverses order: rows m1, m2 become
				// modelList m2, m1, which is the order the model spinner shows.
				if(carList.get(i).getBrand().equals(brand)){			
						modelList.add(j, carList.get(i));
				}
			}
			ModelAdapter modelAdapter = new ModelAdapter(activity, modelList);
			spinner_model.setAdapter(modelAdapter);
			// A new adapter replaces the old one on each brand change, and the model listener is
			// reattached to it.
			spinner_model.setOnItemSelectedListener(modelSelectedListener);
		}
		
        @Override
        public void onNothingSelected(AdapterView<?> parent) {  
        }		
	};
	
	private OnItemSelectedListener modelSelectedListener=new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
        		int position, long id) {
			
				Log.v("getCarBrandId","getCarBrandId");
			
				Log.v("getCarBrandId",modelList.get(position).getId()+"");
				// The qualified name is needed because the parameter id hides the field.
				OwnerCertificationActivity.this.id=modelList.get(position).getId();
			
		}
		
        @Override
        public void onNothingSelected(AdapterView<?> parent) { 
        }		
	};

	private void upLoadCard(File MyCardPic){			
        Log.i("fileexists",""+MyCardPic.exists());
		RequestParams params=new RequestParams(HttpAddress.UpLoadCard);
		params.addHeader("Content-Type", "multipart/form-data");
		// Sent as a multipart form with the picture in the "file" part.
		params.setMultipart(true);
		params.addBodyParameter("file", MyCardPic);	
		HttpUtilsFacade httpUtils=new HttpUtilsFacade();
		httpUtils.request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.v("upLoadCard", "success");
				Log.v("upLoadCard", result);
				try {
					JSONObject object=new JSONObject(result);
					// The response's "data" string is kept as the picture URL; if parsing fails
					// cardUrl is unchanged, yet the success toast still shows.
					cardUrl=object.getString("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Toast.makeText(activity, "驾驶证上传成功", Toast.LENGTH_SHORT).show();											
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.v("upLoadCard", "error");
				Log.v("upLoadCard", ex.toString());
				Toast.makeText(activity, "驾驶证上传失败!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(CancelledException cex) {
				
			}

			@Override
			public void onFinished() {			
			}
		});		
	}	
	private void FinishProve(Long carModelId, String url){
		RequestParams params=new RequestParams(HttpAddress.FinishProve);
		Map<String,String> map=new HashMap<String,String>();
		// A JSON body with the model id as a string and the uploaded picture URL.
		map.put("carModelId",carModelId+"");
		map.put("drivingLicencePic",url);
		JSONObject object=new JSONObject(map);
		params.setAsJsonContent(true);
		params.setBodyContent(object.toString());
		
		HttpUtilsFacade httpUtils=new HttpUtilsFacade();
		httpUtils.request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.v("FinishProve", "success");
				Log.v("FinishProve", result);	
				// isUpload reads as 3 when absent and is written as 1 only if it isn't 1 already.
				if(sharedPreferences.getInt("isUpload",3)!=1){
					sharedPreferences.edit().putInt("isUpload",1).apply();
				}
				Toast.makeText(activity,"上传成功，等待审核！", Toast.LENGTH_SHORT).show();
				// The activity closes only on success; on error it stays open so the user can
				// retry.
				activity.finish();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.v("FinishProve", "error");
				Log.v("FinishProve", ex.toString());
				Toast.makeText(activity,"上传成失败！", Toast.LENGTH_SHORT).show();
				
			}

			@Override
			public void onCancelled(CancelledException cex) {
				
			}

			@Override
			public void onFinished() {				
			}
		});		
	}
}
