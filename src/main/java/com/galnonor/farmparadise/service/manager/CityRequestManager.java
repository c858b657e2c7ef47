/*
 * Loads region data for address selection in two ways. The first reads province.json, parses it
 * off the main thread and shows a three-column province/city/area picker. The second is a chain of
 * JSON POST requests that fetch provinces, cities, areas, streets and villages one level at a
 * time. The picker path fills three parallel lists that share index order, so a chosen triple (i,
 * j, k) can be resolved at every level. Server results go back through OnCityDataRefresh
 * callbacks, most of which echo the parent code so the caller can match a reply to its request.
 * One shared instance holds the picker's subscription, and release disposes it.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnCityDataRefresh;
import com.galnonor.farmparadise.service.entity.CityListEntity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.JsonCityBean;
import com.galnonor.farmparadise.service.entity.VillageListEntity;
import com.galnonor.farmparadise.utils.GetJsonDataUtil;
import com.google.gson.Gson;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CityRequestManager {

    /**
     * volatile makes the double-checked locking in getInstance correct: other threads see either
     * null or a fully constructed manager.
     */
    private static volatile CityRequestManager instance;
    /**
     * Subscription for the picker's background load. It is replaced on each showPickerView call
     * and disposed by release.
     */
    Disposable disposable;
    /**
     * One entry per province, in file order. options2Items.get(i) and options3Items.get(i) hold
     * the cities and areas of this same province i.
     */
    private List<JsonCityBean> options1Items = new ArrayList<>();
    /**
     * options2Items.get(i).get(j) is the name of city j in province i.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * options3Items.get(i).get(j) lists the area names of city j in province i. The picker needs
     * this nesting to line up with the two lists above.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Lazy singleton. The outer check skips locking once the instance exists, and the inner check
     * stops two threads that both saw null from each creating one.
     */
    public static CityRequestManager getInstance() {
        if (instance == null) {
            synchronized (CityRequestManager.class) {
                if (instance == null) {
                    instance = new CityRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Disposing stops the main-thread consumer in showPickerView from running, so no picker is
     * built after the caller no longer wants it.
     */
    public void release() {
        if (this.disposable != null) {
            this.disposable.dispose();
        }
    }

    public void showPickerView(Context context, OnCitySelect onCitySelect) {

        // Cancels a load still in flight, so its consumer cannot show a second picker.
        if (disposable != null) {
            disposable.dispose();
        }
        // File reading and parsing run on a new thread. The picker is built in the consumer on the
        // Android main thread, where views must be created.
        disposable = Observable.create(new ObservableOnSubscribe<List<JsonCityBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<JsonCityBean>> emitter) throws Exception {
                // Reads the raw text of province.json through GetJsonDataUtil, then parses it into
                // one JsonCityBean per array element.
                String JsonData = new GetJsonDataUtil().getJson(context, "province.json");
                ArrayList<JsonCityBean> jsonCityBeans = parseData(JsonData);
                options1Items = jsonCityBeans;

                // For each province, builds cityList and province_AreaList in step, so index c
                // names a city in one and holds that city's areas in the other. Example: a
                // province with 2 cities, the first having 3 areas, gives cityList [c0, c1] and
                // province_AreaList [[a0, a1, a2], [...]].
                for (int i = 0; i < jsonCityBeans.size(); i++) {
                    ArrayList<String> cityList = new ArrayList<>();
                    ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();

                    for (int c = 0; c < jsonCityBeans.get(i).getCityList().size(); c++) {
                        String cityName = jsonCityBeans.get(i).getCityList().get(c).getName();
                        cityList.add(cityName);
                        ArrayList<String> city_AreaList = new ArrayList<>();
                        // Copies the area names into a new ArrayList, because the picker's third
                        // level is typed as ArrayList<String>.
                        city_AreaList.addAll(jsonCityBeans.get(i).getCityList().get(c).getArea());
                        province_AreaList.add(city_AreaList);
                    }
                    options2Items.add(cityList);
                    options3Items.add(province_AreaList);
                }
                // Emitting the province list triggers accept on the main thread, which builds and
                // shows the picker.
                emitter.onNext(options1Items);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<JsonCityBean>>() {
                    @Override
                    public void accept(List<JsonCityBean> jsonCityBeans) throws Exception {
                        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                // The three selected indexes are resolved through the aligned
                                // lists. For example (2, 0, 1) gives province 2's text from
                                // getPickerViewText, its first city name, and that city's second
                                // area name.
                                String tx = options1Items.get(options1).getPickerViewText();
                                onCitySelect.onCity(tx, options2Items.get(options1).get(option2), options3Items.get(options1).get(option2).get(options3));
                            }
                        }).build();
                        // Hands all three levels to the picker, which uses options2Items.get(i) as
                        // the second column when province i is selected, and
                        // options3Items.get(i).get(j) as the third.
                        pvOptions.setPicker(options1Items, options2Items, options3Items);

                        pvOptions.show();
                    }
                });

    }

    /**
     * Converts a JSON array string into beans one element at a time with Gson. Any exception, such
     * as malformed text or an element that is not an object, is printed and stops parsing. The
     * beans parsed before that point are returned, so bad input yields a short or empty list
     * rather than a throw.
     */
    public ArrayList<JsonCityBean> parseData(String result) {//Gson 解析
        ArrayList<JsonCityBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonCityBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonCityBean.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return detail;
    }

    /**
     * Top-level request with the empty JSON object "{}" as body. Success hands the entity's data
     * to onProvinceList, and failure calls onProvinceFailed.
     */
    public void getProviveListData(Context context, OnCityDataRefresh onListDataRefresh) {
        HttpUtils.with(context).doJsonPost().url(HttpApiConstant.URL_PROVINCE_LIST)
                .setJson("{}").enqueue(new CommonHttpCallback<CityListEntity>() {
            @Override
            public void serviceSuccessResult(CityListEntity entity) {
                onListDataRefresh.onProvinceList(entity.getData());
            }

            @Override
            public void serviceFailedResult(CityListEntity entity) {
                onListDataRefresh.onProvinceFailed();
            }
        });
    }

    /**
     * Filters cities by provinceCode as an equality condition. The code is echoed into onCityList
     * so overlapping requests for different provinces can be told apart.
     */
    public void getCityListData(Context context, String provinceCode, OnCityDataRefresh onListDataRefresh) {
        String json = new HttpJsonBuilder.Builder()
                .addEqual("provinceCode", provinceCode).build().toJson();
        HttpUtils.with(context).doJsonPost().url(HttpApiConstant.URL_CITY_LIST)
                .setJson(json).enqueue(new CommonHttpCallback<CityListEntity>() {
            @Override
            public void serviceSuccessResult(CityListEntity entity) {
                onListDataRefresh.onCityList(entity.getData(), provinceCode);
            }

            @Override
            public void serviceFailedResult(CityListEntity entity) {
                onListDataRefresh.onCityFailed();
            }
        });
    }

    /**
     * Same pattern one level down: filters by cityCode and echoes it into onAreaList.
     */
    public void getAreaListData(Context context, String cityCode, OnCityDataRefresh onListDataRefresh) {
        String json = new HttpJsonBuilder.Builder().addEqual("cityCode", cityCode).build().toJson();
        HttpUtils.with(context).doJsonPost().url(HttpApiConstant.URL_AREA_LIST)
                .setJson(json).enqueue(new CommonHttpCallback<CityListEntity>() {
            @Override
            public void serviceSuccessResult(CityListEntity entity) {
                onListDataRefresh.onAreaList(entity.getData(), cityCode);
            }

            @Override
            public void serviceFailedResult(CityListEntity entity) {
                onListDataRefresh.onAreaFailed();
            }
        });
    }

    /**
     * Filters streets by areaCode and echoes it into onStreetList.
     */
    public void getStreetListData(Context context, String areaCode, OnCityDataRefresh onListDataRefresh) {
        String json = new HttpJsonBuilder.Builder().addEqual("areaCode", areaCode).build().toJson();
        HttpUtils.with(context).doJsonPost().url(HttpApiConstant.URL_STREET_LIST)
                .setJson(json).enqueue(new CommonHttpCallback<CityListEntity>() {
            @Override
            public void serviceSuccessResult(CityListEntity entity) {
                onListDataRefresh.onStreetList(entity.getData(), areaCode);
            }

            @Override
            public void serviceFailedResult(CityListEntity entity) {
                // A failure whose code is "60001" is reported through onStreetList with a null
                // list instead of onStreetFailed. Every other failure, including a null entity,
                // calls onStreetFailed.
                if(entity != null && "60001".equals(entity.getCode())) {
                    onListDataRefresh.onStreetList(null, areaCode);
                    return;
                }
                onListDataRefresh.onStreetFailed();
            }
        });
    }

    /**
     * Filters villages by the four given values as equality conditions. No code is echoed back, so
     * the caller must track which request a reply belongs to.
     */
    public void getVillageListData(Context context, String province, String city, String district, String street, OnCityDataRefresh onListDataRefresh) {
        String json = new HttpJsonBuilder.Builder()
                .addEqual("province", province).addEqual("city", city)
                .addEqual("district", district).addEqual("street", street)
                .build().toJson();
        HttpUtils.with(context).doJsonPost().url(HttpApiConstant.URL_VILLAGE_LIST)
                .setJson(json).enqueue(new CommonHttpCallback<VillageListEntity>() {
            @Override
            public void serviceSuccessResult(VillageListEntity entity) {
                onListDataRefresh.onVillageList(entity.getData());
            }

            @Override
            public void serviceFailedResult(VillageListEntity entity) {
                // As with streets, failure code "60001" becomes onVillageList(null), and any other
                // failure calls onVillageFailed.
                if(entity != null && "60001".equals(entity.getCode())) {
                    onListDataRefresh.onVillageList(null);
                    return;
                }
                onListDataRefresh.onVillageFailed();
            }
        });
    }

    /**
     * Receives the picker selection as province text, city name and area name, in that order.
     */
    public interface OnCitySelect {
        void onCity(String province, String city, String district);
    }
}
