/*
 * Lets the user pick a building, then a unit, then a room from one server reply, and hands the
 * choice back to the caller. initData makes sure a token and id exist, falling back to default
 * preferences and sending the user to LoginAct if either is still empty. It then posts both to the
 * building-info endpoint, and Gson parses the reply's "data" array into nested Building, Unit and
 * Room objects. A single ListView and adapter over mList serve all three levels: each show method
 * refills mList and sets type, and the click handler uses type to decide whether to go down a
 * level or finish with setResult(RESULT_OK).
 */
package com.welvavo.employee;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.welvavo.base.App;
import com.welvavo.base.BaseActivity;
import com.welvavo.config.Constants;
import com.welvavo.help.BusinessResponseHandler;
import com.welvavo.help.TaskHelper;
import com.welvavo.help.ViewHelper;
import com.welvavo.utils.HttpUtil;
import com.welvavo.utils.LogUtil;
import com.welvavo.utils.RequestParamsUtil;
import com.welvavo.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BuildingSelectAct extends BaseActivity {
    private ListView building_list;
    private TextView no_info;
    private TextView top_title;

    /**
     * The current level's source lists. unitList and roomList are the nested lists of the chosen
     * building and unit, and mList is built from them in the same order, so a clicked position
     * indexes them directly.
     */
    private List<Building> buildingList;
    private List<Unit> unitList;
    private List<Room> roomList;

    private String building_no;
    private String unit_no;
    private String room_no;
    private String building_name;

    /**
     * Stays 0 until the building reply arrives, and until then mList is empty, so no row can be
     * clicked.
     */
    private int type;//1：楼栋，2单元，3房间

    private BuildingAdapter mAdapter;
    /**
     * The adapter's backing list. It is cleared and refilled in place and never replaced, because
     * the adapter holds this same reference.
     */
    private List<String> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_building_select);
        top_title = ViewHelper.get(this, R.id.title_text);
        top_title.setVisibility(View.VISIBLE);
        top_title.setText("选择楼号");
        building_list = ViewHelper.get(this, R.id.building_list);
        no_info = ViewHelper.get(this, R.id.no_info);
        // Must run after building_list and no_info are bound because it attaches the adapter. It
        // may finish the activity and return early, yet the listeners below are still registered.
        initData();
        ImageView left_iv = ViewHelper.get(this, R.id.left_iv);
        left_iv.setVisibility(View.VISIBLE);
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        building_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping row 2 at level 1 takes buildingList.get(2), remembers its
                // number and name, and shows its unit_nos as level 2.
                if (type == 1) {
                    Building building = buildingList.get(position);
                    building_no = building.building_no;
                    building_name = building.building_name;
                    showUnit(building.unit_nos);
                } else if (type == 2) {
                    if (unitList == null) {
                        LogUtil.i(TAG, "unitList is null");
                    } else {
                        Unit unit = unitList.get(position);
                        unit_no = unit.unit_no;
                        showRoomNos(unit.room_nos);
                    }
                } else {
                    // Last level. The building and unit come from earlier taps, and the room
                    // number and name are read from this row. The activity then closes without any
                    // further request.
                    Room room = roomList.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("building_no", building_no);
                    intent.putExtra("building_name", building_name);
                    intent.putExtra("unit_no", unit_no);
                    intent.putExtra("room_no", room.room_no);
                    intent.putExtra("room_name", room.room_name);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void initData() {
        mList = new ArrayList<String>();
        mAdapter = new BuildingAdapter(this, 0, mList);
        building_list.setAdapter(mAdapter);
        String token = App.getInstance().appData.getToken();
        String id = App.getInstance().appData.getId();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The in-memory token is missing, so load the saved one and store it back in appData even
        // if it is null. If it is still empty, clear the task into LoginAct and stop.
        if (StringUtil.isEmpty(token)) {
            token = preferences.getString("token", null);
            App.getInstance().appData.setToken(token);
            if (StringUtil.isEmpty(token)) {
                Intent intent = new Intent(this, LoginAct.class);
                TaskHelper.finishAffinity(this, intent);
                finish();
                return;
            }

        }
        // Same fallback for the id, checked only once the token is present.
        if (StringUtil.isEmpty(id)) {
            id = preferences.getString("id", null);
            App.getInstance().appData.setId(id);
            if (StringUtil.isEmpty(id)) {
                Intent intent = new Intent(this, LoginAct.class);
                TaskHelper.finishAffinity(this, intent);
                finish();
                return;
            }
        }
        RequestParams params = new RequestParams();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("id", id);
        // Token and id travel together in one "params" field built by RequestParamsUtil, not as
        // separate form fields.
        params.put("params", RequestParamsUtil.getHttpParams(map));
        HttpUtil.post(Constants.TEST_URL + Constants.API.User.QUERY_BUILDING_INFO, params, new BusinessResponseHandler(this, true) {
            @Override
            protected void onBusinessSuccess(JSONObject response, Object extra) {
                super.onBusinessSuccess(response, extra);
                // The anonymous TypeToken subclass keeps the generic List<Building> type at run
                // time, so Gson builds Building objects rather than maps.
                Type listType = new TypeToken<List<Building>>() {
                }.getType();
                buildingList = new Gson().fromJson(response.optString("data"), listType);
                showBuildingNos();
            }
        });
    }

    /**
     * Level 1 shows building_name. The title set in onCreate still applies.
     */
    private void showBuildingNos() {
        mList.clear();
        for (Building b : buildingList) {
            mList.add(b.building_name);
        }
        type = 1;
        notifyDataSetChanged();
    }

    /**
     * Level 2 shows unit_no itself as the label.
     */
    private void showUnit(List<Unit> list) {
        unitList = list;
        mList.clear();
        for (Unit unit : list) {
            mList.add(unit.unit_no);
        }
        type = 2;
        top_title.setText("选择单元");
        notifyDataSetChanged();
    }

    /**
     * Level 3 shows room_name, while room_no is only read back on click.
     */
    private void showRoomNos(List<Room> list) {
        roomList = list;
        mList.clear();
        for (Room room : list) {
            mList.add(room.room_name);
        }
        type = 3;
        top_title.setText("选择房号");
        notifyDataSetChanged();
    }


    /**
     * All levels reuse one list, so scroll back to the top after each refill. no_info appears when
     * the new level has no rows.
     */
    private void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        building_list.setSelection(0);
        if (mAdapter.getCount()<=0){
            no_info.setVisibility(View.VISIBLE);
        }
    }

    public void onEvent(String event) {
    }

    /**
     * Gson fills these by field name, so each field must match a key in the server JSON.
     */
    static class Building {
        String building_no;
        String building_name;
        List<Unit> unit_nos;
    }

    static class Unit {
        String unit_no;
        List<Room> room_nos;
    }

    static class Room {
        String room_no;
        String room_name;
    }

    /**
     * The resource id passed in is not used for rows, because getView inflates building_item
     * itself and reuses convertView when one is given.
     */
    static class BuildingAdapter extends ArrayAdapter<String> {

        public BuildingAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView==null){
                convertView=LayoutInflater.from(getContext()).inflate(R.layout.building_item,parent,false);
            }
            TextView name=ViewHelper.get(convertView,R.id.building_item_name);
            name.setText(getItem(position));
            return convertView;
        }
    }

}
