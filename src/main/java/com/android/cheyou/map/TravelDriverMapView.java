/*
 * Extends an AMap MapView to show people moving. addPosition takes location fixes per person id,
 * keeps one marker per person and turns each new distinct fix into a short polyline queued in
 * routePathMap. A looper thread started by init scans processingPersonId every 500 ms. For each
 * idle person it submits a task to a shared two-thread pool, which slides the marker along that
 * person's oldest queued polyline while rotating it to the heading, then drops the polyline and
 * marks the person idle again. The view also runs drive-route and keyword POI searches for
 * callers, a long press reverse-geocodes the point and reports it through MarkerCallBack, and
 * onDestroy interrupts the looper.
 */
package com.android.cheyou.map;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.RouteSearch;
import com.android.cheyou.R;
import com.android.cheyou.adapter.NavigationAdapter;
import com.android.cheyou.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TravelDriverMapView extends MapView implements
		AMap.OnMapLongClickListener, GeocodeSearch.OnGeocodeSearchListener {
	private String TAG = "TravelDriverMapView";
	/**
	 * Static, so a single RouteSearch, built with the first initialized view's context, serves
	 * every instance, and each routeSearch call with a listener replaces it for all.
	 */
	private static RouteSearch routeSearch = null;
	private GeocodeSearch mGeocodeSearch = null;
	/**
	 * Shared two-thread pool for animations and route queries: at most two such tasks run at once
	 * and the rest wait in its queue.
	 */
	private static ExecutorService mExecutorService;
	private TravelDriverMapView.MarkerCallBack mMarkerCallBack = null;
	private static final int TIME_INTERVAL = 20;
	private static final double DISTANCE = 0.0001;
	private boolean isClickable = true;

	public void setIsClickable(boolean _click) {
		this.isClickable = _click;
	}

	public TravelDriverMapView.MarkerCallBack getMarkerCallBack() {
		return this.mMarkerCallBack;
	}

	/**
	 * Per-person busy flag, true from when the looper schedules a task for the id until that task
	 * ends, so each person has at most one animation queued or running; pool tasks write it
	 * without taking the looper's lock.
	 */
	private final Map<Long, Boolean> processingPersonId = new ConcurrentHashMap<>();
	private Thread mLooperThread;
	private final Map<Long, Marker> markerMap = new HashMap<>();
	/**
	 * Pending fixes per person, newest at index 0; after each addPosition call it holds only the
	 * latest fix.
	 */
	private final Map<Long, List<LatLng>> personLastPostion = new HashMap<>();
	/**
	 * Polylines still to animate per person, newest first; tasks consume from the end, so segments
	 * play in arrival order.
	 */
	private final Map<Long, List<Polyline>> routePathMap = new HashMap<>();
	private final Map<Long, String> personIconMap = new HashMap<>();
	/**
	 * Set after the first marker ever placed, so the camera zooms to level 13 and centers only
	 * once across all persons.
	 */
	private boolean isAimTargerForMap = false;
	private boolean isAddPosition = false;

	public final Map<Long, Marker> getMarkerMap() {
		return this.markerMap;
	}

	public final Map<Long, String> getPersonIconMap() {
		return this.personIconMap;
	}

	public final Map<Long, List<LatLng>> getPersonLastPostion() {
		return this.personLastPostion;
	}

	public final Map<Long, List<Polyline>> getRoutePathMap() {
		return this.routePathMap;
	}

	/**
	 * Fixes with a null or zero id or a null position are ignored; synchronized on the view so
	 * concurrent callers run one at a time.
	 */
	public synchronized void addPosition(Long personId, String personIcon,
			LatLng latLng) {
		if ((personId != null && 0L != personId.longValue()) && latLng != null) {
			if (!this.isAddPosition) {
				this.getMap().setInfoWindowAdapter(new NavigationAdapter(this.getContext()));
				this.isAddPosition = true;
			}

			Log.d(this.TAG, "personId: " + personId);
			if (personId.longValue() == 1679L) {
				Log.d(this.TAG, "personId: " + personId);
			}

			List<Polyline> listOfPolyline = this.getRoutePathMap().get(personId);
			List<LatLng> listOfPersonLastPosition = this.getPersonLastPostion()
					.get(personId);
			// First fix for this person: the list starts with it, the id is registered idle so the
			// looper starts polling it, and a marker is placed with the person icon string as its
			// snippet, where a null becomes the text null.
			if (listOfPersonLastPosition == null) {
				listOfPersonLastPosition = new ArrayList<>();
				listOfPersonLastPosition.add(latLng);
				this.processingPersonId.put(personId, false);
				this.getPersonLastPostion().put(personId,
						listOfPersonLastPosition);
				MarkerOptions markerOptions = new MarkerOptions();
				Log.d(this.TAG, "markerOptions: " + personId);
				markerOptions
						.icon(ImageUtils
								.reformationBitmapInverse(this
										.getResources()
										.openRawResource(R.raw.suv), 0.3F));
				markerOptions.snippet("" + personIcon);
				markerOptions.anchor(0.5F, 0.5F);
				markerOptions.position(latLng);
				Marker marker = this.getMap().addMarker(markerOptions);
				this.getMarkerMap().put(personId, marker);
				if (!this.isAimTargerForMap) {
					this.getMap().moveCamera(CameraUpdateFactory.zoomTo(13.0F));
					this.getMap()
							.moveCamera(
									CameraUpdateFactory
											.changeLatLng(this.getMarkerMap()
													.get(personId)
													.getPosition()));
					this.isAimTargerForMap = true;
				}
			}

			// Only record the position when it differs from the latest one
			if (listOfPersonLastPosition.get(0).latitude != latLng.latitude
					|| listOfPersonLastPosition.get(0).longitude != latLng.longitude) {
				// Prepending keeps the newest fix first and the oldest last; the test above
				// compares doubles exactly, so any change at all counts as a new fix.
				listOfPersonLastPosition.add(0, latLng);
				this.personLastPostion.put(personId,
						listOfPersonLastPosition);
			}

			int size = listOfPersonLastPosition.size();
			// Trace: fix A leaves [A] and draws nothing; fix B gives [B, A], which becomes one
			// polyline from A to B, and removing A leaves [B]. Each distinct fix thus adds one
			// segment from the previous fix.
			if (size > 1) {
				if (listOfPolyline == null) {
					// The synchronized list locks on itself, the same lock the animation task
					// takes before removing.
					listOfPolyline = Collections.synchronizedList(new ArrayList<Polyline>());
					this.routePathMap.put(personId, listOfPolyline);
				}

				PolylineOptions polylineOptions = new PolylineOptions();
				polylineOptions.add(listOfPersonLastPosition.get(size - 1));
				listOfPersonLastPosition.remove(size - 1);
				polylineOptions
						.add(listOfPersonLastPosition
								.get(listOfPersonLastPosition.size() - 1));
				polylineOptions.width(1.0F);
				// Color 0 is fully transparent, so the line does not show; it only gives the
				// marker its path.
				polylineOptions.color(0);
				Polyline _polyline = this.getMap().addPolyline(polylineOptions);
				listOfPolyline.add(0, _polyline);
			}
		}
	}

	public void setMarkerCallBack(TravelDriverMapView.MarkerCallBack markerCallBack) {
		this.mMarkerCallBack = markerCallBack;
	}

	/**
	 * Called by every constructor; if getMap() is null, map setup and the looper thread are both
	 * skipped and no marker will move.
	 */
	public void init() {
		if (routeSearch == null) {
			routeSearch = new RouteSearch(this.getContext());
		}

		this.mGeocodeSearch = new GeocodeSearch(this.getContext());
		this.mGeocodeSearch.setOnGeocodeSearchListener(this);
		if (this.getMap() != null) {
			this.getMap().getUiSettings().setMyLocationButtonEnabled(true);
			this.getMap().setMyLocationEnabled(true);
			this.getMap().getUiSettings().setRotateGesturesEnabled(false);
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory
					.fromResource(R.drawable.location_marker));
			myLocationStyle.strokeColor(-16777216);
			myLocationStyle.strokeWidth(1.0F);
			this.getMap().setMyLocationStyle(myLocationStyle);
			this.getMap().setMapType(1);
			this.getMap().setOnMapLongClickListener(this);
			this.moveLooper();
		}

	}

	private double getAngle(int startIndex, Polyline mVirtureRoad) {
		if (startIndex + 1 >= mVirtureRoad.getPoints().size()) {
			throw new RuntimeException("index out of bonds");
		} else {
			LatLng startPoint = (LatLng) mVirtureRoad.getPoints().get(
					startIndex);
			LatLng endPoint = (LatLng) mVirtureRoad.getPoints().get(
					startIndex + 1);
			double result = this.getAngle(startPoint, endPoint);
			return result;
		}
	}

	/**
	 * Marker heading in degrees: 0 for due north and 180 for due south on equal longitudes;
	 * otherwise it is atan(slope) in degrees, plus 180 when the latitude change and the slope
	 * differ in sign, minus 90. Example: (0,0) to (1,1), slope 1, gives -45; to (1,-1), slope -1,
	 * gives -45 + 180 - 90 = 45.
	 */
	private double getAngle(LatLng fromPoint, LatLng toPoint) {
		double slope = this.getSlope(fromPoint, toPoint);
		double d;
		if (slope == Double.MAX_VALUE) {
			d = toPoint.latitude > fromPoint.latitude ? 0.0D : 180.0D;
		} else {
			float deltAngle = 0.0F;
			if ((toPoint.latitude - fromPoint.latitude) * slope < 0.0D) {
				deltAngle = 180.0F;
			}

			d = 180.0D * (Math.atan(slope) / 3.141592653589793D)
					+ (double) deltAngle - 90.0D;
		}

		return d;
	}

	/**
	 * Intercept b of lat = slope * lng + b through the point; lat 2, lng 1 and slope 3 give b =
	 * -1.
	 */
	private double getInterception(double slope, LatLng point) {
		double interception = point.latitude - point.longitude * slope;
		return interception;
	}

	private double getSlope(int startIndex, Polyline mVirtureRoad) {
		if (startIndex + 1 >= mVirtureRoad.getPoints().size()) {
			throw new RuntimeException("index out of bonds");
		} else {
			LatLng startPoint = (LatLng) mVirtureRoad.getPoints().get(
					startIndex);
			LatLng endPoint = (LatLng) mVirtureRoad.getPoints().get(
					startIndex + 1);
			return this.getSlope(startPoint, endPoint);
		}
	}

	/**
	 * Latitude change per longitude change; equal longitudes give Double.MAX_VALUE, the vertical
	 * case the callers test for.
	 */
	private double getSlope(LatLng fromPoint, LatLng toPoint) {
		return toPoint.longitude == fromPoint.longitude ? Double.MAX_VALUE
				: (toPoint.latitude - fromPoint.latitude)
						/ (toPoint.longitude - fromPoint.longitude);
	}

	/**
	 * Latitude step for moving 0.0001 degrees along the line, whose unit direction is (1, slope) /
	 * sqrt(1 + slope^2). Slope 1 gives about 0.0000707, a vertical line gives the full 0.0001, and
	 * slope 0 gives 0.
	 */
	private double getXMoveDistance(double slope) {
		return slope == Double.MAX_VALUE ? 0.0001D : Math
				.abs(0.0001D * slope
						/ Math.sqrt(1.0D + slope * slope));
	}

	public void moveTo(Long personId) {
		if (this.getMarkerMap().get(personId) != null) {
			this.getMap().moveCamera(
					CameraUpdateFactory.changeLatLng(this.getMarkerMap()
							.get(personId).getPosition()));
			this.getMarkerMap().get(personId).showInfoWindow();
		}

	}

	// Polls every person and animates their marker along the oldest pending polyline
	public void moveLooper() {
		// The lock on processingPersonId is held through each scan and the 500 ms sleep; the flag
		// goes true before submitting, so the next scan skips a person already scheduled.
		this.mLooperThread = new Thread(new Runnable() {
			public void run() {
				while (!Thread.currentThread().isInterrupted()) {
					synchronized (TravelDriverMapView.this.processingPersonId) {
						for (Map.Entry<Long, Boolean> processingPersonIdItem : TravelDriverMapView.this.processingPersonId
								.entrySet()) {
							final Long _pID = processingPersonIdItem.getKey();
							if (_pID != null) {
								Boolean isLocked = TravelDriverMapView.this.processingPersonId
										.get(_pID);
								if (!isLocked) {
									TravelDriverMapView.this.processingPersonId.put(_pID, true);
									TravelDriverMapView.mExecutorService.execute(new Runnable() {
										public void run() {
											List<Polyline> _polylines = TravelDriverMapView.this
													.getRoutePathMap().get(_pID);
											if (_polylines != null && _polylines.size() != 0) {
												TravelDriverMapView.this.processingPersonId.put(_pID, true);
												Polyline _polyline = _polylines.get(_polylines.size() - 1);
												if (_polyline != null) {
													Marker _marker = TravelDriverMapView.this
															.getMarkerMap().get(_pID);
													// Polylines from addPosition have two points, so
													// this runs once: it faces the marker along the
													// segment, using the mirrored icon for negative
													// angles, and sets it at the start.
													for (int i = 0; i < _polylines
															.get(_polylines.size() - 1)
															.getPoints().size() - 1; i++) {
														LatLng startPoint = (LatLng) _polyline
																.getPoints().get(i);
														LatLng endPoint = (LatLng) _polyline
																.getPoints().get(i + 1);
														float angle = (float) TravelDriverMapView.this
																.getAngle(startPoint, endPoint);
														Log.i("angle", "angle=" + angle);
														if (angle < 0.0F) {
															_marker.setIcon(ImageUtils
																	.reformationBitmapInverse(TravelDriverMapView.this
																			.getResources()
																			.openRawResource(R.raw.suv), 0.3F));
														} else {
															_marker.setIcon(ImageUtils
																	.reformationBitmap(TravelDriverMapView.this
																			.getResources()
																			.openRawResource(R.raw.suv), 0.3F));
														}
														_marker.setRotateAngle(angle);
														_marker.setPosition(startPoint);
														double slope = TravelDriverMapView.this
																.getSlope(startPoint, endPoint);
														boolean isReverse;
														if (startPoint.latitude > endPoint.latitude) {
															isReverse = true;
														} else {
															isReverse = false;
														}
														double intercept = TravelDriverMapView.this
																.getInterception(slope, startPoint);
														double xMoveDistance;
														if (isReverse) {
															xMoveDistance = TravelDriverMapView.this
																	.getXMoveDistance(slope);
														} else {
															xMoveDistance = -1.0D
																	* TravelDriverMapView.this
																			.getXMoveDistance(slope);
														}
														// Steps latitude from start toward end, placing the
														// marker on the line every 20 ms; a segment 0.001
														// degrees long takes about 10 steps, or 200 ms.
														// Equal latitudes give a zero step, so no steps run
														// and the marker stays at the start; vertical
														// segments keep the start longitude.
														for (double j = startPoint.latitude; xMoveDistance != 0.0D && !(j > endPoint.latitude
																^ isReverse); j -= xMoveDistance) {
															LatLng latLng;
															if (slope != Double.MAX_VALUE) {
																latLng = new LatLng(j, (j - intercept) / slope);
															} else {
																latLng = new LatLng(j, startPoint.longitude);
															}
															_marker.setPosition(latLng);
															try {
																Thread.sleep(20L);
															} catch (InterruptedException e1) {
																e1.printStackTrace();
															}
														}
													}
													// Removes the segment just played, then marks the
													// person idle so the next scan can schedule the
													// following one.
													synchronized (_polylines) {
														_polylines.remove(_polylines.size() - 1);
													}
													TravelDriverMapView.this.processingPersonId.put(_pID, false);
												}
											} else {
												TravelDriverMapView.this.processingPersonId.put(_pID, false);
											}
										}
									});
								}
							}
						}

						try {
							Thread.sleep(500L);
						} catch (InterruptedException e) {
							e.printStackTrace();
							// Restores the interrupt flag the exception cleared, so the while
							// condition ends the loop.
							Thread.currentThread().interrupt();
						}
					}
				}
			}
		});
		this.mLooperThread.start();
	}

	/**
	 * A null listener leaves the previous one on the shared RouteSearch. The query, in drive mode
	 * 0 with waypoints only when the list is non-empty, is sent from a pool thread, and the result
	 * goes to whichever listener is set when it arrives.
	 */
	public void routeSearch(
			RouteSearch.OnRouteSearchListener routeSearchListener,
			final RouteSearch.FromAndTo fromAndTo, final List<LatLonPoint> listOfLatLonPoint) {
		if (routeSearchListener != null) {
			routeSearch.setRouteSearchListener(routeSearchListener);
		}

		if (listOfLatLonPoint != null && listOfLatLonPoint.size() > 0) {
			final List<LatLonPoint> byTheWay = listOfLatLonPoint;
			mExecutorService.execute(new Runnable() {
				public void run() {
					RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
							fromAndTo, 0, byTheWay, null, "");
					TravelDriverMapView.routeSearch
							.calculateDriveRouteAsyn(query);
				}
			});
		} else {
			mExecutorService.execute(new Runnable() {
				public void run() {
					RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
							fromAndTo, 0, null, null, "");
					TravelDriverMapView.routeSearch
							.calculateDriveRouteAsyn(query);
				}
			});
		}

	}

	/**
	 * Requests page 0 of up to 10 POIs for the keyword with empty type and city, using a new
	 * PoiSearch on each call.
	 */
	public void keywordSearch(PoiSearch.OnPoiSearchListener poiSearchListener,
			String keyWord) {
		PoiSearch.Query query = new PoiSearch.Query(keyWord, "", "");
		query.setPageSize(10);
		query.setPageNum(0);
		PoiSearch poiSearch = new PoiSearch(this.getContext(), query);
		if (poiSearchListener != null) {
			poiSearch.setOnPoiSearchListener(poiSearchListener);
		}

		poiSearch.searchPOIAsyn();
	}

	public TravelDriverMapView(Context context) {
		super(context);
		this.init();
	}

	public TravelDriverMapView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.init();
	}

	public TravelDriverMapView(Context context, AttributeSet attributeSet,
			int defStyle) {
		super(context, attributeSet, defStyle);
		this.init();
	}

	public TravelDriverMapView(Context context, AMapOptions amapOptions) {
		super(context, amapOptions);
		this.init();
	}

	public void onMapLongClick(LatLng latLng) {
		if (this.isClickable) {
			RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(
					latLng.latitude, latLng.longitude), 200.0F, "autonavi");
			this.mGeocodeSearch.getFromLocationAsyn(query);
		}

	}

	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
	}

	/**
	 * clear() removes every overlay, person markers and route polylines included, while markerMap
	 * and routePathMap keep their entries. A flat pin titled with the formatted address is then
	 * placed at the queried point, and the result is passed to the callback if one is set.
	 */
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
		this.getMap().clear();
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.setFlat(true);
		markerOptions.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.mak));
		markerOptions.anchor(0.5F, 0.5F);
		markerOptions.title(regeocodeResult.getRegeocodeAddress()
				.getFormatAddress());
		LatLng _latLng = new LatLng(regeocodeResult.getRegeocodeQuery()
				.getPoint().getLatitude(), regeocodeResult.getRegeocodeQuery()
				.getPoint().getLongitude());
		markerOptions.position(_latLng);
		this.getMap().addMarker(markerOptions).showInfoWindow();
		if (this.getMarkerCallBack() != null) {
			this.getMarkerCallBack().callback(regeocodeResult);
		}

	}

	@Override
	public void onDestroy() {
		// Stops the looper before teardown; the static pool is left running for other instances.
		if (this.mLooperThread != null) {
			this.mLooperThread.interrupt();
		}
		super.onDestroy();
	}

	static {
		mExecutorService = Executors.newFixedThreadPool(2);
	}

	public interface MarkerCallBack {
		void callback(RegeocodeResult regeocodeResult);
	}
}
