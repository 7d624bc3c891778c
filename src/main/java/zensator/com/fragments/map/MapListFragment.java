/*
 * Lists map areas fetched from the server, sorted by name, on top of PullToRefreshFragment3, which
 * receives its layouts, Retrofit callbacks and row binding from the overrides here. Choosing an
 * area stores it in AppSingleton and opens MapFragment for the whole area. A QR scanner button,
 * shown only when the qrcode_scanner boolean resource is true, first secures camera permission and
 * then starts CameraActivity. It reads the returned JSON as a QrCode. If that point exists among
 * the loaded areas, its area is stored and MapFragment opens on the point; otherwise an alert is
 * shown.
 */
package zensator.com.fragments.map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import zensator.com.additional.AppSingleton;
import zensator.com.additional.GlobalRowHolder;
import zensator.com.additional.MyAlertDialog;
import zensator.com.additional.PullToRefreshFragment3;
import zensator.com.cebulaapp.R;
import zensator.com.fragments.events.Constants;
import zensator.com.fragments.pages.MapFragment;
import zensator.com.main.application.MyApplication;
import zensator.com.main.menu.MenuActivity;
import zensator.com.model.MapArea;
import zensator.com.model.MapCategory;
import zensator.com.model.MapPoint;
import zensator.com.model.QrCode;
import zensator.com.network.ApiInterface;

public class MapListFragment extends PullToRefreshFragment3<MapArea, Map<String, List<MapArea>>> {

    /**
     * Request code for the camera permission prompt; the camera activity itself is started with
     * MY_CAMERA_REQUEST_CODE.
     */
    private final static int MY_REQUEST_CODE = 777;
    private final static int MY_CAMERA_REQUEST_CODE = 888;


