/*
 * Lets the user pick a city in the province given by the proCode extra and, where one exists, a
 * county under it, then returns the choice through setResult. initView requests the province's
 * cities at start. Tapping a city stores its name and code and requests that city's counties. Both
 * requests go through requestData with GET_CITY or GET_COUNTY; the response is handed to
 * handleResponse with that type, and processBusinessWork branches on the same constants. If
 * counties come back, a dialog lists them and a tap returns both city and county; if none come
 * back, the city alone is returned.
 */
package com.melvino.hpay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvino.hpay.Bean.BaseRequestBean;
import com.melvino.hpay.Bean.CityRequestDTO;
import com.melvino.hpay.Bean.CityResponseDTO;
import com.melvino.hpay.Bean.CountyResponseBean;
import com.melvino.hpay.R;
import com.melvino.hpay.adapter.CityAdapter;
import com.melvino.hpay.adapter.CountyAdapter;
import com.melvino.hpay.utils.FastJsonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityListActivity extends BaseJoinActivity {

    private String TAG = getClass().getSimpleName();

    /**
     * city and cityID are set on a city tap and read again when the county response arrives, so
     * they must be stored before the GET_COUNTY request.
     */
    private String city;
    private String cityID;
    /**
     * Province code read from the launching intent and sent with the GET_CITY request.
     */
    private String proCode;
    private String county;
    private String countyId;

    @ViewInject(R.id.listView)
    ListView listView;

    /**
     * Replaced on each city response. Item clicks index into it by position, so it must be the
     * same list the adapter shows.
     */
    private List<CityResponseDTO> cityResponseDTOList;
    private CityAdapter cityAdapter;
    /**
     * Request types passed through requestData to the callback, so one method can handle both
     * kinds of response.
     */
    private int GET_CITY = 0;
    private int GET_COUNTY = 1;

    @ViewInject(R.id.top_title)
    TextView top_title;

    @OnClick(R.id.top_back)
    private void toBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        // Injection must follow setContentView so the annotated views can be found, and must
        // precede initView, which uses listView and top_title.
        ViewUtils.inject(this);
        initView();

    }

    @Override
    public void initView() {
        proCode = getIntent().getStringExtra("proCode");
        top_title.setText("选择城市");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击城市后查询其下的县（区）
                city = cityResponseDTOList.get(position).getName();
                // Name and code are kept in fields because the asynchronous county response needs
                // them to build the result.
                cityID = cityResponseDTOList.get(position).getCityCode();
                try {
                    requestData(GET_COUNTY);
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        });
        try {
            // The city list loads as soon as the view is set up.
            requestData(GET_CITY);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void requestData(final int type, String... strings) throws IOException {
        getTipDialog().show();
        BaseRequestBean baseRequestBean = null;
        String url = null;
        // Both branches wrap a CityRequestDTO in a BaseRequestBean. Cities are queried by
        // provinceCode and counties by citynum.
        if (type == GET_CITY) {
            url = "http://203.0.113.10/tsyscity/findByProvinceOne.action";
            CityRequestDTO cityRequestDTO = new CityRequestDTO();
            cityRequestDTO.setProvinceCode(proCode);
            baseRequestBean = new BaseRequestBean<>(cityRequestDTO);
        } else if (type == GET_COUNTY) {
            url = "http://203.0.113.10/tsyscitycode/findByCityCode.action";
            CityRequestDTO countyRequestDTO = new CityRequestDTO();
            countyRequestDTO.setCitynum(cityID);
            baseRequestBean = new BaseRequestBean<>(countyRequestDTO);
        }


        // The whole bean is serialized to JSON and sent as a single form field named requestData.
        String jsonParamsString = FastJsonUtils.toJson(baseRequestBean);
        OkGo.post(url)
                .params("requestData", jsonParamsString)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        LogUtils.d(data);
                        getTipDialog().dismiss();
                        // type is captured from the call, so the handler knows which kind of list
                        // the body holds.
                        handleResponse(CityListActivity.this, data, type);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toasty.error(CityListActivity.this, "服务器连接异常，请稍候再试", Toast.LENGTH_SHORT).show();
                        getTipDialog().dismiss();
                    }
                });
    }

    @Override
    public void processBusinessWork(Activity activity, JSONObject json, final int type, String... strings) throws IOException, JSONException {
        if (type == GET_CITY) {
            // Expects the body in the shape response.list. A missing key throws JSONException from
            // getJSONObject or getJSONArray.
            JSONArray listJSONArray = json.getJSONObject("response").getJSONArray("list");
            cityResponseDTOList = FastJsonUtils.getList(listJSONArray.toString(), CityResponseDTO.class);
            // A new adapter is built on each city response instead of updating the old one.
            cityAdapter = new CityAdapter(this, cityResponseDTOList);
            listView.setAdapter(cityAdapter);
        } else if (type == GET_COUNTY) {
            JSONObject responseJSONObject = json.getJSONObject("response");

            JSONArray listJSONArray = responseJSONObject.getJSONArray("list");
            countyResponseBeanList = FastJsonUtils.getList(listJSONArray.toString(), CountyResponseBean.class);

            LogUtils.d(responseJSONObject.toString());
            // A null or empty county list sends the city back at once, with no county extras.
            if (countyResponseBeanList != null && countyResponseBeanList.size() > 0) {
                showCountyDialog();

            } else {
                Intent intent = new Intent();
                intent.putExtra("city", city);
                intent.putExtra("cityID", cityID);
                setResult(RESULT_OK, intent);
                finish();
            }
        }


    }

    private List<CountyResponseBean> countyResponseBeanList;
    private CountyAdapter countyAdapter;

    /**
     * Builds a cancelable list dialog from countyResponseBeanList. Picking an entry returns city,
     * cityID, county and countyId. Dismissing the dialog without a pick leaves the activity open
     * on the city list.
     */
    public void showCountyDialog() {
        AlertDialog.Builder listDialog =
                new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.select_dialog, null);
        listDialog.setTitle("选择县（区）");
        listDialog.setView(view);
        Dialog dialog = listDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        listDialog.setCancelable(true);
        dialog.show();
        // This ListView is looked up in the inflated dialog layout, not in the activity's own
        // layout, even though both use the id listView.
        ListView countyListView = view.findViewById(R.id.listView);
        countyAdapter = new CountyAdapter(this, countyResponseBeanList);
        countyListView.setAdapter(countyAdapter);

        countyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                county = countyResponseBeanList.get(position).getArea();
                countyId = countyResponseBeanList.get(position).getCitycode();

                Intent intent = new Intent();
                intent.putExtra("city", city);
                intent.putExtra("cityID", cityID);
                intent.putExtra("county", county);
                intent.putExtra("countyId", countyId);
                setResult(RESULT_OK, intent);
                // The dialog is dismissed before finish so its window is not left attached to a
                // finishing activity.
                dialog.dismiss();
                finish();
            }
        });

    }

    /**
     * There is no user input to validate on this screen, so this returns false.
     */
    @Override
    public boolean filter() {
        return false;
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