    @BindView(R.id.scan_container)
    public RelativeLayout scanContainer;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Any OK result carrying a result extra is handled, whatever its request code. A parse
        // failure, or any other exception inside the block, shows the wrong-QR-code alert instead.
        if (resultCode == Activity.RESULT_OK && data.hasExtra("result")) {
            try {
                Gson gson = new Gson();
                QrCode qrCode = gson.fromJson(data.getStringExtra("result"), QrCode.class);

                // mapAreas stays null until the list has loaded, and the lookup returns false for
                // null input. So a scan before loading, or JSON that parses to null, shows the
                // not-found alert.
                if (hasMapAreasWithPoint(mapAreas, qrCode)) {


                    MapFragment mapFragment = new MapFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("mappointid", qrCode.getMap_point_id());
                    // switcher is false here, while both list screens pass true.
                    bundle.putBoolean("switcher", false);
                    mapFragment.setArguments(bundle);
                    ((MenuActivity) getActivity()).setFragmentChild(mapFragment, null, getResources().getString(R.string.map));
                } else {
                    MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity(), Arrays.asList(R.string.no_map_point_found_title, R.string.no_map_point_found_content), R.color.error_color, R.drawable.icon_alert_info);
                    myAlertDialog.show();
                }

            } catch (Exception e) {
                MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity(), Arrays.asList(R.string.wrong_map_point_qr_code_title, R.string.wrong_map_point_qr_code_content), R.color.error_color, R.drawable.icon_alert_info);
                myAlertDialog.show();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera permission request is handled. The scanner starts once the permission is
        // granted; a denial shows the no-permission alert.
        if (requestCode == MY_REQUEST_CODE) {
            // an interrupted request delivers empty results
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scanQrCoderResult();
            } else {

                MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity(), Arrays.asList(R.string.no_camera_permission_title, R.string.no_camera_permission_content), R.color.error_color, R.drawable.icon_alert_info);
                myAlertDialog.show();
            }

        }
    }

    /**
     * Areas from the last successful load, kept for QR lookups; null until onGetObject has run.
     */
    List<MapArea> mapAreas;

    @Override
    public FragmentData setFragmentData() {
        return new FragmentData(
                R.layout.fragment_background_bottom_button,
                R.layout.view_point_row
        );

    }

    @Override
    public void onInitCreateView(View rootView, Bundle savedInstanceState) {
        // The scan button's visibility comes from a boolean resource, so builds can turn the
        // scanner on or off without code changes.
        scanContainer.setVisibility(getResources().getBoolean(R.bool.qrcode_scanner) ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.scan_container)
    void scan_container() {


        // Below API 23 the install-time grant is enough, so the scanner starts at once. From API
        // 23 it starts only if the permission is already held; otherwise the answer arrives in
        // onRequestPermissionsResult.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // runtime camera permission is needed from Marshmallow on
            if (getActivity().checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        MY_REQUEST_CODE);


            } else {
                scanQrCoderResult();
            }
        } else {
            scanQrCoderResult();
        }
    }

    void scanQrCoderResult() {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        // The scanned text comes back to onActivityResult in the result extra.
        startActivityForResult(intent, MY_CAMERA_REQUEST_CODE);
    }

    @Override
    public Retrofit<Map<String, List<MapArea>>, MapArea> setRetrofit() {

        return new Retrofit<Map<String, List<MapArea>>, MapArea>() {
            @Override
            public Call<Map<String, List<MapArea>>> getCallback(ApiInterface apiInterface) {

                // Requests the areas in the language named by the lang string resource.
                return apiInterface.mapelement(getResources().getString(R.string.lang));


            }

            @Override
            public boolean isRawResponse() {
                return false;
            }

            @Override
            public void onResponse(Response<Map<String, List<MapArea>>> response) {
            }

            @Override
            public void onFailure() {
            }

            // A response is valid only when it has a non-null map_areas entry, which is the entry
            // onGetObject reads.
            @Override
            public boolean onRightResponse(Map<String, List<MapArea>> response) {
                return response.containsKey("map_areas") && response.get("map_areas") != null;

            }

            @Override
            public List<MapArea> onGetObject(Map<String, List<MapArea>> response) {
                // Sorts the server's list in place, case-sensitively by name, and keeps that same
                // list for QR lookups.
                mapAreas = response.get("map_areas");
                Collections.sort(mapAreas, new Comparator<MapArea>() {
                    @Override
                    public int compare(MapArea l, MapArea r) {
                        return l.getName().compareTo(r.getName());
                    }
                });
                return mapAreas;
            }
        };
    }

    @Override
    public void onSelectData_(MapArea mapArea) {
        // The area is stored before MapFragment opens because the title below reads it back from
        // AppSingleton, as MapAreasFragment does for its point list.
        AppSingleton.getInstance().setMapArea(mapArea);

        MapFragment mapFragment = new MapFragment();
        Bundle bundle = new Bundle();
        // -1 is passed where a point id would go, since the whole area is opened.
        bundle.putInt("mappointid", -1);
        bundle.putBoolean("switcher", true);
        mapFragment.setArguments(bundle);
        ((MenuActivity) getActivity()).setFragmentChild(mapFragment, null, AppSingleton.getInstance().getMapArea().getName());


    }

    @Override
    public void onBindData_(GlobalRowHolder holder, MapArea mapArea) {
        holder.name.setText(mapArea.getName());


        // The description shows only when the area has access data whose formatted address is
        // non-empty. Otherwise it is hidden explicitly, so a recycled row cannot keep an earlier
        // area's address.
        if (mapArea.getAccess() != null && Constants.getAddress(mapArea.getAccess().getAddress()).length() > 0) {
            holder.description.setText(Constants.getAddress(mapArea.getAccess().getAddress()));
            holder.description.setVisibility(View.VISIBLE);

        } else {
            holder.description.setVisibility(View.GONE);
        }


        MyApplication.setImage(holder.image1, getActivity(), mapArea.getIcon_url(), R.drawable.placeholder_place);
    }




    /**
     * Returns whether qrCode names a point inside the area with the matching id. On a match it
     * also stores that area in AppSingleton, which onActivityResult needs before opening
     * MapFragment. Null or empty input gives false. Example: area 4, point 17 matches only if area
     * 4 has a category containing point 17; a point 17 under area 5 does not count.
     */
    public boolean hasMapAreasWithPoint(List<MapArea> mapAreas, QrCode qrCode) {
        boolean found = false;

        if (mapAreas == null || mapAreas.size() == 0 || qrCode == null) {
            return found;
        }

        for (MapArea mapArea : mapAreas) {
            if (mapArea.getId() == qrCode.getMap_area_id() &&
                    mapArea.getMap_categories() != null &&
                    mapArea.getMap_categories().size() > 0) {

                for (MapCategory mapCategory : mapArea.getMap_categories()) {
                    if (mapCategory.getMap_points() != null && mapCategory.getMap_points().size() > 0) {
                        for (MapPoint mapPoint : mapCategory.getMap_points()) {
                            if (mapPoint.getId() == qrCode.getMap_point_id()) {
                                AppSingleton.getInstance().setMapArea(mapArea);
                                found = true;
                                return found;
                            }
                        }
                    }
                }
            }
        }

        return found;
    }

}
